package com.obsafen.uae

import android.view.View

class DrugDetailsOnCreateOnGroupExpandClosure3x1(
    private val owner: DrugDetailsOnCreateClosure3
) : View.OnClickListener {

    override fun onClick(v: View?) {
        owner.details.bmdcDialog.dismiss()
    }
}
