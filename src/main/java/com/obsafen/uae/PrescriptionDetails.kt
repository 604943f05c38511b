/*
 * Shows one saved prescription and lets the user share it as plain text. onCreate reads the
 * patient fields from the launching intent and copies the doctor and chamber profile from the
 * "MIMS" shared preferences into companion fields. It then loads the drug rows for the id through
 * DataAdapter and folds them into two strings: dd for the shared text and dd1 for the analytics
 * label. The chamber toggle and the settings popup change state (key, key1 and the isINV/isCC
 * preferences) that the share click reads only when tapped, so they shape the next share. The edit
 * buttons forward the same patient extras to other screens, and back navigation returns to
 * PrescriptionList.
 */
package com.obsafen.uae

import android.app.Dialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.obsafen.common.SendScreenEvent
import com.obsafen.common.formatedDate
import com.obsafen.uae.adapter.DrugAdapter1
import com.obsafen.uae.db.DataAdapter
import com.obsafen.uae.db.Prescription
import com.obsafen.uae.globalsection.SendAnalytics
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

import kotlin.math.sqrt

/**
 * The views are bound once in onCreate and stay null until then, so every !! access on them
 * depends on onCreate having run first.
 */
class PrescriptionDetails : AppCompatActivity() {
    private var txDoctor: TextView? = null
    private var txDoctorEdit: TextView? = null
    private var txChamber: TextView? = null
    private var txChamberEdit: TextView? = null
    private var txChamberDelete: TextView? = null
    private var txPatient: TextView? = null
    lateinit var txEdit: ImageView
    lateinit var txShare: ImageView
    private var listView: ListView? = null
    /**
     * Prescription id from the "id" extra; it keys the drug query and is passed on by every edit
     * button.
     */
    private var id: String? = null
    private var adapter: DataAdapter? = null
    lateinit var customList: ArrayList<Prescription>
    private var patient_name: String? = null
    private var patient_age: String? = null
    private var patient_sex: String? = null
    private var patient_date: String? = null
    private var drugAdapter: DrugAdapter1? = null
    /**
     * investigation and cc come from required extras, and each appears in the share text only when
     * its matching preference is on.
     */
    lateinit var investigation:String
    lateinit var cc:String
    /**
     * Rebuilt on every share tap, so it always reflects the current key1 and preference values.
     */
    lateinit var shareBodyText:String

