/*
 * Shows the detail screen for one drug brand, chosen by the "brand_id" intent extra. onCreate
 * loads the brand row, its generic's detail rows and therapeutic classes, fills the header views
 * and a thirteen-section expandable list, then wires the favourite, banner and sponsored helpers
 * and shows either a first-run spotlight or a popup. The list adapter reports each opened section
 * through position, which marks it in expandCounts. onPause turns those marks into analytics
 * strings. initBrandDetailsValue must run before initDetailsValue and the banner calls, because it
 * fills bDetails, drugs, t_class, price and packsize, which they read.
 */
package com.obsafen.plus.dpactivity

import android.content.ActivityNotFoundException
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.ExpandableListView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.obsafen.common.SendScreenEvent
import com.obsafen.plus.dpadapter.DPBrandExpandableList
import com.obsafen.plus.dpdatabase.DPDELETEQUERY
import com.obsafen.plus.dpdatabase.DPGETQUERY
import com.obsafen.plus.dpdatabase.DPInsertQuery
import com.obsafen.plus.dpinterfaces.BrandParentPosition
import com.obsafen.plus.models.checkFavorite
import com.obsafen.plus.models.initFavoriteButtonListener
import com.obsafen.plus.models.initListener
import com.obsafen.plus.models.showBottomBanner
import com.obsafen.plus.models.showFullPopup
import com.obsafen.plus.models.showSponsored
import com.obsafen.plus.utils.DPPrefManager
import com.obsafen.plus.utils.backWork
import com.obsafen.plus.utils.changeBarColor
import com.obsafen.uae.PrefManager
import com.obsafen.uae.R
import com.obsafen.uae.db.DataAdapter
import com.obsafen.uae.db.DatabaseAdapter
import com.obsafen.uae.db.Drugs
import com.obsafen.uae.db.PlusAddData
import com.obsafen.uae.db.Sponsor
import com.obsafen.uae.globalsection.SendAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.takusemba.spotlight.Spotlight

import eu.okatrych.rightsheet.RightSheetBehavior

import kotlinx.android.synthetic.main.activity_dpbrand_details.*

import java.util.ArrayList
import java.util.Objects

/**
 * Implements BrandParentPosition so the list adapter can call position when a section is opened.
 */
