package com.obsafen.uae

import android.view.View
import android.widget.AdapterView
import android.widget.Spinner

class DrugByPrescriptionOnCreateOnTextChangedClosure6x3x1x2(private val outer: DrugItemDialogListener, private val spDuration: Spinner) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        outer.outer.outer.outer.drug_duration = spDuration.selectedItem.toString()
    }

    override fun onNothingSelected(parent: AdapterView<*>) {

    }
}
