/*
 * Shows an About Us screen with a Facebook link and a bottom sheet that lists other apps. The app
 * list is read as JSON from DPPrefManager. onCreate logs a screen event and tints the bars.
 * onStart creates prefManager, and onResume then sets up the toolbar, the Facebook click handler
 * and the bottom sheet, which needs that prefManager. The sheet's callback keeps
 * isBottomSheetShowing in step with its state, and the back and toolbar handlers read that flag to
 * collapse the sheet before closing the screen.
 */
package com.obsafen.plus.dpactivity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.obsafen.common.SendScreenEvent
import com.obsafen.plus.datamodels.OtherAppData
import com.obsafen.plus.dpadapter.OtherAppAdapter
import com.obsafen.plus.utils.DPPrefManager
import com.obsafen.plus.utils.appInstalledOrNot
import com.obsafen.plus.utils.changeBarColor
import com.obsafen.plus.utils.getCompanyFBpageURL
import com.obsafen.uae.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import kotlinx.android.synthetic.main.activity_dpabout_us_page.*
import org.json.JSONArray
import org.json.JSONObject

class DPAboutUsPage : AppCompatActivity() {

    lateinit var data: ArrayList<OtherAppData>
    lateinit var prefManager: DPPrefManager
    var bottomSheet: BottomSheetBehavior<View>? = null
    /**
     * True only while the sheet is in STATE_EXPANDED.
     */
    var isBottomSheetShowing = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dpabout_us_page)
        SendScreenEvent(Firebase.analytics, "About Us Screen")
        changeBarColor(this)
    }

    override fun onStart() {
        super.onStart()
        prefManager = DPPrefManager(this)
    }

    override fun onResume() {
        super.onResume()
        initToolbar()

        initListener()

        // Runs on every resume, so the sheet callback, adapter and click listener are set again
        // each time the screen returns.
        initBottomsheet()
    }

    private fun initBottomsheet() {
        bottomSheet = BottomSheetBehavior.from(findViewById(R.id.bottom_s))
        bottomSheet!!.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(p0: View, p1: Float) {
            }

            override fun onStateChanged(p0: View, p1: Int) {
                Log.e("bottom state", "$p1 and 3")
                // Dragging, settling and collapsed states all count as not showing.
                isBottomSheetShowing = p1 == BottomSheetBehavior.STATE_EXPANDED
            }
        })

        // Three columns that scroll vertically.
        val gridLayoutManager = GridLayoutManager(this, 3, LinearLayoutManager.VERTICAL, false);

        // Each array element needs string keys app_name, icon and url, or getString throws
        // JSONException. Input that is not a JSON array also throws. An empty array "[]" gives an
        // empty grid.
        fun parseJson(value: String) {

            val data = ArrayList<OtherAppData>()
            val jsonArray = JSONArray(value)
            Log.e("JSON", "${jsonArray.length()}")
            for (a in 0 until jsonArray.length()) {

                val json: JSONObject = jsonArray.getJSONObject(a)
                val appName: String = json.getString("app_name")
                val appLogo: String = json.getString("icon")
                val playStoreLink: String = json.getString("url")
                data.add(
                    OtherAppData(
                        app_name = appName,
                        icon = appLogo,
                        url = playStoreLink
                    )
                )
            }

            // Inside this local function, this still refers to the activity.
            other_app_recycler.adapter = OtherAppAdapter(this, data)
            other_app_recycler.layoutManager = gridLayoutManager
        }

        parseJson(prefManager.getOTHER_APPS())

        expand_image.setOnClickListener {

            bottomSheet!!.let {
                // Only a collapsed sheet expands, and any other state, such as expanded or
                // dragging, collapses it.
                if (it.state == BottomSheetBehavior.STATE_COLLAPSED) {
                    it.state = BottomSheetBehavior.STATE_EXPANDED
                } else {
                    it.state = BottomSheetBehavior.STATE_COLLAPSED
                }
            }

        }
    }

    private fun initListener() {

        facebook.setOnClickListener {
            // If the Facebook app is installed, the page URL from getCompanyFBpageURL is opened
            // with ACTION_VIEW, and a failure to start shows a toast instead of crashing.
            // Otherwise a fixed web page opens.
            if (appInstalledOrNot("com.facebook.katana", this)) {

                try {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse(getCompanyFBpageURL(this))
                    startActivity(intent)
                } catch (e: Exception) {
                    Toast.makeText(this, "Please update your facebook app", Toast.LENGTH_SHORT)
                        .show()
                    e.printStackTrace()
                }
            } else {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://www.facebook.com/sample.company/")
                    )
                )
            }
        }


    }


    private fun initToolbar() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbarCustom))
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.title = "About us"
    }

    /**
     * Handles every menu item, not only home. It collapses an expanded sheet or else finishes the
     * activity, and then still returns the superclass result.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (isBottomSheetShowing) {
            bottomSheet!!.state = BottomSheetBehavior.STATE_COLLAPSED
        } else {
            finish()
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        if (isBottomSheetShowing) {
            bottomSheet!!.state = BottomSheetBehavior.STATE_COLLAPSED
        } else {
            finish()
            // Runs after finish(), so both close paths are taken.
            super.onBackPressed()
        }

    }
}
