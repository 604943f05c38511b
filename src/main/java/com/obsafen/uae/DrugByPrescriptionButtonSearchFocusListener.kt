package com.obsafen.uae

import android.view.View
import android.view.WindowManager

class DrugByPrescriptionButtonSearchFocusListener(private val outer: DrugByPrescription) : View.OnFocusChangeListener {

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus) {
            val window = outer.dialog.window
            window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }
    }
}
