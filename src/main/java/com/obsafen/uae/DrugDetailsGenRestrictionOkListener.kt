package com.obsafen.uae

import android.view.View

class DrugDetailsGenRestrictionOkListener(
    private val owner: DrugDetailsBmdcGroupExpandListener
) : View.OnClickListener {

    override fun onClick(v: View?) {
        owner.details.bmdcDialog.dismiss()
    }
}
