/*
 * Shows the user's visiting card: the name and designation come from the "MIMS" shared
 * preferences, and a list of chambers is read from the local database, with buttons to edit the
 * profile and to add a chamber. During onCreate, three conditions are checked: the network is up,
 * the stored gochamber flag is 0, and a chamber name is stored. If all hold, registrationData
 * posts that chamber on a background AsyncTask. The address is BASE_URL joined with the string
 * returned by the native stringAddChamber. The task reports SUCCESS or FAILURE to postHandler, and
 * only SUCCESS writes gochamber "1", so the upload repeats on each visit until the server reports
 * success.
 */
package com.obsafen.uae

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.ConnectivityManager
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.DisplayMetrics
import android.util.Log
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView

import com.obsafen.common.SendScreenEvent
import com.obsafen.uae.adapter.ChamberApater
import com.obsafen.uae.api.ApiCall
import com.obsafen.uae.api.RegistrationRequestBuilder
import com.obsafen.uae.db.Chamber
import com.obsafen.uae.db.DatabaseAdapter
import com.obsafen.uae.moveableactionbutton.MovableFloatingActionButton
import com.google.android.gms.analytics.HitBuilders
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

import java.io.IOException
import java.util.Calendar
import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import org.json.JSONException
import org.json.JSONObject

class ShareApp : AppCompatActivity() {
    lateinit var tp: Typeface
    lateinit var tp_light: Typeface
    private var txDoctor: TextView? = null
    private var txDesignation: TextView? = null
    private var txEdit: TextView? = null
    private var txResult: TextView? = null
    private var tx_add: TextView? = null
    private var adddrud: MovableFloatingActionButton? = null
    private var addDrug2: FloatingActionButton? = null
    private var listView: ListView? = null
    private var chamberAdapter: ChamberApater? = null
    private var chamberList: ArrayList<Chamber>? = null
    private var client: OkHttpClient? = null
    internal var searchKey: String? = null
    internal var dbAdapter: DatabaseAdapter? = null
    internal var name: String? = null
    internal var phone: String? = null
    internal var occupation: String? = null
    internal var speciality: String? = null
    internal var qualification: String? = null
    internal var email: String? = null
    internal var address: String? = null
    internal var chamber_name: String? = null
    internal var gochamber: String? = null
    internal var userid: String? = null
    lateinit var prefManager: PrefManager
    internal var dialog1: AlertDialog? = null

    lateinit var dialog: AlertDialog
    private val calendar: Calendar? = null
    private val day: Int = 0
    private val month: Int = 0
    private val year: Int = 0
    internal var cardView: CardView? = null
    lateinit var et_Address: EditText
    lateinit var et_name: EditText
    lateinit var et_Phone: EditText
    lateinit var et_Time: EditText
    lateinit var time: String

