package com.obsafen.uae

import android.view.View
import android.widget.AdapterView
import android.widget.Spinner

class DrugByPrescriptionLabelDurationListener(
    private val activity: DrugByPrescription,
    private val sp_duration: Spinner
) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(
      adapterView: AdapterView<*>,
      view: View?,
      position: Int,
      id: Long
    ) {
      activity.drug_duration = sp_duration.getSelectedItem().toString()
    }

    override fun onNothingSelected(adapterView: AdapterView<*>) {
    }
  }
