/*
 * Shows the indications stored in the local database as a fast-scrolling list and opens
 * DrugByGeneric for the entry the user taps. onCreate does all the setup in order. It reports the
 * screen view to Firebase, and also to the app tracker when the analytics preference is on. It
 * locks smaller screens to portrait, configures the toolbar, reads the "last" extra, loads the
 * indications and binds them to IndicationAdapter. The click listener indexes the same indications
 * list the adapter was built from. Both the back key and the toolbar up arrow close the screen by
 * finishing the activity.
 */
package com.obsafen.uae

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.MenuItem
import android.widget.AdapterView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.obsafen.common.SendScreenEvent
import com.obsafen.uae.adapter.IndicationAdapter
import com.obsafen.uae.db.DatabaseAdapter
import com.obsafen.uae.db.Indication
import com.google.android.gms.analytics.HitBuilders
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

@SuppressLint("NewApi")
class DrugByIndication : AppCompatActivity() {
    private lateinit var listView: IndexableListView
    private lateinit var dbAdapter: DatabaseAdapter
    private lateinit var adapter: IndicationAdapter
    private var last = false
    private lateinit var indications: ArrayList<Indication>
    lateinit var prefManager: PrefManager
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_drug_by_indication)
        SendScreenEvent(Firebase.analytics,"Indication List Screen")
        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        // Screen size in inches is pixels divided by dots per inch on each axis. For example, a
        // 1080 by 2340 pixel screen at 420 dpi is about 2.57 by 5.57 inches, giving a diagonal of
        // about 6.14 inches. That is under 6.5, so the screen is locked to portrait.
        val yInches = dm.heightPixels / dm.ydpi
        val xInches = dm.widthPixels / dm.xdpi
        val diagonalInches = Math.sqrt((xInches * xInches + yInches * yInches).toDouble())
        if (diagonalInches >= 6.5) {
            //tablet
        } else {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        prefManager = PrefManager(this)
        if (prefManager.isAnalyticOn) {
            try {
                // Any failure while sending the tracker hit is only logged, including the !! on a
                // null tracker, so the screen still loads.
                val t = (application as MyApplication).getTracker(MyApplication.TrackerName.APP_TRACKER)!!
                t.setScreenName("IndicationListScreen")
                t.send(HitBuilders.AppViewBuilder().build())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.title = "Drugs By Indication | Sponsor : Samplepharma"
        val intent = intent
        if (intent != null) {
            // The flag stays false when the intent carries no "last" extra.
            last = intent.getBooleanExtra("last", false)
        }
        try {
            dbAdapter = DatabaseAdapter(this@DrugByIndication)
            // The database is opened for this single read and closed right away, so the list is a
            // snapshot taken when the screen is created.
            dbAdapter.open()
            indications = dbAdapter.allIndication
            dbAdapter.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            listView = findViewById(R.id.id_list)
            adapter = IndicationAdapter(this@DrugByIndication, indications)
            listView.adapter = adapter
            listView.isFastScrollEnabled = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Positions map straight to entries because this is the same list given to
        // IndicationAdapter. The id and name of the chosen entry travel under the keys
        // "indication_id" and "indication_name".
        listView.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            val intent = Intent()
            intent.putExtra("indication_id", indications[position].indication_id)
            intent.putExtra("indication_name", indications[position].indication_name)
            intent.setClass(this@DrugByIndication, DrugByGeneric::class.java)
            startActivity(intent)
            overridePendingTransition(R.anim.right_in, R.anim.right_out)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back is handled by finishing directly, and returning true stops the default key handling
        // from also running.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The up arrow finishes the activity and the method then returns false, while any
            // other menu item is left to the superclass.
            android.R.id.home -> finish()
            else -> return super.onOptionsItemSelected(item)
        }
        return false
    }

}
