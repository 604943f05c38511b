package com.obsafen.uae.models

import android.content.DialogInterface

internal object MainActivityDrawerModelInitDrawerMenuClosure4x1 : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, button: Int) {
        dialog.dismiss()
    }
}
