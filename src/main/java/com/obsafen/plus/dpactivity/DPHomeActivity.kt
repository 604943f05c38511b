/*
 * Runs the home screen: onCreate restores the saved tab, wires a bottom navigation bar that swaps
 * four fragments into one container, and starts device, trial, area, token and version checks,
 * some of which take strings from the native pauth() and publickey(). The unread inbox count is
 * kept in count and drawn as a badge on the third navigation item in onResume. onResume also
 * starts a badge thread, which onPause and onDestroy interrupt. loadGenDetails starts a network
 * task, and DPHomeActivityGenericDetailsCallback, built around that task, rewrites the generic
 * rows through dataAdapter and saves the call date in prefmanager.
 */
package com.obsafen.plus.dpactivity

import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.view.animation.Animation
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

import com.obsafen.plus.dpfragment.DPFavoriteFragment
import com.obsafen.plus.dpfragment.DPHomeFragment
import com.obsafen.plus.dpfragment.DPInbox
import com.obsafen.plus.dpfragment.DPMenu
import com.obsafen.plus.models.LoadImageModels
import com.obsafen.plus.models.checkDevicelist
import com.obsafen.plus.models.initFirebaseTocken
import com.obsafen.plus.models.saveDevice
import com.obsafen.plus.models.showAreaSelector
import com.obsafen.plus.models.syncProperty
import com.obsafen.plus.models.trialOpetion
import com.obsafen.plus.models.updateThanaDistrictValue
import com.obsafen.plus.models.updateTrialAndPremiumByActive
import com.obsafen.plus.models.versionCheck
import com.obsafen.plus.utils.DPPrefManager
import com.obsafen.plus.utils.changeBarColor
import com.obsafen.plus.utils.getDiff
import com.obsafen.plus.utils.getSyncDate
import com.obsafen.plus.utils.isNetwork
import com.obsafen.uae.PrefManager
import com.obsafen.uae.R
import com.obsafen.uae.db.DB_VERSION
import com.obsafen.uae.db.DataAdapter
import com.obsafen.uae.db.DatabaseAdapter
import com.obsafen.uae.db.NotificationDatabaseAdapter
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.muslimit.boom_boom_alert.BoomBoomAlert
import com.soumik.versionControl.classes.VersionControl
import kotlinx.android.synthetic.main.activity_dphome.*

class DPHomeActivity : AppCompatActivity() {
    // Both are backed by the library loaded in init; pauth() goes to saveDevice, showAreaSelector
    // and versionCheck, and publickey() goes to initFirebaseTocken.
    external fun pauth(): String
    external fun publickey(): String

    lateinit var prefmanager: DPPrefManager
    lateinit var mimsPref: PrefManager
    val dbAdapter = DatabaseAdapter(this)
    val dataAdapter = DataAdapter(this)

    lateinit var bottomNavigationView: BottomNavigationView

    lateinit var menuView: BottomNavigationMenuView
    lateinit var itemView: BottomNavigationItemView
    // ndb is opened and closed around each query, so no connection stays open between calls.
    val ndb = NotificationDatabaseAdapter(this)

    // Loads the library behind pauth() and publickey()
    init {
        System.loadLibrary("native-lib")
    }

    lateinit var nThread: Thread
    // Unread notification count, read again in onCreate and onResume; onResume uses it to decide
    // whether the badge is shown.
    var count = 0
    lateinit var animation: Animation
    lateinit var t: Thread
    // Order matters here: both preference managers must exist before any check reads them, old
    // notifications are purged before unread ones are counted, and initProperties must set
    // bottomNavigationView before initBottomNavigation and onResume use it.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dphome)
        changeBarColor(this)
        prefmanager = DPPrefManager(this)
        mimsPref = PrefManager(this)


        // Purging dated notifications first keeps them out of the unread count read next.
        deleteNotification()
        ndb.open()
        count = ndb.getUnreadMessageCount()
        ndb.close()


