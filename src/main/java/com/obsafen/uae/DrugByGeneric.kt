/*
 * Lists generic drugs in an indexable, fast-scrolling list and opens DrugByBrandSimple for the
 * generic the user taps. onCreate reads many string extras from the launching intent and picks one
 * of three database queries by checking which extras are present: by therapitic_id, by
 * indication_id, or all generics. The resulting list feeds GenericAdapter, and the same list is
 * indexed by position when an item is tapped. The context extras are passed on to the next screen,
 * and when from_2 is present the full search context is passed on. The back key and any toolbar
 * item both finish the activity.
 */
package com.obsafen.uae

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.obsafen.common.SendScreenEvent
import com.obsafen.uae.adapter.GenericAdapter
import com.obsafen.uae.db.DatabaseAdapter
import com.obsafen.uae.db.Generic
import com.google.android.gms.analytics.HitBuilders
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

class DrugByGeneric : AppCompatActivity() {
    private var dbAdapter: DatabaseAdapter? = null
    /**
     * Filled once in onCreate. Item clicks read it by list position, so its order must match what
     * GenericAdapter displays.
     */
    private var generics: ArrayList<Generic>? = null
    lateinit var indexableListView: IndexableListView
    lateinit var home: ImageView
    private var adapter: GenericAdapter? = null
    private var indication_id: String? = null
    private var searchtype: String? = null
    private var searchKey: String? = null
    private var indication_name: String? = null
    private var systemic_name: String? = null
    private var first_systemic_id: String? = null
    private var systemic_id: String? = null
    private var generic_name: String? = null
    private var first_systemic_name: String? = null
    private var genericName: String? = null
    private var conditionName: String? = null
    private var mode_of_action: String? = null
    private var ok: String? = null
    private var nprice: String? = null
    private var from: String? = null
    private var from_2: String? = null
    private var brandName: String? = null
    private var advanceSearch: String? = null
    private var value: String? = null
    private var value1: String? = null
    private var child: String? = null
    private var parent_id: String? = null
    private var brand_id: String? = null
    private var generic_id: String? = null
    var TAG = "DrugByInd"
    private var price: String? = null
    private var company_name: String? = null
    private var brand_name: String? = null
    private var companyName: String? = null
    private var companyName_text: String? = null
    private var pi: String? = null
    private var strength: String? = null
    private var packsize: String? = null
    private var form: String? = null
    /**
     * The "0" default is replaced at the getStringExtra read below, which yields null when the
     * extra is missing.
     */
    internal var selectedindex: String? = "0"
    private var company_id: String? = null
    private var cNameKey: String? = null
    private var therapitic_id: String? = null
    /**
     * Read with a default of 0 and passed unchanged to the next screen.
     */
    internal var `val` = 0
    private var last: Boolean? = false
    private var search: Boolean? = false
    private var finish: Boolean = false

