/*
 * Runs a type-as-you-go search of generic drug names against a local database, shows recent
 * generic searches when opened without a key, and opens DrugByBrandSimple for the chosen generic.
 * onCreate sets up the views, then takes one of two paths. If a searchKey extra arrives, it runs
 * the search at once. Otherwise it loads filtered history into a second list. A TextWatcher reruns
 * the query on each edit and replaces the shared generics list, which the drug-list click then
 * indexes by position. Both click paths write history through dataAdapter. Each database adapter
 * is opened just before use and closed right after.
 */
package com.obsafen.uae

import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.util.Log
import android.util.Pair
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout

import com.obsafen.common.SendScreenEvent
import com.obsafen.uae.adapter.GenericAdapter
import com.obsafen.uae.adapter.HistoryAdapter
import com.obsafen.uae.db.DataAdapter
import com.obsafen.uae.db.DatabaseAdapter
import com.obsafen.uae.db.Generic
import com.obsafen.uae.db.HistoryDbHelper
import com.obsafen.uae.db.TypeHolder
import com.obsafen.uae.globalsection.SendAnalytics
import com.google.android.gms.analytics.HitBuilders
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.takusemba.spotlight.Spotlight
import kotlin.math.sqrt

/**
 * Views and adapters are bound in onCreate before any listener can fire. searchKey is shared by
 * the watcher, both click handlers and the herbal tab, so every screen it opens receives the
 * latest typed text.
 */
