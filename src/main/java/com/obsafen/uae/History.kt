/*
 * Shows the user's recent searches for one of four kinds (brand, generic, indication, herbal) and
 * opens the matching detail screen when a row is tapped. onCreate reads the starting kind from the
 * launching intent, highlights its tab, loads up to 10 history entries from DataAdapter, and drops
 * any whose id no longer exists in DatabaseAdapter before binding the list. Each tab click repeats
 * that load for its own kind and sets the shared `val` mode, which the row-click handler then uses
 * to decide how to treat `hdh` and which screen to start. The brand and herbal lists use the inner
 * CustomBrandAdapter, which queries the database again for every row it draws and deletes the
 * history entry of any row whose record is gone.
 */
package com.obsafen.uae

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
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
import com.obsafen.common.SendScreenEvent
import com.obsafen.uae.adapter.HistoryAdapter
import com.obsafen.uae.adapter.HistoryGenericAdapter
import com.obsafen.uae.adapter.HistoryIndicationAdapter
import com.obsafen.uae.db.DataAdapter
import com.obsafen.uae.db.DatabaseAdapter
import com.obsafen.uae.db.Drugs
import com.obsafen.uae.db.Generic
import com.obsafen.uae.db.HerbalValue
import com.obsafen.uae.db.HistoryDbHelper
import com.obsafen.uae.db.Indication
import com.obsafen.uae.db.TypeHolder
import com.google.android.gms.analytics.HitBuilders
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

class History : AppCompatActivity() {

    /**
     * Regular and light fonts, loaded once in onCreate and applied by CustomBrandAdapter to each
     * row's text views; they must be set before any adapter is attached.
     */
    lateinit var tp: Typeface
    lateinit var tp_light: Typeface
    var tp_aw: Typeface? = null


    /**
     * The history entries currently shown, for whichever kind `val` selects; rows are indexed by
     * list position, so this list and the attached adapter must stay in step.
     */
    internal var hdh: ArrayList<HistoryDbHelper>? = null
    /**
     * Results of the last row-click lookup; each click overwrites one of these lists, and only its
     * first element is read to fill the outgoing intent.
     */
    private var drugs: ArrayList<Drugs>? = null
    private var generics: ArrayList<Generic>? = null
    private var indications: ArrayList<Indication>? = null
    private var herbal: ArrayList<HerbalValue>? = null


    /**
     * Connection to the drug database, opened and closed around every single lookup rather than
     * held open.
     */
    internal var dbAdapter: DatabaseAdapter? = null

    internal var history: ListView? = null

    /**
     * Connection to the history store that the history entries are read from, deleted from and
     * written to.
     */
    lateinit var dataAdapter: DataAdapter

    internal var hintBG: LinearLayout? = null
    private var etSearch: EditText? = null
    private var txClose: TextView? = null


    var occupation: String? = null

    lateinit var prefManager: PrefManager


    var searchKey: String? = null
    var searchtype: String? = null
    private var adapter: CustomBrandAdapter? = null

    /**
     * Current tab: 0 brand, 1 generic, 2 indication, 3 herbal; set from the intent's "val" extra
     * and again by each tab click, and read by the row-click handler to choose the branch.
     */
    internal var `val` = 0

    internal val handler = Handler()
    internal var runnable: Runnable? = null


    private var txBrand: TextView? = null
    private var txGeneric: TextView? = null
    private var txIndication: TextView? = null
    private var txHerbal: TextView? = null

    internal var druglist: ListView? = null


    private var historyGenericAdapter: HistoryGenericAdapter? = null
    private var historyIndicationAdapter: HistoryIndicationAdapter? = null


    private var tvNoResult: TextView? = null

    /**
     * Background containers of the four tabs, in the order brand, generic, indication, herbal; the
     * selected one is given a solid colour and the others the border drawable.
     */
    internal var s1: LinearLayout? = null
    internal var s2: LinearLayout? = null
    internal var s3: LinearLayout? = null
    internal var s4: LinearLayout? = null

    /**
     * Scratch values written by CustomBrandAdapter while binding a row; they live on the activity,
     * so every row overwrites the same two fields.
     */
    var packsize: String? = null
    var price: String? = null
    internal var historyAdapter: HistoryAdapter? = null
    /**
     * Defaults to "pi_brand" but is replaced in onCreate by the intent extra, which gives null
     * when the caller did not supply one.
     */
    internal var pi: String? = "pi_brand"
    lateinit var delete: ImageView
    lateinit var historyParent: RelativeLayout
    lateinit var relativeLayout: RelativeLayout


