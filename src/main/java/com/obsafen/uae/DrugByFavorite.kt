/*
 * Shows the user's saved favourite drugs in an indexed, fast-scrolling list and opens the detail
 * screen for a tapped entry. On create it reports the screen view, locks small screens to
 * portrait, sets up the toolbar and fonts and reads the launching intent's extras. It then loads
 * favourites through DataAdapter, resolves them into Drugs records with DatabaseAdapter and binds
 * them with BrandApater. One list backs both the adapter and the click listener, so a click
 * position indexes the same record the row shows. Back key and toolbar home both return to
 * MainActivity and finish this screen.
 */
package com.obsafen.uae

import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Typeface
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.obsafen.common.SendScreenEvent
import com.obsafen.uae.adapter.BrandApater
import com.obsafen.uae.db.DataAdapter
import com.obsafen.uae.db.DatabaseAdapter
import com.obsafen.uae.db.Drugs
import com.obsafen.uae.globalsection.SendAnalytics
import com.google.android.gms.analytics.HitBuilders
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

class DrugByFavorite : AppCompatActivity() {
    /**
     * Built once in onCreate over the drug list; rows appear in the order that list holds.
     */
    private lateinit var adapter: BrandApater
    private var btnAboutus: ImageView? = null
    private var btnDbyBrand: ImageView? = null
    private var btnDbyClass: ImageView? = null
    private var btnDbyCondition: ImageView? = null
    private var btnDbyGeneric: ImageView? = null
    private var btnFavouriteDrugs: ImageView? = null
    private var btnFeedback: ImageView? = null
    private var btnSearch: ImageView? = null
    internal var count: Int = 0
    /**
     * Favourite drugs shown in the list; the click handler reads drug!![position], so it must stay
     * the same list the adapter was given.
     */
    private var drug: ArrayList<Drugs>? = null
    private lateinit var druglist: IndexableListView
    private var drugs: ArrayList<Drugs>? = null
    private var first_systemic_id: String? = null
    private var first_systemic_name: String? = null
    private var generic_id: String? = null
    private var generic_name: String? = null
    private var last: Boolean? = false
    /**
     * Becomes true only when the searchtype extra equals "generic" in any letter case; otherwise
     * it stays false.
     */
    private var search: Boolean? = false
    /**
     * Its isAnalyticOn flag gates the tracker hits in onCreate and in the click handler.
     */
    lateinit var prefManager: PrefManager
    private var searchtype: String? = null
    private var systemic_id: String? = null
    private var systemic_name: String? = null
    private var therapitic_id: String? = null
    lateinit var tp: Typeface
    lateinit var tp_light: Typeface
    private lateinit var tvNoFavourite: TextView
    private var actionBar: ActionBar? = null
    private var finish: Boolean = false
    private var occupation: String? = null
    private var searchKey: String? = null
    internal var ivForm: ImageView? = null
    private lateinit var dbAdapter: DatabaseAdapter
    private lateinit var dbAdapt: DataAdapter
    internal var tvName: TextView? = null
    internal var txPreg: TextView? = null
    internal var tvForm: TextView? = null
    internal var tvStrength: TextView? = null
    internal var tvCompany: TextView? = null
    internal var tvPrice: TextView? = null
    internal var tvGeneric: TextView? = null
    private var indication_id: String? = null
    private var indication_name: String? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_drug_by_favorite)
        // Sent to Firebase Analytics on every create; unlike the tracker hit below, it does not
        // check prefManager.isAnalyticOn.
        SendScreenEvent(Firebase.analytics, "Favorite Screen")
        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)
        val yInches = metrics.heightPixels / metrics.ydpi
        val xInches = metrics.widthPixels / metrics.xdpi
        // Holds the squared diagonal, and the square root is taken in the test below: 1080x1920 px
        // at 440 dpi gives 2.45 and 4.36 inches, squares sum to about 25.1, root about 5.0, under
        // 6.5, so the screen is locked to portrait.
        val diagonalInches = xInches * xInches + yInches * yInches
        if (!(Math.sqrt(diagonalInches.toDouble()) >= 6.5)) {
            // Small screens
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        prefManager = PrefManager(this)
        if (prefManager.isAnalyticOn) {
            // Obtain the shared Tracker instance.
            val application = application as MyApplication
            val mTracker =
                application.getTracker(MyApplication.TrackerName.APP_TRACKER)
            // The !! throws if getTracker returns null, so it must yield a tracker whenever
            // analytics is on.
            mTracker!!.setScreenName("FavouriteScreen")
            mTracker.send(HitBuilders.AppViewBuilder().build())
        }
        val tooBar = findViewById<Toolbar>(R.id.tool_bar)
        setSupportActionBar(tooBar)
        // Non-null here only because setSupportActionBar ran on the line before.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        tp = Typeface.createFromAsset(
            assets,
            "fonts/Roboto-Regular.ttf"
        )
        tp_light = Typeface.createFromAsset(
            assets,
            "fonts/Roboto-Light.ttf"
        )
        druglist = findViewById<IndexableListView>(R.id.list_view)
        tvNoFavourite = findViewById(R.id.tvNoFavourite)
        dbAdapt = DataAdapter(this)
        dbAdapter = DatabaseAdapter(this)
        // Local copy of the launching intent; the item listener declares its own separate intent.
        val intent = intent
        searchtype = intent.getStringExtra("searchtype")
        if (searchtype != null) {
            if (searchtype.equals("generic", ignoreCase = true)) {
                search = true
            }
        }
        searchKey = intent.getStringExtra("searchKey")
        generic_id = intent.getStringExtra("generic_id")
        generic_name = intent.getStringExtra("generic_name")
        therapitic_id = intent.getStringExtra("therapitic_id")
        indication_id = intent.getStringExtra("indication_id")
        indication_name = intent.getStringExtra("indication_name")
        systemic_id = intent.getStringExtra("systemic_id")
        systemic_name = intent.getStringExtra("systemic_name")
        first_systemic_id = intent.getStringExtra("first_systemic_id")
        first_systemic_name = intent.getStringExtra("first_systemic_name")
        // Falls back to false when the launcher passed no "last" extra.
        last = intent.getBooleanExtra("last", false)

        // Title is fixed text and replaces any label the toolbar had.
        supportActionBar!!.title = "Favourite Drugs | Sponsor : Acme Pharma"





        drug = ArrayList<Drugs>()
        // Favourite entries from DataAdapter are passed to DatabaseAdapter.DrugsByBrand, and its
        // result replaces the empty list made just above.
        drug =
            dbAdapter.DrugsByBrand(dbAdapt.getFevouriteDrugs())

        adapter = BrandApater(this, drug!!)
        Log.i("favorit", "favorit$adapter")
        druglist.setAdapter(adapter)

        // Closed once the query has filled drug; the adapter works on that in-memory list.
        dbAdapter.close()

        // An empty result still binds an empty adapter; only the no-favourites text is made
        // visible.
        if (drug!!.size <= 0) {
            tvNoFavourite.visibility = View.VISIBLE
        }
        druglist.isFastScrollEnabled = true

        druglist.setOnItemClickListener(object : AdapterView.OnItemClickListener {
            // Copies the tapped drug's fields into an intent, optionally sends analytics, then
            // opens DrugDetails.
            override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                val intent = Intent()
                intent.putExtra("value", "r-favourite")
                intent.putExtra("brand_id", drug!![position].brand_id)
                intent.putExtra("generic_id", drug!![position].generic_id)
                intent.putExtra("generic_name", drug!![position].generic_name)
                intent.putExtra("brand_name", drug!![position].brand_name)
                intent.putExtra("company_name", drug!![position].company_name)
                intent.putExtra("packsize", drug!![position].packsize)
                intent.putExtra("price", drug!![position].price)
                intent.putExtra("form", drug!![position].form)
                intent.putExtra("strength", drug!![position].strength)
                // With value=r-favourite, this marks the favourites screen as the entry's source.
                intent.putExtra("pi","by_favourite" )
                // Mode 0 is MODE_PRIVATE; occupation is re-read on every tap, so a profile change
                // applies without restarting the screen.
                val userPref = getSharedPreferences("MIMS", 0)
                occupation = userPref.getString("occupation", "")
                // Exact, case-sensitive match; a missing occupation reads as "" and skips all
                // analytics below.
                if (occupation == "Doctor") {
                    // Three JSON strings are built by concatenation: config carries the analytics
                    // version resource and page name, local the tapped drug's brand, company, form
                    // and strength, account the stored profile, with each missing key as "".
                    val configBuilder = "{\"analytics_version\":\"" +
                            resources.getString(R.string.analytic_version) +
                            "\",\"page_name\":\"Drug by favorite\"" + "}"
                    val screen_name = drug!![position].generic_name
                    val localBuilder = "{\"brand_name\":\"" + drug!![position].brand_name +
                            "\",\"company_name\":\"" + drug!![position].company_name +
                            "\",\"form\":\"" + drug!![position].form +
                            "\",\"strength\":\"" + drug!![position].strength + "\"}"
                    val accountBuilder = "{\"name\":\"" + userPref.getString("name", "") +
                            "\",\"speciality\":\"" + userPref.getString("speciality", "") +
                            "\",\"occupation\":\"" + userPref.getString("occupation", "") +
                            "\",\"email\":\"" + userPref.getString("email", "") +
                            "\",\"id\":\"" + userPref.getString("userId", "") +
                            "\",\"thana\":\"" + userPref.getString("thana_name", "") +
                            "\",\"district\":\"" + userPref.getString("district_name", "") + "\"}"
                    // Country and banner link go out empty; "FD" is also the category of the
                    // tracker event below.
                    val user_country = ""
                    val banner_link = ""
                    val banner_Position = "FD"
                    SendAnalytics(
                        configBuilder,
                        screen_name!!,
                        localBuilder,
                        accountBuilder,
                        user_country,
                        banner_link,
                        banner_Position
                    )
                    // Tracker hit needs both the Doctor occupation and isAnalyticOn; any exception
                    // is caught and printed, so a tracker failure still lets navigation below run.
                    if (prefManager.isAnalyticOn) {
                        try {

                            val application = application as MyApplication
                            val mTracker =
                                application.getTracker(MyApplication.TrackerName.APP_TRACKER)


                            // Build and send an Event.
                            mTracker!!.send(
                                HitBuilders.EventBuilder()
                                    .setCategory("FD")
                                    .setAction(drug!![position].brand_name)
                                    .setLabel(

                                        "\"FD\"," + "\"" + drug!![position].generic_name + "\"" + ","
                                                + "\"" + drug!![position].brand_name + "\"" + ","
                                                + "\"" + drug!![position].company_name + "\"" + ","
                                                + "\"" + userPref.getString("name", "") + "\"" + ","
                                                + "\"" + userPref.getString("occupation", "") + "\"" + ","
                                                + "\"" + userPref.getString("speciality", "") + "\"" + ","
                                                + "\"" + userPref.getString("userId", "") + "\"" + ","
                                                + "\"" + userPref.getString("district_name", "") + "\"" + ","
                                                + "\"" + userPref.getString("thana_name", "") + "\""
                                    )
                                    .build()
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }
                }
                // Reuses the intent built above, naming DrugDetails as target; finish() then drops
                // this screen from the back stack.
                startActivity(intent.setClass(this@DrugByFavorite, DrugDetails::class.java))
                overridePendingTransition(R.anim.right_in, R.anim.right_out)
                finish()
            }
        })
    }

    /**
     * Back goes to MainActivity as a new start with a left slide instead of popping the stack;
     * returning true consumes the key.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(Intent(this, MainActivity::class.java))
            overridePendingTransition(R.anim.left_in, R.anim.left_out)
            finish()
            return true
        } else
            return super.onKeyDown(keyCode, event)
    }


    /**
     * Toolbar home mirrors the back key: start MainActivity, slide left, finish; other items go to
     * the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            android.R.id.home -> {
                startActivity(Intent(this, MainActivity::class.java))
                overridePendingTransition(R.anim.left_in, R.anim.left_out)
                finish()
                return false
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

}
