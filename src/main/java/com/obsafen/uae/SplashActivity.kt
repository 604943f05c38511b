/*
 * Shows a timed splash screen and then opens WelcomeSlide, while refreshing app settings from
 * Firebase Remote Config. onCreate resets launch counters in PrefManager and DPPrefManager, hides
 * the navigation bar and starts an asynchronous fetch whose success handler copies remote strings,
 * integers and a boolean into those two stores. onResume slides two panels in, slides them out
 * after 2500 ms, then starts the next screen at 2700 ms and finishes this one. The fetch listener
 * is bound to this activity, so a result that arrives after the activity stops is not stored.
 */
package com.obsafen.uae

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.obsafen.common.SendScreenEvent
import com.obsafen.plus.utils.DPPrefManager
import com.obsafen.plus.utils.changeBarColor
import com.google.android.gms.tasks.Task
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

class SplashActivity : AppCompatActivity() {
    lateinit var con: Context
    internal var uri: Uri? = null
    lateinit var drug_view: RelativeLayout
    private var animTrans: Animation? = null
    private var animRotate: Animation? = null
    private var animShow: Animation? = null

    lateinit var prefManager: PrefManager
    lateinit var premPrefManager: DPPrefManager
    lateinit var firebaseRemoteConfig: FirebaseRemoteConfig
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the activity. Only
     * initFarmacoOld posts to it.
     */
    internal var handler = Handler()

    private var fadeIn: Animation? = null
    private var fadeOut: Animation? = null

    private var fadeIn2: Animation? = null
    private var fadeOut2: Animation? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Both managers are created before the fetch starts, because the fetch's completion
        // listener writes into them and lateinit properties throw if read unassigned.
        prefManager = PrefManager(this)
        premPrefManager = DPPrefManager(this)
        initFirebaseRemoteConfig()
        setContentView(R.layout.activity_dp_splashscreen)

        SendScreenEvent(Firebase.analytics,"Splash Screen")

