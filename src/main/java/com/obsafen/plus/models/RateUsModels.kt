/*
 * Opens the app's store page through a market URI, or shows a short toast and prints the trace if
 * launching fails.
 */
package com.obsafen.plus.models

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.Toast

fun rateusModels(activity: Activity){
    try {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.obsafen.uae")))
    } catch (anfe: Exception) {
        Toast.makeText(activity, "Google play not installed", Toast.LENGTH_SHORT).show()
        anfe.printStackTrace()
    }
}
