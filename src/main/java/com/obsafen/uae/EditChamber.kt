/*
 * Lets the user edit one chamber's name, address, phone and time, prefilled from the launching
 * intent's extras. When Save is pressed, the four values are written to the "MIMS" shared
 * preferences and to the local database row keyed by the "id" extra. If a network is up, an
 * AsyncTask then posts the chamber to the server, and the activity finishes without waiting for
 * it. The background task reads its values back from the same preferences, so they must be
 * committed first. A "success" reply of "true" reaches postHandler, which sets the "gochamber"
 * flag.
 */
package com.obsafen.uae

import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Typeface
import android.net.ConnectivityManager
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.util.Log
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.obsafen.common.SendScreenEvent
import com.obsafen.uae.api.ApiCall
import com.obsafen.uae.api.RegistrationRequestBuilder
import com.obsafen.uae.db.DatabaseAdapter
import com.google.android.gms.analytics.HitBuilders
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

import java.io.IOException
import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import org.json.JSONException
import org.json.JSONObject

class EditChamber : AppCompatActivity() {


    lateinit var et_name: EditText
    lateinit var et_Address: EditText
    lateinit var et_Phone: EditText
    lateinit var et_Time: EditText
    lateinit var btnSave: Button
    lateinit var prefManager: PrefManager
    lateinit var tp: Typeface
    /**
     * Row key from the "id" extra, passed with !! to Update_Chamber, so saving needs the launching
     * intent to carry "id".
     */
    private var id_2: String? = null
    private var chamber: String? = null
    private var address: String? = null
    private var phone: String? = null
    private var time: String? = null

    private var dbAdapter: DatabaseAdapter? = null
    /**
     * Filled only inside registrationData from the "chamber_name" preference, separately from
     * chamber, which holds the field text.
     */
    private var chamber_name: String? = null
    private var userid: String? = null
    internal var tp_light: Typeface? = null

    /**
     * Built in onCreate with 90-second timeouts and used with !! in registrationData, which only
     * runs after a Save click, so it is set by then.
     */
    private var client: OkHttpClient? = null
    //Handler
    internal var postHandler: Handler = object : Handler() {
        // Runs on the thread whose looper was current when the field was initialized, during
        // activity construction. Only SUCCESS has a branch; FAILURE messages arrive but change
        // nothing.
        override fun handleMessage(msg: Message) {
            when (msg.what) {

                SUCCESS -> {
                    // The "gochamber" preference becomes "1" only after the server replied with
                    // success "true".
                    val shared = getSharedPreferences("MIMS", Context.MODE_PRIVATE)
                    val editor = shared.edit()
                    editor.putString("gochamber", "1")
                    editor.commit()
                }
            }
        }
    }

    /**
     * Returns false when there is no active network (null info) or when it is not both available
     * and connected; only then is the request skipped.
     */
    private fun isNetworkAvaailable(): Boolean {
        val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val netInfo = cm.activeNetworkInfo
        if (netInfo == null || !netInfo.isAvailable || !netInfo.isConnected) {
            return false
        }
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_chamber)

        SendScreenEvent(Firebase.analytics, "Edit Chamber Screen")
        val metrics = DisplayMetrics()
        this.windowManager.defaultDisplay.getMetrics(metrics)
        // Physical size in inches. For example, 720x1280 px at 320 dpi on both axes gives 2.25 by
        // 4.0 inches, a diagonal of about 4.59, so that device lands in the portrait-lock branch
        // below.
        val yInches = metrics.heightPixels / metrics.ydpi
        val xInches = metrics.widthPixels / metrics.xdpi
        val diagonalInches: Double = Math.sqrt((xInches * xInches + yInches * yInches).toDouble())

        prefManager = PrefManager(this)

