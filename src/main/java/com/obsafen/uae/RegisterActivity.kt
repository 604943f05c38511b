/*
 * Runs a registration screen. On each resume it opens two local databases, fills the occupation
 * and specialty spinners from the occupation database, and sends users already marked registered
 * on to a home screen. Pressing done checks name, phone, license and specialty on the device.
 * registrationData then posts the form through Retrofit with a key from native code; success
 * copies the profile into PrefManager and forwards, while failure restores the done button and
 * shows the error. A 429 reply with an integer retry-after header repeats the request later, and
 * onCreate starts a storage permission prompt and a Remote Config fetch.
 */
package com.obsafen.uae

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.SQLException
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.util.Patterns
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.obsafen.common.SendScreenEvent
import com.obsafen.plus.dpactivity.DPHomeActivity
import com.obsafen.plus.utils.DPPrefManager
import com.obsafen.plus.utils.changeBarColor
import com.obsafen.plus.utils.forWard
import com.obsafen.plus.utils.getCurrentTime
import com.obsafen.uae.db.DatabaseAdapter
import com.obsafen.uae.db.DatabaseOpenHelper
import com.obsafen.uae.db.IdName
import com.obsafen.uae.db.NotificationDatabaseAdapter
import com.obsafen.uae.db.NotificationDatabaseOpenHelper
import com.obsafen.uae.retrofit.RetrofitClient
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.gson.JsonObject
import com.muslimit.boom_boom_alert.BoomBoomAlert
import java.io.IOException
import kotlinx.android.synthetic.main.activity_register.*
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RegisterActivity : AppCompatActivity() {

    /**
     * Overwritten by validateName and by the done handler with trimmed text; registrationData
     * reads the text fields itself instead of this property.
     */
    lateinit var name: String
    lateinit var email: String
    /**
     * Stays null until the occupation spinner reports a selection, and the done handler
     * dereferences it with !!.
     */
    internal var occupation: String? = null
    /**
     * Set by the specialty spinner listener and compared with the placeholder entry text when the
     * occupation is Doctor.
     */
    internal var specialty = ""
    lateinit var phone: String
    lateinit var organization: String

    private var occupationlist = ArrayList<IdName>()
    private var specialtylist = ArrayList<IdName>()

    /**
     * Holds the rows read from dbAdapter.occupationDp, whose names become the occupation spinner
     * entries in the same order.
     */
    private var idNames: ArrayList<IdName>? = ArrayList<IdName>()
    /**
     * Holds the rows from dbAdapter.doctorSpecialtyDp that feed the specialty spinner.
     */
    private var idNames1 = ArrayList<IdName>()

    /**
     * Built when the activity object is created and replaced by a new adapter on every
     * initDatabase call.
     */
    private var dbAdapter: DatabaseAdapter? = DatabaseAdapter(this)
    lateinit var databaseOpenHelper: DatabaseOpenHelper

    lateinit var notificationDatabaseAdapter: NotificationDatabaseAdapter
    lateinit var notificationDatabaseOpenHelper: NotificationDatabaseOpenHelper

    internal var message = ""

    lateinit var prefManager: PrefManager
    lateinit var dpPref: DPPrefManager
    /**
     * Passed to requestPermissions and matched again in onRequestPermissionsResult; any other
     * request code counts as not allowed.
     */
    private val PERMS_REQUEST_CODE = 123
    /**
     * Built from the server's "message" arrays when registration fails, and set back to "" at the
     * end of each registrationData call.
     */
    lateinit var totalErrorMessage: String

    lateinit var firebaseRemoteConfig: FirebaseRemoteConfig

    /**
     * Loads native-lib when the activity object is constructed, before onCreate, so the external
     * functions publickey and nativeRegistration can resolve.
     */
    init {
        System.loadLibrary("native-lib")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Starts an asynchronous fetch; its completion listener later writes banner and URL values
        // into prefManager.
        initFirebaseRemoteConfig()
        setContentView(R.layout.activity_register)
        SendScreenEvent(Firebase.analytics, "Registration Screen")
        changeBarColor(this)
        prefManager = PrefManager(this)
        dpPref = DPPrefManager(this)

        // The dialog appears only when either storage permission is missing, and its button is
        // what calls requestPerms.
        if (!hasPermissions())
            viewAlartPopUp()
    }

    override fun onResume() {
        super.onResume()
        // initDatabase, and through it initViews, runs on every resume, so watchers, listeners and
        // spinner adapters are set up again each time the screen comes back to the front.
        initDatabase()
    }

    private fun initDatabase() {
        try {
            // All four objects are rebuilt on every call; if construction throws, the exception is
            // only printed.
            dbAdapter = DatabaseAdapter(this)
            databaseOpenHelper = DatabaseOpenHelper(this)

            notificationDatabaseAdapter = NotificationDatabaseAdapter(this)
            notificationDatabaseOpenHelper = NotificationDatabaseOpenHelper(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // create and open connection

        try {
            // An IOException from either open becomes an Error that escapes the activity; any
            // other exception is printed and the code goes on.
            databaseOpenHelper.open()

            notificationDatabaseOpenHelper.open()

        } catch (e: IOException) {
            throw Error("Unable to create database")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            // Opens both helpers a second time; here an SQLException is rethrown unchanged and
            // anything else is only printed.
            databaseOpenHelper.open()

            notificationDatabaseOpenHelper.open()

        } catch (e: SQLException) {
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // open and close bracket insertOccupation so the adapter is closed again before initViews
        // reopens it to read the lists.
        dbAdapter!!.open()
        dbAdapter!!.insertOccupation("")
        dbAdapter!!.close()

        initViews()
    }


    private fun initViews() {

        // Each watcher runs the matching validator after every edit, so the field's error text and
        // focus update as the user types.
        et_phone!!.addTextChangedListener(MyTextWatcher(et_phone!!))
        et_name!!.addTextChangedListener(MyTextWatcher(et_name!!))
        et_email!!.addTextChangedListener(MyTextWatcher(et_email!!))

        medical.setOnClickListener {
            // The radio choice is stored as "0" for medical and "1" for dental; registrationData
            // sends it only when the occupation is Doctor.
            prefManager.occupationType = "0"
        }

        dental.setOnClickListener {
            prefManager.occupationType = "1"
        }


        // Restores the saved choice: "0" only makes medical clickable, while any other value,
        // including none saved, checks dental.
        if (prefManager.occupationType == "0") {
            medical.setClickable(true)
        } else {

            dental.isChecked = true

        }

        // Registered users leave at once: a Doctor whose verified status is "1" goes to
        // DPHomeActivity, and every other registered user goes to MainActivity.
        if (prefManager.REGISTER) {
            when {
                (prefManager.occupation.equals("Doctor")) -> {
                    if ((prefManager.getBmdcVerifiedStatus().equals("1"))) {
                        forWard(this, DPHomeActivity(), null, true)

                    } else {
                        forWard(this, MainActivity(), null, true)
                    }
                }
                else -> {
                    forWard(this, MainActivity(), null, true)
                }
            }

        }

        textPrivacy!!.setOnClickListener {
            val intent = Intent(this@RegisterActivity, PrivacyActivity::class.java)
            startActivity(intent)
            overridePendingTransition(R.anim.right_in, R.anim.right_out)
        }


        ///////// Occupation Section ///////////////
        dbAdapter!!.open()

        // Each row's name becomes one spinner label in row order; a row with a null name throws at
        // the !! below.
        idNames = dbAdapter!!.occupationDp

        val occupationlist = ArrayList<String>()

        for (idName in idNames!!) {

            occupationlist.add(idName.getName()!!)

        }

        dbAdapter!!.close()

        // row_name_reg and its row_name TextView draw the closed spinner, and
        // dropdown_view_resorce draws the open list.
        val dataAdapter = ArrayAdapter(this, R.layout.row_name_reg, R.id.row_name, occupationlist)


        dataAdapter.setDropDownViewResource(R.layout.dropdown_view_resorce)

        spnOccupation.adapter = dataAdapter

        // Android also reports the initial selection once the spinner is laid out, so occupation
        // takes the first entry's text without any tap.
        spnOccupation.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>, view: View?, position: Int, id: Long) {
                occupation = spnOccupation.selectedItem.toString()

                // An exact "Doctor" match shows ss2 and bmdc_view and checks medical; any other
                // entry hides both views but leaves the radio choice as it was.
                if (occupation.equals("Doctor")) {
                    ss2!!.setVisibility(View.VISIBLE)
                    bmdc_view.setVisibility(View.VISIBLE)
                    medical.isChecked = true


                } else {
                    ss2!!.setVisibility(View.GONE)
                    bmdc_view.setVisibility(View.GONE)
                }
            }

            override fun onNothingSelected(adapterView: AdapterView<*>) {

            }
        }


        ///////// Specialty Section ///////////////
        dbAdapter!!.open()

        idNames1 = dbAdapter!!.doctorSpecialtyDp

        val specialtylist = ArrayList<String>()

        // The specialty rows are already in idNames1 when the adapter is closed, so building the
        // labels afterwards needs no open connection.
        dbAdapter!!.close()

        for (idName in idNames1) {

            specialtylist.add(idName.name!!)

        }

        val dataAdapter1 = ArrayAdapter(this, R.layout.row_name_reg, R.id.row_name, specialtylist)

        dataAdapter1.setDropDownViewResource(R.layout.dropdown_view_resorce)

        spnSpeciality.adapter = dataAdapter1

        spnSpeciality.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>, view: View?, pos: Int, id: Long) {
                specialty = spnSpeciality.selectedItem.toString()
            }

            override fun onNothingSelected(adapterView: AdapterView<*>) {

            }
        }


        // Finishing here removes this screen from the back stack once the user moves to
        // AlreadyActivity.
        btnReg!!.setOnClickListener {
            val intent = Intent(this@RegisterActivity, AlreadyActivity::class.java)
            startActivity(intent)
            overridePendingTransition(R.anim.right_in, R.anim.right_out)
            finish()
        }


        // Checks run in a fixed order, and the first failure stops the click: name, phone, the
        // Doctor license and specialty, then the occupation placeholder and the consent checkbox.
        // Email is checked only by its text watcher.
        btnDone!!.setOnClickListener {

            if (!validateName()) {
                return@setOnClickListener
            }
            if (!validatePhone()) {
                return@setOnClickListener
            }

            // The match ignores case, so "doctor" and "Doctor" both make a license number and a
            // real specialty required.
            if (occupation!!.equals("Doctor", ignoreCase = true)) {
                if ((bmdc_text!!.text.toString().equals("", ignoreCase = true))) {
                    bmdc_text!!.error = "License number needed"
                    return@setOnClickListener
                } else if (specialty == "---- Select Specialty------") {

                    val snackbar1 = Snackbar.make(coordinatorLayout, "You must select your specialty", Snackbar.LENGTH_LONG).setAction("RETRY") { }
                    snackbar1.setActionTextColor(Color.RED)
                    snackbar1.show()
                    return@setOnClickListener
                }
            }

            try {
                hideSoftKeyboard()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Submits only when an occupation other than the placeholder is chosen and consent is
            // ticked. The trim drops every character at or below a space, including control
            // characters.
            if (!(occupation!!.equals("---- Select Occupation------", ignoreCase = true)) && checkBox1.isChecked) {

                name = et_name!!.text.toString().trim { it <= ' ' }
                email = et_email!!.text.toString().trim { it <= ' ' }
                phone = et_phone!!.text.toString().trim { it <= ' ' }
                organization = et_Organization!!.text.toString().trim { it <= ' ' }
                checkBox1.setOnClickListener { }

                // Swapping the button for the progress view blocks a second submit until a
                // response or failure callback swaps them back.
                progress.visibility = View.VISIBLE
                btnDone!!.visibility = View.GONE

                registrationData()


            } else if ((occupation!!.equals("---- Select Occupation------", ignoreCase = true))) {
                val snackbar1 = Snackbar.make(coordinatorLayout, "You must select an occupation", Snackbar.LENGTH_LONG).setAction("RETRY") { }
                snackbar1.setActionTextColor(Color.RED)
                snackbar1.show()
            } else {

                val snackbar1 = Snackbar.make(coordinatorLayout, "You must agree to privacy policy and terms & condition", Snackbar.LENGTH_LONG).setAction("RETRY") { }
                snackbar1.setActionTextColor(Color.RED)
                snackbar1.show()
            }
        }
    }


    /**
     * Dispatches on the watched view's id; a view whose id matches none of the three cases is
     * ignored.
     */
    inner class MyTextWatcher(private val view: View) : TextWatcher {

        override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

        }

        override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

        }

        override fun afterTextChanged(editable: Editable) {
            when (view.id) {
                R.id.et_name -> validateName()
                R.id.et_email -> validateEmail()
                R.id.et_phone -> validatePhone()
            }
        }
    }

    private fun requestFocus(view: View) {
        view.requestFocus()
    }

    /**
     * Accepts lengths from 4 to 20 inclusive: "123" is rejected and focused, while "0123" passes.
     * It also stores the raw text in phone.
     */
    private fun validatePhone(): Boolean {
        phone = et_phone!!.text.toString()
        if (phone.isEmpty() || phone.length < 4 || phone.length > 20) {
            et_phone!!.error = "Enter your valid phone number"
            requestFocus(et_phone!!)
            return false
        }
        return true
    }

    /**
     * Needs at least 3 characters with no trimming, so "Al" fails, "Ali" passes, and three spaces
     * also pass.
     */
    private fun validateName(): Boolean {
        name = et_name!!.text.toString()
        if (name.isEmpty() || name.length < 3) {
            et_name!!.error = "At least 3 characters"
            requestFocus(et_name!!)
            return false
        }
        return true
    }

    /**
     * Rejects text that is empty or that isValidEmail refuses, then sets the error and moves focus
     * to the field.
     */
    private fun validateEmail(): Boolean {
        email = et_email!!.text.toString()
        if (email.isEmpty() || !isValidEmail(email)) {
            et_email!!.error = "Enter a valid email address"
            requestFocus(et_email!!)
            return false
        }
        return true
    }

    // Native Method Declaration
    private external fun publickey(): String

    private external fun nativeRegistration(): String

    /**
     * Reads every value from the views at call time, so a delayed retry sends whatever the form
     * shows then. For any occupation other than an exact "Doctor", the specialty, license and
     * occupationType are sent as empty strings.
     */
    private fun registrationData() {
        val api = RetrofitClient.instance(prefManager.BASE_URL)
        // The key comes from the native library on each call and is passed as the first request
        // argument.
        val key = publickey()
        val nameText = et_name!!.text.toString()
        val emailText = et_email!!.text.toString()
        val phoneText = et_phone.text.toString()
        val occText = spnOccupation.selectedItem.toString()

        val splText: String
        if (spnOccupation.selectedItem.toString() == "Doctor")
            splText = spnSpeciality.selectedItem.toString()
        else
            splText = ""

        val orgText = et_Organization.text.toString()

        val bmdcText: String
        if (spnOccupation.selectedItem.toString() == "Doctor")
            bmdcText = bmdc_text.text.toString()
        else
            bmdcText = ""

        val occupationType: String
        if (spnOccupation.selectedItem.toString() == "Doctor")
            occupationType = prefManager.occupationType!!
        else
            occupationType = ""

        api.registrationProcess(key, nameText, emailText, phoneText, occText, splText, orgText, bmdcText, occupationType)
                .enqueue(object : Callback<JsonObject> {

                    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                        // Only a 200 reply with a non-null body is parsed; 404, 500 and any other
                        // code just bring the done button back.
                        when (response.code()) {
                            200 -> {
                                if (response.body() != null) {
                                    val json: JSONObject
                                    // The Gson body is turned into text and parsed again with
                                    // org.json, whose getString also returns "true" when "success"
                                    // is a JSON boolean.
                                    json = JSONObject(response.body().toString())
                                    if (json.getString("success") == "true") {

                                        // The profile is saved before forwarding; bmdc takes the
                                        // license field's text for every occupation, while
                                        // specialty is blanked for anything other than Doctor.
                                        prefManager.userId = json.getString("userid")
                                        prefManager.REGISTER = true
                                        prefManager.name = et_name.text.toString()
                                        prefManager.email = et_email.text.toString()
                                        prefManager.occupation = spnOccupation.selectedItem.toString()


                                        if ((spnOccupation.selectedItem.toString() == "Doctor")) {
                                            prefManager.specialty = spnSpeciality.selectedItem.toString()
                                        } else {
                                            prefManager.specialty = ""
                                        }

                                        prefManager.organization = et_Organization.text.toString()
                                        prefManager.bmdc = bmdc_text.text.toString()
                                        prefManager.phone = et_phone.text.toString()
                                        prefManager.IS_FIRST_INSTALL = true
                                        prefManager.IS_REG_COMPLETE = true
                                        prefManager.INSTALLATION_DATE = getCurrentTime()
                                        prefManager.setEMAIL_LAST_CHECKED_DATE(getCurrentTime())
                                        forWard(this@RegisterActivity, DPHomeActivity(), null, true)

                                    } else {

                                        progress.visibility = View.GONE
                                        btnDone!!.visibility = View.VISIBLE

                                        try {
                                            // Joins the "email" and "phone" message arrays. With
                                            // email ["The email has already been taken."] and
                                            // phone ["The phone has already been taken."], the
                                            // email loop gives that first sentence; the phone loop
                                            // then replaces "has already been taken." with "& "
                                            // and appends, producing "The email & The phone has
                                            // already been taken."
                                            if (json.has("message")) {
                                                val errMsgObj = json.getJSONObject("message")
                                                if (errMsgObj.has("email")) {
                                                    val errMsgArray = errMsgObj.getJSONArray("email")
                                                    for (i in 0 until errMsgArray.length()) {
                                                        totalErrorMessage += errMsgArray.getString(i)
                                                    }
                                                }

                                                if (errMsgObj.has("phone")) {
                                                    val errMsgArray = errMsgObj.getJSONArray("phone")
                                                    for (i in 0 until errMsgArray.length()) {
                                                        if (!totalErrorMessage.equals("", ignoreCase = true)) {
                                                            totalErrorMessage = totalErrorMessage.replace("has already been taken.", "& ")
                                                            totalErrorMessage += errMsgArray.getString(i)
                                                        } else {
                                                            totalErrorMessage = errMsgArray.getString(i)
                                                        }
                                                    }
                                                }
                                            }
                                            // The alert shows the joined message followed by a
                                            // hint about "Skip Registration", and the cancel
                                            // button gets an empty listener.
                                            BoomBoomAlert(this@RegisterActivity).customAlert(
                                                    BoomBoomAlert.TYPE_ALERT,
                                                    "Error",
                                                    totalErrorMessage + " Use \"Skip Registration\" If you are already registered",
                                                    "",
                                                    "OK"
                                            )
                                            BoomBoomAlert.cancelButton.setOnClickListener { }
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                    }

                                }
                            }
                            404 -> {
                                progress.visibility = View.GONE
                                btnDone!!.visibility = View.VISIBLE
                            }
                            429 -> {
                                // A retry-after of "30" passes isInteger, so the request repeats
                                // 30000 ms later with the progress view still showing; a value
                                // that is not an integer brings the button back instead.
                                val retryAfter = response.headers().get("retry-after")
                                if (isInteger(retryAfter)) {
                                    retryRegistrationData(retryAfter)
                                } else {
                                    progress.visibility = View.GONE
                                    btnDone!!.visibility = View.VISIBLE
                                }
                            }
                            500 -> {
                                progress.visibility = View.GONE
                                btnDone!!.visibility = View.VISIBLE
                            }
                            else -> {
                                progress.visibility = View.GONE
                                btnDone!!.visibility = View.VISIBLE
                            }
                        }
                    }

                    // Network errors and failures to convert the body both end here, and the done
                    // button is shown again with no message.
                    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                        progress.visibility = View.GONE
                        btnDone!!.visibility = View.VISIBLE
                    }
                })
        // enqueue returns before the callback runs, so this reset happens first, and each response
        // builds its error text from "".
        totalErrorMessage = ""
    }

    /**
     * The delay is seconds times 1000, computed as an Int and then widened to Long. The 429 branch
     * calls this only after isInteger accepts the value, so toInt succeeds here.
     */
    fun retryRegistrationData(retryAfter: String?) {
        Handler(Looper.getMainLooper()).postDelayed(
                {
                    Log.e("res", "I am calling registration data after $retryAfter sec")
                    registrationData()
                },
                (retryAfter!!.toInt() * 1000).toLong()
        )
    }

    /**
     * Returns true only if toInt parses the string, for example "12"; "12.5", "" and null all end
     * in the catch and give false.
     */
    fun isInteger(str: String?): Boolean {
        return try {
            Log.e("value", "" + str!!.toInt())
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * With no focused view, currentFocus!! throws, and the exception is printed instead of hiding
     * the keyboard.
     */
    private fun hideSoftKeyboard() {
        try {
            (applicationContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                    .hideSoftInputFromWindow(this.currentFocus!!.windowToken, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun viewAlartPopUp() {
        // Declared before the listener so the click lambda can dismiss the dialog that is assigned
        // further down.
        var alertDialog: Dialog? = null
        val inflater = layoutInflater
        val view = inflater.inflate(R.layout.permission_alert, null, false)
        val builder = AlertDialog.Builder(this)
        builder.setView(view)
        val dialogButton = view.findViewById(R.id.ok_button) as TextView
        dialogButton.setOnClickListener {
            requestPerms()
            alertDialog?.dismiss()
        }
        // Not cancelable, so only the ok button closes it, and that button always requests the
        // permissions first.
        builder.setCancelable(false)
        alertDialog = builder.create()
        // The transparent window background lets permission_alert supply its own background.
        alertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertDialog.show()
    }

    /**
     * Returns false at the first permission, of write then read, that is not granted.
     */
    private fun hasPermissions(): Boolean {
        var res = 0
        //string array of permissions,
        val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        for (perms in permissions) {
            res = checkCallingOrSelfPermission(perms)
            if (res != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }

    private fun requestPerms() {
        val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)

        // Runtime requests exist only from API 23, so on older versions nothing is asked here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(permissions, PERMS_REQUEST_CODE)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        var allowed = true
        when (requestCode) {

            // Reads results as write then read, in the order requestPerms asked for them; an empty
            // result array leaves allowed true.
            PERMS_REQUEST_CODE -> if (grantResults.isNotEmpty()) {
                // are both permissions granted?
                val writeGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED
                val readGranted = grantResults[1] == PackageManager.PERMISSION_GRANTED
                allowed = writeGranted && readGranted
            }

            else ->
                // unknown requestCode
                allowed = false
        }
        if (!allowed) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The explanation dialog shows only when both rationale flags are true; after
                // "don't ask again" they are false and nothing is shown.
                if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                        shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {

                    val builder = AlertDialog.Builder(this@RegisterActivity)
                    builder.setTitle("Farmaco")
                    builder.setMessage("Need permission")
                    // Pressing OK reopens the permission popup, whose button requests the
                    // permissions again.
                    builder.setPositiveButton("OK") { di, which ->
                        viewAlartPopUp()
                        di.dismiss()
                    }
                    builder.show()
                }

            }
        }
    }

    fun initFirebaseRemoteConfig() {
        try {
            firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
            val configSettings = FirebaseRemoteConfigSettings.Builder()
                    .setDeveloperModeEnabled(false)
                    .build()
            firebaseRemoteConfig.setConfigSettings(configSettings)
            firebaseRemoteConfig.setDefaults(R.xml.remote_cofig_defaults)
            // The value is in seconds, 3600 being one hour; it drops to 0 only in developer mode,
            // which the settings built just above turn off.
            var cacheExpiration: Long = 3600
            if (firebaseRemoteConfig.info.configSettings.isDeveloperModeEnabled) {
                cacheExpiration = 0
            }
            firebaseRemoteConfig.fetch(cacheExpiration)
                    .addOnCompleteListener(this) { task ->
                        if (task.isSuccessful) {
                            // Runs only for a successful fetch and copies four keys into
                            // prefManager before activateFetched is called.
                            prefManager.dEFAULT_BANNER = firebaseRemoteConfig.getString("default_banner_url")
                            prefManager.nOTIFICATION_SYNC_BAN = firebaseRemoteConfig.getString("notification_sync_banner")
                            prefManager.UPDATE_BAN_IMAGE = firebaseRemoteConfig.getString("update_banner_url")
                            prefManager.oNLINE_DOCTOR_URL = firebaseRemoteConfig.getString("online_doctor_url")
                            Log.e("Default Ban", prefManager.dEFAULT_BANNER)
                            firebaseRemoteConfig.activateFetched()

                        }
                    }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    companion object {

        /**
         * Empty text gives false; anything else must match Patterns.EMAIL_ADDRESS in full.
         */
        private fun isValidEmail(email: String): Boolean {
            return if (TextUtils.isEmpty(email)) {
                false
            } else {
                Patterns.EMAIL_ADDRESS.matcher(email).matches()
            }
        }
    }
}
