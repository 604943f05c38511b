/*
 * Returns one of two stored base URLs, choosing DP_BASEURL only for plus users whose premium or
 * trial still counts as active.
 */
package com.obsafen.uae.retrofit

import com.obsafen.plus.utils.DPPrefManager
import com.obsafen.plus.utils.DayDiffByStartEndDate
import com.obsafen.uae.utilities.CurrentTime.Companion.currentTime
import com.obsafen.uae.PrefManager

fun IS_PREMIUM(prefManager: PrefManager, dpPrefManager: DPPrefManager): String {

     // Either window is enough. If IS_PLUS is false, or both checks fail, the function falls back
     // to prefManager.BASE_URL.
     return if(dpPrefManager.IS_PLUS &&
                     ((dpPrefManager.IS_PREMIUM_ACTIVE && DayDiffByStartEndDate(dpPrefManager.PREMIUM_ACTIVE_DATE,
            currentTime) > 0) || ( dpPrefManager.IS_TRIAL_ACTIVE && DayDiffByStartEndDate( dpPrefManager.TRIAL_ACTIVE_DATE,
            currentTime) > 0)))
    {
         dpPrefManager.DP_BASEURL
    }
    else{
        prefManager.BASE_URL
    }

}