        // Tracker setup runs only when analytics is enabled. Any exception, including a null
        // tracker hitting !!, is caught and printed so the screen still opens.
        if (prefManager.isAnalyticOn) {
            try {
                val t =
                    (application as MyApplication).getTracker(MyApplication.TrackerName.APP_TRACKER)!!

                t.setScreenName("Edit Card Information")
                t.send(HitBuilders.AppViewBuilder().build())
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }


        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        this.supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        this.supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setTitle("Edit Card Information")


        // At 4.0 inches or less, the toolbar height is set to 60 raw pixels (layout params are in
        // px). At 6.5 inches or more nothing changes. Any size in between forces portrait
        // orientation.
        if (diagonalInches <= 4.0) {
            val mActionBarHeight = 60
            toolbar.layoutParams.height = mActionBarHeight
            toolbar.requestLayout()

        } else if (diagonalInches >= 6.5) {
            // 6.5inch device or bigger
        } else {
            // smaller device
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        }

        client = OkHttpClient.Builder()
            .connectTimeout(90, TimeUnit.SECONDS)
            .readTimeout(90, TimeUnit.SECONDS)
            .writeTimeout(90, TimeUnit.SECONDS)
            .build()
        tp = Typeface.createFromAsset(assets, "fonts/Roboto-Regular.ttf")
        dbAdapter = DatabaseAdapter(this)
        et_name = findViewById(R.id.edt_Name)
        et_Address = findViewById(R.id.et_Address)
        et_Phone = findViewById(R.id.et_Phone)
        et_Time = findViewById(R.id.et_Time)
        btnSave = findViewById(R.id.btnSave)

        // All four watchers follow one pattern: the field's hint label is hidden while the text is
        // null, empty or whitespace-only, and shown once it holds visible characters.
        et_name.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                if (p0 == null || p0.isBlank())
                    findViewById<TextView>(R.id.chamber_hint).visibility = View.GONE
                else
                    findViewById<TextView>(R.id.chamber_hint).visibility = View.VISIBLE

            }

