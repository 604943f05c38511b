package com.obsafen.plus.models

import android.app.Activity
import android.content.Intent

fun shareModels(activity: Activity) {
    val shareIntent = Intent(Intent.ACTION_SEND)
    shareIntent.type = "text/plain"
    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Farmaco download link")
    shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.obsafen.uae")
    activity.startActivity(Intent.createChooser(shareIntent, "Sharing Farmaco"))
}
