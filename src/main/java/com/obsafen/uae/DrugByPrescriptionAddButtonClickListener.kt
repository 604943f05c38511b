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
import android.content.Intent

import com.reginald.editspinner.EditSpinner

import androidx.appcompat.app.AlertDialog

internal class DrugByPrescriptionAddButtonClickListener(private val prescription: DrugByPrescription) : View.OnClickListener {
    override fun onClick(view: View?) {
        val layoutInflater = prescription.getLayoutInflater()
        val alertLayout: View = layoutInflater.inflate(R.layout.prescription_drug_list, null)

        val layout = alertLayout.findViewById<LinearLayout>(R.id.layout)
        val etSearch: EditText = alertLayout.findViewById(R.id.et_search_brand)
        val tvNoResult: TextView = alertLayout.findViewById(R.id.tv_no_result)
        val listView: ListView = alertLayout.findViewById(R.id.mListView)
        tvNoResult.setTypeface(prescription.tp)

        val alert: AlertDialog.Builder = AlertDialog.Builder(prescription)
        alert.setView(alertLayout)
        prescription.dialog = alert.create()

        etSearch.onFocusChangeListener = DrugByPrescriptionButtonSearchFocusListener(prescription)

        val cross: ImageView = alertLayout.findViewById(R.id.cross)
        cross.setOnClickListener(DrugByPrescriptionButtonSearchClearListener(etSearch))

        etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                DrugByPrescription.searchKey = charSequence.toString()
                if (DrugByPrescription.searchKey!!.length > 1 && !DrugByPrescription.searchKey.equals("", ignoreCase = true)) {
                    etSearch.typeface = prescription.tp
                    prescription.dbAdapter!!.open()
                    try {
                        prescription.druglit = prescription.dbAdapter!!.SearchDrugsByBrand(DrugByPrescription.searchKey!!)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        prescription.druglit = null
                    }
                    prescription.dbAdapter!!.close()
                    if (prescription.druglit != null && prescription.druglit!!.size > 0) {
                        listView.visibility = View.VISIBLE
                        tvNoResult.visibility = View.GONE

                        prescription.prescriptionAdapter = prescription.CustomBrandAdapter(prescription, R.layout.brand_list, R.id.brand_name, prescription.druglit!!)
                        listView.adapter = prescription.prescriptionAdapter
                        prescription.dbAdapter!!.close()
                        listView.onItemClickListener = (object : AdapterView.OnItemClickListener {
                            override fun onItemClick(adapterView: AdapterView<*>?, view: View?, position: Int, l: Long) {
                                val layoutInflater = prescription.getLayoutInflater()
                                if (prescription.deviceType) {
                                    val rxAlertLayout = layoutInflater.inflate(R.layout.prescription_drug_druetion, null)
                                    val spinner = rxAlertLayout.findViewById<Spinner>(R.id.spinner1)
                                    val etdays = rxAlertLayout.findViewById<EditText>(R.id.etdays)
                                    val etDoes = rxAlertLayout.findViewById<EditText>(R.id.etDoes)
                                    val editSpinner: EditSpinner = rxAlertLayout.findViewById(R.id.edit_spinner)
                                    val btnAddDrug = rxAlertLayout.findViewById<Button>(R.id.btnAddDrug)
                                    val duration = rxAlertLayout.findViewById<Spinner>(R.id.spDuration)

                                    val rxAlert = AlertDialog.Builder(prescription)
                                    rxAlert.setIcon(R.mipmap.ic_launcher)
                                    rxAlert.setView(rxAlertLayout)
                                    prescription.dialog1 = rxAlert.create()

                                    val arr = arrayOf("1+1+1", "1+1+0", "1+0+1", "0+1+1", "0+0+1", "0+1+0", "1+0+0", "0+0+0")
                                    val mSpinAdapter: ArrayAdapter<String> = ArrayAdapter<String>(prescription, android.R.layout.simple_spinner_dropdown_item, arr)
                                    editSpinner.setAdapter(mSpinAdapter)

                                    spinner.onItemSelectedListener = DrugByPrescriptionButtonInstructionListener(prescription, spinner)
                                    duration.onItemSelectedListener = DrugByPrescriptionButtonDurationListener(prescription, duration)

                                    btnAddDrug.setOnClickListener(DrugByPrescriptionButtonSaveClickListener(prescription, editSpinner, position, etdays))

                                    prescription.dialog1.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                                    prescription.dialog1.show()
                                    prescription.dialog.dismiss()
                                } else {
                                    val rxAlertLayout = layoutInflater.inflate(R.layout.prescription_drug_druetion_tab, null)
                                    val spinner = rxAlertLayout.findViewById<Spinner>(R.id.spinner1)
                                    val etdays = rxAlertLayout.findViewById<EditText>(R.id.etdays)
                                    val etDoes = rxAlertLayout.findViewById<EditText>(R.id.etDoes)
                                    val btnAddDrug = rxAlertLayout.findViewById<Button>(R.id.btnAddDrug)
                                    val duration = rxAlertLayout.findViewById<Spinner>(R.id.spDuration)
                                    val rxAlert = AlertDialog.Builder(prescription)
                                    rxAlert.setIcon(R.mipmap.ic_launcher)
                                    rxAlert.setView(rxAlertLayout)
                                    prescription.dialog1 = rxAlert.create()
                                    spinner.onItemSelectedListener = (object : AdapterView.OnItemSelectedListener {
                                        override fun onItemSelected(adapterView: AdapterView<*>, view: View?, i: Int, l: Long) {
                                            prescription.patient_instruction = spinner.selectedItem.toString()
                                        }

                                        override fun onNothingSelected(adapterView: AdapterView<*>) {
                                            prescription.patient_instruction = ""
                                        }
                                    })

                                    duration.onItemSelectedListener = (object : AdapterView.OnItemSelectedListener {
                                        override fun onItemSelected(adapterView: AdapterView<*>, view: View?, i: Int, l: Long) {
                                            prescription.drug_duration = duration.selectedItem.toString()
                                        }

                                        override fun onNothingSelected(adapterView: AdapterView<*>) {}
                                    })

                                    btnAddDrug.setOnClickListener(object : View.OnClickListener {
                                        override fun onClick(view: View?) {
                                            val does = etDoes.text.toString()
                                            val drug_id = prescription.druglit!![position].brand_id!!
                                            val drug_name = prescription.druglit!![position].brand_name!!
                                            val generic_name = prescription.druglit!![position].generic_name!!
                                            val form = prescription.druglit!![position].form!!
                                            val strength = prescription.druglit!![position].strength!!
                                            DrugByPrescription.notes = prescription.patient_instruction

                                            if (DrugByPrescription.notes == "Select food instruction") {
                                                DrugByPrescription.notes = ""
                                            } else {
                                                DrugByPrescription.notes = prescription.patient_instruction
                                            }

                                            if (prescription.drug_duration == "Continues") {
                                                DrugByPrescription.duration = prescription.drug_duration
                                            } else {
                                                DrugByPrescription.duration = etdays.text.toString() + " " + prescription.drug_duration
                                            }

                                            prescription.adapter!!.open()
                                            if (prescription.id != null && !prescription.id!!.isEmpty()) {
                                                prescription.adapter!!.Insert_Prescription_drug(drug_id, drug_name, generic_name, form, strength, does, DrugByPrescription.duration!!, DrugByPrescription.notes!!, prescription.id!!)
                                                prescription.pre_drug = prescription.adapter!!.getPrescriptionDrug(prescription.id!!)
                                            } else {
                            prescription.adapter!!.Insert_Prescription_drug(drug_id, drug_name, generic_name, form, strength, does, DrugByPrescription.duration!!, DrugByPrescription.notes!!, prescription.patient_id.toString())
                            prescription.pre_drug = prescription.adapter!!.getPrescriptionDrug(prescription.patient_id.toString())
                        }
                        prescription.adapter!!.close()

                        val goToDrugListPage = Intent(prescription, DrugByPrescription::class.java)
                        goToDrugListPage.putExtra("patient_name", prescription.etPatient!!.text.toString())
                        goToDrugListPage.putExtra("patient_age", prescription.etAge!!.text.toString())
                        goToDrugListPage.putExtra("patient_sex", prescription.patient_sex)
                        goToDrugListPage.putExtra("cc", prescription.cc!!.text.toString())
                        goToDrugListPage.putExtra("investigation", prescription.investigation!!.text.toString())
                        goToDrugListPage.putExtra("id", prescription.id)
                        goToDrugListPage.putExtra("patient_date", prescription.patient_date)
                        prescription.startActivity(goToDrugListPage)
                        prescription.finish()
                        prescription.dialog1.dismiss()
                                        }
                                    })
                                    prescription.dialog1.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                                    prescription.dialog1.show()
                                    prescription.dialog.dismiss()
                                }
                            }
                        })
                    } else {
                        tvNoResult.visibility = View.VISIBLE
                        listView.visibility = View.GONE
                    }
                } else {
                    tvNoResult.visibility = View.VISIBLE
                    tvNoResult.text = "Please write minimum two character"
                    listView.visibility = View.GONE
                }
            }

            override fun afterTextChanged(editable: Editable) {

            }
        })
        prescription.dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        prescription.dialog.show()

    }
}
