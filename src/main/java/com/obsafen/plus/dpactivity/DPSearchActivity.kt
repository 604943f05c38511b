/*
 * Runs a drug search screen over a local database with four tabs: brand, generic, indication and
 * herbal. The chosen tab lives in tabPosition, seeded in onCreate from the "tab_position" extra,
 * and changeTabItemColor restyles all tabs, sets the hint and empty text, then reruns searchResult
 * with the kept query. Each query change or submit stores the text in searchQuery and calls
 * searchResult, which opens dbAdapter, picks a query and adapter for the tab, shows either the
 * list or the empty state, and closes dbAdapter. Listeners and tab styling are attached in
 * onResume, after onCreate has set tabPosition. Back and toolbar selection store search tab 1 and
 * call backWork with a DPHomeActivity.
 */
package com.obsafen.plus.dpactivity

import android.content.Intent
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.obsafen.common.SendScreenEvent
import com.obsafen.plus.dpadapter.DPBrandAdapter
import com.obsafen.plus.dpadapter.DPGenericAdapter
import com.obsafen.plus.dpadapter.DPHerbalListAdapter
import com.obsafen.plus.dpadapter.DPIndicationAdapter
import com.obsafen.plus.utils.DPPrefManager
import com.obsafen.plus.utils.backWork
import com.obsafen.plus.utils.changeBarColor
import com.obsafen.plus.utils.forWard
import com.obsafen.plus.utils.searchViewMaxWidth
import com.obsafen.uae.R
import com.obsafen.uae.db.DatabaseAdapter
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

import java.util.HashMap

