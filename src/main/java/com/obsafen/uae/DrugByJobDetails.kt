/*
 * Shows the details of a single job posting whose fields arrive as string extras on the launching
 * intent. All work happens once in onCreate, in a fixed order: it logs the screen view, locks
 * small screens to portrait, sets up the toolbar, loads two fonts from assets, reads the extras,
 * binds the views, and then fills or hides each field. Every optional field follows the same rule:
 * a null or empty value hides its views, and any other value is shown using the regular font for
 * labels and the light font for values. The back key and the toolbar's up arrow both close the
 * screen with finish().
 */
package com.obsafen.uae

import android.content.pm.ActivityInfo
import android.graphics.Typeface
import android.os.Bundle
import android.text.Html
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.obsafen.common.SendScreenEvent
import com.google.android.gms.analytics.HitBuilders
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

class DrugByJobDetails : AppCompatActivity() {

     /**
      * Taken from the required "id" extra in onCreate. Reading it before then throws, because it
      * is lateinit.
      */
     lateinit var id: String
    /**
     * tp is Roboto Regular, used for headings and labels. tp_li is Roboto Light, used for value
     * text. Both are loaded in onCreate before any field is bound.
     */
    private lateinit var tp: Typeface
    private lateinit var tp_li: Typeface

    /**
     * In each plain/"1" pair, the plain view is the label, which only gets a typeface. The view
     * ending in "1" receives the value text.
     */
    private lateinit var txPosition: TextView
    private lateinit var txJobType: TextView
    private lateinit var txSalary: TextView
    private lateinit var txCompany: TextView
    private lateinit var txLocation: TextView
    private lateinit var txVacancy: TextView
    private lateinit var txVacancy1: TextView
    private lateinit var txJobCategory: TextView
    private lateinit var txJobCategory1: TextView
    private lateinit var txDate: TextView
    private lateinit var txDate1: TextView
    private lateinit var txExperience: TextView
    private lateinit var txExperience1: TextView
    private lateinit var txQualification: TextView
    private lateinit var txQualification1: TextView
    private lateinit var txEmail: TextView
    private lateinit var txEmail1: TextView
    private lateinit var txPhone: TextView
    private lateinit var txPhone1: TextView
    private lateinit var txDetails1: TextView
    private lateinit var txDetails: TextView
     /**
      * Each group has a LinearLayout container, a label ending in "1" and a value view ending in
      * "2", which repeats the summary value shown at the top.
      */
     private lateinit var tx_job: LinearLayout
     private lateinit var tx_job1: TextView
     private lateinit var tx_job2: TextView

     private lateinit var tx_salary: LinearLayout
     private lateinit var tx_salary1: TextView
     private lateinit var tx_salary2: TextView

     /**
      * Of the three group containers, only tx_location is hidden when its value is empty. tx_job
      * and tx_salary stay visible.
      */
     private lateinit var tx_location: LinearLayout
     private lateinit var tx_location1: TextView
     private lateinit var tx_location2: TextView

    /**
     * These rows wrap a label and value pair, so hiding a row removes the whole line rather than
     * leaving an empty gap.
     */
    private lateinit var vacancyRow : LinearLayout
     private lateinit var jobCategoryRow : LinearLayout
     private lateinit var dateRow : LinearLayout
     private lateinit var experienceRow : LinearLayout
     private lateinit var qualificationRow : LinearLayout
     private lateinit var emailRow : LinearLayout
     private lateinit var phoneRow : LinearLayout
     private lateinit var detailsRow : LinearLayout

    lateinit var prefManager: PrefManager
    private lateinit var scrollView : ScrollView

     /**
      * These are raw intent extras and any of them may be null. A null or empty string hides the
      * matching views.
      */
     internal var email: String?=null
     internal var company: String?=null
     internal var location: String?=null
     internal var salary: String?=null
     internal var job_category: String?=null
     internal var job_type: String?=null
     internal var position: String?=null
     internal var details: String?=null
     internal var experience: String?=null
     internal var vacancy: String? = null
     internal var qualification: String?=null
     internal var phone: String?=null
     internal var application_last_date: String?=null

