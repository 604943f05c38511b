package com.obsafen.uae

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.reginald.editspinner.EditSpinner

internal class DrugByPrescriptionEditDrugItemListener(internal val activity: DrugByPrescription):
        AdapterView.OnItemClickListener {

    override fun onItemClick(adapterView: AdapterView<*>?, view: View?, i: Int, l: Long) {
       val factory = activity.layoutInflater
        if (activity.deviceType) {
            val dialogView = factory.inflate(R.layout.prescription_drug_druetion, null)
            val spMeal: Spinner = dialogView.findViewById<Spinner>(R.id.spinner1)
            val etDays = dialogView.findViewById<EditText>(R.id.etdays)
            val etDoes = dialogView.findViewById<EditText>(R.id.etDoes)
            val spFrequency = dialogView.findViewById<EditSpinner>(R.id.edit_spinner)
            val btnDone: Button = dialogView.findViewById<Button>(R.id.btnDrug_Duration_done)
            val spDuration: Spinner = dialogView.findViewById<Spinner>(R.id.spDuration)
            val alertadd = AlertDialog.Builder(activity)
            alertadd.setIcon(R.mipmap.ic_launcher)
            alertadd.setView(dialogView)
            activity.dialog1 = alertadd.create()

            // Frequency Spinner
            val frequency = arrayOf("1+1+1", "1+1+0", "1+0+1", "0+1+1", "0+0+1", "0+1+0", "1+0+0", "0+0+0")
            spFrequency.adapter = ArrayAdapter<String>(activity, android.R.layout.simple_spinner_dropdown_item, frequency)
            spFrequency.setText(activity.pre_drug!![i].dose)
            activity.patient_instruction = activity.pre_drug!![i].notes
            DrugByPrescription.duration = activity.pre_drug!![i].duration
            etDays.setText(DrugByPrescription.duration!!.replace("Days", "").replace("Months", "")
                    .replace("Continues", "").trim())

            Log.e("Promt", spMeal.getItemAtPosition(1).toString())
            if (activity.patient_instruction == "Before meal") {
                spMeal.setSelection(1)
            } else if (activity.patient_instruction == "With meal") {
                spMeal.setSelection(2)
            } else if (activity.patient_instruction == "After meal") {
                spMeal.setSelection(3)
            } else if (activity.patient_instruction == "No meal instruction") {
                spMeal.setSelection(4)
            }
            spMeal.onItemSelectedListener = DrugByPrescriptionEditInstructionListener(this, spMeal)
            // Duration is stored as "<count> <unit>" or "Continues"
            val fulltext = DrugByPrescription.duration!!.split(" ").toTypedArray()
            if (fulltext[0] == "Continues") {
                spDuration.setSelection(3)
            } else if (fulltext.size > 1) {
                if (fulltext[1] == "Days") {
                    spDuration.setSelection(1)
                } else if (fulltext[1] == "Months") {
                    spDuration.setSelection(2)
                } else if (fulltext[1] == "Continues") {
                    spDuration.setSelection(3)
                }
            }
            spDuration.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(adapterView: AdapterView<*>, view: View?, i: Int, l: Long) {
                    activity.drug_duration = spDuration.selectedItem.toString()
                }

                override fun onNothingSelected(adapterView: AdapterView<*>) {}
            }


            btnDone.setOnClickListener {
                val dose = spFrequency.text.toString()
                DrugByPrescription.notes = activity.patient_instruction
                if (DrugByPrescription.notes == "Select food instruction") {
                    DrugByPrescription.notes = ""
                } else {
                    DrugByPrescription.notes = activity.patient_instruction
                }
                if (activity.drug_duration == "Continues") {
                    DrugByPrescription.duration = activity.drug_duration
                } else {
                    DrugByPrescription.duration = etDays.text.toString() + " " + activity.drug_duration
                }

                activity.adapter!!.open()

                activity.adapter!!.UPDATE_PRES_DRUG(
                        activity.pre_drug!![i].id.toString(), dose,
                        DrugByPrescription.duration, DrugByPrescription.notes)
                activity.adapter!!.close()

                val intent = Intent(activity,
                        DrugByPrescription::class.java)
                intent.putExtra("patient_name", activity.etPatient!!.text.toString())
                intent.putExtra("patient_age", activity.etAge!!.text.toString())
                intent.putExtra("patient_sex", activity.patient_sex)
                intent.putExtra("cc", activity.cc!!.text.toString())
                intent.putExtra("investigation", activity.investigation!!.text.toString())
                intent.putExtra("id", activity.id)
                intent.putExtra("patient_date", activity.patient_date)

                activity.startActivity(intent)
                activity.finish()
                val add_Drug_label = activity.findViewById<TextView>(R.id.add_drug_label)
                add_Drug_label.visibility = View.GONE
                activity.dialog1.dismiss()
            }
            activity.dialog1.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            activity.dialog1.show()
            activity.drugAdapter!!.notifyDataSetChanged()

        } else {
            val dialogView = factory.inflate(R.layout.prescription_drug_druetion_tab, null)
            val spMeal: Spinner = dialogView.findViewById<Spinner>(R.id.spinner1)
            val etDays = dialogView.findViewById<EditText>(R.id.etdays)
            val etDoes = dialogView.findViewById<EditText>(R.id.etDoes)
            val btnDone: Button = dialogView.findViewById<Button>(R.id.btnDrug_Duration_done)
            val spDuration: Spinner = dialogView.findViewById<Spinner>(R.id.spDuration)
            val alertadd = AlertDialog.Builder(activity)
            alertadd.setIcon(R.mipmap.ic_launcher)
            alertadd.setView(dialogView)
            activity.dialog1 = alertadd.create()

            etDoes.setText(activity.pre_drug!![i].dose)
            activity.patient_instruction = activity.pre_drug!![i].notes
            DrugByPrescription.duration = activity.pre_drug!![i].duration
            etDays.setText(DrugByPrescription.duration!!.replace("Days", "").replace("Months", "")
                    .replace("Continues", "").trim())

            Log.e("Promt", spMeal.getItemAtPosition(1).toString())
            if (activity.patient_instruction == "Before meal") {
                spMeal.setSelection(1)
            } else if (activity.patient_instruction == "With meal") {
                spMeal.setSelection(2)
            } else if (activity.patient_instruction == "After meal") {
                spMeal.setSelection(3)
            } else if (activity.patient_instruction == "No meal instruction") {
                spMeal.setSelection(4)
            }
            spMeal.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(adapterView: AdapterView<*>, view: View?, i: Int, l: Long) {
                    activity.patient_instruction = spMeal.selectedItem.toString()
                }

                override fun onNothingSelected(adapterView: AdapterView<*>) {
                    activity.patient_instruction = ""
                }
            }
            // Duration is stored as "<count> <unit>" or "Continues"
            val fulltext = DrugByPrescription.duration!!.split(" ").toTypedArray()
            if (fulltext[0] == "Continues") {
                spDuration.setSelection(3)
            } else if (fulltext.size > 1) {
                if (fulltext[1] == "Days") {
                    spDuration.setSelection(1)
                } else if (fulltext[1] == "Months") {
                    spDuration.setSelection(2)
                } else if (fulltext[1] == "Continues") {
                    spDuration.setSelection(3)
                }
            }
            spDuration.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(adapterView: AdapterView<*>, view: View?, i: Int, l: Long) {
                    activity.drug_duration = spDuration.selectedItem.toString()
                }

                override fun onNothingSelected(adapterView: AdapterView<*>) {}
            }
            btnDone.setOnClickListener {
                val dose = etDoes.text.toString()
                DrugByPrescription.notes = activity.patient_instruction
                if (DrugByPrescription.notes == "Select food instruction") {
                    DrugByPrescription.notes = ""
                } else {
                    DrugByPrescription.notes = activity.patient_instruction
                }
                if (activity.drug_duration == "Continues") {
                    DrugByPrescription.duration = activity.drug_duration
                } else {
                    DrugByPrescription.duration = etDays.text.toString() + " " + activity.drug_duration
                }
                activity.adapter!!.open()
                activity.adapter!!.UPDATE_PRES_DRUG(
                        activity.pre_drug!![i].id.toString(), dose,
                        DrugByPrescription.duration, DrugByPrescription.notes)
                activity.adapter!!.close()
                val intent = Intent(activity,
                        DrugByPrescription::class.java)
                intent.putExtra("patient_name", activity.etPatient!!.text.toString())
                intent.putExtra("patient_age", activity.etAge!!.text.toString())
                intent.putExtra("patient_sex", activity.patient_sex)
                intent.putExtra("cc", activity.cc!!.text.toString())
                intent.putExtra("investigation", activity.investigation!!.text.toString())
                intent.putExtra("id", activity.id)
                intent.putExtra("patient_date", activity.patient_date)

                activity.startActivity(intent)
                activity.finish()
                val add_Drug_label = activity.findViewById<TextView>(R.id.add_drug_label)
                add_Drug_label.visibility = View.GONE
                activity.dialog1.dismiss()
            }
            activity.dialog1.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            activity.dialog1.show()
            activity.drugAdapter!!.notifyDataSetChanged()
        }
    }
}
