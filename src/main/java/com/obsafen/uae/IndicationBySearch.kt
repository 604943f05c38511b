/*
 * Runs a search screen that looks up indications by name in a local database. With no search term
 * it lists recent indication history, and it opens DrugByGeneric for the indication the user
 * picks. onCreate sizes the layout to the screen and reads the searchtype and searchKey extras. It
 * then either runs the search for searchKey or loads recent history, and last applies a gate on
 * prefManager's restriction flags that can lock the search field. Typing re-runs the query through
 * a TextWatcher, which replaces the shared indications list that druglist taps index into; history
 * taps index into hdh the same way. Both kinds of tap write history through DataAdapter, send
 * analytics when the stored occupation is Doctor, and start the next screen with indication_id and
 * indication_name extras.
 */
package com.obsafen.uae

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.DisplayMetrics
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
import com.obsafen.uae.adapter.HistoryAdapter
import com.obsafen.uae.adapter.IndicationAdapter
import com.obsafen.uae.db.DataAdapter
import com.obsafen.uae.db.DatabaseAdapter
import com.obsafen.uae.db.HistoryDbHelper
import com.obsafen.uae.db.Indication
import com.obsafen.uae.db.TypeHolder
import com.obsafen.uae.globalsection.SendAnalytics
import com.obsafen.uae.utilities.ForceKeyboardDown
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.takusemba.spotlight.Spotlight

/**
 * Launched with optional "searchtype" and "searchKey" extras: a non-empty searchKey opens the
 * screen straight on results, otherwise it opens on history.
 */
class IndicationBySearch : AppCompatActivity() {
    /**
     * Supplies the analytics switch, the restriction flag, the verification status and the
     * occupation that together decide whether searching is allowed.
     */
    lateinit var prefManager: PrefManager
    /**
     * Set in onCreate from the Roboto-Regular asset, then applied to tvNoResult each time the
     * watcher shows a message.
     */
    internal var tp: Typeface? = null
    /**
     * Replaced by a new IndicationAdapter on each successful search rather than updated in place.
     */
    private var adapter: IndicationAdapter? = null
    var searchtype: String? = null
    var occupation: String? = null
    /**
     * Used for indication lookups by name or id and for checking that a history id still exists;
     * opened right before each use and closed after.
     */
    private lateinit var dbAdapter: DatabaseAdapter
    lateinit var tp_light: Typeface
    lateinit var tp_aw: Typeface
    /**
     * Reads, inserts and deletes the indication history rows.
     */
    lateinit var dataAdapter: DataAdapter
    /**
     * Latest search result. druglist tap positions index into this list, so it has to stay the
     * list the visible adapter was built from.
     */
    private lateinit var indications: ArrayList<Indication>
    /**
     * Rows behind the history ListView; history tap positions index into this list.
     */
    private lateinit var hdh: ArrayList<HistoryDbHelper>
    lateinit var historyAdapter: HistoryAdapter
    lateinit var ff: LinearLayout
    /**
     * Visible when there is nothing to list and hidden while results show; tapping it opens the
     * History screen.
     */
    lateinit var fab: FloatingActionButton
    internal var spotlight: Spotlight? = null
    private lateinit var txIndication: TextView
    lateinit var history: ListView
    /**
     * Hint overlay. It is hidden when tapped, on any text change, when results load, or when the
     * filtered history is non-empty.
     */
    lateinit var hintBG: LinearLayout
    lateinit var relativeLayout: ConstraintLayout
    private lateinit var druglist: ListView
    private lateinit var txClose: TextView
    private lateinit var txBrand: TextView
    private lateinit var txGeneric: TextView
    private lateinit var txHarbal: TextView
    private lateinit var s3: LinearLayout
    /**
     * Starts as the intent extra and is overwritten with the whole field text on each change.
     * Later taps pass it on to the next screen and to analytics.
     */
    var searchKey: String? = null

