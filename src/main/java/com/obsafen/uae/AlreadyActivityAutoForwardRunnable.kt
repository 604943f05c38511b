package com.obsafen.uae

import android.os.Handler
import android.util.Log
import com.obsafen.plus.utils.forWard
import com.obsafen.plus.utils.getCurrentTime

class AlreadyActivityAutoForwardRunnable (val activity: AlreadyActivity): Runnable {
    override fun run() {

        Handler().postDelayed({

            if (activity.isActivityRunning){
                activity.prefManager.INSTALLATION_DATE=getCurrentTime()
                activity.prefManager.setEMAIL_LAST_CHECKED_DATE(getCurrentTime())
                activity.prefManager.LAST_BMDC_CHEKED= getCurrentTime()
                activity.dpPrefManager.setIS_MOVE_FROM(true)
                Log.e("date",activity.prefManager.INSTALLATION_DATE.toString())
                /**
                 * move to next activity
                 * */
                forWard(activity, SplashActivity(), null, true)
            }
        }, 2000)
    }
}
