/*
 * Shows a list of herbal brands, either every brand or the brands of one generic, and can narrow
 * it to a company typed into the search field; tapping a row opens a detail screen. onCreate reads
 * many intent extras and then queries DatabaseAdapter, either directly when generic_id is given or
 * on GetDrugByBrandThread, whose handler binds the loaded list on the main thread. The navigation
 * context read from the intent (value, searchKey, indication and systemic ids, val, root and
 * others) is copied into the intents for the detail screens, so those screens receive the same
 * context. The database connection is opened and closed around each use, but in the background
 * path it stays open until the handler closes it. A banner picked at random from the generic's
 * adverts is also shown, and it can open a link.
 */
package com.obsafen.uae

import android.content.ActivityNotFoundException
import android.app.ProgressDialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Point
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.DisplayMetrics
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.obsafen.common.SendScreenEvent
import com.obsafen.uae.adapter.HerbalBrandAdapter
import com.obsafen.uae.adapter.ListAdapter
import com.obsafen.uae.db.Advirtise
import com.obsafen.uae.db.DatabaseAdapter
import com.obsafen.uae.db.Drugs
import com.obsafen.uae.db.HerbalValue
import com.obsafen.uae.db.IdName
import com.obsafen.uae.db.Sponsor
import com.obsafen.uae.globalsection.SendAnalytics
import com.obsafen.uae.utilities.ForceKeyboardDown
import com.google.android.gms.analytics.HitBuilders
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

import java.io.IOException
import java.io.InputStream
import java.util.Random

class HerbalByBrandSample : AppCompatActivity() {
    /**
     * Main list; it is bound either to herbal or, in the company path, to drugsByCompany, and each
     * click listener indexes the list it was bound with by row position.
     */
    internal var druglist: IndexableListView? = null
    internal var dbAdapter: DatabaseAdapter? = null
    private var last: Boolean? = false
    /**
     * Becomes true when the searchtype extra equals "generic" in any letter case.
     */
    private var search: Boolean? = false
    internal var dd: Boolean = false
    private var finish = false
    private var tvSdrugName: TextView? = null
    private var tvSStrength: TextView? = null
    private var tvSgenericName: TextView? = null
    private var tvSForm: TextView? = null
    private var tvScompanyName: TextView? = null
    private var btnDrugDetails: Button? = null
    private var tvDrug: TextView? = null
    internal var listShowLayout: LinearLayout? = null
    private lateinit var sponsorLayout: LinearLayout
    internal var pd: ProgressDialog? = null

    /**
     * Read from preferences; true loads the banner from a file on external storage, false loads it
     * from the app's assets.
     */
    private var isAddvirtise: Boolean? = false
    private var fulladdCounter = 0

    internal lateinit var idCompany: ArrayList<IdName>
    internal var drugs: ArrayList<Drugs>? = null
    /**
     * Rows for generic_id filtered by the company text; only filled and used when companyName_text
     * arrives non-empty.
     */
    internal var drugsByCompany: ArrayList<com.obsafen.uae.db.HerbalValue>? = null
    /**
     * Rows for one generic, or for all brands once the background thread has replaced this list.
     */
    internal var herbal: ArrayList<HerbalValue>? = null
    private var sponsordrugs: ArrayList<Drugs>? = null
    private var sponsors: ArrayList<Sponsor>? = null

    internal var et_Company: EditText? = null
    internal var companyName_text: String? = null
    private var brand_id: String? = null
    internal var generic_id: String? = null
    internal var generic_name: String? = null
    private val packsize: String = ""
    private val price: String = ""
    internal var companyList: ListView? = null
    internal var value: String? = null
    internal var value1: String? = null
    internal var listAdapter: ListAdapter? = null
    lateinit var herbalAdapter: HerbalBrandAdapter
    internal var advanceSearch: String? = null
    internal var brandName: String? = null
    internal var genericName: String? = null
    internal var companyName: String? = null
    internal var conditionName: String? = null
    internal var cNameKey: String? = null
    internal var searchKey: String? = null
    internal var therapitic_id: String? = null
    internal var indication_id: String? = null
    internal var indication_name: String? = null
    internal var systemic_id: String? = null
    internal var systemic_name: String? = null
    internal var first_systemic_id: String? = null
    internal var first_systemic_name: String? = null
    internal var searchtype: String? = null

