package com.obsafen.uae

import android.view.View
import android.widget.AdapterView
import android.widget.Spinner

class DrugByPrescriptionButtonDurationListener(private val outer: DrugByPrescription, private val spDuration: Spinner) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        outer.drug_duration = spDuration.selectedItem.toString()
    }

    override fun onNothingSelected(parent: AdapterView<*>) {

    }
}
