/*
 * Lets the user search herbal products held in a local database and open a product's details.
 * onCreate builds the screen and takes one of two paths: it runs a search for a searchKey passed
 * in the intent, or it shows the full product list plus recent herbal history entries. After that,
 * every edit of the search field goes through MyTextWatcher to validateName, which posts a delayed
 * query that refills the list through CustomBrandAdapter. The fields herbal and hdh hold the rows
 * currently shown, and the click handlers read them by list position. A tapped result is written
 * to history, may trigger analytics events, and opens HerbalDetails; each database adapter is
 * opened before its query and closed after it.
 */
package com.obsafen.uae

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout

import com.obsafen.common.SendScreenEvent
import com.obsafen.uae.adapter.HistoryAdapter
import com.obsafen.uae.db.DataAdapter
import com.obsafen.uae.db.DatabaseAdapter
import com.obsafen.uae.db.HerbalValue
import com.obsafen.uae.db.HistoryDbHelper
import com.obsafen.uae.db.TypeHolder
import com.obsafen.uae.globalsection.SendAnalytics
import com.google.android.gms.analytics.HitBuilders
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.takusemba.spotlight.Spotlight

class HerbalBySearch : AppCompatActivity() {
    /**
     * History rows bound to the history ListView. The history click handler indexes this list by
     * position, so it must stay the same list that HistoryAdapter received.
     */
    internal var hdh: ArrayList<HistoryDbHelper>? = null
    /**
     * Rows currently bound to druglist. Every search or full load replaces this list together with
     * the adapter, which keeps positions in the druglist click handler matching what is on screen.
     */
    private var herbal: ArrayList<HerbalValue>? = null
    lateinit var relativeLayout: ConstraintLayout
    /**
     * Holds the most recent delayed search posted by validateName; each call replaces it with a
     * new Runnable.
     */
    lateinit var runnable: Runnable
    private var adapter: CustomBrandAdapter? = null
    internal var druglist: ListView? = null

    private var s4: LinearLayout? = null
    private var txClose: TextView? = null
    internal var txIndication: TextView? = null
    internal var tvNoResult: TextView? = null
    private var txGeneric: TextView? = null
    private var txBrand: TextView? = null
    /**
     * Written by CustomBrandAdapter.getView for each row it binds. Because every row shares these
     * two fields, they only describe the row being bound at that moment.
     */
    var packsize: String? = null
    var price: String? = null
    private var txHarbal: TextView? = null
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, which is
     * the main thread, so posted runnables may touch views.
     */
    internal val handler = Handler()
    internal var etSearch: EditText? = null
    var searchtype: String? = null
    var occupation: String? = null
    /**
     * Starts as the intent extra and is overwritten with the field text on every edit. Both
     * details intents and the analytics calls pass it on.
     */
    var searchKey: String? = null
    lateinit var tp: Typeface
    lateinit var tp_light: Typeface
    lateinit var tp_aw: Typeface
    internal var dbAdapter: DatabaseAdapter? = null
    lateinit var hintBG: RelativeLayout
    internal var spotlight: Spotlight? = null

    lateinit var resultIcon: ImageView
    lateinit var ff: LinearLayout

    lateinit var prefManager : PrefManager

