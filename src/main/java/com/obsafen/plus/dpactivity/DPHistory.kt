package com.obsafen.plus.dpactivity

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.obsafen.common.SendScreenEvent
import com.obsafen.plus.dpadapter.DPBrandAdapter
import com.obsafen.plus.dpadapter.DPGenericAdapter
import com.obsafen.plus.dpadapter.DPHerbalListAdapter
import com.obsafen.plus.dpadapter.DPIndicationAdapter
import com.obsafen.plus.dpdatabase.DPGETQUERY
import com.obsafen.plus.utils.BRAND
import com.obsafen.plus.utils.GENERIC
import com.obsafen.plus.utils.HERBAL_BRAND
import com.obsafen.plus.utils.INDICATION
import com.obsafen.plus.utils.backWork
import com.obsafen.plus.utils.changeBarColor
import com.obsafen.uae.R
import com.obsafen.uae.db.DataAdapter
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import kotlinx.android.synthetic.main.activity_dphistory.*

/** The last 10 brands, generics, indications and herbals opened; history_position is the search tab (1 brand, 2 generic, 3 indication, 4 herbal). */
class DPHistory : AppCompatActivity() {
    val dataAdapter = DataAdapter(this)
    val getQuery = DPGETQUERY(this)
    var historyPosition = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dphistory)
        SendScreenEvent(Firebase.analytics, "History Screen")
        changeBarColor(this)
        initToolbar()
        historyPosition = intent.getStringExtra("history_position")?.toInt() ?: 1
        tx_brand.setOnClickListener { showHistory(1) }
        tx_generic.setOnClickListener { showHistory(2) }
        tx_indication.setOnClickListener { showHistory(3) }
        tx_herbal.setOnClickListener { showHistory(4) }
    }

    override fun onResume() {
        super.onResume()
        showHistory(historyPosition)
    }

    private fun showHistory(position: Int) {
        historyPosition = position
        tx_brand.setBackgroundResource(if (position == 1) R.color.tab_selected_color else 0)
        tx_generic.setBackgroundResource(if (position == 2) R.color.tab_selected_color else 0)
        tx_indication.setBackgroundResource(if (position == 3) R.color.tab_selected_color else 0)
        tx_herbal.setBackgroundResource(if (position == 4) R.color.tab_selected_color else 0)

        dataAdapter.open()
        val history = dataAdapter.selectFromHistoryByLimit(
            when (position) {
                2 -> GENERIC
                3 -> INDICATION
                4 -> HERBAL_BRAND
                else -> BRAND
            }, 10)
        dataAdapter.close()

        getQuery.openExternal()
        items.adapter = when (position) {
            2 -> DPGenericAdapter(this, getQuery.getDPHistoryGenericList(history), "")
            3 -> DPIndicationAdapter(this, getQuery.getDPHistoryIndicationList(history), "")
            4 -> DPHerbalListAdapter(this, getQuery.getDPHistoryHerbalList(history), "herbal", "")
            else -> DPBrandAdapter(this, getQuery.getDPHistoryBrandList(history), "brand", "")
        }
        getQuery.closeExternal()
        empty_text.visibility = if (items.adapter!!.itemCount > 0) View.GONE else View.VISIBLE
    }

    private fun initToolbar() {
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.title = "History"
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
