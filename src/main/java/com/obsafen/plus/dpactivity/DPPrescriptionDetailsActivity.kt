package com.obsafen.plus.dpactivity

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import com.obsafen.common.SendScreenEvent
import com.obsafen.plus.dpadapter.DPPressMedicineListAdapter
import com.obsafen.plus.dpinterfaces.EditPrescriptionInterface
import com.obsafen.plus.dpinterfaces.ShowHideButton
import com.obsafen.plus.utils.backWork
import com.obsafen.plus.utils.changeBarColor
import com.obsafen.plus.utils.forWard
import com.obsafen.plus.utils.getFormatedDate
import com.obsafen.uae.PrefManager
import com.obsafen.uae.R
import com.obsafen.uae.db.DataAdapter
import com.obsafen.uae.db.DatabaseAdapter
import com.obsafen.uae.db.Prescription
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import kotlinx.android.synthetic.main.activity_dpprescription_details.*

/** A saved prescription (patient_id) with the doctor and the chamber; it can be edited and shared as text. */
class DPPrescriptionDetailsActivity : AppCompatActivity(), EditPrescriptionInterface, ShowHideButton {
    var dataAdapter: DataAdapter = DataAdapter(this)
    var dbAdapter: DatabaseAdapter = DatabaseAdapter(this)
    var prescription = HashMap<String, String>()
    var drugs = ArrayList<Prescription>()
    lateinit var mimsPref: PrefManager
    internal var intent: Intent? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dpprescription_details)
        SendScreenEvent(Firebase.analytics, "Prescription Details Screen")
        changeBarColor(this)
        mimsPref = PrefManager(this)
        intent = getIntent()
        initToolbar()
        initListener()
    }

    override fun onResume() {
        super.onResume()
        initValues()
    }

    private fun initValues() {
        dataAdapter.open()
        prescription = dataAdapter.get_prescription(intent!!.getStringExtra("patient_id")!!)
        drugs = dataAdapter.getPrescriptionDrug(intent!!.getStringExtra("patient_id"))
        dataAdapter.close()
        dbAdapter.open()
        val chamber = dbAdapter.chamber
        dbAdapter.close()

        tv_doctor.text = getFormatedDate(prescription["patient_date"]!!) + "\n" + mimsPref.name + "\n" + mimsPref.qualification +
                "\n" + mimsPref.specialty + "\nLicense No. : " + mimsPref.bmdc
        tv_chamber.text = if (chamber.isEmpty()) "" else
            chamber[0].chamber_name + "\nAddress: " + chamber[0].address + "\nAppointment number : " + chamber[0].phone
        tv_patient.text = "Patient Name: " + prescription["patient_name"] + "\nSex: " + prescription["patient_sex"] +
                "  Age : " + prescription["patient_age"] +
                (if (mimsPref.isINV) "\nInvestigation : " + prescription["patient_investigation"] else "") +
                (if (mimsPref.isCC) "\nCC : " + prescription["patient_cc"] else "")
        pres_medicines.adapter = DPPressMedicineListAdapter(this, drugs, this, this, false)
    }

    private fun initListener() {
        edit_button.setOnClickListener {
            forWard(this, DPPrescriptionCreate(), hashMapOf("patient_id" to prescription["id"]!!,
                "patient_date" to prescription["patient_date"]!!), false)
        }
        share_button.setOnClickListener {
            var rx = ""
            drugs.forEachIndexed { i, p ->
                rx += "" + (i + 1) + "." + p.form + "\t " + p.brand_name + " " + p.strength + " \n\t" + p.dose + "\t\t---" + p.duration + " \n " + p.notes + "\n\n"
            }
            val sharingIntent = Intent(Intent.ACTION_SEND)
            sharingIntent.type = "text/plain"
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Mini Prescription for " + getFormatedDate(prescription["patient_date"]!!))
            sharingIntent.putExtra(Intent.EXTRA_TEXT, tv_doctor.text.toString() + "\n" + tv_chamber.text + "\n\n" + tv_patient.text +
                    "\n\n Rx \n  " + rx + " " + mimsPref.pRES_SHARE_MESS)
            startActivity(Intent.createChooser(sharingIntent, "---------------------\nShare Mini Prescription"))
        }
    }

    private fun initToolbar() {
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.title = "Prescription details"
    }

    override fun onBackPressed() {
        backWork(this, null, null, true)
        super.onBackPressed()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        backWork(this, null, null, true)
        return super.onOptionsItemSelected(item)
    }

    // the list is shown without its edit and delete buttons, so these are never called
    override fun presDetails(presId: String) {}

    override fun buttonWillShow(size: Int) {}
}