    lateinit var dataAdapter: DataAdapter
    lateinit var historyAdapter: HistoryAdapter
    lateinit var history: ListView
    lateinit var fab: FloatingActionButton


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_harbal_by_search)

        // Two screen events are logged on every creation of this activity, including after
        // configuration changes that recreate it.
        SendScreenEvent(Firebase.analytics,"Search Screen")
        SendScreenEvent(Firebase.analytics,"Herbal Search Screen")

        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)

        // Dividing pixels by dots per inch gives the physical size of each axis, and Pythagoras
        // gives the diagonal. For example, 1080 by 1920 pixels at 420 dpi on both axes gives x ≈
        // 2.57 and y ≈ 4.57, a diagonal of about 5.24 inches, so the next check locks portrait.
        val y = metrics.heightPixels / metrics.ydpi
        val x = metrics.widthPixels / metrics.xdpi
        val screenInches = Math.sqrt((x * x + y * y).toDouble())

        // Screens of 6.5 inches or more keep the orientation the system chooses; anything smaller
        // is locked to portrait.
        if (screenInches >= 6.5) {

        } else {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }


        val toolbar = findViewById<Toolbar>(R.id.toolbar_app_herbal_search)
        setSupportActionBar(toolbar)
        // supportActionBar is non-null here because setSupportActionBar was just given the
        // toolbar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)

        dataAdapter = DataAdapter(this)
        prefManager = PrefManager(this)

        // Obtain the shared Tracker instance.
           if (prefManager.isAnalyticOn) {
                       // The tracker screen hit is sent only while the analytics preference is on.
                       // Any exception, such as a failed cast of application or a null tracker, is
                       // printed and ignored, so startup continues either way.
                       try {
                           val application = application as MyApplication
                           val mTracker = application.getTracker(MyApplication.TrackerName.APP_TRACKER)
                           mTracker!!.setScreenName("HerbalBySearch")
                           mTracker.send(HitBuilders.AppViewBuilder().build())
                       } catch (e: Exception) {
                           e.printStackTrace()

                       }

                   }

        // herbal and hdh start as empty lists, so they hold a list even if both startup queries
        // below fail.
        dbAdapter = DatabaseAdapter(this)
        herbal = ArrayList()
        hdh = ArrayList()

        tp = Typeface.createFromAsset(assets, "fonts/Roboto-Regular.ttf")
        tp_light = Typeface.createFromAsset(assets, "fonts/Roboto-Light.ttf")
        // tp_aw is an icon font and is applied only to txClose. tp and tp_light are reused by the
        // adapter for every row.
        tp_aw = Typeface.createFromAsset(assets, "fonts/fontawesome-webfont.ttf")

        val bundle = intent
        // Either extra may be missing and come back null. A null or empty searchKey selects the
        // history branch further down.
        searchtype = bundle.getStringExtra("searchtype")

        searchKey = bundle.getStringExtra("searchKey")

        s4 = findViewById<LinearLayout>(R.id.s4)
        s4!!.setBackgroundColor(Color.parseColor("#afb42b"))
        etSearch = findViewById<EditText>(R.id.etSearch)
        txBrand = findViewById<TextView>(R.id.txBrand)
        txGeneric = findViewById<TextView>(R.id.txGeneric)
        txIndication = findViewById<TextView>(R.id.txIndication)
        tvNoResult = findViewById<TextView>(R.id.tvNoResult)
        druglist = findViewById<ListView>(R.id.listView)
        txClose = findViewById<TextView>(R.id.txClose)
        relativeLayout = findViewById(R.id.relative_layout)
        hintBG = findViewById(R.id.hint_bg)
        history = findViewById(R.id.history)
        txHarbal = findViewById(R.id.txHarbal)
        fab = findViewById(R.id.fab_button)
        resultIcon = findViewById(R.id.no_result)
        ff = findViewById(R.id.ff)


        txClose!!.setTypeface(tp_aw)


        // On screens of 4.0 inches or less, layoutParams.height takes raw pixels, so the toolbar
        // becomes 60 px and ff 40 px whatever the density. setTextSize with a float is in sp,
        // which shrinks the search field to 10 sp and the labels to 12 sp.
        if (screenInches <= 4.0) {
            toolbar.layoutParams.height = 60
            toolbar.requestLayout()
            ff.layoutParams.height = 40
            ff.requestLayout()
            tvNoResult!!.textSize=12f
            etSearch!!.textSize=10f
            txBrand!!.textSize=12f
            txGeneric!!.textSize=12f

            txIndication!!.textSize=12f
            txHarbal!!.textSize=12f
        } else if (screenInches >= 6.5) {

        } else {
            // This repeats the portrait lock for the 4.0 to 6.5 inch range. Screens under 4.0
            // inches were already locked by the first size check.
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }




        // The floating button toggles the keyboard and then opens History with the extra "val" set
        // to 3.
        fab.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val inputMethodManager = getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
                // toggleSoftInput flips the current state, so it hides a visible keyboard and
                // shows a hidden one.
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)

                startActivity(Intent(this@HerbalBySearch, History::class.java).putExtra("val", 3))
                overridePendingTransition(R.anim.right_in, R.anim.right_out)

            }
        })


        // Clearing the text fires the text watcher. With an empty string its delayed runnable
        // reloads the full product list.
        txClose!!.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                etSearch!!.setText("")

            }
        })

        // The full list is loaded directly, before the watcher is attached, so this load does not
        // wait the 500 ms delay.
        setAllHerbalProduct()

        hintBG.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                hintBG.visibility = View.GONE
            }
        })

        // The watcher is attached before setText(searchKey) further down. That call therefore also
        // schedules a delayed search, which replaces the adapter set by the direct query 500 ms
        // later.
        etSearch!!.addTextChangedListener(MyTextWatcher(etSearch!!))

        findViewById<ImageView>(R.id.cross).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                etSearch!!.setText("")
            }
        })

        // A non-empty searchKey from the caller runs that search at once. Otherwise the field is
        // focused and the recent herbal history is shown.
        if (searchKey != null && !searchKey!!.isEmpty()) {
            val inputMethodManager = getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
            hintBG.visibility = View.GONE
            relativeLayout.setFocusableInTouchMode(true)
            etSearch!!.setText(searchKey)
            etSearch!!.setSelection(etSearch!!.text.length)
            resultIcon.visibility = View.GONE
            tvNoResult!!.visibility = View.GONE
            fab.visibility = View.GONE
            hintBG.visibility = View.GONE
            try {
                dbAdapter!!.open()
                // This is an immediate query so results appear without waiting; a failure is only
                // printed, leaving the full list from setAllHerbalProduct in place.
                herbal = dbAdapter!!.SEARCH_HERBAL_BY_KEY(searchKey!!)
                adapter = CustomBrandAdapter(this, R.layout.herbal_list, R.id.etBrand, herbal!!)
                druglist!!.adapter = adapter
                dbAdapter!!.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else {
            etSearch!!.requestFocus()
            val inputMethodManager = getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            // SHOW_FORCED asks the system to show the keyboard for the empty search field on
            // entry.
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)

            relativeLayout.setFocusableInTouchMode(false)

            try {
                dataAdapter!!.open()
                // Requests herbal history with a limit argument of 4. The loop below then drops
                // entries whose product no longer passes checkHerbalHistoryData.
                hdh = dataAdapter!!.selectFromHistoryByLimit(TypeHolder.HERBAL, 4)
                // Walk backwards so removing an entry does not shift the ones still to be checked
                for (i in hdh!!.indices.reversed()) {
                    dbAdapter!!.open()

                    // The id is passed as a string. For ids [12, 7, 30, 5] where only 7 fails the
                    // check, i runs 3, 2, 1, removes index 1, then checks 0, leaving [12, 30, 5].
                    if (!dbAdapter!!.checkHerbalHistoryData("" + hdh!![i].searchId)) {
                        hdh!!.removeAt(i)
                    }
                    dbAdapter!!.close()
                }

                // The history adapter is attached only when at least one entry survives; the hint
                // background is hidden in that case.
                if (hdh!!.size > 0) {
                    hintBG.visibility = View.GONE
                    historyAdapter = HistoryAdapter(this, hdh!!, TypeHolder.HERBAL)
                    history.adapter = historyAdapter
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }


        // Each label gets a listener object that receives this activity.
        txBrand!!.setOnClickListener(HerbalBySearchBrandClickListener(this))
        txGeneric!!.setOnClickListener(HerbalBySearchGenericClickListener(this))
        txIndication!!.setOnClickListener(HerbalBySearchIndicationClickListener(this))

        // A tap on a history row deletes and reinserts that entry, looks the product up by its
        // brand id, and opens details built from the first row of that lookup.
        history.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(adapter: AdapterView<*>?, view: View?, pos: Int, l: Long) {
                // This local list shadows the herbal field, so the displayed search results stay
                // untouched.
                var herbal: ArrayList<HerbalValue>? = null
                try {
                    dbAdapter!!.open()
                    dataAdapter!!.open()
                    dataAdapter!!.deleteHistory(hdh!![pos].searchId, TypeHolder.HERBAL)
                    // The delete runs before the insert, so the same search id is never stored
                    // twice for the herbal type.
                    dataAdapter!!.insertHistory(hdh!![pos].searchId, TypeHolder.HERBAL)

                    herbal = dbAdapter!!.SEARCH_HERBAL_BY_BRAND_ID("" + hdh!![pos].searchId)

                    dataAdapter!!.close()
                    dbAdapter!!.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                val intent = Intent()
                intent.putExtra("searchKey", searchKey)
                intent.putExtra("searchtype", "herbal")
                intent.putExtra("value", "r-brand")
                intent.putExtra("brand_id", herbal!![0].brand_id)
                intent.putExtra("pi", "herbal")
                intent.putExtra("root", "activity")
                // Analytics are sent only when the stored occupation equals "Doctor" exactly. An
                // empty default or any other value skips straight to navigation.
                val pref = getSharedPreferences("MIMS", Context.MODE_PRIVATE)
                occupation = pref.getString("occupation", "")
                if (occupation == "Doctor") {
                    // The page info carries the analytics version string resource and a fixed page
                    // name. The product and user strings below are assembled by concatenating
                    // stored values between quoted keys.
                    val pageinfo = "{\"analytics_version\":\"" + resources.getString(R.string.analytic_version) + "\",\"page_name\":\"Herbal by Search\"}"
                    val generic = herbal!![0].genericName!!
                    val brand = herbal!![0].brandName
                    val com = herbal!![0].companyName
                    val form = herbal!![0].form
                    val strength = herbal!![0].strength
                    val product = "{\"brand_name\":\"" + brand + "\",\"company_name\":\"" + com + "\",\"form\":\"" + form + "\",\"strength\":\"" + strength + "\"}"
                    val userinfo = "{\"name\":\"" + pref.getString("name", "") + "\",\"speciality\":\"" + pref.getString("speciality", "") + "\",\"occupation\":\"" + pref.getString("occupation", "") + "\",\"email\":\"" + pref.getString("email", "") + "\",\"id\":\"" + pref.getString("userId", "") + "\",\"thana\":\"" + pref.getString("thana_name", "") + "\",\"district\":\"" + pref.getString("district_name", "") + "\"}"

                    // A null searchKey is sent as an empty string, because history taps can happen
                    // with no search typed.
                    SendAnalytics(pageinfo, generic, product, userinfo, searchKey ?: "", "HS")

                    if (prefManager.isAnalyticOn){
                        try {
                            val application = application as MyApplication
                            val mTracker = application.getTracker(MyApplication.TrackerName.APP_TRACKER)
                            // This event uses genericId as its action; the druglist handler uses
                            // brandName instead. The label is a quoted, comma-separated list of
                            // the search key, product fields and stored user fields.
                            mTracker!!.send(HitBuilders.EventBuilder().setCategory("HS")
                                .setAction(herbal!![0].genericId)
                                .setLabel("\"HS\",\"" + searchKey + "\",\"" + herbal!![0].genericName + "\",\"" + herbal!![0].brandName + "\",\"" + herbal!![0].companyName + "\",\"" + pref.getString("name", "") + "\",\"" + pref.getString("occupation", "") + "\",\"" + pref.getString("speciality", "") + "\",\"" + pref.getString("userId", "") + "\",\"" + pref.getString("district_name", "") + "\",\"" + pref.getString("thana_name", "") + "\"")
                                .build())
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                intent.setClass(this@HerbalBySearch, HerbalDetails::class.java)
                startActivity(intent)
                overridePendingTransition(R.anim.right_in, R.anim.right_out)
            }

        }
        // pos indexes the herbal field, which is always assigned together with the adapter, so the
        // clicked row and the data read here match.
        druglist!!.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(adapter: AdapterView<*>?, view: View?, pos: Int, l: Long) {

                try {
                    val inputMethodManager = getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
                    inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)

                    dataAdapter!!.open()
                    // brand_id is parsed as an Int. A non-numeric or null id throws here, the
                    // catch below skips the history update, and navigation still goes ahead.
                    dataAdapter!!.insertHistory(herbal!![pos].brand_id!!.toInt(), TypeHolder.HERBAL)
                    // Called after every insert with the herbal type, so that history table is
                    // pruned each time a result is opened.
                    dataAdapter!!.deleteHistoryAfter10(TypeHolder.HERBAL)


                    dataAdapter!!.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                val intent = Intent()
                intent.putExtra("searchKey", searchKey)
                intent.putExtra("searchtype", "herbal")
                intent.putExtra("value", "r-brand")
                intent.putExtra("brand_id", herbal!![pos].brand_id)
                intent.putExtra("brand_name", herbal!![pos].brandName)
                intent.putExtra("pi", "herbal")
                intent.putExtra("root", "activity")
                val pref = getSharedPreferences("MIMS", Context.MODE_PRIVATE)
                occupation = pref.getString("occupation", "")
                if (occupation == "Doctor") {
                    val pageinfo = "{\"analytics_version\":\"" + resources.getString(R.string.analytic_version) + "\",\"page_name\":\"Herbal by search\"}"
                    val generic = herbal!![pos].genericName!!
                    val brand = herbal!![pos].brandName
                    val com = herbal!![pos].companyName
                    val form = herbal!![pos].form
                    val strength = herbal!![pos].strength
                    val product = "{\"brand_name\":\"" + brand + "\",\"company_name\":\"" + com + "\",\"form\":\"" + form + "\",\"strength\":\"" + strength + "\"}"
                    val userinfo = "{\"name\":\"" + pref.getString("name", "") + "\",\"speciality\":\"" + pref.getString("speciality", "") + "\",\"occupation\":\"" + pref.getString("occupation", "") + "\",\"email\":\"" + pref.getString("email", "") + "\",\"id\":\"" + pref.getString("userId", "") + "\",\"thana\":\"" + pref.getString("thana_name", "") + "\",\"district\":\"" + pref.getString("district_name", "") + "\"}"
                    // A null or whitespace-only key is reported as an empty string; any other key
                    // is passed as typed.
                    val searchKeyNew = if (searchKey == null || searchKey!!.isBlank()) {
                        ""
                    } else {
                        searchKey.toString()
                    }
                    SendAnalytics(pageinfo, generic, product, userinfo, searchKeyNew, "HS")
                    if (prefManager.isAnalyticOn){
                        try {
                            val application = application as MyApplication
                            val mTracker = application.getTracker(MyApplication.TrackerName.APP_TRACKER)
                            mTracker!!.send(HitBuilders.EventBuilder().setCategory("HS")
                                .setAction(herbal!![pos].brandName)
                                .setLabel("\"HS\",\"" + searchKey + "\",\"" + herbal!![pos].genericName + "\",\"" + herbal!![pos].brandName + "\",\"" + herbal!![pos].companyName + "\",\"" + pref.getString("name", "") + "\",\"" + pref.getString("occupation", "") + "\",\"" + pref.getString("speciality", "") + "\",\"" + pref.getString("userId", "") + "\",\"" + pref.getString("district_name", "") + "\",\"" + pref.getString("thana_name", "") + "\"")
                                .build())
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                intent.setClass(this@HerbalBySearch, HerbalDetails::class.java)
                startActivity(intent)
                overridePendingTransition(R.anim.right_in, R.anim.right_out)
            }
        }

    }


    /**
     * Reads the current field text into searchKey and schedules the real work 500 ms later. It
     * always returns true, and the watcher ignores the result.
     */
    private fun validateName(): Boolean {
        searchKey = etSearch!!.text.toString()

        runnable = Runnable {
            // There are three cases. Two or more characters run a query, for example "gi"; an
            // empty field reloads the full list; exactly one character, for example "g", shows a
            // prompt. Two spaces also count as two characters and are queried.
            if (!searchKey!!.equals("", ignoreCase = true) && searchKey!!.length > 1) {
                druglist!!.visibility = View.VISIBLE
                tvNoResult!!.visibility = View.GONE
                resultIcon.visibility = View.GONE
                resultIcon.setImageResource(R.drawable.search_drugs_by_brand)
                fab.visibility = View.GONE
                tvNoResult!!.visibility = View.GONE
                try {
                    dbAdapter!!.open()
                    herbal = dbAdapter!!.SEARCH_HERBAL_BY_KEY(searchKey!!)
                    // An empty result hides the list and shows the no-result text, its icon and
                    // the floating button, which opens History.
                    if (herbal!!.size > 0) {
                        adapter = CustomBrandAdapter(this@HerbalBySearch, R.layout.herbal_list, R.id.etBrand, herbal!!)
                        druglist!!.adapter = adapter
                    } else {
                        tvNoResult!!.visibility = View.VISIBLE
                        tvNoResult!!.typeface = tp
                        druglist!!.visibility = View.GONE
                        tvNoResult!!.text = "Sorry! No Result found"
                        resultIcon.setImageResource(R.drawable.no_search_result)
                        druglist!!.visibility = View.GONE
                        fab.visibility = View.VISIBLE
                        resultIcon.visibility = View.VISIBLE
                    }
                    dbAdapter!!.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } else if (searchKey!!.equals("", ignoreCase = true)) {
                tvNoResult!!.visibility = View.GONE
                tvNoResult!!.typeface = tp
                druglist!!.visibility = View.VISIBLE
                resultIcon.visibility = View.GONE
                tvNoResult!!.text = "Search by herbal name"
                resultIcon.visibility = View.GONE
                resultIcon.setImageResource(R.drawable.search_drugs_by_brand)
                fab.visibility = View.VISIBLE
                // Reloading everything here restores the list after the field is cleared, whether
                // by typing or by either clear control.
                setAllHerbalProduct()

            } else {
                tvNoResult!!.visibility = View.VISIBLE
                resultIcon.visibility = View.VISIBLE
                resultIcon.setImageResource(R.drawable.search_drugs_by_brand)
                // This branch only hides the list; herbal and the adapter keep the previous
                // results until a longer key is typed.
                tvNoResult!!.text = "Please write at least two characters"
                tvNoResult!!.typeface = tp
                druglist!!.visibility = View.GONE
            }
        }
        // Earlier posts are not removed, and each runnable reads the searchKey field when it runs.
        // Several quick edits therefore all search the latest text once their delays expire.
        handler.postDelayed(runnable, 500)

        return true
    }

    /**
     * Binds every herbal product to druglist and resets the hint, icon and no-result text. An
     * exception is printed and the previous list stays bound.
     */
    fun setAllHerbalProduct() {
        try {
            dbAdapter!!.open()
            herbal = dbAdapter!!.GET_ALL_HERBAL()
            adapter = CustomBrandAdapter(this@HerbalBySearch, R.layout.herbal_list, R.id.etBrand, herbal!!)
            druglist!!.adapter = adapter
            dbAdapter!!.close()
            hintBG.visibility = View.GONE
            resultIcon.visibility = View.GONE
            tvNoResult!!.text = "Search by herbal name"
            resultIcon.visibility = View.GONE
            resultIcon.setImageResource(R.drawable.search_drugs_by_brand)
            tvNoResult!!.visibility = View.GONE
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * An inner class, so it reads the activity's typefaces and writes its packsize and price
     * fields. lists backs both the ArrayAdapter and getView's lookups.
     */
    inner class CustomBrandAdapter(context: Context, resource: Int, textViewResourceId: Int, var lists: ArrayList<HerbalValue>) : ArrayAdapter<HerbalValue>(context, resource, textViewResourceId, lists) {


        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var vi = convertView


            // Inflation happens only when there is no recycled row; recycled rows are rebound in
            // full below.
            if ( vi== null) {
                vi = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.herbal_list, parent, false)
            }

            val ll = vi!!.findViewById<View>(R.id.ll) as LinearLayout?
            val txtBrand = vi.findViewById<TextView>(R.id.etBrand)
            val txtStrength = vi.findViewById<TextView>(R.id.etStrength)
            val txtForm = vi.findViewById<TextView>(R.id.etForm)
            val imageView = vi.findViewById<ImageView>(R.id.img)
            val txtGeneric = vi.findViewById<TextView>(R.id.etGeneric)
            val txtCompany = vi.findViewById<TextView>(R.id.etCompany)
            val txtPrice = vi.findViewById<TextView>(R.id.tvPrice)
            val txtType = vi.findViewById<TextView>(R.id.txPreg)

            val datas = lists[position]

            // The icon is cleared first. A recycled row with a null form then shows nothing
            // instead of the previous row's icon, because form!! throws into the catch below.
            imageView.setImageResource(android.R.color.transparent)
            try {
                // Forms are compared case-insensitively. Several forms share an icon, for example
                // the three capsule types, and any unlisted form falls back to herbal_defaults.
                if (datas.form!!.equals("Tablet", ignoreCase = true)) {
                    imageView.setImageResource(R.drawable.herbal_tablet)
                } else if (datas.form!!.equals("Capsule", ignoreCase = true)) {
                    imageView.setImageResource(R.drawable.herbal_capsul)
                } else if (datas.form!!.equals("Soft gelatin Capsule", ignoreCase = true)) {
                    imageView.setImageResource(R.drawable.herbal_capsul)
                } else if (datas.form!!.equals("Licap", ignoreCase = true)) {
                    imageView.setImageResource(R.drawable.herbal_capsul)
                } else if (datas.form!!.equals("Ointment", ignoreCase = true)) {
                    imageView.setImageResource(R.drawable.ointment)
                } else if (datas.form!!.equals("Injection", ignoreCase = true)) {
                    imageView.setImageResource(R.drawable.injection)
                } else if (datas.form!!.equals("Powder For Suspension", ignoreCase = true)) {
                    imageView.setImageResource(R.drawable.powder)
                } else if (datas.form!!.equals("Syrup", ignoreCase = true)) {
                    imageView.setImageResource(R.drawable.herbal_syrup)
                } else if (datas.form!!.equals("Suspension", ignoreCase = true)) {
                    imageView.setImageResource(R.drawable.syrap)
                } else if (datas.form!!.equals("Gel", ignoreCase = true)) {
                    imageView.setImageResource(R.drawable.ointment)
                } else if (datas.form!!.equals("Paediatric Drop", ignoreCase = true)) {
                    imageView.setImageResource(R.drawable.drop)
                } else if (datas.form!!.equals("Cream", ignoreCase = true)) {
                    imageView.setImageResource(R.drawable.herbal_cream)
                } else if (datas.form!!.equals("Inhaler", ignoreCase = true)) {
                    imageView.setImageResource(R.drawable.inhaler)
                } else if (datas.form!!.equals("Powder", ignoreCase = true)) {
                    imageView.setImageResource(R.drawable.herbal_powder)
                } else if (datas.form!!.equals("Sachet", ignoreCase = true)) {
                    imageView.setImageResource(R.drawable.herbal_sachet)
                } else {
                    imageView.setImageResource(R.drawable.herbal_defaults)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }


            txtBrand.text = datas.brandName
            txtStrength.text = datas.strength
            txtForm.text = datas.form
            txtGeneric.text = datas.genericName
            txtCompany.text = datas.companyName
            // A null pack size or price becomes a single space, which the check below treats as
            // missing. For example, a pack size of "10" and a price of "120" give the text "10 120
            // BDT".
            if(datas.packSize!=null){
                packsize = datas.packSize
            }
            else{
                packsize = " "

            }
            if(datas.price!=null){
                price = " " + datas.price + " BDT"
            }
            else{
                price = " "
            }
            if (packsize.equals(" ", ignoreCase = true) || price.equals(" ", ignoreCase = true)) {
                txtPrice.visibility = View.GONE
            } else {
                txtPrice.text = packsize + price
                txtPrice.visibility = View.GONE
            }
            txtType.text = datas.form


            // Typefaces are set on every bind, since recycled rows may come from any position.
            txtBrand.typeface = tp
            txtStrength.typeface = tp_light
            txtGeneric.typeface = tp_light
            txtCompany.typeface = tp_light
            txtPrice.typeface = tp_light
            txtType.typeface = tp_light


            return vi
        }
    }

    /**
     * The back key closes the activity directly and reports the event as handled.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Home toggles the keyboard and finishes the activity, returning false instead of marking the
     * item consumed.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            android.R.id.home -> {
                val inputMethodManager = getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
                finish()
                return false
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    //Validation for view class

    inner class MyTextWatcher(private val view: View) : TextWatcher {

        override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

        }

        override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

        }

        /**
         * Only the search field's id triggers work. Each edit hides the hint background and goes
         * through the delayed path in validateName.
         */
        override fun afterTextChanged(editable: Editable) {
            when (view.id) {
                R.id.etSearch -> {
                    hintBG.visibility = View.GONE
                    validateName()
                }
            }
        }
    }

}
