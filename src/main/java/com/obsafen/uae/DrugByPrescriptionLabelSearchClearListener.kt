package com.obsafen.uae

import android.view.View
import android.widget.EditText

// Clears the search field and the stored search key
internal class DrugByPrescriptionLabelSearchClearListener(private val etSearch: EditText) : View.OnClickListener {
    override fun onClick(v: View?) {
        etSearch.setText("")
        DrugByPrescription.searchKey = null
    }
}
