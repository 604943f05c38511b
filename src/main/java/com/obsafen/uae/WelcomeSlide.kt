/*
 * Runs a first-launch welcome flow: a two-page ViewPager with dot indicators, a Next button, a
 * back arrow and a skip text, all of which end by sending the user onward. On later launches
 * onCreate routes straight away to DPHomeActivity when both PrefManager registration flags are
 * set, and otherwise to RegisterActivity. The same routing sits in the Next handler and the skip
 * handler; each branch clears isFirstTimeLaunch and finishes this activity. It also builds and
 * opens the main and notification database helpers before the pager is set up.
 */
package com.obsafen.uae

import android.app.Dialog
import android.content.Intent
import android.database.SQLException
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.obsafen.common.SendScreenEvent
import com.obsafen.plus.dpactivity.DPHomeActivity
import com.obsafen.uae.db.DatabaseAdapter
import com.obsafen.uae.db.DatabaseOpenHelper
import com.obsafen.uae.db.NotificationDatabaseAdapter
import com.obsafen.uae.db.NotificationDatabaseOpenHelper
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import java.io.IOException

class WelcomeSlide : AppCompatActivity() {
    private lateinit var viewPager: ViewPager
    private lateinit var myViewPagerAdapter: MyViewPagerAdapter
    private lateinit var dotsLayout: LinearLayout
    private lateinit var dbHelper: DatabaseOpenHelper
    private lateinit var dbAdapter: DatabaseAdapter
    private lateinit var notificationDatabaseAdapter: NotificationDatabaseAdapter
    private lateinit var notificationDatabaseOpenHelper: NotificationDatabaseOpenHelper
    private lateinit var btnPrev: ImageView
    private lateinit var btnNext: CardView
    private lateinit var prefManager: PrefManager

    /**
     * Page layout ids shown in order; its size is the adapter count, which sets the number of dots
     * and the index where Next stops paging and routes instead.
     */
    lateinit var layouts : IntArray
    /**
     * Rebuilt from scratch by addBottomDots on every page change, one nullable slot per page.
     */
    lateinit var dots : Array<ImageView?>
    lateinit var alert_dialog:Dialog


