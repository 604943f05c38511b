package com.obsafen.plus.dpactivity

import android.os.Bundle
import android.view.MenuItem
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.obsafen.common.SendScreenEvent
import com.obsafen.plus.utils.backWork
import com.obsafen.plus.utils.changeBarColor
import com.obsafen.plus.utils.checkEditText
import com.obsafen.plus.utils.forWard
import com.obsafen.plus.utils.showToast
import com.obsafen.uae.PrefManager
import com.obsafen.uae.R
import com.obsafen.uae.db.Chamber
import com.obsafen.uae.db.DatabaseAdapter
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import kotlinx.android.synthetic.main.activity_dpvisiting_card.*

/** The doctor's visiting card: the profile and the chamber (chamber_info) that prescriptions carry. */
class DPVisitingCard : AppCompatActivity() {
    var dbAdapter: DatabaseAdapter = DatabaseAdapter(this)
    var chamberInfo = ArrayList<Chamber>()
    lateinit var mimsPref: PrefManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dpvisiting_card)
        SendScreenEvent(Firebase.analytics, "Visiting Card Screen")
        changeBarColor(this)
        mimsPref = PrefManager(this)
        initToolbar()
        initValues()
        initListener()
    }

    private fun initValues() {
        tv_doctor.text = mimsPref.name + "\n" + mimsPref.qualification + "\n" + mimsPref.specialty + "\nLicense No. : " + mimsPref.bmdc
        dbAdapter.open()
        chamberInfo = dbAdapter.chamber
        dbAdapter.close()
        if (chamberInfo.isNotEmpty()) {
            et_chamber_name.setText(chamberInfo[0].chamber_name)
            et_address.setText(chamberInfo[0].address)
            et_phone.setText(chamberInfo[0].phone)
            et_time.setText(chamberInfo[0].time)
        }
    }

    private fun initListener() {
        edit_profile.setOnClickListener {
            forWard(this, DPMyProfile(), hashMapOf("from" to "card"), true)
        }
        save_button.setOnClickListener {
            if (checkEditText(et_chamber_name)) {
                et_chamber_name.error = "Enter chamber name"
            } else {
                dbAdapter.open()
                if (chamberInfo.isEmpty()) {
                    dbAdapter.Insert_Chamber(et_chamber_name.text.toString(), et_address.text.toString(),
                        et_phone.text.toString(), et_time.text.toString())
                } else {
                    dbAdapter.Update_Chamber(chamberInfo[0].id!!, et_chamber_name.text.toString(), et_address.text.toString(),
                        et_phone.text.toString(), et_time.text.toString())
                }
                dbAdapter.close()
                showToast(this, "Chamber saved", Toast.LENGTH_SHORT)
                finish()
            }
        }
    }

    private fun initToolbar() {
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.title = "Visiting card"
    }

    override fun onBackPressed() {
        backWork(this, null, null, true)
        super.onBackPressed()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        backWork(this, null, null, true)
        return super.onOptionsItemSelected(item)
    }
}
