package com.obsafen.plus.dpactivity

import android.os.Bundle
import android.view.MenuItem
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import com.obsafen.common.FAVORITE_INVESTIGATION_LOCATOR_SCREEN
import com.obsafen.common.INVESTIGATION_LOCATOR_LIST_SCREEN
import com.obsafen.common.SendScreenEvent
import com.obsafen.plus.dpadapter.DPInvestigationLocatorListAdapter
import com.obsafen.plus.dpdatabase.DPGETQUERY
import com.obsafen.plus.utils.changeBarColor
import com.obsafen.plus.utils.searchViewMaxWidth
import com.obsafen.uae.R
import com.obsafen.uae.db.DataAdapter
import com.obsafen.uae.db.InvestigationDataHolder
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import `in`.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView

class DPInvestigationLocatorListActivity : AppCompatActivity() {
    var dataAdapter = DataAdapter(this)
    var getQuery = DPGETQUERY(this)
    var isFav = false
    var searchQuery = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dpinvestigation_locator_list)
        changeBarColor(this)
        initToolbar()
        searchViewMaxWidth(findViewById(R.id.search))
        findViewById<SearchView>(R.id.search).setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                searchQuery = query ?: ""
                showList()
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                searchQuery = newText ?: ""
                showList()
                return true
            }
        })
        findViewById<TextView>(R.id.all_tab).setOnClickListener {
            isFav = false
            showList()
        }
        findViewById<TextView>(R.id.favorite_tab).setOnClickListener {
            isFav = true
            showList()
        }
    }

    override fun onResume() {
        super.onResume()
        showList()
    }

    private fun showList() {
        SendScreenEvent(Firebase.analytics, if (isFav) FAVORITE_INVESTIGATION_LOCATOR_SCREEN else INVESTIGATION_LOCATOR_LIST_SCREEN)
        findViewById<TextView>(R.id.all_tab).setBackgroundResource(if (isFav) 0 else R.drawable.dp_selected_tab_bg)
        findViewById<TextView>(R.id.favorite_tab).setBackgroundResource(if (isFav) R.drawable.dp_selected_tab_bg else 0)
        val investigations: ArrayList<InvestigationDataHolder>
        if (isFav) {
            getQuery.openInternal()
            investigations = ArrayList(getQuery.getFavoriteInvestigations().filter { it.name!!.startsWith(searchQuery, true) })
            getQuery.closeInternal()
        } else {
            dataAdapter.open()
            investigations = dataAdapter.GET_INVESTIGATION_LIST(searchQuery)
            dataAdapter.close()
        }
        findViewById<IndexFastScrollRecyclerView>(R.id.recycler).adapter = DPInvestigationLocatorListAdapter(this, investigations, isFav)
    }

    private fun initToolbar() {
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.title = "Investigation Locator"
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        finish()
        return super.onOptionsItemSelected(item)
    }
}
