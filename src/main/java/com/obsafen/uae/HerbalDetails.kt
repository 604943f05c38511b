/*
 * Shows the stored details of one herbal product, chosen by the brand_id extra of the launching
 * intent. onCreate reads the first database row for that brand, fills the header views and form
 * icon, and lists ten fixed sections in an expandable list whose single child rows CustomAdapter
 * fills from that same row. Each section that gets rendered is marked in sectionSeen, and onStop
 * turns those marks into JSON analytics for users whose stored occupation is Doctor. The star
 * image toggles the brand in the favourites table, and the generic button opens
 * HerbalByBrandSample, passing this screen's navigation extras through and logging the click for
 * Doctor users.
 */
package com.obsafen.uae

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Point
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.BaseExpandableListAdapter
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.obsafen.common.SendScreenEvent
import com.obsafen.uae.db.Advirtise
import com.obsafen.uae.db.DataAdapter
import com.obsafen.uae.db.DatabaseAdapter
import com.obsafen.uae.db.Drugs
import com.obsafen.uae.db.HerbalValue
import com.obsafen.uae.db.Sponsor
import com.obsafen.uae.globalsection.SendAnalytics
import com.google.android.gms.analytics.HitBuilders
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

import java.util.ArrayList
import java.util.Locale
import java.util.Random

/**
 * Every field is filled once in onCreate and then read by the click and touch listeners, the
 * adapter and onStop, so all of those assume onCreate ran to completion.
 */
class HerbalDetails : AppCompatActivity() {
    lateinit var btnGeneric: TextView
    lateinit var dbAdapter: DatabaseAdapter
    lateinit var prefManager: PrefManager
    lateinit var i: Intent
    /**
     * Ten section titles whose index is the group position, the sectionSeen slot and the case
     * number in getChildView. onStop also builds analytics keys from them by replacing spaces with
     * underscores and lowercasing, e.g. "Side effects" becomes "side_effects" and "Pack size &
     * Price" becomes "pack_size_&_price". Reordering or renaming entries changes both the section
     * content and those keys.
     */
    var details = arrayOf(
        "Indications",
        "Dosage & Administration",
        "Description",
        "Contraindications",
        "Side effects",
        "Pregnancy & Lactation",
        "Therapeutic Class",
        "Mode of Action",
        "Interaction",
        "Pack size & Price"
    )
    private var form: String? = null
    private var systemic_id: String? = null
    private var systemic_name: String? = null
    private var first_systemic_id: String? = null
    private var first_systemic_name: String? = null
    private var indication_id: String? = null
    private var indication_name: String? = null
    private var therapitic_id: String? = null
    /**
     * Fixed to an empty string and forwarded unchanged as the searchtype extra when the generic
     * button is tapped.
     */
    private val searchtype: String? = ""
    private var searchKey: String? = ""
    private var brand_id: String? = null
    private var generic_id: String? = null
    private var company_id: String? = null
    lateinit var root: String
    private var generic_name: String? = null
    private var brand_name: String? = null
    private var company_name: String? = null
    private var brandName: String? = null
    private var company_name_text: String? = null
    private var companyName: String? = null
    private var price: String? = null
    private var packsize: String? = null
    private var strength: String? = null
    private var mode_of_action: String? = null
    private var t_class: String? = null
    private var pi: String? = null
    /**
     * Read only by the generic button listener and nothing in this class sets it, so the "dd"
     * extra is added on every tap.
     */
    private var search = false

