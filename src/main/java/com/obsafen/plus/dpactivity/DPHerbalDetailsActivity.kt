/*
 * Shows the details of one herbal brand, chosen by the "brand_id" intent extra, and records which
 * detail sections the user opened. Each onResume reloads the brand from the database, fills the
 * header views, builds the expandable list of sections and sets up the favorite button. The
 * activity is handed to the list adapter as its BrandParentPosition, so position() can mark
 * sections as opened in groupExpanded. onPause turns those marks into JSON-style strings and sends
 * them with SendAnalytics. Back navigation goes to DPHomeActivity when the screen was opened from
 * "r-fav"; otherwise the activity finishes.
 */
package com.obsafen.plus.dpactivity

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.obsafen.common.SendScreenEvent
import com.obsafen.plus.dpadapter.DPHerbalExpandableListAdapter
import com.obsafen.plus.dpdatabase.DPDELETEQUERY
import com.obsafen.plus.dpdatabase.DPGETQUERY
import com.obsafen.plus.dpdatabase.DPInsertQuery
import com.obsafen.plus.dpinterfaces.BrandParentPosition
import com.obsafen.plus.models.checkHerbalFavorite
import com.obsafen.plus.models.initHerbalFavoriteButtonListener
import com.obsafen.plus.utils.backWork
import com.obsafen.plus.utils.changeBarColor
import com.obsafen.uae.PrefManager
import com.obsafen.uae.R
import com.obsafen.uae.db.DatabaseAdapter
import com.obsafen.uae.db.HerbalValue
import com.obsafen.uae.globalsection.SendAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

class DPHerbalDetailsActivity : AppCompatActivity(), BrandParentPosition {

