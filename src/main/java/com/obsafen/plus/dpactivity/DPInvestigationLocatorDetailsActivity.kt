package com.obsafen.plus.dpactivity

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.obsafen.common.INVESTIGATION_LOCATOR_DETAILS_SCREEN
import com.obsafen.common.SendScreenEvent
import com.obsafen.plus.dpadapter.DPInvestigationDetailsAdapter
import com.obsafen.plus.utils.changeBarColor
import com.obsafen.uae.R
import com.obsafen.uae.db.DataAdapter
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

class DPInvestigationLocatorDetailsActivity : AppCompatActivity() {
    var dataAdapter = DataAdapter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dpinvestigation_locator_details)
        SendScreenEvent(Firebase.analytics, INVESTIGATION_LOCATOR_DETAILS_SCREEN)
        changeBarColor(this)

        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.title = intent.getStringExtra("name")

        dataAdapter.open()
        findViewById<RecyclerView>(R.id.recycler).adapter =
            DPInvestigationDetailsAdapter(this, dataAdapter.GET_ORGANIZATION_DETAILS(intent.getStringExtra("id")))
        dataAdapter.close()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        finish()
        return super.onOptionsItemSelected(item)
    }
}
