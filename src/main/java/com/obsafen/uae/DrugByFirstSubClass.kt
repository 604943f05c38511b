/*
 * Shows the drug classes under one first-level systemic class and opens the next level when a row
 * is tapped. onCreate works out the screen size to choose the orientation and logs the screen view
 * when analytics are allowed. It then reads the parent class id and name from the launching
 * intent, loads the matching classes from the database into a ClassAdapter and wires up the list.
 * Tapping a row passes both the parent's and the chosen class's id and name on to DrugBySubClass.
 */
package com.obsafen.uae

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.MenuItem
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.obsafen.common.SendScreenEvent
import com.obsafen.uae.adapter.ClassAdapter
import com.obsafen.uae.db.DatabaseAdapter
import com.google.android.gms.analytics.HitBuilders
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

import java.util.ArrayList
import kotlin.math.pow
import kotlin.math.sqrt

class DrugByFirstSubClass : AppCompatActivity() {
    private var title: TextView? = null
    private var home: ImageView? = null
    private var dbAdapter: DatabaseAdapter? = null
    /**
     * Rows loaded for the current parent; kept so the click handler can look up the tapped row by
     * position.
     */
    private var classes: ArrayList<com.obsafen.uae.db.Class>? = null
    private var adapter: ClassAdapter? = null
    private var child: String? = null
    private var listView: IndexableListView? = null
    private var parent_id: String? = null
    private var systemic_id: String? = null
    private var systemic_name: String? = null
    lateinit var prefManager: PrefManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_drug_by_first_sub_class)

        SendScreenEvent(Firebase.analytics, "Sub Class List Screen")
        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        val width = dm.widthPixels
        val height = dm.heightPixels
        // Physical size is pixels divided by dots per inch, and the diagonal follows from
        // Pythagoras. For example, 1080x2340 at 440 dpi gives about 2.45 x 5.32 inches, a diagonal
        // of about 5.86, so the screen is locked to portrait.
        val wi = (width / dm.xdpi).toDouble()
        val hi = (height / dm.ydpi).toDouble()
        val x = wi.pow(2.0)
        val y = hi.pow(2.0)
        val screenInches = sqrt(x + y)
        // Lock smaller screens to portrait
        if (screenInches >= 6.5) {

        } else {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        prefManager = PrefManager(this)
        // Legacy tracker hits are sent only when the user preference allows it; any failure is
        // printed so that the screen still opens.
        if (prefManager.isAnalyticOn) {
            try {
                val application = getApplication() as MyApplication
                val mTracker =
                    application.getTracker(MyApplication.TrackerName.APP_TRACKER)!!
                mTracker.setScreenName("FirstClassScreen")
                mTracker.send(HitBuilders.AppViewBuilder().build())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        val myToolbar: Toolbar = findViewById(R.id.my_toolbar)
        setSupportActionBar(myToolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        title = findViewById(R.id.title)
        home = findViewById(R.id.home)
        dbAdapter = DatabaseAdapter(this)
        listView = findViewById(R.id.listView)

        val intent = intent
        // first_systemic_id and first_systemic_name are required, since both are force-unwrapped
        // below.
        child = intent.getStringExtra("child")
        parent_id = intent.getStringExtra("parent_id")
        systemic_id = intent.getStringExtra("first_systemic_id")
        systemic_name = intent.getStringExtra("first_systemic_name")
        supportActionBar!!.title = ""
        title!!.text = "Class of ${systemic_name!!}"
        // The database is opened only for the query. If the query or adapter creation throws, the
        // error is printed and adapter stays null when it is assigned to the list.
        try {
            dbAdapter!!.open()
            classes = dbAdapter!!.getAllClass(systemic_id!!)
            dbAdapter!!.close()
            adapter = ClassAdapter(this, classes!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        listView!!.adapter = adapter
        listView!!.isFastScrollEnabled = true
        // The position i indexes classes directly, so the adapter's rows must stay in the same
        // order as that list.
        listView!!.onItemClickListener =
            AdapterView.OnItemClickListener { view, view1, i, l ->
                val intent_newActivity = Intent()
                // The parent pair is forwarded under the first_ keys and the chosen class under
                // the plain keys, with "from" marking this screen as the origin.
                intent_newActivity.putExtra("first_systemic_id", systemic_id)
                intent_newActivity.putExtra("first_systemic_name", systemic_name)
                intent_newActivity.putExtra("systemic_id", classes!![i].systemic_id)
                intent_newActivity.putExtra("systemic_name", classes!![i].systemic_name)
                intent_newActivity.putExtra("from", "FirstSubClass")
                startActivity(intent_newActivity.setClass(this@DrugByFirstSubClass, DrugBySubClass::class.java))
                overridePendingTransition(R.anim.right_in, R.anim.right_out)
            }
        // Opens MainActivity on top without finishing this screen.
        home!!.setOnClickListener {
            startActivity(Intent(this, MainActivity::class.java))
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar up arrow closes this screen, returning to whichever screen launched it.
            android.R.id.home -> {
                finish()
                false
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
