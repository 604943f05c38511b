/*
 * Lists all indications from DatabaseAdapter in a fast-scroll list titled "Drug by indication".
 * onCreate sets the layout, sends the screen event once and builds the toolbar. onResume opens the
 * database, sets a new DPIndicationAdapter over allIndication and closes the database again. Back
 * and up both call backWork toward DPHomeActivity, then run the default handling.
 */
package com.obsafen.plus.dpactivity

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.obsafen.common.SendScreenEvent
import com.obsafen.plus.dpadapter.DPIndicationAdapter
import com.obsafen.plus.utils.backWork
import com.obsafen.plus.utils.changeBarColor
import com.obsafen.uae.R
import com.obsafen.uae.db.DatabaseAdapter
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import `in`.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView

class DPDrugByIndication : AppCompatActivity() {
    var dpAdapter: DatabaseAdapter = DatabaseAdapter(this)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dpdrug_by_indication)

        SendScreenEvent(Firebase.analytics,"Indication List Screen")

        changeBarColor(this)
        initToolbar()
    }

    override fun onResume() {
        super.onResume()
        // Opening must come before allIndication is read; closing waits until the adapter holds
        // the result.
        dpAdapter.open()
        val recycler: IndexFastScrollRecyclerView = findViewById(R.id.recycler_indication)
        recycler.adapter = DPIndicationAdapter(this,dpAdapter.allIndication,"")
        dpAdapter.close()
    }

    private fun initToolbar() {
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setTitle("Drug by indication")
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
