/*
 * Turns a notification's link string into the PendingIntent its tap will fire, and hosts an
 * activity with no screen that cancels a notification by id. getDismissIntent cuts a two-letter
 * type and a payload out of url, then picks a target. Some types open the payload as a URI in
 * whatever app handles ACTION_VIEW. Others open one of two in-app screens chosen by
 * DPPrefManager.IS_PLUS, passing the payload and a marker extra. Any unmatched type falls through
 * to a home screen that gets serial instead. onCreate reads the id from its own launch intent, so
 * whatever starts it must put the id under NOTIFICATION_ID.
 */
package com.obsafen.uae.notification_utils

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log

import androidx.appcompat.app.AppCompatActivity

import com.obsafen.plus.dpactivity.DPAddDrug
import com.obsafen.plus.dpactivity.DPBrandDetailsActivity
import com.obsafen.plus.dpactivity.DPHomeActivity
import com.obsafen.plus.dpactivity.DPSearchActivity
import com.obsafen.plus.utils.DPPrefManager
import com.obsafen.uae.DrugByAdd
import com.obsafen.uae.DrugByJob
import com.obsafen.uae.DrugDetails
import com.obsafen.uae.HerbalBySearch
import com.obsafen.uae.MainActivity

class NotificationActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Without the extra the id defaults to -1, so cancel is called with -1; either way the
        // activity finishes at once and shows nothing.
        notificationManager.cancel(intent.getIntExtra(NOTIFICATION_ID, -1))

        finish()
    }

    companion object {
        /**
         * Extra key for notification ids, read in onCreate and written only by the jb branch and
         * the fallback branch.
         */
        val NOTIFICATION_ID = "NOTIFICATION_ID"

        fun getDismissIntent(notificationId: Int, context: Context, url: String, serial: String): PendingIntent {
            var pendingIntent: PendingIntent? = null
            val prefManager = DPPrefManager(context)
            // farmacouae://<type>?<key>=<payload>: the type follows the 13-character scheme, the payload the first '='
            var checkfrom: String? = if (url.length >= 15) url.substring(13, 15) else ""
            // Kotlin's substringAfter returns the whole string when there is no '=', so a url
            // without '=' becomes its own payload. A url shorter than 15 characters gets an empty
            // type and always lands in the final else.
            var brandid: String? = if (url.length > 0) url.substringAfter("=") else ""
            val eventPostion = HashMap<String, String>()
            Log.e("from_notifi", url.toString())
            // The type holds at most two characters, so each contains test here is an exact match
            // and branch order cannot change which branch wins.
            if (checkfrom!!.contains("fb") || checkfrom!!.contains("wb")) {
                val i = Intent(Intent.ACTION_VIEW, Uri.parse(brandid))
                // Using notificationId as the request code keeps different notifications'
                // PendingIntents apart; FLAG_UPDATE_CURRENT replaces the extras of an existing one
                // with the same code and matching intent.
                pendingIntent = PendingIntent.getActivity(context, notificationId, i, PendingIntent.FLAG_UPDATE_CURRENT)
            } else if (checkfrom!!.contains("dd")) {
                // IS_PLUS picks the DP screen or the other screen in every in-app branch. Here
                // both get the payload as brand_id, but the marker key is searchtype in one and pi
                // in the other.
                val brand_d = if(prefManager.IS_PLUS){
                    Intent(context, DPBrandDetailsActivity::class.java).putExtra("brand_id", brandid).putExtra("searchtype","notification")
                } else {
                    Intent(context, DrugDetails::class.java).putExtra("brand_id", brandid).putExtra("pi","notification")
                }
                pendingIntent = PendingIntent.getActivity(context, notificationId, brand_d, PendingIntent.FLAG_UPDATE_CURRENT)
            } else if (checkfrom!!.contains("jb")) {

                val drug_b = if(prefManager.IS_PLUS){
                    // Unlike the other payload branches, this one also carries the notification
                    // id.
                    Intent(context, DPHomeActivity::class.java).putExtra(NotificationActivity.NOTIFICATION_ID, notificationId).putExtra("id", brandid).putExtra("root","notification")
                }
                else {
                    Intent(context, DrugByJob::class.java).putExtra(NotificationActivity.NOTIFICATION_ID, notificationId).putExtra("id", brandid).putExtra("root","notification")
                }
                pendingIntent = PendingIntent.getActivity(context, notificationId, drug_b, PendingIntent.FLAG_UPDATE_CURRENT)
            } else if (checkfrom!!.contains("da")) {

                val drug_b = if(prefManager.IS_PLUS){
                    Intent(context, DPAddDrug::class.java).putExtra("id", brandid).putExtra("root","notification")
                }
                else {
                    Intent(context, DrugByAdd::class.java).putExtra("id", brandid).putExtra("root","notification")
                }
                pendingIntent = PendingIntent.getActivity(context, notificationId, drug_b, PendingIntent.FLAG_UPDATE_CURRENT)
            } else if (checkfrom!!.contains("hl")) {
                val herb_list = if(prefManager.IS_PLUS){
                    // The herbal list branch ignores the payload and passes only tab_position, as
                    // the string 4.
                    Intent(context, DPSearchActivity::class.java).putExtra("tab_position","4")
                }
                else {
                    Intent(context, HerbalBySearch::class.java).putExtra("tab_position","4")
                }
                pendingIntent = PendingIntent.getActivity(context, notificationId, herb_list, PendingIntent.FLAG_UPDATE_CURRENT)
            } else if (checkfrom!!.contains("fr")) {
                val i = Intent(Intent.ACTION_VIEW, Uri.parse(brandid))
                pendingIntent = PendingIntent.getActivity(context, notificationId, i, PendingIntent.FLAG_UPDATE_CURRENT)
            } else if(checkfrom!!.contains("bv")){
                val i = if(prefManager.IS_PLUS){
                    // Here the payload travels as bmdc_status instead of id.
                    Intent(context, DPHomeActivity::class.java).putExtra("bmdc_status", brandid).putExtra("root","notification")
                }
                else {
                    Intent(context, MainActivity::class.java).putExtra("bmdc_status", brandid).putExtra("root","notification")
                }
                pendingIntent = PendingIntent.getActivity(context, notificationId, i, PendingIntent.FLAG_UPDATE_CURRENT)
            } else {
                val i = if(prefManager.IS_PLUS){
                    // Fallback for every other type, including an empty one. The payload is
                    // dropped and serial is passed instead, with from rather than root as the
                    // marker key.
                    Intent(context, DPHomeActivity::class.java).putExtra("serial", serial).putExtra(NotificationActivity.NOTIFICATION_ID, notificationId).putExtra("from","notification")
                }
                else {
                    Intent(context, MainActivity::class.java).putExtra("serial", serial).putExtra(NotificationActivity.NOTIFICATION_ID, notificationId).putExtra("from","notification")
                }
                pendingIntent = PendingIntent.getActivity(context, notificationId, i, PendingIntent.FLAG_UPDATE_CURRENT)
            }


            // Every branch above assigns pendingIntent, so this assertion cannot fail.
            return pendingIntent!!
        }
    }
}
