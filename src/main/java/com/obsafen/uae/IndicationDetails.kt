package com.obsafen.uae

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ListView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.obsafen.common.SendScreenEvent
import com.obsafen.uae.db.DataAdapter
import com.obsafen.uae.db.IndicationHolder
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

import layout.IndicationArticleAdapter

class IndicationDetails : AppCompatActivity() {
    private var dataAdapter: DataAdapter? = null
    private var articles: ArrayList<IndicationHolder>? = null
    private var from_2: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_indication_details)

        SendScreenEvent(Firebase.analytics, "Indication Details Screen")

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)

        val ind_n = intent.getStringExtra("ind_n")
        from_2 = intent.getStringExtra("from_2")
        supportActionBar!!.title = ind_n

        dataAdapter = DataAdapter(this)
        dataAdapter!!.open()
        articles = dataAdapter!!.GET_INDICATION_ARTICLE(dataAdapter!!.GET_INDICATION_ARTICLE_ID(ind_n))
        dataAdapter!!.close()

        findViewById<ListView>(R.id.article_list).adapter = IndicationArticleAdapter(this, articles!!)
    }

    // GenericDrugDetails finishes itself when it opens an indication, so going back starts it again
    override fun onBackPressed() {
        if (from_2 == "g_details") {
            startActivity(Intent(this, GenericDrugDetails::class.java).putExtras(intent))
            overridePendingTransition(R.anim.left_in, R.anim.left_out)
        }
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        onBackPressed()
        return true
    }
}