    private val PERMS_REQUEST_CODE = 123


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_welcome_slide)

        SendScreenEvent(Firebase.analytics, "Welcome Screen")

        //Check if this is the first time the app is being initialised
        prefManager = PrefManager(this@WelcomeSlide)

            // Both branches finish this activity after starting the next one, so Back cannot
            // return to the welcome pages.
            if (!prefManager.isFirstTimeLaunch) { //check if app was launched the second time
                if (prefManager.REGISTER && prefManager.IS_REG_COMPLETE) {//check if Registration was complete
                    prefManager.isFirstTimeLaunch = false
                    startActivity(Intent(this@WelcomeSlide, DPHomeActivity::class.java))
                    finish()
                } else {
                    prefManager.isFirstTimeLaunch = false
                    startActivity(Intent(this@WelcomeSlide, RegisterActivity::class.java))
                    finish()
                }
            }



        // White navigation bar, layout drawn behind the system bars
        if (Build.VERSION.SDK_INT >= 21) {
            window.navigationBarColor = resources.getColor(R.color.white)
            window.getDecorView().systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

        }


        /*---- DB Init and open database----*/
        try {
            // If any constructor throws, the fields after it stay uninitialised, and the later
            // open() call then throws UninitializedPropertyAccessException, which the generic
            // catch below only prints.
            dbAdapter = DatabaseAdapter(this)
            dbHelper = DatabaseOpenHelper(this)

            notificationDatabaseAdapter = NotificationDatabaseAdapter(this)
            notificationDatabaseOpenHelper = NotificationDatabaseOpenHelper(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // An IOException from opening becomes an Error that aborts startup; any other failure is
        // printed and setup goes on.
        try {
            dbHelper.open()
            notificationDatabaseOpenHelper.open()

        } catch (ioe: IOException) {

            throw Error("Unable to create database")
        } catch (e: Exception) {
            e.printStackTrace()
        }


        // Both helpers are opened a second time; here an android.database.SQLException is
        // rethrown, while other exceptions are only printed.
        try {
            dbHelper.open()
            notificationDatabaseOpenHelper.open()


        } catch (sqle: SQLException) {

            throw sqle
        } catch (e: Exception) {
            e.printStackTrace()
        }


        viewPager = findViewById(R.id.view_pager)
        dotsLayout = findViewById(R.id.layout_dots)
        btnPrev = findViewById(R.id.iv_prev)
        btnNext = findViewById(R.id.next_btn)
        // With two pages the count is 2, so the pages have index 0 and 1, and index 1 is the last.
        layouts = intArrayOf(
                R.layout.slide_one,
                R.layout.slide_three
            )

        // making the status bar transparent
        changeStatusBarColor()
        myViewPagerAdapter = MyViewPagerAdapter()
        viewPager.adapter = myViewPagerAdapter
        viewPager.addOnPageChangeListener(viewPagerPageChangeListener)
        // The limit is larger than the page count, so both pages stay inflated and instantiateItem
        // is not called again while paging.
        viewPager.setOffscreenPageLimit(4)
        // Marks the first dot active, since onPageSelected is not called for the starting page.
        addBottomDots(0)


        btnNext.setOnClickListener {


            // Index of the page after the current one. On page 0 this gives 1, which is less than
            // the count of 2, so the pager advances. On page 1 it gives 2, which equals the count,
            // so the user is routed on.
            val current = getItem(1)

            if (current < myViewPagerAdapter.count) {
                // move to next screen
                findViewById<CardView>(R.id.iv_next).visibility = View.VISIBLE
                findViewById<ViewPager>(R.id.view_pager).currentItem = current
            } else if (current == myViewPagerAdapter.count) {

                if (prefManager.REGISTER && prefManager.IS_REG_COMPLETE) {
                    prefManager.isFirstTimeLaunch = false
                    startActivity(Intent(this@WelcomeSlide, DPHomeActivity::class.java))
                    finish()

                } else {
                    prefManager.isFirstTimeLaunch = false
                    startActivity(Intent(this@WelcomeSlide, RegisterActivity::class.java))
                    finish()

                }

            }
        }

        btnPrev.setOnClickListener {
            // On page 0 this yields -1; ViewPager clamps a negative index to the first page, so
            // the click does nothing.
            val prev = getPrevItem(1)
            findViewById<ViewPager>(R.id.view_pager).currentItem = prev
        }

        // Acts as a skip control and uses the same registration check as the Next button on the
        // last page.
        findViewById<TextView>(R.id.textView2).setOnClickListener {
            if (prefManager.REGISTER && prefManager.IS_REG_COMPLETE) {
                prefManager.isFirstTimeLaunch = false
                startActivity(Intent(this@WelcomeSlide, DPHomeActivity::class.java))
                finish()

            } else {
                prefManager.isFirstTimeLaunch = false
                startActivity(Intent(this@WelcomeSlide, RegisterActivity::class.java))
                finish()

            }

        }


    }


    /**
     * Current page minus i, read from the pager found by id, which is the same view as the
     * viewPager field.
     */
    private fun getPrevItem(i: Int): Int {
        return findViewById<ViewPager>(R.id.view_pager).currentItem - i
    }

    private fun getItem(i: Int): Int {
        return viewPager.currentItem + i
    }

    /**
     * Clears the old dots first so they don't pile up, then adds one inactive dot per page and
     * swaps the current page's drawable to the active one. The sizes and margins are raw pixels,
     * so they are not scaled by screen density.
     */
    private fun addBottomDots(currentPage: Int) {
        dots = arrayOfNulls<ImageView>(myViewPagerAdapter.count)

        val activeColors = resources.getIntArray(R.array.array_dot_active1)
        val inactiveColors = resources.getIntArray(R.array.array_dot_inactive1)

        val dotsLayout = findViewById<LinearLayout>(R.id.layout_dots)
        dotsLayout.removeAllViews()
        for (i in dots.indices) {
            dots[i] = ImageView(this)
            dots[i]!!.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ws_dot_inactive))
            val param = LinearLayout.LayoutParams(25, 25)
            param.setMargins(8, 0, 8, 0)
            findViewById<LinearLayout>(R.id.layout_dots).addView(dots[i], param)
        }

        // Guards the index on an empty page list; currentPage must be below the page count.
        if (dots.isNotEmpty())
            dots[currentPage]?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dp_ws_dot_active))
    }

    private fun imageBoxInit(): ImageView {
        return ImageView(applicationContext)
    }


    /**
     * Redraws the dots and changes the Next label on each page selection; a position other than 0
     * or 1 leaves the label as it was.
     */
    internal var viewPagerPageChangeListener: ViewPager.OnPageChangeListener =
        object : ViewPager.OnPageChangeListener {

            override fun onPageSelected(position: Int) {
                addBottomDots(position)

                when (position) {
                    0 -> {
                        findViewById<TextView>(R.id.next_text).text = "next"
                    }
                    1 -> {
                        findViewById<TextView>(R.id.next_text).text = "Go"
                    }

                }


            }

            override fun onPageScrolled(
                arg0: Int,
                arg1: Float,
                arg2: Int
            ) {
            }

            override fun onPageScrollStateChanged(arg0: Int) {}
        }

    /**
     * Inflates each page from layouts, using the position as the index.
     */
    inner class MyViewPagerAdapter : PagerAdapter() {
        private var layoutInflater: LayoutInflater? = null

        init {
            // Runs when the adapter is constructed, before any page is inflated, so vector
            // drawables referenced by the slide layouts can load through AppCompat.
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            layoutInflater = LayoutInflater.from(applicationContext)
            val view: View? = layoutInflater?.inflate(layouts[position], container, false)
            container.addView(view)
            return view!!
        }

        override fun getCount(): Int {
            return layouts.size
        }

        /**
         * instantiateItem returns the inflated view itself as the page key, so an identity check
         * is enough.
         */
        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view === obj
        }


        /**
         * Undoes the addView from instantiateItem for the page's view.
         */
        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            val view = obj as View
            container.removeView(view)
        }
    }


    /**
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for the window to honour statusBarColor.
     * Together with the fullscreen layout flags from onCreate, the content shows through the
     * status bar.
     */
    private fun changeStatusBarColor() {
        if (Build.VERSION.SDK_INT >= 21) {
            val window = window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        }
    }


    /**
     * Builds a new dialog from the permission_alert layout on every call and replaces alert_dialog
     * with it. The window background is made transparent so only the inflated layout's own shape
     * is drawn.
     */
    fun viewAlartPopUp() {

        val inflater: LayoutInflater = layoutInflater
        val view: View = inflater.inflate(R.layout.permission_alert, null, false)
        val builder = AlertDialog.Builder(this)
        builder.setView(view)
        alert_dialog = builder.create()

        alert_dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alert_dialog.show()


    }

}
