/*
 * Shows one level of a drug class browser, chosen from intent extras: all classes, the subclasses
 * under one class, or the Therapitic rows of one subclass. On each onResume the extras are read
 * into the fields, and then the toolbar is titled and the fast-scroll list is filled from
 * DatabaseAdapter, which is opened before the queries and closed once the adapter is set. The same
 * extras decide the analytics screen name, what back and up do, and which Flurry payload
 * getTherapiticName sends when DPTherapiticAdapter reports a picked entry through
 * TherapiticNamePass.
 */
package com.obsafen.plus.dpactivity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.obsafen.common.SendScreenEvent
import com.obsafen.plus.dpadapter.DPClassAdapters
import com.obsafen.plus.dpadapter.DPTherapiticAdapter
import com.obsafen.plus.dpinterfaces.TherapiticNamePass
import com.obsafen.plus.utils.backWork
import com.obsafen.plus.utils.changeBarColor
import com.obsafen.plus.utils.getUserDetails
import com.obsafen.uae.PrefManager
import com.obsafen.uae.R
import com.obsafen.uae.db.DatabaseAdapter
import com.obsafen.uae.db.Therapitic
import com.flurry.android.FlurryAgent
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import `in`.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView

class DPDrugByClassActivity : AppCompatActivity(), TherapiticNamePass {
    /**
     * Holds the intent taken in onResume; initValues dereferences it with !!, so it must be
     * assigned before initValues runs.
     */
    internal var intent: Intent? = null
    /**
     * Created with the activity as context; each list build opens and closes this same instance.
     */
    var dbAdapter: DatabaseAdapter = DatabaseAdapter(this)
    /**
     * Filled from the systemic_id extra on every resume and null when the extra is absent; a
     * non-blank value makes the screen list that id's Therapitic rows.
     */
    var systemicId: String?=null
    var systemicName: String?=null
    /**
     * From first_systemic_id; when it is set and systemic_id is not, the list shows the subclasses
     * under this id.
     */
    var firstSystemicId: String?=null
    var firstSystemicName: String?=null
    var parentId: String?=null
    /**
     * Set in onCreate and read when getTherapiticName builds user details, so that callback relies
     * on onCreate having run.
     */
    lateinit var mimsPref: PrefManager
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dpdrug_by_class)
        changeBarColor(this)
        mimsPref = PrefManager(this)

    }

    override fun onResume() {
        super.onResume()
        // The intent is re-read on every resume, so the title and list are rebuilt from the
        // current extras; initValues must come first because initToolbar and initClassList both
        // read the fields it sets.
        intent=getIntent()
        initValues()
        initToolbar()
        initClassList()
    }

    private fun initValues() {
        systemicId = intent!!.getStringExtra("systemic_id")
        systemicName = intent!!.getStringExtra("systemic_name")
        firstSystemicId = intent!!.getStringExtra("first_systemic_id")
        firstSystemicName = intent!!.getStringExtra("first_systemic_name")
    }

    private fun initToolbar() {
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // Title precedence: first_systemic_name wins, then systemic_name, then the fixed title, so
        // with both names set the title is "Class of" plus the first name.
        if(!firstSystemicName.isNullOrEmpty()){
            supportActionBar!!.setTitle("Class of $firstSystemicName")
        }else{
            if(systemicName.isNullOrEmpty()){
                supportActionBar!!.setTitle("Drug by class")
            }else{
                supportActionBar!!.setTitle("Subclass of $systemicName")
            }
        }

    }

    private fun initClassList() {
        dbAdapter.open()

        // screen name follows the same choice as the adapter below
        var direct="Therapurtic list Screen"
        if (systemicId.isNullOrEmpty() || firstSystemicId.isNullOrBlank()) {
            if(systemicId.isNullOrBlank()){
                direct = if(!firstSystemicId.isNullOrEmpty()){
                    "Sub Class List Screen"
                }else{
                    "Class List Screen"
                }
            }
        }

        SendScreenEvent(Firebase.analytics,direct)

        val systemicRecycler: IndexFastScrollRecyclerView = findViewById(R.id.class_recycler)
        val adapter: RecyclerView.Adapter<*>

        // Three cases. With no ids, every class is listed with the flag false. With only
        // first_systemic_id, say "5", getAllClass("5") is listed with the flag true. With a
        // non-blank systemic_id, its Therapitic rows are listed. A systemic_id of only spaces goes
        // to the class list unless first_systemic_id is non-blank.
        if (systemicId.isNullOrEmpty() || firstSystemicId.isNullOrBlank()) {
            if(systemicId.isNullOrBlank()) {
                adapter = if (firstSystemicId.isNullOrEmpty()) {
                    DPClassAdapters(this, dbAdapter.allClass, false)
                } else {
                    DPClassAdapters(this, dbAdapter.getAllClass(firstSystemicId!!), true)
                }
                systemicRecycler.adapter = adapter
                // Closed only after the query for this build has run and the adapter has been
                // given its result.
                dbAdapter.close()
             }else{
                // if you want therapitics list
                val data:ArrayList<Therapitic>
                data = dbAdapter.getTherapiticByTherapiticSystemicId(systemicId!!)
                // Passing the activity as the listener lets the adapter call getTherapiticName
                // here.
                adapter=  DPTherapiticAdapter(this, data, this)
                systemicRecycler.adapter = adapter
                dbAdapter.close()
            }
        } else {
            // if you want therapitics list
            val data:ArrayList<Therapitic>
            data = dbAdapter.getTherapiticByTherapiticSystemicId(systemicId!!)
            adapter=  DPTherapiticAdapter(this, data, this)
            systemicRecycler.adapter = adapter
            dbAdapter.close()
        }
    }

    override fun onBackPressed() {
        // Only when neither name extra is present does back go through backWork toward
        // DPHomeActivity; otherwise the activity finishes. super.onBackPressed runs in every case.
        if (systemicName.isNullOrEmpty()) {
            if (firstSystemicName.isNullOrEmpty()) {
                backWork(this, DPHomeActivity(), null, true)
            } else {
                finish()
            }
        } else {
            finish()
        }

        super.onBackPressed()
    }

    /**
     * Every menu item, including the up arrow enabled in initToolbar, takes the same path as back.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (systemicName.isNullOrEmpty()) {
            if (firstSystemicName.isNullOrEmpty()) {
                backWork(this, DPHomeActivity(), null, true)
            } else {
                finish()
            }
        } else {
            finish()
        }

        return super.onOptionsItemSelected(item)
    }

    override fun getTherapiticName(name: String) {
        // Both branches log a Flurry "DTC" event with JSON built by string concatenation, and they
        // differ only in first_systemic_name, which is left empty when firstSystemicId is null.
        // Values are not escaped, and a null name is written as the text null.
        if (firstSystemicId!=null){
            Log.e("systemic","I am sending -> tname: $name sname:$systemicName fsname:$firstSystemicName")
            val eventValues: MutableMap<String, String> = HashMap()
            eventValues["info"] = "{\"analytics_version\":\""+ resources.getString(R.string.analytic_version)+"\",\"page_name\":\"Drug By SubClass\"}"
            eventValues["systemic_info"] = "{\"therapitics_name\":\""+name+"\",\"systemic_name\":\""+systemicName+"\",\"first_systemic_name\":\""+firstSystemicName+"\"}"
            eventValues["user_info"] = getUserDetails(mimsPref)
            FlurryAgent.logEvent("DTC", eventValues)
        } else{
            Log.e("systemic","I am sending -> tname: $name sname:$systemicName fsname:$firstSystemicName")
            val eventValues: MutableMap<String, String> = HashMap()
            eventValues["info"] = "{\"analytics_version\":\""+ resources.getString(R.string.analytic_version)+"\",\"page_name\":\"Drug By SubClass\"}"
            eventValues["systemic_info"] = "{\"therapitics_name\":\""+name+"\",\"systemic_name\":\""+systemicName+"\",\"first_systemic_name\":\"\"}"
            eventValues["user_info"] = getUserDetails(mimsPref)
            FlurryAgent.logEvent("DTC", eventValues)
        }

    }
}