class DPBrandDetailsActivity : AppCompatActivity(),
    BrandParentPosition {
    
    val dataAdapter = DataAdapter(this)
    lateinit var prefManager: DPPrefManager
    
    /**
     * Group titles for the expandable list, in display order. The index of each title is also its
     * index in expandCounts and decides its analytics payload in onPause: 0–6 go to one payload
     * and 7–12 to the other. Index 9 is the section the therapeutic spotlight expands.
     */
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
        "Interaction",
        "Pack size & Price")
    /**
     * Copied from bDetails[0] in initBrandDetailsValue and passed to the list adapter, with blank
     * values replaced by a single space.
     */
    var price: String? = null
    var packsize: String? = null
    var drugs: ArrayList<Drugs> = ArrayList()
    var t_class: List<String> = ArrayList()
    var bDetails: ArrayList<Drugs> = ArrayList()
    /**
     * One entry per details title. Each starts at 0 and is set to 1 by position. It stays null
     * until initExpandListCount runs.
     */
    private var expandCounts: ArrayList<Int>? = null
    var bottomBanner: ArrayList<PlusAddData> = arrayListOf()
    var popupBanner: ArrayList<PlusAddData> = arrayListOf()
    var sponsoredDetails: ArrayList<Sponsor> = arrayListOf()
    /**
     * Mirrors whether the right sheet is in STATE_EXPANDED. The sheet callback updates it, and the
     * two toggle click listeners read it.
     */
    var isExpanded = false
    
    var dbAdapter: DatabaseAdapter = DatabaseAdapter(this)
    var getQuery = DPGETQUERY(this)
    var insertQuery = DPInsertQuery(this)
    var dpDeleteQuery = DPDELETEQUERY(this)
    lateinit var mimsPrefManager: PrefManager
    /**
     * Hides Activity's intent property. It is assigned in onCreate before any other step reads it
     * with !!.
     */
    internal var intent: Intent? = null
    lateinit var therapiticClassDialog: Dialog
    lateinit var spotlight: Spotlight
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dpbrand_details)
        SendScreenEvent(Firebase.analytics, "Brand Details Screen")
        changeBarColor(this)
        prefManager = DPPrefManager(this)
        mimsPrefManager = PrefManager(this)
        // Must be set before initToolbar, which reads the brand_name extra from it.
        intent = this.getIntent()
        
        initToolbar()
        // Runs before the adapter is attached, so position never indexes into an empty list.
        initExpandListCount()
        initBrandDetailsValue()
        initDetailsValue()
        initListener(bDetails, this)
        // The favourite icon is picked from checkFavorite's result for this brand_id.
        favorite.setImageResource(if (checkFavorite(getQuery,
                intent!!.getStringExtra("brand_id")!!)) R.drawable.ic_dp_fab else R.drawable.ic_not_favorite)
        initFavoriteButtonListener(this,
            getQuery,
            dpDeleteQuery,
            insertQuery,
            intent!!.getStringExtra("brand_id")!!)
        // Every bDetails[0] access assumes the brand lookup returned at least one row with
        // non-null names.
        showBottomBanner(this,
            ivBanner,
            bottomBanner,
            bDetails[0].generic_name!!,
            bDetails[0].brand_name!!,
            bDetails[0].company_name!!)
        showSponsored(this,
            sponsoredDetails,
            dbAdapter,
            bDetails[0].brand_name!!,
            bDetails[0].company_name!!)
        // The spotlight path runs until the preference records it as shown. After that, only the
        // popup check runs.
        if (!prefManager.IS_THERAPEUTIC_SHOWN) showTherapiticSpotlight() else showPopup()
    }
    
    
    override fun onResume() {
        super.onResume()
    }
    
    override fun onPause() {
        super.onPause()
        // count starts at 1 and adds every mark, so it stays 1 only when no section was opened.
        // For example, two opened sections give 3 and picked becomes "Detailed".
        var count = 1
        var i = 0
        var ss = ""
        var ss1 = ""
        for (c in expandCounts!!) {
            // Each title becomes a JSON-style key. "Pregnancy & Lactation" is renamed "Pregnancy
            // category", spaces become underscores and the key is lower-cased. For example, "Adult
            // dose" with mark 1 adds "adult_dose":1, with a trailing comma. Indices below 7 go to
            // ss and the rest go to ss1.
            if (i < 7) ss += """"${details[i].replace("Pregnancy & Lactation",
                "Pregnancy category").replace(" ", "_").toLowerCase()}":${c},""" else ss1 += """"${details[i].replace(
                "Pregnancy & Lactation",
                "Pregnancy category").replace(" ", "_").toLowerCase()}":${c},"""
            count += c
            i++
        }
        Log.e("a", "" + ss)
        val picked = if (count > 1) "Detailed" else "Picked"
        // analytic, dp and cr are built by string interpolation. cr carries the profile fields
        // held by mimsPrefManager.
        val analytic = """{"analytics_version":"${resources.getString(R.string.analytic_version)}", "page_name":"Drug Details"}"""
        val dp = """{"brand_name":"${bDetails[0].brand_name}","company_name":"${bDetails[0].company_name}","form":"${bDetails[0].form}","strength":"${bDetails[0].strength}"}"""
        val cr = """{"name":"${mimsPrefManager.name}","speciality":"${mimsPrefManager.specialty}","occupation":"${mimsPrefManager.occupation}","email":"${mimsPrefManager.email}","phone":"${mimsPrefManager.phone}","thana":"${mimsPrefManager.THANA_NAME}","district":"${mimsPrefManager.DISTRICT_NAME}"}"""
        // subSequence drops the trailing comma before the braces are added. For example,
        // "indications":0, becomes {"indications":0}.
        val ud = """{${ss.subSequence(0, ss.length - 1)}}"""
        // pd also carries the "from" extra as root and the picked label.
        val pd = """{${ss1.subSequence(0,
            ss1.length - 1)},"root":"${intent!!.getStringExtra("from")}","picked":"$picked"}"""
        SendAnalytics(analytic,
            bDetails[0].generic_name!!,
            dp,
            cr,
            ud,
            pd,
            "DD")
    }
    
    /**
     * Adds one 0 per title, so 13 titles give 13 zeros.
     */
    private fun initExpandListCount() {
        expandCounts = ArrayList(details.size)
        var i = 0
        val length = details.size
        while (i < length) {
            expandCounts!!.add(0)
            i++
        }
    }
    
    
    private fun initDetailsValue() {
        // Blank or null pack size and price are passed as " ", so the adapter always receives a
        // non-null string.
        expandableListView.setAdapter(DPBrandExpandableList(this,
            details,
            drugs,
            t_class,
            if (!packsize.isNullOrBlank()) packsize!! else " ",
            if (!price.isNullOrBlank()) price!! else " ",
            this))
        
        // Keeps at most one group open. Expanding a new group collapses the one opened before it,
        // while re-expanding the same group collapses nothing.
        expandableListView.setOnGroupExpandListener(object :
            ExpandableListView.OnGroupExpandListener {
            private var previousGroup = -1
            override fun onGroupExpand(groupPosition: Int) {
                if (groupPosition != previousGroup) expandableListView.collapseGroup(previousGroup)
                previousGroup = groupPosition
            }
        })
    }
    
    private fun initBrandDetailsValue() {
        
        // dbAdapter stays open through the three queries below. It is opened again for the sponsor
        // query and closed after it.
        dbAdapter.open()
        // The brand_id extra is parsed as an Int. A non-numeric value throws
        // NumberFormatException.
        bDetails = dbAdapter.SearchDrugsByBrandId(intent!!.getStringExtra("brand_id")!!.toInt())
        drugs = dbAdapter.getDrugsDetailsByGenericId(bDetails[0].generic_id!!)
        t_class = dbAdapter.getTherapeuticClassByGenericId(bDetails[0].generic_id!!)
        
        val bottomSheetBehavior = RightSheetBehavior.from(bottom_sheet)
        
        // GET_GEN_DETAILS returns a map read by the keys content, title, button and link. If the
        // map is empty, the sheet and hidden_view are removed. showPopup repeats this lookup and
        // only shows a popup when the map is empty, so the sheet and the popup never appear
        // together.
        val data = dataAdapter.GET_GEN_DETAILS(bDetails[0].generic_id!!.toInt())
        Log.e("map_size", data.size.toString())
        if (data.size > 0) {
            // API 24 and up use the flag-taking fromHtml. Older versions use the deprecated
            // single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                slide_content.text =
                    Html.fromHtml(data["content"].toString(), Html.FROM_HTML_MODE_COMPACT)
            } else {
                @Suppress("DEPRECATION")
                slide_content.text = Html.fromHtml(data["content"].toString())
            }
            
            slide_title.text = data["title"].toString()
            slide_title_2.text = data["title"].toString()
            link_text.text = data["button"].toString()
            // Opens the link in any app that handles ACTION_VIEW. If none exists, the exception is
            // caught and only its stack trace is printed.
            slide_button.setOnClickListener {
                val browserIntent = Intent(Intent.ACTION_VIEW,
                    Uri.parse(data["link"].toString()))
                try {
                    startActivity(browserIntent)
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                }
            }
        } else {
            bottom_sheet.visibility = View.GONE
            hidden_view.visibility = View.GONE
        }
        
        // Keeps the arrow icon, isExpanded and the title's visibility in step with the sheet's
        // actual state.
        bottomSheetBehavior.addRightSheetCallback(object : RightSheetBehavior.RightSheetCallback() {
            override fun onStateChanged(rightSheet: View, newState: Int) {
                slide_image.setImageResource(if (newState == RightSheetBehavior.STATE_EXPANDED) R.drawable.arrow_right else R.drawable.arrow_left)
                isExpanded = newState == RightSheetBehavior.STATE_EXPANDED
                slide_title.visibility =
                    if (newState == RightSheetBehavior.STATE_EXPANDED) View.GONE else View.VISIBLE
            }
            
            override fun onSlide(rightSheet: View, slideOffset: Float) {
            }
        })
        // Requests the opposite of the current state and flips slide_title's visibility directly.
        // The state callback then sets it again from the new state.
        slide_button2.setOnClickListener {
            bottomSheetBehavior.state =
                if (isExpanded) RightSheetBehavior.STATE_COLLAPSED else RightSheetBehavior.STATE_EXPANDED
            slide_title.visibility =
                if (slide_title.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
        slide_title.setOnClickListener {
            bottomSheetBehavior.state =
                if (isExpanded) RightSheetBehavior.STATE_COLLAPSED else RightSheetBehavior.STATE_EXPANDED
            slide_title.visibility =
                if (slide_title.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
        Handler().postDelayed(object : Runnable {
            override fun run() {
                slide_button2.isPressed = true
            }
        }, 1000)
        Handler().postDelayed(object : Runnable {
            override fun run() {
                slide_button2.isPressed = false
            }
        }, 1000)
        // The bottom banner is loaded only when the brand has a generic_id. Otherwise the list
        // stays empty.
        if (bDetails[0].generic_id != null) {
            bottomBanner = dataAdapter.getPlusBottomBanner(2)
        }
        // Popup banners are read between an explicit open and close of dataAdapter.
        dataAdapter.open()
        popupBanner = dataAdapter.getPopupAdd
        dataAdapter.close()
        
        dbAdapter.open()
        // Sponsored entries are loaded only when both ids are present. Otherwise sponsoredDetails
        // stays empty.
        if (!bDetails.isEmpty() && bDetails[0].brand_id != null && bDetails[0].generic_id != null) sponsoredDetails =
            dbAdapter.getSponsorDrugsforDetails(bDetails[0].generic_id!!, bDetails[0].brand_id!!)
        dbAdapter.close()
        
        tvName.text = bDetails[0].brand_name
        tvStrength.text = bDetails[0].strength
        tvForm.text = bDetails[0].form
        tvGeneric.text = bDetails[0].generic_name
        tvCompany.text = bDetails[0].company_name
        price = bDetails[0].price
        packsize = bDetails[0].packsize
        // The icon comes from the first keyword that matches, case-insensitive, checked in the
        // order listed. For example, "Powder for Suspension" hits "suspension" before "powder",
        // and "Eye Drop" hits "drop". Unmatched forms get the default icon. A null or empty form
        // leaves the layout's icon in place.
        if (!bDetails[0].form.isNullOrEmpty()) {
            ivForm.setImageResource(
                if (bDetails[0].form!!.contains("tablet", true)) R.drawable.ic_dp_tablet_new else if (bDetails[0].form!!
                        .contains("capsule",
                            true)) R.drawable.ic_dp_capsule else if (bDetails[0].form!!.contains("ointment",
                        true)) R.drawable.ic_dp_ointment else if (bDetails[0].form!!.contains("injection",
                        true)) R.drawable.ic_dp_injection else if (bDetails[0].form!!.contains("sachet",
                        true)) R.drawable.ic_dp_sachet else if (bDetails[0].form!!.contains("suspension",
                        true)) R.drawable.ic_dp_powder_for_suspension else if (bDetails[0].form!!.contains("gel",
                        true)) R.drawable.ic_dp_gel else if (bDetails[0].form!!.contains("nasal",
                        true)) R.drawable.ic_dp_nasal else if (bDetails[0].form!!.contains("drop",
                        true)) R.drawable.ic_dp_eye_drop else if (bDetails[0].form!!.contains("cream",
                        true)) R.drawable.ic_dp_cream else if (bDetails[0].form!!.contains("inhaler",
                        true)) R.drawable.ic_dp_inhaler else if (bDetails[0].form!!.contains("lotion",
                        true)) R.drawable.ic_dp_lotion else if (bDetails[0].form!!.contains("powder",
                        true)) R.drawable.ic_dp_powder else if (bDetails[0].form!!.contains("syrup",
                        true)) R.drawable.ic_dp_syrup else R.drawable.ic_dp_default_drug)
        }
    }
    
    
    private fun showTherapiticSpotlight() {
        // The spotlight is tried only when classes exist and there are no sponsored entries and no
        // bottom banner. Every other path falls through to showPopup.
        if (t_class.size > 0 && sponsoredDetails.size == 0 && bottomBanner.size == 0) {
            // Each class entry is split on commas, with trailing empty pieces dropped. The first
            // two entries are read.
            val firstClasses = t_class[0].split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            val secondClasses = t_class[1].split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            if (!prefManager.IS_THERAPEUTIC_SHOWN) {
                // Expands the Therapeutic Class section, then starts the spotlight runnable after
                // 100 ms so the expanded rows can lay out first.
                expandableListView.expandGroup(9)
                Handler().postDelayed(DPBrandDetailsTherapeuticSpotlightRunnable(this, firstClasses, secondClasses), 100)
            } else showPopup()
        } else showPopup()
    }
    
    /**
     * Splits the first detail row's indication text on ", ". It records the indication spotlight
     * as shown before expanding the Indications section.
     */
    private fun showIndicationSpotlight() {
        val indications = drugs[0].indication!!.split(", ").toTypedArray()
        if (indications.size > 0) {
            prefManager.setIS_INDICATION_SHOWN(true)
            expandableListView.expandGroup(0)
            Handler().postDelayed(DPBrandDetailsIndicationSpotlightRunnable(this, indications), 100)
        } else showPopup()
    }
    
    private fun showPopup() {
        val data = dataAdapter.GET_GEN_DETAILS(bDetails[0].generic_id!!.toInt())
        if (data.size == 0 && popupBanner.size > 0) {
            // The popup appears only while POPUP_COUNT is at or below the threshold for the user's
            // plan. For example, with a threshold of 3, a count of 3 shows it and a count of 4
            // does not.
            if (prefManager.POPUP_COUNT <= (if (prefManager.IS_PREMIUM_ACTIVE) prefManager.getPREMIUM_BANNER_CONDITION() else prefManager.getNORMAL_BANNER_CONDITION())) showFullPopup(
                this,
                popupBanner,
                bDetails[0].brand_name!!,
                bDetails[0].generic_name!!,
                bDetails[0].company_name!!)
        }
    }
    
    /**
     * The toolbar title comes from the brand_name extra, and the up arrow is enabled.
     */
    private fun initToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        Objects.requireNonNull(supportActionBar)!!.setDisplayHomeAsUpEnabled(true)
        Objects.requireNonNull(supportActionBar)!!.setDisplayShowHomeEnabled(true)
        Objects.requireNonNull(supportActionBar)!!.title = intent!!.getStringExtra("brand_name")
    }
    
    /**
     * When the screen was opened with from "r-fav", a DPHomeActivity instance is passed to
     * backWork. Any other origin passes null.
     */
    override fun onBackPressed() {
        var i: Activity? = null
        when (intent!!.getStringExtra("from")) {
            "r-fav" -> i = DPHomeActivity()
        }
        backWork(this, i, null, true)
        super.onBackPressed()
    }
    
    /**
     * The toolbar up button runs the same backWork call as back, then defers to the default
     * handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var i: Activity? = null
        when (intent!!.getStringExtra("from")) {
            "r-fav" -> i = DPHomeActivity()
        }
        backWork(this, i, null, true)
        return super.onOptionsItemSelected(item)
    }
    
    /**
     * Sets the section's mark to 1 rather than adding to it, so expandCounts records whether a
     * section was opened, not how often.
     */
    override fun position(parentPosition: Int) {
        expandCounts!![parentPosition] = 1
    }
}
