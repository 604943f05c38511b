/*
 * Lists all generic entries from DatabaseAdapter in a fast-scroll list under a fixed toolbar
 * title, and sends a screen event once per creation. The list is rebuilt on each resume: the
 * database is opened before the query and closed after the adapter is set. Back and up both call
 * backWork toward DPHomeActivity before the default handling.
 */
package com.obsafen.plus.dpactivity

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.obsafen.common.SendScreenEvent
import com.obsafen.plus.dpadapter.DPGenericAdapter
import com.obsafen.plus.utils.backWork
import com.obsafen.plus.utils.changeBarColor
import com.obsafen.uae.R
import com.obsafen.uae.db.DatabaseAdapter
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import `in`.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView

class DPDrugByGenericActivity : AppCompatActivity() {
    var dbAdapter: DatabaseAdapter = DatabaseAdapter(this)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dpdrug_by_generic)

        // Sent from onCreate, so coming back to an existing instance does not send it again.
        SendScreenEvent(Firebase.analytics,"Generic of Theraputic Screen")

        changeBarColor(this)
        initToolbar()
    }

    override fun onResume() {
        super.onResume()
        // Rebuilding here refreshes the list each time the screen returns to the foreground.
        initRecycler()
    }

    private fun initRecycler() {

        // Must be opened before allGeneric is read; it is closed once the adapter holds the
        // result.
        dbAdapter.open()
        val recycler:IndexFastScrollRecyclerView
        recycler = findViewById(R.id.recycler_generic)
        recycler.adapter = DPGenericAdapter(this, dbAdapter.allGeneric,"")
        dbAdapter.close()
    }

    private fun initToolbar() {
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setTitle("Drug by generic")
    }

    override fun onBackPressed() {
        backWork(this, DPHomeActivity(), null, true)
        super.onBackPressed()
    }

    /**
     * Every menu item, including the up arrow, takes the same path as back.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        backWork(this, DPHomeActivity(), null, true)
        return super.onOptionsItemSelected(item)
    }
}