    lateinit var prefManager: PrefManager
    lateinit var settingsDialog :Dialog
    private var contentLayout: LinearLayout? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_prescription_details)

        SendScreenEvent(Firebase.analytics,"Prescription Details Screen")

        // Computes the physical diagonal from pixels and dpi. For example, 1080 by 2340 pixels at
        // 400 dpi on both axes gives 2.7 and 5.85 inches, a diagonal of about 6.44, so that screen
        // is locked to portrait.
        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)
        val yInches = metrics.heightPixels / metrics.ydpi
        val xInches = metrics.widthPixels / metrics.xdpi
        val diagonalInches = sqrt(xInches * xInches + yInches * yInches.toDouble())
        if (diagonalInches >= 6.5) {
            // 6.5inch device or bigger
        } else {
            // smaller device
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        prefManager = PrefManager(this)
        // Sends a screen hit to the tracker only when analytics is enabled. Any failure, including
        // a null tracker meeting the !!, is printed and the screen keeps loading.
        if(prefManager.isAnalyticOn) {
            try {
                val t: Tracker =
                    (application as MyApplication).getTracker(MyApplication.TrackerName.APP_TRACKER)!!
                t.setScreenName("Prescription Details")
                t.send(HitBuilders.AppViewBuilder().build())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        // These !! calls rely on setSupportActionBar having just installed the toolbar as the
        // action bar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setTitle("Prescription Details")
        txDoctor = findViewById(R.id.txDoctor)
        txDoctorEdit = findViewById(R.id.txDoctorEdit)
        txChamber = findViewById(R.id.txChamber)
        txChamberEdit = findViewById(R.id.txChamberEdit)
        txChamberDelete = findViewById(R.id.txChamberDelete)
        txPatient = findViewById(R.id.txPatient)
        txEdit = findViewById(R.id.txEdit)
        txShare = findViewById(R.id.txShare)
        listView = findViewById(R.id.listView_5)

        val intent = intent
        // These extras may be null, except investigation and cc, whose !! throws
        // NullPointerException when the launcher leaves them out.
        id = intent.getStringExtra("id")
        patient_name = intent.getStringExtra("patient_name")

        patient_age = intent.getStringExtra("patient_age")
        patient_sex = intent.getStringExtra("patient_sex")
        patient_date = intent.getStringExtra("patient_date")
        investigation= intent.getStringExtra("investigation")!!
        cc= intent.getStringExtra("cc")!!


        // The profile values go into companion fields, so every instance of this activity shares
        // them and they hold whatever the latest onCreate read. Missing keys become empty strings.
        val sharedPreferences = getSharedPreferences("MIMS", MODE_PRIVATE)
        name = sharedPreferences.getString("name", "")
        userid = sharedPreferences.getString("userId", "")
        occupation = sharedPreferences.getString("occupation", "")
        speciality = sharedPreferences.getString("speciality", "")
        qualification = sharedPreferences.getString("qualification", "")
        designation = sharedPreferences.getString("designation", "")
        bmdc = sharedPreferences.getString("bmdc", "")
        chamber_name = sharedPreferences.getString("chamber_name", "")
        address = sharedPreferences.getString("address", "")
        serial_phone = sharedPreferences.getString("serial_phone", "")

        time = sharedPreferences.getString("time", "")


        // Toggles the chamber block: key 1 means it is shown, key 2 hidden. Hiding it clears the
        // text and sets key1 to 1, which makes the next share leave out the chamber name, address
        // and appointment number. Tapping again restores the same text that onCreate sets at the
        // end.
        txChamberDelete!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (key == 1) {
                    txChamber!!.text = ""
                    txChamberDelete!!.text = "Add"
                    key = 2
                    key1 = 1
                } else {
                    txChamber!!.text = chamber_name + "\nAddress: " + address + "\nAppointment number : " + serial_phone
                    txChamberDelete!!.text = "Delete"
                    key = 1
                    key1 = 0
                }
            }
        })
        // Opens DrugByPrescription with the same patient extras this screen was started with, so
        // that screen also receives the required investigation and cc values.
        txEdit.setOnClickListener{
            val intent = Intent(this@PrescriptionDetails, DrugByPrescription::class.java)
            intent.putExtra("id", id)
            intent.putExtra("patient_name", patient_name)
            intent.putExtra("patient_age", patient_age)
            intent.putExtra("patient_sex", patient_sex)
            intent.putExtra("patient_date", patient_date)
            intent.putExtra("investigation", investigation)
            intent.putExtra("cc", cc)
            startActivity(intent)
            overridePendingTransition(R.anim.right_in, R.anim.right_out)
        }
        // Opens ShareApp with p_path "1" plus the patient extras; the doctor edit button below
        // does the same for MyProfile.
        txChamberEdit!!.setOnClickListener {
            val intent = Intent(this@PrescriptionDetails, ShareApp::class.java)
            intent.putExtra("p_path", "1")
            intent.putExtra("id", id)
            intent.putExtra("patient_name", patient_name)
            intent.putExtra("patient_age", patient_age)
            intent.putExtra("patient_sex", patient_sex)
            intent.putExtra("patient_date", patient_date)
            intent.putExtra("investigation", investigation)
            intent.putExtra("cc", cc)
            startActivity(intent)
            overridePendingTransition(R.anim.right_in, R.anim.right_out)
        }
        txDoctorEdit!!.setOnClickListener {
            val intent = Intent(this@PrescriptionDetails, MyProfile::class.java)
            intent.putExtra("p_path", "1")
            intent.putExtra("id", id)
            intent.putExtra("patient_name", patient_name)
            intent.putExtra("patient_age", patient_age)
            intent.putExtra("patient_sex", patient_sex)
            intent.putExtra("patient_date", patient_date)
            intent.putExtra("investigation", investigation)
            intent.putExtra("cc", cc)
            startActivity(intent)
            overridePendingTransition(R.anim.right_in, R.anim.right_out)
        }

        customList = ArrayList<Prescription>()
        // The database adapter is open only around this single read, and the returned list
        // replaces the empty one created just above.
        adapter = DataAdapter(this)
        adapter!!.open()
        customList = adapter!!.getPrescriptionDrug(id!!)
        adapter!!.close()
        // i_1 is incremented before dd is appended, so drugs are numbered from 1: two drugs give
        // entries starting "1." and "2.". dd1 gets one record per drug,
        // form:brand:strength:dose:duration:notes followed by ";". Both are fields that are only
        // appended here, once per activity instance.
        var i_1 = 0
        while (i_1 < customList.size) {
            val prescription: Prescription = customList[i_1]
            dd1 = dd1 + prescription.form + ":" + prescription.brand_name + ":" + prescription.strength + ":" + prescription.dose + ":" + prescription.duration + ":" + prescription.notes + ";"
            i_1 += 1
            dd =
                dd + "" + i_1 + "." + prescription.form + "\t " + prescription.brand_name + " " + prescription.strength + " \n\t" + prescription.dose + "\t\t---" + prescription.duration + " \n " + prescription.notes + "\n\n"
        }
        // Builds the body from state at tap time. It starts with the date, doctor name,
        // qualification and licence. Chamber lines follow unless key1 is 1, then the patient name
        // and age, then investigation and cc when their preferences are on. The drug text dd and
        // the share message from prefManager come last.
        txShare.setOnClickListener {
            val sharingIntent = Intent(Intent.ACTION_SEND)
            sharingIntent.type = "text/plain"
            if(key1 == 1)
                shareBodyText = formatedDate(patient_date!!) + "\n" + name + "\n" + "" + qualification + "\n" + "License No. : " + bmdc  + "\n\n Patient Name: " + patient_name + "\n Age : " + patient_age + " years" + (if(prefManager.isINV) "\nInvestigation : $investigation" else "") + (if (prefManager.isCC) "\nCC : $cc" else "") + "\n\n Rx \n"
            else
                shareBodyText = formatedDate(patient_date!!) + "\n" + name + "\n" + "" + qualification + "\n" + "License No. : " + bmdc  + "\n" + chamber_name + "\nAddress: " + address + "\nAppointment number : " + serial_phone + "\n\n Patient Name: " + patient_name + "\n Age : " + patient_age + " years" + (if(prefManager.isINV) "\nInvestigation : $investigation" else "") + (if (prefManager.isCC) "\nCC : $cc" else "") + "\n\n Rx \n"
            // If formatedDate returns null for the stored date, this !! throws when the user
            // shares.
            val subject_: String = "Mini Prescription for " + formatedDate(patient_date!!)!!
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, subject_)
            sharingIntent.putExtra(
                Intent.EXTRA_TEXT,
                shareBodyText + "  " + dd + " " + prefManager.pRES_SHARE_MESS
            )
            // The chooser is started before the analytics below, so analytics are sent whether or
            // not the user completes the share.
            startActivity(Intent.createChooser(sharingIntent, "---------------------\nShare Mini Prescription"))
            // Analytics are sent only when the stored occupation is exactly "Doctor".
            if (occupation == "Doctor") {
                var brandIds = ""
                // For example, brand ids 5 and 9 give "5","9", with a trailing comma that medInfo
                // later removes to form {"5","9"}. An empty list ends as {}.
                for (p in customList) {
                    brandIds += "\"" + p.brand_id + "\","
                }
                val sharedPreferences = getSharedPreferences("MIMS", MODE_PRIVATE)
                val analyticsVersion =resources.getString(R.string.analytic_version)
                val analytics_version =
                    "{\"analytics_version\":\"$analyticsVersion\",\"page_name\":\"Prescription Details\"}"
                // The JSON objects are built by string concatenation. Doctor fields are read fresh
                // from preferences here, except bmdc, which comes from the companion copy.
                val patientDetails =
                    "{" + "\"patient_name\":\"" + patient_name + "\"" + ",\"patient_age\":\"" + patient_age + "\"" + ",\"prescription_date\":\"" + patient_date + "\"" + ",\"chamber_name\":\"" + chamber_name + "\"" + "}"
                val doctorDetails =
                    "{" + "\"name\":\"" + sharedPreferences.getString(
                        "name",
                        ""
                    ) + "\"" + ",\"speciality\":\"" + sharedPreferences.getString(
                        "speciality",
                        ""
                    ) + "\"" + ",\"occupation\":\"" + sharedPreferences.getString(
                        "occupation",
                        ""
                    ) + "\"" + ",\"email\":\"" + sharedPreferences.getString(
                        "email",
                        ""
                    ) + "\"" + ",\"id\":\"" + sharedPreferences.getString(
                        "userId",
                        ""
                    ) + "\"" + ",\"thana\":\"" + sharedPreferences.getString(
                        "thana_name",
                        ""
                    ) + "\"" + ",\"district\":\"" + sharedPreferences.getString(
                        "district_name",
                        ""
                    ) + "\"" + ",\"bmdc\":\"" + bmdc + "\"}"
                // drop the trailing comma of the brand id list
                val medInfo = "{" + brandIds.dropLast(1) + "}"
                // Passes the version, patient, doctor and medicine strings together with the event
                // name "MiniPrescriptionShare".
                SendAnalytics(
                    analytics_version,
                    patientDetails,
                    doctorDetails,
                    medInfo,
                    "MiniPrescriptionShare"
                )
                // Sends a second tracker event only when analytics is on. Its label is a
                // comma-joined record that includes dd1 and several profile preferences, and any
                // error is printed and ignored.
                if (prefManager.isAnalyticOn) {

                    try {
                        val t: Tracker = (application as MyApplication).getTracker(MyApplication.TrackerName.APP_TRACKER)!!
                        t.send(
                            HitBuilders.EventBuilder()
                                .setCategory("MiniPrescriptionShare")
                                .setAction(name)
                                .setLabel(
                                    "\"MiniPrescriptionShare\",\"" + patient_date + "," + userid + "," +
                                            qualification + "," + bmdc + "," +
                                            chamber_name + "," + address + "," +
                                            serial_phone
                                            + "," + time + "," + patient_name + "," + patient_age + "\",\"" + dd1 + "\",\"" + sharedPreferences.getString(
                                        "name",
                                        ""
                                    ) + "\",\"" + sharedPreferences.getString(
                                        "occupation",
                                        ""
                                    ) + "\",\"" + sharedPreferences.getString(
                                        "speciality",
                                        ""
                                    ) + "\",\"" + sharedPreferences.getString(
                                        "userId",
                                        ""
                                    ) + "\",\"" + sharedPreferences.getString(
                                        "district_name",
                                        ""
                                    ) + "\",\"" + sharedPreferences.getString(
                                        "thana_name",
                                        ""
                                    ) + "\""
                                )
                                .build()
                        )
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }

                }

            }
        }

        // The doctor block here adds speciality, which the share text leaves out. The chamber text
        // matches what the toggle restores.
        txDoctor!!.text = formatedDate(patient_date!!) + "\n" + name + "\n" + "" + qualification + "\n" + speciality + "\nLicense No. : " + bmdc
        txChamber!!.text = chamber_name + "\nAddress: " + address + "\nAppointment number : " + serial_phone
        txPatient!!.text = "Patient Name: " + patient_name + "\nSex: " + patient_sex + "  Age : " + patient_age
        // The same list that produced dd and dd1 backs the list view.
        drugAdapter = DrugAdapter1(applicationContext, customList)
        listView!!.setAdapter(drugAdapter)
        var settings =findViewById<ImageView>(R.id.settings)
        settings.setOnClickListener {
            showPrescriptionPopUp()
        }

    }

    /**
     * Builds a new dialog on each call and stores it in settingsDialog. Both switches start from
     * prefManager isINV and isCC and write straight back to them, so a change takes effect on the
     * next share tap without the dialog being closed.
     */
    fun showPrescriptionPopUp(){
        val inflater = this.layoutInflater
        val dialogView: View = inflater.inflate(R.layout.settings_popup, null, false)
        val dialogBuilder = AlertDialog.Builder(
            this
        )
        dialogBuilder.setView(dialogView)
        var sw_investigation :CustomSwitch = dialogView.findViewById(R.id.sw_investigation)
        var sw_cc :CustomSwitch = dialogView.findViewById(R.id.sw_cc)

        sw_investigation.setChecked(prefManager.isINV);
        sw_cc.setChecked(prefManager.isCC);
        sw_investigation.setOnCheckedChangeListener(object :CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                prefManager.isINV = isChecked
            }


        })
        sw_cc.setOnCheckedChangeListener(object :CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                prefManager.isCC = isChecked
            }


        })
        settingsDialog = dialogBuilder.create()
        // Makes the window background transparent so that only the inflated layout's own drawing
        // shows; the !! assumes create() has produced a window.
        settingsDialog.window!!
            .setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        settingsDialog.show()
    }

    /**
     * Replaces the default back behaviour: it starts PrescriptionList with
     * FLAG_ACTIVITY_CLEAR_TOP, so an existing instance is brought forward and the activities above
     * it are removed. It then finishes this screen and returns true to consume the key.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val i = Intent(this@PrescriptionDetails, PrescriptionList::class.java)
            i.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(i)
            overridePendingTransition(R.anim.left_in, R.anim.left_out)
            finish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * The toolbar up arrow does the same as the back key but returns false after handling it;
     * other items go to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // handle arrow click here
        return if (item.itemId == android.R.id.home) {
            val i = Intent(this@PrescriptionDetails, PrescriptionList::class.java)
            i.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(i)
            overridePendingTransition(R.anim.left_in, R.anim.left_out)
            finish()
            false
        } else super.onOptionsItemSelected(item)
    }

    /**
     * Static profile values shared by all instances; only the var fields are assigned, and that
     * happens in onCreate.
     */
    companion object {
        private var speciality: String? = ""
        private var name: String? = null
        private val email: String? = null
        private val organization: String? = null
        private var occupation: String? = null
        private var qualification: String? = null
        private var designation: String? = null
        private var bmdc: String? = null
        private val phone: String? = null
        private var userid: String? = null
        private var chamber_name: String? = null
        private var address: String? = null
        private var serial_phone: String? = null
        private var time: String? = null
    }

    // 1 while the chamber details are hidden and left out of the shared text
    internal var key1 = 0
    /**
     * Starts at 1 with the chamber shown; only the chamber toggle changes it, between 1 and 2.
     */
    internal var key = 1
    /**
     * dd holds the numbered drug text for sharing and dd1 the colon-separated record for the
     * tracker label.
     */
    internal var dd = ""
    internal var dd1 = ""
}
