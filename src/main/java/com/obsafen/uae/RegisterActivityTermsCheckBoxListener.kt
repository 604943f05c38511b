package com.obsafen.uae

import android.view.View
import android.widget.CheckBox

internal object RegisterActivityTermsCheckBoxListener : View.OnClickListener {
    override fun onClick(view: View?) {
        val checkBox: CheckBox = view as CheckBox

        checkBox.isChecked
    }
}
