package com.obsafen.uae

import android.content.Intent
import android.view.View
import android.widget.EditText

// Adds the selected drug with the typed dose to the prescription and reopens the prescription screen
internal class DrugByPrescriptionLabelTabSaveClickListener(private val activity: DrugByPrescription, private val etDoes: EditText, private val position: Int, private val etdays: EditText) : View.OnClickListener {
    override fun onClick(v: View?) {
        val dose = etDoes.text.toString()
        val bd_id = activity.druglit!![position].brand_id
        val bd_name = activity.druglit!![position].brand_name
        val g_name = activity.druglit!![position].generic_name
        val formlt = activity.druglit!![position].form
        val strength = activity.druglit!![position].strength
        DrugByPrescription.notes = activity.patient_instruction
        if (DrugByPrescription.notes == "Select food instruction") {
            DrugByPrescription.notes = ""
        } else {
            DrugByPrescription.notes = activity.patient_instruction
        }

        if (activity.drug_duration == "Continues") {
            DrugByPrescription.duration = activity.drug_duration
        } else {
            DrugByPrescription.duration = etdays.text.toString() + " " + activity.drug_duration
        }

        activity.adapter!!.open()
        if (activity.id != null && activity.id!!.length != 0) {
            activity.adapter!!.Insert_Prescription_drug(bd_id!!, bd_name!!, g_name!!, formlt!!, strength!!, dose, DrugByPrescription.duration!!,
                    DrugByPrescription.notes!!, activity.id!!)
            activity.pre_drug = activity.adapter!!.getPrescriptionDrug(activity.id!!)
        } else {
            activity.adapter!!.Insert_Prescription_drug(bd_id!!, bd_name!!, g_name!!, formlt!!, strength!!, dose, DrugByPrescription.duration!!,
                    DrugByPrescription.notes!!, activity.patient_id.toString())

            activity.pre_drug = activity.adapter!!.getPrescriptionDrug(activity.patient_id.toString())
        }
        activity.adapter!!.close()

        val i = Intent(activity, DrugByPrescription::class.java)
        i.putExtra("patient_name", activity.etPatient!!.text.toString())
        i.putExtra("patient_age", activity.etAge!!.text.toString())
        i.putExtra("patient_sex", activity.patient_sex)
        i.putExtra("cc", activity.cc!!.text.toString())
        i.putExtra("investigation", activity.investigation!!.text.toString())
        i.putExtra("id", activity.id)
        i.putExtra("patient_date", activity.patient_date)
        activity.startActivity(i)
        activity.finish()
        activity.dialog1.dismiss()
    }
}
