/*
 * Supplies a ViewPager with one page per Advirtise entry. Each page is an inflated layout whose
 * ImageView shows the entry's image and, when the entry has a url, opens it on tap.
 * instantiateItem picks the image source from xhdpi: the launcher icon when it is null or empty,
 * an app asset when it starts with "banner", a non-empty cached file under .farmacouae, or else
 * downloadAndSaveFile. That method shows the image through Picasso and, on an AsyncTask, saves it
 * via .farmacouae/temp into the cache. The fields url, iii, ims and finalBitmap are overwritten by
 * each page built, so they hold only the latest page's values.
 */
package com.obsafen.uae

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.AsyncTask
import android.os.Environment
import android.os.Parcelable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.viewpager.widget.PagerAdapter

import com.obsafen.uae.db.Advirtise
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.MalformedURLException
import java.net.URL

/**
 * The adapter reads IMAGES by position and reports its size as the page count; it keeps the list
 * passed in rather than a copy.
 */
class SlidingImage_Adapter(private val context: Context, private val IMAGES: ArrayList<Advirtise>) : PagerAdapter() {


    private val inflater: LayoutInflater
    /**
     * Shared by every asset-backed page; each banner page replaces the previous bitmap and stream.
     */
    lateinit var finalBitmap: Bitmap
    lateinit var ims: InputStream

    internal var imageValue = 0

    internal var url: String? = null
    lateinit var iii: String

    init {
        inflater = LayoutInflater.from(context)
    }

    /**
     * The cast holds because instantiateItem returns the inflated View itself as the page key.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    /**
     * The inherited result keeps existing pages in place when the data set changes.
     */
    override fun getItemPosition(`object`: Any): Int {
        return super.getItemPosition(`object`)
    }

    override fun getCount(): Int {
        return IMAGES.size
    }

