/*
 * Shows the privacy and terms screen. onCreate logs the screen to Firebase analytics, and also to
 * a Google Analytics tracker when the stored preference allows it. It then locks phones smaller
 * than 6.5 inches to portrait, sets the toolbar with an up arrow, and gives the listed text views
 * a regular Roboto typeface. The view fields are filled and used only inside onCreate. Both the
 * back key and the toolbar up item close the activity with finish().
 */
package com.obsafen.uae

import android.content.pm.ActivityInfo
import android.graphics.Typeface
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.obsafen.common.SendScreenEvent
import com.obsafen.plus.utils.changeBarColor
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

class PrivacyActivity : AppCompatActivity() {
    /**
     * These stay null until onCreate looks them up by id. The later `!!` calls then throw if an id
     * is missing from activity_privacy.
     */
    private var textView10: TextView? = null
    private var textView21: TextView? = null
    private var textView11: TextView? = null
    private var textView1: TextView? = null
    private var TextView01: TextView? = null
    private var TextView02: TextView? = null
    private var TextView03: TextView? = null
    private var TextView04: TextView? = null
    private var TextView05: TextView? = null
    private var TextView06: TextView? = null
    private var TextView07: TextView? = null
    private var TextView08: TextView? = null
    private var TextView09: TextView? = null
    private var TextView10: TextView? = null
    private var TextView11: TextView? = null
    private var TextView12: TextView? = null
    private var TextView13: TextView? = null
    private var TextView14: TextView? = null
    private var TextView22: TextView? = null
    private var TextView23: TextView? = null
    private var TextView24: TextView? = null
    private var TextView25: TextView? = null


     /**
      * These are assigned in onCreate from asset fonts. Reading one before that throws
      * UninitializedPropertyAccessException.
      */
     lateinit var tp:Typeface
     lateinit var tp_light:Typeface
     lateinit var prefManager: PrefManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy)

        // Sent on every onCreate, including each time the activity is recreated.
        SendScreenEvent(Firebase.analytics,"Privacy Screen")


        changeBarColor(this)


        // Physical screen diagonal in inches; smaller screens are locked to portrait
        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        val width = dm.widthPixels
        val height = dm.heightPixels
        // Pixels divided by dots per inch gives inches on each axis. For example, 1080 px at 400
        // dpi is 2.7 in and 2340 px is 5.85 in, so the diagonal is sqrt(7.29 + 34.22) ≈ 6.44 in.
        val wi = width / dm.xdpi
        val hi = height / dm.ydpi
        val x = wi * wi
        val y = hi * hi
        val screenInches = Math.sqrt((x + y).toDouble())
        // The 6.44 in example is below 6.5, so it is forced to portrait. At 6.5 or more, the
        // requested orientation stays as it was.
        if (screenInches >= 6.5) {
            // do nothing
        } else {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        prefManager = PrefManager(this)
        // The tracker call is made only when the stored analytics preference is on. If getTracker
        // returns null, `!!` throws inside the try, so that case is caught like any other failure.
        if (prefManager.isAnalyticOn) {
            try {
                // Get tracker.
                val t: Tracker = (application as MyApplication).getTracker(
                    MyApplication.TrackerName.APP_TRACKER
                )!!

                // Set screen name.
                t.setScreenName("Privacy & Terms")

                // Send a screen view.
                t.send(HitBuilders.AppViewBuilder().build())
            } catch (e: Exception) {
                // Analytics failures are only printed, so the screen still finishes setting up.
                e.printStackTrace()
            }
        }
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        // setSupportActionBar has just installed the toolbar, so supportActionBar is expected to
        // be non-null here.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setTitle("Privacy & Terms")

        // createFromAsset throws if the font file is not in the assets folder, which would stop
        // onCreate.
        tp = Typeface.createFromAsset(assets, "fonts/Roboto-Regular.ttf")
        tp_light = Typeface.createFromAsset(assets, "fonts/Roboto-Light.ttf")

        TextView01=findViewById(R.id.TextView01)
        TextView02=findViewById(R.id.TextView02)
        TextView03=findViewById(R.id.TextView03)
        TextView04=findViewById(R.id.TextView04)
        TextView05=findViewById(R.id.TextView05)
        TextView06=findViewById(R.id.TextView06)
        TextView07=findViewById(R.id.TextView07)
        TextView08=findViewById(R.id.TextView08)
        TextView09=findViewById(R.id.TextView09)
        TextView10=findViewById(R.id.TextView10)
        TextView11=findViewById(R.id.TextView11)
        TextView12=findViewById(R.id.TextView12)
        TextView13=findViewById(R.id.TextView13)
        TextView14=findViewById(R.id.TextView14)
        textView11=findViewById(R.id.textView11)
        textView21=findViewById(R.id.textView21)
        TextView22=findViewById(R.id.TextView22)
        TextView23=findViewById(R.id.TextView23)
        TextView24=findViewById(R.id.TextView24)
        TextView25=findViewById(R.id.TextView25)
        textView1=findViewById(R.id.textView1)
        textView10 = findViewById(R.id.textView10)

        // Each `!!` fails with NullPointerException if its findViewById above returned null.
        TextView01!!.typeface=tp
        TextView02!!.typeface=tp
        TextView03!!.typeface=tp
        TextView04!!.typeface=tp
        TextView05!!.typeface=tp
        TextView06!!.typeface=tp
        TextView07!!.typeface=tp
        TextView08!!.typeface=tp
        TextView09!!.typeface=tp
        TextView10!!.typeface=tp
        TextView11!!.typeface=tp
        TextView12!!.typeface=tp
        TextView13!!.typeface=tp
        TextView14!!.typeface=tp
        textView11!!.typeface=tp
        textView21!!.typeface=tp
        TextView22!!.typeface=tp
        TextView23!!.typeface=tp
        TextView24!!.typeface=tp
        TextView25!!.typeface=tp
        textView10!!.typeface=tp
        textView1!!.typeface=tp
    }

    override fun onBackPressed() {

        super.onBackPressed()
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        return when(item.itemId) {
            // This is the up arrow enabled in onCreate. It closes the activity instead of
            // navigating to a parent screen. All other items fall through to the default handling.
            android.R.id.home -> {
                finish()
                false}
            else ->
                super.onOptionsItemSelected(item)
        }
    }

}
