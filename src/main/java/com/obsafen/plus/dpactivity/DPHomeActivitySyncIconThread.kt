package com.obsafen.plus.dpactivity

import com.obsafen.plus.models.syncProperty

/** Refreshes the sync state of the home screen every second until interrupted. */
class DPHomeActivitySyncIconThread(private val activity: DPHomeActivity) : Thread() {
    override fun run() {
        try {
            while (!isInterrupted) {
                sleep(1000)
                activity.runOnUiThread { syncProperty(activity) }
            }
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
    }
}
