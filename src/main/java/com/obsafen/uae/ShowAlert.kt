package com.obsafen.uae

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog

/**
 * Shows a message dialog (show_alert_popup) at once; the caller then sets the action of
 * [successButton] and closes the dialog through [messageDialog]. An empty button text hides that button.
 */
class ShowAlert(context: Context, type: Int, title: String, message: String, successText: String,
                cancelText: String, from: String, activity: Activity) {

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.show_alert_popup, null, false)
        val titleView = view.findViewById<TextView>(R.id.title)
        titleView.text = title
        titleView.setTextColor(context.resources.getColor(if (type == TYPE_SUCCESS) R.color.success_color else R.color.failure_color))
        view.findViewById<TextView>(R.id.message).text = message
        view.findViewById<ImageView>(R.id.image).setImageResource(
            when (type) {
                TYPE_SUCCESS -> R.drawable.ic_suc
                TYPE_INTERNET_FAIL -> R.drawable.ic_no_sig
                else -> R.drawable.ic_error
            }
        )
        val success = view.findViewById<TextView>(R.id.success)
        success.text = successText
        success.visibility = if (successText.isEmpty()) View.GONE else View.VISIBLE
        val cancel = view.findViewById<TextView>(R.id.cancel)
        cancel.text = cancelText
        cancel.visibility = if (cancelText.isEmpty()) View.GONE else View.VISIBLE

        val dialog = AlertDialog.Builder(activity).setView(view).setCancelable(false).create()
        cancel.setOnClickListener { dialog.dismiss() }
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        successButton = success
        messageDialog = dialog
        dialog.show()
    }

    companion object {
        const val TYPE_SUCCESS = 1
        const val TYPE_FAILURE = 2
        const val TYPE_INTERNET_FAIL = 5

        lateinit var messageDialog: Dialog
        lateinit var successButton: View
    }
}
