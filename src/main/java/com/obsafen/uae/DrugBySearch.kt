/*
 * Searches a local drug database by brand name as the user types, and opens a detail screen for
 * the result the user taps. onCreate wires the views, then either runs an immediate search for a
 * key passed in the launching Intent or opens the keyboard and offers recent brand history. Each
 * text edit goes through MyTextWatcher to validateName, which posts a delayed runnable. That
 * runnable reads the shared searchKey and either prompts, asks for more characters, or queries
 * DatabaseAdapter and rebinds CustomBrandAdapter. The drugs list is shared state: the adapter
 * draws its rows from it, and the row click handler indexes into it to record history, send
 * analytics for some users and fill the DrugDetails extras.
 */
package com.obsafen.uae

import android.content.Context
import android.content.Intent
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
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import com.obsafen.common.SendScreenEvent
import com.obsafen.uae.adapter.HistoryAdapter
import com.obsafen.uae.db.DataAdapter
import com.obsafen.uae.db.DatabaseAdapter
import com.obsafen.uae.db.Drugs
import com.obsafen.uae.db.HistoryDbHelper
import com.obsafen.uae.db.TypeHolder
import com.obsafen.uae.globalsection.SendAnalytics
import com.google.android.gms.analytics.HitBuilders
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.takusemba.spotlight.Spotlight

/**
 * Activity for brand-name search. Its screen state lives in nullable and lateinit fields filled in
 * onCreate, so any method that reaches them through !! assumes onCreate has already run past the
 * matching findViewById or assignment.
 */
class DrugBySearch : AppCompatActivity() {
    lateinit var prefManager: PrefManager
    internal var tvNoResult : TextView? = null
    internal var etSearch : EditText? = null
    internal var druglist : ListView? = null
    private var adapter : CustomBrandAdapter? = null