    /**
     * True only when there is an active network that is both available and connected; with no
     * active network, activeNetworkInfo is null and the result is false.
     */
    internal val isNetworkAvaailable: Boolean
        get() {
            val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetworkInfo = connectivityManager.activeNetworkInfo
            return activeNetworkInfo != null && activeNetworkInfo.isAvailable && activeNetworkInfo.isConnected
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SendScreenEvent(Firebase.analytics, "Visiting Card Screen")
        // Screen diagonal in inches, used by the adapter for sizing
        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        // Each axis in inches is pixels divided by dots per inch, e.g. 1080 px at 420 dpi is about
        // 2.57 in; with 2.57 and 5.14 the diagonal below is about 5.75.
        val yinch = dm.heightPixels / dm.ydpi
        val xinch = dm.widthPixels / dm.xdpi
        val fit = Math.sqrt((xinch * xinch + yinch * yinch).toDouble())
        setContentView(R.layout.activity_share_app)

        prefManager = PrefManager(this)
        // The screen view goes to the app tracker only when analytics is enabled in PrefManager;
        // any failure getting or using the tracker is printed and ignored, so the screen still
        // opens.
        if (prefManager.isAnalyticOn) {
            try {
                val tracker = (application as MyApplication).getTracker(MyApplication.TrackerName.APP_TRACKER)
                tracker!!.setScreenName("My Card Information")
                tracker.send(HitBuilders.AppViewBuilder().build())
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        val toolbar = findViewById(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.title = "My Card Information"
        // The client gets 90-second connect, read and write timeouts and is used by
        // registrationData's background task, so it must be built before that task can run.
        client = OkHttpClient.Builder().connectTimeout(90, TimeUnit.SECONDS).readTimeout(90, TimeUnit.SECONDS).writeTimeout(90, TimeUnit.SECONDS).build()
        tp = Typeface.createFromAsset(assets, "fonts/Roboto-Regular.ttf")
        tp_light = Typeface.createFromAsset(assets, "fonts/Roboto-Light.ttf")
        txDoctor = findViewById(R.id.txDoctor) as TextView
        txResult = findViewById(R.id.txResult) as TextView
        txEdit = findViewById(R.id.txEdit) as TextView
        txDesignation = findViewById(R.id.txDesignation) as TextView
        adddrud = findViewById(R.id.btn_add) as MovableFloatingActionButton
        listView = findViewById(R.id.listView) as ListView


        dbAdapter = DatabaseAdapter(this)
        chamberList = ArrayList()
        // The database is opened just for this read and closed again; if open or the read throws,
        // the stack trace is printed and chamberList stays the empty list made above.
        try {
            dbAdapter!!.open()
            chamberList = dbAdapter!!.chamber
            dbAdapter!!.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // An empty list hides the ListView and shows txResult instead; the adapter is attached in
        // both cases.
        if (chamberList!!.size > 0) {
            listView!!.visibility = View.VISIBLE
            txResult!!.visibility = View.GONE
        } else {
            listView!!.visibility = View.GONE
            txResult!!.visibility = View.VISIBLE
        }
        chamberAdapter = ChamberApater(this, chamberList!!, fit)
        listView!!.adapter = chamberAdapter


        val spref = this.getSharedPreferences("MIMS", Context.MODE_PRIVATE)
        if (spref != null) {
            name = spref.getString("name", "")
            occupation = spref.getString("occupation", "")
            speciality = spref.getString("speciality", "")
            qualification = spref.getString("qualification", "")
            txDoctor!!.text = name

            // Only the occupations "Doctor" and "Diploma Doctor" get qualification and speciality
            // on two lines; any other value, including the empty default, opens the
            // non-cancellable dialog that leads back to MainActivity.
            if (occupation == "Doctor" || occupation == "Diploma Doctor") {
                txDesignation!!.text = qualification + "\n" + speciality
            } else {
                showLocationDialog()
                txDesignation!!.text = occupation
            }
        }

        // gochamber defaults to "0" when the key is absent, which lets the upload below run; toInt
        // expects the stored text to be an integer.
        chamber_name = spref!!.getString("chamber_name", "")
        gochamber = spref.getString("gochamber", "0")

        // Upload the stored chamber once, if one is set and not yet sent
        if (isNetworkAvaailable) {
            // A stored value of "1", written by postHandler after a successful upload, skips the
            // request; an empty chamber name also skips it.
            if (gochamber!!.toInt() == 0) {
                if (chamber_name != null && chamber_name!!.length != 0) {
                    registrationData(prefManager.BASE_URL + stringAddChamber())
                }
            }
        }


        txEdit!!.setOnClickListener {
            val intent = Intent(this@ShareApp, EditMyProfile::class.java)
            intent.putExtra("visiting", "1")
            intent.putExtra("from", "sa")
            startActivity(intent)
            overridePendingTransition(R.anim.right_in, R.anim.right_out)
        }

        // Adding a chamber is handled by OnCreateChamberClickListener, which is given this
        // activity.
        adddrud!!.setOnClickListener(OnCreateChamberClickListener(this))
    }


    /**
     * Reads userId, chamber_name, address and serial_phone into fields on the calling thread, then
     * builds the add-chamber body and posts it to regURL inside doInBackground. A "success" value
     * of "true" sends SUCCESS and "false" sends FAILURE, while any other value sends nothing. An
     * IOException sends FAILURE, and so does a response that is not a JSON object or has no
     * "success" key.
     */
    @SuppressLint("StaticFieldLeak")
    internal fun registrationData(regURL: String) {
        val spref = this.getSharedPreferences("MIMS", Context.MODE_PRIVATE)
        userid = spref!!.getString("userId", "")
        chamber_name = spref.getString("chamber_name", "")
        address = spref.getString("address", "")
        phone = spref.getString("serial_phone", "")
        object : AsyncTask<String, Void, Void>() {
            override fun doInBackground(vararg strings: String): Void? {
                try {


                    val body =
                            RegistrationRequestBuilder.AddChamberBody(userid!!, "1", chamber_name!!, address!!, phone!!)
                    // A null result is replaced by "false", which is not a JSON object, so the
                    // next line throws JSONException and FAILURE is sent.
                    val json = ApiCall.POST(client!!, strings[0], body) ?: "false"
                    Log.i("object", " object$json")
                    val responseObject = JSONObject(json)
                    Log.i(" object", " object$responseObject")
                    val responseFlag = responseObject.getString("success")
                    if (responseFlag == "true") {
                        postHandler.sendEmptyMessage(SUCCESS)
                    } else if (responseFlag == "false") {
                        postHandler.sendEmptyMessage(FAILURE)
                    }

                    Log.d("Response", json)
                } catch (e: IOException) {
                    postHandler.sendEmptyMessage(FAILURE)
                    e.printStackTrace()
                } catch (e: JSONException) {
                    e.printStackTrace()
                    postHandler.sendEmptyMessage(FAILURE)
                }

                return null
            }
        }.execute(regURL)
    }


    /**
     * This Handler is bound to the looper of the thread that creates the activity. On SUCCESS it
     * commits gochamber "1" synchronously, so later visits skip the upload. FAILURE is ignored and
     * the flag stays as it was.
     */
    internal var postHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == SUCCESS) {
                val sp = getSharedPreferences("MIMS", Context.MODE_PRIVATE)
                val editor = sp!!.edit()
                editor.putString("gochamber", "1")
                editor.commit()
            }
        }
    }

    /**
     * Called from onCreate for occupations other than the two doctor values. The dialog cannot be
     * cancelled, so the only exit is OK, which opens MainActivity and finishes this screen.
     */
    private fun showLocationDialog() {
        val dialogBuilder = AlertDialog.Builder(this, R.style.AppTheme_Dark_Dialog)
        dialogBuilder.setTitle("Warning")
        dialogBuilder.setMessage("Yor are not authorise to access this feature.\n\nFor any complain please contact support@helpdesk.example")
        val positiveText = getString(android.R.string.ok)
        dialogBuilder.setPositiveButton(positiveText) { dialog, which ->

            val intent = Intent(this@ShareApp, MainActivity::class.java)
            startActivity(intent)
            overridePendingTransition(R.anim.left_in, R.anim.left_out)
            this@ShareApp.finish()
            dialog.dismiss()
        }
        val dialog = dialogBuilder.create()
        dialog.setCancelable(false)
        dialog.show()
    }

    /**
     * Back finishes this activity directly and consumes the event; other keys fall through to the
     * default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
            return true
        }

        return super.onKeyDown(keyCode, event)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar's up arrow, enabled in onCreate, finishes this screen.
            android.R.id.home -> {
                finish()
                return false
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Implemented in native-lib; its result is appended to prefManager.BASE_URL to form the
     * add-chamber address passed to registrationData.
     */
    external fun stringAddChamber(): String

    companion object {
        /**
         * Values for Message.what, sent by registrationData's task and compared in postHandler.
         */
        val SUCCESS = 1
        val FAILURE = 0

        init {
            // Loads native-lib when the class is initialized, so the native stringAddChamber can
            // be resolved before onCreate calls it.
            System.loadLibrary("native-lib")
        }
    }
}
