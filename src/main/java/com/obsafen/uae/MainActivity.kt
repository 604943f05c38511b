/*
 * Acts as the app's home screen: onCreate sets up preferences, database adapters, analytics, the
 * messaging token and topics, a repeating alarm, the drawer and the bottom navigation. It then
 * runs a series of checks that compare dates stored in PrefManager with today, through getDiff,
 * getDaysDifference or DayDifference2, and call helpers from the models package once a day
 * threshold passes. Two background threads sleep in a loop and post to the UI thread: one
 * refreshes the sync indicator every second and the other refreshes the notification badge every
 * five seconds. Navigation handlers interrupt the sync thread, onResume restarts it and onDestroy
 * stops both, so both threads must have been started in onCreate before those callbacks run.
 */
package com.obsafen.uae

import android.annotation.SuppressLint
import android.app.AlarmManager
import android.app.Dialog
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout

import com.Serial
import com.codestone.firebasepattern.FirebasePattern
import com.obsafen.plus.utils.getDiff
import com.obsafen.uae.api.ApiCall
import com.obsafen.uae.api.RegistrationRequestBuilder
import com.obsafen.uae.db.DB_VERSION
import com.obsafen.uae.db.DataAdapter
import com.obsafen.uae.db.DatabaseAdapter
import com.obsafen.uae.db.IdName
import com.obsafen.uae.db.NotificationDBHelper
import com.obsafen.uae.db.NotificationDatabaseAdapter
import com.obsafen.uae.globalsection.UpdateSection
import com.obsafen.uae.models.reCheckBMDC
import com.obsafen.uae.models.reCheckEmail
import com.obsafen.uae.models.UpdateInfoData
import com.obsafen.uae.models.SaveVersionData
import com.obsafen.uae.models.addDrug
import com.obsafen.uae.models.updateUserProfile
import com.obsafen.uae.models.saveFcm
import com.obsafen.uae.models.showBmdcSuccessPopup
import com.obsafen.uae.models.initDrawerMenu
import com.obsafen.uae.models.initFirebaseRemoteConfig
import com.obsafen.uae.models.onTestFirebase
import com.obsafen.uae.models.syncShow
import com.obsafen.uae.models.deleteImages
import com.obsafen.uae.models.updateDistrictThanaName
import com.obsafen.uae.models.syncButtonListener
import com.obsafen.uae.models.getNotificationCount
import com.obsafen.uae.models.updateSpecialty
import com.obsafen.uae.models.setFragment
import com.obsafen.uae.models.ProfileReUpdate
import com.obsafen.uae.utilities.DayDifference2
import com.gauravk.bubblenavigation.BubbleNavigationLinearView
import com.google.android.gms.analytics.HitBuilders
import com.google.android.material.navigation.NavigationView
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.FirebaseMessaging
import com.muslimit.boom_boom_alert.BoomBoomAlert
import com.soumik.versionControl.classes.VersionControl

import java.io.IOException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import org.json.JSONException
import org.json.JSONObject

/**
 * Suppresses deprecation warnings for platform and library calls used below, such as AsyncTask,
 * the no-argument Handler, activeNetworkInfo, setDrawerListener and FirebaseInstanceId.
 */
@Suppress("DEPRECATION")
class MainActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener {

    /**
     * Message code sent to GCMRegistrationThreadhandler on a failed registration post; the handler
     * acts only on SUCCESS, so this code changes nothing there.
     */
    private var FAILURE: Int = 0
    lateinit var pref: SharedPreferences

    lateinit var prefs: SharedPreferences

    var versionCode: Int = 0


    /**
     * Sync refresh loop created by startThreding; it is lateinit, so onResume and onDestroy depend
     * on onCreate having started it first.
     */
    lateinit var t: Thread

    /**
     * Badge refresh loop created by notificationThread; unlike t, onResume does not restart it
     * once it has been interrupted.
     */
    lateinit var t2: Thread

    private var regComplete: Boolean? = false

    var premiumTrialOver: Boolean = false

    lateinit var  serial: Serial

    private var prefManager: PrefManager? = null

    @SuppressLint("SimpleDateFormat")

    private var confirmStatus: Boolean = false

    lateinit var dd: Dialog

    lateinit var errorMessageDialog: Dialog

    lateinit var animation: Animation

    var myVersion: Int = 0

    /**
     * Adapter created when the activity is constructed; onCreate uses it for the banner cleanup
     * and for the column migration.
     */
    private var dataAdapter: DatabaseAdapter? = DatabaseAdapter(this)


    var premiumSuccessAlert: Dialog? = null

    internal var handler: Handler = Handler()

    /**
     * Holds the day count computed by show, which returns this field rather than a local value.
     */
    private var day = 0

    var confirm: Button? = null


    var isActivityRunning = true

    /**
     * Message code that makes GCMRegistrationThreadhandler record that registration is done.
     */
    private val SUCCESS = 1



    private var dialog: AlertDialog? = null

    private var btnDone: Button? = null

    private var mFirebaseAnalytics: FirebaseAnalytics? = null

    private var syncText: String? = null

    private var client: OkHttpClient? = null

    lateinit var dbAdapter: DataAdapter

    private var notificationDatabaseAdapter: NotificationDatabaseAdapter? = null


    private var res: Resources? = null

    /**
     * Launching intent, copied in onCreate and read for the bmdc_status extra.
     */
    internal var intent: Intent? = null