    lateinit var spotlight: Spotlight
    lateinit var fab: FloatingActionButton
    /**
     * Current result rows. The list adapter is built over this list and the item click handler
     * indexes it by row position, so each search replaces it rather than editing it. It starts
     * empty before any search runs.
     */
    private var drugs: ArrayList<Drugs>? = null
    /**
     * Recent brand history rows shown in the hint overlay. They are filled only when the screen
     * opens with no search key.
     */
    private var hdh: ArrayList<HistoryDbHelper>? = null
    var searchtype : String? = null
    /**
     * Text being searched. It is set from the Intent in onCreate, then overwritten from the edit
     * box on every change. The delayed search and the row click handler both read it.
     */
    var searchKey : String? = null
    /**
     * Scratch values written by CustomBrandAdapter.getView for each row drawn. After a redraw they
     * hold the last drawn row's pack size and price, not those of any selected drug.
     */
    var packsize: String? = null
    var price: String? = null
    internal var dbAdapter : DatabaseAdapter? = null
    private var s1: LinearLayout? = null
    private var txClose: TextView? = null
    internal var txBrand: TextView? = null
    private var txGeneric: TextView? = null
    private var txIndication: TextView? = null
    private var txHarbal: TextView? = null
    lateinit var resultIcon: ImageView
    lateinit var historyAdapter: HistoryAdapter
    lateinit var runnable: Runnable
    lateinit var dataAdapter: DataAdapter
    /**
     * Created on the UI thread, so runnables that validateName posts to it run there and may touch
     * views directly.
     */
    internal val handler = Handler()
    var occupation: String? = null
    lateinit var relativeLayout: ConstraintLayout
    lateinit var hintBG: LinearLayout
    lateinit var history: ListView
    var diagonalInches = 0.0
    lateinit var ff: LinearLayout
    lateinit var tp: Typeface
    lateinit var tp_light: Typeface
    lateinit var tp_aw: Typeface
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_drug_by_search)
        SendScreenEvent(Firebase.analytics, "Search Screen")
        SendScreenEvent(Firebase.analytics, "Brand Search Screen")
        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        // Pixels divided by dots per inch gives the length of each side in inches. For example,
        // 1080 px at 420 dpi is about 2.57 in and 1920 px at 420 dpi is about 4.57 in, so the
        // diagonal is sqrt(2.57² + 4.57²), about 5.24 in.
        val width = dm.widthPixels / dm.xdpi
        val height = dm.heightPixels / dm.ydpi
        diagonalInches = Math.sqrt((width * width + height * height).toDouble())


        prefManager = PrefManager(this)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)


        // Two adapters are used: dataAdapter for history reads and writes, and dbAdapter (below)
        // for drug queries and history checks.
        dataAdapter = DataAdapter(this)
        // Screen tracking through the application's tracker runs only when the analytics
        // preference is on. Any failure there, including a null tracker hitting !!, is caught and
        // logged, so the screen still opens.
        if (prefManager.isAnalyticOn) {
            try {
                val t = (application as MyApplication).getTracker(MyApplication.TrackerName.APP_TRACKER)
                t!!.setScreenName("DrugBySearch")
                t.send(HitBuilders.AppViewBuilder().build())
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }


        dbAdapter = DatabaseAdapter(this)
        // Both lists start empty, so later size checks and the adapter never see null.
        drugs = ArrayList()
        hdh = ArrayList()


        // The typefaces are loaded before any adapter is created, because
        // CustomBrandAdapter.getView assigns them to every row and reading the lateinit fields
        // earlier would throw.
        tp = Typeface.createFromAsset(assets, "fonts/Roboto-Regular.ttf")
        tp_light = Typeface.createFromAsset(assets, "fonts/Roboto-Light.ttf")
        tp_aw = Typeface.createFromAsset(assets, "fonts/fontawesome-webfont.ttf")
        val bund = intent
        // Either extra may be absent; a null or empty searchKey selects the history branch below.
        searchtype = bund.getStringExtra("searchtype")
        searchKey = bund.getStringExtra("searchKey")
        s1 = findViewById<LinearLayout>(R.id.s1)
        s1!!.setBackgroundColor(Color.parseColor("#afb42b"))
        etSearch = findViewById<EditText>(R.id.etSearch)
        txBrand = findViewById<TextView>(R.id.txBrand)
        txGeneric = findViewById<TextView>(R.id.txGeneric)
        txIndication = findViewById<TextView>(R.id.txIndication)
        tvNoResult = findViewById<TextView>(R.id.tv_no_result)
        druglist = findViewById<ListView>(R.id.drug_list)
        txClose = findViewById<TextView>(R.id.txClose)
        relativeLayout = findViewById(R.id.relative_layout)
        hintBG = findViewById(R.id.hint_bg)
        history = findViewById(R.id.history)
        txHarbal = findViewById(R.id.txHarbal)
        ff = findViewById(R.id.ff)
        fab = findViewById(R.id.fab_button)
        resultIcon = findViewById(R.id.no_result)


        txClose!!.typeface = tp_aw

        // The floating button toggles the keyboard and opens the History screen with "val" set to
        // 0, using the right-side slide animations.
        fab.setOnClickListener {
            val openIM = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            openIM.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
            startActivity(Intent(this@DrugBySearch, History::class.java).putExtra("val", 0))
            overridePendingTransition(R.anim.right_in, R.anim.right_out)
        }



        txClose!!.setOnClickListener { etSearch!!.setText("") }


        // Tapping the history overlay dismisses it; typing also hides it, through MyTextWatcher.
        hintBG.setOnClickListener { hintBG.visibility = View.GONE }


        // The watcher is attached before the branch below, so the setText there for a passed-in
        // key also fires afterTextChanged and schedules a delayed search on top of the immediate
        // one.
        etSearch!!.addTextChangedListener(MyTextWatcher(etSearch!!))
        val cross = findViewById<ImageView>(R.id.cross)
        cross.setOnClickListener { etSearch!!.setText("") }



        when {
            // Taken when the launching Intent carried a non-empty key. The field is filled, the
            // prompts and the button are hidden, and results load at once instead of after the 500
            // ms delay.
            searchKey != null && searchKey!!.isNotEmpty() -> {
                try {
                    val openIM2 = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    openIM2.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                hintBG.visibility = View.GONE
                relativeLayout.isFocusableInTouchMode = true
                etSearch!!.setText(searchKey)
                etSearch!!.isFocusable = true
                // Puts the cursor after the last character, so further typing appends to the
                // passed-in key.
                etSearch!!.setSelection(etSearch!!.text.length)


                resultIcon.visibility = View.GONE
                tvNoResult!!.visibility = View.GONE
                fab.visibility = View.GONE


                // The database is opened only for this query. Any exception is logged, and the
                // list is then left without an adapter.
                try {
                    dbAdapter!!.open()
                    drugs = dbAdapter!!.SearchDrugsByBrand(searchKey!!)
                    adapter = CustomBrandAdapter(this, R.layout.brand_list, R.id.list_brand, drugs!!)
                    druglist!!.adapter = adapter
                    dbAdapter!!.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
            else -> {
                // No key was given: the edit box takes focus, the keyboard is forced open, and
                // recent history is offered instead of results.
                relativeLayout.isFocusableInTouchMode = false
                etSearch!!.requestFocus()

                val openIM3 = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                openIM3.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
                // The tutorial spotlight is posted to run 100 ms later, and only while the
                // preference says the tutorial has not been shown.
                if (!prefManager.isDsTutorial) {
                    Handler().postDelayed(DrugBySearchHistorySpotlightRunnable(this), 100)
                }
                dataAdapter.open()
                try {
                    // Asks for recent brand history with a limit of 4, then keeps only entries
                    // that checkBrandHistoryData accepts. The drug database is opened and closed
                    // around each check, and searchId is passed in its string form.
                    hdh = dataAdapter.selectFromHistoryByLimit(TypeHolder.BRAND, 4)
                    // walk backwards so a removal does not shift entries not yet checked
                    for (i in hdh!!.indices.reversed()) {
                        dbAdapter!!.open()
                        if (!dbAdapter!!.checkBrandHistoryData("" + hdh!![i].searchId)) {
                            hdh!!.removeAt(i)
                        }
                        dbAdapter!!.close()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // The overlay appears only if at least one entry survived the check; for example,
                // if four are fetched and one is removed, three are shown.
                if (hdh!!.size > 0) {
                    try {
                        hintBG.visibility = View.VISIBLE
                        historyAdapter = HistoryAdapter(this@DrugBySearch, hdh!!, TypeHolder.BRAND)
                        history.adapter = historyAdapter
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            }
        }



        // The other search tabs are handled by separate listener classes, each given this
        // activity.
        txGeneric!!.setOnClickListener(DrugBySearchGenericClickListener(this))


        txIndication!!.setOnClickListener(DrugBySearchIndicationClickListener(this))

        txHarbal!!.setOnClickListener(DrugBySearchHerbalClickListener(this))


        // Row tap: records the brand in history, then opens DrugDetails with the drug's fields.
        // position indexes drugs, which must be the same list the current adapter shows.
        druglist!!.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            try {
                val openIM4 = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                openIM4.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)

                dataAdapter.open()
                // brand_id is stored as text. A null value fails at !! and a non-numeric one makes
                // Integer.parseInt throw; the catch then skips the history step, but the details
                // screen still opens.
                dataAdapter.insertHistory(Integer.parseInt(drugs!![position].brand_id!!), TypeHolder.BRAND)
                dataAdapter.deleteHistoryAfter10(TypeHolder.BRAND)
                dataAdapter.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            if (position <= drugs!!.size) {
                // The extras copy every shown field of the chosen row, plus the current searchKey
                // and the fixed strings "brand", "r-brand" and "search".
                val intent = Intent()
                intent.putExtra("searchKey", searchKey)
                intent.putExtra("searchtype", "brand")
                intent.putExtra("value", "r-brand")
                intent.putExtra("brand_id", drugs!![position].brand_id)
                intent.putExtra("generic_id", drugs!![position].generic_id)
                intent.putExtra("company_id", drugs!![position].company_id)
                intent.putExtra("brand_name", drugs!![position].brand_name)
                intent.putExtra("company_name", drugs!![position].company_name)
                intent.putExtra("generic_name", drugs!![position].generic_name)
                intent.putExtra("packsize", drugs!![position].packsize)
                intent.putExtra("price", drugs!![position].price)
                intent.putExtra("form", drugs!![position].form)
                intent.putExtra("strength", drugs!![position].strength)
                intent.putExtra("pi", "search")

                // Profile values are read from the "MIMS" shared preferences file, opened in
                // private mode (0).
                val sharedpreferences = getSharedPreferences("MIMS", 0)

                occupation = sharedpreferences.getString("occupation", "")
                // Analytics are sent only when the stored occupation is exactly "Doctor". A
                // missing value reads as "" and sends nothing.
                if (occupation == "Doctor") {
                    // Three JSON objects are built by concatenation: page info with the app's
                    // analytic version, the chosen drug's name, company, form and strength, and
                    // the stored user profile. With the generic name, searchKey and "BS", they are
                    // passed to SendAnalytics.
                    val jsonString1 = "{" + "\"analytics_version\":" + "\"" + resources.getString(R.string.analytic_version) + "\"," + "\"page_name\":" + "\"" + "Drug by search" + "\"" + "}"
                    val jsonString2 = "{" + "\"brand_name\":" + "\"" + drugs!![position].brand_name + "\"," + "\"company_name\":" + "\"" + drugs!![position].company_name + "\"," + "\"form\":" + "\"" + drugs!![position].form + "\"," + "\"strength\":" + "\"" + drugs!![position].strength + "\"" + "}"
                    val jsonString3 = "{" + "\"name\":" + "\"" + sharedpreferences.getString("name", "") + "\"," + "\"speciality\":" + "\"" + sharedpreferences.getString("speciality", "") + "\"," + "\"occupation\":" + "\"" + sharedpreferences.getString("occupation", "") + "\"," + "\"email\":" + "\"" + sharedpreferences.getString("email", "") + "\"," + "\"id\":" + "\"" + sharedpreferences.getString("userId", "") + "\"," + "\"thana\":" + "\"" + sharedpreferences.getString("thana_name", "") + "\"," + "\"district\":" + "\"" + sharedpreferences.getString("district_name", "") + "\"" + "}"
                    SendAnalytics(jsonString1, drugs!![position].generic_name!!, jsonString2, jsonString3, searchKey!!, "BS")
                }

                // setClass turns the Intent carrying the extras into an explicit one for
                // DrugDetails.
                startActivity(intent.setClass(this@DrugBySearch, DrugDetails::class.java))
                overridePendingTransition(R.anim.right_in, R.anim.right_out)
            }
        }
    }

    /**
     * Called on every text change and always returns true. It captures the current text now and
     * defers the visible outcome by 500 ms.
     */
    private fun validateName(): Boolean {
        searchKey = etSearch!!.text.toString()

        // the search runs after a short delay, reading the latest key
        runnable = Runnable {
            // Three outcomes by text length. Empty text shows the brand search prompt and the
            // button, one character asks for two, and two or more query the database. For example,
            // "a" gives the two-character message and "am" runs a search.
            if (searchKey!!.equals("", ignoreCase = true)) {
                try {

                    tvNoResult!!.visibility = View.VISIBLE
                    tvNoResult!!.typeface = tp
                    druglist!!.visibility = View.GONE

                    resultIcon.visibility = View.VISIBLE
                    tvNoResult!!.setText("Search by brand name")
                    resultIcon.setImageResource(R.drawable.search_drugs_by_brand)
                    fab.visibility = View.VISIBLE
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } else if (searchKey!!.length > 1) {
                // The result list is shown first, and is swapped for the no-result message below
                // if the query returns nothing.
                druglist!!.visibility = View.VISIBLE
                tvNoResult!!.visibility = View.GONE

                resultIcon.visibility = View.GONE
                resultIcon.setImageResource(R.drawable.search_drugs_by_brand)
                fab.visibility = View.GONE

                try {
                    dbAdapter!!.open()
                    drugs = dbAdapter!!.SearchDrugsByBrand(searchKey!!)
                    if (drugs!!.size > 0) {
                        adapter = CustomBrandAdapter(this@DrugBySearch, R.layout.brand_list, R.id.list_brand, drugs!!)
                        druglist!!.adapter = adapter
                    } else {
                        // An empty result hides the list and shows the no-result text, its image
                        // and the floating button.
                        tvNoResult!!.visibility = View.VISIBLE
                        tvNoResult!!.typeface = tp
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

            } else {
                try {
                    tvNoResult!!.visibility = View.VISIBLE
                    tvNoResult!!.setText("Please write at least two characters")
                    tvNoResult!!.typeface = tp
                    druglist!!.visibility = View.GONE


                    resultIcon.visibility = View.VISIBLE
                    resultIcon.setImageResource(R.drawable.search_drugs_by_brand)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }
        // Each call posts another runnable and none are removed, so typing "amox" quickly posts
        // four. Because each one reads searchKey when it runs, all four search the latest text.
        handler.postDelayed(runnable, 500)
        return true
    }

    /**
     * Watches one view. Only afterTextChanged does any work, and it runs once the edit is already
     * applied to the text.
     */
    inner class MyTextWatcher(private val view: View) : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {

        }

        override fun onTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {

        }

        override fun afterTextChanged(editable: Editable) {

            // Only the search field's id triggers work; any other view id does nothing.
            when (view.id) {
                R.id.etSearch ->
                    try {
                        // Any edit hides the history overlay before the search is scheduled.
                        hintBG.visibility = View.GONE
                        validateName()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }


            }


        }
    }

    /**
     * Row adapter over a drugs list. It uses the activity's typefaces and writes the activity's
     * packsize and price fields, which it can reach because it is an inner class.
     */
    inner class CustomBrandAdapter(context: Context, resource: Int, textViewResourceId: Int, var lists: ArrayList<Drugs>) : ArrayAdapter<Drugs>(context, resource, textViewResourceId, lists) {

        override fun getView(position: Int, view: View?, parent: ViewGroup): View {
            var view = view


            // A recycled row is reused as-is, and only a null one is inflated from brand_list, so
            // every field below is set again for each row.
            if (view == null) {
                val vi = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                view = vi.inflate(R.layout.brand_list, parent, false)
            }

            val txBrand_name = view!!.findViewById<TextView>(R.id.list_brand)
            val txStrength = view.findViewById<TextView>(R.id.list_strength)
            val txForm = view.findViewById<TextView>(R.id.list_form)
            val txDrugImage = view.findViewById<ImageView>(R.id.drug_image)
            val txGeneric = view.findViewById<TextView>(R.id.list_generic)
            val txCompany = view.findViewById<TextView>(R.id.list_company)
            val txPrice = view.findViewById<TextView>(R.id.tvPrice)
            val txView: LinearLayout = view.findViewById(R.id.list_item_view)
            val drugs = lists[position]


            // Clearing the image first matters for recycled rows. If form is null, form!! throws
            // and the outer catch logs it, so the row shows no icon rather than the previous
            // drug's.
            txDrugImage.setImageResource(android.R.color.transparent)
            try {
                // Forms are compared as exact, case-sensitive strings, so "Tablet" gets the tablet
                // image while "tablet" falls to default_drug. Gel forms reuse the ointment image,
                // and both injection lists map to the injection image.
                when (drugs.form!!) {
                    "Tablet", "Film Coated Tablet", "SR Tablet", "Orodispersible Tablet", "D-R Tablet", "Vaginal Tablet", "Orally Dispersible Tablet", "Dr Tablet", "Chewable Tablet", "Er Tablet", "Sustained Release Tablet", "Buccal Tablet", "DRTablet", "Retard Tablet", "Pr Tablet", "Continued Release Tablet", "ER Tablet", "DR Tablet", "Extented Release Tablet", "Sublingual Tablet", "Xr Tablet", "XR Tablet", "Extended Release Tablet", "Dispersible Tablet", "Rapid Tablet", "Effervescent Tablet" -> txDrugImage.setImageResource(R.drawable.tablet)
                    "Kids syrup", "Pellets For Suspension", "Suspension", "Dry Powder for Suspension", "DR Suspension", "Syrup", "Dry Powder for Syrup", "Dry Syrup", "Intratracheal suspension", "Granules For Suspension", "Powder For Suspension", "Powder for suspension", "Granules for Suspension", "Topical Suspension", "Dry Suspension", "Powder for Suspension", "Powder Of Suspension", "Granules for suspension", "Paediatric Suspension", "suspension", "syrup" -> txDrugImage.setImageResource(R.drawable.syrap)
                    "E/E Drop", "Oral Drop", "Ear Drop", "Eye/Ear Drops", "E/E Drops", "Drop", "Eye, Ear & Nasal Drops", "Oral drops", "Pediatric Drop", "Nasal Drops", "Pediatric Drops", "Eye drops", "Paediatric Drop", "Pediatric drops", "Eye Drop", "Nasal Drop", "Ear Drops", "Paediatric Nasal Drops", "Eye Drops", "Paediatric Drops", "Powder for Paediatric Drops", "Paedriatric Drops", "Drops" -> txDrugImage.setImageResource(R.drawable.drop)
                    "Ointment", "Eye Ointment", "Cream/Ointment", "Scalp Ointment", "Rectal Ointment", "Eye/Ear Ointment" -> txDrugImage.setImageResource(R.drawable.ointment)
                    "Cream", "Vaginal Cream", "Rectal Cream", "Obs. Cream", "Eye Cream" -> txDrugImage.setImageResource(R.drawable.cream)
                    "Lotion", "lotion" -> txDrugImage.setImageResource(R.drawable.lotion_icon)
                    "Capsule", "Timed Release Capsule", "Soft Capsule", "Sprinkle Capsule", "DPI Capsule", "Soft Gelatin Vag Capsule", "Dry Powder Inhalation Capsule", "Sr Capsule", "Soft Gelatin Capsule", "Inhalation Capsule", "M R Capsule", "Dry powder inhalation capsule", "Soft gel Capsule" -> txDrugImage.setImageResource(R.drawable.capsule)
                    "Inhaler", "Dry Powder Inhaler" -> txDrugImage.setImageResource(R.drawable.inhaler)
                    "Injection", "Doriject Powder for IV Injection", "Pre-filled Syringe Injection", "IV/IM Injection", "IM/IV Injection", "PenSet injection", "Subcutaneous Injection", "IM/IV injection", "injection" -> txDrugImage.setImageResource(R.drawable.injection)
                    "IV Injection", "IM Injection", "SC/IM/IV Injection", "SC Injection" -> txDrugImage.setImageResource(R.drawable.injection)
                    "Emulgel", "Gel", "Oro-dental Gel", "Vaginal Gel", "Dental Gel", "Eye Gel", "Eye gel", "Oral Gel" -> txDrugImage.setImageResource(R.drawable.ointment)
                    else -> try {
                        // Any form not listed above gets the default drug image.
                        txDrugImage.setImageResource(R.drawable.default_drug)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            txBrand_name.text = drugs.brand_name
            txStrength.text = drugs.strength
            txForm.text = drugs.form
            txGeneric.text = drugs.generic_name
            txCompany.text = drugs.company_name
            // A missing pack size or price becomes a single space, which the check below treats as
            // absent. For example, packsize "10's" and price "50" give price " 50 BDT" and the
            // combined text "10's 50 BDT".
            packsize = if (drugs.packsize != null) drugs.packsize else " "
            price =
                    if (drugs.price != null) " " + drugs.price + " BDT" else " "
            // If either value is missing, the price line is hidden.
            if (packsize!!.equals(" ", ignoreCase = true) || price.equals(" ", ignoreCase = true)) {
                txPrice.visibility = View.GONE
            } else {
                txPrice.text = packsize!! + price
                txPrice.visibility = View.GONE
            }

            // The brand name uses the regular face and the other detail lines the light face; the
            // form line keeps the layout's own face.
            txBrand_name.typeface = tp
            txStrength.typeface = tp_light
            txGeneric.typeface = tp_light
            txCompany.typeface = tp_light
            txPrice.typeface = tp_light
            return view
        }
    }



    /**
     * The back key finishes this activity directly and reports the key as handled; all other keys
     * go to the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
            return true
        }

        return super.onKeyDown(keyCode, event)
    }



    /**
     * The toolbar up arrow closes the screen; other menu items use the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return false
            }

            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * Requires a focused view, because currentFocus!! throws when nothing has focus.
     */
    private fun hideSoftKeyboard() {
        val inputMethodManager = applicationContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(this.currentFocus!!.windowToken, 0)
    }


}
