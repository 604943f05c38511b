/*
 * Lists job postings from the local database that match the user's saved occupation and today's
 * date, and opens DrugByJobDetails for a tapped posting. onCreate reports the screen view, locks
 * smaller screens to portrait and sets up the toolbar. It then reads the occupation from the
 * "MIMS" preferences and queries getJob with that occupation and currentTime. An empty result
 * hides the list and shows the txResult message instead. A tap copies every field of the chosen
 * DJob into intent extras, so the details screen needs no further query.
 */
package com.obsafen.uae

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.obsafen.common.SendScreenEvent
import com.obsafen.uae.adapter.JobApater
import com.obsafen.uae.db.DJob
import com.obsafen.uae.db.DatabaseAdapter
import com.google.android.gms.analytics.HitBuilders
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import java.text.SimpleDateFormat
import java.util.Calendar

@SuppressLint("NewApi")
class DrugByJob : AppCompatActivity() {
    private lateinit var druglist: ListView
    private lateinit var dJobs: ArrayList<DJob>
    private lateinit var dbAdapter: DatabaseAdapter
    private lateinit var jobAdapter: JobApater
    private var occupation: String? = null
    private lateinit var txResult: TextView
    lateinit var prefManager: PrefManager
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_drug_by_job)
        SendScreenEvent(Firebase.analytics,"Job List Screen")
        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        val yInches = dm.heightPixels / dm.ydpi
        val xInches = dm.widthPixels / dm.xdpi
        // This uses the same diagonal test as the other list screens. For example, 1600 by 2560
        // pixels at 320 dpi is 5 by 8 inches, giving a diagonal of about 9.43 inches. That is at
        // least 6.5, so the orientation is left free.
        val diagonalInches = Math.sqrt((xInches * xInches + yInches * yInches).toDouble())
        if (diagonalInches >= 6.5) {
            //tablets
        } else {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        prefManager = PrefManager(this)
        if (prefManager.isAnalyticOn) {
            try {
                // A tracker failure, including a null tracker hitting the !!, is only logged and
                // does not stop the screen.
                val t = (application as MyApplication).getTracker(MyApplication.TrackerName.APP_TRACKER)!!
                t.setScreenName("Job News")
                t.send(HitBuilders.AppViewBuilder().build())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.title = "Job News"
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        dbAdapter = DatabaseAdapter(this@DrugByJob)
        // Starting from an empty list means that if the query below throws, dJobs keeps size zero
        // and the empty message is shown.
        dJobs = ArrayList()
        druglist = findViewById(R.id.id_list)
        txResult = findViewById(R.id.txResult)
        // Preferences are read in private mode. When no occupation is stored, the empty-string
        // default keeps the !! in the query from failing.
        val sp = getSharedPreferences("MIMS", 0)
        if (sp != null) {
            occupation = sp.getString("occupation", "")
        }
        try {
            dbAdapter.open()
            // The query receives the occupation and today's date as a yyyy-MM-dd string, taken
            // from currentTime at this moment.
            dJobs = dbAdapter.getJob(occupation!!, currentTime)
            dbAdapter.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // With no matching postings no adapter is set, and the text view takes the list's place.
        if (dJobs.size > 0) {
            jobAdapter = JobApater(this@DrugByJob, dJobs)
            druglist.adapter = jobAdapter
        } else {
            druglist.visibility = View.GONE
            txResult.visibility = View.VISIBLE
        }
        // Positions index dJobs, the same list handed to JobApater. Each field goes under its own
        // key, and the details screen reads it back from those keys.
        druglist.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            val intent = Intent()
            intent.putExtra("id", dJobs[position].id)
            intent.putExtra("qualification", dJobs[position].qualification)
            intent.putExtra("position", dJobs[position].position)
            intent.putExtra("company", dJobs[position].company)
            intent.putExtra("job_type", dJobs[position].job_type)
            intent.putExtra("job_category", dJobs[position].job_category)
            intent.putExtra("salary", dJobs[position].salary)
            intent.putExtra("application_last_date", dJobs[position].application_last_date)
            intent.putExtra("details", dJobs[position].details)
            intent.putExtra("location", dJobs[position].location)
            intent.putExtra("experience", dJobs[position].experience)
            intent.putExtra("phone", dJobs[position].phone)
            intent.putExtra("email", dJobs[position].email)
            intent.putExtra("vacancy", dJobs[position].vacancy)
            intent.setClass(this@DrugByJob, DrugByJobDetails::class.java)
            startActivity(intent)
            overridePendingTransition(R.anim.right_in, R.anim.right_out)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back is handled by finishing directly, and returning true skips the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The up arrow finishes the activity and the method then returns false, while other
            // items go to the superclass.
            android.R.id.home -> finish()
            else -> return super.onOptionsItemSelected(item)
        }
        return false
    }

    companion object {
        /**
         * The getter builds a new Calendar and formatter on every read, so each call gives the
         * current date in the device's default time zone as zero-padded year-month-day. The
         * suppression silences the lint warning about a formatter built without an explicit
         * locale.
         */
        @get:SuppressLint("SimpleDateFormat")
        val currentTime: String
            get() {
                val calendar = Calendar.getInstance()
                val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
                return simpleDateFormat.format(calendar.time)
            }
    }
}
