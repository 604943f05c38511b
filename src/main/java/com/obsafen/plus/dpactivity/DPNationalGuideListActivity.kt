package com.obsafen.plus.dpactivity

import android.os.Bundle
import android.view.MenuItem
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import com.obsafen.common.FAVORITE_NATIONAL_GUIDELINE_SCREEN
import com.obsafen.common.NATIONAL_GUIDELINE_LIST_SCREEN
import com.obsafen.common.SendScreenEvent
import com.obsafen.plus.dpadapter.DPGuideLineAdapter
import com.obsafen.plus.dpdatabase.DPGETQUERY
import com.obsafen.plus.utils.changeBarColor
import com.obsafen.plus.utils.searchViewMaxWidth
import com.obsafen.uae.R
import com.obsafen.uae.db.DataAdapter
import com.obsafen.uae.db.NationalDataHolder
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import `in`.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView

class DPNationalGuideListActivity : AppCompatActivity() {
    var dataAdapter = DataAdapter(this)
    var getQuery = DPGETQUERY(this)
    var isFav = false
    var searchQuery = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dpnational_guide_list)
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
        SendScreenEvent(Firebase.analytics, if (isFav) FAVORITE_NATIONAL_GUIDELINE_SCREEN else NATIONAL_GUIDELINE_LIST_SCREEN)
        findViewById<TextView>(R.id.all_tab).setBackgroundResource(if (isFav) 0 else R.drawable.dp_selected_tab_bg)
        findViewById<TextView>(R.id.favorite_tab).setBackgroundResource(if (isFav) R.drawable.dp_selected_tab_bg else 0)
        val guideLines: ArrayList<NationalDataHolder>
        if (isFav) {
            getQuery.openInternal()
            guideLines = ArrayList(getQuery.getFavoriteNationals().filter { it.guid_name!!.startsWith(searchQuery, true) })
            getQuery.closeInternal()
        } else {
            dataAdapter.open()
            guideLines = if (searchQuery.isEmpty()) dataAdapter.getNATIONAL_GUIDELINE()
            else dataAdapter.SEARCH_NATIONAL_GUIDELINE(searchQuery)
            dataAdapter.close()
        }
        findViewById<IndexFastScrollRecyclerView>(R.id.recycler).adapter = DPGuideLineAdapter(this, guideLines, isFav)
    }

    private fun initToolbar() {
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.title = "National Guidelines"
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        finish()
        return super.onOptionsItemSelected(item)
    }
}
