package com.obsafen.uae

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.reginald.editspinner.EditSpinner

class DrugByPrescriptionOnCreateOnTextChangedClosure6x3x1x3(private val outer: DrugItemDialogListener
                            , private val etSpinner: EditSpinner,private val position: Int, private val etdays: EditText ) : View.OnClickListener
{
    override fun onClick(v: View?) {
        val state = etSpinner.text.toString()
        val drugs = outer.outer.outer.outer.druglit
            val brand_id = drugs!![position].brand_id
            val brand_name = drugs[position].brand_name
            val generic_name = drugs[position].generic_name
            val form = drugs[position].form
            val strength = drugs[position].strength
            DrugByPrescription.notes = outer.outer.outer.outer.patient_instruction
            if (DrugByPrescription.notes == "Select food instruction") {
                DrugByPrescription.notes = ""
            } else {
                DrugByPrescription.notes = outer.outer.outer.outer.patient_instruction
            }
            if (outer.outer.outer.outer.drug_duration=="Continues") {
                DrugByPrescription.duration = outer.outer.outer.outer.drug_duration
            } else {
                DrugByPrescription.duration = etdays.text.toString() + " " + outer.outer.outer.outer.drug_duration
            }
            outer.outer.outer.outer.adapter!!.open()
            if (outer.outer.outer.outer.id != null && outer.outer.outer.outer.id!!.length != 0) {
                outer.outer.outer.outer.adapter!!.Insert_Prescription_drug(brand_id!!, brand_name!!, generic_name!!, form!!, strength!!, state, DrugByPrescription.duration!!, DrugByPrescription.notes!!, outer.outer.outer.outer.id!!)
                outer.outer.outer.outer.pre_drug = outer.outer.outer.outer.adapter!!.getPrescriptionDrug(outer.outer.outer.outer.id!!)
            } else {
                outer.outer.outer.outer.adapter!!.Insert_Prescription_drug(brand_id!!, brand_name!!, generic_name!!, form!!, strength!!, state, DrugByPrescription.duration!!, DrugByPrescription.notes!!, outer.outer.outer.outer.patient_id.toString())
                outer.outer.outer.outer.pre_drug = outer.outer.outer.outer.adapter!!.getPrescriptionDrug(outer.outer.outer.outer.patient_id.toString())
            }
            outer.outer.outer.outer.adapter!!.close()
            val intent = Intent(outer.outer.outer.outer, DrugByPrescription::class.java)
            intent.putExtra("patient_name", outer.outer.outer.outer.etPatient!!.text.toString())
            intent.putExtra("patient_age", outer.outer.outer.outer.etAge!!.text.toString())
            intent.putExtra("patient_sex", outer.outer.outer.outer.patient_sex)
            intent.putExtra("cc", outer.outer.outer.outer.cc!!.text.toString())
            intent.putExtra("investigation", outer.outer.outer.outer.investigation!!.text.toString())
            intent.putExtra("id", outer.outer.outer.outer.id)
            intent.putExtra("patient_date", outer.outer.outer.outer.patient_date)
            outer.outer.outer.outer.startActivity(intent)
            outer.outer.outer.outer.finish()
            val add_drug_label = outer.outer.outer.outer.findViewById<TextView>(R.id.add_drug_label)
            add_drug_label.visibility = View.GONE
            outer.outer.outer.outer.dialog1.dismiss()
    }
}