    lateinit var prefManager: PrefManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_drug_by_generic)

        SendScreenEvent(Firebase.analytics, "Generic of Theraputic Screen")

        // Physical size in inches comes from pixels divided by the real density. For example,
        // 1080x2160 px at 420 dpi gives 2.57 by 5.14 inches, a diagonal of about 5.75, so the
        // screen is locked to portrait.
        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)

        val screenWidth = dm.widthPixels / dm.xdpi
        val screenHeight = dm.heightPixels / dm.ydpi
        val size = Math.sqrt(((screenWidth * screenWidth + screenHeight * screenHeight).toDouble()))
        // Screens of 6.5 inches or more keep the default orientation.
        if (size >= 6.5) {
        } else {
            this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        prefManager = PrefManager(this)

        // A failed cast to MyApplication or a null tracker (through the !!) is caught and printed,
        // so analytics can never stop the screen from loading.
        if (prefManager.isAnalyticOn) {
            try {
                val application = application as MyApplication
                val mTracker = application.getTracker(MyApplication.TrackerName.APP_TRACKER)
                // Set screen name.
                mTracker!!.setScreenName("AtoZGenericScreen")
                mTracker.send(HitBuilders.AppViewBuilder().build())
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        val supportActionBar = supportActionBar!!
        supportActionBar.setDisplayHomeAsUpEnabled(true)
        supportActionBar.setDisplayShowHomeEnabled(true)

        dbAdapter = DatabaseAdapter(this)
        val intent = intent
        searchtype = intent.getStringExtra("searchtype")
        // The comparison ignores case, so "Condition" and "CONDITION" also set search.
        if (searchtype != null) {
            if (searchtype.equals("condition", ignoreCase = true)) {
                search = true
            }
        }


        home = findViewById(R.id.home)
        indexableListView = findViewById<IndexableListView>(R.id.generic_list_name)

        // No intent flags are set, so a new MainActivity is started and only this screen is
        // finished.
        home.setOnClickListener(View.OnClickListener {
            val intent = Intent(this, MainActivity::class.java)
            startActivity(intent)
            finish()
        })


        searchKey = intent.getStringExtra("searchKey")
        indication_id = intent.getStringExtra("indication_id")
        indication_name = intent.getStringExtra("indication_name")
        therapitic_id = intent.getStringExtra("therapitic_id")
        systemic_id = intent.getStringExtra("systemic_id")
        systemic_name = intent.getStringExtra("systemic_name")
        first_systemic_id = intent.getStringExtra("first_systemic_id")
        first_systemic_name = intent.getStringExtra("first_systemic_name")
        mode_of_action = intent.getStringExtra("mode_of_action")
        from_2 = intent.getStringExtra("from_2")
        // getBooleanExtra falls back to false when the extra is absent.
        last = intent.getBooleanExtra("last", false);
        advanceSearch = intent.getStringExtra("AdvanceSearch")
        brandName = intent.getStringExtra("BrandName")
        genericName = intent.getStringExtra("GenericName")
        companyName = intent.getStringExtra("CompanyName")
        conditionName = intent.getStringExtra("Condition")
        companyName_text = intent.getStringExtra("companyName_text")
        selectedindex = intent.getStringExtra("selectedindex")
        cNameKey = intent.getStringExtra("cNameKey")
        pi = intent.getStringExtra("pi")
        company_id = intent.getStringExtra("company_id")
        brand_id = intent.getStringExtra("brand_id")
        generic_id = intent.getStringExtra("generic_id")
        generic_name = intent.getStringExtra("generic_name")
        systemic_name = intent.getStringExtra("systemic_name")
        company_name = intent.getStringExtra("company_name")
        brand_name = intent.getStringExtra("brand_name")
        price = intent.getStringExtra("price")
        strength = intent.getStringExtra("strength")
        packsize = intent.getStringExtra("packsize")
        form = intent.getStringExtra("form")
        value = intent.getStringExtra("value")
        value1 = intent.getStringExtra("value1")
        `val` = intent.getIntExtra("val", 0)


        // Without from_2, therapitic_id wins over indication_id. An intent that carries both is
        // queried by therapitic_id, and one that carries neither loads every generic.
        if (from_2 == null) {
            if (therapitic_id != null) {
                // When systemic_name is missing, the elvis operator keeps the title from reading
                // "null" and leaves only a blank.
                supportActionBar.setTitle("Generics of " + (systemic_name ?: " "))
                try {
                    Log.e(TAG, therapitic_id.toString())
                    // The database is opened just for one query and closed right after it, so no
                    // handle stays open while the list is shown.
                    dbAdapter!!.open()
                    generics = dbAdapter!!.getAllGeneric(therapitic_id!!)
                    dbAdapter!!.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } else if (indication_id != null) {
                supportActionBar.setTitle("Generics of " + (indication_name ?: " "))
                try {
                    dbAdapter!!.open()
                    generics = dbAdapter!!.getGenericByIndicationId(indication_id!!)
                    dbAdapter!!.close()

                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } else {
                supportActionBar.setTitle("Drugs By Generic | Sponsor : Incepta")
                try {
                    dbAdapter!!.open()
                    generics = dbAdapter!!.allGeneric
                    dbAdapter!!.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        } else {
            // With from_2 set, the query always uses therapitic_id. If that extra is missing, the
            // !! throws, the catch prints it, and generics stays null.
            supportActionBar.setTitle("Generics of " + (systemic_name ?: " "))
            try {
                dbAdapter!!.open()
                generics = dbAdapter!!.getAllGeneric(therapitic_id!!)
                dbAdapter!!.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        // When generics is null, the generics!! throws and is caught here, so the list gets no
        // adapter and stays empty instead of crashing.
        try {

            adapter = GenericAdapter(this, generics!!)

            indexableListView.setAdapter(adapter)

            indexableListView.setFastScrollEnabled(true)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // position indexes generics directly. This relies on the adapter showing the rows in the
        // same order with no extra rows.
        indexableListView.onItemClickListener = AdapterView.OnItemClickListener { adapterView, view, position, selectedId ->
            val intent = Intent()


            // value1 "0" and value "r-generic" are fixed markers for the next screen. In the
            // from_2 path, value is later replaced by the incoming value.
            intent.putExtra("value1", "0")
            intent.putExtra("generic_id", generics!![position].generic_id)
            intent.putExtra("generic_name", generics!![position].generic_name)
            intent.putExtra("searchKey", searchKey)
            intent.putExtra("searchtype", searchtype)
            intent.putExtra("value", "r-generic")
            intent.putExtra("val", `val`)
            // from_2 is sent on every path, including as null, so the next screen can tell which
            // path produced the list.
            intent.putExtra("from_2", from_2)

            // The extras sent mirror the query that built the list, so the next screen gets the
            // same therapeutic or indication context.
            if (from_2 == null) {
                if (therapitic_id != null) {
                    intent.putExtra("therapitic_id", therapitic_id)
                    intent.putExtra("systemic_id", systemic_id)
                    intent.putExtra("systemic_name", systemic_name)
                    intent.putExtra("first_systemic_id", first_systemic_id)
                    intent.putExtra("first_systemic_name", first_systemic_name)
                } else if (indication_id != null) {
                    intent.putExtra("indication_id", indication_id)
                    intent.putExtra("indication_name", indication_name)
                }
            } else {

                // Several keys (form, brand_id, systemic_id, first_systemic_id,
                // first_systemic_name, val) are put twice. The later put overwrites with the same
                // value.
                intent.putExtra("therapitic_id", therapitic_id)
                intent.putExtra("systemic_id", systemic_id)
                intent.putExtra("systemic_name", systemic_name)
                intent.putExtra("first_systemic_id", first_systemic_id)
                intent.putExtra("first_systemic_name", first_systemic_name)

                intent.putExtra("form", form)
                intent.putExtra("brand_id", brand_id)
                intent.putExtra("AdvanceSearch", advanceSearch)
                intent.putExtra("BrandName", brandName)
                intent.putExtra("GenericName", genericName)
                intent.putExtra("CompanyName", companyName)
                intent.putExtra("Condition", conditionName)
                intent.putExtra("companyName_text", companyName_text)
                intent.putExtra("selectedindex", selectedindex)
                intent.putExtra("cNameKey", cNameKey)
                intent.putExtra("pi", pi)
                intent.putExtra("company_id", company_id)
                intent.putExtra("brand_id", brand_id)
                // The incoming generic_id goes under a separate key so that it does not replace
                // the tapped row's generic_id set above.
                intent.putExtra("generic_id_d", generic_id)
                intent.putExtra("indication_id", indication_id)
                // This repeats the tapped row's name, so generic_name still refers to the
                // selection and not to the incoming extra.
                intent.putExtra("generic_name", generics!![position].generic_name)
                intent.putExtra("indication_name", indication_name)
                intent.putExtra("systemic_id", systemic_id)
                intent.putExtra("first_systemic_id", first_systemic_id)
                intent.putExtra("first_systemic_name", first_systemic_name)
                intent.putExtra("company_name", company_name)
                intent.putExtra("brand_name", brand_name)
                intent.putExtra("price", price)
                intent.putExtra("strength", strength)
                intent.putExtra("packsize", packsize)
                intent.putExtra("form", form)
                intent.putExtra("value", value)
                intent.putExtra("val", `val`)
            }
            // Intent() was built without a target, so setClass supplies DrugByBrandSimple before
            // launch.
            startActivity(intent.setClass(this, DrugByBrandSimple::class.java))
            // The slide animation must be set right after startActivity to apply to this
            // transition.
            overridePendingTransition(R.anim.right_in, R.anim.right_out)


        }
    }

    /**
     * Back finishes this screen directly and returns true so the key is consumed. Other keys go to
     * the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Every menu item, including the up arrow enabled in onCreate, just closes this screen.
     * Returning false reports the item as not handled, although finish has already been called.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        finish()
        return false
    }


}
