/*
 * Builds a prescription for one patient and saves it to the local database. onCreate fills the
 * patient fields from intent extras, loads any drugs already attached to the prescription (by its
 * id, or by the next patient id kept in shared preferences) and lists them. The save button then
 * updates or inserts the prescription row and opens the details screen. Before that, the stored
 * occupation decides whether the screen may be used at all: doctors with no saved qualification
 * must fill a profile dialog, and other users get a blocking warning. The "patient_id" preference
 * works as a counter: it is read at start, used as the id of a new prescription and increased
 * after each save.
 */
package com.obsafen.uae

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.obsafen.common.SendScreenEvent
import com.obsafen.common.formatedDate
import com.obsafen.plus.utils.getCurrentTime
import com.obsafen.uae.adapter.DrugAdapter
import com.obsafen.uae.db.DataAdapter
import com.obsafen.uae.db.DatabaseAdapter
import com.obsafen.uae.db.Drugs
import com.obsafen.uae.db.Prescription
import com.obsafen.uae.globalsection.SendAnalytics
import com.obsafen.uae.moveableactionbutton.MovableFloatingActionButton
import com.google.android.gms.analytics.HitBuilders
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

import java.util.Calendar

/**
 * Almost every view and list field is nullable or lateinit and is first assigned in onCreate after
 * setContentView, so none of them may be read before that point. Profile values that must survive
 * across instances of this screen live in the companion object instead.
 */
class DrugByPrescription : AppCompatActivity() {
    internal var dbAdapter: DatabaseAdapter? = null
    internal var adapter: DataAdapter? = null
    internal var drugAdapter: DrugAdapter? = null
    internal var prescriptionAdapter: CustomBrandAdapter? = null
    internal var cc: EditText? = null
    lateinit var dialog: AlertDialog
    lateinit var dialog1: AlertDialog
    /**
     * Drugs currently shown in the list. They are loaded from the database either by the
     * prescription id being edited or by the patient_id counter for a new prescription.
     */
    internal var pre_drug: ArrayList<Prescription>? = null
    /**
     * Prescription id from the intent. A non-empty value means an existing prescription is being
     * edited and saved with an update; null or empty means a new one is inserted under patient_id.
     */
    internal var id: String? = null
    lateinit var tvName: TextView
    lateinit var tvStrength: TextView
    lateinit var tvForm: TextView
    lateinit var tvGeneric: TextView
    lateinit var tvCompany: TextView
    lateinit var ivForm: ImageView
    lateinit var tvPrice: TextView
    private var txPrescription: TextView? = null
    internal var drug_duration: String? = null
    lateinit var tp: Typeface
    lateinit var tp_light: Typeface
    lateinit var tp_fa: Typeface
    private var patient_name: String? = null
    private var patient_age: String? = null
    private var patient_drug: ArrayList<Drugs>? = null
    private var settings: ImageView? = null
    private var listView: ListView? = null
    private var adddrud: MovableFloatingActionButton? = null
    private var drug: ArrayList<Drugs>? = null
    internal var druglit: ArrayList<Drugs>? = null
    /**
     * Reloaded from the database when saving; the brand_id of each entry becomes part of the
     * analytics payload sent for doctors.
     */
    lateinit var pres: ArrayList<Prescription>
    lateinit var settingsDialog : Dialog
    private var packsize: String? = null
    private var price: String? = null
    internal var investigation: EditText? = null
    internal var etAge: EditText? = null
    internal var etPatient: EditText? = null
    lateinit var male: ImageView
    lateinit var female: ImageView
    lateinit var txPreg: TextView
    lateinit var prefManager: PrefManager