class GenericBySearch : AppCompatActivity() {
    internal lateinit var druglist: ListView
    private var adapter: GenericAdapter? = null
    internal var spotlight: Spotlight? = null
    internal lateinit var dbAdapter: DatabaseAdapter
    lateinit var dataAdapter: DataAdapter
    /**
     * Filtered generic history shown in the history list. The history click handler indexes it by
     * position, so it must hold exactly the rows given to historyAdapter.
     */
    internal lateinit var hdh: ArrayList<HistoryDbHelper>
    internal lateinit var etSearch: EditText
    private lateinit var txBrand: TextView
    internal lateinit var txGeneric: TextView
    private lateinit var txHarbal: TextView
    private lateinit var txIndication: TextView
    internal lateinit var tvNoResult: TextView
    lateinit var tp: Typeface
    lateinit var tp_aw: Typeface
    lateinit var tp_light: Typeface
    private lateinit var txClose: TextView
    var occupation: String? = null
    lateinit var history: ListView
    lateinit var relativeLayout: ConstraintLayout
    lateinit var hintBG: LinearLayout
    lateinit var fab: FloatingActionButton
    lateinit var resultIcon: ImageView
    lateinit var ff: LinearLayout
    var searchtype: String? = null
    var searchKey: String? = null
    /**
     * Latest search result. The drug-list click uses its position as an index into this list, so
     * it must stay the same list that backs the current adapter.
     */
    private lateinit var generics: ArrayList<Generic>
    lateinit var prefManager: PrefManager
    private lateinit var s2: LinearLayout
    lateinit var historyAdapter: HistoryAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_generic_by_search)
        SendScreenEvent(Firebase.analytics, "Search Screen")
        SendScreenEvent(Firebase.analytics, "Generic Search Screen")
        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        // Physical size in inches is pixels divided by dpi. For example, 1080x1920 at 420 dpi on
        // both axes gives about 2.57 by 4.57 inches.
        val yInches = dm.heightPixels / dm.ydpi
        val xInches = dm.widthPixels / dm.xdpi
        // Continuing the example: sqrt(2.57² + 4.57²) ≈ 5.24 inches, which is below 6.5, so
        // portrait is locked.
        val diagonalInches = sqrt((xInches * xInches + yInches * yInches).toDouble())
        // Only screens with a diagonal of 6.5 inches or more keep free rotation.
        if (!(diagonalInches >= 6.5)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        prefManager = PrefManager(this)
        // The screen-view hit is sent only when the stored analytics flag is on. Any failure,
        // including a null tracker hitting !!, is printed and otherwise ignored.
        if (prefManager.isAnalyticOn) {
            try {
                val tracker = (application as MyApplication).getTracker(
                    MyApplication.TrackerName.APP_TRACKER
                )
                tracker!!.setScreenName("SearchByGeneric")
                tracker.send(HitBuilders.AppViewBuilder().build())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        // The !! relies on setSupportActionBar on the line above having installed the toolbar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        dbAdapter = DatabaseAdapter(
            this
        )
        dataAdapter = DataAdapter(
            this
        )
        generics = ArrayList()
        hdh = ArrayList()
        // Either extra may be absent. A null or empty searchKey selects the history branch below.
        val intent = intent
        searchtype = intent.getStringExtra("searchtype")
        searchKey = intent.getStringExtra("searchKey")
        tp = Typeface.createFromAsset(assets, "fonts/Roboto-Regular.ttf")
        tp_light = Typeface.createFromAsset(assets, "fonts/Roboto-Light.ttf")
        tp_aw = Typeface.createFromAsset(assets, "fonts/fontawesome-webfont.ttf")
        etSearch = findViewById(R.id.etSearch)
        txBrand = findViewById(R.id.txBrand)
        txGeneric = findViewById(R.id.txGeneric)
        txIndication = findViewById(R.id.txIndication)
        tvNoResult = findViewById(R.id.tvNoResult)
        s2 = findViewById(R.id.s2)
        s2.setBackgroundColor(Color.parseColor("#afb42b"))
        druglist = findViewById(R.id.listview1)
        txClose = findViewById(R.id.txClose)
        relativeLayout = findViewById(R.id.relative_layout)
        hintBG = findViewById(R.id.hint_bg)
        history = findViewById(R.id.history)
        fab = findViewById(R.id.fab_button)
        resultIcon = findViewById(R.id.no_result)
        ff = findViewById(R.id.ff)
        txHarbal = findViewById(R.id.txHarbal)
        txClose.typeface = tp_aw
        // Compact layout for screens of 4 inches or less. LayoutParams heights are raw pixels, so
        // 60 and 40 do not scale with density, while the textSize values are in sp.
        if (diagonalInches <= 4) {
            val headerLayoutParams =
                toolbar.layoutParams
            headerLayoutParams.height = 60
            toolbar.requestLayout()
            val sLayoutParams =
                ff.layoutParams
            sLayoutParams.height = 40
            ff.requestLayout()
            tvNoResult.textSize = 12f
            etSearch.textSize = 10f
            txBrand.textSize = 12f
            txGeneric.textSize = 12f
            txIndication.textSize = 12f
            txHarbal.textSize = 12f
        } else if (!(diagonalInches >= 6.5)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        // Opens the History screen with val=1. toggleSoftInput flips the keyboard state, so an
        // open keyboard is hidden first.
        fab.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val imm = this@GenericBySearch
                    .getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager?
                imm!!.toggleSoftInput(
                    InputMethodManager.SHOW_IMPLICIT,
                    0
                )
                this@GenericBySearch.startActivity(
                    Intent(this@GenericBySearch, History::class.java)
                        .putExtra(
                            "val",
                            1
                        )
                )
                overridePendingTransition(R.anim.right_in, R.anim.right_out)
            }
        })
        // Clearing the text fires the TextWatcher with an empty key, which restores the "Search by
        // generic name" prompt.
        txClose.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                etSearch.setText("")
            }
        })
        hintBG.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                hintBG.visibility = View.GONE
            }
        })
        // An incoming key is searched directly here. The setText below runs before the TextWatcher
        // is attached, so it does not trigger a second query.
        if (searchKey != null && searchKey!!.isNotEmpty()) {
            val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.toggleSoftInput(
                InputMethodManager.SHOW_IMPLICIT,
                0
            )
            hintBG.visibility = View.GONE
            relativeLayout.isFocusableInTouchMode = true
            etSearch.setText(searchKey)
            // Puts the cursor after the prefilled key so typing continues at the end.
            etSearch.setSelection(etSearch.text.length)
            resultIcon.visibility = View.GONE
            tvNoResult.visibility = View.GONE
            fab.visibility = View.GONE
            // The database is open only for the query. The adapter receives the returned list,
            // which is also stored in generics for the click handler.
            dbAdapter.open()
            generics = dbAdapter.SearchDrugsByGeneric(searchKey!!)

            adapter = GenericAdapter(this, generics)
            druglist.adapter = adapter
            dbAdapter.close()

        } else {
            // With no key, the field is focused and the keyboard forced open, so the user can type
            // immediately.
            etSearch.requestFocus()
            val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.toggleSoftInput(
                InputMethodManager.SHOW_FORCED,
                InputMethodManager.HIDE_IMPLICIT_ONLY
            )
            try {
                relativeLayout.isFocusableInTouchMode = false
                dataAdapter.open()
                // Asks for GENERIC history with a limit of 4, so at most that many entries are
                // checked below.
                hdh = dataAdapter.selectFromHistoryByLimit(
                    TypeHolder.GENERIC,
                    4
                )

                // Drop history entries whose generic no longer exists; walk backwards so removals keep indices valid
                for (i in hdh.indices.reversed()) {
                    // dbAdapter is opened and closed once per entry, and the searchId is passed to
                    // checkGenericHistoryData as a string.
                    dbAdapter.open()
                    if (!dbAdapter.checkGenericHistoryData("" + hdh[i].searchId))
                        hdh.removeAt(i)
                    dbAdapter.close()
                }
                // The hint panel and history list are filled only if some entry survived the
                // filter. If none did, both keep their layout defaults.
                if (hdh.size > 0) {
                    hintBG.visibility = View.VISIBLE
                    historyAdapter = HistoryAdapter(
                        this,
                        hdh,
                        TypeHolder.GENERIC
                    )
                    history.adapter = historyAdapter
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Brand and indication tabs use listener classes that receive this activity.
        txBrand.setOnClickListener(GenericBySearchBrandClickListener(this))
        txIndication.setOnClickListener(GenericBySearchIndicationClickListener(this))

        txHarbal.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (Build.VERSION.SDK_INT > 19) {// scene Transition is available in API 20 and  it works in API  20 + version
                    val options = ActivityOptions.makeSceneTransitionAnimation(
                        this@GenericBySearch,
                        Pair.create<View, String>(txGeneric, "brand")// pass views and it's name which you used at transition for animation
                    )
                    // The current searchKey is carried over to the herbal search. finish() removes
                    // this screen, so Back does not return to it.
                    val intent = Intent(this@GenericBySearch, HerbalBySearch::class.java)
                    intent.putExtra("searchKey", searchKey)
                    startActivity(intent, options.toBundle())
                    finish()

                } else {
                    // Without scene transitions, start HerbalBySearch with a plain slide animation
                    val intent = Intent(this@GenericBySearch, HerbalBySearch::class.java)
                    intent.putExtra("searchKey", searchKey)
                    startActivity(intent)
                    overridePendingTransition(R.anim.right_in, R.anim.right_out)
                    finish()
                }

            }
        })


        // A second clear control with the same effect as txClose.
        val imgClose = findViewById<ImageView>(R.id.cross)
        imgClose.setOnClickListener { etSearch.setText("") }

        //When a history item is clicked
        history.onItemClickListener = object : AdapterView.OnItemClickListener {
            // Re-records the chosen history entry, looks up its generic by id, then opens the same
            // detail screen as a normal search hit.
            override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                val data = Intent()
                try {
                    dbAdapter.open()
                    dataAdapter.open()

                    // Deleting before inserting means the entry is written afresh instead of being
                    // added as a duplicate row.
                    dataAdapter.deleteHistory(hdh[position].searchId, TypeHolder.GENERIC)
                    dataAdapter.insertHistory(hdh[position].searchId, TypeHolder.GENERIC)
                    // This local generics shadows the field. Index 0 assumes the id still matches
                    // a row. An empty result throws, is caught below, and no screen opens.
                    val generics = dbAdapter.SearchDrugsByGenericId(hdh[position].searchId)

                    dataAdapter.close()
                    dbAdapter.close()

                    // These are the same extras the drug-list click sends, except that
                    // "search_type" is not set here.
                    data.putExtra("searchKey", searchKey)
                    data.putExtra("searchtype", "generic")
                    data.putExtra("value1", "0")
                    data.putExtra("generic_id", generics[0].generic_id)
                    data.putExtra("generic_name", generics[0].generic_name)
                    data.putExtra("value", "r-generic")
                    val pref =
                        getSharedPreferences("MIMS", Context.MODE_PRIVATE)
                    occupation = pref.getString("occupation", "")
                    // The custom analytics call runs only when the occupation stored in the "MIMS"
                    // preferences is exactly "Doctor". Missing preference values become empty
                    // strings.
                    if (occupation == "Doctor") {
                        // The JSON payloads are built by string concatenation, so field order and
                        // quoting come entirely from these literals.
                        val info =
                            "{\"analytics_version\":\"" + resources.getString(R.string.analytic_version) + "\",\"page_name\":\"" + "Generic by search" + "\"}"
                        val drugName = generics[0].generic_name
                        val userInfo =
                            "{\"name\":\"" + pref.getString("name", "") + "\",\"speciality\":\"" + pref.getString(
                                "speciality",
                                ""
                            ) +
                                    "\",\"occupation\":\"" + pref.getString("occupation", "") +
                                    "\",\"email\":\"" + pref.getString("email", "") +
                                    "\",\"id\":\"" + pref.getString("userId", "") +
                                    "\",\"thana\":\"" + pref.getString("thana_name", "") +
                                    "\",\"district\":\"" + pref.getString("district_name", "") + "\"}"
                        SendAnalytics(
                            info,
                            drugName!!,
                            "",
                            userInfo,
                            searchKey ?: "",
                            "GS"
                        )
                        // The tracker event uses category GS and the generic name as action. Its
                        // label is a comma-separated list of quoted values: GS, searchKey, generic
                        // name, name, occupation, speciality, userId, district, thana.
                        if (prefManager.isAnalyticOn) {
                            try { // Get tracker.
                                val t =
                                    (application as MyApplication).getTracker(
                                        MyApplication.TrackerName.APP_TRACKER
                                    )
                                // Build and send an Event.
                                t!!.send(
                                    HitBuilders.EventBuilder().setCategory(
                                        "GS"
                                    ).setAction(
                                        generics[0].generic_name
                                    ).setLabel(
                                        "\"GS" + "\"" + "," +
                                                "\"" + searchKey + "\"" + "," +
                                                "\"" + generics[0].generic_name + "\"" + "," +
                                                "\"" + pref.getString("name", "") + "\"" + "," +
                                                "\"" + pref.getString("occupation", "") + "\"" + "," +
                                                "\"" + pref.getString("speciality", "") + "\"" + "," +
                                                "\"" + pref.getString("userId", "") + "\"" + "," +
                                                "\"" + pref.getString(
                                            "district_name",
                                            ""
                                        ) + "\"" + "," +
                                                "\"" + pref.getString("thana_name", "") + "\"" + ""
                                    ).build()
                                )
                            } catch (e: Exception) {
                                try {
                                    e.printStackTrace()
                                } catch (e1: Exception) {
                                    e1.printStackTrace()
                                    return
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    return
                }

                // The target screen is started in its own try, so a failed start is only printed.
                try {
                    startActivity(data.setClass(this@GenericBySearch, DrugByBrandSimple::class.java))
                    overridePendingTransition(R.anim.right_in, R.anim.right_out)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

        }

        // Search as the user types
        etSearch.addTextChangedListener(object : TextWatcher {


            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            // Three states. Empty text shows the search prompt. One character, e.g. "a", asks for
            // at least two characters. Two or more, e.g. "am", runs the query.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                hintBG.visibility = View.GONE
                searchKey = s.toString()

                // Comparing to "" with ignoreCase is the same as an emptiness check.
                if (searchKey!!.equals("", ignoreCase = true)) {
                    tvNoResult.visibility = View.VISIBLE
                    tvNoResult.typeface = tp
                    druglist.visibility = View.GONE
                    resultIcon.visibility = View.VISIBLE
                    tvNoResult.text = "Search by generic name"
                    resultIcon.setImageResource(R.drawable.search_drugs_by_brand)
                    fab.visibility = View.VISIBLE
                } else {

                    // Each edit of two or more characters runs a fresh database query, with open
                    // and close around it.
                    if (searchKey!!.length > 1) {
                        try {
                            druglist.visibility = View.VISIBLE
                            tvNoResult.visibility = View.GONE
                            resultIcon.visibility = View.GONE
                            resultIcon.setImageResource(R.drawable.search_drugs_by_brand)
                            fab.visibility = View.GONE
                            dbAdapter.open()
                            generics = dbAdapter.SearchDrugsByGeneric(searchKey!!)

                            // A non-empty result gets a new adapter over the new list. On an empty
                            // result the list is hidden and the no-result message and icon are
                            // shown.
                            if (generics.size> 0) {
                                adapter = GenericAdapter(this@GenericBySearch, generics)
                                druglist.adapter = adapter
                            } else {
                                tvNoResult.visibility = View.VISIBLE
                                tvNoResult.typeface = tp
                                druglist.visibility = View.GONE
                                tvNoResult.text = "Sorry! No Result found"
                                resultIcon.setImageResource(R.drawable.no_search_result)
                                druglist.visibility = View.GONE
                                fab.visibility = View.VISIBLE
                                resultIcon.visibility = View.VISIBLE
                            }
                            // Close is reached only when nothing above threw. An exception skips
                            // it and goes straight to the catch.
                            dbAdapter.close()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    } else {
                        // The one-character case leaves fab visibility as it was.
                        tvNoResult.visibility = View.VISIBLE
                        resultIcon.visibility = View.VISIBLE
                        resultIcon.setImageResource(R.drawable.search_drugs_by_brand)
                        tvNoResult.text = "Please write at least two characters"
                        tvNoResult.typeface = tp
                        druglist.visibility = View.GONE
                    }
                }

            }

            override fun afterTextChanged(s: Editable) {}

        })

        //When a drugName of listview is clicked
        druglist.onItemClickListener = object : AdapterView.OnItemClickListener {
            // position matches generics because the list's adapter is always created from the list
            // last stored in that field.
            override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                val data = Intent()
                try {
                    val imm =
                        getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.toggleSoftInput(
                        InputMethodManager.SHOW_IMPLICIT,
                        0
                    )
                    dataAdapter.open()
                    // A null generic_id fails the !!, or a non-numeric one fails toInt, and either
                    // throws here. Only history recording is skipped in that case, and navigation
                    // below still happens.
                    dataAdapter.insertHistory(
                        generics[position].generic_id!!.toInt(),
                        TypeHolder.GENERIC
                    )
                    // After inserting, GENERIC history is trimmed by deleteHistoryAfter10.
                    dataAdapter.deleteHistoryAfter10(TypeHolder.GENERIC)
                    dataAdapter.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                data.putExtra("searchKey", searchKey)
                data.putExtra("searchtype", "generic")
                data.putExtra("value1", "0")
                data.putExtra("generic_id", generics[position].generic_id)
                data.putExtra("generic_name", generics[position].generic_name)
                data.putExtra("value", "r-generic")
                // Unlike the history-click path, this one also sends "search_type".
                data.putExtra("search_type", "generic")
                val pref =
                    getSharedPreferences("MIMS", Context.MODE_PRIVATE)
                occupation = pref.getString("occupation", "")
                if (occupation == "Doctor") {
                    val info =
                        "{\"analytics_version\":\"" + resources.getString(R.string.analytic_version) + "\",\"page_name\":\"" + "Generic by search" + "\"}"
                    val drugName = generics[position].generic_name
                    val userInfo =
                        "{\"name\":\"" + pref.getString("name", "") + "\",\"speciality\":\"" + pref.getString(
                            "speciality",
                            ""
                        ) +
                                "\",\"occupation\":\"" + pref.getString("occupation", "") +
                                "\",\"email\":\"" + pref.getString("email", "") +
                                "\",\"id\":\"" + pref.getString("userId", "") +
                                "\",\"thana\":\"" + pref.getString("thana_name", "") +
                                "\",\"district\":\"" + pref.getString("district_name", "") + "\"}"
                    // searchKey!! holds because druglist only gets items after searchKey has been
                    // set from the extra or the watcher.
                    SendAnalytics(
                        info,
                        drugName!!,
                        "",
                        userInfo,
                        searchKey!!,
                        "GS"
                    )
                    // Logs the analytics flag at error level on every drug click.
                    Log.e("Analytic", prefManager.isAnalyticOn.toString())
                    // The Google Analytics event is sent only when the flag is on. Its label uses
                    // the same field order as in the history-click handler.
                    if (prefManager.isAnalyticOn) {
                        try { // Get tracker.
                            val t =
                                (application as MyApplication).getTracker(
                                    MyApplication.TrackerName.APP_TRACKER
                                )
                            // Build and send an Event.
                            t!!.send(
                                HitBuilders.EventBuilder().setCategory(
                                    "GS"
                                ).setAction(generics[position].generic_name).setLabel(
                                    "\"GS\",\"" + searchKey + "\",\"" + generics[position].generic_name + "\"" +
                                            ",\"" + pref.getString("name", "") + "\"" + "," +
                                            "\"" + pref.getString(
                                        "occupation",
                                        ""
                                    ) + "\"" + "," +
                                            "\"" + pref.getString(
                                        "speciality",
                                        ""
                                    ) + "\"" + "," +
                                            "\"" + pref.getString("userId", "") + "\"" + "," +
                                            "\"" + pref.getString("district_name", "") + "\"" + "," +
                                            "\"" + pref.getString("thana_name", "") + "\""
                                ).build()
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }
                }

                // This start is outside any try, so a failure here propagates, unlike the history
                // path.
                startActivity(data.setClass(this@GenericBySearch, DrugByBrandSimple::class.java))
                overridePendingTransition(R.anim.right_in, R.anim.right_out)
            }
        }

    }
    /**
     * Back closes this screen directly and consumes the event.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            // Because toggleSoftInput flips the keyboard state, an open keyboard is hidden before
            // leaving.
            val imm =
                getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.toggleSoftInput(
                InputMethodManager.SHOW_IMPLICIT,
                0
            )
            finish()
            // Returns false after finishing, instead of true as for a handled item.
            return false
        }
        return super.onOptionsItemSelected(item)
    }
}
