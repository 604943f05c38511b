package com.obsafen.uae

import android.view.View
import android.widget.EditText

class DrugByPrescriptionButtonSearchClearListener(private val etSearch: EditText) : View.OnClickListener {

    override fun onClick(v: View?) {
        etSearch.setText("")
        DrugByPrescription.searchKey = null
    }
}
