/*
 * Shows one news post whose title, date, HTML body and image link arrive as intent extras.
 * onCreate locks smaller screens to portrait and, if analytics is switched on, sends a screen
 * view. It then fills each view from its extra, or hides the view when that extra is null or
 * empty. The back key and the toolbar Up button both return to MedicalNews with CLEAR_TOP and a
 * left slide animation, then finish this activity.
 */
package com.obsafen.uae

import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Html
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import butterknife.ButterKnife

import com.google.android.gms.analytics.HitBuilders
import com.squareup.picasso.Picasso

class ActivityPostDetails : AppCompatActivity() {
    /**
     * Both typefaces are loaded from assets in onCreate: the regular one for the title and the
     * light one for the date.
     */
    lateinit var tp: Typeface
    lateinit var tp_light: Typeface
    private var image_link: String? = null
    private var date: String? = null
    private var title: String? = null
    private var short_content: String? = null
    lateinit var prefManager: PrefManager


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_activity_post_details)
        ButterKnife.bind(this)

        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)

        // Each axis in inches is pixels divided by dots per inch. For example, 1080 px at 432 dpi
        // gives 2.5 in, and 1920 px at 426 dpi gives about 4.5 in, so the diagonal is about 5.15
        // in, below 6.5, and portrait is forced.
        val yInches = dm.heightPixels / dm.ydpi
        val xInches = dm.widthPixels / dm.xdpi
        val diagonalInches = Math.sqrt((xInches * xInches + yInches * yInches).toDouble())

        if (diagonalInches >= 6.5) {
            // 6.5inch device or bigger
        } else {
            // smaller device
            this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        // PrefManager has to exist before the analytics check below reads isAnalyticOn from it.
        prefManager = PrefManager(this@ActivityPostDetails)

        if (prefManager.isAnalyticOn) {
            // Any exception here, including a null tracker hitting the !! operator, is caught and
            // printed so the screen still opens.
            try {
                val tracker = (this.application as MyApplication).getTracker(MyApplication.TrackerName.APP_TRACKER)!!
                tracker.setScreenName("Medical News Details")
                tracker.send(HitBuilders.AppViewBuilder().build())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        val title_in = findViewById<TextView>(R.id.title_in)
        val date_in = findViewById<TextView>(R.id.date_in)
        val image = findViewById<ImageView>(R.id.image)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        // The !! calls rely on setSupportActionBar having just installed the toolbar as the action
        // bar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.title = "Medical News Details"

        title = intent.getStringExtra("title")
        date = intent.getStringExtra("date")
        short_content = intent.getStringExtra("short_content")
        image_link = intent.getStringExtra("image_link")


        tp = Typeface.createFromAsset(this@ActivityPostDetails.assets, "fonts/Roboto-Regular.ttf")
        tp_light = Typeface.createFromAsset(this@ActivityPostDetails.assets, "fonts/Roboto-Light.ttf")

        // With no link, the placeholder drawable is set but the view is hidden anyway; otherwise
        // Picasso loads the image into the view.
        if (this.image_link == null || this.image_link!!.isEmpty()) {
            image!!.setImageResource(R.drawable.medical_news)
            image!!.visibility = View.GONE
        } else {
            Picasso.get().load(this.image_link).into(image)
        }

        if (this.title == null || this.title!!.isEmpty()) {
            title_in!!.visibility = View.GONE
        } else {
            title_in!!.text = Html.fromHtml(this.title)
            title_in!!.typeface = this.tp
        }

        if (this.short_content == null || this.short_content!!.isEmpty()) {
            findViewById<WebView>(R.id.web_content).visibility = View.GONE
        } else {
            // The prepended style scales images to the WebView width and stretches iframes to fill
            // it, so wide embedded content fits the screen.
            val htmlString = "<style>img{max-width:100%;height:auto;} iframe{width:100%;}</style> " + this.short_content!!
            val settings = findViewById<WebView>(R.id.web_content).settings
            // JavaScript and zoom are switched on before loading, so they take effect for this
            // content.
            settings.javaScriptEnabled = true
            val settings2 = findViewById<WebView>(R.id.web_content).settings
            settings2.builtInZoomControls = true
            findViewById<WebView>(R.id.web_content).setBackgroundColor(Color.TRANSPARENT)
            findViewById<WebView>(R.id.web_content).webChromeClient = WebChromeClient()
            // The HTML is passed in as a string in UTF-8 rather than fetched from a URL.
            findViewById<WebView>(R.id.web_content).loadDataWithBaseURL(null, htmlString, "text/html", "UTF-8", null)
        }

        if (this.date == null || this.date!!.isEmpty()) {
            date_in!!.visibility = View.GONE
        } else {
            // Only the first ten characters are shown, cutting off anything after them such as a
            // time part, so a non-empty date must have at least ten characters.
            date_in!!.text = Html.fromHtml(date!!.substring(0, 10))
            date_in!!.typeface = this.tp_light
        }


    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {

        // Returning true consumes the back key, so the default back handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val intent = Intent(this@ActivityPostDetails, MedicalNews::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(intent)
            overridePendingTransition(R.anim.left_in, R.anim.left_out)
            finish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Respond to the action bar's Up/Home button
        when (item.itemId) {
            // Up takes the same path as the back key, but this branch returns false; any other
            // item goes to the superclass.
            android.R.id.home -> {
                val intent = Intent(this@ActivityPostDetails, MedicalNews::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(intent)
                overridePendingTransition(R.anim.left_in, R.anim.left_out)
                finish()
                return false
            }
        }
        return super.onOptionsItemSelected(item)

    }
}
