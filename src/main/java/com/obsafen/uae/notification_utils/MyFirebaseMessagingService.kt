/*
 * Turns each incoming Firebase data message into a stored record and a system notification.
 * onMessageReceived reads title, message, link, date, button_string and image URLs from the data
 * map and saves them through NotificationDatabaseAdapter under a time-based serial. For links that
 * start with the bv prefix, it may also update the verification status in PrefManager. It then
 * builds the tap intent with passNotificationIntent, downloads optional images with
 * getBitmapfromUrl, creates the channel with setupChannels on Android O and above, and posts the
 * notification. The lateinit fields are filled at the start of onMessageReceived and must be set
 * before the helpers read them.
 */
package com.obsafen.uae.notification_utils

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.Log

import androidx.core.app.NotificationCompat

import com.obsafen.plus.dpactivity.DPHomeActivity
import com.obsafen.plus.utils.DPPrefManager
import com.obsafen.uae.MainActivity
import com.obsafen.uae.PrefManager
import com.obsafen.uae.R
import com.obsafen.uae.db.NotificationDatabaseAdapter
import com.obsafen.uae.globalsection.GlobalClass
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Random

class MyFirebaseMessagingService : FirebaseMessagingService() {

    /**
     * Assigned in onMessageReceived before setupChannels runs; setupChannels reads this field and
     * skips channel creation while it is still null.
     */
    internal var notificationManager: NotificationManager? = null
    internal var ADMIN_CHANNEL_ID = "My Chanel ID"
    lateinit var dpPrefManager: DPPrefManager

    /**
     * Recomputed on every read, giving twelve digits: day, month, two-digit year, 12-hour-clock
     * hour, minutes and seconds. Two messages in the same second get the same value, so
     * onMessageReceived reads it once and reuses that copy.
     */
    val serial: String
        get() {
            val calendar = Calendar.getInstance()
            val format = SimpleDateFormat("ddMMyyhhmmss")
            val currentDatetime = format.format(calendar.time)
            Log.e("time", currentDatetime)
            return currentDatetime
        }

    /**
     * Set on each message before notificationInsertation runs. Reading this or the two fields
     * below earlier throws UninitializedPropertyAccessException.
     */
    lateinit var notificationDatabaseAdapter: NotificationDatabaseAdapter
    lateinit var notificationSerial: String
    lateinit var prefManager: PrefManager

    /**
     * Blocks the calling thread while it downloads and decodes the image. Any failure, including a
     * null or malformed URL, is caught and yields null. A response that BitmapFactory cannot
     * decode also yields null, so callers treat null as "no image".
     */
    fun getBitmapfromUrl(imageUrl: String?): Bitmap? {
        try {
            Log.e("n_image", imageUrl.toString())
            val url = URL(imageUrl)
            val connection = url.openConnection() as HttpURLConnection
            connection.doInput = true
            connection.connect()
            val input = connection.inputStream
            return BitmapFactory.decodeStream(input)

        } catch (e: Exception) {
            e.printStackTrace()
            return null

        }

    }

