/*
 * Shows a fast-scrolling, indexed list of drug classes read from the local database, and opens the
 * next level of the hierarchy when an entry is tapped. onCreate locks small screens to portrait
 * and reports the screen to analytics. It then reads the "last" extra and loads the class list
 * into a ClassAdapter. The click listener looks up the same classes list by position, so that list
 * must have loaded for taps to navigate. The "last" flag is read again in onKeyDown to decide how
 * Back behaves.
 */
package com.obsafen.uae

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.obsafen.common.SendScreenEvent
import com.obsafen.uae.adapter.ClassAdapter
import com.obsafen.uae.db.Class
import com.obsafen.uae.db.DatabaseAdapter
import com.google.android.gms.analytics.HitBuilders
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import kotlin.math.sqrt

class DrugByClass : AppCompatActivity() {
    private var listView: IndexableListView? = null
    private var classes: ArrayList<Class>? = null
    private var adapter: ClassAdapter? = null
    /**
     * Filled from the "last" intent extra in onCreate; when true, Back finishes this activity and
     * consumes the key.
     */
    private var last: Boolean? = false
    private var finish = false
    private var dbAdapter: DatabaseAdapter? = null
    lateinit var prefManager: PrefManager
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_drug_by_class)

        SendScreenEvent(Firebase.analytics,"Class List Screen")

        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)
        // Physical size is the pixel count divided by dots per inch on each axis. For example,
        // 1080 x 2340 px at 420 dpi gives about 2.57 x 5.57 inches and a diagonal of about 6.14,
        // so the screen is locked to portrait.
        val yInches = metrics.heightPixels / metrics.ydpi
        val xInches = metrics.widthPixels / metrics.xdpi
        val diagonalInches = sqrt(
            (xInches * xInches + yInches * yInches)
                .toDouble()
        )
        // Screens smaller than 6.5 inches are locked to portrait
        if (diagonalInches >= 6.5) {
        } else {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        prefManager = PrefManager(this)
        // The legacy tracker hit is sent only when the preference allows it; the !! throws if no
        // tracker is returned.
        if (prefManager.isAnalyticOn) {
            val t = (application as MyApplication).getTracker(MyApplication.TrackerName.APP_TRACKER)
            t!!.setScreenName("ClassListScreen")
            t.send(HitBuilders.AppViewBuilder().build())
        }
        val toolbar = findViewById<View?>(R.id.toolbar_2) as Toolbar
        setSupportActionBar(toolbar)
        // Up is handled in onOptionsItemSelected.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.title = "Drugs By Class | Sponsor : Incepta"
        val intent = intent
        // Defaults to false when the extra is absent.
        last = intent.getBooleanExtra("last", false)
        listView = findViewById<View?>(R.id.lstv2) as IndexableListView
        // If anything here throws, classes and adapter stay null and the list is empty; a tap then
        // throws inside the listener's own try and is only logged.
        try {
            dbAdapter = DatabaseAdapter(this)
            // The connection is opened only for this query and closed as soon as allClass has
            // returned.
            dbAdapter!!.open()
            classes = dbAdapter!!.allClass
            dbAdapter!!.close()
            adapter = ClassAdapter(this, classes!!)
            listView!!.adapter = adapter
            listView!!.isFastScrollEnabled = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        listView!!.onItemClickListener =
            AdapterView.OnItemClickListener { _, _, position, _ ->
                try {
                    val intent = Intent()
                    intent.putExtra("child", classes!![position]!!.child)
                    intent.putExtra(
                        "parent_id",
                        classes!![position]!!.systemic_parent_id
                    )
                    intent.putExtra("systemic_id", classes!![position]!!.systemic_id)
                    intent.putExtra(
                        "systemic_name",
                        classes!![position]!!.systemic_name
                    )
                    // A null child throws here and is caught below, so no screen opens for that
                    // row.
                    val child = classes!![position]!!.child!!
                    // A child of "0" (compared ignoring case) goes to DrugBySubClass with
                    // from="Class"; any other value goes to DrugByFirstSubClass with the id and
                    // name under the first_ keys.
                    if (child.equals("0", ignoreCase = true)) {
                        intent.putExtra(
                            "systemic_id",
                            classes!![position]!!.systemic_id
                        )
                        intent.putExtra(
                            "systemic_name",
                            classes!![position]!!.systemic_name
                        )
                        intent.putExtra("from", "Class")
                        startActivity(
                            intent
                                .setClass(this@DrugByClass, DrugBySubClass::class.java)
                        )
                        // The slide animation must follow startActivity to apply to that
                        // transition.
                        overridePendingTransition(R.anim.right_in, R.anim.right_out)
                    } else {
                        intent.putExtra(
                            "first_systemic_id",
                            classes!![position]!!.systemic_id
                        )
                        intent.putExtra(
                            "first_systemic_name",
                            classes!![position]!!.systemic_name
                        )
                        startActivity(
                            intent
                                .setClass(this@DrugByClass, DrugByFirstSubClass::class.java)
                        )
                        overridePendingTransition(R.anim.right_in, R.anim.right_out)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // When last is true, the activity finishes and true is returned so the default Back
            // handling is skipped; otherwise the default handling runs.
            if (last == true) {
                finish()
            }
            return last == true || super.onKeyDown(keyCode, event)
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The Up arrow closes this screen the same way finish() does for Back.
            android.R.id.home -> {
                finish()
                false
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
