package com.obsafen.plus.dpactivity

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.ExpandableListView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.obsafen.common.SendScreenEvent
import com.obsafen.plus.dpadapter.DPBrandExpandableList
import com.obsafen.plus.dpinterfaces.BrandParentPosition
import com.obsafen.plus.utils.backWork
import com.obsafen.plus.utils.changeBarColor
import com.obsafen.uae.R
import com.obsafen.uae.db.DatabaseAdapter
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

/** The monograph of a generic (generic_id, generic_name): the sections of the brand details without pack size and price. */
class DPGenericDetailsActivity : AppCompatActivity(), BrandParentPosition {
    var details = arrayOf("Indications",
        "Adult dose",
        "Child dose",
        "Renal dose",
        "Administration",
        "Contraindications",
        "Side effects",
        "Precautions & warnings",
        "Pregnancy & Lactation",
        "Therapeutic Class",
        "Mode of Action",
        "Interaction")
    var dbAdapter: DatabaseAdapter = DatabaseAdapter(this)
    internal var intent: Intent? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dpgeneric_details)
        SendScreenEvent(Firebase.analytics, "Generic Details Screen")
        changeBarColor(this)
        intent = getIntent()
        initToolbar()
        initDetailsValue()
    }

    private fun initDetailsValue() {
        val genericId = intent!!.getStringExtra("generic_id")!!
        dbAdapter.open()
        val drugs = dbAdapter.getDrugsDetailsByGenericId(genericId)
        val tClass = dbAdapter.getTherapeuticClassByGenericId(genericId)
        dbAdapter.close()
        findViewById<ExpandableListView>(R.id.expandableListView)
            .setAdapter(DPBrandExpandableList(this, details, drugs, tClass, " ", " ", this))
    }

    private fun initToolbar() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.title = intent!!.getStringExtra("generic_name")
    }

    override fun onBackPressed() {
        backWork(this, null, null, true)
        super.onBackPressed()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        backWork(this, null, null, true)
        return super.onOptionsItemSelected(item)
    }

    // the brand details count opened sections for analytics; this screen sends none
    override fun position(parentPosition: Int) {}
}
