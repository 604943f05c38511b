package com.obsafen.plus.dpactivity

import android.widget.TextView
import com.obsafen.uae.R

/** Refreshes the unread-message badge of the inbox tab every 5 seconds until interrupted. */
class DPHomeActivityInboxBadgeThread(private val activity: DPHomeActivity) : Thread() {
    override fun run() {
        try {
            while (!isInterrupted) {
                sleep(5000)
                activity.runOnUiThread {
                    activity.ndb.open()
                    activity.count = activity.ndb.getUnreadMessageCount()
                    activity.ndb.close()
                    val badge = activity.itemView.findViewById<TextView>(R.id.badge)
                    if (badge != null) {
                        badge.text = "${activity.count}"
                    } else if (activity.count > 0) {
                        val newBadge = activity.layoutInflater.inflate(R.layout.notification_badge, activity.menuView, false)
                        newBadge.findViewById<TextView>(R.id.badge).text = "${activity.count}"
                        activity.itemView.addView(newBadge)
                    }
                }
            }
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
    }
}
