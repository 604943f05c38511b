package com.obsafen.uae

import android.app.Dialog
import android.view.View

internal class DrugDetailsAdPopupCloseListener(private val dialog: Dialog) : View.OnClickListener {

    override fun onClick(v: View?) {
        dialog.dismiss()
    }

}
