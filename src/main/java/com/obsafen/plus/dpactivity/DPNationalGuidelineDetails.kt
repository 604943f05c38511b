package com.obsafen.plus.dpactivity

import android.os.Bundle
import android.view.MenuItem
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.obsafen.common.NATIONAL_GUIDELINE_DETAILS_SCREEN
import com.obsafen.common.SendScreenEvent
import com.obsafen.plus.utils.changeBarColor
import com.obsafen.plus.utils.forWard
import com.obsafen.uae.PDF_Viewer
import com.obsafen.uae.R
import com.obsafen.uae.db.DataAdapter
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

class DPNationalGuidelineDetails : AppCompatActivity() {
    var dataAdapter = DataAdapter(this)
    var map = HashMap<String, String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dpnational_guideline_details)
        SendScreenEvent(Firebase.analytics, NATIONAL_GUIDELINE_DETAILS_SCREEN)
        changeBarColor(this)
        map["guide_id"] = intent.getStringExtra("guide_id") ?: ""
        map["file_name"] = intent.getStringExtra("file_name") ?: ""

        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.title = map["file_name"]

        findViewById<Button>(R.id.btn_open_pdf).setOnClickListener {
            forWard(this, PDF_Viewer(), map, false)
        }
    }

    override fun onResume() {
        super.onResume()
        dataAdapter.open()
        val guideLine = dataAdapter.GET_NATIONAL_GUIDE_BY_ID(map["guide_id"])
        dataAdapter.close()
        findViewById<TextView>(R.id.tv_guide_name).text = guideLine?.guid_name ?: map["file_name"]
        findViewById<TextView>(R.id.tv_guide_status).text =
            if (guideLine?.download_status == "true") "Downloaded" else "Not downloaded yet"
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        finish()
        return super.onOptionsItemSelected(item)
    }
}