    private var drugsDetailsById: ArrayList<Drugs>? = null
    private var adapter: CustomAdapter? = null
    private var expandableListView: ExpandableListView? = null
    private var sponsorLayout: LinearLayout? = null
    private var tvSdrugName: TextView? = null
    private var tvSStrength: TextView? = null
    private var tvSgenericName: TextView? = null
    private var tvSForm: TextView? = null
    private var tvScompanyName: TextView? = null
    private var ivWeb: WebView? = null
    private var ivBanner: ImageView? = null
    private var sponsordrugs: ArrayList<Drugs>? = null
    private var sponsors: ArrayList<Sponsor>? = null
    private var tvName: TextView? = null
    private var ivForm: ImageView? = null
    private var tvStrength: TextView? = null
    private var tvForm: TextView? = null
    private var tvGeneric: TextView? = null
    private var tvCompany: TextView? = null
    private var tvPrice: TextView? = null
    private var tvNoResult: TextView? = null
    private var dbAdap: DataAdapter? = null
    /**
     * Mirrors whether the star currently shows star_on, and decides whether the next touch deletes
     * or adds the favourite.
     */
    private var favourite = false
    private var ivStar: ImageView? = null
    private var webd: LinearLayout? = null
    /**
     * One 0/1 flag per entry of details, set to 1 the first time that section's child row is built
     * and read back in onStop.
     */
    private var sectionSeen: ArrayList<Int>? = null
    /**
     * Replaced in onCreate by the real display width in pixels, which then picks the mydpi bucket.
     */
    internal var swidth: Int = 230
    internal var sheight: Int = 0
    internal var mydpi = "LDPI"
    internal var selectedindex = "0"
    private var herbal: ArrayList<HerbalValue>? = null
    lateinit var bmdcDialog: Dialog
    private var ok: String? = null
    private var occupation: String? = null
    private var advirtises: ArrayList<Advirtise>? = null
    private var ads: ArrayList<Advirtise>? = null
    private var adRunnable: Runnable? = null
    private var adHandler: Handler? = null
    /**
     * Counters and the two flags below are loaded from the "MIMS" preferences in onCreate.
     */
    internal var addCounter: Int = 0
    internal var fulladdCounter: Int = 0
    private var isAddvirtise: Boolean? = false
    private var Addvirtise: Boolean? = false
    private var fulladvirtises: ArrayList<Advirtise>? = null
    private var advanceSearch: String? = null
    private var nprice: String? = null
    private var value: String? = null
    private var value1: String? = null
    /**
     * Taken from the "val" intent extra, defaulting to 3, and passed on unchanged to
     * HerbalByBrandSample.
     */
    internal var `val`: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_herbal_details)

        SendScreenEvent(Firebase.analytics, "Herbal Details Screen")

        // Estimates the physical diagonal from pixels and dpi. For example, 1080 by 1920 pixels at
        // 420 dpi is about 2.57 by 4.57 inches, a diagonal near 5.2, so the screen is locked to
        // portrait. Only 6.5 inches or more leaves orientation free.
        val metrics = DisplayMetrics()
        this.windowManager.defaultDisplay.getMetrics(metrics)
        val yInches: Float = metrics.heightPixels / metrics.ydpi
        val xInches: Float = metrics.widthPixels / metrics.xdpi
        val diagonalInches =
            Math.sqrt((xInches * xInches + yInches * yInches).toDouble())
        if (diagonalInches >= 6.5) {
            //6.5inch device or bigger
        } else {
            //smaller device
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        // The argument is only a capacity, so the list starts empty and the loop below appends one
        // 0 per section, giving ten entries.
        sectionSeen = ArrayList(details.size)
        isActivityRunning = true;
        // commit() writes synchronously, so is_activity_run is stored before the rest of onCreate
        // runs.
        val prefs = this.getSharedPreferences("MIMS", Context.MODE_PRIVATE)
        val editorss = prefs.edit()

        editorss.putBoolean("is_activity_run", true)
        editorss.commit()
        for (i in details.indices) {
            sectionSeen!!.add(0)
        }

        prefManager = PrefManager(this)
        // The tracker lookup is force-unwrapped, so the try block keeps a missing tracker or
        // failed send from ending onCreate.
        if (prefManager.isAnalyticOn) {
            try {
                val t = (this.application as MyApplication).getTracker(MyApplication.TrackerName.APP_TRACKER)!!
                t.setScreenName("HerbalInformationScreen")
                t.send(HitBuilders.AppViewBuilder().build())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        val size = Point()
        val w = windowManager
        // getSize is used from API 13 on. Older devices read the deprecated width and height of
        // the Display instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            w.defaultDisplay.getSize(size)
            swidth = size.x
            sheight = size.y
        } else {
            val d = w.defaultDisplay
            swidth = d.width
            sheight = d.height
        }
        // The checks run in order and a later match overwrites an earlier one. A width of 540 ends
        // as "HDPI", 720 as "XHDPI", and widths under 320 keep the initial "LDPI".
        if (swidth >= 320) mydpi = "LDPI"
        if (swidth >= 480) mydpi = "HDPI"
        if (swidth >= 600) mydpi = "XHDPI"
        if (swidth >= 720) mydpi = "XHDPI"

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)

        val context: Context = this
        i = intent
        brand_id = i.getStringExtra("brand_id")
        searchKey = i.getStringExtra("searchKey")
        // root is force-unwrapped, so the launching intent must carry a "root" extra or onCreate
        // throws.
        root = i.getStringExtra("root")!!
        `val` = i.getIntExtra("val", 3)
        value = i.getStringExtra("value")
        dbAdap = DataAdapter(this)
        dbAdapter = DatabaseAdapter(this)

        dbAdapter.open()

        // Only the first row is used, and indexing it throws if the query returns no rows for this
        // brand_id.
        herbal = dbAdapter.HERBAL_DETAILS_BY_BRAND_ID(brand_id!!)
        form = herbal!![0].form
        brand_name = herbal!![0].brandName
        generic_name = herbal!![0].genericName
        price = herbal!![0].price
        company_name = herbal!![0].companyName
        generic_id = herbal!![0].genericId
        company_id = herbal!![0].companyId
        packsize = herbal!![0].packSize
        strength = herbal!![0].strength
        supportActionBar!!.title = brand_name!! + ""
        // brand_id is replaced by the value from the row, and this value is the one used later for
        // sponsors and favourites.
        brand_id = herbal!![0].brand_id
        // A missing pack size becomes a single space, so the Pack size section never prints
        // "null".
        if (packsize == null) {
            packsize = " "
        }


        // For example, a price of "120" shows as "120 BDT", while a null price shows as a blank.
        if (price == null) nprice = " "
        else nprice = price + " BDT"

        dbAdapter.close()
        sponsorLayout = findViewById<LinearLayout>(R.id.sponsorbar)
        tvSdrugName = findViewById(R.id.tvSdrug)
        tvSStrength = findViewById(R.id.s_strength)
        tvSgenericName = findViewById(R.id.tvSGenericName)
        tvSForm = findViewById(R.id.s_form)
        tvScompanyName = findViewById(R.id.tvSCompanyName)
        expandableListView = findViewById<ExpandableListView>(R.id.animlist)
        ivBanner = findViewById<ImageView>(R.id.ivBanner)
        ivStar = findViewById<ImageView>(R.id.ivStar)
        ivForm = findViewById<ImageView>(R.id.ivFormImage)
        tvName = findViewById(R.id.row0)
        tvStrength = findViewById<TextView>(R.id.strength)
        tvForm = findViewById(R.id.tvFrom)
        tvGeneric = findViewById<TextView>(R.id.tvGeneric)
        tvCompany = findViewById<TextView>(R.id.tvCompany)
        btnGeneric = findViewById<TextView>(R.id.button1)

        tvName!!.text = herbal!![0].brandName
        tvForm!!.text = herbal!![0].form
        tvStrength!!.text = herbal!![0].strength

        // The listener captures the activity as context and reads the fields at tap time, not at
        // the time it was set.
        btnGeneric.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {


                val intent = Intent(context, HerbalByBrandSample::class.java)
                // The target screen receives the brand name prefixed with "r-other:" together with
                // value1 "1".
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

                intent.putExtra("root", root)

                // search stays false, so every launch from here carries dd=true.
                if (!search) {
                    intent.putExtra("dd", true)
                }
                intent.putExtra("val", `val`);
                // The occupation is re-read on each tap, so a change to the stored profile takes
                // effect without recreating the screen.
                val prefs = getSharedPreferences("MIMS", Context.MODE_PRIVATE)
                occupation = prefs.getString("occupation", "")

                // Only users whose stored occupation is exactly "Doctor" are reported. The
                // navigation below happens for everyone.
                if (occupation == "Doctor") {

                    val analyticsVersion = ("{\"analytics_version\":\""
                            + resources.getString(R.string.analytic_version)
                            + "\",\"page_name\":\"Herbal Details\"}")


                    // generic_name is force-unwrapped here, so a row without a generic name makes
                    // this tap throw before startActivity is reached.
                    val event_category = generic_name!!

                    // The JSON is built by plain concatenation, so a quote inside a name ends up
                    // unescaped in the payload.
                    val event_label = ("{\"brand_name\":\"" + brand_name + "\",\"company_name\":\""
                            + company_name + "\",\"form\":\"" + form + "\",\"strength\":\"" + strength + "\"}")

                    val userInfo = ("{\"name\":\""
                            + prefs.getString("name", "")
                            + "\",\"speciality\":\""
                            + prefs.getString("speciality", "")
                            + "\",\"occupation\":\""
                            + prefs.getString("occupation", "")
                            + "\",\"email\":\""
                            + prefs.getString("email", "")
                            + "\",\"id\":\""
                            + prefs.getString("userId", "")
                            + "\",\"thana\":\""
                            + prefs.getString("thana_name", "")
                            + "\",\"district\":\""
                            + prefs.getString("district_name", "")
                            + "\"}")

                    // Uses empty head and tail parts and the "OBG" tag, unlike the "HD" report
                    // sent from onStop.
                    SendAnalytics(analyticsVersion, event_category, event_label, userInfo, "", "", "OBG");


                    if (prefManager.isAnalyticOn) {
                        try {
                            val t = (application as MyApplication).getTracker(MyApplication.TrackerName.APP_TRACKER)!!

                            // The label is a comma-separated run of quoted values: tag, brand,
                            // generic, user name, occupation, speciality, user id, district, thana
                            // and company.
                            val event = HitBuilders.EventBuilder()
                                .setCategory("OBG")
                                .setAction(brand_name)
                                .setLabel(
                                    "\"OBG\",\"" + brand_name + "\",\"" + generic_name + "\",\"" + prefs.getString(
                                        "name",
                                        ""
                                    ) +
                                            "\",\"" + prefs.getString(
                                        "occupation",
                                        ""
                                    ) + "\",\"" + prefs.getString("speciality", "") + "\",\""
                                            + prefs.getString("userId", "") + "\",\"" + prefs.getString(
                                        "district_name",
                                        ""
                                    ) + "\",\"" + prefs.getString("thana_name", "") + "\",\"" + company_name + "\""
                                )
                                .build()
                            t.send(event)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }

                // The activity is started after any analytics work, and the slide animation is
                // applied right after it.
                startActivity(intent)
                overridePendingTransition(R.anim.left_in, R.anim.left_out)
            }
        })


        // The icon is cleared first. form is matched case-insensitively against known names, and
        // any unmatched form falls back to the default icon. A null form throws here.
        ivForm!!.setImageResource(android.R.color.transparent)
        if (form!!.equals("Tablet", ignoreCase = true)) {
            ivForm!!.setImageResource(R.drawable.herbal_tablet_white)
        } else if (form!!.equals("Capsule", ignoreCase = true)) {
            ivForm!!.setImageResource(R.drawable.herbal_capsul_white)
        } else if (form!!.equals("Soft gelatin Capsule", ignoreCase = true)) {
            ivForm!!.setImageResource(R.drawable.herbal_capsul_white)
        } else if (form!!.equals("Licap", ignoreCase = true)) {
            ivForm!!.setImageResource(R.drawable.herbal_capsul_white)
        } else if (form!!.equals("Ointment", ignoreCase = true)) {
            ivForm!!.setImageResource(R.drawable.ointment)
        } else if (form!!.equals("Injection", ignoreCase = true)) {
            ivForm!!.setImageResource(R.drawable.injection)
        } else if (form!!.equals("Powder For Suspension", ignoreCase = true)) {
            ivForm!!.setImageResource(R.drawable.powder)
        } else if (form!!.equals("Syrup", ignoreCase = true)) {
            ivForm!!.setImageResource(R.drawable.herbal_syrup_white)
        } else if (form!!.equals("Suspension", ignoreCase = true)) {
            ivForm!!.setImageResource(R.drawable.syrap)
        } else if (form!!.equals("Gel", ignoreCase = true)) {
            ivForm!!.setImageResource(R.drawable.ointment)
        } else if (form!!.equals("Paediatric Drop", ignoreCase = true)) {
            ivForm!!.setImageResource(R.drawable.drop)
        } else if (form!!.equals("Cream", ignoreCase = true)) {
            ivForm!!.setImageResource(R.drawable.herbal_cream_white)
        } else if (form!!.equals("Inhaler", ignoreCase = true)) {
            ivForm!!.setImageResource(R.drawable.inhaler)
        } else if (form!!.equals("Powder", ignoreCase = true)) {
            ivForm!!.setImageResource(R.drawable.herbal_powder_white)
        } else if (form!!.equals("Sachet", ignoreCase = true)) {
            ivForm!!.setImageResource(R.drawable.herbal_sachet_white)
        } else {
            ivForm!!.setImageResource(R.drawable.herbal_defaults_white)
        }

        tvGeneric!!.text = herbal!![0].genericName
        tvCompany!!.text = herbal!![0].companyName

        // The adapter reads details for group titles and the herbal row for child text, so both
        // must be set before this point.
        adapter = CustomAdapter(this, R.layout.row_name, R.id.row0, details)
        expandableListView!!.setAdapter(adapter)

        // Keep only one section expanded at a time
        expandableListView!!.setOnGroupExpandListener(object : ExpandableListView.OnGroupExpandListener {
            // Starts at -1, so on the first expansion the listener calls collapseGroup(-1). After
            // that, expanding any other group collapses the one opened before.
            internal var previousGroup: Int = -1
            override fun onGroupExpand(groupPosition: Int) {
                if (groupPosition != previousGroup) expandableListView!!.collapseGroup(previousGroup)
                previousGroup = groupPosition
            }
        })

        dbAdapter.open()


        // The sponsor list is loaded by generic and brand id and stored, and nothing else in this
        // class reads it.
        sponsors = dbAdapter.getSponsorDrugsforDetails(generic_id!!, brand_id!!)
        dbAdapter.close()

        // Ad flags and counters default to false and 0 when the keys are absent.
        val mimsPrefs = getSharedPreferences("MIMS", Context.MODE_PRIVATE)
        if (mimsPrefs != null) {
            isAddvirtise = mimsPrefs.getBoolean("isAddvirtise", false)
            Addvirtise = mimsPrefs.getBoolean("Addvirtise", false)
            fulladdCounter = mimsPrefs.getInt("fulladdCounter", 0)
            addCounter = mimsPrefs.getInt("addCounter", 0)
        }

        adHandler = Handler()

        dbAdapter.open()
        if (generic_id != null) {
            // Looks up advertisements for this generic with type "2". With three entries, nextInt
            // picks index 0, 1 or 2, and that entry's url and name are read into locals. An empty
            // result loads the general advertisement list into ads instead.
            advirtises = dbAdapter.getAdvirtises(generic_id!!, "2")
            if (advirtises!!.size > 0) {
                Log.i("ADVIRTISES : ", advirtises.toString() + "")
                val rand = Random()

                val pos = rand.nextInt(advirtises!!.size)
                val banner_img_src = advirtises!![pos].url
                val banner_img_code = advirtises!![pos].name
                Log.e("pos427", "I am here")
            } else {
                ads = ArrayList()

                ads = dbAdapter.advirtisesDetails
                ads!!.size
            }
        }
        dbAdapter.close()
        dbAdap!!.open()
        // Checks whether this brand is stored as a type "2" favourite, which sets the star's
        // starting image.
        val ee = dbAdap!!.isFavourite(brand_id!!, "2")
        dbAdap!!.close()

        if (ee) {
            ivStar!!.setImageDrawable(resources.getDrawable(R.drawable.star_on))
            favourite = true
        }

        // The toggle runs in onTouch, so it acts on each motion event the star receives rather
        // than on a completed click.
        ivStar!!.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                if (favourite) {
                    dbAdap!!.open()
                    val ped = dbAdap!!.DeleteFavourite(brand_id!!)
                    dbAdap!!.close()
                    // The star is turned off only when the delete reports success, so a failed
                    // delete leaves both the icon and the flag unchanged.
                    if (ped) {
                        ivStar!!.setImageDrawable(resources.getDrawable(R.drawable.star_off))
                        favourite = false
                    }
                } else {
                    dbAdap!!.open()

                    // Adding has no result check, so the star turns on whatever the update does.
                    dbAdap!!.Update_T_FAVOURITE_DRUGS(brand_id!!, "2")
                    dbAdap!!.close()
                    ivStar!!.setImageDrawable(resources.getDrawable(R.drawable.star_on))
                    favourite = true
                }


                // Returning false leaves the event unconsumed, so the view's own touch handling
                // still runs after this listener.
                return false
            }
        })
    }


    /**
     * Any pending ad callback is removed so it cannot run after the screen closes. finish()
     * follows the default back handling.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        if (adRunnable != null) {
            adHandler!!.removeCallbacks(adRunnable!!)
        }
        finish()
    }

    /**
     * Removes any pending ad callback while the screen is not in the foreground.
     */
    override fun onPause() {
        super.onPause()
        if (adRunnable != null) {
            adHandler!!.removeCallbacks(adRunnable!!)
        }
    }


    /**
     * Only context and lists are kept. Each of the ten groups has exactly one child row, built
     * from the activity's herbal row.
     */
    inner class CustomAdapter(context: AppCompatActivity, movielistlayout: Int, tvmoviename: Int, lists: Array<String>) : BaseExpandableListAdapter() {

        var context: Context
        var lists: Array<String>

        init {
            this.context = context
            this.lists = lists
        }

        /**
         * Groups and children have no item objects and every id is 0, so the list works only by
         * position.
         */
        override fun getGroup(groupPosition: Int): Any? {
            return null
        }

        override fun getChild(groupPosition: Int, childPosition: Int): Any? {
            return null
        }

        override fun getGroupId(groupPosition: Int): Long {
            return 0
        }

        override fun getChildId(groupPosition: Int, childPosition: Int): Long {
            return 0
        }

        override fun hasStableIds(): Boolean {
            return true
        }

        /**
         * Reuses the recycled row when one is given and inflates row_parent otherwise, then sets
         * the section title for this position.
         */
        override fun getGroupView(groupPosition: Int, isExpanded: Boolean, view: View?, parent: ViewGroup): View {
            var view: View? = view
            if (view == null) {
                val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                view = inflater.inflate(R.layout.row_parent, parent, false)
            }
            val textView = view!!.findViewById<TextView>(R.id.row0)
            textView.text = lists[groupPosition]
            return view
        }

        /**
         * Inflates row_childname_details when there is no recycled view. It always hides the
         * therapeutic image, shows the text chosen by groupPosition, and marks that section as
         * seen. Since this runs whenever the row is drawn, opening a section at least once is
         * enough to set its flag.
         */
        override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, view: View?, parent: ViewGroup): View {
            var view = view
            if (view == null) {
                val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                view = inflater.inflate(R.layout.row_childname_details, parent, false)
            }
            val textView = view!!.findViewById<TextView>(R.id.row0)
            val textView1 =
                view.findViewById<ImageView>(R.id.therapeutic_view)

            val indication: String?
            val desc: String
            val incompatibility: String?
            val sideEffects: String?
            val dosage: String?
            val drug_interaction: String
            val pregLact: String
            val mode_action: String?
            val t_class: String
            val package_price: String


            // Each case reads one field of the first herbal row, and the cases match the order of
            // details.
            when (groupPosition) {
                0 -> {
                    textView1.visibility = View.GONE
                    indication = herbal!![0].indication
                    textView.text = indication
                    sectionSeen!![0] = 1
                }

                1 -> {
                    textView1.visibility = View.GONE
                    dosage = herbal!![0].dosage
                    textView.text = dosage

                    sectionSeen!![1] = 1
                }

                2 -> {
                    textView1.visibility = View.GONE
                    // A null, empty or literal "null" description shows an empty row. The section
                    // still counts as seen.
                    if (herbal!![0].description != null && !herbal!![0].description!!.isEmpty()) {
                        if (herbal!![0].description != "null") {
                            desc = herbal!![0].description!!
                            textView.text = desc

                            sectionSeen!![2] = 1
                        } else {
                            textView.text = ""
                            sectionSeen!![2] = 1
                        }
                    } else {
                        textView.text = ""
                        sectionSeen!![2] = 1
                    }
                }

                3 -> {
                    textView1.visibility = View.GONE
                    incompatibility = herbal!![0].contraIndication
                    textView.text = incompatibility
                    sectionSeen!![3] = 1
                }

                4 -> {
                    textView1.visibility = View.GONE
                    sideEffects = herbal!![0].sideEffects
                    textView.text = sideEffects
                    sectionSeen!![4] = 1
                }

                5 -> {
                    textView1.visibility = View.GONE
                    // Null, empty and the literal string "null" all show "No data available".
                    if (herbal!![0].pregnancy_lactation != null && !herbal!![0].pregnancy_lactation!!.isEmpty()) {
                        if (herbal!![0].pregnancy_lactation != "null") {
                            pregLact = herbal!![0].pregnancy_lactation!!
                            textView.text = pregLact
                            sectionSeen!![5] = 1
                        } else {
                            textView.text = "No data available"
                            sectionSeen!![5] = 1
                        }
                    } else {
                        textView.text = "No data available"
                        sectionSeen!![5] = 1
                    }
                }

                6 -> {
                    textView1.visibility = View.GONE
                    // Only null and "null" are treated as missing here, so an empty class shows as
                    // a blank row.
                    if (herbal!![0].therapeutic_class != null && herbal!![0].therapeutic_class != "null") {
                        t_class = herbal!![0].therapeutic_class!!
                        textView.text = t_class
                    } else {
                        textView.text = "No Therapeutic Class Available"
                    }
                    sectionSeen!![6] = 1
                }

                7 -> {
                    textView1.visibility = View.GONE
                    mode_action = herbal!![0].modeOfActions
                    textView.text = mode_action
                    sectionSeen!![7] = 1
                }

                8 -> {
                    textView1.visibility = View.GONE
                    // Same missing-value rule as Pregnancy & Lactation: null, empty or the text
                    // "null" shows "No data available".
                    if (herbal!![0].drugInteraction != null && !herbal!![0].drugInteraction!!.isEmpty()) {
                        if (herbal!![0].drugInteraction != "null") {
                            drug_interaction = herbal!![0].drugInteraction!!
                            textView.text = drug_interaction

                            sectionSeen!![8] = 1
                        } else {
                            textView.text = "No data available"
                            sectionSeen!![8] = 1
                        }
                    } else {
                        textView.text = "No data available"
                        sectionSeen!![8] = 1
                    }
                }

                9 -> {
                    textView1.visibility = View.GONE
                    // For example, a pack size of "10" with price "120" shows as "Pack Size : 10"
                    // and then "Unit Price : 120 BDT" on the next line.
                    package_price = "Pack Size : $packsize\nUnit Price : $nprice"
                    textView.text = package_price
                    sectionSeen!![9] = 1
                }
            }

            return view
        }

        /**
         * Child rows only display text and cannot be selected.
         */
        override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
            return false
        }

        /**
         * Each section has one child, the text row built in getChildView.
         */
        override fun getChildrenCount(groupPosition: Int): Int {
            return 1
        }

        /**
         * The group count follows the titles array, ten here.
         */
        override fun getGroupCount(): Int {
            return lists.size
        }
    }

    /**
     * Removes any pending ad callback before the activity is destroyed.
     */
    override fun onDestroy() {
        if (adRunnable != null) {
            adHandler!!.removeCallbacks(adRunnable!!)
        }
        super.onDestroy()
    }

    /**
     * Any menu item, including the toolbar's up arrow, closes the screen after any pending ad
     * callback is removed.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (adRunnable != null) {
            adHandler!!.removeCallbacks(adRunnable!!)
        }
        finish()
        return false
    }

    /**
     * Summarises which sections were opened. The report is sent only for Doctor users, and the
     * pieces are built on every stop whatever the occupation.
     */
    override fun onStop() {
        super.onStop()
        var headPart = ""
        var tailPart = ""
        var sum = 1

        // The first seven sections go to headPart, the rest to tailPart
        var i = 0
        // The loop walks sectionSeen in order, and its index also selects the matching title from
        // details.
        for (s in sectionSeen!!) {
            Log.e("count", "$i ")
            // Indices 0 to 6 go to headPart and 7 to 9 go to tailPart, each piece written as
            // "key":flag followed by a comma.
            if (i < 7) {
                try {
                    headPart += "\"" + details[i].replace(" ", "_").lowercase(Locale.getDefault()) + "\":" + s + ","
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            } else {
                try {
                    tailPart += "\"" + details[i].replace(" ", "_").lowercase(Locale.getDefault()) + "\":" + s + ","
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }

            // sum starts at 1 and adds each flag, so it is 1 when nothing was opened and 11 when
            // all ten sections were.
            sum = sum + s
            i++
        }

        var picked = "Picked"

        // A sum above 1 means at least one section was opened. For example, opening only
        // Indications gives 2 and "Detailed". Opening nothing leaves "Picked".
        if (sum > 1) {
            picked = "Detailed"
        }

        val prefs1 = getSharedPreferences("MIMS", Context.MODE_PRIVATE)
        occupation = prefs1.getString("occupation", "")

        if (occupation == "Doctor") {
            val analytics_version = ("{\"analytics_version\":\""
                    + resources.getString(R.string.analytic_version)
                    + "\", \"page_name\":\"Herbal Details\"}")


            // Force-unwrapped as in the button listener, so a null generic name throws here for
            // Doctor users.
            val event_category = generic_name!!


            val event_label = ("{\"brand_name\":\"" + brand_name + "\",\"company_name\":\""
                    + company_name + "\",\"form\":\"" + form + "\",\"strength\":\"" + strength + "\"}")

            val userInfo = ("{\"name\":\""
                    + prefs1.getString("name", "")
                    + "\",\"speciality\":\""
                    + prefs1.getString("speciality", "")
                    + "\",\"occupation\":\""
                    + prefs1.getString("occupation", "")
                    + "\",\"email\":\""
                    + prefs1.getString("email", "")
                    + "\",\"id\":\""
                    + prefs1.getString("userId", "")
                    + "\",\"thana\":\""
                    + prefs1.getString("thana_name", "")
                    + "\",\"district\":\""
                    + prefs1.getString("district_name", "")
                    + "\"}")
            // The trailing comma is dropped before wrapping in braces. headPart always holds seven
            // entries, so it is never empty here. An example result is
            // {"indications":1,"dosage_&_administration":0,...}.
            val headJson = "{" + headPart.substring(0, headPart.length - 1) + "}"

            // The tail adds the "root" value from the "value" extra and the picked status after
            // the three remaining section flags.
            val tailJson = "{" +
                    tailPart.substring(0, tailPart.length - 1) + ",\"root\":\"" + value + "\",\"picked\":\"" + picked + "\"}"

            // Sent under the "HD" tag, with the section JSON that the button's "OBG" report leaves
            // empty.
            SendAnalytics(
                analytics_version,
                event_category,
                event_label,
                userInfo,
                headJson,
                tailJson,

                "HD",

                )
            // The Google Analytics event repeats the product and user fields, appends the raw
            // headPart, value and picked, and carries sum as its numeric value.
            if (prefManager.isAnalyticOn) {
                try {
                    val t = (application as MyApplication).getTracker(MyApplication.TrackerName.APP_TRACKER)!!
                    val event =
                        HitBuilders.EventBuilder()
                            .setCategory("HD")
                            .setAction(generic_name)
                            .setLabel(
                                "\"HD\",\"" + generic_name + "\",\"" + brand_name + "\",\"" + company_name + "\",\"" + prefs1.getString(
                                    "name",
                                    ""
                                ) +
                                        "\",\"" + prefs1.getString(
                                    "occupation",
                                    ""
                                ) + "\",\"" + prefs1.getString("speciality", "") + "\",\"" + prefs1.getString(
                                    "userId",
                                    ""
                                ) +
                                        "," + "\"" + prefs1.getString(
                                    "district_name",
                                    ""
                                ) + "\",\"" + prefs1.getString("thana_name", "") + "\",\"" + headPart + value + "\",\"" + picked + "\""
                            )
                            .setValue(sum.toLong())
                            .build()
                    t.send(event)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    companion object {
        /**
         * A shared flag that onCreate sets to true. Since it lives on the companion, it is seen by
         * every instance of this activity.
         */
        var isActivityRunning: Boolean = true
    }

}
