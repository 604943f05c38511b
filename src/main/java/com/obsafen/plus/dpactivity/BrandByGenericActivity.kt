/*
 * Shows the brands recorded for one generic drug, which the launching intent's "generic_id" extra
 * identifies, and lets the user narrow them by company name. Each onResume rebuilds the search
 * view and reruns the last query. An empty query lists every brand of the generic, while a
 * non-empty one lists matching companies. When this activity receives a chosen company through
 * companyPosition, it lists only that company's brands. Every lookup opens the DatabaseAdapter,
 * reads, binds an adapter and closes it again. The "generic_id", "type" and, for the details link,
 * "generic_name" extras are read with !!, so they must be present.
 */
package com.obsafen.plus.dpactivity

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import com.obsafen.common.SendScreenEvent
import com.obsafen.plus.dpadapter.DPBrandAdapter
import com.obsafen.plus.dpadapter.DPCompanyAdapter
import com.obsafen.plus.dpdatabase.DPBrandList
import com.obsafen.plus.dpinterfaces.ShowBrandByCompany
import com.obsafen.plus.utils.backWork
import com.obsafen.plus.utils.changeBarColor
import com.obsafen.plus.utils.forWard
import com.obsafen.plus.utils.searchViewMaxWidth
import com.obsafen.uae.R
import com.obsafen.uae.db.DatabaseAdapter
import com.obsafen.uae.db.IdName
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import kotlinx.android.synthetic.main.activity_brand_by_generic.*

class BrandByGenericActivity : AppCompatActivity(), ShowBrandByCompany {

    // Replaced on every lookup; never appended to.
    var blist: ArrayList<DPBrandList> = ArrayList()
    var companyArray: ArrayList<IdName> = ArrayList()
    // Starts empty, so the first onResume shows the full brand list. It keeps the last typed text
    // so that resuming repeats that search.
    var companyQuery: String? = ""
    val dbAdapter = DatabaseAdapter(this)
    internal var intent: Intent? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_brand_by_generic)
        SendScreenEvent(Firebase.analytics, "Simple Brand Screen")
        changeBarColor(this)
        intent = getIntent()
        initToolbar()
    }

    override fun onResume() {
        super.onResume()
        initComanySearchView()
        initCompanySearch(companyQuery)
    }

    private fun initComanySearchView() {
        searchViewMaxWidth(companySearch)
        // Expanding shows the field without a tap, and clearing focus afterwards keeps the
        // keyboard from opening at once.
        companySearch.onActionViewExpanded()
        companySearch.clearFocus()
        companySearch.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                companyQuery = query
                initCompanySearch(companyQuery)
                return false
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                companyQuery = newText
                initCompanySearch(companyQuery)
                return false
            }
        })
    }

    private fun initCompanySearch(companyName: String?) {
        // Null and empty are treated alike: the company list is hidden and all brands of the
        // generic are shown.
        if (companyName.isNullOrEmpty()) {
            company_lisview.visibility = View.GONE
            showBrandByGeneric()
        } else {
            dbAdapter.open()
            companyArray = dbAdapter.getCompanyName(
                intent!!.getStringExtra("generic_id")!!,
                companyName
            )
            // With no matching company, both containers are hidden and the brand list keeps
            // whatever it last showed.
            company_lisview.visibility =
                if (companyArray.size > 0) View.VISIBLE else View.GONE
            cardView.visibility = if (companyArray.size > 0) View.VISIBLE else View.GONE
            company_list.adapter = DPCompanyAdapter(this, companyArray, this)
            dbAdapter.close()
        }

    }

    private fun showBrandByCompany(companyName: String) {
        dbAdapter.open()
        blist = dbAdapter.getDrugsByBrandForCompanyDP(
            intent!!.getStringExtra("generic_id")!!,
            companyName
        )
        // When the company has no brands, a link to the generic's details is offered instead.
        only_details_view.visibility = if (blist.size == 0) View.VISIBLE else View.GONE
        only_details_view.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val bundle =
                    hashMapOf<String, String>("generic_name" to intent!!.getStringExtra("generic_name")!!)
                bundle["generic_id"] = intent!!.getStringExtra("generic_id")!!
                // Only this path tags the details screen with an origin. The generic-wide link in
                // showBrandByGeneric omits it.
                bundle["from"] = "r-generic"
                forWard(this@BrandByGenericActivity, DPGenericDetailsActivity(), bundle, false)
            }
        })
        brandList.adapter =
            DPBrandAdapter(this, blist, intent!!.getStringExtra("type")!!, companyName)
        brandList.setHasFixedSize(true)
        dbAdapter.close()

    }


    private fun showBrandByGeneric() {
        dbAdapter.open()
        blist = dbAdapter.getDrugsByGenricIdDP(intent!!.getStringExtra("generic_id")!!)
        only_details_view.visibility = if (blist.size == 0) View.VISIBLE else View.GONE
        // Unlike the company path, this path also toggles the card: it is hidden when the generic
        // has no brands.
        cardView.visibility = if (blist.size == 0) View.GONE else View.VISIBLE
        only_details_view.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val bundle =
                    hashMapOf<String, String>("generic_name" to intent!!.getStringExtra("generic_name")!!)
                bundle["generic_id"] = intent!!.getStringExtra("generic_id")!!
                forWard(this@BrandByGenericActivity, DPGenericDetailsActivity(), bundle, false)
            }
        })
        brandList.adapter =
            DPBrandAdapter(this, blist, intent!!.getStringExtra("type")!!, "")
        brandList.setHasFixedSize(true)
        dbAdapter.close()

    }


    private fun initToolbar() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbarCustom))
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.title = "Brands of : " + intent!!.getStringExtra("generic_name")
    }

    override fun onBackPressed() {
        // The shared back handling runs before the default back behavior.
        backWork(this, null, null, true)
        super.onBackPressed()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Runs for any menu item, not only the home/up arrow.
        backWork(this, null, null, true)
        return super.onOptionsItemSelected(item)
    }

    // This activity is handed to DPCompanyAdapter as this listener.
    override fun companyPosition(companyName: String) {
        companySearch.setQuery(companyName, false)
        // Setting the query text fires onQueryTextChange, which reruns the company search and may
        // show the list again. Hiding it afterwards keeps the list closed once a company is
        // picked.
        company_lisview.visibility = View.GONE
        showBrandByCompany(companyName)
    }
}
