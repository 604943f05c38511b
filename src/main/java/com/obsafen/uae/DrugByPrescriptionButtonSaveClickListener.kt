package com.obsafen.uae

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.reginald.editspinner.EditSpinner

class DrugByPrescriptionButtonSaveClickListener(private val outer: DrugByPrescription
                            , private val etSpinner: EditSpinner,private val position: Int, private val etdays: EditText ) : View.OnClickListener
{
    override fun onClick(v: View?) {
        val state = etSpinner.text.toString()
        val drugs = outer.druglit
            val brand_id = drugs!![position].brand_id
            val brand_name = drugs[position].brand_name
            val generic_name = drugs[position].generic_name
            val form = drugs[position].form
            val strength = drugs[position].strength
            DrugByPrescription.notes = outer.patient_instruction
            if (DrugByPrescription.notes == "Select food instruction") {
                DrugByPrescription.notes = ""
            } else {
                DrugByPrescription.notes = outer.patient_instruction
            }
            if (outer.drug_duration=="Continues") {
                DrugByPrescription.duration = outer.drug_duration
            } else {
                DrugByPrescription.duration = etdays.text.toString() + " " + outer.drug_duration
            }
            outer.adapter!!.open()
            if (outer.id != null && outer.id!!.length != 0) {
                outer.adapter!!.Insert_Prescription_drug(brand_id!!, brand_name!!, generic_name!!, form!!, strength!!, state, DrugByPrescription.duration!!, DrugByPrescription.notes!!, outer.id!!)
                outer.pre_drug = outer.adapter!!.getPrescriptionDrug(outer.id!!)
            } else {
                outer.adapter!!.Insert_Prescription_drug(brand_id!!, brand_name!!, generic_name!!, form!!, strength!!, state, DrugByPrescription.duration!!, DrugByPrescription.notes!!, outer.patient_id.toString())
                outer.pre_drug = outer.adapter!!.getPrescriptionDrug(outer.patient_id.toString())
            }
            outer.adapter!!.close()
            val intent = Intent(outer, DrugByPrescription::class.java)
            intent.putExtra("patient_name", outer.etPatient!!.text.toString())
            intent.putExtra("patient_age", outer.etAge!!.text.toString())
            intent.putExtra("patient_sex", outer.patient_sex)
            intent.putExtra("cc", outer.cc!!.text.toString())
            intent.putExtra("investigation", outer.investigation!!.text.toString())
            intent.putExtra("id", outer.id)
            intent.putExtra("patient_date", outer.patient_date)
            outer.startActivity(intent)
            outer.finish()
            val add_drug_label = outer.findViewById<TextView>(R.id.add_drug_label)
            add_drug_label.visibility = View.GONE
            outer.dialog1.dismiss()
    }
}
