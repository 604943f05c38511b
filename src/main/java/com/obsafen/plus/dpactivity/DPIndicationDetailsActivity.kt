package com.obsafen.plus.dpactivity

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.obsafen.common.SendScreenEvent
import com.obsafen.plus.utils.backWork
import com.obsafen.plus.utils.changeBarColor
import com.obsafen.uae.R
import com.obsafen.uae.db.DataAdapter
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import layout.IndicationArticleAdapter

/** The article of an indication, by its name (ind_in). */
class DPIndicationDetailsActivity : AppCompatActivity() {
    val dataAdapter = DataAdapter(this)
    internal var intent: Intent? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dpindication_details)
        SendScreenEvent(Firebase.analytics, "Indication Details Screen")
        changeBarColor(this)
        intent = getIntent()
        initToolbar()

        dataAdapter.open()
        val article = dataAdapter.GET_INDICATION_ARTICLE(dataAdapter.GET_INDICATION_ARTICLE_ID(intent!!.getStringExtra("ind_in")))
        dataAdapter.close()
        findViewById<ListView>(R.id.indication_article).adapter = IndicationArticleAdapter(this, article)
    }

    private fun initToolbar() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.title = intent!!.getStringExtra("ind_in")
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
