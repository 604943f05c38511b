/*
 * Posts a high-priority notification reporting a successful database synchronization as soon as an
 * instance is constructed, and first records that notification in the notification database. The
 * constructor builds a timestamp serial, stores a row dated tomorrow, sets the global notification
 * flag, builds the tap intent and the big picture, registers the channel on Android O and later,
 * and then posts. The banner preference decides two things: the image extra and whether the
 * picture comes from a bundled drawable or a URL download.
 */
package com.obsafen.uae.notification_utils

import android.annotation.TargetApi
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.RingtoneManager
import android.os.Build
import android.util.Log

import androidx.core.app.NotificationCompat

import com.obsafen.plus.dpactivity.DPHomeActivity
import com.obsafen.plus.utils.DPPrefManager
import com.obsafen.uae.MainActivity
import com.obsafen.uae.PrefManager
import com.obsafen.uae.R
import com.obsafen.uae.db.NotificationDatabaseAdapter
import com.obsafen.uae.globalsection.GlobalClass

import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Random

class ShowNotification(var context: Context) {
    internal var notificationManager: NotificationManager? = null
    /**
     * Channel id shared by setupChannels and the builder; on Android O and later the notification
     * appears only if a channel with this id has been created.
     */
    internal  var ADMIN_CHANNEL_ID = "My Chanel ID"
    internal var prefManager: PrefManager
    /**
     * Read once in init, so the database row, the tap intent and the dismiss intent all carry the
     * same serial.
     */
    internal var notificationSerial: String
    lateinit var dpPrefManager: DPPrefManager
    internal var notificationDatabaseAdapter: NotificationDatabaseAdapter
    init{
        prefManager= PrefManager(context)
        dpPrefManager= DPPrefManager(context)
        notificationSerial = serial
        Log.e("serial",notificationSerial)
        notificationDatabaseAdapter= NotificationDatabaseAdapter(context)
        // The row is written before anything is posted; the date stored comes from
        // notificationInsertation, not from the empty argument passed here.
        notificationInsertation(notificationSerial,"","notification/sync_success.png","","","","")
        GlobalClass.isNotificationStatus = true
        // Both branches target DPHomeActivity when the plus preference is set and MainActivity
        // otherwise. The image extra is the bundled path when the banner preference is empty and
        // the preference value when it is not.
        val intent: Intent =if (MainActivity.isAppRunning){
            Intent(context, if (dpPrefManager.IS_PLUS) DPHomeActivity::class.java else MainActivity::class.java).putExtra("serial", notificationSerial).putExtra("message", "").putExtra("image", if (prefManager.nOTIFICATION_SYNC_BAN == "") "notification/sync_success.png" else prefManager.nOTIFICATION_SYNC_BAN).putExtra("date", "").putExtra("button_string", "").putExtra("link", "").putExtra("title", "").putExtra("from", "notification")

        } else{
            Intent(context, if (dpPrefManager.IS_PLUS) DPHomeActivity::class.java else MainActivity::class.java).putExtra("serial", notificationSerial).putExtra("message", "").putExtra("image", if (prefManager.nOTIFICATION_SYNC_BAN == "") "notification/sync_success.png" else prefManager.nOTIFICATION_SYNC_BAN).putExtra("date", "").putExtra("button_string", "").putExtra("link", "").putExtra("title", "").putExtra("from", "notification")

        }

        // If the target activity is already in the task, the activities above it are finished
        // instead of a new copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        val pendingIntent =
            PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT)
        // Gives an id from 0 to 59999, so repeated syncs usually post separate notifications
        // rather than replacing one.
        val notificationId = Random().nextInt(60000)

        // An empty banner preference uses the bundled drawable. Otherwise the image is downloaded
        // on the calling thread, so the constructor blocks until the download completes or fails,
        // and a failure gives a null bitmap.
        val bigPicture = if (prefManager.nOTIFICATION_SYNC_BAN == "") BitmapFactory.decodeResource(
            context.resources, R.drawable.sync_success
        ) else getBitmapfromUrl(prefManager.nOTIFICATION_SYNC_BAN)

        val dismissIntent =
            NotificationActivity.getDismissIntent(notificationId + 1, context, "", notificationSerial)