    /**
     * Required extra: onCreate throws if the intent has no "root" string, because of the non-null
     * assertion.
     */
    lateinit var root: String
    private var ivBanner: ImageView? = null
    private var advirtises: ArrayList<Advirtise>? = null
    private var fulladvirtises: ArrayList<Advirtise>? = null
    private var adHandler: Handler? = null
    private var adRunnable: Runnable? = null
    private var length = 0

    /**
     * The default is replaced in onCreate by the real screen width in pixels.
     */
    internal var swidth = 230
    /**
     * Integer extra with default 0, passed unchanged to the detail screens.
     */
    internal var `val` = 0
    internal var sheight = 0
    /**
     * Label chosen from the screen width in pixels, not from the display density.
     */
    internal var mydpi = "LDPI"

    lateinit var prefManager: PrefManager


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_herbal_by_brand_sample)

        SendScreenEvent(
            Firebase.analytics,
            "Herbal Simple Brand Screen"
        )

        // The diagonal uses physical dots per inch, so it is in inches. Example: 1080 x 2340 px at
        // 400 dpi gives 2.7 and 5.85 inches, and sqrt(7.29 + 34.22) ≈ 6.44, so the screen is
        // locked to portrait.
        val dm = DisplayMetrics()
        this.windowManager.defaultDisplay.getMetrics(dm)
        val x = dm.widthPixels / dm.xdpi
        val y = dm.heightPixels / dm.ydpi
        val screenInches = Math.sqrt((x * x + y * y).toDouble())
        // Phones (under 6.5 inches) are locked to portrait
        if (screenInches >= 6.5)
        else
            this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        prefManager = PrefManager(this)
        // This screen hit is optional; any failure is only printed, so a missing tracker does not
        // stop the screen from loading.
        if (prefManager.isAnalyticOn) {
            try {
                val t =
                    (application as MyApplication).getTracker(MyApplication.TrackerName.APP_TRACKER)!!
                t.setScreenName("AtoZGenericHerbalcreen")
                t.send(HitBuilders.AppViewBuilder().build())
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)

        val size = Point()
        val w = windowManager
        // Display.getSize needs API 13; older devices fall back to the deprecated width and height
        // getters.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            w.defaultDisplay.getSize(size)
            swidth = size.x
            sheight = size.y
        } else {
            val d = w.defaultDisplay
            swidth = d.width
            sheight = d.height
        }
        // The checks run in ascending order and the last match wins. Example: a width of 540
        // passes 320 and 480 but not 600, giving "MDPI"; widths under 320 keep the default "LDPI".
        if (swidth >= 320)
            mydpi = "LDPI"
        if (swidth >= 480)
            mydpi = "MDPI"
        if (swidth >= 600)
            mydpi = "HDPI"
        if (swidth >= 720)
            mydpi = "XHDPI"


        companyList = findViewById<ListView>(R.id.companyList)
        et_Company = findViewById<EditText>(R.id.et_Company)
        sponsorLayout = findViewById<LinearLayout>(R.id.sponsorLayout)
        tvSdrugName = findViewById<TextView>(R.id.tvSdrugName)
        tvSStrength = findViewById<TextView>(R.id.tvSStrength)
        tvSgenericName = findViewById<TextView>(R.id.tvSgenericName)
        tvSForm = findViewById<TextView>(R.id.tvSForm)
        tvScompanyName = findViewById<TextView>(R.id.tvScompanyName)
        btnDrugDetails = findViewById<Button>(R.id.btnDrugDetails)
        tvDrug = findViewById<TextView>(R.id.tvDrug)
        druglist = findViewById<IndexableListView>(R.id.druglist)

        dbAdapter = DatabaseAdapter(this)

        idCompany = ArrayList<IdName>()
        drugs = ArrayList<Drugs>()
        drugsByCompany = ArrayList<com.obsafen.uae.db.HerbalValue>()
        herbal = ArrayList<HerbalValue>()

        // Clears the company field and hides the keyboard; if the company watcher is attached,
        // clearing the field also fires it.
        findViewById<ImageView>(R.id.cross).setOnClickListener {
            et_Company!!.setText("")
            ForceKeyboardDown.keyDown(this@HerbalByBrandSample)
        }

        val i = intent
        searchtype = i.getStringExtra("searchtype")
        // Compared with equals and ignoreCase, so "Generic" also switches search on; a missing
        // extra leaves search false.
        if (searchtype != null) {
            if (searchtype.equals("generic", ignoreCase = true)) {
                search = true
            }
        }

        advanceSearch = i.getStringExtra("AdvanceSearch")
        brandName = i.getStringExtra("BrandName")
        genericName = i.getStringExtra("GenericName")
        companyName = i.getStringExtra("CompanyName")
        conditionName = i.getStringExtra("Condition")

        cNameKey = i.getStringExtra("cNameKey")
        searchKey = i.getStringExtra("searchKey")

        generic_id = i.getStringExtra("generic_id")
        generic_name = i.getStringExtra("generic_name")
        therapitic_id = i.getStringExtra("therapitic_id")
        indication_id = i.getStringExtra("indication_id")
        indication_name = i.getStringExtra("indication_name")
        systemic_id = i.getStringExtra("systemic_id")
        systemic_name = i.getStringExtra("systemic_name")
        first_systemic_id = i.getStringExtra("first_systemic_id")
        first_systemic_name = i.getStringExtra("first_systemic_name")
        `val` = i.getIntExtra("val", 0)
        dd = i.getBooleanExtra("dd", false)
        value = i.getStringExtra("value")
        root = i.getStringExtra("root")!!
        value1 = i.getStringExtra("value1")

        companyName_text = i.getStringExtra("companyName_text")

        // Company path: the list is filtered at once by generic_id and the given company text.
        // This path also needs the generic_id extra, because it is asserted non-null in the query.
        if (companyName_text != null && companyName_text!!.length != 0) {
            et_Company!!.setText(companyName_text)
            // Puts the cursor after the restored text.
            et_Company!!.setSelection(et_Company!!.text.length)
            dbAdapter!!.open()
            drugsByCompany = dbAdapter!!.HERBAL_BY_GENERIC_COMPANY(generic_id!!, companyName_text!!)
            dbAdapter!!.close()
            herbalAdapter = HerbalBrandAdapter(this@HerbalByBrandSample, drugsByCompany!!)
            druglist!!.adapter = herbalAdapter
            druglist!!.isFastScrollEnabled = true
            druglist!!.visibility = View.VISIBLE
            // Only the brand list stays visible; the company list is hidden.
            companyList!!.visibility = View.GONE
            // Clicks here read from drugsByCompany, which is the list this adapter was built from,
            // so row positions match.
            druglist!!.onItemClickListener = object : AdapterView.OnItemClickListener {
                override fun onItemClick(
                    arg0: AdapterView<*>?,
                    arg1: View?,
                    arg2: Int, arg3: Long
                ) {
                    val intent = Intent()
                    intent.putExtra("value", value)
                    intent.putExtra("value1", value1)
                    intent.putExtra("companyName_text", companyName_text)
                    intent.putExtra("brand_id", drugsByCompany!![arg2].brand_id)
                    intent.putExtra("generic_id", drugsByCompany!![arg2].genericId)
                    intent.putExtra("company_id", drugsByCompany!![arg2].companyId)
                    intent.putExtra("brand_name", drugsByCompany!![arg2].brandName)
                    intent.putExtra("company_name", drugsByCompany!![arg2].companyName)
                    intent.putExtra("generic_name", drugsByCompany!![arg2].genericName)
                    intent.putExtra("packsize", drugsByCompany!![arg2].packSize)
                    intent.putExtra("price", drugsByCompany!![arg2].price)
                    intent.putExtra("form", drugsByCompany!![arg2].form)
                    intent.putExtra("strength", drugsByCompany!![arg2].strength)
                    intent.putExtra("indication_id", indication_id)
                    intent.putExtra("indication_name", indication_name)
                    intent.putExtra("therapitic_id", therapitic_id)
                    intent.putExtra("systemic_id", systemic_id)
                    intent.putExtra("systemic_name", systemic_name)
                    intent.putExtra("first_systemic_id", first_systemic_id)
                    intent.putExtra("first_systemic_name", first_systemic_name)
                    intent.putExtra("searchKey", searchKey)
                    intent.putExtra("searchtype", searchtype)
                    intent.putExtra("companyName_text", companyName_text)
                    intent.putExtra("val", `val`)
                    intent.putExtra("root", root)

                    // Profile values come from this preferences file; a missing key becomes an
                    // empty string in the strings below.
                    val pref = getSharedPreferences("MIMS", 0)

                    // Three JSON-shaped strings are built by concatenation: page details, the
                    // chosen row with the company text, and the user profile. They are handed to
                    // SendAnalytics under the category "GBCF".
                    val at = "{\"analytic_version\":\"" + this@HerbalByBrandSample.resources.getString(
                        R.string.analytic_version
                    ) + "\",\"page_name\":\"Drug By Brand Simple\"}"
                    val ad = ("{\"brand_name\":\"" + drugsByCompany!![arg2].brandName + "\",\"company_text\":\"" + companyName_text + "\",\"company_name\":\"" + drugsByCompany!![arg2].companyName
                            + "\",\"form\":\"" + drugsByCompany!![arg2].form + "\",\"strength\":\"" + drugsByCompany!![arg2].strength + "\"}")

                    val du = ("{\"name\":\"" + pref.getString("name", "")
                            + "\",\"speciality\":\"" + pref.getString("speciality", "")
                            + "\",\"occupation\":\"" + pref.getString("occupation", "")
                            + "\",\"email\":\"" + pref.getString("email", "")
                            + "\",\"id\":\"" + pref.getString("userId", "")
                            + "\",\"thana\":\"" + pref.getString("thana_name", "")
                            + "\",\"district\":\"" + pref.getString("district_name", "") + "\"}")
                    SendAnalytics(at, drugsByCompany!![arg2].genericName!!, ad, du, "", "", "GBCF")

                    // A second hit under the same category, whose label joins the row and profile
                    // fields as a quoted, comma-separated list; errors are only printed.
                    if (prefManager.isAnalyticOn) {
                        try {
                            (application as MyApplication).getTracker(MyApplication.TrackerName.APP_TRACKER)!!
                                .send(
                                    HitBuilders.EventBuilder()
                                        .setCategory("GBCF")
                                        .setAction(drugsByCompany!![arg2].companyName)
                                        .setLabel("\"GBCF\",\"" + companyName_text + "\",\"" + drugsByCompany!![arg2].companyName + "\",\" " + drugsByCompany!![arg2].brandName + "\", \"" + drugsByCompany!![arg2].genericName + "\", \"" + pref.getString(
                                            "name",
                                            ""
                                        ) + "\",\"" + pref.getString(
                                            "occupation",
                                            ""
                                        ) + "\",\" " + pref.getString(
                                            "speciality",
                                            ""
                                        ) + "\", \"" + pref.getString(
                                            "userId",
                                            ""
                                        ) + "\",\"" + pref.getString(
                                            "district_name",
                                            ""
                                        ) + "\",\"" + pref.getString("thana_name", "") + "\"")
                                        .build()
                                )

                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }
                    // "pi" tells the detail screen where the row came from. When advanceSearch is
                    // also set, the put below replaces "by_generic_id" with "by_AdvanceSearch",
                    // because putExtra overwrites an existing key.
                    if (generic_id != null) {
                        intent.putExtra("pi", "by_generic_id")
                    }

                    if (advanceSearch != null) {
                        intent.putExtra("AdvanceSearch", advanceSearch)
                        intent.putExtra("pi", "by_AdvanceSearch")
                        intent.putExtra("BrandName", brandName)
                        intent.putExtra("GenericName", genericName)
                        intent.putExtra("CompanyName", companyName)
                        intent.putExtra("Condition", conditionName)
                    }

                    intent.setClass(this@HerbalByBrandSample, HerbalDetails::class.java)
                    startActivity(intent)
                    overridePendingTransition(R.anim.right_in, R.anim.right_out)

                }
            }
        } else {
            // With no company text, typing in the field is handled by the watcher, which receives
            // this activity.
            et_Company!!.addTextChangedListener(HerbalByBrandSampleCompanyWatcher(this))
        }

        // Read here but not consulted again in this class.
        last = i.getBooleanExtra("last", false)

        // Generic path: brands and sponsors are loaded synchronously and the connection is closed
        // right away.
        if (generic_id != null) {
            supportActionBar!!.title = "Brands of ${generic_name!!}"
            dbAdapter!!.open()
            herbal = dbAdapter!!.HERBAL_BY_GENERIC_ID(generic_id!!)
            sponsors = dbAdapter!!.getSponsorDrugs(generic_id!!)
            dbAdapter!!.close()
        } else {
            supportActionBar!!.title = "Drugs By Brand | Sponsor: Northwind"
            // Background path: the connection is opened here and stays open while
            // GetDrugByBrandThread reads from it; the handler closes it. The progress dialog also
            // stays up until the handler dismisses it.
            dbAdapter!!.open()
            pd = ProgressDialog.show(this@HerbalByBrandSample, "", "Please Wait\nLoading Drugs By Brand.....")
            GetDrugByBrandThread().start()
        }

        // In the background path this binds the still-empty list; the handler later rebinds the
        // loaded one.
        if (companyName_text.isNullOrEmpty()) {
            herbalAdapter = HerbalBrandAdapter(this@HerbalByBrandSample, herbal!!)
            druglist!!.adapter = herbalAdapter
            druglist!!.isFastScrollEnabled = true
        }

        // This reflects herbal at this moment. The handler does not revisit these views, so in the
        // background path the empty-state message and button depend on what herbal holds when
        // onCreate reaches this point.
        if (herbal!!.size > 0) {
            tvDrug!!.visibility = View.GONE
            btnDrugDetails!!.visibility = View.GONE
        } else {
            tvDrug!!.visibility = View.VISIBLE
            btnDrugDetails!!.visibility = View.VISIBLE
            btnDrugDetails!!.setOnClickListener(object : View.OnClickListener {

                // Opens the generic detail screen with the current search context. Here the
                // GenericName extra is filled from generic_name.
                override fun onClick(v: View?) {
                    val intent = Intent(this@HerbalByBrandSample, GenericDrugDetails::class.java)
                    intent.putExtra("value1", value1)
                    intent.putExtra("value", value)
                    intent.putExtra("companyName_text", companyName_text)
                    intent.putExtra("searchtype", searchtype)
                    intent.putExtra("searchKey", searchKey)

                    intent.putExtra("AdvanceSearch", advanceSearch)
                    intent.putExtra("BrandName", brandName)
                    intent.putExtra("GenericName", generic_name)
                    intent.putExtra("CompanyName", companyName)
                    intent.putExtra("Condition", conditionName)

                    intent.putExtra("cNameKey", cNameKey)
                    intent.putExtra("searchKey", searchKey)
                    intent.putExtra("generic_id", generic_id)
                    intent.putExtra("generic_name", generic_name)
                    intent.putExtra("therapitic_id", therapitic_id)
                    intent.putExtra("indication_id", indication_id)
                    intent.putExtra("indication_name", indication_name)
                    intent.putExtra("systemic_id", systemic_id)
                    intent.putExtra("systemic_name", systemic_name)
                    intent.putExtra("first_systemic_id", first_systemic_id)
                    intent.putExtra("first_systemic_name", first_systemic_name)
                    intent.putExtra("val", `val`)

                    startActivity(intent)
                    overridePendingTransition(R.anim.right_in, R.anim.right_out)
                }
            })
        }

        // Set only when there is no company text, so it does not replace the company path's
        // listener, which indexes drugsByCompany instead of herbal.
        if (companyName_text.isNullOrEmpty()) druglist!!.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(arg0: AdapterView<*>?, arg1: View?, arg2: Int, arg3: Long) {
                val intent = Intent()
                intent.putExtra("value", value)
                intent.putExtra("value1", value1)
                intent.putExtra("brand_id", herbal!![arg2].brand_id)
                intent.putExtra("generic_id", herbal!![arg2].genericId)
                intent.putExtra("company_id", herbal!![arg2].companyId)
                intent.putExtra("brand_name", herbal!![arg2].brandName)
                intent.putExtra("company_name", herbal!![arg2].companyName)
                intent.putExtra("generic_name", herbal!![arg2].genericName)
                intent.putExtra("packsize", herbal!![arg2].packSize)
                intent.putExtra("price", herbal!![arg2].price)
                intent.putExtra("form", herbal!![arg2].form)
                intent.putExtra("strength", herbal!![arg2].strength)
                intent.putExtra("indication_id", indication_id)
                intent.putExtra("indication_name", indication_name)
                intent.putExtra("therapitic_id", therapitic_id)
                intent.putExtra("systemic_id", systemic_id)
                intent.putExtra("systemic_name", systemic_name)
                intent.putExtra("first_systemic_id", first_systemic_id)
                intent.putExtra("first_systemic_name", first_systemic_name)
                intent.putExtra("searchKey", searchKey)
                intent.putExtra("searchtype", searchtype)
                intent.putExtra("val", `val`)
                intent.putExtra("root", root)
                if (generic_id != null) {
                    intent.putExtra("pi", "by_generic_id")
                }
                intent.setClass(this@HerbalByBrandSample, HerbalDetails::class.java)
                startActivity(intent)
                overridePendingTransition(R.anim.right_in, R.anim.right_out)
            }
        }


        // Writes the company text back into the field. In the company path this repeats the
        // earlier setText; when the text is empty, the change reaches the watcher attached above,
        // since setText notifies TextWatchers.
        if (companyName_text != null) {
            et_Company!!.setText(companyName_text)
        }


        ivBanner = findViewById<ImageView>(R.id.ivBanner)
        // The banner source flag and counter come from the same preferences file that holds the
        // profile.
        val pref = getSharedPreferences("MIMS", 0)
        if (pref != null) {
            isAddvirtise = pref.getBoolean("isAddvirtise", false)
            fulladdCounter = pref.getInt("fulladdCounter", 0)
        }
        // The ad handler uses the main looper; any posted adRunnable is removed in onPause.
        adHandler = Handler()
        // Reopened for the advert queries; it is only closed at the end when generic_id is set.
        dbAdapter!!.open()

        if (generic_id != null) {
            // Adverts for this generic; the banner is shown only when at least one exists.
            advirtises = dbAdapter!!.getAdvirtises(generic_id!!, "2")
            if (advirtises!!.size > 0) {
                val random = Random()
                // nextInt(size) returns 0 to size - 1. For example, three adverts give index 0, 1
                // or 2.
                val nextInt = random.nextInt(advirtises!!.size)
                val url = advirtises!![nextInt].url

                if (isAddvirtise!!) {
                    val imgFile = advirtises!![nextInt].name!!
                    // decodeFile returns null when the file is missing or cannot be decoded, in
                    // which case the banner is visible but shows no image.
                    val myBitmap: Bitmap? = BitmapFactory.decodeFile("/sdcard/.farmacouae/$imgFile")
                    ivBanner!!.visibility = View.VISIBLE
                    ivBanner!!.setImageBitmap(myBitmap)
                } else {
                    ivBanner!!.visibility = View.VISIBLE
                    try {
                        // The asset path is always the advert's xhdpi field, whatever mydpi was
                        // worked out above.
                        val ims: InputStream = assets.open(advirtises!![nextInt].xhdpi!!)
                        var d: Bitmap = BitmapFactory.decodeStream(ims)
                        // DENSITY_NONE stops the bitmap from being rescaled for the screen
                        // density, so it is drawn at its pixel size.
                        d.density = Bitmap.DENSITY_NONE
                        ivBanner!!.setImageBitmap(d)
                    } catch (ex: IOException) {
                        ex.printStackTrace()
                    }
                }

                // Only a non-empty URL makes the banner clickable. If no app can handle the view
                // intent, the exception is printed and nothing opens.
                if (url != null && !url.equals("", ignoreCase = true)) {
                    ivBanner!!.setOnClickListener {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        try {
                            startActivity(intent)
                        } catch (e: ActivityNotFoundException) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
        fulladvirtises = dbAdapter!!.getAdvirtises("1")
        // Without generic_id the connection is still being used by the background thread, so
        // GetDrugByBrandThreadhandler closes it instead.
        if (generic_id != null) dbAdapter!!.close()
    }

    /**
     * Reads every herbal brand off the main thread into herbal and then sends message 0 to
     * GetDrugByBrandThreadhandler; it depends on the connection that onCreate opened before
     * calling start.
     */
    inner class GetDrugByBrandThread : Thread() {
        override fun run() {
            herbal = dbAdapter!!.GET_ALL_HERBAL()
            GetDrugByBrandThreadhandler.sendEmptyMessage(0)
        }
    }

    // Runs on the main thread once the brand list has been loaded in the background
    internal var GetDrugByBrandThreadhandler: Handler = object : Handler() {
        // Dismisses the dialog, closes the connection left open for the thread, and binds a new
        // adapter over the loaded list. When cNameKey was passed, the company text is written back
        // into the field, which triggers the field's watcher again now that the full list is
        // available.
        override fun handleMessage(msg: Message) {
            pd!!.dismiss()
            dbAdapter!!.close()
            herbalAdapter = HerbalBrandAdapter(this@HerbalByBrandSample, herbal!!)
            druglist!!.adapter = herbalAdapter
            druglist!!.isFastScrollEnabled = true
            if (cNameKey != null) {
                et_Company!!.setText(companyName_text)
            }
        }
    }


    override fun onResume() {
        super.onResume()
    }

    /**
     * Cancels any pending banner callback so it does not run while the screen is paused.
     */
    override fun onPause() {
        super.onPause()
        if (adRunnable != null) {
            adHandler!!.removeCallbacks(adRunnable!!)
        }
    }

    /**
     * Leaves this screen; finish is also called explicitly after the default back handling.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    /**
     * Every menu item, including the toolbar's up arrow, closes the screen and is reported as
     * handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        finish()
        return true
    }

}