    /**
     * Builds the screen in this order: orientation, toolbar, analytics, fonts, intent extras,
     * views, the initial list for the starting tab, then the click listeners that reload the list
     * or open a detail screen.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_history)

        val dm = DisplayMetrics()
        // Estimates the diagonal in inches from physical pixels and pixels per inch; for example a
        // 1080x1920 screen at 420 dpi on both axes gives about 2.57 by 4.57 inches, a diagonal of
        // about 5.2, so portrait is forced.
        windowManager.defaultDisplay.getMetrics(dm)
        val hi = dm.heightPixels / dm.ydpi
        val wi = dm.widthPixels / dm.xdpi
        val screenInches = Math.sqrt((wi * wi + hi * hi).toDouble())
        if (screenInches >= 6.5) {

            // tablet: orientation stays free

        } else {
            this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        prefManager = PrefManager(this)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)

        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.title = "History"
        dataAdapter = DataAdapter(this)

        // The screen-view hit is sent only when the user has left analytics on, and any failure,
        // including a missing tracker, is only logged so the screen still opens.
        if (prefManager.isAnalyticOn) {

            try {
                val t = (application as MyApplication).getTracker(MyApplication.TrackerName.APP_TRACKER)
                t!!.setScreenName("History")
                t.send(HitBuilders.AppViewBuilder().build())
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        dbAdapter = DatabaseAdapter(this)

        drugs = ArrayList()


        // Declared once and shared by the four initial load blocks, which each reset it to the
        // last index before counting down.
        var i: Int

        hdh = ArrayList()

        this.tp = Typeface.createFromAsset(this.assets, "fonts/Roboto-Regular.ttf")
        this.tp_light = Typeface.createFromAsset(this.assets, "fonts/Roboto-Light.ttf")
        this.tp_aw = Typeface.createFromAsset(this.assets, "fonts/fontawesome-webfont.ttf")

        // Reads the launch parameters; `val` falls back to 0, so a caller that passes nothing
        // opens the brand tab, and any value outside 0 to 3 leaves the list empty until a tab is
        // tapped.
        val intent = intent
        searchtype = intent.getStringExtra("searchtype")
        searchKey = intent.getStringExtra("searchKey")
        pi = intent.getStringExtra("pi")
        `val` = intent.getIntExtra("val", 0)


        s1 = findViewById<LinearLayout>(R.id.s1)
        s2 = findViewById<LinearLayout>(R.id.s2)
        s3 = findViewById<LinearLayout>(R.id.s3)
        s4 = findViewById(R.id.s4)

        txBrand = findViewById<TextView>(R.id.txBrand)
        txGeneric = findViewById<TextView>(R.id.txGeneric)
        txIndication = findViewById<TextView>(R.id.txIndication)
        txHerbal = findViewById(R.id.txHerbal)

        druglist = findViewById<ListView>(R.id.druglist)
        delete = findViewById(R.id.delete)

        historyParent = findViewById(R.id.history_parent)


        if (`val` == 0) {

            SendScreenEvent(firebaseAnalytics = Firebase.analytics, screenName = "Brand History Screen")

            s1!!.setBackgroundColor(Color.parseColor("#afb42b"))

            try {
                dataAdapter.open()
                // Fetches at most 10 brand entries; DataAdapter is opened here and stays open,
                // since this block never closes it.
                hdh = dataAdapter.selectFromHistoryByLimit(TypeHolder.BRAND, 10)

                // walk backwards so removing an entry does not shift the ones still to check
                run {
                    i = hdh!!.size - 1
                    while (i >= 0) {
                        // The database is opened and closed for each entry; with 10 entries that
                        // is 10 separate open and close pairs.
                        dbAdapter!!.open()
                        // The search id is turned into a string for the lookup; when no brand
                        // matches it, the entry is removed so the list only holds entries that can
                        // still be opened.
                        if (!dbAdapter!!.checkBrandHistoryData("" + hdh!![i].searchId)) {
                            hdh!!.removeAt(i)
                        }
                        dbAdapter!!.close()
                        i--
                    }
                }
                // The pruned `hdh` is handed to the adapter as its backing list, so later
                // positions in the row-click handler index the same list the rows were drawn from.
                adapter = CustomBrandAdapter(this, R.layout.brand_list, R.id.brand_name, hdh!!, TypeHolder.BRAND)
                druglist!!.setAdapter(adapter)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else if (`val` == 1) {

            SendScreenEvent(firebaseAnalytics = Firebase.analytics, screenName = "Generic History Screen")

            s2!!.setBackgroundColor(Color.parseColor("#afb42b"))
            try {
                dataAdapter.open()
                // Same load-and-prune steps as the brand tab, checking each id against the generic
                // table before handing the list to the generic adapter.
                hdh = dataAdapter.selectFromHistoryByLimit(TypeHolder.GENERIC, 10)
                run {
                    i = hdh!!.size - 1
                    while (i >= 0) {
                        dbAdapter!!.open()
                        if (!dbAdapter!!.checkGenericHistoryData("" + hdh!![i].searchId)) {
                            hdh!!.removeAt(i)
                        }
                        dbAdapter!!.close()
                        i--
                    }
                }
                historyGenericAdapter = HistoryGenericAdapter(this, hdh!!)
                druglist!!.setAdapter(historyGenericAdapter)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else if (`val` == 2) {

            SendScreenEvent(firebaseAnalytics = Firebase.analytics, screenName = "Indication History Screen")

            s3!!.setBackgroundColor(Color.parseColor("#afb42b"))

            try {
                dataAdapter.open()
                // Same load-and-prune steps again, this time checking indication ids before
                // binding the indication adapter.
                hdh = dataAdapter.selectFromHistoryByLimit(TypeHolder.INDICATION, 10)
                run {
                    i = hdh!!.size - 1
                    while (i >= 0) {
                        dbAdapter!!.open()
                        if (!dbAdapter!!.checkIndicationHistoryData("" + hdh!![i].searchId)) {
                            hdh!!.removeAt(i)
                        }
                        dbAdapter!!.close()
                        i--
                    }
                }
                historyIndicationAdapter = HistoryIndicationAdapter(this, hdh!!)
                druglist!!.setAdapter(historyIndicationAdapter)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else if (`val` == 3) {

            SendScreenEvent(firebaseAnalytics = Firebase.analytics, screenName = "Herbal History Screen")

            s4!!.setBackgroundColor(Color.parseColor("#afb42b"))
            try {
                dataAdapter.open()
                // Herbal history is pruned with the herbal check and then shown by
                // CustomBrandAdapter in herbal mode; getView picks the row layout from the type,
                // so the layout passed here matters only to the base ArrayAdapter.
                hdh = dataAdapter.selectFromHistoryByLimit(TypeHolder.HERBAL, 10)
                run {
                    i = hdh!!.size - 1
                    while (i >= 0) {
                        dbAdapter!!.open()
                        if (!dbAdapter!!.checkHerbalHistoryData("" + hdh!![i].searchId)) {
                            hdh!!.removeAt(i)
                        }
                        dbAdapter!!.close()
                        i--
                    }
                }
                adapter = CustomBrandAdapter(this, R.layout.herbal_list, R.id.brand_name, hdh!!, TypeHolder.HERBAL)
                druglist!!.setAdapter(adapter)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        // The clear button is handled by HistoryClearClickListener, which receives this activity.
        delete.setOnClickListener(HistoryClearClickListener(this))
        // Each tab listener sets its own container to the highlight colour, resets the other three
        // to the border drawable, updates `val`, and rebuilds `hdh` and the adapter from scratch.
        txBrand!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                s1!!.setBackgroundColor(Color.parseColor("#afb42b"))
                s2!!.setBackgroundResource(R.drawable.center_border1)
                s3!!.setBackgroundResource(R.drawable.center_border1)
                s4!!.setBackgroundResource(R.drawable.center_border1)

                // `val` has to be updated along with `hdh` so that a later row click reads
                // positions from the list that is actually on screen.
                `val` = 0


                SendScreenEvent(firebaseAnalytics = Firebase.analytics, screenName = "Brand History Screen")
                try {
                    dataAdapter.open()
                    hdh = dataAdapter.selectFromHistoryByLimit(TypeHolder.BRAND, 10)
                    run {
                        // This `i` is local to the lambda and shadows the one declared in
                        // onCreate, since a listener body runs long after onCreate has returned.
                        var i = hdh!!.size - 1
                        while (i >= 0) {
                            dbAdapter!!.open()
                            if (!dbAdapter!!.checkBrandHistoryData("" + hdh!![i].searchId)) {
                                hdh!!.removeAt(i)
                            }
                            dbAdapter!!.close()
                            i--
                        }
                    }
                    adapter = CustomBrandAdapter(this@History, R.layout.brand_list, R.id.brand_name, hdh!!, TypeHolder.BRAND)
                    druglist!!.setAdapter(adapter)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        })

        txGeneric!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                s2!!.setBackgroundColor(Color.parseColor("#afb42b"))
                s1!!.setBackgroundResource(R.drawable.center_border1)
                s3!!.setBackgroundResource(R.drawable.center_border1)
                s4!!.setBackgroundResource(R.drawable.center_border1)
                `val` = 1


                SendScreenEvent(firebaseAnalytics = Firebase.analytics, screenName = "Generic History Screen")
                try {
                    dataAdapter.open()
                    hdh = dataAdapter.selectFromHistoryByLimit(TypeHolder.GENERIC, 10)
                    run {
                        var i = hdh!!.size - 1
                        while (i >= 0) {
                            dbAdapter!!.open()
                            if (!dbAdapter!!.checkGenericHistoryData("" + hdh!![i].searchId)) {
                                hdh!!.removeAt(i)
                            }
                            dbAdapter!!.close()
                            i--
                        }
                    }
                    historyGenericAdapter = HistoryGenericAdapter(this@History, hdh!!)
                    druglist!!.setAdapter(historyGenericAdapter)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        })

        txIndication!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                s3!!.setBackgroundColor(Color.parseColor("#afb42b"))
                s2!!.setBackgroundResource(R.drawable.center_border1)
                s1!!.setBackgroundResource(R.drawable.center_border1)
                s4!!.setBackgroundResource(R.drawable.center_border1)
                `val` = 2


                SendScreenEvent(firebaseAnalytics = Firebase.analytics, screenName = "Indication History Screen")
                try {
                    dataAdapter.open()
                    hdh = dataAdapter.selectFromHistoryByLimit(TypeHolder.INDICATION, 10)
                    run {
                        var i = hdh!!.size - 1
                        while (i >= 0) {
                            dbAdapter!!.open()
                            if (!dbAdapter!!.checkIndicationHistoryData("" + hdh!![i].searchId)) {
                                hdh!!.removeAt(i)
                            }
                            dbAdapter!!.close()
                            i--
                        }
                    }
                    historyIndicationAdapter = HistoryIndicationAdapter(this@History, hdh!!)
                    druglist!!.setAdapter(historyIndicationAdapter)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        })

        txHerbal!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                s4!!.setBackgroundColor(Color.parseColor("#afb42b"))
                s2!!.setBackgroundResource(R.drawable.center_border1)
                s3!!.setBackgroundResource(R.drawable.center_border1)
                s1!!.setBackgroundResource(R.drawable.center_border1)
                `val` = 3

                SendScreenEvent(firebaseAnalytics = Firebase.analytics, screenName = "Herbal History Screen")

                try {
                    dataAdapter.open()
                    hdh = dataAdapter.selectFromHistoryByLimit(TypeHolder.HERBAL, 10)
                    run {
                        var i = hdh!!.size - 1
                        while (i >= 0) {
                            dbAdapter!!.open()
                            if (!dbAdapter!!.checkHerbalHistoryData("" + hdh!![i].searchId)) {
                                hdh!!.removeAt(i)
                            }
                            dbAdapter!!.close()
                            i--
                        }
                    }
                    // Unlike the initial herbal load, this passes the brand layout id, but rows
                    // are still inflated from the herbal layout because getView chooses the layout
                    // from the type.
                    adapter = CustomBrandAdapter(this@History, R.layout.brand_list, R.id.brand_name, hdh!!, TypeHolder.HERBAL)
                    druglist!!.setAdapter(adapter)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        })

        // Row clicks branch on `val`, take the entry at the clicked position in `hdh`, refresh its
        // history record, look up the full record, and start the matching detail screen with its
        // fields as extras.
        druglist!!.setOnItemClickListener(object : AdapterView.OnItemClickListener {
            override fun onItemClick(adapterView: AdapterView<*>?, view: View?, i: Int, l: Long) {

                if (`val` == 0) {


                    try {
                        // Both stores are opened together and closed together at the end; if any
                        // step throws, the rest of the block is skipped and both stay open.
                        dbAdapter!!.open()
                        dataAdapter.open()
                        // Removing the entry before inserting it again leaves one fresh record for
                        // this id and type instead of a second copy.
                        dataAdapter.deleteHistory(hdh!![i].searchId, TypeHolder.BRAND)
                        dataAdapter.insertHistory(hdh!![i].searchId, TypeHolder.BRAND)
                        // Only the first matching drug is used below; when the lookup throws,
                        // `drugs` keeps its value from onCreate or from an earlier click.
                        drugs = dbAdapter!!.SearchDrugsByBrandId(hdh!![i].searchId)
                        dataAdapter.close()
                        dbAdapter!!.close()

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    val intent = Intent()
                    intent.putExtra("searchKey", searchKey)
                    intent.putExtra("pi", "pi_brand")
                    intent.putExtra("value", "r-brand")
                    // These extras are copied straight from the first drug row; the "val" extra of
                    // 0 tells the next screen the request came from the brand tab.
                    intent.putExtra("brand_id", drugs!![0].brand_id)
                    intent.putExtra("generic_id", drugs!![0].generic_id)
                    intent.putExtra("company_id", drugs!![0].company_id)
                    intent.putExtra("brand_name", drugs!![0].brand_name)
                    intent.putExtra("company_name", drugs!![0].company_name)
                    intent.putExtra("generic_name", drugs!![0].generic_name)
                    intent.putExtra("packsize", drugs!![0].packsize)
                    intent.putExtra("price", drugs!![0].price)
                    intent.putExtra("form", drugs!![0].form)
                    intent.putExtra("strength", drugs!![0].strength)
                    intent.putExtra("val", 0)
                    val sp = getSharedPreferences("MIMS", Context.MODE_PRIVATE)
                    occupation = sp.getString("occupation", "")
                    // The event is sent only when the stored occupation is exactly "Doctor" (a
                    // case-sensitive match) and analytics is on; otherwise the detail screen still
                    // opens, just without the event.
                    if (occupation == "Doctor") {
                        if (prefManager.isAnalyticOn) {
                            try {
                                val t = (application as MyApplication).getTracker(MyApplication.TrackerName.APP_TRACKER)
                                // The label is a row of double-quoted, comma-separated fields: the
                                // category code, the search key, the drug's names and company,
                                // then the stored profile fields; a null search key is written as
                                // the text null.
                                t!!.send(HitBuilders.EventBuilder().setCategory("BS")
                                        .setAction(drugs!![0].brand_name)
                                        .setLabel("\"BS\",\"" +
                                                searchKey +
                                                "\",\"" +
                                                drugs!![0].generic_name +
                                                "\",\"" +
                                                drugs!![0].brand_name +
                                                "\",\"" +
                                                drugs!![0].company_name +
                                                "\",\"" +
                                                sp.getString("name", "") + "\",\"" +
                                                sp.getString("occupation", "") + "\",\"" +
                                                sp.getString("speciality", "") + "\",\"" +
                                                sp.getString("userId", "") + "\",\"" +
                                                sp.getString("district_name", "") + "\",\"" +
                                                sp.getString("thana_name", "") + "\"").build())
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                        }
                    }
                    intent.setClass(this@History, DrugDetails::class.java)
                    startActivity(intent)
                    overridePendingTransition(R.anim.right_in, R.anim.right_out)
                } else if (`val` == 1) {

                    // In generic mode the history entry is refreshed the same way, but the lookup
                    // returns generic records and only the generic id and name are passed on.
                    try {
                        dbAdapter!!.open()

                        dataAdapter.open()
                        dataAdapter.deleteHistory(hdh!![i].searchId, TypeHolder.GENERIC)
                        dataAdapter.insertHistory(hdh!![i].searchId, TypeHolder.GENERIC)
                        generics = dbAdapter!!.SearchDrugsByGenericId(hdh!![i].searchId)
                        dataAdapter.close()
                        dbAdapter!!.close()

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    val intent = Intent()
                    intent.putExtra("pi", "pi_brand")
                    intent.putExtra("value1", "0")
                    intent.putExtra("generic_id", generics!![0].generic_id)
                    intent.putExtra("generic_name", generics!![0].generic_name)
                    intent.putExtra("value", "r-generic")
                    intent.putExtra("val", 1)
                    val sp = getSharedPreferences("MIMS", Context.MODE_PRIVATE)
                    occupation = sp.getString("occupation", "")
                    if (occupation == "Doctor") {
                        if (prefManager.isAnalyticOn) {
                            try {
                                val t = (application as MyApplication).getTracker(MyApplication.TrackerName.APP_TRACKER)
                                t!!.send(HitBuilders.EventBuilder().setCategory("GS")
                                        .setAction(generics!![0].generic_name)
                                        .setLabel("\"GS\",\"" +
                                                searchKey +
                                                "\",\"" +
                                                generics!![0].generic_name +
                                                "\",\"" +
                                                sp.getString("name", "") + "\",\"" +
                                                sp.getString("occupation", "") + "\",\"" +
                                                sp.getString("speciality", "") + "\",\"" +
                                                sp.getString("userId", "") + "\",\"" +
                                                sp.getString("district_name", "") + "\",\"" +
                                                sp.getString("thana_name", "") + "\"").build())
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                        }
                    }
                    // A generic entry opens the brand list for that generic, not a detail page.
                    intent.setClass(this@History, DrugByBrandSimple::class.java)
                    startActivity(intent)
                    overridePendingTransition(R.anim.right_in, R.anim.right_out)

                } else if (`val` == 2) {


                    try {
                        dbAdapter!!.open()
                        dataAdapter.open()
                        dataAdapter.deleteHistory(hdh!![i].searchId, TypeHolder.INDICATION)
                        dataAdapter.insertHistory(hdh!![i].searchId, TypeHolder.INDICATION)
                        // Indication mode looks up the indication by id and passes only its id and
                        // name to the list of generics for that indication.
                        indications = dbAdapter!!.SearchDrugsByIndicationId(hdh!![i].searchId)
                        dataAdapter.close()
                        dbAdapter!!.close()

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    val intent = Intent()
                    intent.putExtra("indication_id", indications!![0].indication_id)
                    intent.putExtra("indication_name", indications!![0].indication_name)
                    // Passes the current `val`, which is always 2 inside this branch.
                    intent.putExtra("val", `val`)
                    val sp = getSharedPreferences("MIMS", Context.MODE_PRIVATE)
                    occupation = sp.getString("occupation", "")
                    if (occupation == "Doctor") {
                        if (prefManager.isAnalyticOn) {
                            try {
                                val t = (application as MyApplication).getTracker(MyApplication.TrackerName.APP_TRACKER)
                                t!!.send(HitBuilders.EventBuilder().setCategory("IS")
                                        .setAction(indications!![0].indication_name)
                                        .setLabel("\"IS\",\"" +
                                                searchKey +
                                                "\",\"" +
                                                indications!![0].indication_name +
                                                "\",\"" +
                                                sp.getString("name", "") + "\",\"" +
                                                sp.getString("occupation", "") + "\",\"" +
                                                sp.getString("speciality", "") + "\",\"" +
                                                sp.getString("userId", "") + "\",\"" +
                                                sp.getString("district_name", "") + "\",\"" +
                                                sp.getString("thana_name", "") + "\"").build())
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                        }
                    }
                    intent.setClass(this@History, DrugByGeneric::class.java)
                    startActivity(intent)
                    overridePendingTransition(R.anim.right_in, R.anim.right_out)
                } else if (`val` == 3) {

                    try {
                        dbAdapter!!.open()
                        dataAdapter.open()
                        // Herbal mode reuses the brand-style extras but marks them "pi_herbal",
                        // and the lookup takes the id as a string.
                        dataAdapter.deleteHistory(hdh!![i].searchId, TypeHolder.HERBAL)
                        dataAdapter.insertHistory(hdh!![i].searchId, TypeHolder.HERBAL)
                        herbal = dbAdapter!!.SEARCH_HERBAL_BY_BRAND_ID("" + hdh!![i].searchId)
                        dataAdapter.close()
                        dbAdapter!!.close()

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    val intent = Intent()
                    intent.putExtra("searchKey", searchKey)
                    intent.putExtra("pi", "pi_herbal")
                    intent.putExtra("value", "r-brand")
                    intent.putExtra("brand_id", herbal!![0].brand_id)
                    intent.putExtra("brand_name", herbal!![0].brandName)
                    intent.putExtra("val", 3)
                    // The "root" extra tells the herbal detail screen it was opened from history;
                    // none of the other branches set it.
                    intent.putExtra("root", "history")
                    val sp = getSharedPreferences("MIMS", Context.MODE_PRIVATE)
                    occupation = sp.getString("occupation", "")
                    if (occupation == "Doctor") {
                        if (prefManager.isAnalyticOn) {
                            try {
                                val t = (application as MyApplication).getTracker(MyApplication.TrackerName.APP_TRACKER)
                                t!!.send(HitBuilders.EventBuilder().setCategory("HS")
                                        .setAction(herbal!![0].brandName)
                                        .setLabel("\"HS\",\"" +
                                                searchKey +
                                                "\",\"" +
                                                herbal!![0].genericName +
                                                "\",\"" +
                                                herbal!![0].brandName +
                                                "\",\"" +
                                                herbal!![0].companyName +
                                                "\",\"" +
                                                sp.getString("name", "") + "\",\"" +
                                                sp.getString("occupation", "") + "\",\"" +
                                                sp.getString("speciality", "") + "\",\"" +
                                                sp.getString("userId", "") + "\",\"" +
                                                sp.getString("district_name", "") + "\",\"" +
                                                sp.getString("thana_name", "") + "\"").build())

                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                        }
                    }
                    intent.setClass(this@History, HerbalDetails::class.java)
                    startActivity(intent)
                    overridePendingTransition(R.anim.right_in, R.anim.right_out)
                }
            }
        })

    }


    /**
     * Draws brand or herbal history rows by looking up each entry's full record while the row is
     * being bound, instead of using data loaded up front; it hides rows whose record is missing
     * and deletes their history entries as a side effect.
     */
    inner class CustomBrandAdapter(context: Context, resource: Int, textViewResourceId: Int, var lists: ArrayList<HistoryDbHelper>, var type: Int) : ArrayAdapter<HistoryDbHelper>(context, resource, textViewResourceId, lists) {

        /**
         * Each adapter instance keeps its own pair of store connections, separate from the
         * activity's, and opens and closes them for every row.
         */
        var dbAdapter2: DatabaseAdapter = DatabaseAdapter(context)
        var dataAdapter: DataAdapter = DataAdapter(context)

        /**
         * Each call runs one database lookup and one history-store open/close cycle, so scrolling
         * repeats both for every row that comes back into view.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
            var convertView = convertView

            var mDrugsData: ArrayList<Drugs> = ArrayList()
            var hd_herbal: ArrayList<HerbalValue> = ArrayList()

            // The row's history entry; only its search id is used, and the type given to the
            // constructor decides which table is queried.
            val db = lists[position]
            dbAdapter2.open()
            if (type == TypeHolder.BRAND) {
                mDrugsData = dbAdapter2.SearchDrugsByBrandId(db.searchId)
            } else {
                hd_herbal = dbAdapter2.SEARCH_HERBAL_BY_BRAND_ID("" + db.searchId)
            }
            dbAdapter2.close()


            // A recycled view is reused as it stands, including the visibility it had before,
            // which is why visibility is set again on both paths below.
            if (convertView == null) {
                val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

                if (type == TypeHolder.BRAND) {
                    convertView = inflater.inflate(R.layout.brand_list, parent, false)
                } else if (type == TypeHolder.HERBAL) {
                    convertView = inflater.inflate(R.layout.herbal_list, parent, false)
                }
            }

            // rows whose drug no longer exists are hidden and dropped from the history
            if (type == TypeHolder.BRAND && mDrugsData.size == 0 || type == TypeHolder.HERBAL && hd_herbal.size == 0) {
                convertView!!.visibility = View.GONE
            } else {
                convertView!!.visibility = View.VISIBLE
            }

            // A hidden row's history entry is deleted on the spot, so the next load of this tab no
            // longer returns it; the entry stays in `lists` until then, keeping positions
            // unchanged.
            dataAdapter.open()
            if (convertView!!.visibility == View.GONE) {
                dataAdapter.deleteHistory(db.searchId, type)
            }
            dataAdapter.close()
            if (convertView.visibility != View.GONE) {
                val tvBrandName = convertView.findViewById<TextView>(R.id.brand_name)
                val tvFormAndUnit = convertView.findViewById<TextView>(R.id.formandunit)
                val tvForm = convertView.findViewById<TextView>(R.id.form)

                val drawable_image_view = convertView.findViewById<ImageView>(R.id.image_view)

                val tvGeneric: TextView
                val tvCompany: TextView
                val tvPrice: TextView

                tvPrice = convertView.findViewById(R.id.tvPrice) as TextView
                tvGeneric = convertView.findViewById<TextView>(R.id.generic)
                tvCompany = convertView.findViewById<TextView>(R.id.company)


                if (type == TypeHolder.BRAND) {
                    // The icon is cleared first so a recycled row never shows the previous row's
                    // image while the form is matched.
                    drawable_image_view.setImageResource(android.R.color.transparent)


                    // The form is matched by exact, case-sensitive string, which is why spelling
                    // and case variants are listed separately; a null form throws here, and any
                    // form not listed gets the default drug icon.
                    when (mDrugsData[0].form!!) {

                        "Effervescent Tablet", "SR Tablet", "Extented Release Tablet", "Vaginal Tablet", "Tablet", "Chewable Tablet", "Film Coated Tablet", "Pr Tablet", "Continued Release Tablet", "Sublingual Tablet", "Orodispersible Tablet", "Dr Tablet", "DR Tablet", "Dispersible Tablet", "DRTablet", "Buccal Tablet", "Extended Release Tablet", "Retard Tablet", "Sustained Release Tablet", "Rapid Tablet", "Er Tablet", "Orally Dispersible Tablet", "D-R Tablet", "Xr Tablet", "ER Tablet", "XR Tablet" -> drawable_image_view.setImageResource(R.drawable.tablet)
                        "Oral suspension", "Granules for suspension", "Powder for suspension", "Granules For Suspension", "Pellets For Suspension", "Dry Syrup", "DR Suspension", "Nebuliser Suspension", "Dry Suspension", "Powder For Suspension", "Kids syrup", "suspension", "Oral Suspension", "Granules for Suspension", "Syrup", "syrup", "Topical Suspension", "Powder for Suspension", "Paediatric Suspension", "Dry Powder for Suspension", "Powder Of Suspension", "Intratracheal suspension", "Suspension", "Dry Powder for Syrup" -> drawable_image_view.setImageResource(R.drawable.syrap)
                        "Ointment" -> drawable_image_view.setImageResource(R.drawable.ointment)
                        "SC Injection" -> drawable_image_view.setImageResource(R.drawable.injection)
                        "Injection" -> drawable_image_view.setImageResource(R.drawable.injection)
                        "Capsule" -> drawable_image_view.setImageResource(R.drawable.capsule)
                        "E/E Drops" -> drawable_image_view.setImageResource(R.drawable.drop)
                        "Cream/Ointment" -> drawable_image_view.setImageResource(R.drawable.ointment)
                        "Lotion" -> drawable_image_view.setImageResource(R.drawable.lotion_icon)
                        "Obs. Cream" -> drawable_image_view.setImageResource(R.drawable.cream)
                        "IM/IV Injection" -> drawable_image_view.setImageResource(R.drawable.injection)
                        "Oro-dental Gel" -> drawable_image_view.setImageResource(R.drawable.ointment)
                        "Eye/Ear Drops" -> drawable_image_view.setImageResource(R.drawable.drop)
                        "Dental Gel" -> drawable_image_view.setImageResource(R.drawable.ointment)
                        "Timed Release Capsule" -> drawable_image_view.setImageResource(R.drawable.capsule)
                        "DPI Capsule" -> drawable_image_view.setImageResource(R.drawable.capsule)
                        "Eye Drop" -> drawable_image_view.setImageResource(R.drawable.drop)
                        "Dry Powder Inhalation Capsule" -> drawable_image_view.setImageResource(R.drawable.capsule)
                        "Sr Capsule" -> drawable_image_view.setImageResource(R.drawable.capsule)
                        "lotion" -> drawable_image_view.setImageResource(R.drawable.lotion_icon)
                        "Pre-filled Syringe Injection" -> drawable_image_view.setImageResource(R.drawable.injection)
                        "Inhalation Capsule" -> drawable_image_view.setImageResource(R.drawable.capsule)
                        "Vaginal Cream" -> drawable_image_view.setImageResource(R.drawable.cream)
                        "Rectal Cream" -> drawable_image_view.setImageResource(R.drawable.cream)
                        "Soft Gelatin Vag Capsule" -> drawable_image_view.setImageResource(R.drawable.capsule)
                        "Eye, Ear & Nasal Drops" -> drawable_image_view.setImageResource(R.drawable.drop)
                        "Oral Drop" -> drawable_image_view.setImageResource(R.drawable.drop)
                        "Soft Gelatin Capsule" -> drawable_image_view.setImageResource(R.drawable.capsule)
                        "Ear Drop" -> drawable_image_view.setImageResource(R.drawable.drop)
                        "Powder for Paediatric Drops" -> drawable_image_view.setImageResource(R.drawable.drop)
                        "Inhaler" -> drawable_image_view.setImageResource(R.drawable.inhaler)
                        "SC/IM/IV Injection" -> drawable_image_view.setImageResource(R.drawable.injection)
                        "Eye Ointment" -> drawable_image_view.setImageResource(R.drawable.ointment)
                        "Pediatric Drops" -> drawable_image_view.setImageResource(R.drawable.drop)
                        "Pediatric drops" -> drawable_image_view.setImageResource(R.drawable.drop)
                        "Dry Powder Inhaler" -> drawable_image_view.setImageResource(R.drawable.inhaler)
                        "Gel" -> drawable_image_view.setImageResource(R.drawable.ointment)
                        "Drop" -> drawable_image_view.setImageResource(R.drawable.drop)
                        "Emulgel" -> drawable_image_view.setImageResource(R.drawable.ointment)
                        "Cream" -> drawable_image_view.setImageResource(R.drawable.cream)
                        "Drops" -> drawable_image_view.setImageResource(R.drawable.drop)
                        "IM Injection" -> drawable_image_view.setImageResource(R.drawable.injection)
                        "Subcutaneous Injection" -> drawable_image_view.setImageResource(R.drawable.injection)
                        "Doriject Powder for IV Injection" -> drawable_image_view.setImageResource(R.drawable.injection)
                        "Nasal Drop" -> drawable_image_view.setImageResource(R.drawable.drop)
                        "injection" -> drawable_image_view.setImageResource(R.drawable.injection)
                        "Soft Capsule" -> drawable_image_view.setImageResource(R.drawable.capsule)
                        "Eye Gel" -> drawable_image_view.setImageResource(R.drawable.ointment)
                        "Eye gel" -> drawable_image_view.setImageResource(R.drawable.ointment)
                        "Ear Drops" -> drawable_image_view.setImageResource(R.drawable.drop)
                        "Scalp Ointment" -> drawable_image_view.setImageResource(R.drawable.ointment)
                        "Pediatric Drop" -> drawable_image_view.setImageResource(R.drawable.drop)
                        "Rectal Ointment" -> drawable_image_view.setImageResource(R.drawable.ointment)
                        "IM/IV injection" -> drawable_image_view.setImageResource(R.drawable.injection)
                        "Paedriatric Drops" -> drawable_image_view.setImageResource(R.drawable.drop)
                        "Eye Cream" -> drawable_image_view.setImageResource(R.drawable.cream)
                        "Eye Drops" -> drawable_image_view.setImageResource(R.drawable.drop)
                        "Eye drops" -> drawable_image_view.setImageResource(R.drawable.drop)
                        "E/E Drop" -> drawable_image_view.setImageResource(R.drawable.drop)
                        "Paediatric Drop" -> drawable_image_view.setImageResource(R.drawable.drop)
                        "Paediatric Nasal Drops" -> drawable_image_view.setImageResource(R.drawable.drop)
                        "Vaginal Gel" -> drawable_image_view.setImageResource(R.drawable.ointment)
                        "IV Injection" -> drawable_image_view.setImageResource(R.drawable.injection)
                        "Oral Gel" -> drawable_image_view.setImageResource(R.drawable.ointment)
                        "M R Capsule" -> drawable_image_view.setImageResource(R.drawable.capsule)
                        "IV/IM Injection" -> drawable_image_view.setImageResource(R.drawable.injection)
                        "Oral drops" -> drawable_image_view.setImageResource(R.drawable.drop)
                        "Paediatric Drops" -> drawable_image_view.setImageResource(R.drawable.drop)
                        "PenSet injection" -> drawable_image_view.setImageResource(R.drawable.injection)
                        "Dry powder inhalation capsule" -> drawable_image_view.setImageResource(R.drawable.capsule)
                        "Nasal Drops" -> drawable_image_view.setImageResource(R.drawable.drop)
                        "Sprinkle Capsule" -> drawable_image_view.setImageResource(R.drawable.capsule)
                        "Soft gel Capsule" -> drawable_image_view.setImageResource(R.drawable.capsule)
                        "Eye/Ear Ointment" -> drawable_image_view.setImageResource(R.drawable.ointment)

                        else -> drawable_image_view.setImageResource(R.drawable.default_drug)

                    }
                    // Every field comes from the first record the lookup returned, even when
                    // several match.
                    tvBrandName.text = mDrugsData[0].brand_name
                    tvFormAndUnit.text = mDrugsData[0].strength
                    tvForm.text = mDrugsData[0].form
                    tvGeneric.text = mDrugsData[0].generic_name
                    tvCompany.text = mDrugsData[0].company_name

                    // A missing pack size is replaced by a single space, which the check below
                    // treats as empty.
                    if (mDrugsData[0].packsize != null) {
                        packsize = mDrugsData[0].packsize
                    } else {
                        packsize = " "
                    }

                    // The price is wrapped with spaces and a currency code, so a price of 120
                    // becomes " 120 BDT", while a missing price becomes a single space.
                    if (mDrugsData[0].price != null) {
                        price = " " + mDrugsData[0].price + " BDT"
                    } else {
                        price = " "
                    }
                    // With pack size "10's" and price 120 the text becomes "10's 120 BDT", yet the
                    // price view is set to GONE in both branches, so the price never shows.
                    if (packsize!!.equals(" ", ignoreCase = true) || price.equals(" ", ignoreCase = true)) {
                        tvPrice.visibility = View.GONE
                    } else {
                        tvPrice.text = packsize!! + price
                        tvPrice.visibility = View.GONE
                    }


                } else if (type == TypeHolder.HERBAL) {

                    drawable_image_view.setImageResource(android.R.color.transparent)

                    // Herbal forms use their own, shorter mapping with herbal-specific capsule,
                    // tablet and syrup icons, and anything not listed falls back to the herbal
                    // default icon.
                    when (hd_herbal[0].form!!) {


                        "Ointment" ->
                            drawable_image_view.setImageResource(R.drawable.ointment)

                        "Injection" ->
                            drawable_image_view.setImageResource(R.drawable.injection)

                        "Capsule" -> drawable_image_view.setImageResource(R.drawable.herbal_capsul)

                        "Tablet" -> drawable_image_view.setImageResource(R.drawable.herbal_tablet)

                        "Inhaler" -> drawable_image_view.setImageResource(R.drawable.inhaler)

                        "Powder For Suspension" -> drawable_image_view.setImageResource(R.drawable.powder)
                        "Gel" -> drawable_image_view.setImageResource(R.drawable.ointment)
                        "Cream" -> drawable_image_view.setImageResource(R.drawable.cream)

                        "Soft gelatin Capsule" -> drawable_image_view.setImageResource(R.drawable.herbal_capsul)
                        "Syrup" -> drawable_image_view.setImageResource(R.drawable.herbal_syrup)
                        "Paediatric Drop" -> drawable_image_view.setImageResource(R.drawable.drop)
                        "Suspension" -> drawable_image_view.setImageResource(R.drawable.syrap)
                        else -> drawable_image_view.setImageResource(R.drawable.herbal_defaults)

                    }
                    tvBrandName.text = hd_herbal[0].brandName
                    tvFormAndUnit.text = hd_herbal[0].strength
                    tvForm.text = hd_herbal[0].form

                    tvGeneric.text = hd_herbal[0].genericName
                    tvCompany.text = hd_herbal[0].companyName

                    // Same pack size and price handling as the brand branch, reading the herbal
                    // record's fields.
                    if (hd_herbal[0].packSize != null) {
                        packsize = hd_herbal[0].packSize
                    } else {
                        packsize = " "
                    }

                    if (hd_herbal[0].price != null) {
                        price = " " + hd_herbal[0].price + " BDT"
                    } else {
                        price = " "
                    }

                    if (packsize!!.equals(" ", ignoreCase = true) || price.equals(" ", ignoreCase = true)) {
                        tvPrice.visibility = View.GONE
                    } else {
                        tvPrice.text = packsize!! + price
                        tvPrice.visibility = View.GONE
                    }

                }
                // This closes the activity's `dbAdapter`, not `dbAdapter2`, which was already
                // closed right after the lookup.
                dbAdapter!!.close()


                // The fonts come from the activity, so they must be loaded in onCreate before this
                // adapter is created.
                tvBrandName.typeface = tp
                tvFormAndUnit.typeface = tp_light
                tvGeneric.typeface = tp_light
                tvCompany.typeface = tp_light
                tvPrice.typeface = tp_light


            }

            // May return null when the type matches neither layout and there was no view to
            // recycle, though the `!!` above would already have thrown in that case.
            return convertView
        }

    }

    /**
     * Back ends the activity directly and reports the key as handled, so the default back handling
     * does not also run; every other key goes to the superclass.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {

        var handled = false

        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                finish()
                handled = true
            }
        }

        return handled || super.onKeyDown(keyCode, event)
    }

    /**
     * The toolbar's up arrow ends the activity in the same way as Back, and returns false rather
     * than true after finishing.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return false
        }
        return super.onOptionsItemSelected(item)
    }
}