        // Per-launch session state is reset here: home page 1, the running flag on, RAN_ADD_COUNT
        // and POPUP_COUNT to 1, and aDD_COUNT to 0.
        prefManager.homePageNo = 1
        prefManager.iS_APP_RUNNING = true
        premPrefManager.setRAN_ADD_COUNT(1)
        prefManager.aDD_COUNT = 0
        premPrefManager.setPOPUP_COUNT(1)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val decorView = window.decorView
            // Hide the navigation bar.
            val uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            // The system clears SYSTEM_UI_FLAG_HIDE_NAVIGATION on the first touch, so the bar
            // stays hidden only until the user interacts.
            decorView.systemUiVisibility = uiOptions
        }

        // These three animations are used only by initFarmacoOld. The current sequence loads its
        // own in initNewFarmaco.
        animShow = android.view.animation.AnimationUtils.loadAnimation(
            this,
            R.anim.view_show
        )
        animTrans = android.view.animation.AnimationUtils.loadAnimation(
            this,
            R.anim.move
        )
        animRotate =
            android.view.animation.AnimationUtils.loadAnimation(
                this,
                R.anim.rotate
            )


    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so each return to the activity reloads the animations and
        // posts a fresh pair of delayed callbacks.
        initNewFarmaco()
    }

    private fun initNewFarmaco(){
        changeBarColor(this)
        fadeIn = AnimationUtils.loadAnimation(this, R.anim.left_in)
        fadeOut = AnimationUtils.loadAnimation(this, R.anim.left_out)

        fadeIn2 = AnimationUtils.loadAnimation(this, R.anim.right_in)
        fadeOut2 = AnimationUtils.loadAnimation(this, R.anim.right_out2)

        // setAnimation lets the view start the animation on its next draw. Making the view visible
        // guarantees that draw happens.
        findViewById<ConstraintLayout>(R.id.view_logo).animation = fadeIn
        findViewById<ConstraintLayout>(R.id.view_logo).visibility = View.VISIBLE

        findViewById<ConstraintLayout>(R.id.view_developed).animation = fadeIn2
        findViewById<ConstraintLayout>(R.id.view_developed).visibility = View.VISIBLE
        start1()
    }

    /**
     * The two callbacks share the main looper, and their delays count from the same moment. The
     * panels get exit animations and are set to GONE at 2500 ms, and 200 ms later, at 2700 ms, the
     * next activity launches.
     */
    private fun start1(){
        Handler().postDelayed ({
            findViewById<ConstraintLayout>(R.id.view_logo).animation = fadeOut
            findViewById<ConstraintLayout>(R.id.view_logo).visibility = View.GONE

            findViewById<ConstraintLayout>(R.id.view_developed).animation = fadeOut2
            findViewById<ConstraintLayout>(R.id.view_developed).visibility = View.GONE

        },2500)

        Handler().postDelayed ({
            val i = Intent(this@SplashActivity, WelcomeSlide::class.java)
            // When isFirstTimeLaunch_tw is set, isFirstTimeLaunch is raised before WelcomeSlide
            // starts, so that screen reads it as true.
            if (prefManager.isFirstTimeLaunch_tw) {
                prefManager.isFirstTimeLaunch = true
                prefManager.setFirstTimeLaunch2(false)
            }
            startActivity(i)
            // overridePendingTransition applies only to the transition requested just before it,
            // so it must follow startActivity.
            overridePendingTransition(R.anim.right_in, R.anim.right_out)
            // Finishing removes the splash from the back stack, so Back from the next screen does
            // not return here.
            this.finish()

        },2700)
    }

    /**
     * This is an alternate timed sequence. Texts E and F appear at 1500 ms, A and B at 1800 ms, C
     * and D too if iNCEPTA_SHOW is set, and RegisterActivity opens at 3000 ms. The MIMS counter is
     * reset synchronously with commit before any of these callbacks are posted.
     */
    private fun initFarmacoOld() {
        findViewById<TextView>(R.id.txF)!!.setText("Version 1.0.3")
        drug_view = findViewById<RelativeLayout>(R.id.drug_view)
        val sp = getSharedPreferences("MIMS", 0)
        val editor = sp.edit()
        editor.putInt("fulladdCounter", 0)
        editor.commit()
        findViewById<ImageView>(R.id.imleft)!!.setAnimation(animTrans)
        findViewById<ImageView>(R.id.imright)!!.setAnimation(animTrans)
        findViewById<ImageView>(R.id.imcab)!!.setAnimation(animRotate)

        con = this
        handler.postDelayed({
            val i = Intent(this@SplashActivity, RegisterActivity::class.java)

            if (prefManager.isFirstTimeLaunch_tw) {
                prefManager.isFirstTimeLaunch = true
                prefManager.setFirstTimeLaunch2(false)
            }
            startActivity(i)
            overridePendingTransition(R.anim.right_in, R.anim.right_out)
            this.finish()
        }, 3000)

        handler.postDelayed({
            findViewById<TextView>(R.id.txE)!!.visibility = View.VISIBLE
            findViewById<TextView>(R.id.txF)!!.visibility = View.VISIBLE

        }, 1500)

        handler.postDelayed({
            findViewById<TextView>(R.id.txA)!!.visibility = View.VISIBLE
            findViewById<TextView>(R.id.txB)!!.visibility = View.VISIBLE
            // iNCEPTA_SHOW holds whatever value an earlier successful fetch stored, or the
            // PrefManager default otherwise.
            if (prefManager.iNCEPTA_SHOW) {
                findViewById<TextView>(R.id.txC)!!.visibility = View.VISIBLE
                findViewById<TextView>(R.id.txD)!!.visibility = View.VISIBLE
                findViewById<TextView>(R.id.txC)!!.animation = animShow
                findViewById<TextView>(R.id.txD)!!.animation = animShow
            }
            findViewById<TextView>(R.id.txA)!!.animation = animShow
            findViewById<TextView>(R.id.txB)!!.animation = animShow

        }, 1800)
    }


    /**
     * The try block covers only the synchronous setup. The listener runs later, so an exception
     * thrown inside it, such as toInt on a non-numeric value, is not caught here.
     */
    fun initFirebaseRemoteConfig(){
        try {
            firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
            val configSettings: FirebaseRemoteConfigSettings = FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build()

            firebaseRemoteConfig.setConfigSettings(configSettings)
            // The XML defaults supply every key until a fetched configuration has been activated.
            firebaseRemoteConfig.setDefaults(R.xml.remote_cofig_defaults)

            // With 3600 seconds, a fetch made 20 minutes after the last successful one is answered
            // from the cache without contacting the service.
            var cacheExpiration: Long = 3600 // 1 hour in seconds

            // If your app is using developer mode, cacheExpiration is set to 0, so each fetch will
            // retrieve values from the service.
            if (firebaseRemoteConfig.info.configSettings.isDeveloperModeEnabled) {
                cacheExpiration = 0
            }
            firebaseRemoteConfig.fetch(cacheExpiration)
                .addOnCompleteListener(this) { task: Task<Void?>? ->
                    if (task!!.isSuccessful) {
                        // Remote Config getters return activated values. Every read in this block
                        // happens before activateFetched, so it returns the previously activated
                        // configuration or the XML defaults.
                        prefManager.dEFAULT_BANNER = firebaseRemoteConfig.getString("default_banner_url")
                        Log.e("Default Ban",prefManager.dEFAULT_BANNER!!)
                        prefManager.oNLINE_DOCTOR_URL = firebaseRemoteConfig.getString("online_doctor_url")
                        Log.e("doc",prefManager.oNLINE_DOCTOR_URL!!)
                        prefManager.nOTIFICATION_SYNC_BAN = firebaseRemoteConfig.getString("notification_sync_banner")
                        prefManager.UPDATE_BAN_IMAGE = firebaseRemoteConfig.getString("update_banner_url")
                        // The remote value arrives as a string and is parsed here, for example "3"
                        // becomes 3.
                        premPrefManager.setPREMIUM_BANNER_CONDITION(firebaseRemoteConfig.getString("premium_banner_condition")
                            .toInt())
                        premPrefManager.setNORMAL_BANNER_CONDITION(firebaseRemoteConfig.getString("normal_banner_condition")
                            .toInt())
                        prefManager.iNCEPTA_SHOW = firebaseRemoteConfig.getBoolean("incepta_show")

                        prefManager.setPDM_URL(firebaseRemoteConfig.getString("pdm_url"))
                        premPrefManager.setTRIAL_DAYS(firebaseRemoteConfig.getString("trial_days").toInt())

                        premPrefManager.setGENERIC_DETAILS_LINK(firebaseRemoteConfig.getString("generic_details_link"))
                        prefManager.pRES_SHARE_MESS = firebaseRemoteConfig.getString("pres_share_mess")
                        premPrefManager.setOTHER_APPS(firebaseRemoteConfig.getString("all_app_json"))
                        // Values from this fetch become readable only after this call, which in
                        // practice means the next time this method runs.
                        firebaseRemoteConfig.activateFetched()
                    }
                }
        }catch (e: Exception){
            e.printStackTrace()
        }
    }
}
