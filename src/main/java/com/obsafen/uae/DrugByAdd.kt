/*
 * An Android screen that collects a drug's brand name, generic name, strength, company and form,
 * and passes them on to MainActivity through the "MIMS" shared preferences. onCreate does all the
 * wiring: it records the screen view, locks small screens to portrait, attaches a watcher to each
 * of the five fields, and sets up the Add button. The button needs a network connection and at
 * least one of brand or generic name. When both hold, it writes all five fields and a
 * drug_add_status flag, starts MainActivity and closes this screen. If the device is offline when
 * the screen opens, it shows the same settings dialog the button uses.
 */
package com.obsafen.uae

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.ConnectivityManager
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.util.Log
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import butterknife.ButterKnife
import com.obsafen.common.SendScreenEvent
import com.google.android.gms.analytics.HitBuilders
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import java.util.concurrent.TimeUnit
import kotlin.math.sqrt
import kotlinx.android.synthetic.main.activity_drug_by_add.*
import okhttp3.OkHttpClient

class DrugByAdd : AppCompatActivity()
{
    private var brandName: String? = null
    private var genericName: String? = null
    private var strength: String? = null
    private var companyName: String? = null
    private var form: String? = null
    private var userid: String? = null
    internal var name: String? = null
    internal var accountinfo: String? = null
    val SUCCESS = 1
    val FAILURE = 0
    internal var cpass: Boolean? = false
    internal var count: Int = 0
    private var client: OkHttpClient? = null
    /**
     * Assigned in onCreate before its first read; reading it before onCreate runs throws
     * UninitializedPropertyAccessException.
     */
    lateinit var prefManager: PrefManager

    companion object
    {
        // Loads the 'native-lib' library.
        init
        {
            // Runs when the class is first initialised, so the native library is loaded before any
            // call to stringAdd; if the library cannot be found, the load throws
            // UnsatisfiedLinkError.
            System.loadLibrary("native-lib")
        }
    }

    /**
     * Implemented in native-lib and callable only because the companion init above has loaded that
     * library.
     */
    external fun stringAdd(): String

    /**
     * Returns true only when there is an active network that is both available and connected; a
     * null activeNetworkInfo, as with no network at all, gives false. It reports a link, not
     * whether a server can actually be reached.
     */
    fun isNetworkAvaailable(): Boolean
    {
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        return networkInfo != null && networkInfo.isAvailable && networkInfo.isConnected
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_drug_by_add)
        SendScreenEvent(Firebase.analytics,"Add Drug Screen")
        ButterKnife.bind(this)

        // Screens under 6.5 inches are locked to portrait
        val dm = DisplayMetrics()
        // Pixels divided by physical dots per inch give each side in inches. For example,
        // 1080x1920 at 420 dpi gives 2.57 by 4.57 inches and a diagonal of about 5.24, which is
        // below 6.5, so the screen is locked to portrait.
        windowManager.defaultDisplay.getMetrics(dm)
        val screenHeight = dm.heightPixels
        val height = screenHeight/ dm.ydpi

        val screenWidth = dm.widthPixels
        val width = screenWidth/ dm.xdpi
        val diagonalInches = sqrt((width*width+height*height).toDouble())

        if (diagonalInches >= 6.5)
        {}
        else
        {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        }

        prefManager = PrefManager(this)


        // Tracking runs only when the analytics preference is on. Any exception, including the
        // NullPointerException from t!! when no tracker is returned, is caught and printed, so a
        // tracking failure does not stop the screen from being set up.
        if (prefManager.isAnalyticOn)
        {
            try {
                //Get tracker.
                val t =(application as MyApplication).getTracker(MyApplication.TrackerName.APP_TRACKER)
                t!!.setScreenName("AddDrudScreen")

                t.send(HitBuilders.AppViewBuilder().build())

            } catch (e : Exception) {
                e.printStackTrace()
            }
        }

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        // The action bar is non-null here because setSupportActionBar was just called with the
        // toolbar. The Up arrow sends android.R.id.home, which onOptionsItemSelected handles.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)

        supportActionBar!!.title = "Add Drug info"

        // Uses 90-second connect, read and write timeouts.
        client = OkHttpClient.Builder()
                                .connectTimeout(90, TimeUnit.SECONDS)
                                .readTimeout(90, TimeUnit.SECONDS)
                                .writeTimeout(90, TimeUnit.SECONDS)
                                .build()