     override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_drug_by_job_details)

        // Sent on every creation, whatever the analytics preference. Only the tracker hit below
        // depends on prefManager.isAnalyticOn.
        SendScreenEvent(Firebase.analytics, "Job Details Screen")

        // The screen diagonal is worked out in inches from pixel counts and dpi. For example,
        // 1080x1920 at 420 dpi gives 2.571 by 4.571 inches, so the diagonal is about 5.25. That is
        // below 6.5, so orientation is locked to portrait; 6.5 inches or more leaves rotation
        // unchanged.
        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)
        val yInches = metrics.heightPixels / metrics.ydpi
        val xInches = metrics.widthPixels / metrics.xdpi
        val diagonalInches = Math.sqrt((xInches * xInches + yInches * yInches).toDouble())
        if (diagonalInches >= 6.5) {
            // 6.5inch device or bigger
        } else {
            // smaller device
            this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        // The tracker hit is wrapped in try. If the tracker lookup returns null, the !! throws
        // inside the block and the error is only printed, so the screen still loads.
        prefManager = PrefManager(this)
        if (prefManager.isAnalyticOn) {
            try {
                val t = (application as MyApplication).getTracker(MyApplication.TrackerName.APP_TRACKER)!!
                t.setScreenName("Job Details")
                t.send(HitBuilders.AppViewBuilder().build())

            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        // The toolbar must be installed as the support action bar first. Otherwise
        // supportActionBar is null and the following !! calls throw.
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.title = "Job Details"
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // The fonts must exist before the binding blocks below, because those blocks assign tp and
        // tp_li. Reading either field earlier would throw.
        val assets = assets
        tp = Typeface.createFromAsset(assets, "fonts/Roboto-Regular.ttf")
        tp_li = Typeface.createFromAsset(assets, "fonts/Roboto-Light.ttf")

        scrollView = findViewById(R.id.scrollView)

        val i = intent

        // Only "id" is mandatory. A missing id extra makes the !! throw, so the activity fails to
        // start, while every other extra may be absent.
        id = i.getStringExtra("id")!!
        qualification = i.getStringExtra("qualification")
        position = i.getStringExtra("position")
        company = i.getStringExtra("company")
        job_type = i.getStringExtra("job_type")
        job_category = i.getStringExtra("job_category")
        salary = i.getStringExtra("salary")
        application_last_date = i.getStringExtra("application_last_date")
        details = i.getStringExtra("details")
        location = i.getStringExtra("location")
        experience = i.getStringExtra("experience")
        vacancy = i.getStringExtra("vacancy")
        email = i.getStringExtra("email")
        phone = i.getStringExtra("phone")
        
        // Rows a1 to a8 map in this order to vacancy, category, date, experience, qualification,
        // email, phone and details. Each is hidden together with its own label and value.
        vacancyRow = findViewById(R.id.a1)
        jobCategoryRow = findViewById(R.id.a2)
        dateRow = findViewById(R.id.a3)
        experienceRow = findViewById(R.id.a4)
        qualificationRow = findViewById(R.id.a5)
        emailRow = findViewById(R.id.a6)
        phoneRow = findViewById(R.id.a7)
        detailsRow = findViewById(R.id.a8)

        txPosition = findViewById(R.id.txPosition)
        txJobType = findViewById(R.id.txJobType)
        txSalary = findViewById(R.id.txSalary)
        txCompany = findViewById(R.id.txCompany)
        txLocation = findViewById(R.id.txLocation)
        txVacancy = findViewById(R.id.txVacancy)
        txVacancy1 = findViewById(R.id.txVacancy1)
         txJobCategory= findViewById(R.id.txJobCategory)
         txJobCategory1 = findViewById(R.id.txJobCategory1)
         txDate = findViewById(R.id.txDate)
         txDate1 = findViewById(R.id.txDate1)
         txExperience = findViewById(R.id.txExperience)
         txExperience1 = findViewById(R.id.txExperience1)
         txQualification = findViewById(R.id.txQualification)
         txQualification1 = findViewById(R.id.txQualification1)
         txEmail = findViewById(R.id.txEmail)
         txEmail1 = findViewById(R.id.txEmail1)
         txPhone = findViewById(R.id.txPhone)
         txPhone1 = findViewById(R.id.txPhone1)
         txDetails = findViewById(R.id.txDetails)
         txDetails1 = findViewById(R.id.txDetails1)

         tx_job = findViewById(R.id.tx_job)
         tx_job1 = findViewById(R.id.tx_job1)
         tx_job2 = findViewById(R.id.tx_job2)

         tx_salary = findViewById(R.id.tx_salary)
         tx_salary1 = findViewById(R.id.tx_salary1)
         tx_salary2 = findViewById(R.id.tx_salary2)

         tx_location = findViewById(R.id.tx_location)
         tx_location1 = findViewById(R.id.tx_location1)
         tx_location2 = findViewById(R.id.tx_location2)

        // Every field is checked for both null and empty. For example, "" and a missing extra both
        // hide the position heading.
        if (position != null && position!!.isNotEmpty()) {
            txPosition.text = position
            txPosition.typeface = tp
        } else {
            txPosition.visibility = View.GONE
        }

        // Details text is parsed as HTML, so markup in the extra is rendered as styled text rather
        // than shown literally.
        if (details != null && details!!.isNotEmpty()) {
            txDetails1.text = Html.fromHtml(details)
            txDetails1.typeface = tp_li
            txDetails.typeface = tp
        } else {
            txDetails.visibility = View.GONE
            txDetails1.visibility = View.GONE
            detailsRow.visibility = View.GONE
        }

        // The job type is written to both the summary view and the tx_job group. When the value is
        // empty, only the summary view is hidden.
        if (job_type != null && job_type!!.isNotEmpty()) {
            txJobType.text = job_type
            txJobType.typeface = tp

            tx_job1.typeface = tp
            tx_job2.text = job_type
            tx_job2.typeface = tp_li
        } else {
            txJobType.visibility = View.GONE
        }

        // "0" or any casing of "negotiable" shows "Negotiable", and other values get a "BDT "
        // prefix. For example, "25000" shows "BDT 25000", while "NEGOTIABLE" shows "Negotiable".
        if (salary != null && salary!!.isNotEmpty()) {
            if (salary == "0" || salary.equals("Negotiable", ignoreCase = true)) {
                txSalary.text = "Negotiable"
                txSalary.typeface = tp

                tx_salary2.text = "Negotiable"
                tx_salary2.typeface = tp_li

                tx_salary1.typeface = tp

            } else {
                tx_salary1.typeface = tp
                txSalary.text = "BDT $salary"
                txSalary.typeface = tp
                tx_salary2.typeface = tp_li
                tx_salary2.text = "BDT $salary"
            }
        } else {
            txSalary.visibility = View.GONE
        }

        if (company != null && company!!.isNotEmpty()) {
            txCompany.text = company
            txCompany.typeface = tp
        } else {
            txCompany.visibility = View.GONE
        }

        // An empty location hides both the summary view and the whole tx_location group.
        if (location != null && location!!.isNotEmpty()) {

            txLocation.typeface = tp
            txLocation.text = location

            tx_location1.typeface = tp

            tx_location2.typeface = tp_li
            tx_location2.text = location
        } else {
            txLocation.visibility = View.GONE
            tx_location.visibility = View.GONE
        }

        // From here on, each detail row follows the same pattern: the value goes into the "1"
        // view, and an empty value hides the label, the value and the row.
        if (vacancy != null && vacancy!!.isNotEmpty()) {
            txVacancy1.text = vacancy
            txVacancy.typeface = tp
            txVacancy1.typeface = tp_li
        } else {
            txVacancy.visibility = View.GONE
            txVacancy1.visibility = View.GONE
            vacancyRow.visibility = View.GONE
        }

        if (job_category != null && job_category!!.isNotEmpty()) {
            txJobCategory1.text = job_category
            txJobCategory.typeface = tp
            txJobCategory1.typeface = tp_li
        } else {
            txJobCategory.visibility = View.GONE
            txJobCategory1.visibility = View.GONE
            jobCategoryRow.visibility = View.GONE
        }

        if (application_last_date != null && application_last_date!!.isNotEmpty()) {
            txDate1.text = application_last_date
            txDate.typeface = tp
            txDate1.typeface = tp_li
        } else {
            txDate.visibility = View.GONE
            txDate1.visibility = View.GONE
            dateRow.visibility = View.GONE
        }

        if (experience != null && experience!!.isNotEmpty()) {
            txExperience1.text = experience
            txExperience.typeface = tp
            txExperience1.typeface = tp_li
        } else {
            txExperience.visibility = View.GONE
            txExperience1.visibility = View.GONE
            experienceRow.visibility = View.GONE
        }

        if (qualification != null && qualification!!.isNotEmpty()) {
            txQualification1.text = qualification
            txQualification.typeface = tp
            txQualification1.typeface = tp_li
        } else {
            txQualification.visibility = View.GONE
            txQualification1.visibility = View.GONE
            qualificationRow.visibility = View.GONE
        }

        if (email != null && email!!.isNotEmpty()) {
            txEmail1.text = email
            txEmail.typeface = tp
            txEmail1.typeface = tp_li
        } else {
            txEmail.visibility = View.GONE
            txEmail1.visibility = View.GONE
            emailRow.visibility = View.GONE
        }

        // Only the phone row is set VISIBLE explicitly when it has a value. The other rows keep
        // whatever visibility the layout gives them.
        if (phone != null && phone!!.isNotEmpty()) {
            txPhone1.text = phone
            txPhone.typeface = tp
            txPhone1.typeface = tp_li
            phoneRow.visibility = View.VISIBLE
        } else {
            txPhone.visibility = View.GONE
            txPhone1.visibility = View.GONE
            phoneRow.visibility = View.GONE
        }

    }


    /**
     * The back key finishes the activity directly and consumes the event with true. All other keys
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
     * The local id holds the menu item id and shadows the job id field inside this method. The
     * home item is the up arrow enabled in onCreate, and it finishes the activity.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        val id = item.itemId
        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            finish()
            return false
        }
        return super.onOptionsItemSelected(item)
    }

}