        val notificationSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        // Assigned to the field before setupChannels runs, because setupChannels reads it through
        // a safe call and would create no channel while it is null.
        notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setupChannels()
        }
        // Priority and defaults apply on devices before Android O; from O onward the channel's
        // importance, lights and vibration apply instead.
        val builder = NotificationCompat.Builder(context, ADMIN_CHANNEL_ID)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setDefaults(Notification.DEFAULT_ALL)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle("Synchronization successful")
            .setStyle(
                NotificationCompat.BigPictureStyle()
                    .setSummaryText(
                        "Medora database synchronization successful!"
                    )
                    .bigPicture(bigPicture)
            )
            .setContentText("Medora database synchronization successful!").setAutoCancel(true)
            .addAction(
                0,
                "Ok",
                dismissIntent
            )

            .setSound(notificationSoundUri).setContentIntent(pendingIntent)

        // This local value shadows the field but refers to the same system service.
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.notify(
            notificationId,
            builder.build()
        )

    }

    /**
     * Has no backing field and is recomputed on each read, which is why init can use it even
     * though it is declared below. The pattern yields 12 digits: day, month, two-digit year,
     * 12-hour hour, minute and second, so two reads within the same second are equal.
     */
    val serial: String
        get() {
            val c = Calendar.getInstance()
            val df = SimpleDateFormat("ddMMyyhhmmss")
            val formattedDate = df.format(c.time)
            Log.e("time", formattedDate)
            return formattedDate
        }

    companion object{
        private val IMAGE_URL_EXTRA = "imageUrl"
        private val NOTIFICATION_ID_EXTRA = "notificationId"

        /**
         * Today's date as yyyy-MM-dd, recomputed on every read.
         */
        val currentTime: String
            get() {
                val c = Calendar.getInstance()
                val df = SimpleDateFormat("yyyy-MM-dd")
                val formattedDate = df.format(c.time)
                Log.e("current_time", formattedDate)
                return formattedDate
            }

    }
    /**
     * Creating a channel whose id already exists only updates its name and description, so running
     * this on every construction does not duplicate the channel.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private fun setupChannels() {
        val adminChannelName = "Alden"
        val adminChannelDescription = "I am here to say something"
        val adminChannel: NotificationChannel
        adminChannel = NotificationChannel(
            ADMIN_CHANNEL_ID,
            adminChannelName,
            NotificationManager.IMPORTANCE_HIGH
        )
        adminChannel.description = adminChannelDescription
        adminChannel.enableLights(true)
        adminChannel.lightColor = Color.RED
        adminChannel.canShowBadge()
        adminChannel.enableVibration(true)
        notificationManager?.createNotificationChannel(adminChannel)
    }

    /**
     * Opens the adapter, inserts one row and closes it. The stored date is always tomorrow's,
     * computed here, and the three numeric columns are stored as zero.
     */
    private fun notificationInsertation(
        serial: String, message: String, image: String, date: String,
        button_string: String, link: String, title: String
    ) {
        var Then = ""

        notificationDatabaseAdapter.open()
        val c = Calendar.getInstance()
        val df = SimpleDateFormat("yyyy-MM-dd")
        val formattedDate = df.format(c.time)
        try {

            c.time = c.time

            // Calendar handles month and year rollover, so the last day of a month becomes the
            // first day of the next. If this block throws, Then stays empty and the row is still
            // inserted.
            c.add(Calendar.DATE, 1)
            Then = "" + df.format(c.time)
            Log.e("Medora", "Final days-> $Then")

        } catch (e: Exception) {
            e.printStackTrace()
        }
        notificationDatabaseAdapter.insertNotification(
            serial,
            message,
            0,
            0,
            image,
            Then,
            0,
            button_string,
            link,
            title
        )
        notificationDatabaseAdapter.close()
    }

    /**
     * Any failure, such as a null or malformed URL or a network error, is caught and returns null;
     * decodeStream also returns null when the data cannot be decoded as an image.
     */
    fun getBitmapfromUrl(imageUrl: String?): Bitmap? {
        return try {
            val url = URL(imageUrl)
            val connection = url.openConnection() as HttpURLConnection
            connection.doInput = true
            connection.connect()
            val input: InputStream = connection.inputStream
            BitmapFactory.decodeStream(input)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