    lateinit var mimsPref: PrefManager
    internal var intent: Intent? = null
    /**
     * The order of these ten section titles matters: groupExpanded is indexed in parallel with it,
     * and onPause puts the first seven into one analytics object and the last three into another.
     */
    var details = arrayOf("Indications", "Dosage & Administration",
        "Description", "Contraindications", "Side effects", "Pregnancy & Lactation",
        "Therapeutic Class", "Mode of Action", "Interaction", "Pack size & Price")
    var t_class: MutableList<String> = ArrayList()
    /**
     * One 0/1 flag per section, meaning not opened or opened. The argument only sets capacity, so
     * the list stays empty until initExpandListCount fills it.
     */
    private var groupExpanded = ArrayList<Int>(details.size)
    private var herbalValue = ArrayList<HerbalValue>()
    val getQuery = DPGETQUERY(this)
    val dpDeleteQuery: DPDELETEQUERY = DPDELETEQUERY(this)
    val insertQuery: DPInsertQuery = DPInsertQuery(this)
    var dbAdapter: DatabaseAdapter =  DatabaseAdapter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dpherbal_details)
        SendScreenEvent(Firebase.analytics, "Herbal Details Screen")
        changeBarColor(this)
        intent = getIntent()
        mimsPref = PrefManager(this)
    }

    override fun onResume() {
        super.onResume()

        // Order matters: initExpandListCount runs before the adapter can report positions, and
        // initValues must fill herbalValue before initExpandableListValues reads herbalValue[0].
        initToolbar()
        initExpandListCount()
        initValues()
        initExpandableListValues()

        val fab: ImageView = findViewById(R.id.favorite_herbal)
        // The "brand_id" extra must be present, because the !! throws when it is missing.
        val isAddedToFav = checkHerbalFavorite(getQuery, intent!!.getStringExtra("brand_id")!!)
        fab.setImageResource(
            if (isAddedToFav) R.drawable.ic_dp_fab else R.drawable.ic_not_favorite
        )
        initHerbalFavoriteButtonListener(this, getQuery, dpDeleteQuery, insertQuery, intent!!.getStringExtra("brand_id")!!)
    }

    private fun initExpandableListValues() {
        val listView: ExpandableListView =findViewById(R.id.expandableListView)
        // Pack size and price come from the first row. Each falls back to a single space when it
        // is null or blank.
        listView.setAdapter(
            DPHerbalExpandableListAdapter(
                this,
                details,
                herbalValue,
                if (herbalValue[0].packSize.isNullOrBlank()) {
                    " "
                } else {
                    herbalValue[0].packSize!!
                },
                if (herbalValue[0].price.isNullOrBlank()) {
                    " "
                } else {
                    herbalValue[0].price!!
                },
                this
            )
        )

        //when group is expanded, collapse the previously expanded one
        listView.setOnGroupExpandListener(object : ExpandableListView.OnGroupExpandListener {
            // Holds the last expanded group, starting at -1 for none, so that only one section
            // stays open at a time.
            var previousGroup: Int = -1
            override fun onGroupExpand(groupPosition: Int) {
                if (groupPosition != previousGroup) {
                    val listView: ExpandableListView = findViewById(R.id.expandableListView)
                    listView.collapseGroup(previousGroup)
                }
                previousGroup = groupPosition
            }
        })
    }

    //This method take herbal value from db and set value at herbal object by brand id
    private fun initValues() {

        //Database Initialize

        dbAdapter.open()
        // Replaces herbalValue with the rows for this brand. Every later herbalValue[0] access,
        // here and in onPause, throws if the query returns no rows.
        herbalValue =  dbAdapter.HERBAL_DETAILS_BY_BRAND_ID(intent!!.getStringExtra("brand_id")!!)
        dbAdapter.close()

        //Initialize header information
        val tvBrandName: TextView = findViewById(R.id.tvName)
        tvBrandName.text = herbalValue[0].brandName
        val tvGeneric: TextView = findViewById(R.id.tvStrength)
        tvGeneric.text = herbalValue[0].strength
        val tvCompany: TextView = findViewById(R.id.tvForm)
        tvCompany.text = herbalValue[0].form
        val tvGroup: TextView = findViewById(R.id.tvGeneric)
        tvGroup.text = herbalValue[0].genericName
        val tvSku: TextView = findViewById(R.id.tvCompany)
        tvSku.text = herbalValue[0].companyName
    }

    //Initialize expandable list numbers of count
    private fun initExpandListCount() {
        // Clearing and refilling with zeros makes each resume start with all ten sections
        // unopened, so onPause reports only what was opened during this visit.
        groupExpanded.clear()
        for (i in details.indices) {
            groupExpanded.add(0)
        }
    }

    //initialize toolbar activity
    private fun initToolbar() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        val actionBar = supportActionBar!!
        actionBar.setDisplayHomeAsUpEnabled(true)
        actionBar.setDisplayShowHomeEnabled(true)
        actionBar.title = intent!!.getStringExtra("brand_name")
    }

    override fun onPause() {
        super.onPause()
        var AnalyticResponse = ""
        var Description = ""
        // Starts at 1 and adds each flag, so any value above 1 means at least one section was
        // opened.
        var descriptionCount = 1
        for (i in groupExpanded.indices) {
            // Indices 0–6 go to AnalyticResponse and 7–9 to Description. For example, "Pack size &
            // Price" becomes "pack_size_&_price":0 or :1.
            if (i < 7) {
                AnalyticResponse += "\"" + details[i].replace(" ", "_").lowercase() + "\":" + groupExpanded[i] + ","
            } else {
                Description += "\"" + details[i].replace(" ", "_").lowercase() + "\":" + groupExpanded[i] + ","
            }
            descriptionCount += groupExpanded[i]
        }

        // For example, opening Indications and Interaction gives 1+1+1 = 3, which yields
        // "Detailed"; opening nothing leaves 1, which yields "Picked".
        val Choice = if (descriptionCount > 1) "Detailed" else "Picked"
        val Property = "{\"analytics_version\":" + "\"" + resources.getString(R.string.analytic_version) + "\", \"page_name\":\"Herbal Details\"}"
        val AorI = herbalValue[0].genericName!!
        val Details = "{\"brand_name\":\"" + herbalValue[0].brandName + "\",\"company_name\":\"" +herbalValue[0].companyName + "\",\"form\":\"" +
                herbalValue[0].form + "\",\"strength\":\"" + herbalValue[0].strength + "\"}"
        val CallerInfo = "{" + "\"name\":\"" + mimsPref.name + "\"," + "\"speciality\":\"" + mimsPref.specialty + "\",\"occupation\":\"" + mimsPref.occupation + "\",\"email\":\"" + mimsPref.email + "\",\"phone\":\"" + mimsPref.phone + "\"," +
                "\"thana\":\"" + mimsPref.THANA_NAME + "\"," + "\"district\":\"" + mimsPref.DISTRICT_NAME + "\"}"

        // Removes the trailing comma. This relies on each string having at least one entry, which
        // the fixed seven/three split of details guarantees.
        AnalyticResponse = AnalyticResponse.substring(0, AnalyticResponse.length - 1)
        AnalyticResponse = "{$AnalyticResponse}"

        Description = Description.substring(0, Description.length - 1)
        // Closes the second object by adding the "from" extra as root and the Detailed/Picked
        // choice.
        Description = "{$Description,\"root\":\"" + intent!!.getStringExtra("from") + "\",\"picked\":\"" + Choice + "\"}"
        SendAnalytics(Property,AorI,Details,CallerInfo,AnalyticResponse,Description,"HD")
    }

    //when back button is pressed
    override fun onBackPressed() {

        // Coming from "r-fav" hands navigation to backWork with DPHomeActivity; otherwise the
        // activity finishes. In both cases super.onBackPressed still runs afterwards.
        if (intent!!.getStringExtra("from") == "r-fav") {
            backWork(this, DPHomeActivity(), null, true)
        } else {
            finish()
        }
        super.onBackPressed()
    }

    //when click on back button from toolbar
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // Uses the same routing as onBackPressed for any menu item, not only the home/up button.
        if (intent!!.getStringExtra("from") == "r-fav") {
            backWork(this, DPHomeActivity(), null, true)
        } else {
            finish()
        }

        return super.onOptionsItemSelected(item)
    }

    override fun position(parentPosition: Int) {
        // Sets the flag to 1 rather than adding to it, so repeated expansions of the same section
        // count once.
        groupExpanded[parentPosition] = 1
    }
}
