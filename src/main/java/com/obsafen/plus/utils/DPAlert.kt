/*
 * Shows a modal message dialog built from a custom layout, whose OK button closes the calling
 * activity.
 */
package com.obsafen.plus.utils

import android.app.Activity
import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.widget.TextView
import com.obsafen.uae.R

fun showNormalAlert(activity: Activity, message: String) {
    val view = LayoutInflater.from(activity).inflate(R.layout.dp_normal_alert,null,false)

    val builder = AlertDialog.Builder(activity)
    builder.setView(view)
    val dialog = builder.create()

    view.findViewById<TextView>(R.id.message).text = message

    // OK ends the whole activity rather than dismissing the dialog.
    view.findViewById<TextView>(R.id.ok_button).setOnClickListener {
        activity.finish()
    }
    builder.setCancelable(false)
    // A transparent window background lets the inflated layout's own background show instead of
    // the default dialog frame.
    dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    if (!dialog.isShowing) {
        dialog.show()
    }
}
