/*
 * Shows the full record of one drug brand: a header with brand, form icon, strength, generic and
 * company, and thirteen expandable sections filled from the local database rows for the brand's
 * generic id. onCreate reads the intent extras into fields, optionally reloads them from the
 * database, runs the queries, builds the header and the CustomAdapter, and then either starts a
 * classification tutorial or calls viewAdd. viewAdd shows a sponsored brand row, a banner chosen
 * from generic-specific or general ads, and a full-screen popup scheduled on adHandler; the
 * lifecycle and menu overrides cancel that popup. The adapter marks each section in loadedSections
 * when its child row is built, and onStop turns those flags into an analytics event for users
 * whose stored occupation is Doctor. The favourite star, the generic button, the indication
 * chooser and the sponsor row each start another screen and pass along the same set of search
 * fields.
 */
package com.obsafen.uae

import android.content.ActivityNotFoundException
import android.app.Dialog
import android.os.Handler
import android.webkit.WebView
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.obsafen.uae.db.Advirtise
import com.obsafen.uae.db.DataAdapter
import com.obsafen.uae.db.DatabaseAdapter
import com.obsafen.uae.db.Drugs
import com.obsafen.uae.db.Sponsor
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.drive.DriveClient
import com.google.android.gms.drive.DriveContents
import com.google.android.gms.drive.DriveResourceClient
import com.google.android.gms.tasks.Task
import com.takusemba.spotlight.Spotlight
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import com.obsafen.common.SendScreenEvent
import com.obsafen.uae.globalsection.SendAnalytics
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import android.content.pm.PackageManager
import android.view.ViewGroup
import android.widget.Toast
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.os.Environment
import android.view.Window
import com.obsafen.plus.dpactivity.VideoAdd
import com.obsafen.plus.utils.forWard
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.net.URL
import java.util.Random
import android.content.Context
import android.view.MenuItem
import android.widget.BaseExpandableListAdapter
import android.widget.Button
import java.util.Locale
import android.graphics.Typeface
import android.view.LayoutInflater

/**
 * The activity's state lives in mutable fields that onCreate sets once from the intent extras
 * (and, for the notification entry, from the database). Later listeners, viewAdd, the adapter and
 * onStop all read these fields rather than the intent, so any change to a field in onCreate also
 * changes what every following screen receives through its extras.
 */
@Suppress("UNCHECKED_CAST")
class DrugDetails : AppCompatActivity() {

     /**
      * Thirteen section titles. Position i is group i of CustomAdapter and slot i of
      * loadedSections, and getGroupCount returns the literal 13. onStop reports indices 0 to 6 in
      * one JSON block and 7 to 12 in another. Inserting or reordering entries therefore shifts the
      * adapter, the flags and the analytics keys together.
      */
     private val details =
        arrayOf(
            "Indications",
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
            "Pack size & Price"
        )
    /**
     * Holds whether brand_id is stored as a favourite under flag "1". It is read once in onCreate,
     * selects the branch taken by the star's touch listener, and is flipped by that listener.
     */
    private var favourite: Boolean? = false
    /**
     * Loaded from preferences in viewAdd. When true, the full-screen popup takes its image from
     * the downloaded file named by the ad's name. When false, it uses the ad's hdpi path, which
     * leads to a video, a file URL or an asset.
     */
    private var isAddvirtise: Boolean? = false
    /**
     * Persisted count of general-banner attempts. viewAdd increments and saves it before each
     * attempt and shows the banner only when the new value is odd: 4 becomes 5 and the banner
     * shows, 5 becomes 6 and it is skipped.
     */
    internal var addCounter: Int = 0
    /**
     * Persisted popup counter. viewAdd schedules the popup only while the counter is below 3, adds
     * 1 when scheduling and 1 more when the popup actually appears, so starting from 0 at most two
     * popups appear across visits.
     */
    internal var fulladdCounter: Int = 0
    /**
     * Candidates for the full-screen popup, loaded in viewAdd with getAdvirtises2("1", "5"); one
     * entry is picked at random.
     */
    private var fulladvirtises: ArrayList<Advirtise>? = null
    private var Addvirtise: Boolean? = false
    /**
     * Display height in pixels, measured in onCreate alongside swidth.
     */
    internal var sheight: Int = 0
    private val REQUEST_CODE_CREATOR = 2013
    internal var uri: String? = null
    /**
     * Assigned only on the indication-open path in onCreate, just before the dialog is shown. The
     * list's item listener dismisses it, so it is always set by the time a row can be tapped.
     */
    lateinit var therapiticClassDialog: Dialog

    //generic details
    var generic_id: String? = null
    var generic_name: String? = null
    /**
     * The thirteen-section list. onCreate expands group 0 when opened from an indication and group
     * 9 for the classification tutorial.
     */
    var expandableListView: ExpandableListView? = null
    lateinit var btnGeneric: TextView
    var advanceSearch: String? = null

    //indication details
    var indication_id: String? = null
    var indication_name: String? = null
    /**
     * From the "ind_o" extra. When true, onCreate expands the Indications section and opens the
     * indication chooser dialog.
     */
    var isIndicationOpen: Boolean = false
    /**
     * Handler that holds the delayed full-screen popup. It is created in viewAdd and stays null if
     * viewAdd never ran, which the null checks in the lifecycle methods allow for.
     */
    private var adHandler: Handler? = null
    /**
     * The pending popup task. onBackPressed, onPause, onDestroy and onOptionsItemSelected remove
     * it from adHandler so it cannot fire after the screen is left. It stays null when no popup
     * was scheduled.
     */
    private var adRunnable: Runnable? = null

    //company details
    var company_id: String? = null
    var company_name: String? = null

    //brand details
    var brand_id: String? = null
    var brand_name: String? = null

    //other details

    var price: String? = null

    var form: String? = null
    var strength: String? = null
    var packsize: String? = null
    var pi: String? = null
    private var ok: String? = null
    private var occupation: String? = null
    var first_systemic_id: String? = null
    var first_systemic_name: String? = null
    var systemic_id: String? = null
    private var systemic_name: String? = null

    /**
     * Rows for the randomly chosen sponsored brand. Only index 0 is displayed and passed on when
     * the sponsor row is tapped.
     */
    private var sponsordrugs: ArrayList<Drugs>? = null
    /**
     * Rows for the current generic id. Every section of the adapter reads only index 0, so it must
     * hold at least one row for the sections to fill; a null or empty list leaves them unfilled
     * through their catches.
     */
    private var drugs: ArrayList<Drugs>? = null
    /**
     * Sponsor entries for this generic and brand, loaded in onCreate before viewAdd picks one at
     * random.
     */
    private var sponsors: ArrayList<Sponsor>? = null
    /**
     * General banner ads, used by viewAdd only when the generic-specific list is empty.
     */
    private var ads: ArrayList<Advirtise>? = null
     /**
      * Banner ads tied to the current generic id, loaded in viewAdd with type "2".
      */
     var advirtises: ArrayList<Advirtise>? = null
    private var ivForm: ImageView? = null
    private var ivBanner: ImageView? = null
    private var ivWeb: WebView? = null

    private var tvScompanyName: TextView? = null
    private var tvForm: TextView? = null
    private var tvStrength: TextView? = null
    private var tvPrice: TextView? = null
    private var tvSgenericName: TextView? = null
    private var tvCompany: TextView? = null
    private var tvGeneric: TextView? = null
    private var tvName: TextView? = null
    private var tvSdrugName: TextView? = null
    private var tvSForm: TextView? = null
    private var tvSStrength: TextView? = null
    private var tvNoResult: TextView? = null
    /**
     * Price text for the Pack size section: the price extra followed by " BDT", or a single space
     * when no price was given.
     */
    private var nprice: String? = null

    /**
     * Adapter for the thirteen sections, created in onCreate after drugs and t_class are loaded.
     */
    private var adapter: CustomAdapter? = null
    private var therapitic_id: String? = null

    /**
     * Rows reloaded by brand id on the notification entry path. Only index 0 is used to overwrite
     * the header fields.
     */
    private var drugsDetailsById: ArrayList<Drugs>? = null
    // DB PART
    lateinit var dbAdapter: DatabaseAdapter
    /**
     * Second database helper, used for favourites and for checking which indications have detail
     * pages. Each use is wrapped in its own open and close.
     */
    var dbAdap: DataAdapter? = null
    /**
     * Favourite toggle. It starts with the layout's image and switches to star_on in onCreate when
     * the brand is already a favourite.
     */
    private var ivStar: ImageView? = null

    lateinit var spotlight: Spotlight

    var cNameKey: String? = null
    /**
     * Sponsored brand row. viewAdd makes it visible only when a sponsor of a different brand is
     * found.
     */
    private var sponsorLayout: LinearLayout? = null
    /**
     * Display width in pixels. It starts at 230 until onCreate measures the screen, and it sets
     * mydpi.
     */
    internal var swidth: Int = 230
    /**
     * Size label derived from swidth in onCreate; it is not read again in this class.
     */
    internal var mydpi: String? = "LDPI"
    /**
     * Passed through from the incoming intent to the indication and therapeutic-class screens.
     */
    internal var selectedindex: String? = "0"

    internal var googleSignInAccount: GoogleSignInAccount? = null
    internal var mDriveClient: DriveClient? = null
    internal var mDriveResourceClient: DriveResourceClient? = null
    internal var createContentsTask: Task<DriveContents>? = null
    internal var TAG: String = "Drive"
    /**
     * Result of the therapeutic-class query, starting as an empty list. Index 0 is shown as the
     * classification text, and indexes 0 and 1 are each split on commas for the tutorial and for
     * the classification icon's listener. Code that checks size > 0 reads both indexes.
     */
    internal var t_class: List<String> = ArrayList()
    private var t: ArrayList<Int>? = null
    internal var `val`: Int = 0
    /**
     * Reassigned on every getChildView call, so it holds the icon of whichever child row was built
     * most recently, not a particular section's icon.
     */
    lateinit var therapeuticView: ImageView

    /**
     * Shared by showBMDCPopup and bmdcErrorPopup. Each call replaces it with a newly built dialog,
     * and the OK button in bmdcErrorPopup dismisses whichever dialog it holds at click time.
     */
    lateinit var bmdcDialog:Dialog
    /**
     * Preferences wrapper created in onCreate. It supplies the analytics switch, the verification
     * status, the restriction and tutorial flags, and the user id and phone.
     */
    lateinit var prefManager: PrefManager
    var conditionName: String? = null
    var companyName: String? = null
    var companyName_text: String? = null
    /**
     * Passed through unchanged to the next screens. It also ends up as the "root" value in
     * onStop's analytics.
     */
    var value: String? = null
    var value1: String? = null

    private var mode_of_action: String? = null

    private var webd: LinearLayout? = null

    private var brandName: String? = null

    private var genericName: String? = null

    // TYPE OF SEARCHING
    var searchtype: String? = ""
    var searchKey: String? = ""

    /**
     * True when searchtype is "brand" or "generic". When false, the generic button adds "dd" =
     * true to its intent.
     */
    private var search = false





    // One flag per section: set to 1 once the section's child view has been filled
    private var loadedSections: ArrayList<Int>? = null

    /**
     * Shared by every instance of this activity. onCreate sets it to true and onStop to false, so
     * with several instances stacked it reflects the latest of those calls from any of them.
     */
    companion object {
        var isActivityRunning = true
    }