    /**
     * Order matters here. Views are looked up before any listener or query uses them, and the
     * TextWatcher is attached only after the initial setText(searchKey). Because of that,
     * prefilling the field does not run the search a second time through the watcher.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_indication_by_search)
        val mFirebaseAnalytics = Firebase.analytics
        // Logs two screen-view events: a general search one and one for the indication search.
        SendScreenEvent(mFirebaseAnalytics,"Search Screen")
        SendScreenEvent(mFirebaseAnalytics,"Indication Search Screen")
        //Determine width and height of the device's screen
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        val height = displayMetrics.heightPixels
        val width = displayMetrics.widthPixels

        // Converts pixels to inches per axis. For example, 1080 x 1920 px at 480 dpi on both axes
        // gives 2.25 x 4.0 in.
        val yinch = height / displayMetrics.ydpi
        val xinch = width / displayMetrics.xdpi

        //Determine the diagonal size--e.g. 2.7", 3.05" etc.
        val diagonalInches = Math.sqrt((xinch * xinch + yinch * yinch).toDouble())
        // Continuing the example, the square root of 2.25 squared plus 4.0 squared is about 4.59
        // in. That is below 6.5, so the screen is locked to portrait; only devices of 6.5 in or
        // more may rotate.
        if (!(diagonalInches >= 6.5)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        prefManager = PrefManager(this)
        // The legacy tracker hit is sent only when analytics is switched on. A null tracker makes
        // !! throw, and the catch swallows that so setup continues.
        if (prefManager.isAnalyticOn) {
            // Get tracker.
            try {
                val t: Tracker =
                    (this.application as MyApplication).getTracker(MyApplication.TrackerName.APP_TRACKER)!!
                t.setScreenName("SearchByIndication")
                t.send(HitBuilders.AppViewBuilder().build())
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        // All three faces are loaded from assets when the screen is created; the font-awesome face
        // is applied to txClose below.
        tp = Typeface.createFromAsset(this.assets, "fonts/Roboto-Regular.ttf")
        tp_light = Typeface.createFromAsset(this.assets, "fonts/Roboto-Light.ttf")
        tp_aw = Typeface.createFromAsset(this.assets, "fonts/fontawesome-webfont.ttf")


        ///////action bar//////
        val toolbar =
            findViewById<Toolbar>(R.id.toolbar)
        // Making the toolbar the action bar routes its up arrow to onOptionsItemSelected as
        // android.R.id.home.
        setSupportActionBar(toolbar)
        val actionBar = supportActionBar
        actionBar!!.setDisplayHomeAsUpEnabled(true)
        val supportActionBar = supportActionBar
        supportActionBar!!.setDisplayShowHomeEnabled(true)

        //////// action bar/////

        dbAdapter = DatabaseAdapter(this)
        dataAdapter = DataAdapter(this)
        // Both lists start empty so later reads work even when no query or history load succeeds.
        indications = ArrayList()
        hdh = ArrayList()

        txBrand = findViewById(R.id.txBrand)
        txGeneric = findViewById(R.id.txGeneric)
        txIndication = findViewById(R.id.txIndication)
        s3 = findViewById(R.id.s3)
        s3.setBackgroundColor(Color.parseColor("#afb42b"))
        druglist = findViewById(R.id.druglist)
        txClose = findViewById(R.id.txClose)
        relativeLayout = findViewById(R.id.relative_layout)
        hintBG = findViewById(R.id.hint_bg)


        history = findViewById(R.id.history)
        txClose.typeface = tp_aw
        ff = findViewById(R.id.ff)
        txHarbal = findViewById(R.id.txHarbal)

        fab = findViewById(R.id.fab_button)
        //////////////// 4 inch////////////////
        if (diagonalInches <= 4.0) {
            toolbar.layoutParams.height = 60
            toolbar.requestLayout()
            ff.layoutParams.height = 40
            ff.requestLayout()
            findViewById<TextView>(R.id.tvNoResult).textSize = 12f
            findViewById<EditText>(R.id.etSearch).textSize = 10f
            txBrand.textSize = 12f
            txGeneric.textSize = 12f
            txIndication.textSize = 12f
            txHarbal.textSize = 12f

        } else if (!(diagonalInches >= 6.5)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        //////////////// 4 inch////////////////

        //////get intent/////
        val intent = intent
        // Either extra may be absent, which leaves the field null; only searchKey steers the setup
        // below.
        searchtype = intent.getStringExtra("searchtype")
        searchKey = intent.getStringExtra("searchKey")


        // Toggles the keyboard before leaving, then opens History with "val" set to 2 and the
        // right-in slide.
        fab.setOnClickListener {
            var inputMethodManager: InputMethodManager =
                getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
            startActivity(Intent(this@IndicationBySearch, History::class.java).putExtra("val", 2))
            overridePendingTransition(R.anim.right_in, R.anim.right_out)
        }




        // Clearing the field fires the TextWatcher with empty text, which brings back the
        // empty-state prompt and the fab. The cross view below does the same.
        txClose.setOnClickListener {
            findViewById<EditText>(R.id.etSearch).setText("")

        }
        hintBG.setOnClickListener { hintBG.visibility = View.GONE }
        findViewById<View>(R.id.cross).setOnClickListener { findViewById<EditText>(R.id.etSearch).setText("") }
        // With a prefilled key, results load at once and the two placeholders, the fab and the
        // hint are hidden.
        if (searchKey != null && searchKey!!.isNotEmpty()) {
            val imm = this.getSystemService(Context.INPUT_METHOD_SERVICE)  as InputMethodManager
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)

            relativeLayout.isFocusableInTouchMode = true
            findViewById<EditText>(R.id.etSearch).setText(searchKey)
            // Puts the cursor after the prefilled text.
            findViewById<EditText>(R.id.etSearch).setSelection(findViewById<EditText>(R.id.etSearch).text.length)
            dbAdapter.open()
            findViewById<View>(R.id.no_result).visibility = View.GONE
            findViewById<TextView>(R.id.tvNoResult).visibility = View.GONE
            fab.visibility = View.GONE
            hintBG.visibility = View.GONE

            try {
                // If the query throws, the catch leaves indications as it was and druglist without
                // an adapter.
                indications = dbAdapter.SearchDrugsByIndication(searchKey!!)
                adapter = IndicationAdapter(this, indications)
                druglist.adapter = adapter
            } catch (e: Exception) {
                e.printStackTrace()
            }

            dbAdapter.close()
        } else {

            // With no key, the field takes focus and the keyboard is toggled so the user can type
            // at once; recent history is shown in place of results.
            findViewById<View>(R.id.etSearch).requestFocus()
            var inputMethodManager:InputMethodManager =
                getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1)
            relativeLayout.isFocusableInTouchMode = false
            try {
                dataAdapter.open()
                // Asks for at most four indication history rows, which the loop below may shrink
                // further.
                hdh = dataAdapter.selectFromHistoryByLimit(TypeHolder.INDICATION, 4)
                // walk backwards so removing an entry does not shift the ones still to check
                for (i in hdh.indices.reversed()) {
                    dbAdapter.open()
                    // Drops rows whose searchId fails checkIndicationHistoryData; the id becomes a
                    // String through concatenation. dbAdapter is opened and closed once per row.
                    if (!dbAdapter.checkIndicationHistoryData("" + hdh[i].searchId))
                        hdh.removeAt(i)
                    dbAdapter.close()
                }
                // If every row was dropped, the history list gets no adapter and the hint stays
                // visible.
                if (hdh.isNotEmpty()) {
                    hintBG.visibility = View.GONE
                    historyAdapter = HistoryAdapter(this, hdh, TypeHolder.INDICATION)
                    history.adapter = historyAdapter
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }



        // A gate with four outcomes, checked in order. getBmdcVerifiedStatus must not return null,
        // or !! throws here. Status "0" (any case), with the restriction on and occupation Doctor,
        // locks the field with the string-resource message.
        if(prefManager.getBmdcVerifiedStatus()!!.equals("0",true) && prefManager.isBmdcRestriction && prefManager.occupation == "Doctor"){
            ForceKeyboardDown.keyDown(this)
            findViewById<View>(R.id.no_result).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.no_result).setImageResource(R.drawable.cant_search)
            findViewById<TextView>(R.id.tvNoResult).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvNoResult).text = this.resources.getString(R.string.bmdc_error_message)
            // Removing the key listener and disabling the field stops typing, so the TextWatcher
            // never runs a query while the screen is locked.
            findViewById<EditText>(R.id.etSearch).keyListener = null
            findViewById<EditText>(R.id.etSearch).isClickable = false
            findViewById<EditText>(R.id.etSearch).isEnabled = false

        }else if (prefManager.getBmdcVerifiedStatus()!!.equals("1",true) && prefManager.isBmdcRestriction && prefManager.occupation == "Doctor") {
            if (searchKey != null && searchKey!!.isNotEmpty()) {
                val imm = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)

                relativeLayout.isFocusableInTouchMode = true
                findViewById<EditText>(R.id.etSearch).setText(searchKey)
                findViewById<EditText>(R.id.etSearch).setSelection(findViewById<EditText>(R.id.etSearch).text.length)
                dbAdapter.open()
                findViewById<View>(R.id.no_result).visibility = View.GONE
                findViewById<TextView>(R.id.tvNoResult).visibility = View.GONE
                fab.visibility = View.GONE
                hintBG.visibility = View.GONE

                try {
                    indications = dbAdapter.SearchDrugsByIndication(searchKey!!)
                    adapter = IndicationAdapter(this, indications)
                    druglist.adapter = adapter
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                dbAdapter.close()
            } else {

                findViewById<View>(R.id.etSearch).requestFocus()
                var inputMethodManager: InputMethodManager =
                    getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1)
                relativeLayout.isFocusableInTouchMode = false
                try {
                    dataAdapter.open()
                    hdh = dataAdapter.selectFromHistoryByLimit(TypeHolder.INDICATION, 4)
                    for (i in hdh.indices.reversed()) {
                        dbAdapter.open()
                        if (!dbAdapter.checkIndicationHistoryData("" + hdh[i].searchId))
                            hdh.removeAt(i)
                        dbAdapter.close()
                    }
                    if (hdh.isNotEmpty()) {
                        hintBG.visibility = View.GONE
                        historyAdapter = HistoryAdapter(this, hdh, TypeHolder.INDICATION)
                        history.adapter = historyAdapter
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }else if (prefManager.isBmdcRestriction && prefManager.occupation != "Doctor") {
            ForceKeyboardDown.keyDown(this)
            findViewById<View>(R.id.no_result).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.no_result).setImageResource(R.drawable.cant_search)
            findViewById<TextView>(R.id.tvNoResult).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvNoResult).text = "This feature is only available for BMDC verified doctor"
            findViewById<EditText>(R.id.etSearch).keyListener = null
            findViewById<EditText>(R.id.etSearch).isClickable = false
            findViewById<EditText>(R.id.etSearch).isEnabled = false
        }else{
            if (searchKey != null && searchKey!!.isNotEmpty()) {
                val imm = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)

                relativeLayout.isFocusableInTouchMode = true
                findViewById<EditText>(R.id.etSearch).setText(searchKey)
                findViewById<EditText>(R.id.etSearch).setSelection(findViewById<EditText>(R.id.etSearch).text.length)
                dbAdapter.open()
                findViewById<View>(R.id.no_result).visibility = View.GONE
                findViewById<TextView>(R.id.tvNoResult).visibility = View.GONE
                fab.visibility = View.GONE
                hintBG.visibility = View.GONE

                try {
                    indications = dbAdapter.SearchDrugsByIndication(searchKey!!)
                    adapter = IndicationAdapter(this, indications)
                    druglist.adapter = adapter
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                dbAdapter.close()
            } else {

                findViewById<View>(R.id.etSearch).requestFocus()
                var inputMethodManager: InputMethodManager =
                    getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1)
                relativeLayout.isFocusableInTouchMode = false
                try {
                    dataAdapter.open()
                    hdh = dataAdapter.selectFromHistoryByLimit(TypeHolder.INDICATION, 4)
                    for (i in hdh.indices.reversed()) {
                        dbAdapter.open()
                        if (!dbAdapter.checkIndicationHistoryData("" + hdh[i].searchId))
                            hdh.removeAt(i)
                        dbAdapter.close()
                    }
                    if (hdh.isNotEmpty()) {
                        hintBG.visibility = View.GONE
                        historyAdapter = HistoryAdapter(this, hdh, TypeHolder.INDICATION)
                        history.adapter = historyAdapter
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }



        // Each of the three type tabs hands control to a listener built with this activity.
        txBrand.setOnClickListener(BrandClickListener(this))
        txGeneric.setOnClickListener(GenericClickListener(this))
        txHarbal.setOnClickListener(HarbalClickListener(this))

        // A history tap deletes and re-inserts that row's searchId, then looks the indication up
        // by id. The local indications list shadows the field, so druglist's list is left as it
        // was.
        history.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
            var indications = ArrayList<Indication>()
            try {
                dbAdapter.open()
                dataAdapter.open()
                dataAdapter.deleteHistory(hdh[position].searchId, TypeHolder.INDICATION)
                dataAdapter.insertHistory(hdh[position].searchId, TypeHolder.INDICATION)
                indications = dbAdapter.SearchDrugsByIndicationId(hdh[position].searchId)
                dataAdapter.close()
                dbAdapter.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // If the lookup threw or found nothing, the list stays empty and the tap does nothing;
            // otherwise only the first match is opened.
            if (indications.size > 0) {
                val it = Intent()
                it.putExtra("searchKey", searchKey)
                it.putExtra("searchtype", "condition")
                it.putExtra("indication_id", indications.get(0).indication_id)
                it.putExtra("indication_name", indications.get(0).indication_name)
                val sharedpreferences = getSharedPreferences("MIMS", Context.MODE_PRIVATE)
                // Occupation for analytics comes from the "MIMS" preferences file, not from
                // prefManager as in the gate above.
                occupation = sharedpreferences.getString("occupation", "")
                if (occupation == "Doctor") {
                    // page_type and user_info are JSON objects built by string concatenation. For
                    // example, page_type reads {"analytics_version":"<resource
                    // value>","page_name":"Indication by search"}.
                    val page_type = "{\"analytics_version\":\"" + resources.getString(R.string.analytic_version) + "\",\"page_name\":\"" + "Indication by search" + "\"}"
                    val search_name = indications[0].indication_name!!
                    val user_info = "{\"name\":\"" + sharedpreferences.getString("name", "") + "\",\"speciality\":\"" + sharedpreferences.getString("speciality", "") + "\",\"occupation\":\"" + sharedpreferences.getString("occupation", "") + "\",\"email\":\"" + sharedpreferences.getString("email", "") + "\",\"id\":\"" + sharedpreferences.getString("userId", "") + "\",\"thana\":\"" + sharedpreferences.getString("thana_name", "") + "\",\"district\":\"" + sharedpreferences.getString("district_name", "") + "\"}"
                    // Falls back to an empty string when searchKey is null, which happens when the
                    // screen opened without a key and history is tapped before anything is typed.
                    val bm_name = searchKey ?: ""
                    SendAnalytics(page_type, "indication_name", search_name, user_info, bm_name, "IS", 1)

                    if (prefManager.isAnalyticOn) {
                        try {
                            val t: Tracker = (application as MyApplication).getTracker(MyApplication.TrackerName.APP_TRACKER)!!
                            // The label holds quoted values separated by commas, in this order:
                            // IS, searchKey, indication name, user name, occupation, speciality,
                            // userId, district and thana. A null searchKey is written as the text
                            // null here.
                            t.send(HitBuilders.EventBuilder()
                                .setCategory("IS")
                                .setAction(indications[0].indication_name)
                                .setLabel(
                                    "\"IS\",\"" + searchKey + "\",\"" + indications[0].indication_name + "\",\"" + sharedpreferences.getString("name", "") + "\",\"" + sharedpreferences.getString("occupation", "") + "\",\"" + sharedpreferences.getString("speciality", "") + "\",\"" + sharedpreferences.getString("userId", "") + "\",\"" + sharedpreferences.getString("district_name", "") + "\",\"" + sharedpreferences.getString("thana_name", "") + "\"")
                                .build())
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }
                }
                // Both tap paths open DrugByGeneric with searchtype "condition", whatever
                // searchtype extra this screen received.
                it.setClass(this@IndicationBySearch, DrugByGeneric::class.java)
                startActivity(it)
                overridePendingTransition(R.anim.right_in, R.anim.right_out)
            }


        }


        findViewById<EditText>(R.id.etSearch).addTextChangedListener(object : TextWatcher {
            @SuppressLint("DefaultLocale")
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                hintBG.visibility = View.GONE
                // Overwriting searchKey here means later taps and analytics use the text currently
                // typed.
                searchKey = s.toString()

                if (!searchKey!!.equals("", ignoreCase = true)) {
                    if (searchKey!!.length > 1) {
                        druglist.visibility = View.VISIBLE
                        findViewById<View>(R.id.tvNoResult).visibility = View.GONE
                        findViewById<View>(R.id.no_result).visibility = View.GONE
                        findViewById<ImageView>(R.id.no_result).setImageResource(R.drawable.search_drugs_by_brand)
                        fab.visibility = View.GONE
                        findViewById<TextView>(R.id.tvNoResult).visibility = View.GONE


                        try {
                            dbAdapter.open()
                            indications = dbAdapter.SearchDrugsByIndication(searchKey!!)
                            // Only a non-empty result replaces the adapter. On an empty result
                            // druglist is hidden, so stale rows from the old adapter cannot be
                            // tapped while indications is empty.
                            if (indications.size > 0) {
                                adapter = IndicationAdapter(this@IndicationBySearch, indications)
                                druglist.adapter = adapter
                            } else {
                                findViewById<View>(R.id.tvNoResult).visibility = View.VISIBLE
                                findViewById<TextView>(R.id.tvNoResult).typeface = tp
                                druglist.visibility = View.GONE
                                findViewById<TextView>(R.id.tvNoResult).text = "Sorry! No Result found"
                                findViewById<ImageView>(R.id.no_result).setImageResource(R.drawable.no_search_result)
                                druglist.visibility = View.GONE
                                fab.visibility = View.VISIBLE
                                findViewById<View>(R.id.no_result).visibility = View.VISIBLE
                            }
                            dbAdapter.close()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    } else {
                        // With a single character, no query runs: the list is hidden and the user
                        // is asked for a second character.
                        findViewById<View>(R.id.tvNoResult).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.no_result).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.no_result).setImageResource(R.drawable.search_drugs_by_brand)
                        findViewById<TextView>(R.id.tvNoResult).text = "Please write at least two characters"
                        findViewById<TextView>(R.id.tvNoResult).typeface = tp
                        druglist.visibility = View.GONE
                    }
                } else {
                    // With empty text the prompt returns and the fab is offered so history can
                    // still be reached.
                    findViewById<View>(R.id.tvNoResult).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvNoResult).typeface = tp
                    druglist.visibility = View.GONE
                    findViewById<View>(R.id.no_result).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvNoResult).text = "Search by indication name"
                    findViewById<ImageView>(R.id.no_result).setImageResource(R.drawable.search_drugs_by_brand)
                    fab.visibility = View.VISIBLE
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable) {}
        })

        // A result tap records the indication in history, then opens it. The tap position matches
        // indications because druglist is only visible while that list holds the rows shown.
        druglist.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
            try {
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
                dataAdapter.open()
                // indication_id has to parse as an Int; otherwise toInt throws, the catch skips
                // the history write, and the next screen still opens.
                dataAdapter.insertHistory(indications[position].indication_id!!.toInt(), TypeHolder.INDICATION)
                dataAdapter.deleteHistoryAfter10(TypeHolder.INDICATION)
                dataAdapter.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            val intent = Intent()
            intent.putExtra("searchKey", searchKey)
            intent.putExtra("searchtype", "condition")
            intent.putExtra("indication_id", indications[position].indication_id)
            intent.putExtra("indication_name", indications[position].indication_name)


            val sharedpreferences = getSharedPreferences("MIMS", Context.MODE_PRIVATE)
            occupation = sharedpreferences.getString("occupation", "")
            if (occupation == "Doctor") {
                val page_type = "{\"analytics_version\":\"" + resources.getString(R.string.analytic_version) + "\",\"page_name\":\"" + "Indication by search" + "\"}"
                val search_name = indications[position].indication_name!!
                val user_info = "{\"name\":\"" + sharedpreferences.getString("name", "") + "\",\"speciality\":\"" + sharedpreferences.getString("speciality", "") + "\",\"occupation\":\"" + sharedpreferences.getString("occupation", "") + "\",\"email\":\"" + sharedpreferences.getString("email", "") + "\",\"id\":\"" + sharedpreferences.getString("userId", "") + "\",\"thana\":\"" + sharedpreferences.getString("thana_name", "") + "\",\"district\":\"" + sharedpreferences.getString("district_name", "") + "\"}"
                // searchKey is non-null here because druglist only gets an adapter after searchKey
                // was set from the intent or by the watcher.
                val bm_name = searchKey!!
                SendAnalytics(page_type, "indication_name", search_name, user_info, bm_name, "IS", 1)

                if (prefManager.isAnalyticOn) {
                    try {
                        val t: Tracker = (application as MyApplication).getTracker(MyApplication.TrackerName.APP_TRACKER)!!
                        t.send(HitBuilders.EventBuilder()
                            .setCategory("IS")
                            .setAction(indications[position].indication_name)
                            .setLabel(
                                "\"IS\",\"" + searchKey + "\",\"" + indications[position].indication_name + "\",\"" + sharedpreferences.getString("name", "") + "\",\"" + sharedpreferences.getString("occupation", "") + "\",\"" + sharedpreferences.getString("speciality", "") + "\",\"" + sharedpreferences.getString("userId", "") + "\",\"" + sharedpreferences.getString("district_name", "") + "\",\"" + sharedpreferences.getString("thana_name", "") + "\"")
                            .build())
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            }

            // Started with the same right-in slide as the history path.
            intent.setClass(this@IndicationBySearch, DrugByGeneric::class.java)
            startActivity(intent)
            overridePendingTransition(R.anim.right_in, R.anim.right_out)
        }


    }

    @SuppressLint("GestureBackNavigation")
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow toggles the keyboard and then finishes the activity; other items
        // fall through to the superclass.
        return if (item.itemId == android.R.id.home) {
            val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
            finish()
            false
        } else super.onOptionsItemSelected(item)
    }


}