    internal var chamber_name: String? = null
    internal var address: String? = null
    internal var serial_phone: String? = null
    internal var time: String? = null
    /**
     * Counter read from shared preferences, defaulting to 1 when the key is absent. It names a new
     * prescription in the database and is written back one higher after every save.
     */
    internal var patient_id: Int = 0
    private var string_investigation: String? = null
    private var string_cc: String? = null
    internal var patient_sex: String? = null
    internal var patient_date: String? = null
    internal var patient_instruction: String? = null
    private var txSave: ImageView? = null
    /**
     * Date string stored with the prescription: the date passed in the intent when there is one,
     * otherwise the current time at screen start.
     */
    internal var mDate: String? = null
    private var txPrescription1: ImageView? = null
    internal var TAG="DBP"
    /**
     * Computes the screen diagonal in inches from the pixel size and dpi on each axis. For
     * 1080x1920 px at 420 dpi: 2.571² + 4.571² ≈ 6.61 + 20.90 = 27.51, √27.51 ≈ 5.25, so the
     * result is true; only diagonals of 6.0 inches or less count.
     */
    val deviceType: Boolean get() {
        val dm = resources.displayMetrics;
        val x = Math.pow((dm.widthPixels / dm.xdpi).toDouble(), 2.0);
        val y = Math.pow((dm.heightPixels / dm.ydpi).toDouble(), 2.0);
        val screenInches = Math.sqrt(x + y)
        return screenInches <= 6.0
    }
    private var calendar: Calendar? = null
    private var day: Int = 0
    private var month: Int = 0
    private var year: Int = 0
    private var txDate: TextView? = null
    /**
     * Drug summary for a new prescription, one entry per drug as
     * form:brand:strength:dose:duration:notes followed by a semicolon, for example "Tablet:X:500
     * mg:1+0+1:7 days:after meal;". It stays empty on the edit path and is only used in the
     * tracker event label.
     */
    internal var dd1 = ""
    private var g_list: ArrayList<Drugs>? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_drug_by_prescription)
        SendScreenEvent(Firebase.analytics,"Prescription Create Screen")
        val dm = DisplayMetrics();
        windowManager.defaultDisplay.getMetrics(dm);

        // Same diagonal formula as deviceType but checked against 6.5 inches. A 6.2-inch phone is
        // therefore locked here even though deviceType reports it as larger than 6.0.
        val x = Math.pow((dm.widthPixels / dm.xdpi).toDouble(), 2.0);
        val y = Math.pow((dm.heightPixels / dm.ydpi).toDouble(), 2.0);
        // Screens under 6.5 inches are locked to portrait
        if (!(Math.sqrt(x + y) >= 6.5)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        prefManager=PrefManager(this)
        val toolbar: Toolbar = findViewById(R.id.tb) as Toolbar
        setSupportActionBar(toolbar)
        // The up arrow enabled here is handled in onOptionsItemSelected, which closes the screen
        // without saving.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true);
        supportActionBar!!.setDisplayShowHomeEnabled(true);
        supportActionBar!!.title = "Create Prescription"

        //GA
        if (prefManager.isAnalyticOn) {
            // The tracker lookup and send are wrapped in try, so any failure there is only printed
            // and does not stop the screen from opening.
            try {
                val t = (application as MyApplication).getTracker(
                        MyApplication.TrackerName.APP_TRACKER)
                t!!.setScreenName("Create Prescription")
                t.send(HitBuilders.AppViewBuilder().build())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        tp = Typeface.createFromAsset(assets, "fonts/Roboto-Regular.ttf")
        tp_light = Typeface.createFromAsset(assets, "fonts/Roboto-Light.ttf")
        tp_fa = Typeface.createFromAsset(assets, "fonts/fontawesome-webfont.ttf")
        // Any of these extras may be absent and come back null. Only non-empty values are copied
        // into the text fields below, so empty extras leave the fields blank.
        val varBundle = intent
        id = varBundle.getStringExtra("id")
        patient_name = varBundle.getStringExtra("patient_name")
        patient_age = varBundle.getStringExtra("patient_age")
        patient_sex = varBundle.getStringExtra("patient_sex")
        patient_date = varBundle.getStringExtra("patient_date")
        string_cc = varBundle.getStringExtra("cc")
        string_investigation = varBundle.getStringExtra("investigation")

        txPrescription1 = findViewById(R.id.txPrescription1)
        txDate = findViewById<TextView>(R.id.txDate)
        txSave = findViewById(R.id.txSave)
        male = findViewById(R.id.male)
        female = findViewById(R.id.female)
        investigation = findViewById(R.id.investigation)

        cc = findViewById(R.id.cc)
        etPatient = findViewById<EditText>(R.id.etPatient)
        etAge = findViewById<EditText>(R.id.etAge)
        settings = findViewById(R.id.settings)
        adddrud = findViewById<MovableFloatingActionButton>(R.id.btn_add)
        listView = findViewById<ListView>(R.id.listview)
        dbAdapter = DatabaseAdapter(this)
        adapter = DataAdapter(this)
        // The lists start empty so that the !! accesses further down never meet null before the
        // database has been read.
        druglit = ArrayList()
        pres = ArrayList()
        pre_drug = ArrayList()
        patient_drug = ArrayList()
        calendar = Calendar.getInstance()
        year = calendar!!.get(Calendar.YEAR)

        if (patient_name != null) {
            if (patient_name!!.isNotEmpty()) {
                etPatient!!.setText(patient_name)
            }
        }
        if (patient_age != null)  {
            if (patient_age!!.isNotEmpty()) {
                etAge!!.setText(patient_age)
            }
        }
        if (string_cc != null)  {
            if (string_cc!!.isNotEmpty()) {
                cc!!.setText(string_cc)
            }
        }
        if (string_investigation != null)  {
            if (string_investigation!!.isNotEmpty()) {
                investigation!!.setText(string_investigation)
            }
        }

        // Each tap stores the chosen sex as "Male" or "Female" and swaps both icons, so exactly
        // one of the two looks selected.
        male.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                patient_sex = "Male"
                male.setImageResource(R.drawable.male_selected)
                female.setImageResource(R.drawable.female_unselect)
            }
        })

        female.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                patient_sex = "Female"
                male.setImageResource(R.drawable.male_deselcted)
                female.setImageResource(R.drawable.female_selected)
            }
        })
        // Sex from the intent: "male" in any letter case selects Male, and any other non-empty
        // value, such as "Other", selects Female. Null or empty falls back to "Male", so
        // patient_sex is never null after this block.
        if (patient_sex != null) {
            if (patient_sex!!.isNotEmpty()) {
                if (patient_sex!!.equals("Male", ignoreCase = true)) {
                    male.setImageResource(R.drawable.male_selected)
                    female.setImageResource(R.drawable.female_unselect)
                } else {
                    male.setImageResource(R.drawable.male_deselcted)
                    female.setImageResource(R.drawable.female_selected)
                }
            } else {
                patient_sex = "Male"
                male.setImageResource(R.drawable.male_selected)
                female.setImageResource(R.drawable.female_unselect)
            }
        } else {
            patient_sex = "Male"
            male.setImageResource(R.drawable.male_selected)
            female.setImageResource(R.drawable.female_unselect)
        }

        // Profile values go into companion fields and chamber data into instance fields. Missing
        // strings become empty, and a missing patient_id becomes 1.
        val sp = getSharedPreferences("MIMS", MODE_PRIVATE)
        patient_id = sp.getInt("patient_id", 1)
        occupation = sp.getString("occupation", "")
        speciality =  sp.getString("speciality", "")

        qualification = sp.getString("qualification", "")
        designation = sp.getString("designation", "")
        bmdc = sp.getString("bmdc", "")

        chamber_name = sp.getString("chamber_name", "")
        address = sp.getString("address", "")

        serial_phone = sp.getString("serial_phone", "")
        time = sp.getString("time", "")


        // The comparison is exact and case-sensitive. A null occupation compares false and leads
        // to the blocking warning. Doctors whose qualification is null or empty get the profile
        // dialog. Either dialog is only shown, and the rest of onCreate still runs behind it.
        if (occupation.equals("Doctor") || occupation.equals("Diploma Doctor")) {
            if (qualification != null) {
                if (qualification!!.isEmpty()) {
                    qualificationDialog()
                }
            } else {
                qualificationDialog()
            }
        } else {
            showLocationDialog()
        }



        // On the edit path drugs are loaded by the prescription id. On the new path they are
        // loaded by the counter value as a string, for example "7", and also flattened into dd1.
        // Each database call is wrapped in open and close.
        if (id != null && id!!.isNotEmpty()) {
            adapter!!.open()
            pre_drug = adapter!!.getPrescriptionDrug(id!!)
            adapter!!.close()
        } else {
            adapter!!.open()
            pre_drug = adapter!!.getPrescriptionDrug(patient_id.toString())
            adapter!!.close()

            for (prescription in pre_drug!!) {
                dd1 += prescription.form + ":" + prescription.brand_name + ":" + prescription.strength + ":" + prescription.dose + ":" + prescription.duration + ":" + prescription.notes + ";"
            }
        }
        // With drugs present, the "add drug" hint is hidden and the list is bound. With none, the
        // list and the save button are hidden, so saving can only be reached once at least one
        // drug exists.
        if (pre_drug!!.size > 0) {
            val label = findViewById<TextView>(R.id.add_drug_label)
            label.visibility = View.GONE

            drugAdapter = DrugAdapter(applicationContext, pre_drug!!)
            listView!!.adapter = drugAdapter
            drugAdapter!!.notifyDataSetChanged()

        } else {
            (listView!!).visibility = View.GONE
            txSave!!.visibility = View.GONE
        }
        // Either branch sets mDate, which is why the save path can use patient_date!! safely. The
        // shown text is always the formatted form of that same value.
        if (patient_date != null && patient_date!!.isNotEmpty()) {
            mDate = patient_date
            txDate!!.text = formatedDate(patient_date!!)
            txDate!!.typeface = tp
        } else {
            mDate = getCurrentTime()
            txDate!!.text = formatedDate(getCurrentTime())
            txDate!!.typeface = tp
        }

        // Opens the prescription list on top of this screen without closing it.
        txPrescription1!!.setOnClickListener {
            val intent1 = Intent(this@DrugByPrescription, PrescriptionList::class.java)
            startActivity(intent1)
            overridePendingTransition(R.anim.slide_in, R.anim.no_change)

        }

        //init the prescription button : OnClick Listener
        txSave!!.setOnClickListener {
            // Saving needs at least one drug and a non-empty patient name. Age, complaints and
            // investigation may be empty strings.
            if (pre_drug!!.size > 0 && etPatient!!.text.toString().length > 0) {
                val intent = Intent(this@DrugByPrescription, PrescriptionDetails::class.java)
                val sp = getSharedPreferences("MIMS", MODE_PRIVATE)
                // Re-reads the counter at save time, keeping the value from onCreate as the
                // default if the key is missing.
                patient_id = sp.getInt("patient_id", patient_id)
                patient_name = this@DrugByPrescription.etPatient!!.text.toString()
                patient_age = etAge!!.text.toString()
                patient_date = mDate
                string_cc = cc!!.text.toString()
                string_investigation = investigation!!.text.toString()
                // The edit path updates the existing row under id and forwards the same id to the
                // details screen.
                if (id != null && id!!.isNotEmpty()) {
                    adapter!!.open()
                    pres = adapter!!.getPrescriptionDrug(id!!)
                    // patient_sex and patient_date cannot be null here: onCreate always assigns a
                    // sex, and mDate is always set. The text fields always give non-null strings.
                    adapter!!.Update_Prescription(id!!, patient_name!!, patient_age!!, patient_sex!!, patient_date!!, string_investigation!!, string_cc!!)
                    adapter!!.close()

                    intent.putExtra("id", id)
                    intent.putExtra("patient_name", patient_name)
                    intent.putExtra("patient_age", patient_age)
                    intent.putExtra("patient_sex", patient_sex)
                    intent.putExtra("patient_date", patient_date)
                    intent.putExtra("cc", string_cc)
                    intent.putExtra("investigation", string_investigation)

                    // Only the exact occupation "Doctor" sends analytics; "Diploma Doctor" users
                    // save without it.
                    if (occupation == "Doctor") {
                        var key_time: String
                        var value: String
                        var advertise: String
                        var user: String
                        var patient_info_data = ""
                        // Each brand_id is quoted and followed by a comma, then the final comma is
                        // cut and braces are added. Ids 12 and 40 give "12","40", then "12","40"
                        // and finally {"12","40"}.
                        for (pres in pres) {
                            key_time = "\"" + pres.brand_id + "\","
                            patient_info_data = patient_info_data + key_time
                        }
                        // Four strings shaped like JSON objects are built by plain concatenation:
                        // page info, patient info, user profile read from preferences, and the
                        // brand id list.
                        advertise = "{\"analytics_version\":\"" + resources.getString(R.string.analytic_version) + "\",\"page_name\":\"Drug by prescription\"}"
                        value = "{\"patient_name\":\"" + patient_name + "\",\"patient_age\":\"" + patient_age + "\",\"prescription_date\":\"" + patient_date + "\",\"chamber_name\":\"" + chamber_name + "\"}"
                        user = "{\"name\":\"" + sp.getString("name", "") + "\",\"speciality\":\"" + sp.getString("speciality", "") + "\",\"occupation\":\"" + sp.getString("occupation", "") + "\",\"email\":\"" + sp.getString("email", "") + "\",\"id\":\"" + sp.getString("userId", "") + "\",\"thana\":\"" + sp.getString("thana_name", "") + "\",\"district\":\"" + sp.getString("district_name", "") + "\",\"bmdc\":\"" + bmdc + "\"}"
                        patient_info_data = patient_info_data.substring(0, patient_info_data.length - 1)

                        patient_info_data = "{" + patient_info_data + "}"

                        // The payload goes out under the category "MiniPrescription". When the
                        // tracker setting is on, a tracker event carrying the same patient data
                        // and the dd1 summary follows.
                        SendAnalytics(advertise, value, user, patient_info_data, "MiniPrescription")

                        if (prefManager.isAnalyticOn) {
                            try {
                                val t = (application as MyApplication).getTracker(
                                        MyApplication.TrackerName.APP_TRACKER)
                                t!!.send(HitBuilders.EventBuilder()
                                        .setCategory("MiniPrescription")
                                        .setAction(name)
                                        .setLabel("\"MiniPrescription\",\"" + patient_date + ","
                                                + userid + "," + qualification
                                                + "," + bmdc + "," + chamber_name
                                                + "," + address + "," + serial_phone
                                                + "," + time + "," + patient_name
                                                + "," + patient_age + "\",\""
                                                + dd1 + "\",\"" + sp.getString("name", "")
                                                + "\",\"" + sp.getString("occupation", "")
                                                + "\",\"" + sp.getString("speciality", "")
                                                + "\",\"" + sp.getString("userId", "")
                                                + "\",\"" + sp.getString("district_name", "")
                                                + "\",\"" + sp.getString("thana_name", "") + "\"").build())
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                        }
                    }

                } else {
                    // The new path first reads the drugs stored under the counter value, then
                    // inserts the prescription row under that same value.
                    adapter!!.open()
                    pres = adapter!!.getPrescriptionDrug(patient_id.toString())
                    adapter!!.Insert_Prescription(
                            patient_id.toString(),
                            patient_name!!,
                            patient_age!!,
                            patient_sex!!,
                            patient_date!!,
                            string_investigation!!,
                            string_cc!!
                    )
                    adapter!!.close()

                    // The details screen receives the counter value as the prescription id,
                    // matching the key used for the insert above.
                    intent.putExtra("id", patient_id.toString())
                    intent.putExtra("patient_name", patient_name)
                    intent.putExtra("patient_age", patient_age)
                    intent.putExtra("patient_sex", patient_sex)
                    intent.putExtra("patient_date", patient_date)
                    intent.putExtra("cc", string_cc)
                    intent.putExtra("investigation", string_investigation)

                    if (occupation == "Doctor") {
                        var key_time: String
                        var value: String
                        var advertise: String
                        var user: String
                        var patient_info_data = ""
                        for (pres in pres) {
                            key_time = "\"" + pres.brand_id + "\","
                            patient_info_data = patient_info_data + key_time
                        }
                        advertise = "{\"analytics_version\":\"" + resources.getString(R.string.analytic_version) + "\",\"page_name\":\"Drug by prescription\"}"
                        value = "{\"patient_name\":\"" + patient_name + "\",\"patient_age\":\"" + patient_age + "\",\"prescription_date\":\"" + patient_date + "\",\"chamber_name\":\"" + chamber_name + "\"}"
                        user = "{\"name\":\"" + sp.getString("name", "") + "\",\"speciality\":\"" + sp.getString("speciality", "") + "\",\"occupation\":\"" + sp.getString("occupation", "") + "\",\"email\":\"" + sp.getString("email", "") + "\",\"id\":\"" + sp.getString("userId", "") + "\",\"thana\":\"" + sp.getString("thana_name", "") + "\",\"district\":\"" + sp.getString("district_name", "") + "\",\"bmdc\":\"" + bmdc + "\"}"
                        patient_info_data = patient_info_data.substring(0, patient_info_data.length - 1)

                        patient_info_data = "{" + patient_info_data + "}"

                        SendAnalytics(advertise, value, user, patient_info_data, "MiniPrescription")

                        if (prefManager.isAnalyticOn) {
                            try {
                                val t = (application as MyApplication).getTracker(
                                        MyApplication.TrackerName.APP_TRACKER)
                                t!!.send(HitBuilders.EventBuilder()
                                        .setCategory("MiniPrescription")
                                        .setAction(name)
                                        .setLabel("\"MiniPrescription\",\"" + patient_date + ","
                                                + userid + "," + qualification
                                                + "," + bmdc + "," + chamber_name
                                                + "," + address + "," + serial_phone
                                                + "," + time + "," + patient_name
                                                + "," + patient_age + "\",\""
                                                + dd1 + "\",\"" + sp.getString("name", "")
                                                + "\",\"" + sp.getString("occupation", "")
                                                + "\",\"" + sp.getString("speciality", "")
                                                + "\",\"" + sp.getString("userId", "")
                                                + "\",\"" + sp.getString("district_name", "")
                                                + "\",\"" + sp.getString("thana_name", "") + "\"").build())
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                        }


                    }

                }
                // Opens the details screen and closes this one before the counter is raised. Both
                // paths increase it, so a save under 7 leaves 8 for the next prescription.
                startActivity(intent)
                overridePendingTransition(R.anim.right_in, R.anim.right_out)
                finish()
                val editor = sp.edit()
                editor.putInt("patient_id", patient_id + 1)
                // commit writes synchronously, so the new counter is stored before this handler
                // returns.
                editor.commit()
            } else {
                Toast.makeText(applicationContext, "Please Add Drugs and Patient name", Toast.LENGTH_LONG).show()
            }
        }


        // Both the hint label and the floating button get listener objects built with this
        // activity, which gives them access to its fields.
        val txLabel = findViewById<TextView>(R.id.add_drug_label)
        txLabel.setOnClickListener(DrugByPrescriptionAddLabelClickListener(this))


        adddrud!!.setOnClickListener(DrugByPrescriptionAddButtonClickListener(this))


        // Opens the popup that turns the investigation and complaint settings on or off.
        settings!!.setOnClickListener {
            showPrescriptionPopUp()
        }

        //init the listview : ItemcClick Listener
        listView!!.onItemClickListener = DrugByPrescriptionEditDrugItemListener(this)

    }


    /**
     * Pads values up to 9 with a leading zero: 5 gives "05" and 12 gives "12". Negative numbers
     * also pass the check, so -3 gives "0-3".
     */
    fun checkDigit(number: Int): String {
        return if (number <= 9) "0$number" else number.toString()
    }


    /**
     * The warning dialog cannot be cancelled. Its only button opens MainActivity and finishes this
     * screen, so users without access cannot stay here.
     */
    private fun showLocationDialog() {
        val alertDialog = androidx.appcompat.app.AlertDialog.Builder(this@DrugByPrescription, R.style.AppTheme_Dark_Dialog)
        alertDialog.setTitle("Warning")
        alertDialog.setMessage("Yor are not authorise to access this feature.\n\nFor any complain please contact help@mail.example")
        alertDialog.setPositiveButton(android.R.string.ok) { dialog, id ->
            val i = Intent(this@DrugByPrescription, MainActivity::class.java)
            startActivity(i)
            overridePendingTransition(R.anim.left_in, R.anim.left_out)
            finish()
            dialog.dismiss()
        }
        val ad = alertDialog.create()
        ad.setCancelable(false)
        ad.show()

    }

    /**
     * Shows a profile dialog that cannot be cancelled. Saving checks the bmdc field first and then
     * the qualification; designation may be left empty. Only when both checks pass are the three
     * values written to preferences and the dialog closed. If both fields are empty, the bmdc
     * toast appears.
     */
    @SuppressLint("WrongViewCast")
    private fun qualificationDialog() {
        val view = layoutInflater.inflate(R.layout.update_profile_list, null)
        val et_Qualification = view.findViewById<EditText>(R.id.et_Qualification)
        val et_Designation = view.findViewById<EditText>(R.id.et_Designation)
        val et_Bmdc = view.findViewById<EditText>(R.id.et_Bmdc)
        val bt_update = view.findViewById<Button>(R.id.btn_save)


        val builder = androidx.appcompat.app.AlertDialog.Builder(this)
        builder.setView(view)
        builder.setCancelable(false)
        val dialog = builder.create()

        // The dialog is kept in the lateinit field so the button listener can dismiss it through
        // the outer activity reference.
        this.dialog = dialog
        bt_update.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                // The companion fields take the typed values before validation, so even a rejected
                // attempt replaces them in memory for the rest of the process.
                bmdc = et_Bmdc.text.toString()
                qualification = et_Qualification.text.toString()
                designation = et_Designation.text.toString()

                if (bmdc != null && bmdc!!.isNotEmpty()) {
                    if (qualification != null && qualification!!.isNotEmpty()) {
                        val otpSP = getSharedPreferences("MIMS", MODE_PRIVATE)
                        val e = otpSP.edit()
                        e.putString("qualification", qualification)
                        e.putString("designation", designation)
                        e.putString("bmdc", bmdc)
                        e.commit()
                        this@DrugByPrescription.dialog.dismiss()
                    } else {
                        val context = applicationContext
                        val text = "Please input your qualification"
                        val duration = Toast.LENGTH_LONG

                        val toast = Toast.makeText(context, text, duration)
                        toast.show()

                    }
                } else {
                    val context = applicationContext
                    val text = "Please input your BMDC number"
                    val duration = Toast.LENGTH_LONG

                    val toast = Toast.makeText(context, text, duration)
                    toast.show()

                }
            }
        })
        // A transparent window background lets the inflated layout's own shape show instead of the
        // default dialog frame.
        this.dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        this.dialog.show()
    }

    /**
     * The up arrow closes the screen and returns false; other items go to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return false
            }
        }
        return super.onOptionsItemSelected(item)
    }


    /**
     * Back closes the screen at once without saving any entered patient or drug data. All other
     * keys get the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
            return true
        }

        return super.onKeyDown(keyCode, event)
    }

    /**
     * Binds one brand row: it picks an icon from the dosage form and fills name, strength, form,
     * generic and company. The row views are stored in activity-level fields, so after each call
     * those fields point at the last row that was bound.
     */
    inner class CustomBrandAdapter(context: Context, resource: Int, textViewResourceId: Int, var lists: ArrayList<Drugs>) : ArrayAdapter<Drugs>(context, resource, textViewResourceId, lists) {

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var convertView = convertView
            // A recycled row is reused and only a null convertView is inflated from brand_list.
            if (convertView == null) {
                val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                convertView = layoutInflater.inflate(R.layout.brand_list, parent, false)
            }
            tvName = convertView!!.findViewById<TextView>(R.id.tvName)
            tvStrength = convertView.findViewById<TextView>(R.id.tvStrength)
            tvForm = convertView.findViewById<TextView>(R.id.tvForm)
            ivForm = convertView.findViewById<ImageView>(R.id.ivForm)
            tvGeneric = convertView.findViewById<TextView>(R.id.tvGeneric)
            tvCompany = convertView.findViewById<TextView>(R.id.tvCompany)
            tvPrice = convertView.findViewById<TextView>(R.id.tvPrice)

            val drugs = lists[position]
            // Clears the icon first so a recycled row never keeps the icon from its previous drug.
            ivForm!!.setImageResource(android.R.color.transparent)
            try {
                // Forms are matched exactly and case-sensitively, which is why spelling and case
                // variants appear as separate entries. "Tablet" shows the tablet icon, while
                // "tablet" or a null form falls to the default drug icon.
                when (drugs.form) {
                    "Effervescent Tablet" -> ivForm!!.setImageResource(R.drawable.tablet)
                    "Ointment" -> ivForm!!.setImageResource(R.drawable.ointment)
                    "SC Injection" -> ivForm!!.setImageResource(R.drawable.injection)
                    "Injection" -> ivForm!!.setImageResource(R.drawable.injection)
                    "Capsule" -> ivForm!!.setImageResource(R.drawable.capsule)
                    "E/E Drops" -> ivForm!!.setImageResource(R.drawable.drop)
                    "Cream/Ointment" -> ivForm!!.setImageResource(R.drawable.ointment)
                    "SR Tablet" -> ivForm!!.setImageResource(R.drawable.tablet)
                    "Obs. Cream" -> ivForm!!.setImageResource(R.drawable.cream)
                    "Extented Release Tablet" -> ivForm!!.setImageResource(R.drawable.tablet)
                    "Oral suspension" -> ivForm!!.setImageResource(R.drawable.syrap)
                    "Granules for suspension" -> ivForm!!.setImageResource(R.drawable.syrap)
                    "Vaginal Tablet" -> ivForm!!.setImageResource(R.drawable.tablet)
                    "Tablet" -> ivForm!!.setImageResource(R.drawable.tablet)
                    "IM/IV Injection" -> ivForm!!.setImageResource(R.drawable.injection)
                    "Chewable Tablet" -> ivForm!!.setImageResource(R.drawable.tablet)
                    "Oro-dental Gel" -> ivForm!!.setImageResource(R.drawable.ointment)
                    "Eye/Ear Drops" -> ivForm!!.setImageResource(R.drawable.drop)
                    "Film Coated Tablet" -> ivForm!!.setImageResource(R.drawable.tablet)
                    "Dental Gel" -> ivForm!!.setImageResource(R.drawable.ointment)
                    "Timed Release Capsule" -> ivForm!!.setImageResource(R.drawable.capsule)
                    "DPI Capsule" -> ivForm!!.setImageResource(R.drawable.capsule)
                    "Eye Drop" -> ivForm!!.setImageResource(R.drawable.drop)
                    "Powder for suspension" -> ivForm!!.setImageResource(R.drawable.syrap)
                    "Dry Powder Inhalation Capsule" -> ivForm!!.setImageResource(R.drawable.capsule)
                    "Sr Capsule" -> ivForm!!.setImageResource(R.drawable.capsule)
                    "Pre-filled Syringe Injection" -> ivForm!!.setImageResource(R.drawable.injection)
                    "Inhalation Capsule" -> ivForm!!.setImageResource(R.drawable.capsule)
                    "Vaginal Cream" -> ivForm!!.setImageResource(R.drawable.cream)
                    "Rectal Cream" -> ivForm!!.setImageResource(R.drawable.cream)
                    "Soft Gelatin Vag Capsule" -> ivForm!!.setImageResource(R.drawable.capsule)
                    "Granules For Suspension" -> ivForm!!.setImageResource(R.drawable.syrap)
                    "Eye, Ear & Nasal Drops" -> ivForm!!.setImageResource(R.drawable.drop)
                    "Oral Drop" -> ivForm!!.setImageResource(R.drawable.drop)
                    "Soft Gelatin Capsule" -> ivForm!!.setImageResource(R.drawable.capsule)
                    "Pr Tablet" -> ivForm!!.setImageResource(R.drawable.tablet)
                    "Continued Release Tablet" -> ivForm!!.setImageResource(R.drawable.tablet)
                    "Ear Drop" -> ivForm!!.setImageResource(R.drawable.drop)
                    "Sublingual Tablet" -> ivForm!!.setImageResource(R.drawable.tablet)
                    "Orodispersible Tablet" -> ivForm!!.setImageResource(R.drawable.tablet)
                    "Powder for Paediatric Drops" -> ivForm!!.setImageResource(R.drawable.drop)
                    "Dr Tablet" -> ivForm!!.setImageResource(R.drawable.tablet)
                    "Inhaler" -> ivForm!!.setImageResource(R.drawable.inhaler)
                    "Pellets For Suspension" -> ivForm!!.setImageResource(R.drawable.syrap)
                    "DR Tablet" -> ivForm!!.setImageResource(R.drawable.tablet)
                    "SC/IM/IV Injection" -> ivForm!!.setImageResource(R.drawable.injection)
                    "Eye Ointment" -> ivForm!!.setImageResource(R.drawable.ointment)
                    "Dry Syrup" -> ivForm!!.setImageResource(R.drawable.syrap)
                    "DR Suspension" -> ivForm!!.setImageResource(R.drawable.syrap)
                    "Nebuliser Suspension" -> ivForm!!.setImageResource(R.drawable.syrap)
                    "Dry Suspension" -> ivForm!!.setImageResource(R.drawable.syrap)
                    "Pediatric Drops" -> ivForm!!.setImageResource(R.drawable.drop)
                    "Pediatric drops" -> ivForm!!.setImageResource(R.drawable.drop)
                    "Powder For Suspension" -> ivForm!!.setImageResource(R.drawable.syrap)
                    "Dry Powder Inhaler" -> ivForm!!.setImageResource(R.drawable.inhaler)
                    "Kids syrup" -> ivForm!!.setImageResource(R.drawable.syrap)
                    "Gel" -> ivForm!!.setImageResource(R.drawable.ointment)
                    "Drop" -> ivForm!!.setImageResource(R.drawable.drop)
                    "suspension" -> ivForm!!.setImageResource(R.drawable.syrap)
                    "Emulgel" -> ivForm!!.setImageResource(R.drawable.ointment)
                    "Oral Suspension" -> ivForm!!.setImageResource(R.drawable.syrap)
                    "Granules for Suspension" -> ivForm!!.setImageResource(R.drawable.syrap)
                    "Cream" -> ivForm!!.setImageResource(R.drawable.cream)
                    "Drops" -> ivForm!!.setImageResource(R.drawable.drop)
                    "Syrup" -> ivForm!!.setImageResource(R.drawable.syrap)
                    "syrup" -> ivForm!!.setImageResource(R.drawable.syrap)
                    "IM Injection" -> ivForm!!.setImageResource(R.drawable.injection)
                    "Subcutaneous Injection" -> ivForm!!.setImageResource(R.drawable.injection)
                    "Doriject Powder for IV Injection" -> ivForm!!.setImageResource(R.drawable.injection)
                    "Dispersible Tablet" -> ivForm!!.setImageResource(R.drawable.tablet)
                    "Nasal Drop" -> ivForm!!.setImageResource(R.drawable.drop)
                    "injection" -> ivForm!!.setImageResource(R.drawable.injection)
                    "Topical Suspension" -> ivForm!!.setImageResource(R.drawable.syrap)
                    "Soft Capsule" -> ivForm!!.setImageResource(R.drawable.capsule)
                    "Eye Gel" -> ivForm!!.setImageResource(R.drawable.ointment)
                    "Eye gel" -> ivForm!!.setImageResource(R.drawable.ointment)
                    "Ear Drops" -> ivForm!!.setImageResource(R.drawable.drop)
                    "Scalp Ointment" -> ivForm!!.setImageResource(R.drawable.ointment)
                    "DRTablet" -> ivForm!!.setImageResource(R.drawable.tablet)
                    "Pediatric Drop" -> ivForm!!.setImageResource(R.drawable.drop)
                    "Rectal Ointment" -> ivForm!!.setImageResource(R.drawable.ointment)
                    "IM/IV injection" -> ivForm!!.setImageResource(R.drawable.injection)
                    "Paedriatric Drops" -> ivForm!!.setImageResource(R.drawable.drop)
                    "Eye Cream" -> ivForm!!.setImageResource(R.drawable.cream)
                    "Eye Drops" -> ivForm!!.setImageResource(R.drawable.drop)
                    "Eye drops" -> ivForm!!.setImageResource(R.drawable.drop)
                    "E/E Drop" -> ivForm!!.setImageResource(R.drawable.drop)
                    "Powder for Suspension" -> ivForm!!.setImageResource(R.drawable.syrap)
                    "Paediatric Drop" -> ivForm!!.setImageResource(R.drawable.drop)
                    "Paediatric Nasal Drops" -> ivForm!!.setImageResource(R.drawable.drop)
                    "Vaginal Gel" -> ivForm!!.setImageResource(R.drawable.ointment)
                    "Buccal Tablet" -> ivForm!!.setImageResource(R.drawable.tablet)
                    "Extended Release Tablet" -> ivForm!!.setImageResource(R.drawable.tablet)
                    "Retard Tablet" -> ivForm!!.setImageResource(R.drawable.tablet)
                    "IV Injection" -> ivForm!!.setImageResource(R.drawable.injection)
                    "Oral Gel" -> ivForm!!.setImageResource(R.drawable.ointment)
                    "Sustained Release Tablet" -> ivForm!!.setImageResource(R.drawable.tablet)
                    "M R Capsule" -> ivForm!!.setImageResource(R.drawable.capsule)
                    "IV/IM Injection" -> ivForm!!.setImageResource(R.drawable.injection)
                    "Oral drops" -> ivForm!!.setImageResource(R.drawable.drop)
                    "Rapid Tablet" -> ivForm!!.setImageResource(R.drawable.tablet)
                    "Paediatric Suspension" -> ivForm!!.setImageResource(R.drawable.syrap)
                    "Paediatric Drops" -> ivForm!!.setImageResource(R.drawable.drop)
                    "Dry Powder for Suspension" -> ivForm!!.setImageResource(R.drawable.syrap)
                    "PenSet injection" -> ivForm!!.setImageResource(R.drawable.injection)
                    "Er Tablet" -> ivForm!!.setImageResource(R.drawable.tablet)
                    "Orally Dispersible Tablet" -> ivForm!!.setImageResource(R.drawable.tablet)
                    "D-R Tablet" -> ivForm!!.setImageResource(R.drawable.tablet)
                    "Xr Tablet" -> ivForm!!.setImageResource(R.drawable.tablet)
                    "Dry powder inhalation capsule" -> ivForm!!.setImageResource(R.drawable.capsule)
                    "ER Tablet" -> ivForm!!.setImageResource(R.drawable.tablet)
                    "XR Tablet" -> ivForm!!.setImageResource(R.drawable.tablet)
                    "Powder Of Suspension" -> ivForm!!.setImageResource(R.drawable.syrap)
                    "Nasal Drops" -> ivForm!!.setImageResource(R.drawable.drop)
                    "Sprinkle Capsule" -> ivForm!!.setImageResource(R.drawable.capsule)
                    "Intratracheal suspension" -> ivForm!!.setImageResource(R.drawable.syrap)
                    "Soft gel Capsule" -> ivForm!!.setImageResource(R.drawable.capsule)
                    "Suspension" -> ivForm!!.setImageResource(R.drawable.syrap)
                    "Eye/Ear Ointment" -> ivForm!!.setImageResource(R.drawable.ointment)
                    "Dry Powder for Syrup" -> ivForm!!.setImageResource(R.drawable.syrap)
                    else -> try {
                        ivForm!!.setImageResource(R.drawable.default_drug)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            tvName!!.text = drugs.brand_name
            tvStrength!!.text = drugs.strength
            tvForm!!.text = drugs.form
            tvGeneric!!.text = drugs.generic_name
            tvCompany!!.text = drugs.company_name

            // A missing pack size or price becomes a single space. The combined text is only built
            // when both are present: pack size "10's" and price "5" give "10's 5 BDT".
            if (drugs.packsize != null) {
                packsize = drugs.packsize
            } else {
                packsize = " "
            }
            if (drugs.price != null) {
                price = " " + drugs.price + " BDT"
            } else price = " "
            if (!packsize!!.equals(" ", ignoreCase = true) && !price!!.equals(" ", ignoreCase = true)) {
                tvPrice!!.text = packsize + price
                tvPrice!!.visibility = View.GONE
            } else {
                tvPrice!!.visibility = View.GONE
            }

            // The regular face marks the brand name, and the light face is used for every
            // secondary line.
            tvName!!.typeface = tp
            tvStrength!!.typeface = tp_light
            tvGeneric!!.typeface = tp_light
            tvCompany!!.typeface = tp_light
            tvPrice!!.typeface = tp_light
            return convertView
        }
    }

    /**
     * Shows the settings popup without buttons. Each switch writes its flag to prefManager as soon
     * as it is toggled, so closing the popup keeps whatever state the switches are in.
     */
    fun showPrescriptionPopUp() {
        val layoutInflater = this.layoutInflater
        val alertLayout = layoutInflater.inflate(R.layout.settings_popup, null, false)

        val alert = androidx.appcompat.app.AlertDialog.Builder(this)
        alert.setView(alertLayout)

        val switch_investigation = alertLayout.findViewById<CustomSwitch>(R.id.sw_investigation)
        val switch_cc = alertLayout.findViewById<CustomSwitch>(R.id.sw_cc)

        // Initial states are set before the listeners are attached, so showing the popup does not
        // write the flags back.
        switch_investigation.setChecked(prefManager.isINV)
        switch_cc.setChecked(prefManager.isCC)

        switch_investigation.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                prefManager.isINV = isChecked
            }
        })
        switch_cc.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                prefManager.isCC = isChecked
            }
        })

        this.settingsDialog = alert.create()
        settingsDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        settingsDialog.show()

    }

    /**
     * Companion fields are shared by every instance of this activity in the process. onCreate
     * refreshes bmdc, qualification, designation, occupation and speciality from preferences, and
     * the profile dialog replaces the first three.
     */
    companion object {
        private var bmdc: String? = null
        private var designation: String? = null
        internal var duration: String? = null
        private val email: String? = null
        private val name: String? = null
        internal var notes: String? = null
        internal var occupation: String? = null
        private val organization: String? = null
        private val phone: String? = null
        private var qualification: String? = null
        internal var searchKey: String? = null
        private val userid: String? = null
        private var speciality: String? = ""
    }

}