class DPSearchActivity : AppCompatActivity() {
    /**
     * Holds the launching intent; it is assigned in onCreate and read only there to get the
     * starting tab.
     */
    internal var intent: Intent? = null
    lateinit var prefManager: DPPrefManager
    /**
     * Tab codes are 1 brand, 2 generic, 3 indication, 4 herbal; the value set here is replaced in
     * onCreate and again by every changeTabItemColor call.
     */
    var tabPosition = 1
    /**
     * Kept across tab switches and resumes so the same text is searched again under the new tab.
     */
    var searchQuery = ""
    /**
     * Reused for every history click, so the "history_position" key is overwritten each time
     * rather than added.
     */
    var map = HashMap<String, String>()
    /**
     * Built at field initialisation with this activity as context; searchResult opens and closes
     * it around each single query.
     */
    var dbAdapter = DatabaseAdapter(this)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dpsearch)
        SendScreenEvent(Firebase.analytics,"Search Screen")
        SendScreenEvent(Firebase.analytics,"Brand Search Screen")
        prefManager = DPPrefManager(this)
        changeBarColor(this)
        initToolbar()
        intent = getIntent()
        // A missing or empty extra gives "1", so brand is the default; "3" gives 3. A non-numeric
        // extra would make toInt throw NumberFormatException.
        tabPosition = if (intent!!.getStringExtra("tab_position").isNullOrEmpty()) {
            "1"
        } else {
            intent!!.getStringExtra("tab_position")!!
        }.toInt()
    }

    private fun initSearchView(){
        searchViewMaxWidth(findViewById(R.id.search))
        // Expands the search view so its text field shows at once; focus is taken only for a blank
        // query, so coming back with earlier text does not grab focus.
        findViewById<SearchView>(R.id.search).onActionViewExpanded()
        if (searchQuery.isBlank())
            findViewById<SearchView>(R.id.search).requestFocus()
        else
            findViewById<SearchView>(R.id.search).clearFocus()
    }

    private fun searchViewListen(){
        findViewById<SearchView>(R.id.search).setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                // Both callbacks store the text first so later tab changes can rerun it, and
                // return true to mark the event handled here.
                searchQuery=query!!
                searchResult(searchQuery)
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                searchQuery=newText!!
                searchResult(searchQuery)
                return true
            }
        })
    }


    override fun onResume() {
        super.onResume()
        // The order matters: changeTabItemColor runs after the search view and listener are set,
        // and it calls searchResult, so on each resume the list is rebuilt for the current tab and
        // query.
        initSearchView()
        searchViewListen()
        changeTabItemColor(tabPosition)
        initTabListener()
        initHistoryListener()
    }

    private fun initHistoryListener() {
        findViewById<ImageView?>(R.id.history).setOnClickListener {
            // Passes the current tab as a string, e.g. tab 3 gives "3", to the history screen
            // through forWard.
            map["history_position"] = tabPosition.toString()
            forWard((this), DPHistory(), map, false)
        }
    }

    private fun searchResult(value: String) {
        // Only the empty string takes this branch; the empty-state views keep whatever visibility
        // they had, and a text of spaces still runs a query.
        if (value.isEmpty()) {
            findViewById<RecyclerView>(R.id.items).visibility=GONE
        }
        else{
            findViewById<RecyclerView>(R.id.items).visibility=VISIBLE

            // The database must stay open until the adapter is built from the query result; it is
            // closed only after itemCount is read.
            dbAdapter.open()
            // Each tab picks its own query method and adapter; any tab value outside 1 to 4 falls
            // to the brand search.
            findViewById<RecyclerView>(R.id.items).adapter = when (tabPosition) {
                1 -> {
                    SendScreenEvent(Firebase.analytics,"Search Screen")
                    SendScreenEvent(Firebase.analytics,"Brand Search Screen")
                    DPBrandAdapter(this@DPSearchActivity,dbAdapter.SearchDrugForDP(value), "brand",value)
                }
                2 -> {
                    SendScreenEvent(Firebase.analytics,"Search Screen")
                    SendScreenEvent(Firebase.analytics,"Generic Search Screen")
                    DPGenericAdapter(this@DPSearchActivity,dbAdapter.SearchDrugsByGeneric(value), value)
                }
                3 -> {
                    SendScreenEvent(Firebase.analytics,"Search Screen")
                    SendScreenEvent(Firebase.analytics,"Indication Search Screen")
                    DPIndicationAdapter(
                        this@DPSearchActivity,
                        dbAdapter.SearchDrugsByIndication(value), value
                    )
                }
                4 -> {
                    SendScreenEvent(Firebase.analytics,"Search Screen")
                    SendScreenEvent(Firebase.analytics,"Herbal Search Screen")
                    DPHerbalListAdapter(
                        this@DPSearchActivity,
                        dbAdapter.SEARCH_HERBAL_BY_KEY(value), "herbal",value
                    )
                }
                else -> {
                    SendScreenEvent(Firebase.analytics,"Search Screen")
                    SendScreenEvent(Firebase.analytics,"Brand Search Screen")
                    DPBrandAdapter(this@DPSearchActivity,dbAdapter.SearchDrugForDP(value), "brand",value)
                }
            }
            findViewById<RecyclerView>(R.id.items) .setHasFixedSize(true)
            // A null adapter or zero items shows the animation and empty text instead of the list,
            // e.g. a query with no brand matches hides the list.
            if (findViewById<RecyclerView>(R.id.items).adapter != null && findViewById<RecyclerView>(
                    R.id.items
                ).adapter!!.itemCount > 0
            ) {
                findViewById<RecyclerView>(R.id.items).visibility = VISIBLE
                findViewById<LottieAnimationView>(R.id.empty_icon).visibility = GONE
                findViewById<TextView>(R.id.empty_text).visibility = GONE
            } else {
                findViewById<RecyclerView>(R.id.items).visibility = GONE
                findViewById<LottieAnimationView>(R.id.empty_icon).visibility = VISIBLE
                findViewById<TextView>(R.id.empty_text).visibility = VISIBLE
            }
            dbAdapter.close()
        }
    }

    private fun initTabListener() {

        findViewById<ConstraintLayout>(R.id.cons_brand).setOnClickListener {
            SendScreenEvent(Firebase.analytics,"Search Screen")
            SendScreenEvent(Firebase.analytics,"Brand Search Screen")
            changeTabItemColor(1)
        }

        findViewById<ConstraintLayout>(R.id.cons_generic).setOnClickListener {
            SendScreenEvent(Firebase.analytics,"Search Screen")
            SendScreenEvent(Firebase.analytics,"Generic Search Screen")
            changeTabItemColor(2)
        }
        findViewById<ConstraintLayout>(R.id.cons_indication).setOnClickListener {
            SendScreenEvent(Firebase.analytics,"Search Screen")
            SendScreenEvent(Firebase.analytics,"Indication Search Screen")
            changeTabItemColor(3)
        }
        findViewById<ConstraintLayout>(R.id.cons_herbal).setOnClickListener {
            SendScreenEvent(Firebase.analytics,"Search Screen")
            SendScreenEvent(Firebase.analytics,"Herbal Search Screen")
            changeTabItemColor(4)
        }
    }

    /**
     * tabPosition is set first because searchResult at the end reads it to choose the query for
     * the new tab.
     */
    private fun changeTabItemColor(tabId: Int) {
        tabPosition = tabId
        // A resource id of 0 clears the background, so only the chosen tab keeps the selected
        // colour.
        findViewById<ConstraintLayout>(R.id.cons_brand).setBackgroundResource(
            if (tabId == 1) R.color.tab_selected_color else 0)
        findViewById<ConstraintLayout>(R.id.cons_generic).setBackgroundResource(
            if (tabId == 2) R.color.tab_selected_color else 0)
        findViewById<ConstraintLayout>(R.id.cons_indication).setBackgroundResource(
            if (tabId == 3) R.color.tab_selected_color else 0)
        findViewById<ConstraintLayout>(R.id.cons_herbal).setBackgroundResource(
            if (tabId == 4) R.color.tab_selected_color else 0)

        findViewById<TextView>(R.id.tx_brand).typeface =
            if (tabId == 1) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        // From API 23 getColor takes a theme argument, passed as null; older versions use the
        // one-argument form. The chosen tab's text is white, the others use the inactive colour.
        findViewById<TextView>(R.id.tx_brand).setTextColor(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                resources.getColor(
                    if (tabId == 1) R.color.white else R.color.dp_inactive_text_color,
                    null)
            else
                resources.getColor(
                    if (tabId == 1) R.color.white else R.color.dp_inactive_text_color))
        findViewById<TextView>(R.id.tx_generic).typeface =
            if (tabId == 2) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        findViewById<TextView>(R.id.tx_generic).setTextColor(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                resources.getColor(
                    if (tabId == 2) R.color.white else R.color.dp_inactive_text_color,
                    null
                )
            else
                resources.getColor(
                    if (tabId == 2) R.color.white else R.color.dp_inactive_text_color))
        findViewById<TextView>(R.id.tx_indication).typeface =
            if (tabId == 3) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        findViewById<TextView>(R.id.tx_indication).setTextColor(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                resources.getColor(
                    if (tabId == 3) R.color.white else R.color.dp_inactive_text_color,
                    null
                )
            else
                resources.getColor(
                    if (tabId == 3) R.color.white else R.color.dp_inactive_text_color))
        findViewById<TextView>(R.id.tx_herbal).typeface =
            if (tabId == 4) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        findViewById<TextView>(R.id.tx_herbal).setTextColor(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                resources.getColor(
                    if (tabId == 4) R.color.white else R.color.dp_inactive_text_color,
                    null
                )
            else
                resources.getColor(
                    if (tabId == 4) R.color.white else R.color.dp_inactive_text_color))

        // Each tab swaps between a white icon when selected and a theme-coloured icon otherwise.
        findViewById<ImageView>(R.id.brand_image).setImageResource(
            if (tabId == 1) R.drawable.ic_search_by_brand_white else R.drawable.ic_search_by_brand_theme)
        findViewById<ImageView>(R.id.generic_image).setImageResource(
            if (tabId == 2) R.drawable.ic_generic_tab_white else R.drawable.ic_generic_tab)
        findViewById<ImageView>(R.id.indication_image).setImageResource(
            if (tabId == 3) R.drawable.ic_investigation_white else R.drawable.ic_investigation)
        findViewById<ImageView>(R.id.herbal_image).setImageResource(
            if (tabId == 4) R.drawable.ic_leaf_path_white else R.drawable.ic_leaf_path_theme)
        findViewById<SearchView>(R.id.search).setQueryHint(
            when (tabId) {
                1 -> "search by brand...."
                2 -> "search by generic..."
                3 -> "search by indication..."
                else -> "search by herbal..."
            })
        // Builds the empty-state message, e.g. tab 2 gives "Generic search list is empty"; any id
        // other than 1 to 3 reads as Herbal.
        val listName = when (tabId) {
            1 -> "Brand"
            2 -> "Generic"
            3 -> "Indication"
            else -> "Herbal"
        }
        findViewById<TextView>(R.id.empty_text).text =listName+" search list is empty"

        // Reruns the kept query so switching tabs updates the results without retyping.
        searchResult(searchQuery)
    }

    private fun initToolbar() {
        setSupportActionBar(findViewById(R.id.toolbar))
        // Shows the up arrow; its tap reaches onOptionsItemSelected, which handles it like back.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.title = "Search Drugs"
    }

    override fun onBackPressed() {
        // Stores search tab 1 before leaving, then calls backWork before the default back handling
        // finishes this screen.
        prefManager.setSEARCH_TAB_POSITION(1)
        backWork(this, DPHomeActivity(), null, true)
        super.onBackPressed()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Runs for any menu item, not only the up arrow, storing tab 1 and calling backWork before
        // the default handling.
        prefManager.setSEARCH_TAB_POSITION(1)
        backWork(this, DPHomeActivity(), null, true)
        return super.onOptionsItemSelected(item)
    }

}
