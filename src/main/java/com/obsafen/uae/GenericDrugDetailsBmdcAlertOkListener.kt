package com.obsafen.uae

import android.view.View

class GenericDrugDetailsBmdcAlertOkListener(private val listener: GenericDrugDetailsBmdcGroupExpandListener) : View.OnClickListener {

    override fun onClick(view: View) {
        listener.drugDetails.bmdcDialog.dismiss()
    }
}