    /**
     * Picks the target activity from dpPrefManager.IS_PLUS and copies the payload fields into
     * extras, with image-url stored as "image". It needs dpPrefManager and notificationSerial
     * already assigned, which onMessageReceived does first.
     */
    fun passNotificationIntent(remoteMessage: RemoteMessage): Intent {

        val i: Intent

        if (MainActivity.isAppRunning) {
            i = if (dpPrefManager.IS_PLUS) {
                Intent(this, DPHomeActivity::class.java).putExtra("serial", notificationSerial).putExtra("message", remoteMessage.data["message"]).putExtra("image", remoteMessage.data["image-url"]).putExtra("date", remoteMessage.data["date"]).putExtra("button_string", remoteMessage.data["button_string"]).putExtra("link", remoteMessage.data["link"]).putExtra("title", remoteMessage.data["title"]).putExtra("from", "notification")
            } else {
                Intent(this, MainActivity::class.java).putExtra("serial", notificationSerial).putExtra("message", remoteMessage.data["message"]).putExtra("image", remoteMessage.data["image-url"]).putExtra("date", remoteMessage.data["date"]).putExtra("button_string", remoteMessage.data["button_string"]).putExtra("link", remoteMessage.data["link"]).putExtra("title", remoteMessage.data["title"]).putExtra("from", "notification")
            }
        } else {
            i = if (dpPrefManager.IS_PLUS) {
                Intent(this, DPHomeActivity::class.java).putExtra("serial", notificationSerial).putExtra("message", remoteMessage.data["message"]).putExtra("image", remoteMessage.data["image-url"]).putExtra("date", remoteMessage.data["date"]).putExtra("button_string", remoteMessage.data["button_string"]).putExtra("link", remoteMessage.data["link"]).putExtra("title", remoteMessage.data["title"]).putExtra("from", "notification")
            } else {
                Intent(this, MainActivity::class.java).putExtra("serial", notificationSerial).putExtra("message", remoteMessage.data["message"]).putExtra("image", remoteMessage.data["image-url"]).putExtra("date", remoteMessage.data["date"]).putExtra("button_string", remoteMessage.data["button_string"]).putExtra("link", remoteMessage.data["link"]).putExtra("title", remoteMessage.data["title"]).putExtra("from", "notification")
            }
        }

        // With CLEAR_TOP, activities above an existing instance of the target are removed, so the
        // tapped notification lands on that instance.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        return i
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Log.e("remote_message", remoteMessage.data["link"]
                + " and " + remoteMessage.notification)
        Log.e("remote_message2", remoteMessage.data["data"]
                + " and " + remoteMessage.notification)
        Log.e("remote_message2", remoteMessage.data.toString()
                + " and " + remoteMessage.notification)
        super.onMessageReceived(remoteMessage)

        // These three assignments must run before notificationInsertation and
        // passNotificationIntent, both of which read the lateinit fields.
        prefManager = PrefManager(applicationContext)
        dpPrefManager = DPPrefManager(applicationContext)

        notificationSerial = serial
        notificationDatabaseAdapter = NotificationDatabaseAdapter(applicationContext)

        // The message is stored before any display step. A missing image-url key is saved as an
        // empty string, while other missing keys pass through as null.
        notificationInsertation(notificationSerial, remoteMessage.data["message"],
                if (remoteMessage.data.containsKey("image-url")) remoteMessage.data["image-url"]
                else "",
                remoteMessage.data["date"],
                remoteMessage.data["button_string"],
                remoteMessage.data["link"],
                remoteMessage.data["title"])

        GlobalClass.isNotificationStatus = true

        val i = passNotificationIntent(remoteMessage)

        // A verification link carries the doctor's new verification status after the first '='
        try {
            val stringBuilder = remoteMessage.data["link"]
            val url = stringBuilder!!.substring(0, 10)
            val split = stringBuilder.split("=".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            val split2 = split[1].split("\"+".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            val ss = split2[0]

            Log.e("ss", ss + " and url " + url)

            if (stringBuilder.startsWith("farmacouae://bv?")) {
                if (prefManager.occupation == "Doctor") {

                    prefManager.setBmdcVerifiedStatus(ss)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }


        // The ID ranges from 0 to 59999. It is both the notification ID and the content intent's
        // request code, so a new message normally gets its own entry rather than replacing an
        // earlier one.
        val notificationID = Random().nextInt(60000)

        val pendingIntent = PendingIntent.getActivity(this, notificationID, i, 0)

        try {
            Log.e("value", remoteMessage.data["image-url-small"].toString())
        } catch (e: Exception) {
        }

        // A large picture is fetched only when image-url-rich is present. The small image also
        // requires a non-empty URL.
        val bitmap4 = if (remoteMessage.data.containsKey("image-url-rich"))
            getBitmapfromUrl(remoteMessage.data["image-url-rich"])
        else null


        val bitmap = if (remoteMessage.data.containsKey("image-url-small") && remoteMessage.data["image-url-small"] != "") getBitmapfromUrl(remoteMessage.data["image-url-small"]) else null

        // The request code is one above the notification ID so it differs from the content
        // intent's. The same serial ties the dismiss action to the stored row.
        val dismissIntent = NotificationActivity.getDismissIntent(notificationID + 1, this, remoteMessage.data["link"] ?: "", notificationSerial)

        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val SoundUri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + packageName + "/" + R.raw.my_sound)

        notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        //Setting up Notification channels for android O and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setupChannels()
        }

        // The same string resource names the channel created in setupChannels, so the builder
        // posts to that channel.
        val channelId = resources.getString(R.string.default_notification_channel_id)


        val builder = NotificationCompat.Builder(this, channelId)


        if (bitmap != null) builder.setLargeIcon(bitmap!!)

        builder.setSmallIcon(R.mipmap.ic_launcher)
        builder.setContentTitle(remoteMessage.data["title"])

        // Without a rich image, the notification stays in the plain text style.
        if (bitmap4 != null) {
            builder.setStyle(NotificationCompat
                    .BigPictureStyle()
                    .setSummaryText(remoteMessage.data["message"])
                    .bigPicture(bitmap4))
        }
        builder.setContentText(remoteMessage.data["message"])
        builder.setAutoCancel(true)
        // The action label comes straight from the payload. Tapping it fires the dismiss intent
        // rather than the content intent.
        builder.addAction(0, remoteMessage.data["button_string"], dismissIntent)
        builder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
        builder.setDefaults(Notification.DEFAULT_ALL)
        // The pattern alternates off and on durations in milliseconds.
        builder.setVibrate(longArrayOf(1000, 1000, 1000, 1000))

        // The same pending intent serves as both the tap target and the full-screen intent.
        builder.setContentIntent(pendingIntent).setFullScreenIntent(pendingIntent, true)
        builder.priority = NotificationCompat.PRIORITY_MAX

        val notification = builder.build()

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        notificationManager.notify(notificationID, notification)
    }

    private fun setupChannels() {
        val adminChannelName: CharSequence = "Medisync"
        val adminChannelDescription = "Medisync Notification"

        val adminChannel: NotificationChannel

        // The channel is created with high importance so it can make sound and peek on screen, and
        // its lockscreen visibility is set to public.
        adminChannel = NotificationChannel(resources.getString(R.string.default_notification_channel_id), adminChannelName, NotificationManager.IMPORTANCE_HIGH)

        adminChannel.description = adminChannelDescription
        adminChannel.enableLights(true)
        adminChannel.lightColor = Color.WHITE
        adminChannel.enableVibration(true)
        adminChannel.setShowBadge(true)
        adminChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC

        if (notificationManager != null) {
            notificationManager!!.createNotificationChannel(adminChannel)
        }
    }

    /**
     * Inserts the received notification into the local database.
     */
    private fun notificationInsertation(serial: String, message: String?, imageurl: String?, date: String?, buttonString: String?, link: String?, title: String?) {
        Log.e("insert", "inserting data name-> $message")

        notificationDatabaseAdapter.open()

        notificationDatabaseAdapter.insertNotification(serial, message,
                0,
                0, imageurl, date, 0, buttonString, link, title)

        notificationDatabaseAdapter.close()
    }

    companion object {

        private val NOTIFICATION_ID_EXTRA = "notificationId"
        private val IMAGE_URL_EXTRA = "imageUrl"
    }


}
