package com.obsafen.uae

import android.app.Dialog
import android.view.View

internal class DrugDetailsViewAddClosure7(private val dialog: Dialog) : View.OnClickListener {

    override fun onClick(v: View?) {
        dialog.dismiss()
    }

}
