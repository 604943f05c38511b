/*
 * Shows one page per PlusAddData entry in a ViewPager and picks where each page's image comes
 * from. A mediaUrl starting with "banner" is decoded from the app's bundled assets. Any other
 * mediaUrl is shown from a cached jpg under the external storage banner folder. When that cached
 * file is missing or empty, reDownloadImage fetches the URL on a background thread, moves the
 * result into the cache on the main thread, then loads it with Picasso. The inflated view is
 * itself the page key that isViewFromObject and destroyItem work with.
 */
package com.obsafen.plus.dpadapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.viewpager.widget.PagerAdapter

import com.obsafen.uae.R
import com.obsafen.uae.db.PlusAddData
import com.obsafen.uae.utilities.createDir
import com.squareup.picasso.Picasso

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.URL

class SlidingImageAdapter(private val context: Context, private val images: ArrayList<PlusAddData>) : PagerAdapter() {

    /**
     * Set only in the asset branch, so it holds the link of the last asset page built, which need
     * not be the page on screen.
     */
    var url: String? = ""
     internal var layout: LayoutInflater = LayoutInflater.from(context)

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object`  as View)
    }

    /**
     * The PagerAdapter default is POSITION_UNCHANGED, so notifyDataSetChanged keeps existing pages
     * rather than rebuilding them.
     */
    override fun getItemPosition(`object`: Any): Int {
        return super.getItemPosition(`object`)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val imageLayout = layout.inflate(R.layout.banner_images_show, container, false)

        val imageView = imageLayout.findViewById<ImageView>(R.id.image)
        val add_data =  images[position]
        Log.e("ads_id",images[position].ads_id.toString())
        try{
            var path = images[position].name
            val path1 = Environment.getExternalStorageDirectory().absolutePath
            Log.e("add_data",path + " and path-> file://"+path1+"/.farmacouae/banner/${add_data.name.replace(".jpg","")}"+".jpg")
            if(add_data.mediaUrl!=null && add_data.mediaUrl!!.isNotEmpty()){
                // A mediaUrl shorter than six characters makes substring throw; the outer catch
                // absorbs it and the page is still added, without an image.
                if(add_data.mediaUrl!!.substring(0,6).equals("banner",ignoreCase = true)){
                    val ims: InputStream = context.assets.open(add_data.mediaUrl!!)
                    var bitmap = BitmapFactory.decodeStream(ims);
                    // DENSITY_NONE keeps the asset bitmap at its pixel size instead of having it
                    // scaled for screen density when drawn.
                    bitmap.density = Bitmap.DENSITY_NONE;
                    imageView.setImageBitmap(bitmap)
                    url = add_data.url
                }else{
                    val path =
                        "file://" + Environment.getExternalStorageDirectory().absolutePath + "/.farmacouae/banner/${add_data.name.replace(".jpg", "")}" + ".jpg"
                    val temp =
                        Environment.getExternalStorageDirectory().absolutePath + "/.farmacouae/banner/${
                            add_data.name.replace(".jpg", "")
                        }" + ".jpg"
                    val folder = File(temp)
                    if (folder.exists()) {
                        // A zero-length cached file is treated like a missing one, so an earlier
                        // empty download is fetched again.
                        if (folder.length() > 0) {
                            Picasso.get().load(path).into(imageView, object : com.squareup.picasso.Callback {
                                override fun onSuccess() {}
                                override fun onError(e: Exception?) {}
                            })
                        } else {
                            reDownloadImage(add_data.mediaUrl!!, add_data.name!!, imageView)
                        }
                    } else {
                        reDownloadImage(add_data.mediaUrl!!, add_data.name!!, imageView)
                    }
                }
            }
        }catch (e : Exception){

        }
        // The page is inserted whether or not an image source was found.
        container.addView(imageLayout, 0)

        return imageLayout
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun getCount(): Int {
        return images.size
    }

    /**
     * Downloads url into banner/temp/<name>.jpg, then promotes it to banner/<name>.jpg and shows
     * it in image.
     */
    fun reDownloadImage(url:String,name:String,image : ImageView){
        createDir()
        val file = File(Environment.getExternalStorageDirectory().toString() + "/.farmacouae/banner/temp/" + "${
            name.replace(".jpg", "")
        }" + ".jpg")
        // Clears any earlier temp file so the length check below reflects only this download.
        if (file.exists()) {
            file.delete()
        }

        Thread {
        try {
            val imageUrl = URL(url)
            val ins = imageUrl.openStream()
            val fos = FileOutputStream(file)
            try {
                val buffer = ByteArray(1024)
                var read = ins.read(buffer, 0, buffer.size)
                // read returns -1 at end of stream, which ends the copy.
                while(read >= 0){
                    fos.write(buffer, 0, read)
                    read = ins.read(buffer, 0, buffer.size)
                }
            } finally {
                fos.close()
            }
        } catch (e: Exception) {
        }
        // Both messages go to the main looper; the zero-delay postDelayed is queued before the
        // post below, so the move into the cache happens before Picasso loads.
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed(object : Runnable {
            override fun run() {
                // An empty temp file, for example after a failed download, leaves any existing
                // cached file in place.
                if (file.length() > 0) {
                    val path = Environment.getExternalStorageDirectory().absolutePath + "/.farmacouae/banner/${name.replace(".jpg","")}" + ".jpg"
                    val source = File(path)
                    if (source.exists()) {
                        source.delete()
                    }
                    try {
                        // Overwrites the cache copy, then removes the temp file so the next call
                        // starts clean.
                        file.copyTo(source, true)
                        file.delete()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }
        }, 0)
        // Loads from the cache path, so it shows the new file if the move succeeded, otherwise
        // whatever was already there.
        handler.post {
        val path1 = "file://"+Environment.getExternalStorageDirectory().absolutePath + "/.farmacouae/banner/${name.replace(".jpg","")}" + ".jpg"
        Picasso.get().load(path1).into(image,  object : com.squareup.picasso.Callback{
            override fun onSuccess() {
            }
            override fun onError(e: Exception?) {
            }
        })
        }
        }.start()
    }
}