        // When the stored schema version differs from DB_VERSION, columns are migrated from the
        // stored version to the current one, then the stored version and both generic dates are
        // reset.
        if (mimsPref.iN_DB_VERSION != DB_VERSION) {
            dbAdapter.updateColumn(mimsPref.iN_DB_VERSION, DB_VERSION)
            mimsPref.iN_DB_VERSION = DB_VERSION
            mimsPref.setGENERIC_IND_DATE("2020-09-27")
            mimsPref.setGENERIC_THE_DATE("2020-09-27")
        }


        // A premium user registers the device once, and later launches check the saved device list
        // instead.
        if (prefmanager.IS_PREMIUM_ACTIVE || prefmanager.IS_PREMIUM_ACTIVE) {
            if (!prefmanager.IS_DEVICE_SAVED) {
                saveDevice(this, pauth())
            } else {
                checkDevicelist(this)
            }
        }


        if (prefmanager.IS_MOVE_FROM) {
            LoadImageModels(this)
        }

        initProperties()
        // The saved tab is selected before the listener is attached, so the listener does not
        // fire; this method loads the fragment itself.
        moveBottomNavigationPosition(prefmanager.TAB_POS)
        initBottomNavigation()


        VersionControl.checkVersion(
            this,
            1,
            "6",
            resources.getString(R.string.app_name),
            R.mipmap.ic_launcher,
            5
        )


        trialOpetion(this, prefmanager)
        syncProperty(this)
        loadGenDetails()
        startThreding()


        database_update_date.text =
            "Data updated on : ${getSyncDate(mimsPref.BRAND_LAST_DATE)}"


        // A DISTRICT_ID of 0 means no area has been chosen yet, so the selector is shown.
        if (mimsPref.DISTRICT_ID == 0) {
            showAreaSelector(this, pauth())
        }




        // Handles a district id that is set while its name is missing.
        if (mimsPref.DISTRICT_NAME.isNullOrEmpty()) {
            if (mimsPref.DISTRICT_ID != 0) {
                updateThanaDistrictValue(this)
            }
        }


        updateTrialAndPremiumByActive(this)


        initFirebaseTocken(this, publickey())


