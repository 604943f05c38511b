package com.obsafen.uae.models

import android.content.DialogInterface

internal object MainActivityDrawerBmdcCancelListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, button: Int) {
        dialog.dismiss()
    }
}