    override fun instantiateItem(view: ViewGroup, position: Int): Any {

        // attachToRoot is false because the page is added to the container explicitly once it is
        // filled.
        val imageLayout = inflater.inflate(R.layout.slidingimages_layout, view, false)

        imageLayout!!
        val imageView = imageLayout.findViewById<ImageView>(R.id.image)

        try {

            val currentAdvertise = IMAGES[position]

            // Logs the image value at error level on every page build.
            Log.e("image", currentAdvertise.xhdpi.toString())

            if (currentAdvertise.xhdpi == null) {
                imageView.setImageResource(R.mipmap.ic_launcher)


            } else if (currentAdvertise.xhdpi!!.length == 0) {
                imageView.setImageResource(R.mipmap.ic_launcher)

            } else {


                val img:String

                img = currentAdvertise.xhdpi!!.substring(0, 6)


                if (img.equals("banner", ignoreCase = true)) {
                    // The whole xhdpi value is used as the asset path.
                    ims = context.getAssets().open(currentAdvertise.xhdpi!!)
                    finalBitmap = BitmapFactory.decodeStream(ims)
                    // DENSITY_NONE makes the bitmap draw at its pixel size without density
                    // scaling.
                    finalBitmap.density = Bitmap.DENSITY_NONE
                    imageView.setImageBitmap(finalBitmap)
                    url = currentAdvertise.url
                } else {


                    val imageName = "file://" + Environment.getExternalStorageDirectory().absolutePath.toString() + "/.farmacouae/" + currentAdvertise.name!!.replace(".jpg", "") + ".jpg"
                    val counterPath = Environment.getExternalStorageDirectory().absolutePath.toString() + "/.farmacouae/" + currentAdvertise.name!!.replace(".jpg", "") + ".jpg"

                    val file = File(counterPath)

                    // A zero-length cached file counts as missing, so the image is fetched again.
                    if (file.exists() && file.length() > 0) {
                        try {


                            // Exceptions thrown while starting the load are caught and ignored,
                            // leaving the image view as inflated.
                            Picasso.get().load(imageName).into(imageView)


                        } catch (e: Exception) {

                        }


                    } else {
                        // The same normalised name is passed, so the saved copy lands at
                        // counterPath and later builds of this page read it from the cache.
                        downloadAndSaveFile(currentAdvertise.xhdpi, currentAdvertise.name!!.replace(".jpg", "") + ".jpg", imageView)
                    }
                    url = currentAdvertise.url


                }



                // A click listener is attached only when url is non-null and non-empty.
                if (url != null) {
                    if (url!!.length != 0) {
                        iii = url!!.substring(0, 6)
                        // Captured in a local so the listener keeps this page's prefix after later
                        // pages overwrite iii.
                        val pagePrefix = iii


                        imageView.setOnClickListener {
                            if (pagePrefix == "market") {
                                try {
                                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(currentAdvertise.url))
                                    context.startActivity(intent)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }

                            } else {
                                try {


                                    // A url starting with "com", such as "com.example.app", is
                                    // treated as a package name. It is launched when installed and
                                    // otherwise opened on its market details page. Any other url
                                    // is parsed as a URI and viewed.
                                    val pkg = currentAdvertise.url!!.substring(0, 3)
                                    if (pkg.equals("com", ignoreCase = true)) {
                                        val launchIntent = context.packageManager.getLaunchIntentForPackage(currentAdvertise.url!!)
                                        if (launchIntent != null) {

                                            // NEW_TASK lets the activity start when context is not
                                            // an Activity.
                                            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                            context.startActivity(launchIntent)
                                        } else {
                                            val intent = Intent(Intent.ACTION_VIEW)
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                            intent.data = Uri.parse("market://details?id=" + currentAdvertise.url!!)
                                            context.startActivity(intent)
                                        }
                                    } else {
                                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(currentAdvertise.url))
                                        context.startActivity(intent)
                                    }


                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }

                            }
                        }


                    }
                }


            }

        } catch (ex: IOException) {
            // Only IOException is caught here, which includes MalformedURLException from
            // downloadAndSaveFile. After it, the page is still added.
            ex.printStackTrace()
        }

        // Index 0 inserts the page at the front of the container's children.
        view.addView(imageLayout, 0)
        return imageLayout
    }

    /**
     * URL(url) below throws MalformedURLException on an invalid url before any background work is
     * started.
     */
    @Throws(MalformedURLException::class)
    fun downloadAndSaveFile(url: String?, name: String?, image: ImageView?) {

        Log.e("url-name", "$url and $name")
        // Picasso shows the image straight from the network; caching to disk runs separately below
        // and does not feed this view.
        Picasso.get().load(url).into(image, object : Callback {
            override fun onSuccess() {

            }

            override fun onError(e: Exception) {

            }
        })
        val xUrl: URL = URL(url)
        Log.e("sliding_url", url.toString())

        // The file work runs on a background thread; each call starts its own task and returns at
        // once.
        object : AsyncTask<String, Void, Void>() {


            override fun doInBackground(vararg params: String): Void? {

                try {

                    val stream = xUrl.openStream()
                    // The temp name is the url's last path segment without its extension plus
                    // ".jpg": a url ending in /img/ad42.png gives "ad42.jpg".
                    val localTempFileName = url!!.substring(url.lastIndexOf('/') + 1, url.lastIndexOf('.')) + ".jpg"
                    try {
                        val f: File
                        val dir = File(Environment.getExternalStorageDirectory(),

                                ".farmacouae")

                        // mkdirs creates both folders if absent and does nothing when they exist.
                        dir.mkdirs()
                        val dir2 = File(Environment.getExternalStorageDirectory(),
                                ".farmacouae/temp")

                        dir2.mkdirs()
                        f = File(Environment.getExternalStorageDirectory().toString() + "/.farmacouae/temp/" + localTempFileName)

                        // isNew is true when the temp file already exists. An existing non-empty
                        // temp file is kept unwritten, an empty one is deleted and rewritten, and
                        // a missing one is written.
                        val isNew = f.exists()


                            if (isNew) {
                                if (f.length() <= 0)//If file size equals zero remove the file and download again
                                {
                                    f.delete()
                                    val tempStream = FileOutputStream(File(File(Environment.getExternalStorageDirectory().toString() + "/.farmacouae/temp"), localTempFileName))
                                    try {
                                        // Copies 1024 bytes at a time until read returns -1 at end
                                        // of stream.
                                        val buffer = ByteArray(1024)
                                        var bufferLength = stream.read(buffer, 0, buffer.size)
                                        while (bufferLength >= 0) {
                                            tempStream.write(buffer, 0, bufferLength)
                                            bufferLength = stream.read(buffer, 0, buffer.size)
                                        }
                                    } finally {
                                        try {
                                            tempStream.close()
                                        } catch (ex: Exception) {
                                            ex.printStackTrace()
                                        }

                                    }

                                }

                            } else {
                                val tempStream = FileOutputStream(File(File(Environment.getExternalStorageDirectory().toString() + "/.farmacouae/temp"), localTempFileName))
                                try {
                                    val buffer = ByteArray(1024)
                                    var bufferLength = stream.read(buffer, 0, buffer.size)
                                    while (bufferLength >= 0) {
                                        tempStream.write(buffer, 0, bufferLength)
                                        bufferLength = stream.read(buffer, 0, buffer.size)
                                    }
                                } finally {
                                    try {
                                        tempStream.close()
                                    } catch (ex: Exception) {
                                        ex.printStackTrace()
                                    }

                                }


                            }


                    } finally {
                        try {
                            // The network stream is closed whichever branch ran.
                            stream.close()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    try {
                        val temp = File(Environment.getExternalStorageDirectory().toString() + "/.farmacouae/temp/" + localTempFileName)
                        val realFile = File(Environment.getExternalStorageDirectory().toString() + "/.farmacouae/" + name)
                        // The copy happens only when the temp file has data and the final path
                        // resolves inside .farmacouae, so a name containing "../" cannot place it
                        // elsewhere.
                        if (temp.length() > 0 && isInFolder(File(Environment.getExternalStorageDirectory(), ".farmacouae"), realFile)) {
                            if (!realFile.exists()) {

                                try {
                                    // Overwrite is true, then the temp copy is removed so the next
                                    // download starts clean.
                                    temp.copyTo(realFile, true)
                                    temp.delete()//If it does not exist copy straight away to final path
                                } catch (e: IOException) {
                                    e.printStackTrace()
                                }

                            } else {
                                // Both branches end with the temp file copied over realFile and
                                // then deleted.
                                realFile.delete()
                                //If it exists , delete and copy again
                                try {
                                    temp!!.copyTo(realFile, true)
                                    temp!!.delete()
                                } catch (e: IOException) {
                                    e.printStackTrace()
                                }

                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }


                } catch (e: Exception) {
                    // Network or storage failures are only printed; the task returns null either
                    // way.
                    e.printStackTrace()
                }



                return null

            }
        }.execute()


    }

    private fun isInFolder(dir: File, file: File): Boolean {
        return try {
            // Canonical paths resolve ".." and links. The appended separator stops a sibling such
            // as ".farmacouaeX" from matching ".farmacouae". Any IOException yields false.
            file.canonicalPath.startsWith(dir.canonicalPath + File.separator)
        } catch (e: IOException) {
            false
        }
    }

    private fun appInstalledOrNot(uri: String): Boolean {
        val pm = context.packageManager
        var app_installed: Boolean
        // getPackageInfo succeeds only for an installed package; NameNotFoundException means it is
        // absent.
        app_installed = try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }

        return app_installed
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // Pages are keyed by their own View, so identity equality matches them.
        return view == `object`
    }

    override fun restoreState(state: Parcelable?, loader: ClassLoader?) {}

    /**
     * Returning null means no adapter state is saved; restoreState matches by doing nothing.
     */
    override fun saveState(): Parcelable? {
        return null
    }

    companion object {


        private val ACTION_DEEP_LINK_METHOD = "deep_link_method"
    }


}
