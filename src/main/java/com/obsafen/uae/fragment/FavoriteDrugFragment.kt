/*
 * Shows the user's favourite medicines in one list with two tabs: tab 0 holds brand drugs and tab
 * 1 holds herbal products. onCreateView restores the last tab from PrefManager, fills the list,
 * and then reloads the list and saves the tab each time the user switches. The item-click listener
 * reads that saved tab to decide whether the clicked position indexes drugs or herbalDrug, so the
 * list behind the adapter and the saved tab must stay in step. A click builds an Intent for a
 * detail screen and, for users whose stored occupation is "Doctor", first sends analytics. The
 * rest of the class shows premium-trial dialogs and works out day gaps between dates, which are
 * stored as yyyy-MM-dd strings in PrefManager.
 */
package com.obsafen.uae.fragment

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import androidx.annotation.IdRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment

import com.obsafen.uae.DrugDetails
import com.obsafen.uae.HerbalDetails
import com.obsafen.uae.MyApplication
import com.obsafen.uae.PrefManager
import com.obsafen.uae.R
import com.obsafen.uae.adapter.BrandApater
import com.obsafen.uae.db.DataAdapter
import com.obsafen.uae.db.DatabaseAdapter
import com.obsafen.uae.db.Drugs
import com.obsafen.uae.db.HerbalValue
import com.obsafen.uae.globalsection.SendAnalytics
import com.google.android.gms.analytics.HitBuilders
import com.google.android.material.tabs.TabLayout

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

