/*
 * Shows the therapeutic subclasses of one systemic class, named by the launching intent, in a
 * fast-scrolling indexable list. The rows are read once from the local database in onCreate and
 * held in memory. Tapping a row forwards the chosen subclass id and the parent class ids and names
 * to DrugByGeneric. If the stored occupation is "Doctor", the tap is first logged to Flurry and,
 * when analytics are on, to the application tracker. The home image opens MainActivity, and the
 * toolbar's up arrow closes this screen.
 */
package com.obsafen.uae

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.obsafen.common.SendScreenEvent
import com.obsafen.uae.adapter.TherapiticAdapter
import com.obsafen.uae.db.DatabaseAdapter
import com.obsafen.uae.db.Therapitic
import com.flurry.android.FlurryAgent
import com.google.android.gms.analytics.HitBuilders
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

class DrugBySubClass : AppCompatActivity() {

    private var title: TextView? = null
    private var home: ImageView? = null
    private var listView: IndexableListView? = null
    private var dbAdapter: DatabaseAdapter? = null
    /**
     * Set from a required intent extra and passed on unchanged in every row-click intent.
     */
    lateinit var systemic_id: String
    private lateinit var adapter: TherapiticAdapter
    lateinit var systemic_name: String
    /**
     * Backs the list adapter; a click position is used directly as an index here, so this list and
     * the adapter must keep the same order.
     */
    lateinit var therapitics: ArrayList<Therapitic>
    var from: String? = null
    /**
     * Optional extras that may be null; both are forwarded as they are, and the name also decides
     * which analytics branch a click takes.
     */
    internal var first_systemic_id: String? = null
    internal var first_systemic_name: String? = null
    internal var parent_id: String? = null
    internal var child: String? = null
    /**
     * Refreshed from shared preferences on each click rather than once in onCreate, so a changed
     * occupation applies without reopening the screen.
     */
    internal var occupation: String? = null
    lateinit var prefManager: PrefManager


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_drug_by_sub_class)
        SendScreenEvent(Firebase.analytics, "Therapurtic list Screen")
        prefManager = PrefManager(this)

        // Any failure while getting or using the tracker, including the cast or the non-null
        // assertion, is printed and ignored, so the screen still opens.
        if (prefManager.isAnalyticOn) {
            try {
                val application = application as MyApplication
                val mTracker = application.getTracker(MyApplication.TrackerName.APP_TRACKER)!!
                mTracker.setScreenName("TherapiticClassScreen")
                mTracker.send(HitBuilders.AppViewBuilder().build())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        val toolbar = findViewById<Toolbar>(R.id.toolbar_1)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        title = findViewById<TextView>(R.id.title)
        home = findViewById<ImageView>(R.id.home)
        dbAdapter = DatabaseAdapter(this)
        listView = findViewById<IndexableListView>(R.id.listViewDrug)


        val i = intent
        from = i.getStringExtra("from")
        first_systemic_id = i.getStringExtra("first_systemic_id")
        first_systemic_name = i.getStringExtra("first_systemic_name")

        // The non-null assertions make the activity fail at start if either extra is missing,
        // because every later step needs both values.
        systemic_id = i.getStringExtra("systemic_id")!!
        systemic_name = i.getStringExtra("systemic_name")!!

        // Clearing the action bar title leaves the custom title TextView as the only visible
        // heading.
        supportActionBar!!.title = ""
        title!!.text = "Subclass of $systemic_name"

        // The database is opened only around this one query; afterwards the adapter works from the
        // in-memory list with the connection closed.
        dbAdapter!!.open()
        therapitics = dbAdapter!!.getTherapiticByTherapiticSystemicId(systemic_id)
        dbAdapter!!.close()

        adapter = TherapiticAdapter(this, therapitics)
        listView!!.adapter = adapter
        listView!!.isFastScrollEnabled = true
        // The id and position arguments are ignored; the row is found as therapitics[position].
        listView!!.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            val i = Intent()
            i.putExtra("therapitic_id", therapitics[position].gettherapitic_id())
            i.putExtra("systemic_id", systemic_id)
            i.putExtra("systemic_name", systemic_name)
            i.putExtra("first_systemic_id", first_systemic_id)
            i.putExtra("first_systemic_name", first_systemic_name)

            // The same preferences file supplies the user fields that both analytics payloads
            // repeat.
            val sp = getSharedPreferences("MIMS", Context.MODE_PRIVATE)
            occupation = sp.getString("occupation", "")

            // Selections made by doctors are reported to analytics before opening the generic list
            if (occupation == "Doctor") {
                // A null or empty first_systemic_name takes the else branch, which writes an empty
                // string in that slot. For example, with name "" the systemic_info value ends in
                // "first_systemic_name":"".
                if (first_systemic_name != null && first_systemic_name!!.length != 0) {

                    val params = HashMap<String, String>()
                    // Each Flurry parameter is a JSON-shaped string built by plain concatenation,
                    // so each value appears exactly as stored.
                    params.put("info", "{\"analytics_version\":\"" + resources.getString(R.string.analytic_version) + "\",\"page_name\":\"Drug By SubClass\"}")
                    params.put("systemic_info", "{\"therapitics_name\":\"" + therapitics[position].gettherapitic_name() + "\",\"systemic_name\":\"" + systemic_name + "\",\"first_systemic_name\":\"" + first_systemic_name + "\"}")
                    params.put("user_info", "{\"name\":\"" + sp.getString("name", "") + "\",\"speciality\":\"" + sp.getString("speciality", "") + "\",\"occupation\":\"" + sp.getString("occupation", "") + "\",\"email\":\"" + sp.getString("email", "") + "\",\"id\":\"" + sp.getString("userId", "") + "\",\"thana\":\"" + sp.getString("thana_name", "") + "\",\"district\":\"" + sp.getString("district_name", "") + "\"}")
                    FlurryAgent.logEvent("DTC", params)

                    if (prefManager.isAnalyticOn) {
                        try {
                            val application = application as MyApplication
                            val mTracker = application.getTracker(MyApplication.TrackerName.APP_TRACKER)!!

                            // The label is one comma-separated run of quoted fields in a fixed
                            // order: "DTC", first systemic name, systemic name, subclass name,
                            // then the user's name, occupation, speciality, id, district and
                            // thana.
                            mTracker.send(HitBuilders.EventBuilder()
                                    .setCategory("DTC")
                                    .setAction(therapitics[position].gettherapitic_name())
                                    .setLabel("\"DTC\",\"" + first_systemic_name + "\",\"" + systemic_name + "\",\"" + therapitics[position].gettherapitic_name() + "\",\"" +
                                            sp.getString("name", "") + "\",\"" +
                                            sp.getString("occupation", "") + "\",\"" +
                                            sp.getString("speciality", "") + "\",\"" +
                                            sp.getString("userId", "") + "\",\"" +
                                            sp.getString("district_name", "") + "\",\"" +
                                            sp.getString("thana_name", "") + "\"")
                                    .build())
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }
                } else {

                    val params = HashMap<String, String>()
                    params.put("info", "{\"analytics_version\":\"" + resources.getString(R.string.analytic_version) + "\",\"page_name\":\"Drug By SubClass\"}")
                    params.put("systemic_info", "{\"therapitics_name\":\"" + therapitics[position].gettherapitic_name() + "\",\"systemic_name\":\"" + systemic_name + "\",\"first_systemic_name\":\"" + "" + "\"}")
                    params.put("user_info", "{\"name\":\"" + sp.getString("name", "") + "\",\"speciality\":\"" + sp.getString("speciality", "") + "\",\"occupation\":\"" + sp.getString("occupation", "") + "\",\"email\":\"" + sp.getString("email", "") + "\",\"id\":\"" + sp.getString("userId", "") + "\",\"thana\":\"" + sp.getString("thana_name", "") + "\",\"district\":\"" + sp.getString("district_name", "") + "\"}")
                    FlurryAgent.logEvent("DTC", params)

                    if (prefManager.isAnalyticOn) {
                        try {
                            val application = application as MyApplication
                            val mTracker = application.getTracker(MyApplication.TrackerName.APP_TRACKER)!!

                            // This mirrors the branch above, except that the first-systemic-name
                            // field is always empty.
                            mTracker.send(HitBuilders.EventBuilder()
                                    .setCategory("DTC")
                                    .setAction(therapitics[position].gettherapitic_name())
                                    .setLabel("\"DTC\",\"" + "" + "\",\"" + systemic_name + "\",\"" + therapitics[position].gettherapitic_name() + "\",\"" +
                                            sp.getString("name", "") + "\",\"" +
                                            sp.getString("occupation", "") + "\",\"" +
                                            sp.getString("speciality", "") + "\",\"" +
                                            sp.getString("userId", "") + "\",\"" +
                                            sp.getString("district_name", "") + "\",\"" +
                                            sp.getString("thana_name", "") + "\"")
                                    .build())
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }
                }
            }


            // The target class is set only after the analytics steps, and navigation happens on
            // every click whatever the user's occupation.
            i.setClass(this@DrugBySubClass, DrugByGeneric::class.java)
            startActivity(i)
            // A slide transition replaces the default animation for the move forward.
            overridePendingTransition(R.anim.right_in, R.anim.right_out)
        }

        // MainActivity is started on top of the current stack, and this screen is not finished.
        home!!.setOnClickListener {
            val intent = Intent(this, MainActivity::class.java)
            startActivity(intent)
        }
    }

    /**
     * Calling finish before super still ends the activity the same way, because the default back
     * handling also finishes it.
     */
    override fun onBackPressed() {
        finish()
        super.onBackPressed()
    }

    /**
     * Any menu item, including the up arrow, closes the screen. Returning false means the
     * selection is not reported as consumed.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        this.finish()
        return false
    }
}
