/*
 * Receives an alarm broadcast and starts ServiceForAutoSync with a fixed extra, so each alarm
 * triggers an automatic sync run.
 */
package com.obsafen.uae

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build

class MyAlarmReceiver : BroadcastReceiver() {

    internal var prefManager: PrefManager? = null
    internal var syncSt: Boolean = false

    override fun onReceive(context: Context, intent: Intent) {
        try {
            val serviceIntent = Intent(context, ServiceForAutoSync::class.java)
            serviceIntent.putExtra("foo", "bar")
            // From Android O, background apps cannot use startService, so the service is started
            // as a foreground service and must call startForeground soon after.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(serviceIntent)
            } else {
                context.startService(serviceIntent)
            }
        }catch (e: Exception) {
            e.printStackTrace()
        }
    }


    companion object {
        val REQUEST_CODE = 12345678
    }



}