class FavoriteDrugFragment : Fragment() {
    lateinit var noFavoriteDrug: ImageView
    private var mParam1: String? = null
    private var mParam2: String? = null
    lateinit var prefManager: PrefManager
    /**
     * Copy of prefManager.fAB_TAB taken when the view is created; 0 picks the brand list and any
     * other value picks the herbal list.
     */
    internal var tab = 0
    /**
     * Shared by both tabs: it holds resolved brand favourites after setValue and raw herbal
     * favourite records after setHerbalValue. The click handler indexes it only in tab 0.
     */
    private var drugs: ArrayList<Drugs>? = null
    private var drug: ArrayList<Drugs>? = null
    private var dbAdapter: DatabaseAdapter? = null
    private var adapter: BrandApater? = null
    private var occupation: String? = null
    private var dbAdapt: DataAdapter? = null
    lateinit var dd: Dialog
    private var tvNoFavourite: TextView? = null
    private var druglist: ListView? = null
    internal var count = 0
    lateinit var premiumSuccessAlert: Dialog
    private val isBackup = true
    private var brandId: String? = null
    /**
     * Rows of the herbal adapter; in tab 1 the click handler looks up the clicked row by list
     * position here.
     */
    private var herbalDrug: ArrayList<HerbalValue>? = null
    private var herbalAdapter: CustomHerbalAdapter? = null
    internal var tvName: TextView? = null
    internal var tvCompany: TextView? = null
    internal var tvForm: TextView? = null
    internal var tvStrength: TextView? = null
    internal var ivForm: ImageView? = null
    internal var tvPrice: TextView? = null
    internal var txPreg: TextView? = null
    internal var tvGeneric: TextView? = null
    /**
     * price and packsize are written by CustomHerbalAdapter.getView for every row drawn, so they
     * hold the values of the last row rendered.
     */
    var price: String? = null
    var packsize: String? = null
    /**
     * Must be set by setTypeFace before any herbal row is drawn, because reading a lateinit
     * property before it is assigned throws.
     */
    lateinit var tp: Typeface
    lateinit var tp_light: Typeface

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // Both values come from the Bundle that newInstance builds.
            mParam1 = arguments!!.getString(ARG_PARAM1)
            mParam2 = arguments!!.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.fragment_favorite_drug, container, false)
        // Sends a screen-view hit each time the view is created, including when the fragment comes
        // back from the back stack.
        val application = activity!!.application as MyApplication
        val mTracker = application.getTracker(MyApplication.TrackerName.APP_TRACKER)!!
        mTracker.setScreenName("FavouriteScreen")
        mTracker.send(HitBuilders.AppViewBuilder().build())
        prefManager = PrefManager(context!!.applicationContext)
        // Restoring the tab means the fragment reopens on whichever tab the user last picked.
        tab = prefManager.fAB_TAB
        setTypeFace()
        // Views and database adapters must exist before setValue or setHerbalValue runs, because
        // both dereference druglist, dbAdapt and dbAdapter with !!.
        initializeView(v)
        initializeDatabase()
        // Any stored value other than 0 falls to the herbal branch; for example 1 selects
        // getTabAt(1) and loads herbal favourites.
        if (tab == 0) {
            // The tab is selected before the listener is attached, so this does not fire
            // onTabSelected; the list is filled directly on the next line.
            v.findViewById<TabLayout>(R.id.select_tab).getTabAt(0)!!.select()
            setValue()
        } else {
            v.findViewById<TabLayout>(R.id.select_tab).getTabAt(1)!!.select()
            setHerbalValue()
        }
        // On each tab change the list is reloaded from the database and the tab is saved to
        // fAB_TAB, which the click listener reads later.
        v.findViewById<TabLayout>(R.id.select_tab).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                when (tab.position) {
                    0 -> {
                        setValue()
                        prefManager.fAB_TAB = 0
                    }
                    1 -> {
                        setHerbalValue()
                        prefManager.fAB_TAB = 1
                    }
                    else -> {
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {

            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
        // The listener is attached once. It checks fAB_TAB at click time rather than capturing the
        // tab, so it follows later tab switches.
        initListListener()
        return v
    }

    /**
     * Loads herbal favourites from DataAdapter, fetches each full record from DatabaseAdapter by
     * brand_id, removes favourites whose record is gone, and shows the rest with
     * CustomHerbalAdapter.
     */
    private fun setHerbalValue() {
        if (drugs != null && drugs!!.isNotEmpty()) {
            drugs!!.clear()
            drugs!!.removeAll(drugs!!)
        }
        // A fresh list on every call keeps rows from an earlier load from piling up.
        herbalDrug = ArrayList()
        dbAdapt!!.open()
        // Only brand_id is read from these records; they stay in drugs until setValue replaces
        // them.
        drugs = dbAdapt!!.getFevHerbalDrugs()
        dbAdapt!!.close()
        for (drug in drugs!!) {
            brandId = drug.brand_id
            try {
                // Both connections are opened for each favourite and closed after its lookup and
                // any delete.
                dbAdapter!!.open()
                dbAdapt!!.open()
                val favouriteHerbalDrug = dbAdapter!!.HERBAL_DETAILS_BY_ID(brandId!!)
                try {
                    // If the lookup returns null, the !! throws and the inner catch skips that
                    // favourite without deleting it.
                    val id = favouriteHerbalDrug!!.brand_id
                    // favourites whose herbal record no longer exists are removed
                    if (id.isNullOrBlank()){
                        dbAdapt!!.DeleteFavourite(brandId!!)
                    }else{
                        herbalDrug!!.add(favouriteHerbalDrug)
                    }
                }catch (e:Exception){
                    e.printStackTrace()
                }

                dbAdapt!!.close()
                dbAdapter!!.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        try {
            // The adapter wraps herbalDrug itself, so a list position matches the index the click
            // handler uses.
            herbalAdapter = CustomHerbalAdapter(activity!!, R.layout.herbal_list, R.id.tvDrugName, herbalDrug!!)
            druglist!!.adapter = herbalAdapter
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The empty-state text and image show only when no herbal record was found.
        if (herbalDrug!!.size > 0) {
            tvNoFavourite!!.visibility = View.GONE
            noFavoriteDrug.visibility = View.GONE
        } else {
            tvNoFavourite!!.visibility = View.VISIBLE
            noFavoriteDrug.visibility = View.VISIBLE
        }
    }

    /**
     * Brand tab: dbAdapt.getFevouriteDrugs supplies the saved favourites, and
     * dbAdapter.DrugsByBrand turns them into full Drugs rows for BrandApater.
     */
    private fun setValue() {
        if (drugs != null && drugs!!.isNotEmpty()) {
            drugs!!.clear()
            drugs!!.removeAll(drugs!!)
        }

        // With no favourites saved, drugs stays as it was: null on a first load, or the list just
        // cleared above.
        if (dbAdapt!!.getFevouriteDrugs().size > 0) {
            drugs = dbAdapter!!.DrugsByBrand(dbAdapt!!.getFevouriteDrugs())
        }

        try {
            // When drugs is null the previous adapter is reattached; on a first load that is null,
            // which leaves the list without rows.
            if (drugs != null) {
                adapter = BrandApater(activity!!, drugs!!)
            }
            druglist!!.adapter = adapter
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Null and empty are both treated as having no favourites.
        if (drugs != null && drugs!!.size > 0) {
            tvNoFavourite!!.visibility = View.GONE
            noFavoriteDrug.visibility = View.GONE
        } else {
            tvNoFavourite!!.visibility = View.VISIBLE
            noFavoriteDrug.visibility = View.VISIBLE
        }
    }

    private fun initializeDatabase() {
        dbAdapt = DataAdapter(context!!)
        dbAdapter = DatabaseAdapter(context!!)
    }

    /**
     * Fast scroll shows a draggable thumb on long lists. In the click handler, position indexes
     * drugs in tab 0 and herbalDrug otherwise.
     */
    private fun initListListener() {
        druglist!!.isFastScrollEnabled = true
        druglist!!.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            Log.e("value", "pressed")
            val intents: Intent
            // The saved tab is used instead of the field tab, because only the preference is
            // updated on each switch.
            if (prefManager.fAB_TAB == 0) {
                intents = Intent()
                // Both branches mark the detail screen as opened from favourites with value
                // "r-favourite"; this branch also passes the brand fields as extras.
                intents.putExtra("value", "r-favourite")
                intents.putExtra("brand_id", drugs!![position].brand_id)
                intents.putExtra("generic_id", drugs!![position].generic_id)
                intents.putExtra("generic_name", drugs!![position].generic_name)
                intents.putExtra("brand_name", drugs!![position].brand_name)
                intents.putExtra("company_name", drugs!![position].company_name)
                intents.putExtra("packsize", drugs!![position].packsize)
                intents.putExtra("price", drugs!![position].price)
                intents.putExtra("form", drugs!![position].form)
                intents.putExtra("strength", drugs!![position].strength)
                intents.putExtra("pi", "by_favourite")
                // Mode 0 is Context.MODE_PRIVATE; the "MIMS" file provides the occupation and
                // profile fields used below.
                val sharedPreferences = context!!.getSharedPreferences("MIMS", 0)
                occupation = sharedPreferences.getString("occupation", "")
                // The match is exact and case-sensitive, so only the stored value "Doctor" sends
                // analytics; everyone else goes straight to the detail screen.
                if (occupation == "Doctor") {
                    val appVersion = "{\"analytics_version\":\"" + resources.getString(R.string.analytic_version) + "\",\"page_name\":\"Favourite Drug\"}"
                    // The generic name must not be null here. The other fields are joined with ""
                    // +, so a null becomes the text "null" inside the JSON strings.
                    val generic = drugs!![position].generic_name!!
                    val brand = "" + drugs!![position].brand_name
                    val company = "" + drugs!![position].company_name
                    val form = "" + drugs!![position].form
                    // Builds a flat JSON object by concatenation; for example, brand B, company C,
                    // form Tablet and strength 5 mg give
                    // {"brand_name":"B","company_name":"C","form":"Tablet","strength":"5 mg"}.
                    val value = "{\"brand_name\":\"$brand\",\"company_name\":\"$company\",\"form\":\"$form\",\"strength\":\"${drugs!![position].strength}\"}"
                    val user = "{\"name\":\"" + sharedPreferences.getString("name", "") +
                            "\",\"speciality\":\"" + sharedPreferences.getString("speciality", "") +
                            "\",\"occupation\":\"" + sharedPreferences.getString("occupation", "") +
                            "\",\"email\":\"" + sharedPreferences.getString("email", "") +
                            "\",\"id\":\"" + sharedPreferences.getString("userId", "") +
                            "\",\"thana\":\"" + sharedPreferences.getString("thana_name", "") +
                            "\",\"district\":\"" + sharedPreferences.getString("district_name", "") +
                            "\"}"
                    val ip = ""
                    // Passes the page JSON, generic name, drug JSON, user JSON, an empty ip and
                    // the code "FD" to SendAnalytics.
                    SendAnalytics(appVersion, generic, value, user, ip, "", "FD")
                    val application = activity!!.application as MyApplication
                    val mTracker = application.getTracker(MyApplication.TrackerName.APP_TRACKER)!!
                    // Google Analytics event with category FD and the brand name as action. The
                    // label is the quoted fields joined by commas, such as
                    // "FD","G","B","C","name",... ending with the thana name.
                    mTracker.send(HitBuilders.EventBuilder().setCategory("FD")
                            .setAction(drugs!![position].brand_name)
                            .setLabel(("\"FD\"," +
                                    "\"" + drugs!![position].generic_name +
                                    "\",\"" + drugs!![position].brand_name +
                                    "\",\"" + drugs!![position].company_name +
                                    "\",\"" + sharedPreferences.getString("name", "") +
                                    "\",\"" + sharedPreferences.getString("occupation", "") +
                                    "\",\"" + sharedPreferences.getString("speciality", "") +
                                    "\",\"" + sharedPreferences.getString("userId", "") +
                                    "\",\"" + sharedPreferences.getString("district_name", "") +
                                    "\",\"" + sharedPreferences.getString("thana_name", "") +
                                    "\""))
                            .build())
                }

                // Opens the drug detail screen, sliding in from the right.
                startActivity(intents.setClass(context!!, DrugDetails::class.java))
                activity!!.overridePendingTransition(R.anim.right_in, R.anim.right_out)

            } else {
                // The herbal branch passes only the id, the name and a root of "fav" to the detail
                // screen.
                val sharedPreferences = context!!.getSharedPreferences("MIMS", 0)
                intents = Intent()
                intents.putExtra("value", "r-favourite")
                intents.putExtra("brand_id", herbalDrug!![position].brand_id)
                intents.putExtra("brand_name", herbalDrug!![position].brandName)
                intents.putExtra("root", "fav")
                occupation = sharedPreferences.getString("occupation", "")
                if (occupation == "Doctor") {
                    val appVersion = "{\"analytics_version\":\"" + resources.getString(R.string.analytic_version) + "\",\"page_name\":\"Favourite Drug\"}"
                    val generic = herbalDrug!![position].genericName!!
                    val brand = "" + herbalDrug!![position].brandName
                    val company = "" + herbalDrug!![position].companyName
                    val form = "" + herbalDrug!![position].form
                    val value = "{\"brand_name\":\"$brand\",\"company_name\":\"$company\",\"form\":\"$form\",\"strength\":\"${herbalDrug!![position].strength}\"}"
                    val user = "{\"name\":\"" + sharedPreferences.getString("name", "") +
                            "\",\"speciality\":\"" + sharedPreferences.getString("speciality", "") +
                            "\",\"occupation\":\"" + sharedPreferences.getString("occupation", "") +
                            "\",\"email\":\"" + sharedPreferences.getString("email", "") +
                            "\",\"id\":\"" + sharedPreferences.getString("userId", "") +
                            "\",\"thana\":\"" + sharedPreferences.getString("thana_name", "") +
                            "\",\"district\":\"" + sharedPreferences.getString("district_name", "") +
                            "\"}"
                    val ip = ""
                    // Same analytics as the brand branch, but tagged "HFD" and filled from the
                    // HerbalValue fields.
                    SendAnalytics(appVersion, generic, value, user, ip, "", "HFD")
                    val application = activity!!.application as MyApplication
                    val mTracker = application.getTracker(MyApplication.TrackerName.APP_TRACKER)!!
                    mTracker.send(HitBuilders.EventBuilder().setCategory("HFD")
                            .setAction(herbalDrug!![position].brandName)
                            .setLabel(("\"HFD\"," +
                                    "\"" + herbalDrug!![position].genericName +
                                    "\",\"" + herbalDrug!![position].brandName +
                                    "\",\"" + herbalDrug!![position].companyName +
                                    "\",\"" + sharedPreferences.getString("name", "") +
                                    "\",\"" + sharedPreferences.getString("occupation", "") +
                                    "\",\"" + sharedPreferences.getString("speciality", "") +
                                    "\",\"" + sharedPreferences.getString("userId", "") +
                                    "\",\"" + sharedPreferences.getString("district_name", "") +
                                    "\",\"" + sharedPreferences.getString("thana_name", "") +
                                    "\""))
                            .build())
                }

                // Opens the herbal detail screen with the same slide animation.
                startActivity(intents.setClass(context!!, HerbalDetails::class.java))
                activity!!.overridePendingTransition(R.anim.right_in, R.anim.right_out)
            }
        }


    }


    /**
     * Both fonts are loaded from app assets on each view creation and used by CustomHerbalAdapter
     * for every row.
     */
    private fun setTypeFace() {
        tp = Typeface.createFromAsset(activity!!.assets, "fonts/Roboto-Regular.ttf")
        tp_light = Typeface.createFromAsset(activity!!.assets, "fonts/Roboto-Light.ttf")
    }

    /**
     * These three views are required; setValue and setHerbalValue reach them with !! or through
     * lateinit.
     */
    private fun initializeView(v: View) {
        druglist = v.findViewById(R.id.drug_list)
        tvNoFavourite = v.findViewById(R.id.tvNoFavourite)
        noFavoriteDrug = v.findViewById(R.id.no_f_image)
    }

    /**
     * An inner class, so each row reads the fragment's fonts and writes its price and packsize
     * fields.
     */
    inner class CustomHerbalAdapter(context: Context, resource: Int, @param:IdRes textViewResourceId: Int, var lists: ArrayList<HerbalValue>) : ArrayAdapter<HerbalValue>(context, resource, textViewResourceId, lists) {

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val row: View
            val inflater = context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // Recycled row views are reused when the ListView passes one in, so only new rows are
            // inflated.
            row = if (convertView == null) {
                inflater.inflate(R.layout.herbal_list, parent, false)
            } else {
                convertView
            }

            val tvHerbal = row.findViewById<LinearLayout>(R.id.ln_herbal)
            val tvDrugName = row.findViewById<TextView>(R.id.tvDrugName)
            val tvStrength = row.findViewById<TextView>(R.id.tvStrength)
            val tvForm = row.findViewById<TextView>(R.id.tvForm)
            val ivForm = row.findViewById<ImageView>(R.id.ivForm)
            val tvGeneric = row.findViewById<TextView>(R.id.tvGeneric)
            val tvCompany = row.findViewById<TextView>(R.id.tvCompany)
            val tvPrice = row.findViewById<TextView>(R.id.tvPrice)
            val txPreg = row.findViewById<TextView>(R.id.txPreg)

            val drug = lists[position]

            // Clears the icon first, because a recycled row would otherwise keep the previous
            // row's image; if form is null, the !! below throws, the catch logs it, and the icon
            // stays clear.
            ivForm.setImageResource(android.R.color.transparent)
            try {
                // Case-insensitive match, so "TABLET" also gets herbal_tablet. Capsule, Soft
                // gelatin Capsule and Licap share one icon, Gel reuses the ointment icon, and any
                // unlisted form gets herbal_defaults.
                if (drug.form!!.equals("Tablet", ignoreCase = true)) {
                    ivForm.setImageResource(R.drawable.herbal_tablet)
                } else if (drug.form!!.equals("Capsule", ignoreCase = true) || drug.form!!.equals("Soft gelatin Capsule", ignoreCase = true) || drug.form!!.equals("Licap", ignoreCase = true)) {
                    ivForm.setImageResource(R.drawable.herbal_capsul)
                } else if (drug.form!!.equals("Ointment", ignoreCase = true)) {
                    ivForm.setImageResource(R.drawable.ointment)
                } else if (drug.form!!.equals("Injection", ignoreCase = true)) {
                    ivForm.setImageResource(R.drawable.injection)
                } else if (drug.form!!.equals("Powder For Suspension", ignoreCase = true)) {
                    ivForm.setImageResource(R.drawable.powder)
                } else if (drug.form!!.equals("Syrup", ignoreCase = true)) {
                    ivForm.setImageResource(R.drawable.herbal_syrup)
                } else if (drug.form!!.equals("Suspension", ignoreCase = true)) {
                    ivForm.setImageResource(R.drawable.syrap)
                } else if (drug.form!!.equals("Gel", ignoreCase = true)) {
                    ivForm.setImageResource(R.drawable.ointment)
                } else if (drug.form!!.equals("Paediatric Drop", ignoreCase = true)) {
                    ivForm.setImageResource(R.drawable.drop)
                } else if (drug.form!!.equals("Cream", ignoreCase = true)) {
                    ivForm.setImageResource(R.drawable.herbal_cream)
                } else if (drug.form!!.equals("Inhaler", ignoreCase = true)) {
                    ivForm.setImageResource(R.drawable.inhaler)
                } else if (drug.form!!.equals("Powder", ignoreCase = true)) {
                    ivForm.setImageResource(R.drawable.herbal_powder)
                } else if (drug.form!!.equals("Sachet", ignoreCase = true)) {
                    ivForm.setImageResource(R.drawable.herbal_sachet)
                } else {
                    ivForm.setImageResource(R.drawable.herbal_defaults)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }


            tvDrugName.text = drug.brandName
            tvStrength.text = drug.strength
            tvForm.text = drug.form
            tvGeneric.text = drug.genericName
            tvCompany.text = drug.companyName

            // A single space marks a missing value, and the check below tests for it.
            if (drug.packSize != null) {
                packsize = drug.packSize
            } else {
                packsize = " "
            }

            if (drug.price != null) {
                price = " " + drug.price + " BDT"
            } else {
                price = " "
            }

            // If either value is missing, the price line is hidden. Otherwise the text joins them;
            // for example, pack size 10's with price 50 gives "10's 50 BDT".
            if (packsize.equals(" ", ignoreCase = true) || price.equals(" ", ignoreCase = true)) {
                tvPrice.visibility = View.GONE
            } else {
                tvPrice.text = packsize!! + price!!
                tvPrice.visibility = View.GONE
            }

            // txPreg shows the form text as well.
            txPreg.text = drug.form

            tvDrugName.typeface = tp
            tvStrength.typeface = tp_light
            tvGeneric.typeface = tp_light
            tvCompany.typeface = tp_light
            tvPrice.typeface = tp_light
            txPreg.typeface = tp_light
            return row
        }
    }


    /**
     * Seeds FAVORITE_PREMIUM_SHOW with the trial start date when it is empty. When more than 15
     * whole days have passed since that date, it resets the date to today and shows the reminder.
     * A 16-day gap shows it and a 15-day gap does not; an unparseable stored date is caught and
     * nothing is shown.
     */
    fun checkDifference() {
        if (prefManager.getFAVORITE_PREMIUM_SHOW() == "") {
            prefManager.setFAVORITE_PREMIUM_SHOW(prefManager.getPREMIUM_TRIAL())
        }
        try {
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
            val dateTime = simpleDateFormat.format(Date())
            val d1 = simpleDateFormat.parse(getCurrentTime())
            val d2 = simpleDateFormat.parse(prefManager.getFAVORITE_PREMIUM_SHOW())
            // The gap runs from the stored date (d2) to today (d1), so a stored date in the future
            // gives a negative gap and no reminder.
            val diff = getDaysDifference(d2, d1)
            if (diff > 15) {
                prefManager.setFAVORITE_PREMIUM_SHOW(getCurrentTime())
                alertReminder()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * The dialog goes into dd so the button's listener can dismiss it; the try-now action is
     * hidden, and upgrade only closes the dialog.
     */
    fun alertReminder() {
        val view = layoutInflater.inflate(R.layout.premium_layout_view, null, false)
        val builder = AlertDialog.Builder(activity!!)
        builder.setView(view)
        val upgrade = view.findViewById<Button>(R.id.upgrade_to_premium)
        upgrade.setOnClickListener { dd.dismiss() }
        val txt = view.findViewById<TextView>(R.id.premium_text)
        txt.text = "Your premium trial will be expired after 15 days. Please upgrade to Medivo Pro for using premium feature"
        val try_now = view.findViewById<TextView>(R.id.try_now)
        try_now.visibility = View.GONE

        // The click listener reads dd when clicked, not when created, so assigning dd after
        // setting the listener still dismisses this dialog.
        dd = builder.create()
        if (dd.window != null) {
            // Makes the window background transparent, so only the inflated layout is drawn.
            dd.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        dd.show()

    }


    /**
     * Offers the premium trial. Try now saves today as the trial start, marks the trial active,
     * closes this dialog and opens the activation message with value 1.
     */
    fun showPremiumAlert() {
        val view = layoutInflater.inflate(R.layout.premium_layout_view, null, false)
        val builder = AlertDialog.Builder(activity!!)
        builder.setView(view)
        Log.e("Here", "i am in alert")
        val upgrade = view.findViewById<Button>(R.id.upgrade_to_premium)
        upgrade.setOnClickListener { dd.dismiss() }
        val try_now = view.findViewById<TextView>(R.id.try_now)
        try_now.setOnClickListener {
            prefManager.setPREMIUM_TRIAL(getCurrentTime())
            prefManager.setIS_PREMIUM_TRIAL_ACTIVE(true)
            dd.dismiss()
            premiumActivateAlertView(1)
        }
        // Once the trial is over, the try-now action is hidden and the text changes, leaving
        // upgrade as the only button, which just closes the dialog.
        if (prefManager.iS_PREMIUM_TRIAL_OVER) {
            val try_now1 = view.findViewById<TextView>(R.id.try_now)
            try_now1.visibility = View.GONE
            val txt = view.findViewById<TextView>(R.id.premium_text)
            txt.text = "Your premium trial has been over. Please upgrade to premium"
        }
        dd = builder.create()
        if (dd.window != null) {
            dd.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        dd.show()

    }

    /**
     * Value 1 shows the premium_30 string and 2 shows the premium string; any other value keeps
     * the layout's default text.
     */
    fun premiumActivateAlertView(value: Int) {
        val view = layoutInflater.inflate(R.layout.premium_active_alert, null, false)
        val builder = AlertDialog.Builder(activity!!)
        builder.setView(view)

        when (value) {
            1 -> {
                val message = view.findViewById<TextView>(R.id.premium_message)
                message.text = resources.getString(R.string.premium_30)
            }
            2 -> {
                val message = view.findViewById<TextView>(R.id.premium_message)
                message.text = resources.getString(R.string.premium)
            }
        }

        val ok_button = view.findViewById<Button>(R.id.ok_button)
        ok_button.setOnClickListener {
            // Errors from dismiss are caught and logged rather than thrown back through the click.
            try {
                premiumSuccessAlert.dismiss()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Assigned before show, so the lateinit field is set by the time the OK button can be
        // pressed.
        premiumSuccessAlert = builder.create()
        if (premiumSuccessAlert.window != null) {
            premiumSuccessAlert.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        premiumSuccessAlert.show()
    }

    /**
     * Returns whole days between the two dates, with division by 86,400,000 ms cutting off any
     * fraction toward zero; for example, 36 hours gives 1 and 47 hours gives 1. A null argument
     * gives 0.
     */
    fun getDaysDifference(fromDate: Date?, toDate: Date?): Int {
        return if (fromDate == null || toDate == null)
            0
        else
            ((toDate.time - fromDate.time) / (1000 * 60 * 60 * 24)).toInt()
    }

    /**
     * Today's date in the device's time zone as yyyy-MM-dd, the same pattern checkDifference
     * parses and the trial dates are stored in.
     */
    fun getCurrentTime(): String {
        val cal = Calendar.getInstance()
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
        val current_time = simpleDateFormat.format(cal.time)
        Log.e("current_time", current_time)
        return current_time
    }

    /**
     * Only ARG_PARAM1 and ARG_PARAM2 are used by the code shown; they are the Bundle keys shared
     * by newInstance and onCreate.
     */
    companion object {
        val REQUEST_CODE_SIGN_IN = 0
        val REQUEST_CODE_OPENING = 1
        val REQUEST_CODE_CREATION = 2
        val REQUEST_CODE_PERMISSIONS = 2
        private val REQUEST_CODE_OPEN_DOCUMENT = 2
        private val ARG_PARAM1 = "param1"
        private val ARG_PARAM2 = "param2"

        /**
         * Puts both strings in the arguments Bundle, which Android keeps when it recreates the
         * fragment, and onCreate reads them back.
         */
        fun newInstance(param1: String, param2: String): FavoriteDrugFragment {
            val fragment = FavoriteDrugFragment()
            val args = Bundle()
            args.putString(ARG_PARAM1, param1)
            args.putString(ARG_PARAM2, param2)
            fragment.arguments = args
            return fragment
        }
    }
}
