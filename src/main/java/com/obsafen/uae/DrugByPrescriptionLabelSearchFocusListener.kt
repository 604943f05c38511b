package com.obsafen.uae

import android.view.View
import android.view.WindowManager

// Forces the soft keyboard open when the search field gains focus
internal class DrugByPrescriptionLabelSearchFocusListener(private val activity: DrugByPrescription) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus) activity.dialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
    }
}
