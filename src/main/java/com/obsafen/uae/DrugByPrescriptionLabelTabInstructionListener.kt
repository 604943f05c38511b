package com.obsafen.uae

import android.view.View
import android.widget.AdapterView
import android.widget.Spinner

  class DrugByPrescriptionLabelTabInstructionListener(
    private val activity: DrugByPrescription,
    private val sp_med: Spinner
  ) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(adapterView: AdapterView<*>, view: View?, position: Int,
                                id: Long) {
      activity.patient_instruction = sp_med.selectedItem.toString()
    }

    override fun onNothingSelected(adapterView: AdapterView<*>) {
      activity.patient_instruction = ""
    }
  }
