/*
 * Shows the user's saved profile and opens an editor for it. onCreate logs the screen to Firebase
 * and to the app tracker and locks portrait orientation on screens under 6.5 inches diagonal. It
 * then copies values from the "MIMS" shared preferences into the companion fields and intent
 * extras into instance fields, and binds each value to a TextView, hiding any whose value is null,
 * empty or the text "null". District, thana and the bmdc value appear only when the stored
 * occupation is exactly "Doctor". Tapping txEdit forwards every value to EditMyProfile, and back
 * or the toolbar home button finishes the activity.
 */
package com.obsafen.uae

import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Typeface
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.obsafen.common.SendScreenEvent
import com.google.android.gms.analytics.HitBuilders
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

class MyProfile : AppCompatActivity() {
    private lateinit var tp: Typeface
    private lateinit var tp_aw: Typeface
    /**
     * These patient fields, along with investigation, cc and id_2, are never displayed. They are
     * copied from the launching intent in onCreate only so the edit click can pass them on
     * unchanged.
     */
    private var patient_age: String? = null
    private var patient_name: String? = null
    private var patient_sex: String? = null
    private var patient_date: String? = null
    var investigation: String? = null
    var cc: String? = null
    private var id_2: String? = null
    /**
     * Views whose names end in 1, plus the tv-prefixed views and txUserName, hold the profile
     * values and use the Roboto face. txEdit, the numbered TextViews and the other tx views get
     * the Font Awesome icon face.
     */
    private lateinit var txEdit: TextView
    private lateinit var txUserName: TextView
    private lateinit var txUserName1: TextView
    private lateinit var txUserSpeciality: TextView
    private lateinit var txUserSpeciality1: TextView
    private lateinit var tvOccupation: TextView
    private lateinit var tvEmail: TextView
    private lateinit var tvOrganization: TextView
    private lateinit var tvPhone: TextView
    private lateinit var TextView02: TextView
    private lateinit var TextView12: TextView
    private lateinit var TextView13: TextView
    private lateinit var TextView08: TextView
    private lateinit var txQualification1: TextView
    private lateinit var txQualification: TextView
    private lateinit var txDesignation: TextView
    private lateinit var txDesignation1: TextView
    private lateinit var txBmdc: TextView
    private lateinit var txBmdc1: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_profile)
        SendScreenEvent(Firebase.analytics, "MY PROFILE Screen")
        val metrics = DisplayMetrics()
        val wm = windowManager
        // Fill the metrics of the current display
        wm.defaultDisplay.getMetrics(metrics)
        // Height in inches
        val heightInDP = metrics.heightPixels / metrics.ydpi
        // Width in inches
        val widthInDP = metrics.widthPixels / metrics.xdpi
        // Use Pythagoras theorem to calculate the size.
        val diagonalInDP = Math.sqrt(
            (widthInDP * widthInDP
                    + heightInDP * heightInDP).toDouble()
        )
        // check the screen size.
        if (diagonalInDP >= 6.5) {
        } else {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        }

        // The !! makes onCreate throw a NullPointerException if getTracker returns null, so the
        // tracker must exist before this screen opens.
        val mTracker = (application as MyApplication).getTracker(
            MyApplication.TrackerName.APP_TRACKER
        )!!
        mTracker.setScreenName("My Profile Information")
        mTracker.send(
            HitBuilders.AppViewBuilder().build()
        )


        // Both lateinit typefaces must be loaded here, before the assignments further down read
        // them.
        tp = Typeface.createFromAsset(assets, "fonts/Roboto-Regular.ttf")
        tp_aw = Typeface.createFromAsset(assets, "fonts/fontawesome-webfont.ttf")



        // Mode 0 is MODE_PRIVATE. A missing key yields the "" default rather than null.
        val settings = getSharedPreferences("MIMS", 0)
        if (settings != null) {
            // These write companion-object fields, which are shared by every MyProfile instance
            // and outlive finish(). Each onCreate overwrites them with the current preference
            // values.
            name = settings.getString("name", "")
            occupation = settings.getString("occupation", "")
            speciality = settings.getString("speciality", "")
            email = settings.getString("email", "")
            phone = settings.getString("phone", "")
            organization = settings.getString("organization", "")
            qualification = settings.getString("qualification", "")
            designation = settings.getString("designation", "")
            bmdc = settings.getString("bmdc", "")
        }


        val toolbar = findViewById<Toolbar>(R.id.app_bar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.title = "My Profile Information"
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // getStringExtra returns null for any extra the caller did not supply, and the click
        // handler forwards those nulls as they are.
        val bundle = intent
        id_2 = bundle.getStringExtra("id")
        p_path = bundle.getStringExtra("p_path")
        patient_name = bundle.getStringExtra("patient_name")
        patient_age = bundle.getStringExtra("patient_age")
        patient_sex = bundle.getStringExtra("patient_sex")
        patient_date = bundle.getStringExtra("patient_date")
        investigation = bundle.getStringExtra("investigation")
        cc = bundle.getStringExtra("cc")


        txEdit = findViewById<TextView>(R.id.txEdit)
        txUserName = findViewById<TextView>(R.id.txUserName)
        txUserSpeciality = findViewById<TextView>(R.id.txUserSpeciality)
        txUserName1 = findViewById<TextView>(R.id.txUserName1)
        txUserSpeciality1 = findViewById<TextView>(R.id.txUserSpeciality1)
        tvOccupation = findViewById<TextView>(R.id.tvOccupation)
        TextView02 = findViewById<TextView>(R.id.TextView02)
        TextView12 = findViewById<TextView>(R.id.TextView12)
        tvOrganization = findViewById<TextView>(R.id.tvOrganization)
        TextView13 = findViewById<TextView>(R.id.TextView13)
        tvEmail = findViewById<TextView>(R.id.tvEmail)
        TextView08 = findViewById<TextView>(R.id.TextView08)
        txQualification1 = findViewById<TextView>(R.id.txQualification1)
        txQualification = findViewById<TextView>(R.id.txQualification)
        txDesignation = findViewById<TextView>(R.id.txDesignation)
        txDesignation1 = findViewById<TextView>(R.id.txDesignation1)
        txBmdc = findViewById<TextView>(R.id.txBmdc)

        txBmdc1 = findViewById<TextView>(R.id.txBmdc1)
        tvPhone = findViewById<TextView>(R.id.tvPhone)

        // The same rule is used for every value below. Null, length 0 or the literal four
        // characters "null" hide the view, and anything else is shown. A single space has length
        // 1, so it is shown.
        if (name != null) {
            if (name?.length == 0 || name == "null") {
                txUserName.visibility = View.GONE
            } else {
                txUserName.text = name
            }
        } else {
            txUserName.visibility = View.GONE
        }

        // Occupation is re-read from preferences and compared case-sensitively, so "doctor" counts
        // as a non-doctor. For a doctor with a blank district only tx_district is hidden, while
        // the district_view row stays. Everyone else loses the whole row.
        if (settings.getString("occupation", "") == "Doctor") {
            val districtName = settings.getString("district_name", "")
            if (districtName.isNullOrBlank()) {
                val textView = findViewById<TextView>(R.id.tx_district)
                textView.visibility = View.GONE
            } else {
                val textView = findViewById<TextView>(R.id.tx_district)
                textView.text = settings.getString("district_name", "")
            }
        } else {
            val districtView = findViewById<LinearLayout>(R.id.district_view)
            districtView.visibility = View.GONE
        }


        // Same rule as the district block, applied to the thana text and row.
        if (settings.getString("occupation", "") == "Doctor") {
            val thanaName = settings.getString("thana_name", "")
            if (thanaName.isNullOrBlank()) {
                val textView = findViewById<TextView>(R.id.tx_thana)
                textView.visibility = View.GONE
            } else {
                val textView = findViewById<TextView>(R.id.tx_thana)
                textView.text = settings.getString("thana_name", "")
            }
        } else {
            val thanaView = findViewById<LinearLayout>(R.id.thana_view)
            thanaView.visibility = View.GONE
        }

        // Hiding txBmdc1 here sticks, because the bmdc block below only sets text or sets GONE and
        // never sets VISIBLE. The txBmdc label view is not hidden by this.
        if (settings.getString("occupation", "") != "Doctor") {
            txBmdc1.visibility = View.GONE
        }

        if (email != null) {
            if (email?.length == 0 || email == "null") {
                tvEmail.visibility = View.GONE
            } else {
                tvEmail.text = email
            }
        } else {

            tvEmail.visibility = View.GONE
        }

        if (phone != null) {
            if (phone?.length == 0 || phone == "null") {
                tvPhone.visibility = View.GONE
            } else {
                tvPhone.text = phone
            }
        } else {

            tvPhone.visibility = View.GONE
        }

        if (occupation != null) {
            if (occupation?.length == 0 || occupation == "null") {
                tvOccupation.visibility = View.GONE
            } else {
                tvOccupation.text = occupation
            }
        } else {

            tvOccupation.visibility = View.GONE
        }
        // The companion default of "" is replaced by the preference value at this point, so null
        // is only reachable if getString returns it.
        if (speciality != null) {
            if (speciality?.length == 0 || speciality == "null") {
               txUserSpeciality.visibility = View.GONE
            } else {
               txUserSpeciality.text = speciality
            }
        } else {

            txUserSpeciality.visibility = View.GONE
        }
//Organization
        if (organization != null) {
            if (organization?.length == 0 || organization == "null") {
                tvOrganization.visibility = View.GONE
            } else {
                tvOrganization.text = organization
            }
        } else {

            tvOrganization.visibility = View.GONE
        }
//qualification
        if (qualification != null) {
            if (qualification?.length == 0 || qualification == "null") {
                txQualification1.visibility = View.GONE
            } else {
                txQualification1.text = qualification
            }
        } else {

            txQualification1.visibility = View.GONE
        }
//designation
        if (designation != null) {
            if (designation?.length == 0 || designation == "null") {
                txDesignation1.visibility = View.GONE
            } else {
                txDesignation1.text = designation
            }
        } else {

            txDesignation1.visibility = View.GONE
        }
//bmdc
        if (bmdc != null) {
            if (bmdc?.length == 0 || bmdc == "null") {
                txBmdc1.visibility = View.GONE
            } else {
                txBmdc1.text = bmdc
            }
        } else {

            txBmdc1.visibility = View.GONE
        }

        // Icon-font views.
        txEdit.typeface = tp_aw
        TextView02.typeface = tp_aw
        TextView12.typeface = tp_aw
        TextView13.typeface = tp_aw
        TextView08.typeface = tp_aw


        txUserName1.typeface = tp_aw
        txUserSpeciality1.typeface = tp_aw
        txQualification.typeface = tp_aw
        txDesignation.typeface = tp_aw
        txBmdc.typeface = tp_aw

        // Value views use the regular face.
        txUserName.typeface = tp
        tvEmail.typeface = tp
        tvPhone.typeface = tp
        tvOccupation.typeface = tp
        txUserSpeciality.typeface = tp
        tvOrganization.typeface = tp
        txQualification1.typeface = tp
        txDesignation1.typeface = tp
        txBmdc1.typeface = tp


        // The listener reads the fields when clicked, so it sends whatever onCreate last stored,
        // including values in the shared companion fields.
        txEdit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val intent = Intent()
                intent.putExtra("p_path", p_path)
                intent.putExtra("visiting", "0")
                intent.putExtra("name", name)
                intent.putExtra("occupation", occupation)
                // The extra key is spelled "specialty" while the field is speciality, so the
                // receiver must read this exact key.
                intent.putExtra("specialty", speciality)
                intent.putExtra("email", email)
                intent.putExtra("phone", phone)
                intent.putExtra("qualification", qualification)
                intent.putExtra("organization", organization)
                intent.putExtra("designation", designation)
                intent.putExtra("bmdc", bmdc)
                intent.putExtra("id", id_2)
                intent.putExtra("patient_name", patient_name)
                intent.putExtra("patient_age", patient_age)
                intent.putExtra("patient_sex", patient_sex)
                intent.putExtra("patient_date", patient_date)
                intent.putExtra("investigation", investigation)
                intent.putExtra("cc", cc)



                // setClass returns the same Intent, so the chained putExtra adds "from" to the
                // intent that is started.
                intent.setClass(
                    this@MyProfile, EditMyProfile::class.java
                ).putExtra("from", "mp")
                startActivity(intent)
                // Called right after startActivity so the slide animations apply to this
                // transition. MyProfile is not finished and remains on the back stack.
                overridePendingTransition(R.anim.right_in, R.anim.right_out)
            }
        })

    }


    /**
     * Back finishes at once and returns true to consume the event, so super.onKeyDown is never
     * reached for that key.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * The toolbar up arrow arrives as android.R.id.home because setDisplayHomeAsUpEnabled was
     * called in onCreate. It finishes the activity and returns false without passing the item to
     * super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            finish()
            return false
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Private companion fields act as static storage reachable from any MyProfile instance. Only
     * userid is a val, fixed at null.
     */
    companion object {
        private var bmdc: String? = null
        private var designation: String? = null
        private var email: String? = null
        private var name: String? = null
        private var occupation: String? = null
        private var organization: String? = null
        private var p_path: String? = null
        private var phone: String? = null
        private var qualification: String? = null
        private val userid: String? = null
        private var speciality: String? = ""
    }

}
