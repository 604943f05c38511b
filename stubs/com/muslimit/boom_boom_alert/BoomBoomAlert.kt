// Stand-in for BoomBoomAlert (com.muslimit.boom_boom_alert), which no registry here serves: a message dialog with an icon,
// a title coloured by type and up to two buttons (an empty label hides one). It is shown at once; the dialog and its
// buttons are kept in the statics for the caller to attach actions; until then a button just closes the dialog.
package com.muslimit.boom_boom_alert

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

class BoomBoomAlert(private val activity: Activity) {

    fun customAlert(alertType: Int, title: String, message: String, successText: String, cancelText: String, from: String? = "") {
        val icon = if (alertType == TYPE_SUCCESS) android.R.drawable.ic_dialog_info else android.R.drawable.ic_dialog_alert
        show(icon, alertType, title, message, successText, cancelText)
    }

    /** Asks whether to quit; Yes finishes the activity. */
    fun quitMessage(icon: Int, appname: String) {
        show(icon, TYPE_ALERT, appname, "Dear user, are you sure want to quit $appname?", "Yes", "No")
        successButton.setOnClickListener {
            messageDialog.dismiss()
            activity.finish()
        }
    }

    private fun show(icon: Int, alertType: Int, title: String, message: String, successText: String, cancelText: String) {
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val layout = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(48, 48, 48, 48)
        }
        layout.addView(ImageView(activity).apply { setImageResource(icon) })
        layout.addView(TextView(activity).apply {
            text = title
            textSize = 20f
            setTextColor(if (alertType == TYPE_SUCCESS) Color.rgb(0x2E, 0x7D, 0x32) else Color.rgb(0xC6, 0x28, 0x28))
        })
        layout.addView(TextView(activity).apply { text = message })
        val buttons = LinearLayout(activity)
        successButton = button(dialog, successText, buttons)
        cancelButton = button(dialog, cancelText, buttons)
        layout.addView(buttons)
        dialog.setContentView(layout)
        dialog.setCanceledOnTouchOutside(false)
        messageDialog = dialog
        dialog.show()
    }

    private fun button(dialog: Dialog, label: String, parent: LinearLayout) = Button(activity).apply {
        text = label
        visibility = if (label.isEmpty()) View.GONE else View.VISIBLE
        setOnClickListener { dialog.dismiss() }
        parent.addView(this)
    }

    companion object {
        const val TYPE_SUCCESS = 1
        const val TYPE_FAILURE = 2
        const val TYPE_ALERT = 3

        lateinit var messageDialog: Dialog
        lateinit var successButton: Button
        lateinit var cancelButton: Button
    }
}
