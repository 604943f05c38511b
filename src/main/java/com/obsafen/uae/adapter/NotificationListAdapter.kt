/*
 * Binds a list of stored notification records to list rows and sends taps to screens chosen by
 * each record's link. getView reuses rows through a view holder. It shows or hides the title,
 * message, date, button and image parts depending on which record fields are empty. The image
 * comes from app assets, from a cached file under external storage, or from a download run on a
 * background thread and then decoded on the UI thread. Tapping the image or the button calls
 * changeActivity, which reads a two-letter type code from the link and then opens a URL, starts an
 * app screen, or clears update notifications and opens the store page.
 */
package com.obsafen.uae.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Environment
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import com.obsafen.uae.DrugByAdd
import com.obsafen.uae.DrugByJob
import com.obsafen.uae.DrugDetails
import com.obsafen.uae.HerbalBySearch
import com.obsafen.uae.MainActivity
import com.obsafen.uae.MedicalNews
import com.obsafen.uae.PrefManager
import com.obsafen.uae.R
import com.obsafen.uae.db.NotificationDBHelper
import com.obsafen.uae.db.NotificationDatabaseAdapter
import com.obsafen.uae.globalsection.GlobalClass
import com.obsafen.uae.globalsection.SendAnalytics

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.URL

/**
 * Adapter over notificationDBHelpers. The context is used for inflating, resources, assets and
 * system services. The activity is used to start and finish screens and to post work back to the
 * UI thread.
 */