            override fun afterTextChanged(p0: Editable?) {

            }

        })

        et_Address.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                if (p0 == null || p0.isBlank())
                    findViewById<TextView>(R.id.address_hint).visibility = View.GONE
                else
                    findViewById<TextView>(R.id.address_hint).visibility = View.VISIBLE

            }

            override fun afterTextChanged(p0: Editable?) {

            }

        })


        et_Phone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                if (p0 == null || p0.isBlank())
                    findViewById<TextView>(R.id.appointment_hint).visibility = View.GONE
                else
                    findViewById<TextView>(R.id.appointment_hint).visibility = View.VISIBLE
            }

            override fun afterTextChanged(p0: Editable?) {

            }

        })

        et_Time.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                if (p0 == null || p0.isBlank())
                    findViewById<TextView>(R.id.time_hint).visibility = View.GONE
                else
                    findViewById<TextView>(R.id.time_hint).visibility = View.VISIBLE
            }

            override fun afterTextChanged(p0: Editable?) {

            }

        })

        val intent = getIntent()

        id_2 = intent.getStringExtra("id")
        chamber = intent.getStringExtra("chamber")
        address = intent.getStringExtra("address")
        phone = intent.getStringExtra("phone")
        time = intent.getStringExtra("time")

        // Only non-empty extras are copied into the fields, and only those fields get the Regular
        // typeface. Missing extras leave the field at its layout default.
        if (chamber != null) {
            if (chamber!!.isNotEmpty()) {
                et_name.setText(chamber)
                et_name.typeface = tp
            }
        }
        if (address != null) {
            if (address!!.isNotEmpty()) {
                et_Address.setText(address)
                et_Address.typeface = tp
            }
        }
        if (phone != null) {
            if (phone!!.isNotEmpty()) {
                et_Phone.setText(phone)
                et_Phone.typeface = tp
            }
        }
        if (time != null) {
            if (time!!.isNotEmpty()) {
                et_Time.setText(time)
                et_Time.typeface = tp
            }
        }


        btnSave.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // getText().toString() never returns null, so the !! uses below cannot fail on
                // these four values. Cleared fields are saved as empty strings.
                chamber = et_name.getText().toString()
                address = et_Address.getText().toString()
                phone = et_Phone.getText().toString()
                time = et_Time.getText().toString()

                val shared = getSharedPreferences("MIMS", Context.MODE_PRIVATE)
                val editor = shared.edit()
                editor.putString("chamber_name", chamber)
                editor.putString("address", address)
                editor.putString("serial_phone", phone)
                editor.putString("time", time)
                // commit() writes synchronously. registrationData reads these same keys back
                // moments later, so this step has to come before that call.
                editor.commit()

                // The adapter is opened and closed around the single update, so no connection
                // stays open after the click.
                dbAdapter!!.open()
                dbAdapter!!.Update_Chamber(
                    id_2!!,
                    chamber!!,
                    address!!,
                    phone!!,
                    time!!
                )
                dbAdapter!!.close()
                if (isNetworkAvaailable()) {
                    // The request URL is BASE_URL followed by the literal path "api/chamnber".
                    registrationData(prefManager.BASE_URL + "api/chamnber")
                }
                // The activity closes right after starting the request. The AsyncTask keeps
                // running and still reports to postHandler.
                finish()
            }


        })


    }


    /**
     * SUCCESS and FAILURE are the message codes sent to postHandler. The init block loads
     * "native-lib" when the class is initialized, which binds the external stringAddChamber
     * declaration.
     */
    companion object {
        val FAILURE = 0
        val SUCCESS = 1

        external fun stringAddChamber(): String

        init {
            System.loadLibrary("native-lib")
        }
    }

    /**
     * Reads userId, chamber_name, address and phone from the preferences with "" as the default,
     * so the !! checks in the task do not throw on missing keys. It also overwrites the address
     * and phone fields. The time value is not passed to AddChamberBody.
     */
    private fun registrationData(regURL: String) {

        val shared = getSharedPreferences("MIMS", Context.MODE_PRIVATE)
        userid = shared.getString("userId", "")
        chamber_name = shared.getString("chamber_name", "")
        address = shared.getString("address", "")
        phone = shared.getString("serial_phone", "")
        Log.d("edt_c",prefManager.BASE_URL);
        object : AsyncTask<String, Void, Void>() {
            protected override fun doInBackground(vararg params: String): Void? {
                try {
                    // A null response becomes the text "false". JSONObject cannot parse that as an
                    // object and throws JSONException, so this case ends as FAILURE.
                    val responsebody = ApiCall.POST(
                        client!!,
                        params[0],
                        RegistrationRequestBuilder.AddChamberBody(
                            userid!!,
                            "1",
                            chamber_name!!,
                            address!!,
                            phone!!
                        )
                    ) ?: "false"
                    Log.i("object", " object$responsebody")
                    val json = JSONObject(responsebody)
                    Log.i(" object", " object$json")
                    // getString throws if "success" is missing, which leads to FAILURE. It also
                    // turns a boolean true into "true", so string and boolean replies compare
                    // alike. Any other value sends no message at all.
                    val str_res = json.getString("success")
                    if (str_res == "true") {
                        postHandler.sendEmptyMessage(SUCCESS)
                    } else if (str_res == "false") {
                        postHandler.sendEmptyMessage(FAILURE)
                    }
                    Log.d("Response", responsebody)


                } catch (e: IOException) {
                    // Network errors from ApiCall.POST end here, and FAILURE is sent.
                    postHandler.sendEmptyMessage(FAILURE)
                    e.printStackTrace()

                } catch (e: JSONException) {
                    e.printStackTrace()
                    postHandler.sendEmptyMessage(FAILURE)
                }

                // The task returns no result; its outcome is reported only through postHandler.
                return null
            }
        }.execute(regURL)
    }

    /**
     * Back closes the screen without saving and returns true so the key is consumed. Other keys
     * fall through to the default handling.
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
            // The toolbar Up arrow also closes the screen without saving, returning false after
            // finish().
            android.R.id.home -> {
                finish()
                return false
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }
}
