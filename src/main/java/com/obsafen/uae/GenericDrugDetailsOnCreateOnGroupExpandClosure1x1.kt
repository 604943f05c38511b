package com.obsafen.uae

import android.view.View

class GenericDrugDetailsOnCreateOnGroupExpandClosure1x1(private val listener: GenericDrugDetailsOnCreateClosure) : View.OnClickListener {

    override fun onClick(view: View) {
        listener.drugDetails.bmdcDialog.dismiss()
    }
}