class NotificationListAdapter (
    context: Context,
    internal var notificationDBHelpers: ArrayList<NotificationDBHelper>,
    internal var activity: Activity
) : BaseAdapter() {
    internal var prefManager: PrefManager
    internal var bitmap: Bitmap? = null
    /**
     * Holds the stream of the most recently opened asset image; every asset row overwrites it.
     */
    lateinit var ims: InputStream
    /**
     * Latest bitmap decoded from an asset. It is lateinit, so reading it before any asset row has
     * been bound throws UninitializedPropertyAccessException.
     */
    lateinit var finalBitmap: Bitmap
    internal var imageStatus: Boolean = false
    internal var notificationDatabaseAdapter: NotificationDatabaseAdapter
    internal var layoutInflater: LayoutInflater = LayoutInflater.from(context)
    internal var context: Context = context

    /**
     * Both helpers are built once from the constructor arguments; changeActivity and the "ud"
     * branch depend on them.
     */
    init {
        prefManager = PrefManager(this.activity)
        notificationDatabaseAdapter = NotificationDatabaseAdapter(this.context)
    }

    /**
     * Only checks that an active network entry is reported; it does not query whether that network
     * is connected.
     */
    private fun isNetwork():Boolean {
        val cManager = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        var netInfo = cManager.activeNetworkInfo
        return netInfo != null
    }

    override fun getCount(): Int {
        return notificationDBHelpers.size
    }

    override fun getItem(position: Int): Any {
        return notificationDBHelpers[position]
    }

    /**
     * Every row reports id 0, so ids cannot tell rows apart.
     */
    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val myViewHolder: MyViewHolder
        var cView: View? = convertView
        // A row is inflated only when the list offers no recycled view; the new holder is kept in
        // the view's tag for later binds.
        if (cView == null) {
            cView = layoutInflater.inflate(R.layout.notification_list_adaptar, parent, false)!!
            myViewHolder = MyViewHolder(cView)
            cView.tag = myViewHolder
        } else {
            // A recycled view already carries the holder stored in its tag, so no findViewById
            // lookups are repeated.
            myViewHolder = cView.tag as MyViewHolder
        }
        val notificationDBHelper = notificationDBHelpers[position]
        // The non-null assertion throws if the record has a null message.
        val message = notificationDBHelper.message!!
        // An empty message hides the message view and also blanks the date.
        if (!message.equals("", ignoreCase = true)) {
            myViewHolder.message.visibility = View.VISIBLE
            myViewHolder.date.text = notificationDBHelper.date
            myViewHolder.message.text = notificationDBHelper.message
        } else {
            myViewHolder.message.visibility = View.GONE
            myViewHolder.date.text = ""
        }

        // The button container is hidden whenever the button text is empty.
        myViewHolder.buttonView.visibility =
            if ((notificationDBHelper.buttonString == "")) View.GONE else View.VISIBLE
        // The whole content block is hidden only when button text, message and title are all
        // empty; any single non-empty field keeps it visible.
        myViewHolder.notificationContentView.visibility =
            if ((notificationDBHelper.buttonString == "")
                && (notificationDBHelper.message == "")
                && (notificationDBHelper.title == "")
            ) View.GONE else View.VISIBLE


        // Listeners are set on every bind, replacing the previous row's listener on a recycled
        // view, so each click uses the record captured for this position.
        myViewHolder.image.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                changeActivity(notificationDBHelper.link, notificationDBHelper.serial)
                // The JSON is built by concatenation. For example, a version string of 2 gives
                // {"analytics_version":"2","page_name":"Notification Details"}.
                val analyticData = "{\"analytics_version\":\"" + context.getResources().getString(R.string.analytic_version) + "\"," +
                        "\"page_name\":\"Notification Details\"" +
                        "}"
                // The record title is sent as the analytics item name; a null title throws here.
                val analyticItemName = notificationDBHelper.title!!
                SendAnalytics(analyticData, analyticItemName)
            }
        })
        // Same emptiness test as the container above, applied to the button itself, which also
        // receives its label here.
        if (notificationDBHelper.buttonString.equals("", ignoreCase = true)) {
            myViewHolder.button.visibility = View.GONE
        } else {
            myViewHolder.button.visibility = View.VISIBLE
            myViewHolder.button.text = notificationDBHelper.buttonString
        }
        myViewHolder.button.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                changeActivity(notificationDBHelper.link, notificationDBHelper.serial)

                val analyticData =
                    "{\"analytics_version\":\"" + context.getResources().getString(R.string.analytic_version) + "\"," +
                            "\"page_name\":\"Notification Details\"" +
                            "}"
                val analyticItemName = notificationDBHelper.title!!
                SendAnalytics(analyticData, analyticItemName)

            }
        })
        val title = notificationDBHelper.title!!
        if (!title.equals("", ignoreCase = true)) {
            myViewHolder.title.visibility = View.VISIBLE
            myViewHolder.title.text = notificationDBHelper.title
        } else {
            myViewHolder.title.visibility = View.GONE
        }


        // A readStatus of 0 currently leads to no change in the row.
        if (notificationDBHelper.readStatus == 0) {
        }
        // A null or empty image field hides the image, progress bar and image layout; see the else
        // branches at the end.
        if (notificationDBHelper.image != null) {
            if (notificationDBHelper.image!! != "") {
                var imagelink = notificationDBHelper.image!!
                // The first four characters choose the source. A value such as img/a.png yields
                // "img/" and is opened from assets, while any value beginning with http or https,
                // in any letter case, goes to the cache-or-download path.
                var link = imagelink.substring(0, 4)
                if (!link.equals("http", ignoreCase = true)) {
                    try {
                        val mngr = context.getAssets()
                        ims = mngr.open(notificationDBHelper.image!!)
                        finalBitmap = BitmapFactory.decodeStream(ims)
                        // A density of 0 equals Bitmap.DENSITY_NONE, so the bitmap is drawn
                        // without density scaling.
                        finalBitmap.setDensity(0)
                        myViewHolder.progressBar.visibility = View.GONE
                        myViewHolder.image.visibility = View.VISIBLE
                        myViewHolder.image.setImageBitmap(finalBitmap)
                        myViewHolder.image.setScaleType(ImageView.ScaleType.FIT_XY)
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                } else {


                    if (!notificationDBHelper.image!!.equals("", ignoreCase = true)) {
                        try {
                            // The file name keeps its leading slash. For example, an image ending
                            // in /pics/a.png gives "/a.png", which is then appended under the
                            // notification folder.
                            val surl =
                                notificationDBHelper.image!!
                                    .substring(notificationDBHelper.image!!.lastIndexOf('/'))
                            // mkdirs is called on every bind; when the folders already exist it
                            // simply returns false and nothing changes.
                            val directory = File(Environment.getExternalStorageDirectory(), ".farmacouae")
                            directory.mkdirs()
                            val mediaStorageDir =
                                File(Environment.getExternalStorageDirectory(), ".farmacouae/notification")
                            mediaStorageDir.mkdirs()
                            val fileforinside = File(Environment.getExternalStorageDirectory().toString() + "/.farmacouae/notification/" + surl)
                            // On a cache hit the bitmap is decoded straight from the stored file
                            // and no network is used.
                            if (fileforinside.exists()) {
                                Log.e("pos","i am already file")
                                val mBitmap = BitmapFactory.decodeFile(
                                    Environment.getExternalStorageDirectory().toString()
                                            + "/.farmacouae/notification/"
                                            + surl
                                )
                                myViewHolder.progressBar.visibility = View.GONE
                                myViewHolder.image.visibility = View.VISIBLE
                                myViewHolder.progressBar.visibility = View.GONE
                                myViewHolder.imageShowLyout.visibility = View.VISIBLE
                                myViewHolder.image.setImageBitmap(mBitmap)
                            } else {
                                Log.e("image","need to download")
                                // A download starts only when a network is reported; otherwise the
                                // image parts are hidden.
                                if (isNetwork()) {


                                    val url = URL(notificationDBHelper.image)

                                    // Network and file I/O run off the UI thread. The bitmap is
                                    // applied afterwards through runOnUiThread, which is posted
                                    // even when the download threw.
                                    Thread {
                                        try {
                                            val `is` = url.openStream()
                                            val os = FileOutputStream(File(mediaStorageDir, surl))
                                            try {
                                                val b = ByteArray(1024)
                                                var length: Int

                                                // read returns -1 at end of stream, so the loop
                                                // copies 1024-byte chunks until then. A read of 0
                                                // bytes writes nothing and loops again.
                                                length = `is`.read(b, 0, 1024)
                                                while (length >= 0) {
                                                    os.write(b, 0, length)
                                                    length = `is`.read(b, 0, 1024)

                                                }
                                            } finally {
                                                try {
                                                    os.close()

                                                } catch (e: Exception) {
                                                    e.printStackTrace()
                                                }
                                            }
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                        activity.runOnUiThread {
                                            try {
                                                // decodeFile returns null for a missing or
                                                // undecodable file, and setImageBitmap(null) then
                                                // leaves the image empty.
                                                val mBitmap = BitmapFactory.decodeFile(
                                                    Environment.getExternalStorageDirectory().toString()
                                                            + "/.farmacouae/notification/"
                                                            + surl
                                                )
                                                myViewHolder.image.visibility = View.VISIBLE
                                                myViewHolder.progressBar.visibility = View.GONE
                                                myViewHolder.imageShowLyout.visibility = View.VISIBLE
                                                myViewHolder.image.setImageBitmap(mBitmap)
                                            } catch (e: Exception) {
                                                e.printStackTrace()

                                            }
                                            // Once the file exists the list is rebound, and later
                                            // binds of this row take the cache-hit path instead of
                                            // downloading again.
                                            if (fileforinside.exists()) notifyDataSetChanged()
                                        }
                                    }.start()
                                } else {
                                    myViewHolder.imageShowLyout.visibility = View.GONE
                                    myViewHolder.image.visibility = View.GONE
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            myViewHolder.imageShowLyout.visibility = View.GONE
                            myViewHolder.progressBar.visibility = View.GONE
                            myViewHolder.image.visibility = View.GONE
                            myViewHolder.image.setImageResource(R.mipmap.ic_launcher)
                        }
                    } else {
                        myViewHolder.imageShowLyout.visibility = View.GONE
                        myViewHolder.image.visibility = View.GONE
                        myViewHolder.progressBar.visibility = View.GONE
                    }
                }
            } else {
                myViewHolder.image.visibility = View.GONE
                myViewHolder.progressBar.visibility = View.GONE
                myViewHolder.imageShowLyout.visibility = View.GONE
            }
        } else {
            myViewHolder.image.visibility = View.GONE
            myViewHolder.progressBar.visibility = View.GONE
            myViewHolder.imageShowLyout.visibility = View.GONE
        }

        // Binding the last position sets GlobalClass.listFillUp to true.
        if (position == notificationDBHelpers.size - 1) {
            GlobalClass.listFillUp = true
        }
        return cView!!
    }

    /**
     * Caches the child views of one inflated row so that getView looks each one up only once per
     * row.
     */
    private inner class MyViewHolder(item: View) {
        val date: TextView
        val message: TextView
        var dateView: LinearLayout? = null
            private set
        val linearLayout: LinearLayout
        val image: ImageView
        val title:TextView
        val progressBar: ProgressBar
        val button:Button
        val imageShowLyout:LinearLayout
        val buttonView:LinearLayout
        val notificationContentView:LinearLayout

        init {
            date = item.findViewById(R.id.date) as TextView
            message = item.findViewById(R.id.message) as TextView
            linearLayout = item.findViewById(R.id.linearLayout) as LinearLayout
            image = item.findViewById(R.id.image) as ImageView
            title = item.findViewById(R.id.title) as TextView
            progressBar = item.findViewById(R.id.progress) as ProgressBar
            button = item.findViewById(R.id.button) as Button
            imageShowLyout = item.findViewById(R.id.image_show_layout) as LinearLayout
            buttonView = item.findViewById(R.id.button_view) as LinearLayout
            notificationContentView = item.findViewById(R.id.notification_content_view) as LinearLayout
        }
    }

    // The link is farmacouae://<type>?<key>=<payload>: the type follows the 13-character scheme, the payload the first '='.
    fun changeActivity(link: String?, serial: String?) {
        // A null or empty link does nothing, so a row with no link ignores taps.
        if (link.isNullOrEmpty()) {
            return
        }

        var type: String
        val idpas: String
        link.run {
            type = if (length >= 15) substring(13, 15) else ""
            idpas = substringAfter("=")
            // Branches are tested in order and the first match wins.
            when {
                // Web and fb types open the payload as a URI in an external handler and keep the
                // current activity open.
                type.contains("wb") || type.contains("fb") -> context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(idpas)))

                // In-app destinations receive the payload as an extra, plus a marker that they
                // came from a notification, and finish the current activity.
                type.contains("dd") -> {
                    activity.startActivity(Intent(context, DrugDetails::class.java).putExtra("brand_id", idpas).putExtra("pi", "notification"))
                    activity.finish()
                }
                type.contains("mn") -> {
                    activity.startActivity(Intent(context, MedicalNews::class.java).putExtra("id", idpas).putExtra("englishSymptom", "notification"))
                    activity.finish()
                }
                type.contains("jb") -> {
                    activity.startActivity(Intent(context, DrugByJob::class.java).putExtra("id", idpas).putExtra("root", "notification"))
                    activity.finish()
                }
                type.contains("da") -> {
                    activity.startActivity(Intent(context, DrugByAdd::class.java).putExtra("id", idpas).putExtra("root", "notification"))
                    activity.finish()
                }
                type.contains("hl") -> {
                    // The herbal screen is opened without using the payload.
                    activity.startActivity(Intent(context, HerbalBySearch::class.java))
                    activity.finish()
                }
                type.contains("fr") -> context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(idpas)))

                type.contains("bv") -> {
                    // The payload is passed to MainActivity as bmdc_status.
                    activity.startActivity(Intent(context, MainActivity::class.java).putExtra("bmdc_status", idpas).putExtra("root", "notification"))
                    activity.finish()
                }
                // Deletes the stored update notifications, opening and closing the database around
                // the call, and then opens the app's store page. If no app handles that intent,
                // the exception is caught and a toast is shown.
                type.contains("ud") -> {
                    notificationDatabaseAdapter.open()
                    notificationDatabaseAdapter.deleteUpdateNotification()
                    notificationDatabaseAdapter.close()
                    Log.e("MedApp", "Notification deleted")
                    try {
                        val googlePlay = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.obsafen.uae"))
                        context.startActivity(googlePlay)
                    } catch (e: Exception) {
                        Toast.makeText(context, "Google play not installed", Toast.LENGTH_SHORT).show()
                        e.printStackTrace()
                    }
                }
                else -> {
                    // Unknown types set the home page number to 1 before opening MainActivity.
                    prefManager.homePageNo = 1
                    activity.startActivity(Intent(context, MainActivity::class.java))
                    activity.finish()
                }
            }
        }
    }

    companion object {
        private val ACTION_DEEP_LINK_METHOD = "deep_link_method"

        /**
         * getApplicationInfo throws NameNotFoundException for a package that is not installed,
         * which is mapped to false; any other result means the package is present.
         */
        fun isAppInstalled(context: Context, packageName: String): Boolean {
            return try {
                context.packageManager.getApplicationInfo(packageName, 0)
                true
            } catch (e: PackageManager.NameNotFoundException) {
                false
            }

        }
    }
}
