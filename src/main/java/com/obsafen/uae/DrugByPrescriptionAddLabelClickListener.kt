package com.obsafen.uae

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.reginald.editspinner.EditSpinner

class DrugByPrescriptionAddLabelClickListener(val outer: DrugByPrescription) : View.OnClickListener {

    override fun onClick(v: View?) {
        val inflater = outer.layoutInflater
        val alertLayout = inflater.inflate(R.layout.prescription_drug_list, null)
        val layout = alertLayout.findViewById<LinearLayout>(R.id.layout2)
        val etSearch = alertLayout.findViewById<EditText>(R.id.etSearch)
        val tvNoResult = alertLayout.findViewById<TextView>(R.id.tvNoResult)
        val listView = alertLayout.findViewById<ListView>(R.id.search_l)
        tvNoResult.typeface = outer.tp
        val alert = AlertDialog.Builder(outer)
        alert.setView(alertLayout)
        outer.dialog = alert.create()
        etSearch.onFocusChangeListener = DrugByPrescriptionLabelSearchFocusListener(outer)
        val cross = alertLayout.findViewById<ImageView>(R.id.cross)
        cross.setOnClickListener(DrugByPrescriptionLabelSearchClearListener(etSearch))
        etSearch.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                DrugByPrescription.searchKey = s.toString()
                if (DrugByPrescription.searchKey!!.length > 1) {
                    if (!DrugByPrescription.searchKey!!.equals("", ignoreCase = true)) {
                        etSearch.typeface = outer.tp
                        outer.dbAdapter!!.open()
                        try {
                            outer.druglit = outer.dbAdapter!!.SearchDrugsByBrand(DrugByPrescription.searchKey!!)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            outer.druglit = null
                        }

                        outer.dbAdapter!!.close()
                        val drugs = outer.druglit
                        if (drugs != null && drugs.size > 0) {
                            listView.visibility = View.VISIBLE
                            tvNoResult.visibility = View.GONE
                            outer.prescriptionAdapter = outer.CustomBrandAdapter(outer, R.layout.brand_list, R.id.tvBrandRow, drugs!!)
                            listView.adapter = outer.prescriptionAdapter
                            outer.dbAdapter!!.close()
                            listView.onItemClickListener = object : AdapterView.OnItemClickListener {
                                override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                                    val inflater = outer.layoutInflater
                                    if (outer.deviceType) {//phone device
                                        val alertLayout = inflater.inflate(R.layout.prescription_drug_druetion, null)
                                        val spInstruction = alertLayout.findViewById<Spinner>(R.id.spinner1)
                                        val etdays = alertLayout.findViewById<EditText>(R.id.etdays)
                                        val iv_etdays_icon = alertLayout.findViewById<EditText>(R.id.etDoes)
                                        val etSpinner = alertLayout.findViewById<EditSpinner>(R.id.edit_spinner)
                                        val btnSave = alertLayout.findViewById<Button>(R.id.btnSave)
                                        val spDuration = alertLayout.findViewById<Spinner>(R.id.spDuration)
                                        val alert = AlertDialog.Builder(outer)
                                        alert.setIcon(R.mipmap.ic_launcher)
                                        alert.setView(alertLayout)

                                        outer.dialog1 = alert.create()
                                        val days = arrayOf("1+1+1", "1+1+0", "1+0+1", "0+1+1", "0+0+1", "0+1+0", "1+0+0", "0+0+0")
                                        val spinnerArrayAdapter = ArrayAdapter(outer, android.R.layout.simple_spinner_dropdown_item, days)
                                        etSpinner.setAdapter(spinnerArrayAdapter)
                                        spInstruction.onItemSelectedListener = DrugByPrescriptionLabelInstructionListener(outer, spInstruction)
                                        spDuration.onItemSelectedListener = DrugByPrescriptionLabelDurationListener(outer, spDuration)
                                        btnSave.setOnClickListener(DrugByPrescriptionLabelSaveClickListener(outer, etSpinner, position, etdays))
                                        val window = outer.dialog1.window
                                        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                                        outer.dialog1.show()
                                        outer.dialog.dismiss()
                                    } else {//tablet device
                                        val alertLayout = inflater.inflate(R.layout.prescription_drug_druetion_tab, null)
                                        val spInstruction = alertLayout.findViewById<Spinner>(R.id.spinner1)
                                        val etdays = alertLayout.findViewById<EditText>(R.id.etdays)
                                        val iv_etdays_icon = alertLayout.findViewById<EditText>(R.id.etDoes)
                                        val btnSave = alertLayout.findViewById<Button>(R.id.btnSave)
                                        val spDuration = alertLayout.findViewById<Spinner>(R.id.spDuration)
                                        val alert = AlertDialog.Builder(outer)
                                        alert.setIcon(R.mipmap.ic_launcher)
                                        alert.setView(alertLayout)
                                        outer.dialog1 = alert.create()
                                        spInstruction.onItemSelectedListener = DrugByPrescriptionLabelTabInstructionListener(outer, spInstruction)
                                        spDuration.onItemSelectedListener = DrugByPrescriptionLabelTabDurationListener(outer, spDuration)
                                        btnSave.setOnClickListener(DrugByPrescriptionLabelTabSaveClickListener(outer, iv_etdays_icon, position, etdays))
                                        val window = outer.dialog1.window
                                        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                                        outer.dialog1.show()
                                        outer.dialog.dismiss()
                                    }
                                }
                            }
                        } else {
                            tvNoResult.visibility = View.VISIBLE
                            listView.visibility = View.GONE
                        }
                    }

                } else {
                    tvNoResult.visibility = View.VISIBLE
                    tvNoResult.text = "Please write minimum two character"
                    listView.visibility = View.GONE
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable) {

            }
        })
        val window = outer.dialog.window
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        outer.dialog.show()
    }
}
