/*
 * Shows a job list screen: onCreate logs a screen event, colours the bars, sets up the toolbar and
 * fills a RecyclerView with jobs from DatabaseAdapter.getJob, using the stored occupation and the
 * current time. Both the Up button and Back call backWork toward DPHomeActivity.
 */
package com.obsafen.plus.dpactivity

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.obsafen.common.SendScreenEvent
import com.obsafen.plus.dpadapter.DPJobAdapter
import com.obsafen.plus.utils.backWork
import com.obsafen.plus.utils.changeBarColor
import com.obsafen.plus.utils.getCurrentTime
import com.obsafen.uae.PrefManager
import com.obsafen.uae.R
import com.obsafen.uae.db.DatabaseAdapter
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

class DPJobActivity : AppCompatActivity() {

    lateinit var prefManager: PrefManager
    /**
     * The adapter is built when the activity object is created, before onCreate; initListItem
     * opens it only around the single query.
     */
    var dbAdapter = DatabaseAdapter(this)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dpjob)
        SendScreenEvent(Firebase.analytics, "Job List Screen")
        changeBarColor(this)

        // prefManager must be set before initListItem, which reads occupation from it.
        prefManager = PrefManager(this)
        initToolbar()
        initListItem()
    }

    private fun initListItem() {
        dbAdapter.open()
        // With no stored occupation, no adapter is set and the list stays empty; this check is
        // what makes the !! below hold.
        if (!prefManager.occupation.isNullOrEmpty()){
            findViewById<RecyclerView>(R.id.job_recycler).adapter = DPJobAdapter(this,dbAdapter.getJob(prefManager.occupation!!,getCurrentTime()))
        }
        dbAdapter.close()
    }

    private fun initToolbar() {
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.title = "Job"
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every menu item, not only Up, goes through backWork before the default handling.
        backWork(this,DPHomeActivity(),null,true)
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // backWork runs first, then the default back handling.
        backWork(this,DPHomeActivity(),null,true)
        super.onBackPressed()
    }

}