    /**
     * Built on the main thread while the activity is constructed, so the no-argument Handler binds
     * to the main looper and messages sent from GcmData's background task are handled there. On
     * SUCCESS it writes regToServer=true to the "Farmaco" preferences with a synchronous commit.
     */
    internal var GCMRegistrationThreadhandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == SUCCESS) {

                val registrationSector = getSharedPreferences("Farmaco", MODE_PRIVATE)
                val regEditor = registrationSector.edit()
                regEditor.putBoolean("regToServer", true)
                regEditor.commit()
            }
        }
    }

    /**
     * Unread notification count; onCreate and notificationThread's runOnUiThread callback write
     * it, so every write happens on the main thread.
     */
    internal var count: Int = 0

    lateinit var fontawesom: Typeface

    /**
     * Runs for each new instance and loads the native library that implements the external
     * functions below; calling one of them before the load throws UnsatisfiedLinkError.
     */
    init {
        System.loadLibrary("native-lib")
    }

    companion object {

        /**
         * Runs once, when the class is first loaded, so AppCompat can use vector drawables from
         * resources on older platform versions.
         */
        init {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }

        /**
         * Starts as true and is set to false in onDestroy.
         */
        var isAppRunning: Boolean = true

        /**
         * Asks the PackageManager for the package's application info; a NameNotFoundException
         * means the package is not installed. The drawer menu uses this to check for the Facebook
         * app.
         */
        fun isAppInstalled(context: Context, packageName: String): Boolean {
            return try {
                context.packageManager.getApplicationInfo(packageName, 0)
                true
            } catch (e: PackageManager.NameNotFoundException) {
                false
            }
        }


        /**
         * Returns the date six months from today as yyyy-MM-dd. Calendar.add rolls the year over
         * when needed and clamps the day, so the 31st maps to the last day of a shorter target
         * month.
         */
        fun infoUpdate_alart(): String {

            val c = Calendar.getInstance()
            @SuppressLint("SimpleDateFormat")
            val df = SimpleDateFormat("yyyy-MM-dd")
            c.add(Calendar.MONTH, 6)
            return df.format(c.time)
        }

        /**
         * Today's date as yyyy-MM-dd in the default time zone; many checks compare this string
         * with stored dates or parse it back into a Date.
         */
        fun getCurrentTime(): String {
            val c = Calendar.getInstance()
            @SuppressLint("SimpleDateFormat")
            val df = SimpleDateFormat("yyyy-MM-dd")
            val formattedDate = df.format(c.time)
            Log.e("current_time", formattedDate)
            return formattedDate
        }

        /**
         * Event name passed to logEvent in initFirebaseAnalytic.
         */
        internal val `val` = "Home"

        /**
         * Counts whole days from fromDate to toDate, truncated toward zero: 36 hours gives 1,
         * minus 36 hours gives -1, and a null argument gives 0. Two yyyy-MM-dd midnights one day
         * apart across a spring daylight-saving change are only 23 hours apart, so that pair gives
         * 0.
         */
        fun getDaysDifference(fromDate: Date?, toDate: Date?): Int {
            return if (fromDate == null || toDate == null)
                0
            else ((toDate.time - fromDate.time) / (1000 * 60 * 60 * 24)).toInt()
        }

    }

    /**
     * Implemented in the native library that the instance init block loads.
     */
    private external fun checkemail(): String
    external fun stringgcmURL(): String
    external fun stringupdateURL(): String
    external fun stringsaveURL(): String
    external fun stringAdd(): String
    external fun stringVersionUrl(): String
    private external fun nativeEmailCheck(): String
    external fun nativeUpdateBmdc(): String
    private external fun nativeUpdatemail(): String
    private external fun oldRegistrationUrl(): String
    external fun stringRegistration(): String
    private external fun nativeBmdcCheck(): String
    external fun stringupdateProfile(): String
    private external fun nativeFCM(): String

    /**
     * True when the connectivity service reports any active network; it does not test whether that
     * network can reach a server.
     */
    private val isNetwork: Boolean
        get() {
            val cm = applicationContext.getSystemService(
                    Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            return cm.activeNetworkInfo != null
        }


    /**
     * The steps run in a fixed order. initConnection must come before any use of prefManager or
     * the adapters, initFontawesome before the sync label gets its typeface, and startThreding
     * before onResume reads t.
     */
    @SuppressLint("ClickableViewAccessibility", "SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))



        VersionControl.Companion.checkVersion(this, 1, 6.toString(), resources.getString(R.string.app_name), R.mipmap.ic_launcher, 5)

        prefManager = PrefManager(this)

        intent = getIntent()

        initConnection()
        sendTracker()
        initFontawesome()
        initFirebaseTocken()
        initFirebaseAnalytic()
        initFirebaseRemoteConfig(this)
        notificationThread()
        onTestFirebase(this)

        // check what is the result
        val checkResult =intent!!.getStringExtra("bmdc_status")
        // Only a non-empty bmdc_status extra on a Doctor profile is stored. The popup shows its
        // success form when the value is "1" and its other form for any other value.
        if(!checkResult.isNullOrEmpty() && prefManager!!.occupation == "Doctor"){
            prefManager!!.setBmdcVerifiedStatus(checkResult)
            showBmdcSuccessPopup(this,checkResult =="1")
        }




        // When the banner flag is set, UpdateSection's DELL_BANNER runs with the preferences and
        // the shared database adapter.
        if (prefManager!!.bANNER_DELL_STATUS) {

            val section = UpdateSection()
            section.DELL_BANNER(prefManager!!,dataAdapter!!)
        }


        // Runs once per schema change. When the stored version differs from DB_VERSION, the
        // columns are updated from the stored version to the current one. The current version is
        // then saved, so later launches skip this block, and both generic dates are reset to a
        // fixed value. The !! throws if no version was ever stored.
        if (prefManager!!.iN_DB_VERSION!! != DB_VERSION) {
            dataAdapter!!.updateColumn(prefManager!!.iN_DB_VERSION!!,DB_VERSION)
            prefManager?.iN_DB_VERSION = DB_VERSION
            prefManager?.setGENERIC_IND_DATE("2020-09-27")
            prefManager?.setGENERIC_THE_DATE("2020-09-27")
        }



        // Registers the repeating alarm on every launch; scheduleAlarm explains why repeated calls
        // leave a single alarm.
        scheduleAlarm()

        initDrawerMenu(this,this)

        deleteImages(this)
        //---------------------------------working with email update info---------------------------------

        val emailUpdatelastCheckedDate = prefManager!!.emailUpdateShow!!

        // Sets emailUpdateShowingStatus again on every launch: true when more than 30 days have
        // passed since the stored emailUpdateShow date, false at 30 days or fewer.
        if (getDiff(emailUpdatelastCheckedDate) > 30) {
            prefManager!!.emailUpdateShowingStatus = true
        } else {
            prefManager!!.emailUpdateShowingStatus = false
        }

        //--------------------------------this is synchronisation button-----------------------
        val txSync = findViewById<TextView>(R.id.txSync2)
        txSync.typeface = fontawesom


            // Starts the one-second loop that calls syncShow.
            startThreding()



        syncShow(this)




        //------ setting the sync button, if is not pressed within the date then change the sync date.
        val syncDate = prefManager!!.syncButtonPressedDate
        // Runs once per calendar day. On the first launch whose date differs from the stored sync
        // date, that date moves to today and isSyncRunningStatus is cleared, so a running flag
        // left from an earlier day does not carry over.
        val syncPressedDate = getCurrentTime()
        if (syncDate != syncPressedDate) {
            prefManager!!.syncButtonPressedDate = getCurrentTime()
            prefManager!!.isSyncRunningStatus = false
        }



        // UpdateInfoData runs when the stored version-check date is seven or more days old.
        if (getDiff(prefManager!!.vERSION_CHECK_DATE!!) >= 7) {
            UpdateInfoData(this)
        }



        updateDistrictThanaName(this)
        // SaveVersionData runs only with a network, a non-empty user id, USER_SHOULD_SAVE set and
        // a stored version equal to "6". If any condition fails, the call waits for a later
        // launch.
        if (isNetwork) {
            if (!prefManager?.userId.isNullOrEmpty()) {
                if (prefManager?.USER_SHOULD_SAVE!!) {

                        if (prefManager!!.vERSION == "6") {
                            SaveVersionData(this)
                        }

                }

            }

        }



        // addDrug runs only with a network and while DRUG_ADD_STATUS is set.
        if (isNetwork) {
            if (prefManager?.DRUG_ADD_STATUS!!) {
                addDrug(this)
            }
        }


        val profileReUpdate = ProfileReUpdate()
        profileReUpdate.profileReUpdate(this)

        syncText = prefManager?.SYNC_TEXT
        val sync = findViewById<TextView>(R.id.txSync)
        // Taps on the sync label go to syncButtonListener.
        sync.setOnClickListener { syncButtonListener(this) }


        // Position 2 of the bottom bar carries the notification badge; a zero count clears the
        // badge instead of showing "0".
        count = getNotificationCount(this)
        if (count != 0) {
            val bottomNavigationViewLinear = findViewById<BubbleNavigationLinearView>(R.id.bottom_navigation_view_linear)
            bottomNavigationViewLinear.setBadgeValue(2, count.toString() + "")
        } else {
            val bottomNavigationViewLinear = findViewById<BubbleNavigationLinearView>(R.id.bottom_navigation_view_linear)
            bottomNavigationViewLinear.setBadgeValue(2, null)
        }


        // On zero the separate count label is hidden; for a non-zero count only its text is set
        // here.
        if (count == 0) {
            val notification_count_view = findViewById<TextView>(R.id.notification_count)
            notification_count_view.visibility = View.GONE
        } else {
            val notification_count_view = findViewById<TextView>(R.id.notification_count)
            notification_count_view.text = count.toString() + ""
        }



        // Doctors get updateSpecialty while isSpecialtyShowStatus is unset and the stored
        // specialty is one of the listed placeholder texts, the literal "null" or an empty string.
        // specialty!! throws when no value is stored.
        if (prefManager!!.occupation == "Doctor") {
            if (!prefManager!!.isSpecialtyShowStatus) {

                if (prefManager!!.specialty!!.equals("Select Speciality", ignoreCase = true)
                        || prefManager!!.specialty == "---- Select Specialty------"
                        || prefManager!!.specialty!!.equals("null", ignoreCase = true)
                        || prefManager!!.specialty!!.equals("", ignoreCase = true)) {

                    updateSpecialty(this)


                }
            }
        }




        // Once the specialty prompt has been shown, updateUserProfile runs on each launch with a
        // network until isSpecialtyUpdateStatus is set.
        if (isNetwork) {

            if (prefManager!!.isSpecialtyShowStatus) {
                if (!prefManager!!.isSpecialtyUpdateStatus) {
                    updateUserProfile(this,null)
                }
            }

        }

        // Fragmnet
        initFragmentView()
        // Only logged here; the email block below computes the same difference again.
        val fllow_up_day = getDiff(prefManager!!.EMAIL_LAST_CHECKED_DATE)
        Log.e("email", "$fllow_up_day and ${prefManager!!.EMAIL_LAST_CHECKED_DATE}")


        // ============================= OCCUPATION : e-mail and BMDC rechecks================================
        if (prefManager!!.occupation.equals("Pharmaceutical professional", ignoreCase = true) || prefManager!!.occupation.equals("Doctor", ignoreCase = true)) {


            // Professionals, matched ignoring case, are rechecked only after IS_QUESTION_ANSWERED
            // is set. Inside, the email recheck takes priority. return@run leaves only this run
            // block, so the rest of onCreate still runs, but the BMDC recheck is skipped for this
            // launch.
            if (prefManager!!.IS_QUESTION_ANSWERED) {
                run {

                    Log.e("MainAc","in first condition")


                    // The email recheck needs a non-empty district, more than 30 days since the
                    // last email check and IS_SHOWD_FIRST already set.
                    if (prefManager!!.DISTRICT_NAME!!.isNotEmpty()){
                        if (getDiff(prefManager!!.EMAIL_LAST_CHECKED_DATE) > 30){
                            if (prefManager!!.IS_SHOWD_FIRST) {

                                reCheckEmail(this,null,null,false)
                                // the BMDC recheck is skipped once the e-mail is rechecked
                                return@run
                            }




                        }
                    }


                    if (isNetwork) {
                        // The BMDC recheck needs a network and more than 7 days since the last
                        // BMDC check. It applies only when the occupation is exactly "Doctor",
                        // unlike the case-insensitive test above. LAST_BMDC_CHEKED!! throws when
                        // no date is stored.
                        val daysDifference = DayDifference2.getDayDifference(prefManager!!.LAST_BMDC_CHEKED!!)

                        if (daysDifference > 7 && prefManager!!.occupation == "Doctor"){
                            reCheckBMDC(this)

                        }

                    }

                }

            }


            // profession is not professional and district is not empty
        } else if (prefManager!!.DISTRICT_NAME!!.isNotEmpty()) {
            // Other occupations with a district are first asked more than 5 days after
            // installation. The first time sets IS_SHOWD_FIRST and rechecks at once; later
            // launches recheck only after more than 30 days since the last email check. For
            // example, on day 6 with the flag unset the recheck runs, while on day 20 with the
            // flag set and a check 10 days ago it is skipped.
            if (getDiff(prefManager!!.INSTALLATION_DATE) > 5) {
                val inst = prefManager!!.INSTALLATION_DATE
                val diffInsDate = getDiff(prefManager!!.INSTALLATION_DATE)
                Log.e("MainAc","in second $inst and diff $diffInsDate and ${prefManager!!.EMAIL_LAST_CHECKED_DATE}")

                if (!prefManager!!.IS_SHOWD_FIRST) {
                    prefManager!!.IS_SHOWD_FIRST = true

                    reCheckEmail(this,null,null,false)
                }
                else {

                    if (getDiff(prefManager!!.EMAIL_LAST_CHECKED_DATE) > 30) {

                        reCheckEmail(this,null,null,false)
                    }
                }


            }
        }

         // Removes notifications dated today or earlier each time the activity is created.
         deleteNotification()

        // The toggle ties the toolbar's navigation icon to the drawer, and syncState draws that
        // icon to match the drawer's current state.
        val drawerLayout = findViewById<DrawerLayout>(R.id.drawer_layout)
        val toggle = ActionBarDrawerToggle(
                this, drawerLayout, findViewById<Toolbar>(R.id.toolbar), R.string.navigation_drawer_open, R.string.navigation_drawer_close)
        drawerLayout.setDrawerListener(toggle)
        toggle.syncState()
        val navigationView = findViewById<NavigationView>(R.id.nav_view)
        navigationView.setNavigationItemSelectedListener(this)
    }






    /**
     * Shows the saved home page first; every when branch makes the same call, and homePageNo!!
     * throws when no page is stored. Bottom-bar position 0 then opens fragment 1, position 1
     * fragment 2, position 2 fragment 3, position 3 fragment 4, and any other position fragment 1.
     */
    fun initFragmentView(){

        when (prefManager?.homePageNo){

            1 -> setFragment(this,this,prefManager?.homePageNo!!)
            2 -> setFragment(this,this,prefManager?.homePageNo!!)
            3 -> setFragment(this,this,prefManager?.homePageNo!!)
            4 -> setFragment(this,this,prefManager?.homePageNo!!)
            else ->setFragment(this,this,prefManager?.homePageNo!!)
        }





        val bottomNavigationViewLinear = findViewById<BubbleNavigationLinearView>(R.id.bottom_navigation_view_linear)
        bottomNavigationViewLinear.setNavigationChangeListener { view, position ->
            when (position) {

                0 -> setFragment(this,this,1)
                1 -> { run {
                    setFragment(this,this,2)
                    // Choosing the second tab resets fAB_TAB to 0 each time.
                    prefManager!!.fAB_TAB = 0  }


                }


                // The notification tab calls updateShowStatus, clears its own badge, switches to
                // fragment 3 and saves 3 as homePageNo; no other tab choice is saved in this
                // listener. Any exception, such as the database failing to open, is caught and
                // logged, so the shown fragment stays as it was.
                2 -> {
                    try {
                        notificationDatabaseAdapter!!.open()
                        notificationDatabaseAdapter!!.updateShowStatus()
                        notificationDatabaseAdapter!!.close()
                        bottomNavigationViewLinear.setBadgeValue(position,null)
                        setFragment(this,this,3)
                        prefManager!!.homePageNo = 3

                    }catch (e:Exception){
                        e.printStackTrace()
                    }

                }
                3 -> setFragment(this,this,4)
                else -> setFragment(this,this,1)

            }
        }

    }




    /**
     * Creates the objects the rest of onCreate dereferences: analytics, an HTTP client with
     * 90-second connect, read and write timeouts, PrefManager, both database adapters, Serial and
     * the "MIMS" preferences.
     */
    fun initConnection() {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)
        client = OkHttpClient.Builder().connectTimeout(90, TimeUnit.SECONDS).readTimeout(90, TimeUnit.SECONDS).writeTimeout(90, TimeUnit.SECONDS).build()
        prefManager = PrefManager(this)
        res = resources
        dbAdapter = DataAdapter(this)
        notificationDatabaseAdapter = NotificationDatabaseAdapter(this)
        serial = Serial()
        pref = this.getSharedPreferences("MIMS", Context.MODE_PRIVATE)
    }

    /**
     * Sends one app-view hit named HomeScreen through the application's app tracker. The local t
     * shadows the sync thread field.
     */
    fun sendTracker(){
        val t = (this.application as MyApplication).getTracker(MyApplication.TrackerName.APP_TRACKER)
        t!!.setScreenName("HomeScreen")
        t.send(HitBuilders.AppViewBuilder().build())
    }

    /**
     * Loads the icon font from assets into the lateinit fontawesom, which must be set before the
     * sync label's typeface is assigned.
     */
    fun initFontawesome(){
        fontawesom = Typeface.createFromAsset(assets, "fonts/fontawesome-webfont.ttf")
    }

     /**
      * The token arrives asynchronously. The success listener, scoped to this activity, stores the
      * token and, with a network, calls saveFcm while IS_FIREBASE_TOKEN_SAVE is unset. The topic
      * chain starts separately whenever IS_TOPIC is unset.
      */
     fun initFirebaseTocken(){



         // get token from firebase
         try {
             FirebaseInstanceId.getInstance().instanceId.addOnSuccessListener(this) { instanceIdResult ->
                 val newToken = instanceIdResult.token

                 // save token to shearedPreference
                 prefManager!!.firebaseToken = newToken



                 // send token to server
                 if (isNetwork){
                     if (!prefManager!!.IS_FIREBASE_TOKEN_SAVE){
                         saveFcm(this)
                     }
                 }



             }
         }catch (e:Exception){
             e.printStackTrace()
         }




         if(!prefManager!!.IS_TOPIC){

             // Subscribe user to receive topic notification
             topicSubsCription()

         }
    }

    /**
     * Subscriptions run as a chain: first the team topic, only for emails containing "obsafen",
     * then the occupation topic. Completion of the occupation topic, whether it succeeded or not,
     * starts globalTopicSubscription. email!! and occupation!! throw when either preference is
     * null.
     */
    fun topicSubsCription(){

        if (prefManager!!.email!!.contains("obsafen")){
            FirebaseMessaging.getInstance().subscribeToTopic("farmaco_team")
                    .addOnCompleteListener { task ->
                        Log.e("TOPIC", "Topic subscription of ${prefManager?.occupation} ${if (task.isSuccessful)
                            "success" else "faild"}")
                    }

        }


        FirebaseMessaging.getInstance().subscribeToTopic(FirebasePattern().getOccupationPattern(prefManager!!.occupation!!))
                .addOnCompleteListener { task ->
                    Log.e("TOPIC", "Topic subscription of ${prefManager?.occupation} ${if (task.isSuccessful)
                        "success" else "faild"}")
                    globalTopicSubscription()
                }

    }

    /**
     * IS_TOPIC is set when the global subscription completes, whether it succeeded or not, so
     * initFirebaseTocken does not start the chain again on later launches. propertySubscription
     * follows.
     */
    fun globalTopicSubscription(){

        FirebaseMessaging.getInstance().subscribeToTopic("global")
                .addOnCompleteListener { task ->
                    Log.e("TOPIC", "Topic subscription of global ${if (task.isSuccessful)
                        "success" else "faild"}")
                    prefManager?.IS_TOPIC = true
                    propertySubscription()
                }

    }

    /**
     * registration is "unverified" only when the stored status is "0"; any other value, including
     * null, gives "verified". The properties are set when the district is not the empty string, a
     * test a null district also passes.
     */
    fun propertySubscription(){

        var emirate:String? = prefManager?.DISTRICT_NAME
        var registration:String? =   if(prefManager?.getBmdcVerifiedStatus() == "0") "unverified" else "verified"

        if (emirate != "" && prefManager?.DISTRICT_NAME != ""){
            Firebase.analytics.apply {
                setUserProperty("emirate", prefManager?.DISTRICT_NAME) // emirate
                setUserProperty("city",prefManager?.THANA_NAME) // city
                setUserProperty("registration", registration!!) //verified/unverified

            }
        }

    }


    /**
     * Sets a fixed user property, logs one event named by `val` with from, details and
     * content_type parameters, reports the current screen and logs a search event.
     */
    fun initFirebaseAnalytic(){
        mFirebaseAnalytics!!.setUserProperty("Farmaco_USER","001010")
        val bundle = Bundle()
        bundle.putString("from", "main")
        bundle.putString("details", "hello,")
        bundle.putString("content_type", "text")
        mFirebaseAnalytics!!.logEvent(`val`, bundle)

        mFirebaseAnalytics!!.setCurrentScreen(this, "My_class", "Hello I am sending scren")

        val params = Bundle()
        bundle.putString("search_term", "Napa,silly")
        mFirebaseAnalytics!!.logEvent(FirebaseAnalytics.Event.SEARCH, params)
    }

    /**
     * The retry label stores today's date as databaseSyncErrorDate and clears isAlertShowStatus
     * before dismissing. errorMessageDialog is assigned before show, and the listener reads it
     * only when tapped.
     */
    fun showSyncError() {
        val inflater = layoutInflater
        val dialogView = inflater.inflate(R.layout.database_sync_error_message, null)
        val builder = AlertDialog.Builder(this)
        builder.setView(dialogView)
        val error_text = dialogView.findViewById<TextView>(R.id.retry_sync)
        error_text.setOnClickListener {
            prefManager!!.databaseSyncErrorDate = getCurrentTime()
            prefManager!!.isAlertShowStatus = false
            errorMessageDialog.dismiss()
        }
        errorMessageDialog = builder.create()
        val window = errorMessageDialog.window
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        errorMessageDialog.show()
    }

    /**
     * Interrupts the badge loop; onResume does not restart it.
     */
    fun stopNotificationThread(){
        t2.interrupt()

    }


    /**
     * Each pass sleeps five seconds, then re-reads the count on the UI thread and sets or clears
     * the badge at position 2. An interrupt during the sleep throws InterruptedException and ends
     * the loop; an interrupt between sleeps is caught by the isInterrupted test.
     */
    fun notificationThread(){
        // refreshes the notification badge until interrupted
        t2 = object : Thread() {
            override fun run() {
                try {
                    while (!isInterrupted) {
                        Thread.sleep(5000)
                        runOnUiThread {
                            count = getNotificationCount(this@MainActivity)
                            val bottomNavigationViewLinear = findViewById<BubbleNavigationLinearView>(R.id.bottom_navigation_view_linear)
                            bottomNavigationViewLinear.setBadgeValue(2, if (count != 0) count.toString() else null)
                        }
                    }
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }
        }
        t2.start()

    }

    /**
     * Each pass sleeps one second, then calls syncShow on the UI thread. Each call builds a new
     * Thread and replaces the field, so onResume can start a fresh loop after t has been
     * interrupted.
     */
    fun startThreding(){
        // refreshes the sync state until interrupted
        t = object : Thread() {
            override fun run() {
                try {
                    while (!isInterrupted) {
                        Thread.sleep(1000)
                        runOnUiThread { syncShow(this@MainActivity) }
                    }
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }
        }
        t.start()

    }


    /**
     * Recreates PrefManager if it is missing, and restarts the sync loop when the loop has ended
     * or has a pending interrupt. Most navigation handlers interrupt t before leaving, so
     * returning here resumes the loop.
     */
    override fun onResume() {
        super.onResume()
        if (prefManager == null) {
            prefManager = PrefManager(this)
        }
        if (!t.isAlive || t.isInterrupted) {
            startThreding()
        }
    }



    /**
     * Posts the user id and GCMID to the given URL on a background thread. A reply that parses as
     * an integer is read as a wait in seconds, and the post is retried after it. null, "false", IO
     * errors and JSON errors send FAILURE; a JSON reply with success "true" sends SUCCESS.
     */
    private fun GcmData(gcmURL: String) {

        object : AsyncTask<String, Void, Void>() {

            override fun doInBackground(vararg params: String): Void? {

                try {

                    val Response = ApiCall.POST(client!!, params[0], RegistrationRequestBuilder.GcmBody(prefManager!!.userId!!,
                            prefManager!!.GCMID!!))

                    if (Response == null || isInteger(Response) || Response == "false") {
                        if (isInteger(Response)) {
                            retryGCMData(gcmURL, Response)
                        } else {
                            GCMRegistrationThreadhandler.sendEmptyMessage(FAILURE)
                        }
                    } else {
                        val jsonObject = JSONObject(Response)
                        val jsonResult = jsonObject.getString("success")
                        if (jsonResult == "true") {
                            GCMRegistrationThreadhandler.sendEmptyMessage(SUCCESS)
                        } else if (jsonResult == "false") {
                            GCMRegistrationThreadhandler.sendEmptyMessage(FAILURE)
                        }

                    }


                } catch (ex: IOException) {
                    GCMRegistrationThreadhandler.sendEmptyMessage(FAILURE)
                    ex.printStackTrace()
                } catch (ex: JSONException) {
                    ex.printStackTrace()
                    GCMRegistrationThreadhandler.sendEmptyMessage(FAILURE)
                }

                return null
            }
        }.execute(gcmURL)
    }

    /**
     * Schedules GcmData again on the main looper after the given number of seconds; for example,
     * "5" waits 5,000 ms. The response must be an integer string, which GcmData checks before
     * calling this.
     */
    fun retryGCMData(url: String, response: String?) {
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({ GcmData(url) }, Integer.parseInt(response!!) * 1000.toLong())
    }

    /**
     * Interrupts both loops so they stop posting view updates after destruction; both lateinit
     * threads must have been started in onCreate.
     */
    override fun onDestroy() {

        // Stop thread when destroy app
        t.interrupt()
        t2.interrupt()
        isAppRunning = false
        super.onDestroy()

    }



    /**
     * Back closes an open drawer first; otherwise the default back handling runs.
     */
    override fun onBackPressed() {
        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START)
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main, menu)
        return true
    }

    /**
     * Hands every options item to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        item.itemId

        return super.onOptionsItemSelected(item)
    }

    /**
     * The profile, share, feedback, rate and about branches interrupt the sync loop before
     * leaving, and onResume restarts it; the Facebook and history branches do not. The drawer is
     * closed at the end unless the feedback branch returns early.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Handle navigation view item clicks here.
        val id = item.itemId

        if (id == R.id.profile) {
            val myProfile = Intent(this, MyProfile::class.java)
            myProfile.putExtra("last", true)
            myProfile.putExtra("p_path", "0")
            t.interrupt()
            startActivity(myProfile)
            overridePendingTransition(R.anim.right_in, R.anim.right_out)
        } else if (id == R.id.shareApp) {
            t.interrupt()

            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "text/plain"
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Farmaco download link")
            val shareBody = "https://play.google.com/store/apps/details?id=com.obsafen.uae"
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody)
            startActivity(Intent.createChooser(shareIntent, "Sharing Farmaco"))


        } else if (id == R.id.feedback) {

            // Finds the Gmail activity that handles text/html sends and targets it by class name.
            // If no such activity is found, a toast is shown and the method returns before the
            // drawer is closed. The body starts with blank lines for the user's text, followed by
            // device details.
            if (appInstalledOrNot("com.google.android.gm")){
                val send = Intent(Intent.ACTION_SEND)
                send.type = "text/html"
                val pm = packageManager
                val list = pm.queryIntentActivities(send, 0)
                var className:String? = null
                for (resolveInfo in list) {
                    val packageName = resolveInfo.activityInfo.packageName
                    if ("com.google.android.gm" == packageName) {
                        className = resolveInfo.activityInfo.name
                        if (className != null && !className.isEmpty()) {
                            break
                        }
                    }
                }
                if (className.isNullOrEmpty()) {
                    Toast.makeText(this, "Gmail is not installed om your android", Toast.LENGTH_LONG).show()
                    return true
                }
                t.interrupt()
                send.setClassName("com.google.android.gm", className!!)
                send.putExtra(Intent.EXTRA_EMAIL, arrayOf(resources.getString(R.string.complain_email)))
                send.putExtra(Intent.EXTRA_SUBJECT, "Feedback to Farmaco (1.0.3)")
                send.putExtra(Intent.EXTRA_TEXT, "\n" + "\n" + "\n" + "\n" + "\n" + "\n" + "\n" + "\n" + "\n" +
                        "Note: The below information helps us to understand your problem better." + "\n" + "\n" +
                        "\n" + "Manufacturer: " + Build.MANUFACTURER + "\n" + "Model: " + Build.MODEL + "\n" +
                        "Version: " + Build.VERSION.SDK_INT + "\n" + "Version Release: " + Build.VERSION.RELEASE)
                startActivity(send)
                overridePendingTransition(R.anim.right_in, R.anim.right_out)

            }else{
                Toast.makeText(this, "Gmail is not installed om your android", Toast.LENGTH_LONG).show()
            }


        } else if (id == R.id.rateus) {
            // Any Exception here, such as no activity for the market URI, only shows a toast. t
            // was interrupted first, so the loop stays stopped until onResume.
            try {
                val myAppLinkToMarket = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.obsafen.uae"))
                t.interrupt()
                startActivity(myAppLinkToMarket)
            } catch (e: Exception) {
                //Action if the user doesn't have google play installed
                Toast.makeText(this, "Google play not installed", Toast.LENGTH_SHORT).show()
                e.printStackTrace()
            }
        } else if (id == R.id.aboutus) {
            val news = Intent(this, AboutUsActivity::class.java)
            news.putExtra("last", true)
            t.interrupt()
            startActivity(news)
            overridePendingTransition(R.anim.right_in, R.anim.right_out)
        } else if (id == R.id.fbPage) {
            // Opens the page URI in the installed app when it is present, otherwise the web page
            // in a browser; failures to start either are only logged.
            val facebookAppInstalledOrNot = isAppInstalled(applicationContext, "com.facebook.katana")
            if (facebookAppInstalledOrNot) {
                try {
                    val fbIntent = Intent(Intent.ACTION_VIEW)
                    fbIntent.data = Uri.parse(getFacebookPageURL(this))
                    startActivity(fbIntent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } else {
                try {
                    val fbIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/examplepage/"))
                    startActivity(fbIntent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        } else if (id == R.id.history) {
            val quiz = Intent(this, History::class.java)
            startActivity(quiz)
        }

        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
        drawer.closeDrawer(GravityCompat.START)
        return true
    }

    /**
     * Returns the fixed app page URI when the app's package info can be read, and an empty string
     * when that lookup throws.
     */
    fun getFacebookPageURL(context: Context): String {
        val packageManager = context.packageManager
        try {
            val versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode
            return "fb://page/PAGE_ID_PLACEHOLDER"
        } catch (e: Exception) {
            return ""
        }

    }

    /**
     * Same test as isAppInstalled but through getPackageInfo; a NameNotFoundException gives false.
     */
    private fun appInstalledOrNot(uri:String):Boolean{
        val packageManager = packageManager
        val app_installed: Boolean
        app_installed = try {
            packageManager.getPackageInfo(uri, PackageManager.GET_ACTIVITIES)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
        return app_installed
    }

    /**
     * True when the string parses as an Int: "12" gives true, while "12.5", "false" and null give
     * false, because the NullPointerException from !! is caught as well. The parsed value is only
     * logged.
     */
    fun isInteger(`val`: String?): Boolean {
        try {
            Log.e("value", Integer.parseInt(`val`!!).toString() + "")
            return true
        } catch (Ex: Exception) {
            return false
        }

    }




    /**
     * Binds each row, in both the closed spinner and its drop-down, to row_name showing the IdName
     * name at that position; a new row is inflated only when no recycled view is passed in.
     */
    inner class CustomSpinnerAdapter(context: Context, resource: Int, textViewResourceId: Int, lists: ArrayList<IdName>) : ArrayAdapter<IdName>(context, resource, textViewResourceId, lists) {
        var lists = ArrayList<IdName>()

        init {
            this.lists = lists
        }

        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
            var convertView = convertView
            if (convertView == null) {
                val vi = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                convertView = vi.inflate(R.layout.row_name, parent, false)

            }

            val name = convertView!!.findViewById<TextView>(R.id.name)
            name.text = lists[position].name

            return convertView
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var convertView = convertView
            if (convertView == null) {
                val vi = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                convertView = vi.inflate(R.layout.row_name, parent, false)

            }

            val name = convertView!!.findViewById<TextView>(R.id.name)
            name.text = lists[position].name

            return convertView
        }
    }


    /**
     * Deletes every stored notification dated today or earlier. The day difference from the
     * notification date to today is 0 for today and 3 for three days ago, so both are deleted;
     * tomorrow gives -1 and is kept. Each row must carry a date, because date!! sits outside the
     * ParseException catch.
     */
    fun deleteNotification() {
        notificationDatabaseAdapter!!.open()
        val ids = ArrayList<NotificationDBHelper>()
        val newData = notificationDatabaseAdapter!!.getAllNotificationDate()


        for (v in newData.indices) {
            val notification = newData[v].date
            Log.e("Farmaco", notification!! + "<-notification date")
            val notificationDate = newData[v].date



            //-----------getting current time
            val notify_currentTime = getCurrentTime()
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
            try {
                val currentDate = simpleDateFormat.parse(getCurrentTime())
                val currentDate2 = simpleDateFormat.parse(notificationDate)
                val daysDifference = getDaysDifference(currentDate2, currentDate)
                if (daysDifference >= 0) {
                    notificationDatabaseAdapter!!.deleteNotification(notificationDate!!)


                }
            } catch (e: ParseException) {
                e.printStackTrace()
            }


        }
        notificationDatabaseAdapter!!.close()
    }


