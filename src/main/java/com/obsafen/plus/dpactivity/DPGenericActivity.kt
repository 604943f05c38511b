package com.obsafen.plus.dpactivity

import android.content.Intent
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

/** Generics of a therapeutic class (therapitic_id, therapitic_name) or of an indication (indication_id, indication_name). */
class DPGenericActivity : AppCompatActivity() {
    var dbAdapter: DatabaseAdapter = DatabaseAdapter(this)
    internal var intent: Intent? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dpdrug_by_generic)

        SendScreenEvent(Firebase.analytics, "Generic of Theraputic Screen")

        changeBarColor(this)
        intent = getIntent()
        initToolbar()
    }

    override fun onResume() {
        super.onResume()
        initRecycler()
    }

    private fun initRecycler() {
        val therapiticId = intent!!.getStringExtra("therapitic_id")
        dbAdapter.open()
        val recycler: IndexFastScrollRecyclerView = findViewById(R.id.recycler_generic)
        recycler.adapter = DPGenericAdapter(this,
            if (!therapiticId.isNullOrEmpty()) dbAdapter.getAllGeneric(therapiticId)
            else dbAdapter.getGenericByIndicationId(intent!!.getStringExtra("indication_id")!!), "")
        dbAdapter.close()
    }

    private fun initToolbar() {
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.title = "Generics of " +
                (intent!!.getStringExtra("therapitic_name") ?: intent!!.getStringExtra("indication_name"))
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
