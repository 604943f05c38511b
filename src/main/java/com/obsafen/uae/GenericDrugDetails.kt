/*
 * Shows the monograph for one generic drug as an expandable list of 13 fixed sections, and reports
 * which sections the user opened. onCreate reads the generic id and the caller's search context
 * from the launching intent, loads the drug rows and therapeutic classes once through
 * DatabaseAdapter, and binds CustomAdapter to the list. Each time CustomAdapter builds a section
 * body it fills the text from the first drug row and sets a flag in `t`. onStop turns those flags
 * into JSON and event analytics, but only for users whose stored occupation is "Doctor".
 * showBMDCPopup and changeActivityByTherapiticClass are public entry points for the verification
 * dialog and for opening the drugs of a therapeutic class.
 */
package com.obsafen.uae

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.obsafen.common.SendScreenEvent
import com.obsafen.uae.db.DataAdapter
import com.obsafen.uae.db.DatabaseAdapter
import com.obsafen.uae.db.Drugs
import com.obsafen.uae.globalsection.SendAnalytics
import com.google.android.gms.analytics.HitBuilders
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

import java.util.Locale

class GenericDrugDetails : AppCompatActivity() {
    internal var drugs: ArrayList<Drugs>? = null
    lateinit var dbAdapter: DatabaseAdapter
    internal var dbAdap: DataAdapter? = null
    /**
     * Therapeutic class strings for this generic, loaded in onCreate; when non-empty, section 9
     * uses entries 0 and 1.
     */
    internal var t_class: List<String> = ArrayList()
    /**
     * Per-section view flags, one slot per entry of `details`, filled with 0 in onCreate and set
     * to 1 by getChildView; onStop reads it, so onCreate must have run first.
     */
    internal var t: ArrayList<Int>? = null
    private var adapter: CustomAdapter? = null
    internal var expandableListView: ExpandableListView? = null
    /**
     * Section titles in display order; the index here is the group position in the list and, after
     * lowercasing, the analytics key built in onStop.
     */
    var details = arrayOf("Indications", "Adult dose", "Child dose", "Renal dose", "Administration", "Contraindications", "Side effects", "Precautions & warnings", "Pregnancy & Lactation", "Therapeutic Class", "Mode of Action", "Interaction", "Pack size & Price")
    internal var generic_id: String? = null
    internal var generic_name: String? = null
    internal var systemic_id: String? = null
    private var systemic_name : String? = null
    internal var brand_id: String? = null
    internal var brand_name: String? = null
    internal var company_name: String? = null
    private var therapitic_id: String? = null
    internal var indication_id: String? = null
    internal var indication_name: String? = null
    internal var value: String? = null
    internal var value1: String? = null
    var companyName_text: String? = null
    internal var company_id: String? = null
    internal var advanceSearch: String? = null
    private var brandName: String? = null
    private var genericName: String? = null
    internal var companyName: String? = null
    internal var conditionName: String? = null
    internal var pi: String? = null
    internal var packsize: String? = null
    internal var price: String? = null
    internal var strength: String? = null
    internal var form: String? = null
    internal var first_systemic_id: String? = null
    internal var first_systemic_name: String? = null
    /**
     * Starts as an empty string but becomes null in onCreate when the intent has no "searchtype"
     * extra.
     */
    internal var searchtype: String? = ""
    internal var searchKey: String? = ""
    internal var cNameKey: String? = null
    /**
     * Integer from the "val" extra, defaulting to 0, passed back unchanged in
     * changeActivityByTherapiticClass.
     */
    internal var `val`: Int = 0
    /**
     * Always "0" in the shown code; forwarded as the "selectedindex" extra.
     */
    internal var selectedindex: String = "0"
    lateinit var therapiticClassDialog: Dialog
    private var nprice: String? = null
    private var ok: String? = null
    private var occupation: String? = null
    lateinit var bmdcDialog: Dialog
    private var ivStar: ImageView? = null
    private var ivForm: ImageView? = null
    private var ivBanner: ImageView? = null
    /**
     * Created in onCreate before any use; onStop and showBMDCPopup read its analytics and
     * restriction flags.
     */
    lateinit var prefManager: PrefManager

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_generic_drug_details)
        SendScreenEvent(Firebase.analytics, "Generic Details Screen")
        //Tablet Landscape mode
        val dm = DisplayMetrics()
        // Fills dm with the display size in pixels and the dots per inch on each axis, so the
        // physical size can be worked out below.
        this.windowManager.defaultDisplay.getMetrics(dm)

        // Pixels divided by dpi gives inches; for example, 1080x1920 at 420 dpi gives about 2.57
        // by 4.57 inches and a diagonal near 5.24.
        val yInches = dm.heightPixels / dm.ydpi
        val xInches = dm.widthPixels / dm.xdpi
        val diagonalInches = Math.sqrt((xInches * xInches + yInches * yInches).toDouble())
        // Screens under 6.5 inches diagonal, such as the 5.24 inch example, are locked to
        // portrait; larger ones treated as tablets may rotate freely.
        if (!(diagonalInches >= 6.5)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        prefManager = PrefManager(this)
        // Sends the legacy screen hit only when analytics is enabled in preferences; a null
        // tracker throws inside the try and is only logged.
        if (prefManager.isAnalyticOn) {
            try {
                val mTracker = (application as MyApplication).getTracker(MyApplication.TrackerName.APP_TRACKER)!!
                mTracker.setScreenName("Generic Drug Details")
                mTracker.send(HitBuilders.AppViewBuilder().build())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        //getting toolbar reference
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        // The toolbar was just set as the action bar, so supportActionBar is non-null here; the up
        // arrow is handled in onOptionsItemSelected.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        drugs = ArrayList()
        // Despite its name this is the launching Intent itself, and the extras are read straight
        // from it.
        val extras = intent
        generic_id = extras.getStringExtra("generic_id")
        generic_name = extras.getStringExtra("generic_name")
        value = extras.getStringExtra("value")
        value1 = extras.getStringExtra("value1")

        searchtype = extras.getStringExtra("searchtype")
        searchKey = extras.getStringExtra("searchKey")
        advanceSearch = extras.getStringExtra("AdvanceSearch")
        brandName = extras.getStringExtra("BrandName")
        genericName = extras.getStringExtra("GenericName")
        companyName = extras.getStringExtra("CompanyName")
        conditionName = extras.getStringExtra("Condition")
        cNameKey = extras.getStringExtra("cNameKey")
        searchKey = extras.getStringExtra("searchKey")
        generic_id = extras.getStringExtra("generic_id")
        generic_name = extras.getStringExtra("generic_name")
        therapitic_id = extras.getStringExtra("therapitic_id")
        indication_id = extras.getStringExtra("indication_id")
        indication_name = extras.getStringExtra("indication_name")
        systemic_id = extras.getStringExtra("systemic_id")
        systemic_name = extras.getStringExtra("systemic_name")
        first_systemic_id = extras.getStringExtra("first_systemic_id")
        first_systemic_name = extras.getStringExtra("first_systemic_name")
        `val` = extras.getIntExtra("val", 0)
        value = extras.getStringExtra("value")
        value1 = extras.getStringExtra("value1")
        companyName_text = extras.getStringExtra("companyName_text")
        packsize = extras.getStringExtra("packsize")
        price = extras.getStringExtra("price")
        // Blank fallbacks keep the pack size text in section 12 from showing "null".
        if (packsize == null) packsize = " "
        // For example, price "120" becomes "120 BDT", and a missing price becomes a single space.
        nprice = if (price == null) " " else price + " BDT"
        supportActionBar!!.title = generic_name
        // One zero per section, so 13 slots, all unviewed before the user expands anything.
        t = ArrayList(details.size)
        for (i in details.indices) {
            t!!.add(0)
        }
        expandableListView = findViewById<ExpandableListView>(R.id.expandableListView)
        dbAdapter = DatabaseAdapter(this)
        dbAdap = DataAdapter(this)
        // The database is opened only for the two queries and closed right after; the adapter then
        // works from the in-memory `drugs` and `t_class`.
        dbAdapter.open()
        // The intent must carry "generic_id"; if it is missing, the !! throws and the screen does
        // not open.
        drugs = dbAdapter.getDrugsDetailsByGenericId(generic_id!!)
        t_class = dbAdapter.getTherapeuticClassByGenericId(generic_id!!)
        dbAdapter.close()
        // The adapter reads titles from `details` and drug data from this activity's fields,
        // because it is an inner class.
        adapter = CustomAdapter(this, R.layout.row_name, R.id.rowNameTextView, details)
        expandableListView!!.setAdapter(adapter)
        // Expand events go to a separate listener that is given this activity.
        expandableListView!!
                .setOnGroupExpandListener(GenericDrugDetailsBmdcGroupExpandListener(this))
    }

    override fun onStop() {
        super.onStop()
        // Starts at 1 so that the later check i > 1 means at least one section flag was set.
        var i = 1
        var labelDetails = ""
        var analiticDetails = ""
        /*
		 * analytic start
		 */
        var detailed_view_check = 0
        var index = 0
        // Walks all 13 flags; the first seven go into labelDetails and the other six into
        // analiticDetails, so both strings end up non-empty.
        for (temp in t!!) {
            if (index < 7) {
                try {
                    // Builds a JSON member such as "adult_dose":"1", from the title lowercased
                    // with spaces replaced by underscores; "Pregnancy & Lactation" is renamed to
                    // "pregnancy_category" first.
                    labelDetails = (labelDetails + "\"" + details[index].replace("Pregnancy & Lactation", "Pregnancy category").replace(" ", "_").lowercase(Locale.getDefault()) + "\":\"" + temp + "\",")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                try {
                    analiticDetails = (analiticDetails + "\"" + details[index].replace("Pregnancy & Lactation", "Pregnancy category").replace(" ", "_").lowercase(Locale.getDefault()) + "\":\"" + temp + "\",")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Adds each 0 or 1 flag, so opening two sections gives i = 3.
            i += temp
            index++
        }
        // "Detailed" if any section was viewed, otherwise "Picked"; the count itself goes out as
        // the event value below.
        val analiticPickUser = if (i > 1) "Detailed" else "Picked"
        detailed_view_check = i

        // Profile fields come from the private "MIMS" preferences; a missing entry reads as an
        // empty string.
        val sharedPref = getSharedPreferences("MIMS", Context.MODE_PRIVATE)
        occupation = sharedPref.getString("occupation", "")
        // Analytics are built and sent only when the stored occupation is exactly "Doctor".
        if (occupation == "Doctor") {
            val analyticspref = "{\"analytics_version\":\"" + resources.getString(R.string.analytic_version) + "\", \"page_name\":\"Generic Drug Details\"}"
            // Throws if the launching intent had no "generic_name" extra.
            val contentId = generic_name!!
            // User profile JSON assembled by plain string concatenation from the stored
            // preferences.
            val wbuserdetailpref = "{\"name\":\"" + sharedPref.getString("name", "") + "\",\"speciality\":\"" + sharedPref.getString("speciality", "") + "\",\"occupation\":\"" + sharedPref.getString("occupation", "") + "\",\"email\":\"" + sharedPref.getString("email", "") + "\",\"id\":\"" + sharedPref.getString("userId", "") + "\",\"thana\":\"" + sharedPref.getString("thana_name", "") + "\",\"district\":\"" + sharedPref.getString("district_name", "") + "\"}"
            // Drop the trailing comma before wrapping as a JSON object
            val labelDetailsJson = "{" + labelDetails.substring(0, labelDetails.length - 1) + "}"
            // Closes the second object after appending the search root from the "value" extra and
            // the Picked or Detailed verdict.
            analiticDetails = "{" + analiticDetails.substring(0, analiticDetails.length - 1) + ",\"root\":\"" + value + "\",\"picked\":\"" + analiticPickUser + "\"}"
            // Hands the page info, the generic name as content id, the user profile and the two
            // detail objects to SendAnalytics with the "NLB" tag.
            SendAnalytics(analyticspref, contentId, "", wbuserdetailpref, labelDetailsJson, analiticDetails, "NLB")
            if (prefManager.isAnalyticOn) {
                try {
                    val mTracker = (application as MyApplication).getTracker(MyApplication.TrackerName.APP_TRACKER)!!

                    // Legacy event under category "DD" with the generic name as the action; its
                    // value is the count from onStop, which is 1 plus the number of viewed
                    // sections.
                    mTracker.send(HitBuilders.EventBuilder()
                            .setCategory("DD")
                            .setAction(generic_name)
                            .setLabel("\"NLB\",\"" + generic_name + "\",\"" + brand_name + "\",\"" + company_name + "\",\"" + sharedPref.getString("name", "") + "\",\"" + sharedPref.getString("occupation", "") + "\",\"" + sharedPref.getString("speciality", "") + "\",\"" + sharedPref.getString("userId", "") + ",\"" + sharedPref.getString("district_name", "") + "\",\"" + sharedPref.getString("thana_name", "") + "\",\"" + labelDetails + value + "\",\"" + analiticPickUser + "\"")
                            .setValue(detailed_view_check.toLong())
                            .build())

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

    }

    /**
     * Builds and shows a dialog from its own layout and keeps it in bmdcDialog so the dialog can
     * be dismissed later.
     */
    fun showBMDCPopup() {
        val bmdcPopup = layoutInflater.inflate(R.layout.bmdc_verify_message_show, null)
        val alert = AlertDialog.Builder(this)
        alert.setView(bmdcPopup)
        val dialogButton = bmdcPopup.findViewById<TextView>(R.id.btn_yes)
        val email = bmdcPopup.findViewById<TextView>(R.id.send_email_button)
        val popTitle = bmdcPopup.findViewById<TextView>(R.id.pop_title)
        // When BMDC restriction is off but BMDC_GEN_RES is on, the title, image and message use
        // the generic-restriction set; otherwise they use the BMDC set.
        popTitle.text = when (!prefManager.isBmdcRestriction && prefManager.BMDC_GEN_RES) {
            true -> resources.getString(R.string.generic_title)
            false -> resources.getString(R.string.bmdc_title)
        }
        val image = bmdcPopup.findViewById<ImageView>(R.id.image)
        image.setImageResource(when (!prefManager.isBmdcRestriction && prefManager.BMDC_GEN_RES) {
            true -> R.drawable.generic_res
            false -> R.drawable.ic_diploma
        })
        val pMessage = bmdcPopup.findViewById<TextView>(R.id.message)
        pMessage.text = when (!prefManager.isBmdcRestriction && prefManager.BMDC_GEN_RES) {
            true -> resources.getString(R.string.gen_res_message)
            false -> resources.getString(R.string.bmdc_res_messages)
        }
        // "Yes" opens MyProfile with "last" true and "p_path" "0"; the dialog stays open behind
        // it.
        dialogButton.setOnClickListener {
            val i = Intent(this, MyProfile::class.java)
            i.putExtra("last", true)
            i.putExtra("p_path", "0")
            startActivity(i)
            overridePendingTransition(R.anim.right_in, R.anim.right_out)
        }
        email.setOnClickListener {
            // Runs only when the Gmail package is installed; otherwise the else branch shows a
            // toast.
            if (appInstalledOrNot("com.google.android.gm")) {
                val emailIntent = Intent(Intent.ACTION_SEND)
                emailIntent.type = "text/html"
                // Lists every activity that accepts an ACTION_SEND with type text/html, so Gmail's
                // own target can be picked out.
                val matches = packageManager.queryIntentActivities(emailIntent, 0)
                // Find Gmail's activity that handles the send intent
                var classNamePackage: String? = null
                // Skips other apps and stops at the first Gmail activity that has a non-empty
                // class name.
                for (info in matches) {
                    if (info.activityInfo.packageName != "com.google.android.gm") {
                        continue
                    }
                    classNamePackage = info.activityInfo.name
                    if (!classNamePackage.isNullOrEmpty()) {
                        break
                    }
                }
                // Gmail can be installed but still have no matching send activity; this case shows
                // the same toast and sends nothing.
                if (classNamePackage.isNullOrEmpty()) {
                    Toast.makeText(this, "Gmail is not installed om your android", Toast.LENGTH_LONG).show()
                    return@setOnClickListener
                }
                // Setting the class directly sends the mail through Gmail without a chooser.
                emailIntent.setClassName("com.google.android.gm", classNamePackage!!)
                emailIntent.putExtra(Intent.EXTRA_EMAIL,
                        arrayOf(resources.getString(R.string.complain_email)))
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "BMDC Attachment")
                // Leading blank lines leave room for the user's text above the user id and phone
                // number from preferences.
                emailIntent.putExtra(Intent.EXTRA_TEXT,
                        "\n\n\nUser ID: " + prefManager.userId + "\nPhone no: " + prefManager.phone)
                startActivity(emailIntent)
                overridePendingTransition(R.anim.right_in, R.anim.right_out)
            } else {
                Toast.makeText(this, "Gmail is not installed om your android", Toast.LENGTH_LONG).show()
            }
        }
        val alertDialog = alert.create()
        bmdcDialog = alertDialog
        // A transparent window background lets the inflated layout's own shape show without the
        // default dialog frame.
        bmdcDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        bmdcDialog.show()
    }

    /**
     * Adapter for the fixed sections; each group has one child whose text comes from drugs[0] or
     * t_class and is built when the group is expanded.
     */
    inner class CustomAdapter(context: AppCompatActivity, movielistlayout: Int, tvmoviename: Int,
                              lists: Array<String>) : BaseExpandableListAdapter() {
        var context: Context
        var lists: Array<String>
        val details: GenericDrugDetails get() = this@GenericDrugDetails
        /**
         * Group and child objects are never used; views are built straight from the group
         * position.
         */
        override fun getGroup(groupPosition: Int): Any? {
            return null
        }

        override fun getGroupId(groupPosition: Int): Long {
            return 0
        }

        override fun getGroupCount(): Int {
            return lists.size
        }

        override fun getChild(groupPosition: Int, childPosition: Int): Any? {
            return null
        }

        override fun getChildId(groupPosition: Int, childPosition: Int): Long {
            return 0
        }

        /**
         * Every section has exactly one child, the text body under its title.
         */
        override fun getChildrenCount(groupPosition: Int): Int {
            return 1
        }

        override fun getGroupView(groupPosition: Int, isExpanded: Boolean,
                                  convertView: View?, parent: ViewGroup): View {
            var convertView = convertView
            // Recycled views are reused and only inflated when the list has none to give.
            if (convertView == null) {
                val infalInflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                convertView = infalInflater.inflate(R.layout.row_parent, parent, false)
            }

            val tv = convertView!!.findViewById<TextView>(R.id.rowNameTextView)
            tv.text = lists[groupPosition].replace("category", "notes")
            return convertView
        }

        /**
         * Children do not react to taps; the only click target is the therapeutic icon set up in
         * getChildView.
         */
        override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
            return false
        }

        override fun hasStableIds(): Boolean {
            return true
        }

        /**
         * Picks the text for the section by group position, hides the icon unless it is needed,
         * and sets that section's flag in `t`; every branch reads drugs[0], so the query must have
         * returned at least one row.
         */
        override fun getChildView(groupPosition: Int, childPosition: Int, isFirstChild: Boolean,
                                  convertView: View?, parent: ViewGroup): View {
            var convertView = convertView
            if (convertView == null) {
                val infalInflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                convertView = infalInflater.inflate(R.layout.row_childname_details, parent,
                        false)
            }

            val tv = convertView!!.findViewById<TextView>(R.id.rowNameTextView)
            val therapeutic_view = convertView.findViewById<ImageView>(R.id.therapeutic_view)
            // Cases follow the order of `details`; for example, position 3 is "Renal dose".
            when (groupPosition) {
                0 -> {

                    tv.text = drugs!![0].indication
                    therapeutic_view.visibility = View.GONE
                    // Wires the icon to the indication listener together with this row's TextView.
                    therapeutic_view.setOnClickListener(GenericDrugDetailsIndicationClickListener(this, tv))
                    t!![0] = 1
                }

                11 -> {
                    therapeutic_view.visibility = View.GONE
                    // The field is treated as missing if it is null, empty or the literal text
                    // "null", and then a fixed message is shown; the same three checks are used
                    // for the other optional fields below.
                    if (drugs!![0].interaction == null || drugs!![0].interaction!!.isEmpty() || drugs!![0].interaction == "null") {
                        tv.text = "There are no known drug interactions and none well documented."

                    } else {
                        tv.text = drugs!![0].interaction
                    }
                    t!![10] = 1
                }

                12 -> {
                    therapeutic_view.visibility = View.GONE
                    // For example, "Pack Size : 10's\nUnit Price : 120 BDT"; missing values show
                    // as blanks because of the fallbacks set in onCreate.
                    tv.text = "Pack Size : $packsize\nUnit Price : $nprice"
                    t!![11] = 1
                }

                3 -> {
                    therapeutic_view.visibility = View.GONE
                    if (drugs!![0].renal_dose == null || drugs!![0].renal_dose!!.isEmpty() || drugs!![0].renal_dose == "null") {
                        tv.text = "No information is available from controlled clinical studies regarding the use of this drug in patients with advanced renal disease."
                    } else {
                        tv.text = drugs!![0].renal_dose
                    }
                    t!![3] = 1
                }

                2 -> {
                    therapeutic_view.visibility = View.GONE
                    if (drugs!![0].child_dose == null || drugs!![0].child_dose!!.isEmpty() || drugs!![0].child_dose == "null") {
                        tv.text = "Safety & Efficacy has not been established."
                    } else {
                        tv.text = drugs!![0].child_dose
                    }
                    t!![2] = 1
                }

                1 -> {
                    therapeutic_view.visibility = View.GONE
                    tv.text = drugs!![0].adult_dose
                    t!![1] = 1
                    t!![10] = 1
                }

                4 -> {
                    therapeutic_view.visibility = View.GONE
                    if (drugs!![0].administration == null || drugs!![0].administration!!.isEmpty() || drugs!![0].administration == "null") {
                        tv.text = "No data is available. "
                    } else {
                        tv.text = drugs!![0].administration
                    }
                    t!![4] = 1
                }

                5 -> {
                    therapeutic_view.visibility = View.GONE
                    if (drugs!![0].contra_indication == null || drugs!![0].contra_indication!!.isEmpty() || drugs!![0].contra_indication == "null") {
                        tv.text = "Hypersensitivity to any of the ingredient of this product. "
                    } else {
                        tv.text = drugs!![0].contra_indication
                    }
                    t!![5] = 1
                }

                6 -> {
                    therapeutic_view.visibility = View.GONE
                    tv.text = drugs!![0].side_effect
                    t!![6] = 1
                }

                7 -> {
                    therapeutic_view.visibility = View.GONE
                    tv.text = drugs!![0].precaution
                    t!![6] = 1
                }

                9 -> {
                    therapeutic_view.visibility = View.GONE
                    // With classes present, the icon is shown and the first entry becomes the
                    // text; without them a fixed message is shown and the icon stays hidden.
                    if (t_class.size > 0) {
                        therapeutic_view.visibility = View.VISIBLE
                        therapeutic_view.visibility = View.VISIBLE
                        tv.text = t_class[0]
                        val items = t_class[0]
                        // Splits on commas and drops trailing empty pieces, so "a,b," becomes
                        // ["a", "b"].
                        val separated = items.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        // Reads a second entry, so a non-empty t_class is expected to hold at
                        // least two strings; both split arrays go to the click listener.
                        val items2 = t_class[1]
                        val separated2 = items2.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        therapeutic_view.setOnClickListener(GenericDrugDetailsTherapeuticClickListener(this, separated, separated2))
                    } else {
                        tv.text = "No Therapeutic Class Available"

                    }
                    t!![8] = 1
                }

                8 -> {
                    therapeutic_view.visibility = View.GONE
                    // The category name and description are always shown; the note is added after
                    // a blank line only when it holds real text.
                    if (drugs!![0].pregnancy_category_note == null || drugs!![0].pregnancy_category_note!!.isEmpty() || drugs!![0].pregnancy_category_note == "null") {
                        tv.text = "Pregnancy Category - " + drugs!![0].pregnancy_name + "\n" + drugs!![0].pregnancy_description
                    } else {
                        tv.text = "Pregnancy Category - " + drugs!![0].pregnancy_name + "\n" + drugs!![0].pregnancy_description + "\n\n" + drugs!![0].pregnancy_category_note
                    }
                    t!![7] = 1
                }

                10 -> {
                    therapeutic_view.visibility = View.GONE
                    tv.text = drugs!![0].mode_of_action
                    t!![9] = 1
                }
            }
            return convertView
        }

        init {
            this.context = context
            this.lists = lists
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package it cannot find, and that is turned
     * into false.
     */
    private fun appInstalledOrNot(uri: String): Boolean {
        val pm = packageManager
        var app_installed: Boolean
        app_installed = try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
        return app_installed
    }

    /**
     * Opens DrugByGeneric for the chosen therapeutic class and forwards this screen's search
     * context extras, so the next screen gets the same keys this one received.
     */
    fun changeActivityByTherapiticClass(therapiticClassName: String, therapiticClassId: String) {
        val i = Intent(this, DrugByGeneric::class.java)
        // The class id goes under "therapitic_id" and its name under "systemic_name", replacing
        // the values this screen received for those keys.
        i.putExtra("therapitic_id", therapiticClassId)
        i.putExtra("systemic_name", therapiticClassName)
        // Tells the next screen that it was opened from generic drug details.
        i.putExtra("from_2", "g_drug_details")
        i.putExtra("searchtype", searchtype)
        i.putExtra("AdvanceSearch", advanceSearch)
        i.putExtra("BrandName", brand_name)
        i.putExtra("GenericName", generic_name)
        i.putExtra("CompanyName", companyName)
        i.putExtra("Condition", conditionName)
        i.putExtra("companyName_text", companyName_text)
        i.putExtra("selectedindex", selectedindex)
        i.putExtra("cNameKey", cNameKey)
        i.putExtra("searchKey", searchKey)

        i.putExtra("pi", pi)
        i.putExtra("company_id", company_id)
        i.putExtra("brand_id", brand_id)
        i.putExtra("generic_id", generic_id)
        i.putExtra("indication_id", indication_id)
        i.putExtra("generic_name", generic_name)
        i.putExtra("indication_name", indication_name)
        i.putExtra("systemic_id", systemic_id)
        i.putExtra("first_systemic_id", first_systemic_id)
        i.putExtra("first_systemic_name", first_systemic_name)
        i.putExtra("company_name", company_name)
        i.putExtra("brand_name", brand_name)
        i.putExtra("price", price)
        i.putExtra("strength", strength)
        i.putExtra("packsize", packsize)
        i.putExtra("form", form)
        i.putExtra("value", value)
        i.putExtra("value1", value1)
        i.putExtra("val", `val`)

        // "last" is always true here, the same as in the profile intent from showBMDCPopup.
        i.putExtra("last", true)
        startActivity(i)
    }

    /**
     * finish() after the default back handling makes sure this activity ends.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    /**
     * The toolbar up arrow closes the screen, and every other item goes to the default handler.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
            else -> return super.onOptionsItemSelected(item)
        }
        // Reached only after the home case, which returns false even though it has already
        // finished the activity.
        return false
    }
}