//===========refresh the update info once the version date is at least 7 days old====================
    fun check30DaysForVersionUpdate(versiondate: String?) {
        // If versiondate is null or cannot be parsed, date1 stays null, getDaysDifference returns
        // 0 and nothing happens. At seven or more days, UpdateInfoData runs and today's date is
        // saved as version_update_date in the "MIMS" preferences.
        val currentTime = getCurrentTime()
        val diffTime = show(versiondate ?: "")

        var date1: Date? = null
        var date2: Date? = null

        val dates: SimpleDateFormat

        dates = SimpleDateFormat("yyyy-MM-dd")

        var currentDate = dates.format(Date())

        try {
            date1 = dates.parse(versiondate)
            date2 = dates.parse(currentDate)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        //Comparing dates
        val difference = getDaysDifference(date1 , date2)
        if (difference >= 7) {
            UpdateInfoData(this)
            val editor = getSharedPreferences("MIMS", Context.MODE_PRIVATE).edit()
            editor.putString("version_update_date", getCurrentTime())
            editor.commit()
        }


    }


    /**
     * Returns the days from today to time, positive for future dates, by turning milliseconds into
     * whole hours and dividing by 24; the result is also stored in day.
     */
    private fun show(time: String): Int {

        try {
            val dateformat = SimpleDateFormat("yyyy-MM-dd")
            val d1 = dateformat.parse(getCurrentTime())
            val d2 = dateformat.parse(time)

            //in milliseconds
            val diff = d2.time - d1.time
            val diffHours = (diff / (60 * 60 * 1000)).toInt()
            day = diffHours / 24

        } catch (e: Exception) {
            e.printStackTrace()
        }

        return day


    }

    fun scheduleAlarm() {// Repeats the alarm roughly every 30 minutes.

        val alarmIntent = Intent(applicationContext, MyAlarmReceiver::class.java)

        // FLAG_UPDATE_CURRENT reuses one PendingIntent for the same request code, and AlarmManager
        // cancels any alarm for that PendingIntent before setting a new one, so calling this on
        // each launch keeps a single alarm.
        val pendingIntent: PendingIntent = PendingIntent.getBroadcast(this, MyAlarmReceiver.REQUEST_CODE, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT)

        val firstMillis = System.currentTimeMillis()
        val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager

        // RTC_WAKEUP wakes the device. The first run is due immediately, and the interval is 30 ×
        // 60 × 1000 = 1,800,000 ms, which the system may batch and shift.
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, firstMillis, (30 * 60 * 1000).toLong(), pendingIntent)
    }


    /**
     * The back key-down is consumed here and shows the quit prompt instead of being passed on;
     * other keys get the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            val alert = BoomBoomAlert(this)
            alert.quitMessage(R.mipmap.ic_launcher,resources.getString(R.string.app_name))
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

}