    /**
     * The order of steps matters. The extras and the optional notification reload must come before
     * the drugs and t_class queries, which must come before the adapter builds section views and
     * before the t_class check. Sponsors must be loaded before viewAdd runs, because viewAdd reads
     * them at once.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_drug_details)
        SendScreenEvent(Firebase.analytics, "Brand Details Screen")
        val dm = DisplayMetrics()
        val ddd = windowManager
        ddd.defaultDisplay.getMetrics(dm)
        // Physical size in inches is pixels divided by dots per inch on each axis, and the
        // diagonal follows Pythagoras. For example, 1080 px at 440 dpi gives about 2.45 in across,
        // 2340 px gives about 5.32 in down, and the diagonal is about 5.86 in. That is below 6.5,
        // so the screen is locked to portrait.
        val yInches = (dm.heightPixels / dm.ydpi)
        val xInches = (dm.widthPixels / dm.xdpi)
        val diagonalInches = Math.sqrt((xInches * xInches + yInches * yInches).toDouble())
        val activity: Activity = this
        // Screens of 6.5 inches or more keep whatever orientation the system allows; only smaller
        // ones are forced to portrait.
        if (diagonalInches >= 6.5) {
            //6.5inch device or bigger

        } else {
            //smaller device
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }


        // The constructor argument only reserves capacity, and the list is still empty. The loop
        // below adds the thirteen zeros, which the index-based writes in getChildView and the
        // reads in getGroupView need; without them those calls throw.
        loadedSections = ArrayList<Int>(details.size)
        prefManager = PrefManager(activity)
        isActivityRunning = true
        var settings1 = getSharedPreferences("MIMS", MODE_PRIVATE)
        // commit writes synchronously on the main thread, so the flag is on disk before the rest
        // of onCreate runs.
        settings1.edit().putBoolean("is_activity_run", true).commit()

        for (i in 0 until details.size) loadedSections!!.add(0)


        // A screen-view hit goes to the application's tracker only when analytics is enabled. Any
        // failure, including a null tracker caught by the !! check, is printed and ignored.
        if (prefManager.isAnalyticOn) {
            try {

                // Get tracker.
                val application = application
                val t = (application as MyApplication).getTracker(MyApplication.TrackerName.APP_TRACKER)!!

                // Set screen name.
                t.setScreenName("DrugInformationScreen")

                // Send a screen view.
                t.send(HitBuilders.AppViewBuilder().build())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Tapping this text opens a fixed web address in whatever app handles ACTION_VIEW for it.
        val rich_content = findViewById<TextView>(R.id.rich_content)
        rich_content.setOnClickListener(object : View.OnClickListener {
            override fun onClick(arg0: View?) {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse("https://google.com")
                startActivity(intent)
            }
        })
        val size = Point()
        val w = windowManager
        // Display.getSize exists from API 13. Older releases fall back to the deprecated width and
        // height getters, and both paths fill swidth and sheight.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            w.defaultDisplay.getSize(size)
            swidth = size.x
            sheight = size.y
        } else {
            val d = w.defaultDisplay
            swidth = d.width
            sheight = d.height
        }
        // The checks run in ascending order and each later match overwrites the earlier one, so
        // the widest threshold passed wins. A width of 540 ends as "HDPI", and a width below 320
        // keeps the default "LDPI".
        if (swidth >= 320) mydpi = "LDPI"
        if (swidth >= 480) mydpi = "HDPI"
        if (swidth >= 600) mydpi = "XHDPI"
        if (swidth >= 720) mydpi = "XHDPI"

        val toolbar = findViewById<Toolbar>(R.id.toolbar_action)
        setSupportActionBar(toolbar)
        // Enables the up arrow. onOptionsItemSelected finishes the activity for it and for any
        // other menu item.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        val intent = intent
        searchtype = intent.getStringExtra("searchtype")
        // searchtype is compared ignoring case, so "Brand" and "GENERIC" also set search. A
        // missing extra leaves search false.
        if(searchtype!=null) {
            if (searchtype.equals("brand", true)) {
                search = true
            } else if (searchtype.equals("generic", true)) {
                search = true
            }
        }
        advanceSearch = intent.getStringExtra("AdvanceSearch")
        brandName = intent.getStringExtra("BrandName")
        genericName = intent.getStringExtra("GenericName")
        companyName = intent.getStringExtra("CompanyName")
        conditionName = intent.getStringExtra("Condition")
        companyName_text = intent.getStringExtra("companyName_text")
        selectedindex = intent.getStringExtra("selectedindex")
        cNameKey = intent.getStringExtra("cNameKey")
        searchKey = intent.getStringExtra("searchKey")
        pi = intent.getStringExtra("pi")
        Log.e("Val", "$pi $searchKey $searchtype")
        company_id = intent.getStringExtra("company_id")
        brand_id = intent.getStringExtra("brand_id")
        generic_id = intent.getStringExtra("generic_id")
        indication_id = intent.getStringExtra("indication_id")
        therapitic_id = intent.getStringExtra("therapitic_id")
        generic_name = intent.getStringExtra("generic_name")
        indication_name = intent.getStringExtra("indication_name")
        systemic_id = intent.getStringExtra("systemic_id")
        systemic_name = intent.getStringExtra("systemic_name")
        first_systemic_id = intent.getStringExtra("first_systemic_id")
        first_systemic_name = intent.getStringExtra("first_systemic_name")
        company_name = intent.getStringExtra("company_name")
        brand_name = intent.getStringExtra("brand_name")
        price = intent.getStringExtra("price")
        strength = intent.getStringExtra("strength")
        packsize = intent.getStringExtra("packsize")
        form = intent.getStringExtra("form")
        // Defaults to false when the extra is absent, so the indication chooser opens only when
        // the caller asks for it.
        isIndicationOpen = intent.getBooleanExtra("ind_o", false)
        value = intent.getStringExtra("value")
        value1 = intent.getStringExtra("value1")
        // Defaults to 0 when absent. It is forwarded unchanged to every screen opened from here.
        `val` = intent.getIntExtra("val", 0)
        // The title is taken from the extra first. The notification path below replaces it with
        // the brand name read from the database.
        supportActionBar!!.title = intent.getStringExtra("brand_name")

        dbAdap = DataAdapter(activity)
        dbAdapter = DatabaseAdapter(activity)
        // This open covers the notification reload and the generic-id queries; the close at the
        // end of that try block releases it.
        dbAdapter.open()

        if (pi != null) {

            // Matched ignoring case. This path rebuilds the header fields from the first database
            // row for brand_id, so it requires a brand_id extra and at least one row; otherwise
            // the uncaught exception ends onCreate.
            if (pi.equals("notification", true)) {
                drugsDetailsById = dbAdapter.getDrugsDetailsByDrugId(brand_id!!)
                form = drugsDetailsById!![0].form
                brand_name = drugsDetailsById!![0].brand_name
                supportActionBar!!.title = brand_name
                generic_name = drugsDetailsById!![0].generic_name
                price = drugsDetailsById!![0].price
                company_name = drugsDetailsById!![0].company_name
                generic_id = drugsDetailsById!![0].generic_id
                company_id = drugsDetailsById!![0].company_id
                packsize=drugsDetailsById!![0].packsize
                strength=drugsDetailsById!![0].strength

            }
        }


        // A missing pack size becomes a single space so the pack section never prints "null" for
        // it. A price of "12.50" becomes "12.50 BDT".
        if (packsize == null) packsize = " "
        if (price == null) nprice = " " else nprice =
            price + " BDT"

        // If either query throws, drugs keeps null and t_class keeps its empty list. The adapter's
        // per-section catches then leave sections unfilled, and the t_class check below falls
        // through to viewAdd.
        try {
            drugs = dbAdapter.getDrugsDetailsByGenericId(generic_id!!)
            t_class = dbAdapter.getTherapeuticClassByGenericId(generic_id!!)
            dbAdapter.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        sponsorLayout = findViewById<LinearLayout>(R.id.table_sponsor)
        tvSdrugName = findViewById<TextView>(R.id.textView_sdrug_name)
        tvSStrength = findViewById<TextView>(R.id.textView_sstrength)
        tvSgenericName = findViewById<TextView>(R.id.textView_sgeneric_name)
        tvSForm = findViewById<TextView>(R.id.textView_sform)
        tvScompanyName = findViewById<TextView>(R.id.textView_scompany_name)
        expandableListView = findViewById<ExpandableListView>(R.id.list_details)
        ivBanner = findViewById<ImageView>(R.id.ivBanner)
        ivStar = findViewById<ImageView>(R.id.ivStar)
        ivForm = findViewById<ImageView>(R.id.ivForm)
        tvName = findViewById<TextView>(R.id.tvName)
        tvStrength = findViewById<TextView>(R.id.tvStrength)
        tvForm = findViewById<TextView>(R.id.tvForm)
        tvGeneric = findViewById<TextView>(R.id.tvGeneric)
        tvCompany = findViewById<TextView>(R.id.tvCompany)
        // Despite its name this is a TextView used as a button; it opens the list of other brands
        // for this generic.
        btnGeneric = findViewById<TextView>(R.id.button1)
        tvName!!.setText(brand_name)

        tvForm!!.setText(form)
        tvStrength!!.setText(strength)
        // Starts DrugByBrandSimple with the search context. Then, for users whose stored
        // occupation is exactly "Doctor", it records the click in two places: the app's own
        // analytics call and, when enabled, a Google Analytics event.
        btnGeneric.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(activity, DrugByBrandSimple::class.java)
                // The target screen receives "r-other:" followed by the brand name, for example
                // "r-other:Napa", together with value1 = "1".
                intent.putExtra("value", "r-other:" + brand_name!!)
                intent.putExtra("value1", "1")
                intent.putExtra("searchtype", searchtype)
                intent.putExtra("searchKey", searchKey)
                intent.putExtra("generic_id", generic_id)
                intent.putExtra("generic_name", generic_name)
                intent.putExtra("indication_id", indication_id)
                intent.putExtra("indication_name", indication_name)
                intent.putExtra("therapitic_id", therapitic_id)
                intent.putExtra("systemic_id", systemic_id)
                intent.putExtra("systemic_name", systemic_name)
                intent.putExtra("first_systemic_id", first_systemic_id)
                intent.putExtra("first_systemic_name", first_systemic_name)
                if (!search) intent.putExtra("dd", true)
                // The nullable equals returns false for a null pi, and ignoreCase is false here,
                // so "last" is added only for the exact text "by_favourite".
                if (pi.equals("by_favourite", false)) intent.putExtra("last", true)
                intent.putExtra("val", `val`)
                startActivity(intent)
                overridePendingTransition(R.anim.left_in, R.anim.left_out)
                val settings1 = getSharedPreferences("MIMS", MODE_PRIVATE)
                occupation = settings1.getString("occupation", "")
                if (occupation == "Doctor") {
                    // The JSON payloads are built by plain string concatenation, so field values
                    // appear in them exactly as stored, with no escaping.
                    val drugUtils = "{\"analytics_version\":\"" + resources.getString(R.string.analytic_version) + "\",\"page_name\":\"Drug Details\"}"
                    val therapy = generic_name!!
                    val brandClicked =
                        "{\"brand_name\":\"" + brand_name + "\",\"company_name\":\"" + company_name + "\",\"form\":\"" + form + "\",\"strength\":\"" + strength + "\"}"
                    val doctorData =
                        "{\"name\":\"" + settings1.getString("name", "") + "\",\"speciality\":\"" + settings1.getString(
                            "speciality",
                            ""
                        ) + "\",\"occupation\":\"" + settings1.getString("occupation", "") + "\",\"email\":\"" + settings1.getString(
                            "email",
                            ""
                        ) + "\",\"id\":\"" + settings1.getString("userId", "") + "\",\"thana\":\"" + settings1.getString(
                            "thana_name",
                            ""
                        ) + "\",\"district\":\"" + settings1.getString(
                            "district_name",
                            ""
                        ) + "\"}"
                    // This seven-argument call tags the event "OBG" and leaves its fifth and sixth
                    // arguments empty.
                    SendAnalytics(drugUtils, therapy, brandClicked, doctorData, "", "", "OBG")
                    // The event label lists brand, generic, user profile fields and company, in
                    // that order, each quoted and separated by commas.
                    if (prefManager.isAnalyticOn) {
                        try {

                            // Get tracker.
                            val tracker: Tracker = (application as MyApplication).getTracker(
                                MyApplication.TrackerName.APP_TRACKER)!!

                            // Build and send an Event.
                            tracker.send(
                                    HitBuilders.EventBuilder()
                                        .setCategory("OBG")
                                        .setAction(brand_name)
                                        .setLabel("\"OBG\",\"" +
                                                brand_name+ "\",\"" +
                                                generic_name + "\",\"" +
                                                settings1.getString("name", "") + "\",\"" +
                                                settings1.getString("occupation", "") + "\",\"" +
                                                settings1.getString("speciality", "") + "\",\"" +
                                                settings1.getString("userId", "") + "\",\"" +
                                                settings1.getString("district_name", "") + "\",\"" +
                                                settings1.getString("thana_name", "") + "\",\"" +
                                                company_name + "\"")
                                        .build())
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }

            }
        })
        // The icon is cleared first. If form is null, form!! throws inside the try and the icon
        // stays transparent instead of showing a stale or default image.
        ivForm!!.setImageResource(android.R.color.transparent)
        try {
            // Matching is exact and case-sensitive, so each spelling needs its own entry. "Film
            // Coated Tablet" maps to the tablet icon, while "film coated tablet" falls to
            // default_drug.
            ivForm!!.setImageResource(when (form!!) {
                "Paediatric Suspension" -> R.drawable.syrap
                "Tablet" -> R.drawable.tablet
                "Sustained Release Tablet" -> R.drawable.tablet
                "Film Coated Tablet" -> R.drawable.tablet
                "Paediatric Drop" -> R.drawable.drop
                "Extended Release Tablet" -> R.drawable.tablet
                "Cream/Ointment" -> R.drawable.ointment
                "Injection" -> R.drawable.injection
                "Capsule" -> R.drawable.capsule
                "SC Injection" -> R.drawable.injection
                "SR Tablet" -> R.drawable.tablet
                "Gel" -> R.drawable.ointment
                "Dr Tablet" -> R.drawable.tablet
                "Cream" -> R.drawable.cream
                "E/E Drop" -> R.drawable.drop
                "Oral Suspension" -> R.drawable.syrap
                "Paediatric Drops" -> R.drawable.drop
                "Eye Ointment" -> R.drawable.ointment
                "Powder for Paediatric Drops" -> R.drawable.drop
                "Powder for Suspension" -> R.drawable.syrap
                "Eye Drops" -> R.drawable.drop
                "Chewable Tablet" -> R.drawable.tablet
                "Extented Release Tablet" -> R.drawable.tablet
                "Vaginal Tablet" -> R.drawable.tablet
                "XR Tablet" -> R.drawable.tablet
                "Powder For Suspension" -> R.drawable.syrap
                "Drops" -> R.drawable.drop
                "Inhalation Capsule" -> R.drawable.capsule
                "Eye Cream" -> R.drawable.cream
                "Eye Drop" -> R.drawable.drop
                "Intratracheal suspension" -> R.drawable.syrap
                "Dry Syrup" -> R.drawable.syrap
                "Rapid Tablet" -> R.drawable.tablet
                "Dry Powder Inhaler" -> R.drawable.inhaler
                "DR Suspension" -> R.drawable.syrap
                "Dispersible Tablet" -> R.drawable.tablet
                "Lotion" -> R.drawable.lotion_icon
                "Ointment" -> R.drawable.ointment
                "IM Injection" -> R.drawable.injection
                "Eye, Ear & Nasal Drops" -> R.drawable.drop
                "Syrup" -> R.drawable.syrap
                "Oral suspension" -> R.drawable.syrap
                "Drop" -> R.drawable.drop
                "Nebuliser Suspension" -> R.drawable.syrap
                "Soft Capsule" -> R.drawable.capsule
                "Sprinkle Capsule" -> R.drawable.capsule
                "Granules for Suspension" -> R.drawable.syrap
                "Soft Gelatin Capsule" -> R.drawable.capsule
                "Nasal Drop" -> R.drawable.drop
                "Nasal Drops" -> R.drawable.drop
                "Soft gel Capsule" -> R.drawable.capsule
                "Effervescent Tablet" -> R.drawable.tablet
                "Dry powder inhalation capsule" -> R.drawable.capsule
                "Rectal Cream" -> R.drawable.cream
                "Eye/Ear Drops" -> R.drawable.drop
                "IM/IV Injection" -> R.drawable.injection
                "M R Capsule" -> R.drawable.capsule
                "Scalp Ointment" -> R.drawable.ointment
                "Sr Capsule" -> R.drawable.capsule
                "SC/IM/IV Injection" -> R.drawable.injection
                "Vaginal Cream" -> R.drawable.cream
                "ER Tablet" -> R.drawable.tablet
                "Paedriatric Drops" -> R.drawable.drop
                "Pr Tablet" -> R.drawable.tablet
                "Kids syrup" -> R.drawable.syrap
                "Powder Of Suspension" -> R.drawable.syrap
                "Eye gel" -> R.drawable.ointment
                "Emulgel" -> R.drawable.ointment
                "Suspension" -> R.drawable.syrap
                "Eye Gel" -> R.drawable.ointment
                "Continued Release Tablet" -> R.drawable.tablet
                "Vaginal Gel" -> R.drawable.ointment
                "Dry Suspension" -> R.drawable.syrap
                "PenSet injection" -> R.drawable.injection
                "IV/IM Injection" -> R.drawable.injection
                "Granules For Suspension" -> R.drawable.syrap
                "Oral Drop" -> R.drawable.drop
                "Buccal Tablet" -> R.drawable.tablet
                "Soft Gelatin Vag Capsule" -> R.drawable.capsule
                "lotion" -> R.drawable.lotion_icon
                "Obs. Cream" -> R.drawable.cream
                "Oral drops" -> R.drawable.drop
                "DPI Capsule" -> R.drawable.capsule
                "E/E Drops" -> R.drawable.drop
                "Ear Drop" -> R.drawable.drop
                "Ear Drops" -> R.drawable.drop
                "Pre-filled Syringe Injection" -> R.drawable.injection
                "Eye/Ear Ointment" -> R.drawable.ointment
                "DRTablet" -> R.drawable.tablet
                "Pellets For Suspension" -> R.drawable.syrap
                "Granules for suspension" -> R.drawable.syrap
                "Dry Powder for Suspension" -> R.drawable.syrap
                "Retard Tablet" -> R.drawable.tablet
                "Oral Gel" -> R.drawable.ointment
                "Dry Powder Inhalation Capsule" -> R.drawable.capsule
                "Paediatric Nasal Drops" -> R.drawable.drop
                "DR Tablet" -> R.drawable.tablet
                "Oro-dental Gel" -> R.drawable.ointment
                "D-R Tablet" -> R.drawable.tablet
                "Timed Release Capsule" -> R.drawable.capsule
                "Doriject Powder for IV Injection" -> R.drawable.injection
                "Rectal Ointment" -> R.drawable.ointment
                "Inhaler" -> R.drawable.inhaler
                "Dental Gel" -> R.drawable.ointment
                "Powder for suspension" -> R.drawable.syrap
                "Sublingual Tablet" -> R.drawable.tablet
                "Orodispersible Tablet" -> R.drawable.tablet
                "Pediatric Drops" -> R.drawable.drop
                "Pediatric drops" -> R.drawable.drop
                "suspension" -> R.drawable.syrap
                "syrup" -> R.drawable.syrap
                "Subcutaneous Injection" -> R.drawable.injection
                "injection" -> R.drawable.injection
                "Topical Suspension" -> R.drawable.syrap
                "Pediatric Drop" -> R.drawable.drop
                "IM/IV injection" -> R.drawable.injection
                "Eye drops" -> R.drawable.drop
                "IV Injection" -> R.drawable.injection
                "Er Tablet" -> R.drawable.tablet
                "Orally Dispersible Tablet" -> R.drawable.tablet
                "Xr Tablet" -> R.drawable.tablet
                "Dry Powder for Syrup" -> R.drawable.syrap
                else -> R.drawable.default_drug

            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // These two header values come straight from the intent extras, not from the fields that
        // the notification path may have reloaded.
        tvGeneric!!.setText(intent.getStringExtra("generic_name"))
        tvCompany!!.setText(intent.getStringExtra("company_name"))
        // Sections are driven by the details array and the drugs and t_class fields, so both
        // queries above must have run before the list is attached.
        adapter = CustomAdapter(this, R.layout.row_name,
            R.id.tvName,
            details
        )
        expandableListView!!.setAdapter(adapter)
        // Group expansion is handled by a separate listener that receives this activity.
        expandableListView!!.setOnGroupExpandListener(DrugDetailsBmdcGroupExpandListener(this))

        // Reopened for the sponsor query. viewAdd also opens and closes this adapter, and onCreate
        // closes it again after the tutorial-or-ads decision.
        dbAdapter.open()
        try {
            sponsors = dbAdapter.getSponsorDrugsforDetails(generic_id!!, brand_id!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Opened from an indication: the Indications section is expanded and a chooser lists those
        // indications of this drug that have their own detail page.
        if (isIndicationOpen) {
            expandableListView!!.expandGroup(0)
            val inflater2 = layoutInflater
            val therpitic_popup = inflater2.inflate(R.layout.therapitic_class_choser, null)
            val therapitic_list_show = therpitic_popup.findViewById<ListView>(
                R.id.therapitic_list_show)
            val tvNoEffAyailable = therpitic_popup.findViewById<TextView>(
                R.id.tvNoEffAyailable)
            val builder = AlertDialog.Builder(activity)
            builder.setView(therpitic_popup)
            therpitic_popup.findViewById<TextView>(R.id.popup_title).text =
                "Select Indication for Details"
            // Reads the first drug row, so this path needs drugs to be loaded with a non-null
            // indication; unlike the adapter, nothing here catches a failure.
            val indication = drugs!![0].indication!!
            // The separator is exactly ", ". "Fever, Pain,Cough" therefore gives "Fever" and
            // "Pain,Cough" as two entries.
            val indications = indication.split(", ").toTypedArray()
            val indicationFinalArray: ArrayList<String> = ArrayList<String>()
            for (i in indications.indices) {
                // Each candidate gets its own open, availability check and close. A failed check
                // is printed and the indication is left out.
                dbAdap!!.open()
                try {
                    if (dbAdap!!.IS_INDICATION_AVAILABLE(indications[i])) {
                        indicationFinalArray.add(indications[i])
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                dbAdap!!.close()
            }
            // With no indication available, the empty-state text replaces the list, and the dialog
            // still opens.
            if (indicationFinalArray.size == 0) {
                tvNoEffAyailable.visibility = View.VISIBLE
                therapitic_list_show.visibility = View.GONE
            }
            val arrayAdapter = ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, android.R.id.text1, indicationFinalArray)
            therapitic_list_show.adapter = arrayAdapter
            therapitic_list_show.onItemClickListener = object : AdapterView.OnItemClickListener {
                override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    // The dialog is closed before the next screen starts, so it is not left
                    // showing behind it.
                    therapiticClassDialog.dismiss()
                    val intent = Intent(activity,
                            IndicationDetails::class.java)
                    Log.e("indication--", indicationFinalArray.get(position))
                    intent.putExtra("ind_n", indicationFinalArray.get(position))
                    intent.putExtra("from_2", "drug_details")
                    intent.putExtra("searchtype", searchtype)
                    intent.putExtra("AdvanceSearch", advanceSearch)
                    intent.putExtra("BrandName", brand_name)
                    intent.putExtra("GenericName", generic_name)
                    intent.putExtra("CompanyName", companyName)
                    intent.putExtra("Condition", conditionName)
                    intent.putExtra("companyName_text", companyName_text)
                    intent.putExtra("selectedindex", selectedindex)
                    intent.putExtra("cNameKey", cNameKey)
                    intent.putExtra("searchKey", searchKey)
                    intent.putExtra("pi", pi)
                    intent.putExtra("company_id", company_id)
                    intent.putExtra("brand_id", brand_id)
                    intent.putExtra("generic_id", generic_id)
                    intent.putExtra("indication_id", indication_id)
                    intent.putExtra("generic_name", generic_name)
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
                    intent.putExtra("value1", value1)
                    intent.putExtra("val", `val`)
                    // ind_o = true goes along with the full search state, so a DrugDetails opened
                    // back from that screen with these extras reopens this chooser.
                    intent.putExtra("ind_o", true)
                    startActivity(intent)
                    overridePendingTransition(R.anim.right_in, R.anim.right_out)
                }
            }
            val alert = builder.create()
            // Assigned before show(), which is what the item listener's dismiss call relies on.
            therapiticClassDialog = alert
            val window = therapiticClassDialog.window
            // A transparent window background lets the inflated layout supply its own frame.
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            therapiticClassDialog.show()
        }
        // Any non-empty class result is expected to hold at least two entries, because both index
        // 0 and index 1 are split here.
        if (t_class.size > 0) {
            // Splitting on commas and dropping trailing empties turns "A,B," into ["A", "B"],
            // which has size 2, so the tutorial branch is considered.
            val group1 = t_class[0].split(",".toRegex()).dropLastWhile { it.isEmpty() }
                .toTypedArray()
            val group2 = t_class[1].split(",".toRegex()).dropLastWhile { it.isEmpty() }
                .toTypedArray()
            // The classification tutorial runs only when there is more than one class, the stored
            // verification status is not "0", the restriction flag is on and the tutorial has not
            // been seen. Every other case calls viewAdd directly.
            if (group1.size > 1) {
                if (prefManager.getBmdcVerifiedStatus().equals("0", true)) {
                    viewAdd()
                } else {
                    if (prefManager.isBmdcRestriction) {
                        if (!prefManager.isDdTutorial) {
                            expandableListView!!.expandGroup(9)
                            // The tutorial runnable runs 100 ms later with both class lists.
                            // viewAdd is not called on this path, so no sponsor, banner or popup
                            // is set up here.
                            Handler().postDelayed(DrugDetailsTherapeuticSpotlightRunnable(this, group1, group2), 100)
                        } else
                            viewAdd()
                    } else
                        viewAdd()

                }
            } else
                viewAdd()
        } else
            viewAdd()

        dbAdapter.close()
        dbAdap!!.open()
        // Reads the favourite state for this brand under flag "1"; it decides the initial star
        // image and the first branch of the touch listener.
        favourite = dbAdap!!.isFavourite(brand_id!!, "1")
        dbAdap!!.close()
        if (favourite!!) ivStar!!.setImageDrawable(resources
            .getDrawable(R.drawable.star_on))
        // Returning false leaves the touch unconsumed, so the view's normal touch handling still
        // follows.
        ivStar!!.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (favourite!!) {
                    dbAdap!!.open()
                    // The star turns off only when the delete reports success. The queue entry
                    // with "0" is written either way.
                    val flag = dbAdap!!.DeleteFavourite(brand_id!!)
                    dbAdap!!.INSERT_FAVORITE_QUE(brand_id, "1", "0")
                    dbAdap!!.close()
                    if (flag) {
                        ivStar!!.setImageDrawable(resources
                            .getDrawable(R.drawable.star_off))
                        favourite = false
                    }
                } else {
                    dbAdap!!.open()
                    // Adding updates the favourites table and queues a "1" entry, then sets the
                    // star on without checking a result.
                    dbAdap!!.Update_T_FAVOURITE_DRUGS(brand_id!!, "1")
                    dbAdap!!.INSERT_FAVORITE_QUE(brand_id, "1", "1")
                    dbAdap!!.close()
                    ivStar!!.setImageDrawable(resources
                        .getDrawable(R.drawable.star_on))
                    favourite = true
                }
                return false
            }
        })
    }

    /**
     * Builds and shows a verification message dialog with a profile shortcut and a mail button;
     * the dialog is stored in bmdcDialog.
     */
    fun showBMDCPopup() {
        val inflater = this@DrugDetails.getLayoutInflater()
        val view = inflater.inflate(R.layout.bmdc_verify_message_show, null as ViewGroup?)
        val builder = AlertDialog.Builder(this)
        builder.setView(view)
        val title = view.findViewById(R.id.pop_title) as TextView
        // The generic-restriction texts and image are used only when the verification restriction
        // is off and BMDC_GEN_RES is on. Restriction on, or both off, gives the verification
        // texts.
        val isHasPrefResBMDCGeneric = !prefManager.isBmdcRestriction && prefManager.BMDC_GEN_RES


        title.text = if (isHasPrefResBMDCGeneric) resources.getString(R.string.generic_title)
        else resources.getString(R.string.bmdc_title);

       val image = view.findViewById(R.id.image) as ImageView
        image.setImageResource(
            if (isHasPrefResBMDCGeneric) R.drawable.generic_res else R.drawable.ic_diploma
        );

        val msg = view.findViewById(R.id.message) as TextView
        msg.text = if (isHasPrefResBMDCGeneric) resources.getString(R.string.gen_res_message) else resources.getString(
            R.string.bmdc_res_messages
        )

        val my_profile = view.findViewById(R.id.my_profile) as TextView
        val send_email = view.findViewById(R.id.send_email_button) as TextView

        // Opens the profile screen with last = true and p_path = "0".
        my_profile.setOnClickListener {
            val intent = Intent(this@DrugDetails, MyProfile::class.java);
            intent.putExtra("last", true)
            intent.putExtra("p_path", "0")
            startActivity(intent);
            overridePendingTransition(R.anim.right_in, R.anim.right_out)
        }

        send_email.setOnClickListener {
            // The mail flow needs the package com.google.android.gm; without it only a toast is
            // shown.
            if (appInstalledOrNot("com.google.android.gm")) {
                val emailSelectorIntent = Intent(Intent.ACTION_SEND);
                emailSelectorIntent.type = "text/html";
                // Lists every activity that handles an HTML send intent so the one from that mail
                // package can be targeted directly.
                var resolveInfoList = packageManager.queryIntentActivities(
                    emailSelectorIntent,
                    0
                );
                // Pick Gmail's activity that handles the send intent
                var gmailActivityName: String? = null;
                // Takes the first matching activity with a non-empty class name. If none matches,
                // gmailActivityName stays null and the check below ends the handler with a toast.
                for (resolveInfo in resolveInfoList) {
                    if (resolveInfo.activityInfo.packageName.equals("com.google.android.gm")) {
                        gmailActivityName = resolveInfo.activityInfo.name;
                        if (gmailActivityName != null && !gmailActivityName.isEmpty()) {
                            break;
                        }
                    }
                }
                if (gmailActivityName.isNullOrEmpty()) {
                    Toast.makeText(this, "Gmail is not installed om your android", Toast.LENGTH_LONG).show()
                    return@setOnClickListener
                }
                // An explicit package and class make the send go to that app without a chooser.
                emailSelectorIntent.setClassName("com.google.android.gm", gmailActivityName!!);
                val emailAddress = getResources().getString(R.string.complain_email);
                emailSelectorIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(emailAddress));
                emailSelectorIntent.putExtra(Intent.EXTRA_SUBJECT, "BMDC Attachment");
                // The body starts with blank lines, then the stored user id and phone number,
                // which go to the address held in the complain_email resource.
                emailSelectorIntent.putExtra(
                    Intent.EXTRA_TEXT,
                    "" + "\n\n\nUser ID: " + prefManager.userId + "\nPhone no: " + prefManager.phone
                );

                startActivity(emailSelectorIntent);
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
            } else {
                Toast.makeText(this, "Gmail is not installed om your android", Toast.LENGTH_LONG)
                    .show()
            }
        }
        bmdcDialog = builder.create()
        // The transparent background lets the inflated layout supply the dialog's visible frame.
        bmdcDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
        bmdcDialog.show()
    }

    /**
     * Asks the package manager for the named package. Success means installed;
     * NameNotFoundException means it is not.
     */
    private fun appInstalledOrNot(uri: String): Boolean {
        val pm: PackageManager = packageManager;
        val app_installed: Boolean;
        app_installed = try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            true;
        } catch (e: PackageManager.NameNotFoundException) {
            false;
        }
        return app_installed;
    }


     /**
      * Runs three stages in order: the sponsored brand row, the inline banner, and the delayed
      * full-screen popup. Only the first stage is wrapped in a catch, so an exception in the later
      * stages ends the call.
      */
     fun viewAdd(){
         try {
             // A null sponsors list throws here and is caught at the end of this block, which
             // skips only the sponsor row.
             if (sponsors!!.size > 0) {
             val r = Random()
             // nextInt(n) returns 0 to n-1, so with three sponsors any of indexes 0, 1 or 2 can be
             // chosen.
             val i1 = r.nextInt(sponsors!!.size)


             try {
                 dbAdapter.open()
                 // Loads rows for the chosen sponsor's brand. A failure is printed, and
                 // sponsordrugs may then still be null, which the size check below turns into an
                 // exception caught at the end of this block.
                 sponsordrugs = dbAdapter.getDrugsByBrand(sponsors!![i1].brand_id)
             } catch (e: Exception) {
                 e.printStackTrace()
             }

             if (sponsordrugs!!.size > 0) {
                 val preferences = getSharedPreferences("MIMS", 0)
                 // A sponsor for the brand being viewed is not shown, compared ignoring case, so
                 // "Napa" and "NAPA" count as the same brand.
                 if (!brand_name!!.equals(sponsordrugs!![0].brand_name!!, ignoreCase = true)) {
                     sponsorLayout!!.visibility = View.VISIBLE
                     tvSdrugName!!.text = sponsordrugs!![0].brand_name
                     tvSgenericName!!.text = sponsordrugs!![0].generic_name
                     tvSStrength!!.text = sponsordrugs!![0].strength
                     tvSForm!!.text = sponsordrugs!![0].form
                     tvScompanyName!!.text = sponsordrugs!![0].company_name

                     val s1 = "{\"analytics_version\":\"" +       resources.getString(
                         R.string.analytic_version) +"\",\"page_name\":\"Drug Details\"}"
                     val s2 =  sponsordrugs!![0].generic_name.toString()
                     val s3 = "{\"brand_name:\":\""+ sponsordrugs!![0].brand_name +"\",\"company_name\":\"" +sponsordrugs!![0].company_name+"\",\"form\":\"" + sponsordrugs!![0].form + "\",\"strength\":\"" + sponsordrugs!![0].strength + "\"}"
                     val s4 = "{\"name\":\"" + preferences.getString("name","")+ "\",\"speciality\":\"" +preferences.getString("speciality","")+"\",\"occupation\":\"" + preferences.getString("occupation","")+"\",\"email\":\"" + preferences.getString("email","")+"\",\"id\":\""+preferences.getString("userId","")+"\",\"thana\":\""+preferences.getString("thana_name","") +"\",\"district\":\"" +preferences.getString("district_name","")+ "\"}"
                     val s5 = "{\"brand_name\":\"" + brand_name + "\",\"company_name\":\""+ company_name+"\"}"
                     // A nine-argument "sponsored_shown" event records the sponsored brand next to
                     // the brand currently viewed.
                     SendAnalytics(s1,s2,s3,s4,"","sponsored_shown",s5,"",0)

                     // Tapping the row opens another DrugDetails for the sponsored brand. It sends
                     // a "sponsored_clicked" event, an "SV" event and, when enabled, a Google
                     // Analytics "SV" event before starting it.
                     sponsorLayout!!.setOnClickListener(object : View.OnClickListener {
                         override fun onClick(v: View?) {
                                 val intent =
                                     Intent(
                                         this@DrugDetails,
                                         DrugDetails::class.java
                                     )
                                 intent.putExtra("value",value)
                                 intent.putExtra("value1","1")
                                 intent.putExtra("brand_id", sponsordrugs!![0].brand_id)
                                 intent.putExtra("generic_id", sponsordrugs!![0].generic_id)
                                 intent.putExtra("company_id", sponsordrugs!![0].company_id)
                                 intent.putExtra("brand_name", sponsordrugs!![0].brand_name)
                                 intent.putExtra("company_name", sponsordrugs!![0].company_name)
                                 intent.putExtra("generic_name", sponsordrugs!![0].generic_name)
                                 intent.putExtra("packsize", sponsordrugs!![0].packsize)
                                 intent.putExtra("price", sponsordrugs!![0].price)
                                 intent.putExtra("form", sponsordrugs!![0].form)
                                 intent.putExtra("strength", sponsordrugs!![0].strength)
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


                                 val prefss =getSharedPreferences("MIMS",0)
                                 val s6 = "{\"analytics_version\":\"" +       resources.getString(
                                     R.string.analytic_version) +"\",\"page_name\":\"Drug Details\"}"
                                 val s7 =  sponsordrugs!![0].generic_name.toString()
                                 val s8 = "{\"brand_name:\":\""+ sponsordrugs!![0].brand_name +"\",\"company_name\":\"" +sponsordrugs!![0].company_name+"\",\"form\":\"" + sponsordrugs!![0].form + "\",\"strength\":\"" + sponsordrugs!![0].strength + "\"}"
                                 val s9 = "{\"name\":\"" + prefss.getString("name","")+ "\",\"speciality\":\"" +prefss.getString("speciality","")+"\",\"occupation\":\"" + prefss.getString("occupation","")+"\",\"email\":\"" + prefss.getString("email","")+"\",\"id\":\""+prefss.getString("userId","")+"\",\"thana\":\""+prefss.getString("thana_name","") +"\",\"district\":\"" +prefss.getString("district_name","")+ "\"}"
                                 val s10 = "{\"brand_name\":\"" + brand_name + "\",\"company_name\":\""+ company_name+"\"}"
                                 SendAnalytics(s6,s7,s8,s9,"clicked","sponsored_clicked",s10,"",0)

                                 val s11 = "{\"analytics_version\":\"" +       resources.getString(
                                     R.string.analytic_version) +"\",\"page_name\":\"Drug Details\"}"
                                 val s12 =  sponsordrugs!![0].generic_name!!
                                 val s13 = "{\"brand_name\":\""+ sponsordrugs!![0].brand_name +"\",\"company_name\":\"" +sponsordrugs!![0].company_name+"\",\"form\":\"" + sponsordrugs!![0].form + "\",\"strength\":\"" + sponsordrugs!![0].strength + "\"}"
                                 val s14 = "{\"name\":\"" + prefss.getString("name","")+ "\",\"speciality\":\"" +prefss.getString("speciality","")+"\",\"occupation\":\"" + prefss.getString("occupation","")+"\",\"email\":\"" + prefss.getString("email","")+"\",\"id\":\""+prefss.getString("userId","")+"\",\"thana\":\""+prefss.getString("thana_name","") +"\",\"district\":\"" +prefss.getString("district_name","")+ "\"}"
                                 SendAnalytics(s11,s12,s13,s14, "","","SV")

                                 if (prefManager.isAnalyticOn) {
                                     try {
                                         val t: Tracker =
                                             (application as MyApplication).getTracker(
                                                 MyApplication.TrackerName.APP_TRACKER
                                             )!!
                                         t.send(
                                             HitBuilders.EventBuilder()
                                                 .setCategory("SV")
                                                 .setAction(sponsordrugs!![0].brand_name)
                                                 .setLabel(
                                                     "\"" + "SV" + "\",\"" + sponsordrugs!![0].generic_name + "\",\"" + sponsordrugs!![0].brand_name + "\",\"" + sponsordrugs!![0].company_name + "\",\"" + prefss.getString("name", "") + "\",\"" + prefss.getString("occupation", "") + "\",\"" + prefss.getString("speciality", "") + "\",\"" + prefss.getString("userId","") + "\",\"" + prefss.getString("district_name", "") + "\",\"" + prefss.getString("thana_name", "") + "\""
                                                 )
                                                 .build()
                                         )
                                     } catch (e: Exception) {
                                         e.printStackTrace()
                                     }
                                 }

                                 // pi becomes "by_generic_id" when a generic id exists. It is then
                                 // overwritten with "by_AdvanceSearch" when the advanced-search
                                 // extra exists, and the advanced-search fields are added with it.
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
                                 startActivity(intent)
                                 overridePendingTransition(R.anim.right_in, R.anim.right_out)
                         }
                     })
                 }
             }
             // Closes the adapter opened for the sponsor query. This is reached only when sponsors
             // were found and no exception was thrown.
             dbAdapter.close()
             }
         } catch (e: Exception) {
             e.printStackTrace()
         }

         // The banner and popup state is read back from preferences on every call, so counts carry
         // over across visits and across instances.
         val preferences = getSharedPreferences("MIMS", 0)
         if (preferences != null) {
             isAddvirtise = preferences.getBoolean("isAddvirtise", false)
             Addvirtise = preferences.getBoolean("Addvirtise", false)
            fulladdCounter = preferences.getInt("fulladdCounter", 0)
             Log.e("full_add", "full add counter-> " + fulladdCounter)
             addCounter = preferences.getInt("addCounter", 0);
         }
         // A new handler on the main looper; the popup runnable is posted to it at the end of
         // viewAdd.
         adHandler = Handler();
         // With no generic id, neither kind of inline banner is shown; only the full-screen popup
         // stage below can still run.
         if (generic_id != null) /* By clicking on  generic show
            Advirtise from generic id */ {
             dbAdapter.open()
             try {
                 // A failed query is ignored and leaves advirtises with whatever value it had
                 // before.
                 advirtises = dbAdapter.getAdvirtises(generic_id!!, "2")
             } catch (ignored: java.lang.Exception) {
             }
             dbAdapter.close()
             // If this generic has its own banners, one is chosen at random. Otherwise the else
             // branch falls back to the general banner list.
             if (advirtises!!.size > 0) {
                 Log.i(
                     "ADVIRTISES : ",
                     advirtises.toString() + ""
                 )
                     val r = Random()
                     val i1 = r.nextInt(advirtises!!.size)
                     val url = advirtises!![i1].url
                     val bannerName = advirtises!![i1].name
                     val bannerId = advirtises!![i1].xhdpi
                     Log.e("Imagename", "$bannerName and "+ bannerId)
                     Log.e("pos427", "I am here")
                     // The downloaded copy is tried first, by file name, in the app's hidden
                     // folder on external storage.
                     if (bannerName != null) {
                         try {
                             dbAdapter.open()
                             val s1 = "{\"analytics_version\":\"" +       resources.getString(
                                 R.string.analytic_version) +"\",\"page_name\":\"Drug Details\"}"
                             val s2 =  "{\"banner_name:\":\""+ bannerName +"\",\"company_name\":\"" +
                                     dbAdapter.getCompanyNameById(advirtises!![i1].company_id) +"\"}"
                             val s3 = "not clicked"
                             val s4 = "banner"
                             val s5 = "{\"name\":\"" + preferences.getString("name","")+ "\",\"speciality\":\"" +preferences.getString("speciality","")+"\",\"occupation\":\"" + preferences.getString("occupation","")+"\",\"email\":\"" + preferences.getString("email","")+"\",\"id\":\""+preferences.getString("userId","")+"\",\"thana\":\""+preferences.getString("thana_name","") +"\",\"district\":\"" +preferences.getString("district_name","")+ "\"}"
                             val s6 = "banner_shown"
                             val s7 =  generic_name.toString()
                             val s8 = "{\"brand_name\":\"" + brand_name + "\",\"company_name\":\""+ company_name+"\"}"
                             SendAnalytics(s1,s2,s3,s4,s5,s6,s7,s8,"")

                             // The database is closed 500 ms later on the main thread instead of
                             // immediately.
                             Handler().postDelayed(object : Runnable {
                                 override fun run() {
                                     dbAdapter.close()
                                 }
                             }, 500)

                             val im_name = bannerName
                             val storeImage = Environment.getExternalStorageDirectory().toString() + "/.farmacouae/"
                             // decodeFile returns null for a missing file. Assigning that to the
                             // non-null Bitmap type throws, the empty catch swallows it, and the
                             // banner is left untouched.
                             val myBitmap: Bitmap = BitmapFactory.decodeFile(storeImage + im_name)
                             ivBanner!!.visibility = View.VISIBLE
                             ivBanner!!.setImageBitmap(myBitmap)
                         } catch (e: java.lang.Exception) {
                         }
                     }

                     try {
                         dbAdapter.open()
                         try {
                             val s1 = "{\"analytics_version\":\"" +       resources.getString(
                                 R.string.analytic_version) +"\",\"page_name\":\"Drug Details\"}"
                             // The banner name is the last path segment of the xhdpi path:
                             // "ads/x/banner1.png" gives "banner1.png".
                             val s2 =  "{\"banner_name:\":\"\"" + advirtises!![i1].xhdpi!!
                                 .subSequence(advirtises!![i1].xhdpi!!.toString().lastIndexOf("/") + 1, advirtises!![i1].xhdpi!!.length) +"\",\"company_name\":\"" +
                                     dbAdapter.getCompanyNameById(advirtises!![i1].company_id) +"\"}"
                             val s3 = "not clicked"
                             val s4 = "banner"
                             val s5 = "{\"name\":\"" + preferences.getString("name","")+ "\",\"speciality\":\"" +preferences.getString("speciality","")+"\",\"occupation\":\"" + preferences.getString("occupation","")+"\",\"email\":\"" + preferences.getString("email","")+"\",\"id\":\""+preferences.getString("userId","")+"\",\"thana\":\""+preferences.getString("thana_name","") +"\",\"district\":\"" +preferences.getString("district_name","")+ "\"}"
                             val s6 = "banner_shown"
                             val s7 =  generic_name.toString()
                             val s8 = "{\"brand_name\":\"" + brand_name + "\",\"company_name\":\""+ company_name+"\"}"
                             SendAnalytics(s1,s2,s3,s4,s5,s6,s7,s8,"")
                         } catch (e: Exception) {
                             e.printStackTrace()
                         }

                         Handler().postDelayed(object : Runnable {
                             override fun run() {
                                 dbAdapter.close()
                             }
                         }, 500)

                         //-----------------------first banner image work start hear------------
                         val ims: InputStream = getAssets().open("advertisement/720/${advirtises!![i1].xhdpi!!
                             .subSequence(
                                 advirtises!![i1]
                                     .xhdpi!!.toString().lastIndexOf("/") + 1, advirtises!![i1]
                                         .xhdpi!!.length)
                         }")

                         val bitmap: Bitmap = BitmapFactory.decodeStream(ims)
                         // DENSITY_NONE stops the bitmap from being scaled for the screen density
                         // when drawn.
                         bitmap.density = Bitmap.DENSITY_NONE
                         // set image to ImageView
                         ivBanner!!.visibility = View.VISIBLE
                         ivBanner!!.setImageBitmap(bitmap)
                     } catch (e: Exception) {
                         e.printStackTrace()
                     }
                     // The banner is clickable only when the chosen ad has a non-empty URL. The
                     // listener receives the activity, the chosen index, the preferences and that
                     // URL.
                     if (url != null && !url.equals("",ignoreCase = true)) {
                         ivBanner!!.setOnClickListener(DrugDetailsBannerClickListener(this,i1,preferences,url))
                     }
                 }


             //--------------------------- if generic id not find in advirtisement list-----------------
              else {

                 // General banners are used when the generic has none of its own.
                 ads = ArrayList()
                 dbAdapter.open()
                 ads = dbAdapter.advirtisesDetails
                 dbAdapter.close()
                 if (ads!!.size > 0) {



                     val r = Random()
                     val i1 = r.nextInt(ads!!.size)
                     val adUrl = ads!![i1].link
                     if (ads!!.size > 0) {
                         // The incremented count is saved before the parity test, so a skipped
                         // visit still advances it.
                         addCounter++
                         val editor = preferences!!.edit()
                         editor.putInt("addCounter", addCounter)
                         editor.commit()
                         // Only odd counts show a banner: after 1 it shows, after 2 it does not,
                         // after 3 it shows.
                         if (addCounter % 2 != 0) {
                             val adName = ads!![i1].hdpi
                             Log.e("image name", "my data$adName")
                             try {
                                 dbAdapter.open()
                                 val s1 = "{\"analytics_version\":\"" +       resources.getString(
                                     R.string.analytic_version) +"\",\"page_name\":\"Drug Details\"}"
                                 val s2 =  "{\"banner_name:\":\"" + adName +"\",\"company_name\":\"" +
                                         dbAdapter.getCompanyNameById(ads!![i1].company_id) +"\"}"
                                 val s3 = "not cicked"
                                 val s4 = "banner"
                                 val s5 = "{\"name\":\"" + preferences.getString("name","")+ "\",\"speciality\":\"" +preferences.getString("speciality","")+"\",\"occupation\":\"" + preferences.getString("occupation","")+"\",\"email\":\"" + preferences.getString("email","")+"\",\"id\":\""+preferences.getString("userId","")+"\",\"thana\":\""+preferences.getString("thana_name","") +"\",\"district\":\"" +preferences.getString("district_name","")+ "\"}"
                                 val s6 = "banner_shown"
                                 val s7 =  generic_name.toString()
                                 val s8 = "{\"brand_name\":\"" + brand_name + "\",\"company_name\":\""+ company_name+"\"}"
                                 SendAnalytics(s1,s2,s3,s4,s5,s6,s7,s8,"")
                                 dbAdapter.close()
                             } catch (e: java.lang.Exception) {
                                 e.printStackTrace()
                             }

                             // The downloaded file is tried first. A null decode still makes the
                             // banner visible with no image, which the asset fallback below checks
                             // for.
                             try {
                                 val im_name = adName
                                 val storeImage = Environment.getExternalStorageDirectory().toString() + "/.farmacouae/"
                                 val myBitmap = BitmapFactory.decodeFile(storeImage + im_name)
                                 ivBanner!!.visibility = View.VISIBLE
                                 ivBanner!!.setImageBitmap(myBitmap)
                             } catch (ignored: Exception) {
                                 ivBanner!!.visibility = View.GONE
                             }
                             try {
                                 // The hdpi value is used directly as an asset path. On success it
                                 // replaces the file image.
                                 val imageStream = getAssets().open(ads!![i1].hdpi!!)
                                 val bitmap: Bitmap = BitmapFactory.decodeStream(imageStream)
                                 bitmap.density = Bitmap.DENSITY_NONE
                                 ivBanner!!.visibility = View.VISIBLE
                                 ivBanner!!.setImageBitmap(bitmap)
                             } catch (ex: IOException) {
                                 // If the asset is missing and no bitmap was set from the file
                                 // (decodeFile gave null), the banner is hidden; a bitmap loaded
                                 // from the file keeps it visible.
                                 if ((ivBanner!!.drawable as? BitmapDrawable)?.bitmap == null) ivBanner!!.visibility = View.GONE
                                 ex.printStackTrace()
                             }
                             // A click logs the event and then opens the ad's link with
                             // ACTION_VIEW. A failure at either step is printed and the other step
                             // still runs.
                             ivBanner!!.setOnClickListener(object : View.OnClickListener {
                                 override fun onClick(v: View?) {
                                     try {
                                         dbAdapter.open()
                                         try {
                                             val s7 = "{\"analytics_version\":\"" +       resources.getString(
                                                 R.string.analytic_version) +"\",\"page_name\":\"Drug Details\"}"
                                             val adName1 = adName
                                             val s8 =  "{\"banner_name:\":\"\"" + adName1 +"\",\"company_name\":\"" +
                                                     dbAdapter.getCompanyNameById(ads!![i1].company_id) +"\"}"
                                             val s9 = "{\"name\":\"" + preferences.getString("name","")+ "\",\"speciality\":\"" +preferences.getString("speciality","")+"\",\"occupation\":\"" + preferences.getString("occupation","")+"\",\"email\":\"" + preferences.getString("email","")+"\",\"id\":\""+preferences.getString("userId","")+"\",\"thana\":\""+preferences.getString("thana_name","") +"\",\"district\":\"" +preferences.getString("district_name","")+ "\"}"
                                             val s10 =  generic_name.toString()
                                             val s11 = "{\"brand_name\":\"" + brand_name + "\",\"company_name\":\""+ company_name+"\"}"
                                             SendAnalytics(s7,s8,"cicked","banner",s9,"banner_shown",s10,s11,"")
                                             dbAdapter.close()
                                         } catch (e: Exception) {
                                             e.printStackTrace()
                                         }
                                     } catch (ex: Exception) {
                                         ex.printStackTrace()
                                     }
                                     try {
                                         val urlIntent = Uri.parse(adUrl)
                                         val intent = Intent(Intent.ACTION_VIEW, urlIntent)
                                         startActivity(intent)
                                     } catch (ex: Exception) {
                                         ex.printStackTrace()
                                     }
                                 }
                             })
                         }
                     }
                 }
             }
         }
         // The popup candidates are fetched on every call, whether or not an inline banner was
         // shown.
         dbAdapter.open()
         fulladvirtises = dbAdapter.getAdvirtises2("1", "5")
        dbAdapter.close()
         Log.i( "FULL ADVIRTISES : ","FULL ADVIRTISES Count: " + fulladdCounter)
         // The popup is allowed only while fewer than three counts have been recorded, and only if
         // candidates exist.
         if (fulladdCounter < 3 && fulladvirtises!!.size > 0) {
            // Scheduling adds one count now, and the runnable adds another when the popup actually
            // appears.
            fulladdCounter++

             val edit = preferences!!.edit()
             edit.putInt("fulladdCounter", fulladdCounter)
             edit.commit()

            val dialog = Dialog(this@DrugDetails)
             // No title bar and a transparent window, so only the layout's image and close button
             // are visible.
             dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
             dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
             dialog.setContentView(R.layout.advirtise_dialog_layout)
             val ivClose = dialog.findViewById<ImageView>(R.id.ivClose)
             val ivFullBanner = dialog.findViewById<ImageView>(R.id.ivFullBanner)

             val r1 = Random()
             // The popup ad is chosen independently of the inline banner's random index.
             val i2 = r1.nextInt(fulladvirtises!!.size)
             val furl = fulladvirtises!![i2].url
             // isAddvirtise selects the source: true loads the downloaded file named by the ad's
             // name, false follows the hdpi path below.
             if (isAddvirtise!!) {
                 val adName = fulladvirtises!![i2].name

                 try {
                     dbAdapter.open()
                     var s12 = "{\"analytics_version\":\"" +       resources.getString(
                         R.string.analytic_version) +"\",\"page_name\":\"Drug Details\"}"
                     val s13 =  "{\"banner_name:\":\"\"" + adName +"\",\"company_name\":\""  + dbAdapter.getCompanyNameById(fulladvirtises!![i2].company_id) +"\"}"
                     val s14 = "{\"name\":\"" + preferences.getString("name","")+ "\",\"speciality\":\"" +preferences.getString("speciality","")+"\",\"occupation\":\"" + preferences.getString("occupation","")+"\",\"email\":\"" + preferences.getString("email","")+"\",\"id\":\""+preferences.getString("userId","")+"\",\"thana\":\""+preferences.getString("thana_name","") +"\",\"district\":\"" +preferences.getString("district_name","")+ "\"}"
                     val s15 =  generic_name.toString()
                     val s16 = "{\"brand_name\":\"" + brand_name + "\",\"company_name\":\""+ company_name+"\"}"


                     SendAnalytics(s12,s13,"not cicked","popup",s14,"banner_shown",s15,s16,"")

                        dbAdapter.close()

                } catch (e: Exception) {
                    e.printStackTrace()
                 }


                 // The path is a fixed external-storage location plus the ad's name. A missing
                 // file is printed and the popup shows no image.
                 val imgFile = "/sdcard/.farmacouae/${adName!!}"
                 val imgFile1 = File(imgFile)
                 try {
                     ivFullBanner.setImageDrawable(Drawable.createFromStream(FileInputStream(imgFile1), null))
                 } catch (e: FileNotFoundException) {
                     e.printStackTrace()
                 }
             } else {
                 try {

                     val s22 = fulladvirtises!![i2].hdpi!!.replace("", "", false)
                    .replace("", "", false)

                     Log.e("value-of_fa", s22)
                     val savedRoot = s22


                     // path segments, trailing empty ones dropped
                     val delims = "/"
                     // Splitting on "/" and dropping trailing empties turns
                     // "advertisement/720/x.png" into three tokens, and tokens[0] decides between
                     // the asset path and the file path.
                     val tokens: Array<String> = savedRoot.split(delims.toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

                     try {
                         dbAdapter.open()
                         val s17 = "{\"analytics_version\":\"" +       resources.getString(
                             R.string.analytic_version) +"\",\"page_name\":\"Drug Details\"}"
                         val s18 =  "{\"banner_name:\":\"\"" + savedRoot +"\",\"company_name\":\"" +
                                 dbAdapter.getCompanyNameById(fulladvirtises!![i2].company_id) +"\"}"
                         val s19 = "{\"name\":\"" + preferences.getString("name","")+ "\",\"speciality\":\"" +preferences.getString("speciality","")+"\",\"occupation\":\"" + preferences.getString("occupation","")+"\",\"email\":\"" + preferences.getString("email","")+"\",\"id\":\""+preferences.getString("userId","")+"\",\"thana\":\""+preferences.getString("thana_name","") +"\",\"district\":\"" +preferences.getString("district_name","")+ "\"}"
                         val s20 =  generic_name.toString()
                         val s21 = "{\"brand_name\":\"" + brand_name + "\",\"company_name\":\""+ company_name+"\"}"
                         SendAnalytics(s17,s18,"not clicked","popup",s19,"banner_shown",s20,s21,"")
                         dbAdapter.close()
                     } catch (e: Exception) {
                         e.printStackTrace()
                     }

                     // Type "5" marks a video ad. Its xhdpi value is handed to VideoAdd as
                     // media_url together with the ad's name, and the image dialog is still set up
                     // below.
                     if (fulladvirtises!![i2].type == "5") {
                         Log.e("image_name", "")
                        val data = HashMap<String, String>()
                        data["media_url"] = fulladvirtises!![i2].xhdpi!!
                        data["name"] = fulladvirtises!![i2].name!!
                        forWard(
                            this@DrugDetails,
                            VideoAdd(),
                            data,
                            false
                        )
                    } else if (!tokens[0].equals(
                            "advertisement",
                            ignoreCase = true
                        )
                    ) /* where first name is advertisement
                            second is image name */ {

                        try {
                                // The name between the last "/" and the last "." is only logged.
                                val slashIndex = savedRoot.lastIndexOf('/')
                                val dotIndex = savedRoot.lastIndexOf('.')
                                Log.e(
                                    "val",
                                    "" + savedRoot.substring(slashIndex + 1, dotIndex) + ".jpg"
                                )

                             val Name = fulladvirtises!![i2].name //it containes image name

                             val root = Environment.getExternalStorageDirectory()
                             val value = ("file://" + root.absolutePath.toString() + "/" + ".farmacouae/")

                             Log.e("image_path", value + Name)


                             try {
                                 dbAdapter.open()
                                 val s3 = "{\"analytics_version\":\"" +       resources.getString(
                                     R.string.analytic_version) +"\",\"page_name\":\"Drug Details\"}"
                                 val s4 =  "{\"banner_name:\":\"\"" + Name +"\",\"company_name\":\"" +
                                         dbAdapter.getCompanyNameById(fulladvirtises!![i2].company_id) +"\"}"
                                 val s5 = "{\"name\":\"" + preferences.getString("name","")+ "\",\"speciality\":\"" +preferences.getString("speciality","")+"\",\"occupation\":\"" + preferences.getString("occupation","")+"\",\"email\":\"" + preferences.getString("email","")+"\",\"id\":\""+preferences.getString("userId","")+"\",\"thana\":\""+preferences.getString("thana_name","") +"\",\"district\":\"" +preferences.getString("district_name","")+ "\"}"
                                 val s6 =  generic_name.toString()
                                 val s7 = "{\"brand_name\":\"" + brand_name + "\",\"company_name\":\""+ company_name+"\"}"
                                 SendAnalytics(s3,s4,"not clicked","popup",s5,"banner_shown",s6,s7,"")
                                 dbAdapter.close()
                             } catch (e: Exception) {
                                 e.printStackTrace()
                             }


                             val imgurl = (value + Name)
                             // openStream on a file URL reads synchronously on the main thread. An
                             // IOException leaves the popup without an image.
                             val url = URL(imgurl)
                             try {
                                 val bmp =
                                     BitmapFactory.decodeStream(url.openStream())
                                 ivFullBanner.setImageBitmap(bmp)

                             } catch (e: IOException) {
                                 e.printStackTrace()
                             }
                         } catch (e: java.lang.Exception) {
                             e.printStackTrace()
                         }
                     } else {
                         try {
                             Log.e("fa", savedRoot)
                             try {
                                 // The asset lookup is case-sensitive, so a leading
                                 // "Advertisement" in the stored path is lowered to match the
                                 // assets folder name.
                                 val ims = getAssets()
                                     .open(savedRoot.replace("Advertisement", "advertisement"))

                                 val bitmap: Bitmap = BitmapFactory.decodeStream(ims)
                                 bitmap.density = Bitmap.DENSITY_NONE
                                 // set image to ImageView
                                 ivFullBanner.setImageBitmap(bitmap)
                             } catch (ex: IOException) {
                                 // not in assets: fall back to the downloaded copy
                                 try {
                                     // The fallback reads the ad's name with !!, so a null name
                                     // throws into the surrounding catch and no image is loaded.
                                     Log.e("image", fulladvirtises!![i2].name!!)
                                     val Name = fulladvirtises!![i2].name!!
                                     val root = Environment.getExternalStorageDirectory()
                                     val value = ("file://" + root.absolutePath.toString() + "/" + ".farmacouae/")

                                     try {
                                         dbAdapter.open()
                                         val s3 = "{\"analytics_version\":\"" +       resources.getString(
                                             R.string.analytic_version) +"\",\"page_name\":\"Drug Details\"}"
                                         val s4 =  "{\"banner_name:\":\"\"" + Name +"\",\"company_name\":\"" +
                                                 dbAdapter.getCompanyNameById(fulladvirtises!![i2].company_id) +"\"}"
                                         val s5 = "{\"name\":\"" + preferences.getString("name","")+ "\",\"speciality\":\"" +preferences.getString("speciality","")+"\",\"occupation\":\"" + preferences.getString("occupation","")+"\",\"email\":\"" + preferences.getString("email","")+"\",\"id\":\""+preferences.getString("userId","")+"\",\"thana\":\""+preferences.getString("thana_name","") +"\",\"district\":\"" +preferences.getString("district_name","")+ "\"}"
                                         val s6 =  generic_name.toString()
                                         val s7 = "{\"brand_name\":\"" + brand_name + "\",\"company_name\":\""+ company_name+"\"}"
                                         SendAnalytics(s3,s4,"not clicked","popup",s5,"banner_shown",s6,s7,"")
                                         dbAdapter.close()
                                     } catch (e: Exception) {
                                         e.printStackTrace()
                                     }

                                     ivFullBanner.setImageBitmap(BitmapFactory.decodeStream(URL(value + Name).openStream()))
                                 } catch (e: Exception) {
                                     e.printStackTrace()
                                 }
                                 ex.printStackTrace()
                             }
                         } catch (e: Exception) {
                             e.printStackTrace()
                         }
                     }
                 } catch (e: IOException) {
                     e.printStackTrace()
                 }
             }

             // The popup image is clickable only when the ad has a non-empty URL; tapping it logs
             // "banner_clicked" and opens that URL.
             if (furl != null && !furl.equals("",ignoreCase = true)) {
                 ivFullBanner.setOnClickListener(object : View.OnClickListener {
                     override fun onClick(v: View?) {
                             val i = Intent(Intent.ACTION_VIEW, Uri.parse(furl))
                             try {
                                 dbAdapter.open()
                                 try {
                                     val s7 = "{\"analytics_version\":\"" +       resources.getString(
                                         R.string.analytic_version) +"\",\"page_name\":\"Drug Details\"}"
                                     val value1 = value
                                     val s8 =  "{\"banner_name:\":\"\"" + value1 +"\",\"company_name\":\"" +
                                             dbAdapter.getCompanyNameById(fulladvirtises!![i2].company_id) +"\"}"
                                     val s9 = "{\"name\":\"" + preferences.getString("name","")+ "\",\"speciality\":\"" +preferences.getString("speciality","")+"\",\"occupation\":\"" + preferences.getString("occupation","")+"\",\"email\":\"" + preferences.getString("email","")+"\",\"id\":\""+preferences.getString("userId","")+"\",\"thana\":\""+preferences.getString("thana_name","") +"\",\"district\":\"" +preferences.getString("district_name","")+ "\"}"
                                     val s10 =  generic_name.toString()
                                     val s11 = "{\"brand_name\":\"" + brand_name + "\",\"company_name\":\""+ company_name+"\"}"
                                     SendAnalytics(s7,s8,"clicked","popup",s9,"banner_clicked",s10,s11,"")
                                     dbAdapter.close()
                                 } catch (e: Exception) {
                                     e.printStackTrace()
                                 }
                             } catch (ex: Exception) {
                                 ex.printStackTrace()
                             }
                             try {
                                 // A device with no app for the URL gives
                                 // ActivityNotFoundException, which is printed, and the popup
                                 // stays open.
                                 startActivity(i)
                             } catch (e: ActivityNotFoundException) {
                                 e.printStackTrace()
                             }
                     }
                 })
             }
             // The close button's listener receives the dialog so it can close it.
             ivClose.setOnClickListener(DrugDetailsAdPopupCloseListener(dialog))

             // Runs after the delay: shows the dialog and records the second count, reading
             // preferences again rather than reusing the earlier object.
             adRunnable = Runnable {
                 dialog.show()
                 fulladdCounter++
                 val editor1: SharedPreferences.Editor = getSharedPreferences("MIMS", 0).edit()
                 editor1.putInt("fulladdCounter", fulladdCounter)
                 editor1.commit()
             }
             // The popup appears 4 seconds after viewAdd unless a lifecycle or menu callback
             // removes the runnable first. If it is removed, only one count was added: 0 becomes
             // 1, the next visit goes 1 to 2 and shows to 3, and no further popup follows.
             adHandler!!.postDelayed(adRunnable!!, 4000)
         }
     }




    /**
     * The pending popup is removed after the default back handling and before finish, so it cannot
     * appear once the screen is leaving.
     */
    public override fun onBackPressed() {
        super.onBackPressed()
        if (adHandler != null) {
            if (adRunnable != null) {
                adHandler!!.removeCallbacks(adRunnable!!)
            }
        }
        finish()
    }

    /**
     * Removing the runnable here means a popup still waiting when the user leaves, even for a
     * moment, does not appear on return.
     */
    override fun onPause() {
        super.onPause()
        if (adHandler != null) {
            if (adRunnable != null) {
                adHandler!!.removeCallbacks(adRunnable!!)
            }
        }
    }


    /**
     * Removes any pending popup before the activity is destroyed.
     */
    override fun onDestroy() {
        if (adHandler != null) {
            if (adRunnable != null) {
                adHandler!!.removeCallbacks(adRunnable!!)
            }
        }
        super.onDestroy()
    }


    /**
     * Runs every time the screen stops, including when another screen covers it. It builds a
     * per-section viewed report and sends it for users whose stored occupation is exactly
     * "Doctor".
     */
    override fun onStop() {
        super.onStop()
        isActivityRunning = false
        Log.e("t_size", "" + loadedSections!!.size.toString())

        var label = ""
        var command = ""
        var viewedSection = 1
        var i = 0

        // Walks the thirteen flags in section order. Indices 0 to 6 go into label and 7 to 12 into
        // command, each as a quoted key with a trailing comma.
        for (t in loadedSections!!) {

            if (i < 7) {
                try {
                    // Keys are titles lowercased with spaces replaced by underscores: "Adult dose"
                    // gives "adult_dose", and "Pregnancy & Lactation" is first renamed to give
                    // "pregnancy_category".
                    label += "\"${details[i].replace("Pregnancy & Lactation", "Pregnancy category").replace(" ", "_").lowercase(Locale.getDefault())}\":$t,"
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                try {
                    command += "\"${details[i].replace("Pregnancy & Lactation", "Pregnancy category").replace(" ", "_").lowercase(Locale.getDefault())}\":$t,"
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // viewedSection starts at 1 and adds each flag, so opening three sections gives 4.
            viewedSection += t
            i += 1
        }


        var viewAction = ""
        // Any opened section makes the visit "Detailed"; a visit with none opened is "Picked".
        viewAction = if (viewedSection > 1) {
            "Detailed"
        } else {
            "Picked"
        }

        val prefs = getSharedPreferences("MIMS", Context.MODE_PRIVATE)
        occupation = prefs.getString("occupation", "")

        if (occupation == "Doctor") {
            val page = "{\"analytics_version\":\"" + resources.getString(R.string.analytic_version) + "\", \"page_name\":\"Drug Details\"}"
            val action =generic_name!!
            val drugName = "{\"brand_name\":\"" + brand_name + "\",\"company_name\":\"" + company_name + "\",\"form\":\"" + form + "\",\"strength\":\"" + strength + "\"}"
            val userId = "{\"name\":\"" + prefs.getString("name", "") + "\",\"speciality\":\"" + prefs.getString("speciality", "") + "\",\"occupation\":\"" + prefs.getString(
                    "occupation",
                    ""
                ) + "\",\"email\":\"" + prefs.getString("email", "") + "\",\"id\":\"" + prefs.getString("userId", "") + "\",\"thana\":\"" + prefs.getString("thana_name", "") + "\",\"district\":\"" + prefs.getString("district_name", "") + "\"}"
            // Both strings always end with a comma because each part has at least one section, so
            // cutting one character yields valid braces: "\"indications\":1," becomes
            // "{\"indications\":1}".
            val info = "{" + label.substring(0, label.length - 1) + "}"
            // The second block also carries the value extra as "root" and the Detailed or Picked
            // result as "picked".
            val autoSuggest = "{" + command.substring(0, command.length - 1) + ",\"root\":\"" + value + "\",\"picked\":\"" + viewAction + "\"}"
            SendAnalytics(page, action, drugName, userId, info, autoSuggest, "DD")


            if (prefManager.isAnalyticOn) {
                try {
                    //Google Analytics
                    val globalVariable = application as MyApplication
                    val t: Tracker = globalVariable.getTracker(
                        MyApplication.TrackerName.APP_TRACKER
                    )!!
                    // The event value is viewedSection, which is one more than the number of
                    // sections opened.
                    t.send(
                        HitBuilders.EventBuilder().setCategory("DD")
                            .setAction(generic_name).setLabel(
                                "\"DD\",\"" + generic_name + "\",\"" + brand_name + "\",\"" + company_name + "\",\"" + prefs
                                    .getString(
                                        "name",
                                        ""
                                    ) + "\",\"" + prefs.getString("occupation", "") + "\",\"" + prefs.getString(
                                    "speciality",
                                    ""
                                ) + "\",\"" + prefs.getString(
                                    "userId",
                                    ""
                                ) + ",\"" + prefs.getString(
                                    "district_name",
                                    ""
                                ) + "\",\"" + prefs.getString("thana_name", "") + "\",\"" + label + value + "\",\"" + viewAction + "\""
                            )
                            .setValue((viewedSection).toLong()).build()
                    )


                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }


    /**
     * Every menu item, not only the up arrow, removes the pending popup and finishes the activity.
     * Returning false reports the item as not handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (adHandler != null) {
            if (adRunnable != null) {
                adHandler!!.removeCallbacks(adRunnable!!)
            }
        }
        finish()
        return false
    }

    /**
     * Opens the drug list for a therapeutic class. The chosen name is sent as systemic_name and
     * the id as therapitic_id, with from_2 = "drug_details" and the full search state, so that
     * screen can return here with the same context.
     */
    fun changeActivityByTherapiticClass(therapiticClassName: String, therapiticClassId: String) {
        val intent = Intent(this, DrugByGeneric::class.java)
        intent.putExtra("therapitic_id", therapiticClassId)
        intent.putExtra("systemic_name", therapiticClassName)
        intent.putExtra("from_2", "drug_details")
        intent.putExtra("searchtype", searchtype)
        intent.putExtra("AdvanceSearch", advanceSearch)
        intent.putExtra("BrandName", brand_name)
        intent.putExtra("GenericName", generic_name)
        intent.putExtra("CompanyName", companyName)
        intent.putExtra("Condition", conditionName)
        intent.putExtra("companyName_text", companyName_text)
        intent.putExtra("selectedindex", selectedindex)
        intent.putExtra("cNameKey", cNameKey)
        intent.putExtra("searchKey", searchKey)
        intent.putExtra("pi", pi)
        intent.putExtra("company_id", company_id)
        intent.putExtra("brand_id", brand_id)
        intent.putExtra("generic_id", generic_id)
        intent.putExtra("indication_id", indication_id)
        intent.putExtra("generic_name", generic_name)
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
        intent.putExtra("value1", value1)
        intent.putExtra("val", `val`)
        startActivity(intent)
    }

    /**
     * Shows the access message only when the stored verification status is "0", in any letter
     * case, and the given number is 0 to 3; other numbers just log.
     */
    private fun bmdcErrorPopup(`val`: Int) {
        val status = prefManager.getBmdcVerifiedStatus()!!
        if (status.equals("0", ignoreCase = true)) {
            if (`val` == 0 || `val` == 1 || `val` == 2 || `val` == 3) {
                val layoutInflater = layoutInflater
                val alertLayout = layoutInflater.inflate(R.layout.bmdc_access_message, null, false)
                val alert = AlertDialog.Builder(this)
                alert.setView(alertLayout)

                val ok_button = alertLayout.findViewById<Button>(R.id.ok_button)
                // The lambda reads bmdcDialog when clicked, by which time the assignment just
                // below has replaced it with this dialog.
                ok_button.setOnClickListener { bmdcDialog.dismiss() }

                bmdcDialog = alert.create()
                bmdcDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                bmdcDialog.show()
            } else {
                Log.e("error", "not necessary")
            }
        }
    }

    /**
     * Adapter for the thirteen sections, one child row each, reading the outer activity's drugs,
     * t_class, packsize, nprice and loadedSections. The layout and text-view arguments are
     * accepted but not stored.
     */
    inner class CustomAdapter(
        context: AppCompatActivity,
        movielistlayout: Int,
        tvmoviename: Int,
        var lists: Array<String>
    ) : BaseExpandableListAdapter() {
        var context: Context = context
        /**
         * Gives code outside the adapter access to the activity that owns it.
         */
        val drugDetails: DrugDetails get() = this@DrugDetails

        /**
         * Builds the section header. The title is blue when the section has content and red, with
         * a "No ..." prefix, when it does not. The arrow appears only after the section's child
         * row has been built at least once.
         */
        override fun getGroupView(
            groupPosition: Int, isExpanded: Boolean,
            convertView: View?, parent: ViewGroup
        ): View {
            var convertView = convertView
            // A recycled header view is reused; only a null convertView inflates a new row.
            if (convertView == null) {
                val infalInflater =
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                convertView = infalInflater.inflate(R.layout.row_group_details, parent, false)

            }
            val ivArrow = convertView!!.findViewById<ImageView>(R.id.arrowimg)
            val tvHead = convertView!!.findViewById<TextView>(R.id.textHead)
            tvHead.typeface = Typeface.DEFAULT_BOLD

            // The arrow depends on loadedSections, which getChildView sets, so a section's arrow
            // first appears when its header is redrawn after it has been expanded.
            if (loadedSections!![groupPosition] == 1)
                ivArrow.visibility = View.VISIBLE
            else
                ivArrow.visibility = View.GONE

            if (isExpanded)
                ivArrow.setImageResource(R.drawable.arrow_up)
            else
                ivArrow.setImageResource(R.drawable.arrow_down)

            when (groupPosition) {

                0 -> try {

                    // A field counts as content only when it is non-null, non-empty and not the
                    // literal text "null", which may be stored in place of a missing value. If
                    // drugs is null, the catch leaves the recycled header's old text.
                    if (drugs!![0].indication != null && !drugs!![0].indication!!.isEmpty() && drugs!![0].indication != "null") {
                        tvHead.text = "Indications"
                        tvHead.setTextColor(Color.BLUE)
                    } else {
                        tvHead.text = "No Indications"
                        tvHead.setTextColor(Color.RED)
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }

                1 -> try {
                    if (drugs!![0].adult_dose != null && !drugs!![0].adult_dose!!.isEmpty() && drugs!![0].adult_dose != "null") {
                        tvHead.text = "Adult Dosage"
                        tvHead.setTextColor(Color.BLUE)
                    } else {
                        tvHead.text = "No Adult Dosage"
                        tvHead.setTextColor(Color.RED)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                2 -> try {
                    if (drugs!![0].child_dose != null && !drugs!![0].child_dose!!.isEmpty() && drugs!![0].child_dose != "null") {
                        tvHead.text = "Pediatric Dosage"
                        tvHead.setTextColor(Color.BLUE)
                    } else {
                        tvHead.text = "No Pediatric Dosage"
                        tvHead.setTextColor(Color.RED)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                3 -> try {
                    if (drugs!![0].renal_dose != null && !drugs!![0].renal_dose!!.isEmpty() && drugs!![0].renal_dose != "null") {
                        tvHead.text = "Renal Impairment"
                        tvHead.setTextColor(Color.BLUE)
                    } else {
                        tvHead.text = "No Renal Impairment"
                        tvHead.setTextColor(Color.RED)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                4 -> try {
                    if (drugs!![0].administration != null && !drugs!![0].administration!!.isEmpty() && drugs!![0].administration != "null") {
                        tvHead.text = "Administration"
                        tvHead.setTextColor(Color.BLUE)
                    } else {
                        tvHead.text = "No Administration"
                        tvHead.setTextColor(Color.RED)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                5 -> try {
                    if (drugs!![0].contra_indication != null && !drugs!![0].contra_indication!!.isEmpty() && drugs!![0].contra_indication != "null") {
                        tvHead.text = "Contraindications"
                        tvHead.setTextColor(Color.BLUE)
                    } else {
                        tvHead.text = "No Contraindications"
                        tvHead.setTextColor(Color.RED)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                6 -> try {
                    if (drugs!![0].side_effect != null && !drugs!![0].side_effect!!.isEmpty() && drugs!![0].side_effect != "null") {
                        tvHead.text = "Side Effect"
                        tvHead.setTextColor(Color.BLUE)
                    } else {
                        tvHead.text = "No Side Effects"
                        tvHead.setTextColor(Color.RED)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                7 -> try {
                    if (drugs!![0].precaution != null && !drugs!![0].precaution!!.isEmpty() && drugs!![0].precaution != "null") {
                        tvHead.text = "Precaution"
                        tvHead.setTextColor(Color.BLUE)
                    } else {
                        tvHead.text = "No Precaution"
                        tvHead.setTextColor(Color.RED)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                8 -> try {
                    if (drugs!![0].pregnancy_category_note != null && !drugs!![0].pregnancy_category_note!!.isEmpty() && drugs!![0].pregnancy_category_note != "null") {
                        tvHead.text = "Pregnancy Categorization"
                        tvHead.setTextColor(Color.BLUE)
                    } else {
                        tvHead.text = "No Pregnancy Categorization"
                        tvHead.setTextColor(Color.RED)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                9 -> try {
                    // Classification depends only on whether the class query returned anything,
                    // not on the drug row.
                    if (t_class!!.size > 0) {
                        tvHead.text = "Classification"
                        tvHead.setTextColor(Color.BLUE)
                    } else {
                        tvHead.text = "No Classification"
                        tvHead.setTextColor(Color.RED)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                10 -> try {
                    // Unlike the other sections, Mode of Action does not treat the text "null" as
                    // missing.
                    if (drugs!![0].mode_of_action != null && !drugs!![0].mode_of_action!!.isEmpty()) {
                        tvHead.text = "Mode of Action"
                        tvHead.setTextColor(Color.BLUE)
                    } else {
                        tvHead.text = "No Mode of Action"
                        tvHead.setTextColor(Color.RED)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                11 -> try {
                    if (drugs!![0].interaction != null && !drugs!![0].interaction!!.isEmpty() && drugs!![0].interaction != "null") {
                        tvHead.text = "Interactions"
                        tvHead.setTextColor(Color.BLUE)
                    } else {
                        tvHead.text = "No Interactions"
                        tvHead.setTextColor(Color.RED)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Package Details is always blue, because the pack section always has text to
                // show.
                12 -> try {
                    tvHead.text = "Package Details"
                    tvHead.setTextColor(Color.BLUE)

                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
            return convertView
        }

        /**
         * Fills the single child row of a section and sets that section's flag in loadedSections.
         * Only expanded groups request child views, so a flag means the section was opened. When
         * filling fails before the flag line, the flag stays 0.
         */
        override fun getChildView(
            groupPosition: Int, childPosition: Int,
            isLastChild: Boolean, convertView: View?, parent: ViewGroup
        ): View {
            var convertView = convertView
            if (convertView == null) {
                val infalInflater =
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                convertView = infalInflater.inflate(R.layout.row_childname_details, parent, false)
            }
            val textChild = convertView!!.findViewById<TextView>(R.id.bookname_textview_details)
            // The classification icon sits in every child row; all sections except 9 hide it.
            therapeuticView = convertView!!.findViewById<ImageView>(R.id.therapeutic_view)

            when (groupPosition) {
                0 -> try {
                    therapeuticView.visibility = View.GONE
                    textChild.text = drugs!![0].indication
                    // The icon is hidden here, but it still gets a listener that receives the
                    // adapter and this row's text view.
                    therapeuticView.setOnClickListener(DrugDetailsIndicationClickListener(this, textChild))
                    loadedSections!![0] = 1
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                1 -> try {
                    therapeuticView.visibility = View.GONE
                    textChild.text = drugs!![0].adult_dose
                    loadedSections!![1] = 1
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                2 -> try {
                    therapeuticView.visibility = View.GONE
                    // Missing pediatric dosing, whether null, the text "null" or empty, shows a
                    // standard statement instead of a blank row.
                    if (drugs!![0].child_dose == null || drugs!![0].child_dose == "null" || drugs!![0].child_dose!!.isEmpty()) {
                        textChild.text = "Safety & Efficacy has not been established."
                    } else {
                        textChild.text = drugs!![0].child_dose
                    }
                    loadedSections!![2] = 1
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                3 -> try {
                    therapeuticView.visibility = View.GONE
                    if (drugs!![0].renal_dose == null || drugs!![0].renal_dose == "null" || drugs!![0].renal_dose!!.isEmpty()) {
                        textChild.text =
                            "No information is available from controlled clinical studies regarding the use of this drug in patients with advanced renal disease."
                    } else {
                        textChild.text = drugs!![0].renal_dose
                    }
                    loadedSections!![3] = 1
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                4 -> try {
                    therapeuticView.visibility = View.GONE
                    if (drugs!![0].administration == null || drugs!![0].administration == "null" || drugs!![0].administration!!.isEmpty()) {
                        textChild.text = "No data is available. "
                    } else {
                        textChild.text = drugs!![0].administration
                    }
                    loadedSections!![4] = 1
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                5 -> try {
                    therapeuticView.visibility = View.GONE
                    if (drugs!![0].contra_indication == null || drugs!![0].contra_indication == "null" || drugs!![0].contra_indication!!.isEmpty()) {
                        textChild.text = "Hypersensitivity to any of the ingredient of this product. "
                    } else {
                        textChild.text = drugs!![0].contra_indication
                    }

                    loadedSections!![5] = 1
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                6 -> try {
                    therapeuticView.visibility = View.GONE
                    // A null side-effect text becomes an empty row; the literal "null" is shown as
                    // it is.
                    textChild.text = drugs!![0].side_effect ?: ""
                    loadedSections!![6] = 1
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                7 -> try {
                    therapeuticView.visibility = View.GONE
                    // A null precaution throws in the !!, the catch skips the flag line, and the
                    // section stays unmarked.
                    textChild.text = "" + drugs!![0].precaution!!
                    loadedSections!![7] = 1
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                8 -> try {
                    therapeuticView.visibility = View.GONE
                    // Without a note the row reads "Pregnancy Category - B" followed by the
                    // description on a new line. With a note, the note follows after a blank line.
                    if (drugs!![0].pregnancy_category_note == null || drugs!![0].pregnancy_category_note == "null" || drugs!![0].pregnancy_category_note!!.isEmpty()) {
                        val pregCategory = drugs!![0].pregnancy_name
                        val pregDescription = drugs!![0].pregnancy_description
                        textChild.text =
                            "Pregnancy Category - " + pregCategory + "\n" + pregDescription
                    } else {
                        val pregCategory = drugs!![0].pregnancy_name
                        val pregDescription = drugs!![0].pregnancy_description
                        val pregCategoryNote = drugs!![0].pregnancy_category_note
                        textChild.text =
                            "Pregnancy Category - " + pregCategory + "\n" + pregDescription + "\n\n" + pregCategoryNote
                    }
                    textChild.setOnClickListener(DrugDetailsPregnancyNoOpListener)
                    loadedSections!![8] = 1
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // The first class string is shown as text, and both class strings are split on
                // commas for the icon's listener, so "A,B," becomes ["A", "B"].
                9 -> try {
                    if (t_class!!.size > 0) {
                        therapeuticView.visibility = View.VISIBLE
                        textChild.text = t_class!![0]

                        val therapUrl = t_class!![0]

                        val urlArray =
                            therapUrl.split(",".toRegex()).dropLastWhile({ it.isEmpty() })
                                .toTypedArray()

                        val knownDrugUrl = t_class!![1]

                        val knownDrugNameArray =
                            knownDrugUrl.split(",".toRegex()).dropLastWhile({ it.isEmpty() })
                                .toTypedArray()

                        therapeuticView.setOnClickListener(

                            DrugDetailsTherapeuticClickListener(this,urlArray,knownDrugNameArray)
                                )

                    } else {
                        therapeuticView.visibility = View.GONE
                        textChild.text = "No Therapeutic Class Available"
                    }
                    loadedSections!![9] = 1
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                10 -> try {
                    therapeuticView.visibility = View.GONE
                    textChild.text = drugs!![0].mode_of_action
                    loadedSections!![10] = 1
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                11 -> try {
                    therapeuticView.visibility = View.GONE
                    if (drugs!![0].interaction == null || drugs!![0].interaction == "null" || drugs!![0].interaction!!.isEmpty()) {
                        textChild.text =
                            "There are no known drug interactions and none well documented."
                    } else {
                        textChild.text = drugs!![0].interaction
                    }
                    loadedSections!![11] = 1
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // The flag is set outside the try, so the pack section counts as viewed even if
                // filling its text fails.
                12 -> {
                    try {
                        therapeuticView.visibility = View.GONE
                        // Shows "Pack Size : 10\nUnit Price : 12.50 BDT" for a packsize of "10"
                        // and a price of "12.50"; missing values show as a single space.
                        textChild.text = "Pack Size : " + packsize + "\nUnit Price : " + nprice
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    loadedSections!![12] = 1
                }

            }
            return convertView
        }

        /**
         * Child rows never take selection, so tapping one does nothing at the list level.
         */
        override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
            return false
        }

        /**
         * Fixed at thirteen to match the details array and loadedSections.
         */
        override fun getGroupCount(): Int {
            return 13
        }

        /**
         * Each section has exactly one child row, at position 0.
         */
        override fun getChildrenCount(groupPosition: Int): Int {
            return 1
        }

        /**
         * Returns the position itself rather than data; the views read the activity's fields
         * directly.
         */
        override fun getGroup(groupPosition: Int): Any {
            return groupPosition
        }

        override fun getChild(groupPosition: Int, childPosition: Int): Any {
            return childPosition
        }

        override fun getGroupId(groupPosition: Int): Long {
            return groupPosition.toLong()
        }

        override fun getChildId(groupPosition: Int, childPosition: Int): Long {
            return childPosition.toLong()
        }

        /**
         * Stable ids hold because group ids equal their positions and the only child id is 0.
         */
        override fun hasStableIds(): Boolean {
            return true
        }

        // Opens the drug list for the chosen therapeutic class, carrying the current search state along
        fun changeActivityByTherapiticClass(therapiticClassName: String, therapiticClassId: String){

            // Same extras as the activity-level method of this name, started from the outer
            // activity as context, so callers that hold only the adapter can use it.
            val intent = Intent(this@DrugDetails, DrugByGeneric::class.java)
            intent.putExtra("therapitic_id", therapiticClassId)
            intent.putExtra("systemic_name", therapiticClassName)
            intent.putExtra("from_2", "drug_details")
            intent.putExtra("searchtype", searchtype)
            intent.putExtra("AdvanceSearch", advanceSearch)
            intent.putExtra("BrandName", brand_name)
            intent.putExtra("GenericName", generic_name)
            intent.putExtra("CompanyName", companyName)
            intent.putExtra("Condition", conditionName)
            intent.putExtra("companyName_text", companyName_text)
            intent.putExtra("selectedindex", selectedindex)
            intent.putExtra("cNameKey", cNameKey)
            intent.putExtra("searchKey", searchKey)
            intent.putExtra("pi", pi)
            intent.putExtra("company_id", company_id)
            intent.putExtra("brand_id", brand_id)
            intent.putExtra("generic_id", generic_id)
            intent.putExtra("indication_id", indication_id)
            intent.putExtra("generic_name", generic_name)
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
            intent.putExtra("value1", value1)
            intent.putExtra("val", `val`)
            startActivity(intent)
        }
    }
}