        etBrand.addTextChangedListener(object : TextWatcher
        {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                // isBlank treats whitespace-only text such as "   " as empty, so the floating hint
                // label shows only while the field holds real characters. The four watchers below
                // repeat this rule for their own fields.
                val zero_active= charSequence==null || charSequence.isBlank()

                if (zero_active)
                {
                    brand_hint.visibility=View.GONE
                }
                else
                {
                    brand_hint.visibility=View.VISIBLE
                }
            }

            override fun afterTextChanged(editable: Editable?) {}
        })

        etGeneric.addTextChangedListener(object : TextWatcher
        {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                val zero_active= charSequence==null || charSequence.isBlank()

                if (zero_active)
                {
                    generic_hint.visibility=View.GONE
                }
                else
                {
                    generic_hint.visibility=View.VISIBLE
                }
            }

            override fun afterTextChanged(editable: Editable?) {}
        })

        etCompany.addTextChangedListener(object : TextWatcher
        {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                val zero_active= charSequence==null || charSequence.isBlank()

                if (zero_active)
                {
                    company_hint.visibility=View.GONE
                }
                else
                {
                    company_hint.visibility=View.VISIBLE
                }

            }

            override fun afterTextChanged(editable: Editable?) {}
        })

        etStrength.addTextChangedListener(object : TextWatcher
        {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                val zero_active= charSequence==null || charSequence.isBlank()

                if (zero_active)
                {
                    strength_hint.visibility=View.GONE
                }
                else
                {
                    strength_hint.visibility=View.VISIBLE
                }

            }

            override fun afterTextChanged(editable: Editable?) {}
        })

        etForm.addTextChangedListener(object : TextWatcher
        {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                val zero_active= charSequence==null || charSequence.isBlank()

                if (zero_active)
                {
                    form_hint.visibility=View.GONE
                }
                else
                {
                    form_hint.visibility=View.VISIBLE
                }

            }

            override fun afterTextChanged(editable: Editable?) {}
        })


        val b_add = findViewById<Button>(R.id.btnAdd)

        b_add.setOnClickListener(object : View.OnClickListener
        {
            override fun onClick(v: View?)
            {
                // Connectivity is checked before the fields are validated. When offline, the
                // dialog is shown and the click returns without saving anything. After
                // reconnecting through Settings, the user must tap Add again.
                if (isNetworkAvaailable())
                {
                }
                else
                {
                    val builder = AlertDialog.Builder(this@DrugByAdd)
                    builder.setTitle("No Internet Connection")
                    builder.setMessage("Please Connect to INTERNET ")
                    builder.setNegativeButton("Cancel", object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface, which: Int) {

                            dialog.dismiss()
                        }
                    })
                    builder.setPositiveButton("Settings", object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface, which: Int) {

                            val dialogIntent = Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS)
                            startActivity(dialogIntent)
                        }
                    })
                    builder.show()
                    return
                }


                // The predicate removes spaces and all control characters at both ends, so an
                // entry like " \t " becomes "" and counts as missing.
                val countTotal = etBrand.text.toString().trim { it <= ' ' }
                val genericTotal = etGeneric.text.toString().trim { it <= ' ' }


                // Either name is enough. For example, brand "Panadol" with an empty generic name
                // passes; strength, company and form are never required.
                if((countTotal != "" || genericTotal != ""))
                {
                    Log.e("val",etBrand.text.toString()+" <> "+etGeneric.text.toString())

                    val sharedPreferences = getSharedPreferences("MIMS", Context.MODE_PRIVATE)
                    val editor = sharedPreferences.edit()

                    // Stores the raw, untrimmed text, not the trimmed values tested above, so
                    // leading or trailing spaces and empty optional fields are saved as typed.
                    editor.putString("brand_name", etBrand.text.toString())
                    editor.putString("generic_name", etGeneric.text.toString())
                    editor.putString("strength", etStrength.text.toString())
                    editor.putString("company", etCompany.text.toString())
                    editor.putString("form", etForm.text.toString())
                    editor.putBoolean("drug_add_status",true)
                    // commit writes synchronously, so the values are stored before MainActivity is
                    // started on the next line.
                    editor.commit()

                    val intent = Intent(this@DrugByAdd, MainActivity::class.java)
                    startActivity(intent)
                    // Called right after startActivity so the custom slide animations replace the
                    // default transition.
                    overridePendingTransition(R.anim.left_in,R.anim.left_out)
                    // Finishing removes this form from the back stack, so Back from MainActivity
                    // does not return to it.
                    this@DrugByAdd.finish()
                }
                else
                {
                    // This dialog only dismisses itself; the fields keep their contents for the
                    // user to finish.
                    val builder = AlertDialog.Builder(this@DrugByAdd)
                    builder.setMessage("You must fill  brand name or generic name")
                    builder.setNegativeButton("Please fill up", object : DialogInterface.OnClickListener
                    {
                        override fun onClick(dialog: DialogInterface, which: Int) {
                            dialog.dismiss()
                        }
                    }).show()
                }
            }
        })

        // Runs after all listeners are attached, so the form still works if the connection returns
        // while the screen is open.
        if (!isNetworkAvaailable())
        {
            val builderss = AlertDialog.Builder(this@DrugByAdd)
            builderss.setTitle("No Internet Connection")
            builderss.setMessage("Please Connect to INTERNET .")
            builderss.setNegativeButton("Cancel", object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface, which: Int) {

                    dialog.dismiss()
                }
            })
            builderss.setPositiveButton("Settings", object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface, which: Int) {

                    val dialogIntent = Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS)
                    startActivity(dialogIntent)
                }
            })
            builderss.show()
            return
        }
    }

    /**
     * Up finishes the screen and returns false; every other item goes to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId) {
            android.R.id.home -> this@DrugByAdd.finish()

            else -> return super.onOptionsItemSelected(item)
        }
        return false
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {

        // Back closes the screen without saving. The key event is still passed to the superclass
        // afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this@DrugByAdd.finish()
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Returns true when the string parses as a Double. For example, "2.5", "1e3" and " 5 " pass
     * because parseDouble trims surrounding whitespace, and "NaN" and "Infinity" pass too. "" and
     * "5mg" return false.
     */
    fun isNumeric(str: String): Boolean {
        try {
            java.lang.Double.parseDouble(str)
        } catch (nfe: NumberFormatException) {
            return false
        }

        return true
    }
}
