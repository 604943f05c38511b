package com.obsafen.uae.models

import android.app.Activity
import com.obsafen.uae.PrefManager

/** Sends the stored profile to the server again until the server has taken it (userIdUpdateStatus). */
class ProfileReUpdate {
    fun profileReUpdate(activity: Activity) {
        if (PrefManager(activity).userIdUpdateStatus) reUpdateUser(activity)
    }
}
