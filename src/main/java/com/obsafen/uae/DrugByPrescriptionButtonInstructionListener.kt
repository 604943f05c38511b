package com.obsafen.uae

import android.view.View
import android.widget.AdapterView
import android.widget.Spinner

class DrugByPrescriptionButtonInstructionListener(private val outer: DrugByPrescription, private val spinner: Spinner) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        outer.patient_instruction = spinner.selectedItem.toString()
    }

    override fun onNothingSelected(parent: AdapterView<*>) {
        outer.patient_instruction = ""
    }
}
