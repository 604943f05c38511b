package com.obsafen.uae

import android.view.View
import android.widget.AdapterView
import android.widget.Spinner

internal class DrugByPrescriptionEditInstructionListener(private val listener: DrugByPrescriptionEditDrugItemListener, private val spinner: Spinner): AdapterView.OnItemSelectedListener {

        override fun onItemSelected(adapterView: AdapterView<*>, view: View?, pos: Int, id: Long) {
            listener.activity.patient_instruction = spinner.selectedItem.toString()
        }

        override fun onNothingSelected(adapterView: AdapterView<*>) {
            listener.activity.patient_instruction = ""
        }
    }