        versionCheck(this, pauth())

    }

    fun loadGenDetails() {
        // The !! throws if GEN_CALL_DATE is null. The fetch runs only when getDiff returns a
        // nonzero value and a network is present, and the callback then writes the current time
        // back into GEN_CALL_DATE.
        val difm = getDiff(prefmanager.GEN_CALL_DATE!!)
        if (difm != 0 && isNetwork(this)) {
            DPHomeActivityGenericDetailsTask(this).execute()
        }
    }

    override fun onPause() {
        // Reading nThread throws if onResume never assigned it; the catch ignores this and any
        // other exception, so the lifecycle call always completes.
        try {
            stopThread()
        } catch (e: Exception) {

        }
        super.onPause()
    }

    override fun onDestroy() {
        try {
            stopThread()
        } catch (e: Exception) {

        }
        super.onDestroy()
    }

    // Deletes notifications by their date string, so all rows that share a selected date are
    // removed together.
    fun deleteNotification() {
        ndb.open()
        val models = ndb.getAllNotificationDate()
        val size = models.size
        // With an empty list the range is 0..-1, so the loop body never runs.
        for (i in 0..(size - 1)) {
            val date = models.get(i).date
            val diff = getDiff(date!!)
            // A diff of 0 or more marks the notification for deletion; negative diffs are kept.
            if (diff >= 0) {
                ndb.open()
                ndb.deleteNotification("${models.get(i).date}")
                ndb.close()
            }
        }
        ndb.close()
    }


    override fun onResume() {
        menuView = bottomNavigationView.getChildAt(0) as BottomNavigationMenuView
        // Index 2 is the inbox item, which holds the badge.
        itemView = menuView.getChildAt(2) as BottomNavigationItemView
        // Removes the badge added on an earlier resume by removing its parent view, so repeated
        // resumes don't stack badges.
        itemView.findViewById<View>(R.id.badge)?.let { itemView.removeView(it.parent as View) }
        ndb.open()
        count = ndb.getUnreadMessageCount()
        ndb.close()
        // For example, a count of 3 inflates the badge layout showing "3", while a count of 0
        // leaves the item without a badge.
        if (count > 0) {
            val badge = layoutInflater
                .inflate(R.layout.notification_badge, menuView, false)
            var t = badge.findViewById<TextView>(R.id.badge)
            t.text = "$count"
            itemView.addView(badge)
        }
        // A new badge thread starts on every resume, and onPause interrupts it.
        notificationThread()
        super.onResume()
    }


    fun stopThread() {
        // Only the most recent badge thread is interrupted, and interrupt stops it only if that
        // thread checks for it or is blocked.
        nThread.interrupt()
    }

    fun notificationThread() {
        nThread = DPHomeActivityInboxBadgeThread(this)
        nThread.start()
    }


    fun startThreding() {
        t = DPHomeActivitySyncIconThread(this)
        // A thread created just above is never alive yet, so start runs on each call.
        if (!t.isAlive) {
            t.start()
        }
    }

    private fun initProperties() {
        bottomNavigationView = findViewById(R.id.bottom_navigation_view)
    }

    private fun moveBottomNavigationPosition(position: Int) {
        val bottomNavigationView = findViewById<BottomNavigationView>(R.id.bottom_navigation_view)

        // TAB_POS values 1 to 4 map to home, favorite, inbox and more, and any other value, such
        // as 0, falls back to home; for example, position 4 selects dp_more, loads DPMenu and
        // hides top_view.
        val menuId = when (position) {
            1 -> R.id.dp_home
            2 -> R.id.dp_favorite
            3 -> R.id.dp_inbox
            4 -> R.id.dp_more
            else -> R.id.dp_home
        }
        bottomNavigationView.selectedItemId = menuId

        var fragment = when (position) {
            1 -> DPHomeFragment()
            2 -> DPFavoriteFragment()
            3 -> DPInbox()
            4 -> DPMenu()
            else -> DPHomeFragment()
        }
        loadFragment(fragment)
        top_view.visibility = if (position != 4) View.VISIBLE else View.GONE
    }


    private fun initBottomNavigation() {
        // A null tint list makes the icons keep their own colors.
        bottomNavigationView.itemIconTintList = null
        bottomNavigationView.setOnNavigationItemSelectedListener(object :
            BottomNavigationView.OnNavigationItemSelectedListener {
            // Each branch saves its tab in TAB_POS so the next onCreate reopens it. Returning true
            // marks the item as selected, while false for an unknown id leaves the selection
            // unchanged.
            override fun onNavigationItemSelected(item: MenuItem): Boolean {
                when (item.itemId) {
                    R.id.dp_home -> {
                        prefmanager.TAB_POS = 1
                        loadFragment(DPHomeFragment())
                        top_view.visibility = View.VISIBLE

                        return true
                    }

                    R.id.dp_favorite -> {
                        prefmanager.TAB_POS = 2
                        loadFragment(DPFavoriteFragment())
                        top_view.visibility = View.VISIBLE

                        return true
                    }
                    R.id.dp_inbox -> {
                        prefmanager.TAB_POS = 3
                        // Opening the inbox marks notifications as shown and removes the item's
                        // child at index 2, where onResume added the badge.
                        ndb.open()
                        ndb.updateShowStatus()
                        ndb.close()
                        itemView.removeView(itemView.getChildAt(2))
                        Log.e("my_data", "notification count -> ")
                        loadFragment(DPInbox())
                        top_view.visibility = View.VISIBLE
                        return true
                    }

                    R.id.dp_more -> {
                        prefmanager.TAB_POS = 4
                        loadFragment(DPMenu())
                        top_view.visibility = View.GONE
                        return true
                    }
                }
                return false
            }
        })
    }


    // Each switch replaces the container's fragment and pushes the transaction onto the back
    // stack.
    private fun loadFragment(fragment: Fragment) {
        val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.frame_container, fragment)
        transaction.addToBackStack(null)
        transaction.commit()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returning true consumes the back key, and a quit dialog is shown in place of the default
        // back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val alert = BoomBoomAlert(this);
            alert.quitMessage(R.mipmap.ic_launcher, resources.getString(R.string.app_name))
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

}
