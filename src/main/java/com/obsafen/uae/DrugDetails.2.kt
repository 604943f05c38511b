package com.obsafen.uae

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.DisplayMetrics
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.obsafen.common.SendScreenEvent
import com.obsafen.uae.db.DataAdapter
import com.obsafen.uae.db.DatabaseAdapter
import com.obsafen.uae.db.Drugs
import com.obsafen.uae.db.Sponsor
import com.obsafen.uae.globalsection.SendAnalytics
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

class DrugDetails : AppCompatActivity() {
    var companyName: String? = null
    var conditionName: String? = null
    var advanceSearch: String? = null

    // TYPE OF SEARCHING
    var searchtype: String? = ""
    var searchKey: String? = ""
    var pi: String? = null
    var brand_id: String? = null
    var generic_id: String? = null
    var indication_id: String? = null
    var company_id: String? = null
    var price: String? = null
    var strength: String? = null
    var packsize: String? = null
    var form: String? = null
    var value: String? = null
    var value1: String? = null

    lateinit var therapiticClassDialog: Dialog
    lateinit var prefManager: PrefManager
    lateinit var btnGeneric: TextView
    // DB PART
    lateinit var dbAdapter: DatabaseAdapter
    var dbAdap: DataAdapter? = null
    private var drugsDetailsById: ArrayList<Drugs>? = null
    private var drugs: ArrayList<Drugs>? = null
    private var search = false
    private var nprice: String? = null
    private var systemic_name: String? = null
    private val details = arrayOf("Indications", "Adult dose", "Child dose", "Renal dose", "Administration",
        "Contraindications", "Side effects", "Precautions & warnings", "Pregnancy & Lactation", "Therapeutic Class", "Mode of Action", "Interaction", "Pack size & Price")
    private lateinit var sponsors: ArrayList<Sponsor>
    private lateinit var sponsorLayout: LinearLayout
    private var swidth = 0
    private var sheight = 0
    private var mydpi: String? = null
    private var favourite: Boolean? = null
    private var loadedSections: ArrayList<Int>? = null
    private var occupation: String? = null
    private var brandName: String? = null
    private var genericName: String? = null
    var companyName_text: String? = null
    internal var selectedindex: String? = null
    var cNameKey: String? = null
    var systemic_id: String? = null
    var first_systemic_id: String? = null
    var first_systemic_name: String? = null
    var generic_name: String? = null
    var company_name: String? = null
    var brand_name: String? = null
    var indication_name: String? = null
    private lateinit var t_class: List<String>
    private var therapitic_id: String? = null
    private var isIndicationOpen = false
    internal var `val` = 0
    private var adapter: CustomAdapter? = null
    var expandableListView: ExpandableListView? = null
    private var ivBanner: ImageView? = null
    private var ivForm: ImageView? = null
    private var ivStar: ImageView? = null
    private var tvCompany: TextView? = null
    private var tvForm: TextView? = null
    private var tvGeneric: TextView? = null
    private var tvName: TextView? = null
    private var tvSForm: TextView? = null
    private var tvSStrength: TextView? = null
    private var tvScompanyName: TextView? = null
    private var tvSdrugName: TextView? = null
    private var tvSgenericName: TextView? = null
    private var tvStrength: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout_2.activity_drug_details)
        SendScreenEvent(Firebase.analytics, "Brand Details Screen")
        val dm = DisplayMetrics()
        val ddd = windowManager
        ddd.defaultDisplay.getMetrics(dm)
        val yInches = (dm.heightPixels / dm.ydpi)
        val xInches = (dm.widthPixels / dm.xdpi)
        val diagonalInches = Math.sqrt((xInches * xInches + yInches * yInches).toDouble())
        val activity: Activity = this
        if (diagonalInches >= 6.5) {
            //6.5inch device or bigger

        } else {
            //smaller device
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }


        loadedSections = ArrayList<Int>(details.size)
        prefManager = PrefManager(activity)
        isActivityRunning = true
        var settings1 = getSharedPreferences("MIMS", MODE_PRIVATE)
        settings1.edit().putBoolean("is_activity_run", true).commit()

        for (i in 0 until details.size) loadedSections!!.add(0)


        if (prefManager.isAnalyticOn()) {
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
        val rich_content = findViewById<View>(R.id.rich_content) as TextView
        rich_content.setOnClickListener(object : View.OnClickListener {
            override fun onClick(arg0: View?) {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse("https://google.com")
                startActivity(intent)
            }
        })
        val size = Point()
        val w = windowManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            w.defaultDisplay.getSize(size)
            swidth = size.x
            sheight = size.y
        } else {
            val d = w.defaultDisplay
            swidth = d.width
            sheight = d.height
        }
        if (swidth >= 320) mydpi = "LDPI"
        if (swidth >= 480) mydpi = "HDPI"
        if (swidth >= 600) mydpi = "XHDPI"
        if (swidth >= 720) mydpi = "XHDPI"

        val toolbar = findViewById<View>(R.id.toolbar_action) as Toolbar
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        val intent = intent
        searchtype = intent.getStringExtra("searchtype")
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
        isIndicationOpen = intent.getBooleanExtra("ind_o", false)
        value = intent.getStringExtra("value")
        value1 = intent.getStringExtra("value1")
        `val` = intent.getIntExtra("val", 0)
        supportActionBar!!.title = intent.getStringExtra("brand_name").toString()

        dbAdap = DataAdapter(activity)
        dbAdapter = DatabaseAdapter(activity)
        dbAdapter.open()

        if (pi != null) {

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


        if (packsize == null) packsize = " "
        if (price == null) nprice = " " else nprice =
            price + " BDT"

        try {
            drugs = dbAdapter.getDrugsDetailsByGenericId(generic_id!!)
            t_class = dbAdapter.getTherapeuticClassByGenericId(generic_id!!)
            dbAdapter.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        sponsorLayout = findViewById<View>(R.id.table_sponsor) as LinearLayout
        tvSdrugName = findViewById<View>(R.id.textView_sdrug_name) as TextView
        tvSStrength = findViewById<View>(R.id.textView_sstrength) as TextView
        tvSgenericName = findViewById<View>(R.id.textView_sgeneric_name) as TextView
        tvSForm = findViewById<View>(R.id.textView_sform) as TextView
        tvScompanyName = findViewById<View>(R.id.textView_scompany_name) as TextView
        expandableListView = findViewById<View>(R.id.list_details) as ExpandableListView
        ivBanner = findViewById<View>(R.id.ivBanner) as ImageView
        ivStar = findViewById<View>(R.id.ivStar) as ImageView
        ivForm = findViewById<View>(R.id.ivForm) as ImageView
        tvName = findViewById<View>(R.id.tvName) as TextView
        tvStrength = findViewById<View>(R.id.tvStrength) as TextView
        tvForm = findViewById<View>(R.id.tvForm) as TextView
        tvGeneric = findViewById<View>(R.id.tvGeneric) as TextView
        tvCompany = findViewById<View>(R.id.tvCompany) as TextView
        btnGeneric = findViewById<View>(R.id.button1) as TextView
        tvName!!.setText(brand_name)

        tvForm!!.setText(form)
        tvStrength!!.setText(strength)
        btnGeneric.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(activity, DrugByBrandSimple::class.java)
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
                if (pi.equals("by_favourite", false)) intent.putExtra("last", true)
                intent.putExtra("val", `val`)
                startActivity(intent)
                overridePendingTransition(R.anim.left_in, R.anim.left_out)
                val settings1 = getSharedPreferences("MIMS", MODE_PRIVATE)
                occupation = settings1.getString("occupation", "")
                if (occupation == "Doctor") {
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
                    SendAnalytics(drugUtils, therapy, brandClicked, doctorData, "", "", "OBG")
                    if (prefManager.isAnalyticOn()) {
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
        ivForm!!.setImageResource(android.R.color.transparent)
        try {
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
        tvGeneric!!.setText(intent.getStringExtra("generic_name"))
        tvCompany!!.setText(intent.getStringExtra("company_name"))
        adapter = CustomAdapter(this, R.layout_2.row_name,
            R.id.tvName,
            details
        )
        expandableListView!!.setAdapter(adapter)
        expandableListView!!.setOnGroupExpandListener(DrugDetailsOnCreateClosure3(this))

        dbAdapter.open()
        try {
            sponsors = dbAdapter.getSponsorDrugsforDetails(generic_id!!, brand_id!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (isIndicationOpen) {
            expandableListView!!.expandGroup(0)
            val inflater2 = layoutInflater
            val therpitic_popup = inflater2.inflate(R.layout_2.therapitic_class_choser, null)
            val therapitic_list_show = therpitic_popup.findViewById<View>(
                R.id.therapitic_list_show) as ListView
            val tvNoEffAyailable = therpitic_popup.findViewById<View>(
                R.id.tvNoEffAyailable) as TextView
            val builder = AlertDialog.Builder(activity)
            builder.setView(therpitic_popup)
            (therpitic_popup.findViewById<View>(R.id.popup_title) as TextView).text =
                "Select Indication for Details"
            val indication = drugs!![0].indication!!
            val indications = indication.split(", ").toTypedArray()
            val indicationFinalArray: ArrayList<String> = ArrayList<String>()
            for (i in indications.indices) {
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
            if (indicationFinalArray.size == 0) {
                tvNoEffAyailable.visibility = View.VISIBLE
                therapitic_list_show.visibility = View.GONE
            }
            val arrayAdapter = ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, android.R.id.text1, indicationFinalArray)
            therapitic_list_show.adapter = arrayAdapter
            therapitic_list_show.onItemClickListener = object : AdapterView.OnItemClickListener {
                override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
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
                    intent.putExtra("ind_o", true)
                    startActivity(intent)
                    overridePendingTransition(R.anim.right_in, R.anim.right_out)
                }
            }
            val alert = builder.create()
            therapiticClassDialog = alert
            val window = therapiticClassDialog.window
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            therapiticClassDialog.show()
        }
        if (t_class.size > 0) {
            val group1 = t_class[0].split(",".toRegex()).dropLastWhile { it.isEmpty() }
                .toTypedArray()
            val group2 = t_class[1].split(",".toRegex()).dropLastWhile { it.isEmpty() }
                .toTypedArray()
            if (group1.size > 1) {
                if (prefManager.getBmdcVerifiedStatus().equals("0", true)) {
                    viewAdd()
                } else {
                    if (prefManager.isBmdcRestriction()) {
                        if (!prefManager.isDdTutorial()) {
                            expandableListView!!.expandGroup(9)
                            Handler().postDelayed(DrugDetailsOnCreateClosure5(this, group1, group2), 100)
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
        favourite = dbAdap!!.isFavourite(brand_id!!, "1")
        dbAdap!!.close()
        if (favourite!!) ivStar!!.setImageDrawable(resources
            .getDrawable(R.drawable.star_on))
        ivStar!!.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (favourite!!) {
                    dbAdap!!.open()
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

    companion object {
        private var isActivityRunning = true
    }
}
