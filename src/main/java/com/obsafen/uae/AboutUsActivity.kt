/*
 * Shows an "About" screen that sends a screen-view event to Firebase Analytics and locks the
 * screen to portrait on displays with a diagonal under 6.5 inches. A Facebook button opens the
 * page in the Facebook app when it is installed, otherwise in a browser. A bottom sheet lists
 * other apps, read as a JSON array from DPPrefManager and shown in a three-column grid. An arrow
 * image toggles the sheet, and a callback keeps a flag that records whether the sheet is expanded.
 */
package com.obsafen.uae

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.ButterKnife

import com.obsafen.common.SendScreenEvent
import com.obsafen.plus.datamodels.OtherAppData
import com.obsafen.plus.dpadapter.OtherAppAdapter
import com.obsafen.plus.utils.DPPrefManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

import org.json.JSONArray

class AboutUsActivity : AppCompatActivity() {

    internal var toolbar: Toolbar? = null
    /**
     * True only while the sheet is in state 3 (expanded); the sheet callback sets it on every
     * state change.
     */
    var isBottomSheetShowing: Boolean = false
    var bottomSheet: BottomSheetBehavior<View>? = null
    private var tp: Typeface? = null
    private var tp_light: Typeface? = null

    lateinit var data: ArrayList<OtherAppData>
    /**
     * Must be assigned before initBottomsheet runs, because that method reads the app list from
     * it.
     */
    lateinit var prefManager: DPPrefManager


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about_us)
        ButterKnife.bind(this)

        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        SendScreenEvent(Firebase.analytics, "About Us Screen")

        // Assigned here, ahead of the initBottomsheet call at the end of onCreate that needs it.
        prefManager = DPPrefManager(this)

        // The physical size comes from pixels divided by dots per inch; for example, 1080x2340 at
        // 400 dpi gives 2.7 by 5.85 inches and a diagonal of about 6.44, which is below 6.5 and so
        // locks the screen to portrait.
        val yInches = dm.heightPixels / dm.ydpi
        val xInches = dm.widthPixels / dm.xdpi
        val diagonalInches = Math.sqrt((xInches * xInches + yInches * yInches).toDouble())

        if (diagonalInches >= 6.5) {
            // 6.5inch device or bigger
        } else {
            // smaller device
            this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.title = "About Acme Ltd."

        val facebook_btn = findViewById<LinearLayout>(R.id.facebook)
        facebook_btn.setOnClickListener {

            if (isAppInstalled(applicationContext, "com.facebook.katana")) {
                try {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse(getFacebookPageURL(this@AboutUsActivity))
                    startActivity(intent)
                } catch (e: Exception) {
                    Toast.makeText(this@AboutUsActivity, "Please update your facebook app", Toast.LENGTH_SHORT).show()
                    e.printStackTrace()
                }

            } else {
                // Without the Facebook app, the page's web address opens in whatever app handles
                // ACTION_VIEW.
                val fb = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/examplepage/"))
                startActivity(fb)
            }
        }

        initBottomsheet()
    }


    private fun initBottomsheet() {
        bottomSheet = BottomSheetBehavior.from(findViewById<LinearLayout>(R.id.bottom_s))
        bottomSheet!!.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                Log.e("bottom state", newState.toString() + " and 3")
                // In BottomSheetBehavior, 3 is STATE_EXPANDED, so every other state, including
                // dragging and settling, clears the flag.
                if (newState == 3) {
                    isBottomSheetShowing = true
                } else {
                    isBottomSheetShowing = false
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {

            }
        })

        // The grid is vertical with three columns.
        val manager: RecyclerView.LayoutManager = GridLayoutManager(this@AboutUsActivity, 3, RecyclerView.VERTICAL, false)


        var other_APP = prefManager.getOTHER_APPS()
        // The stored string must parse as a JSON array, otherwise the JSONArray constructor
        // throws.
        var json = JSONArray(other_APP)

        val ary = ArrayList<OtherAppData>()
        Log.e("JSON", json.length().toString())
        for (i in 0 until json.length()) {
            // Each element needs app_name, icon and url keys; getString throws JSONException when
            // a key is absent.
            val jsonObject = json.getJSONObject(i)
            val app_name = jsonObject.getString("app_name")
            val icon = jsonObject.getString("icon")
            val url = jsonObject.getString("url")

            val mdata = OtherAppData(app_name, icon, url)
            ary.add(mdata)
        }

        findViewById<RecyclerView>(R.id.other_app_recycler).adapter = OtherAppAdapter(this@AboutUsActivity, ary)
        findViewById<RecyclerView>(R.id.other_app_recycler).layoutManager = manager

        findViewById<ImageView>(R.id.expand_image).setOnClickListener {
            // State 4 (collapsed) goes to 3 (expanded); any other state, expanded or not, goes to
            // collapsed.
            if (bottomSheet!!.state == 4) {
                bottomSheet!!.state = 3
            } else {
                bottomSheet!!.state = 4
            }
        }
    }


    fun getFacebookPageURL(context: Context): String {
        val FACEBOOK_PAGE_ID = "000000000000000"
        val packageManager = context.packageManager
        try {
            val versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode
            return "fb://page/$FACEBOOK_PAGE_ID"
        } catch (e: PackageManager.NameNotFoundException) {
            return ""
        }

    }


    companion object {
        /**
         * getApplicationInfo throws NameNotFoundException for a package that is not installed,
         * which maps to false.
         */
        fun isAppInstalled(context: Context, packageName: String): Boolean {
            return try {
                context.packageManager.getApplicationInfo(packageName, 0)
                true
            } catch (e: PackageManager.NameNotFoundException) {
                false
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {

        // The back key finishes the activity directly, so it never reaches the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Respond to the action bar's Up/Home button
        when (item.itemId) {
            // The Up arrow closes the activity.
            android.R.id.home -> {
                finish()
                return false
            }
        }
        return super.onOptionsItemSelected(item)

    }
}
