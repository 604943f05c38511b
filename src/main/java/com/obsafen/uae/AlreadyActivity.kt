/*
 * Runs phone-number sign-in through Firebase phone authentication, plus a backend login check.
 * onResume calls initViews, which wires the phone field, the verify button and the register
 * button. startVerification asks Firebase for a code, and the answer arrives through callbacks.
 * onCodeSent stores the verification ID and opens the OTP dialog, while onVerificationCompleted
 * signs in directly only if that dialog has not been shown yet. signInWithPhone leads either to
 * two success alerts in a row, which write registration flags and then forward to SplashActivity,
 * or to a failure alert that brings back the verify button. The companion object builds an
 * X509TrustManager from certificate files.
 */
package com.obsafen.uae

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.obsafen.common.SendScreenEvent
import com.obsafen.plus.utils.DPPrefManager
import com.obsafen.plus.utils.changeBarColor
import com.obsafen.plus.utils.forWard
import com.obsafen.plus.utils.getCurrentTime
import com.obsafen.uae.retrofit.RetrofitClient
import com.github.ybq.android.spinkit.SpinKitView
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseException
import com.google.firebase.FirebaseTooManyRequestsException
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthProvider
import com.google.firebase.ktx.Firebase

import java.io.File
import java.io.FileInputStream
import java.security.KeyStore
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.util.concurrent.TimeUnit

import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

class AlreadyActivity : AppCompatActivity(){

    /**
     * Loads native-lib when the instance is constructed, so the external functions below can be
     * called. If the library is missing, loadLibrary throws UnsatisfiedLinkError and the activity
     * cannot be created.
     */
    init {
        System.loadLibrary("native-lib")
    }

    /**
     * Assigned in onCreate. Reading it earlier, for example through loginCheck, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var prefManager: PrefManager
    lateinit var dpPrefManager: DPPrefManager
    /**
     * Set to false in onDestroy and when the user taps Start in successPopup.
     */
    var isActivityRunning:Boolean = true
    private var countryCode: String = "+88"
    /**
     * Null until onCodeSent fills it. While it is null, the OTP submit button refuses to build a
     * credential and shows a toast instead.
     */
    private var mVerificationID: String? = null
    /**
     * Stored by onCodeSent for a later resend request.
     */
    internal var mResendToken:PhoneAuthProvider.ForceResendingToken? = null
    private var mAuth: FirebaseAuth? = null
    internal var spinKit: SpinKitView? = null
    internal var otp:String?=null
    /**
     * Created only in showOtpAlert. signInWithPhone may run before that, when Firebase verifies
     * the number on its own, so each dismiss there is wrapped in try/catch to absorb the
     * uninitialized-property exception.
     */
    internal lateinit var otpDialog:Dialog
    private var credential:PhoneAuthCredential? = null
    private var register:Boolean?=null
    /**
     * Passed to verifyPhoneNumber in startVerification, and Firebase reports every stage of
     * verification back through these three overrides.
     */
    private val callbacks = object : PhoneAuthProvider.OnVerificationStateChangedCallbacks(){

        override fun onVerificationCompleted(phoneCredential: PhoneAuthCredential) {
            Log.d("TAG", "onVerificationCompleted:$phoneCredential")

            // Once the OTP dialog has appeared, only the code the user types is used to sign in.
            // Automatic verification is then ignored, which keeps the same number from signing in
            // twice.
            if(!showOtpAlertStatus) {
                signInWithPhone(phoneCredential)
            }
        }

        override fun onVerificationFailed(exception: FirebaseException) {
            Log.w("TAG", "onVerificationFailed", exception)
            // Invalid-credential and too-many-requests failures get a failure alert and a toast.
            // Every failure, these two included, then also reaches the log line and the general
            // toast below.
            if (exception is FirebaseAuthInvalidCredentialsException) {
                Log.d("TAG", "Invalid Request")
                showFailure("", "Invalid Request")
                Toast.makeText(this@AlreadyActivity,"Invalid Request",Toast.LENGTH_LONG).show()

            } else if (exception is FirebaseTooManyRequestsException) {
                Log.d("TAG", "Message Quota exceeded")
                showFailure("", "Sorry! Your message quota exceeded the limit")
                Toast.makeText(this@AlreadyActivity,"Sorry! Your message quota exceeded the limit",Toast.LENGTH_LONG).show()

            }
            Log.d("TAG", "Failed: ${exception.localizedMessage}")
            Toast.makeText(this@AlreadyActivity,"The format of the phone number provided is incorrect. Please enter the phone number in a formatted way.",Toast.LENGTH_LONG).show()
        }

        override fun onCodeSent(verificationId: String, resendToken: PhoneAuthProvider.ForceResendingToken) {
            Log.d("TAG", "onCodeSent: $verificationId")
            mVerificationID = verificationId
            mResendToken = resendToken
            otp = resendToken.toString()

            showOtpAlert()
        }
    }
    /**
     * Only ever set to true in this class, so after the first dialog has shown, automatic
     * verification no longer signs the user in.
     */
    internal var showOtpAlertStatus:Boolean = false
    /**
     * Inflates otp_view into a dialog that cannot be cancelled. Its submit button turns the typed
     * code plus mVerificationID into a credential and hands it to signInWithPhone.
     */
    private fun showOtpAlert() {

        showOtpAlertStatus = true

        val dialogView = layoutInflater.inflate(R.layout.otp_view, null, false)
        val builder = AlertDialog.Builder(this)
        builder.setView(dialogView)

        // An empty field only gets an error message. Otherwise the keyboard is hidden first, and a
        // credential is built only once onCodeSent has supplied a verification ID.
        dialogView.findViewById<TextView>(R.id.submit).setOnClickListener {

            val otp = dialogView.findViewById<EditText>(R.id.otp)

            if(!TextUtils.isEmpty(otp.text)){

                hideSoftKeyboard()

                if(mVerificationID!=null){

                    credential = PhoneAuthProvider.getCredential(mVerificationID!!, dialogView.findViewById<EditText>(R.id.otp).text.toString())

                    if(credential== null){
                        Toast.makeText(this@AlreadyActivity, "Wrong varification code. Please wait for message", Toast.LENGTH_LONG).show()
                    }else{
                        // Swapping the submit button for the progress bar stops the user from
                        // submitting the code again while sign-in is pending. signInWithPhone
                        // dismisses the whole dialog when sign-in finishes, whatever the outcome.
                        dialogView.findViewById<ProgressBar>(R.id.otp_progress).visibility = View.VISIBLE
                        dialogView.findViewById<TextView>(R.id.submit).visibility = View.GONE
                        signInWithPhone(credential!!)
                    }
                }else{
                    Toast.makeText(this@AlreadyActivity, "Wrong varification code. Please wait for message", Toast.LENGTH_LONG).show()
                }
            }else if (TextUtils.isEmpty(otp.text)) {
                otp.error = "Please enter your varification code"
            }
        }

        // The back key and taps outside the dialog cannot close it, so only a completed sign-in
        // attempt in signInWithPhone removes it.
        builder.setCancelable(false)
        otpDialog = builder.create()
        otpDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        otpDialog.show()
    }

    /**
     * The first of two success alerts. Its button closes this alert, opens successPopup, and then
     * writes the registration flags to both preference stores.
     */
    private fun showSuccess(){

        ShowAlert(this,ShowAlert.TYPE_SUCCESS,"Authonication Successfull!!","Thank you for verifing your phone number","Continue","","login",this)
        ShowAlert.successButton.setOnClickListener {

            ShowAlert.messageDialog.dismiss()
            successPopup()

            prefManager.INSTALLATION_DATE = getCurrentTime()
            prefManager.IS_REG_COMPLETE = true
            prefManager.REGISTER = true
            prefManager.IS_FIRST_INSTALL = true
            dpPrefManager.IS_PLUS = true
            dpPrefManager.setIS_MOVE_FROM(true)

        }
    }

    private fun successPopup() {

        // Reads prefManager.name to greet the user by name. The Start button records the current
        // time in three preference fields, clears isActivityRunning and forwards to
        // SplashActivity.
        ShowAlert(this,ShowAlert.TYPE_SUCCESS,"Success!!","Dear "+prefManager.name+",\nWe recognized you successfully. Thank you","Start","","login",this)
        ShowAlert.successButton.setOnClickListener {

            prefManager.INSTALLATION_DATE = getCurrentTime()
            prefManager.setEMAIL_LAST_CHECKED_DATE(getCurrentTime())
            prefManager.LAST_BMDC_CHEKED = getCurrentTime()
            isActivityRunning = false
            ShowAlert.messageDialog.dismiss()
            dpPrefManager.setIS_MOVE_FROM(true)
            forWard(this, SplashActivity(), null, true)
        }
        // Click handlers run on the main thread, so runOnUiThread executes this runnable right
        // away, straight after the alert has been built.
        runOnUiThread(AlreadyActivityAutoForwardRunnable(this))
    }


    /**
     * The alert always shows the fixed heading, and only message changes. Tapping OK hides the
     * spinner and shows the verify button again so the user can retry. The safe call skips that
     * step if the layout has no btn_verify.
     */
    private fun showFailure(title:String,message:String){

        ShowAlert(this, ShowAlert.TYPE_FAILURE,"Authonication Fail!!",message.toString(),"Ok","","login",this)
        ShowAlert.successButton.setOnClickListener {
            ShowAlert.messageDialog.dismiss()
            spinKit?.visibility = View.GONE
            findViewById<TextView>(R.id.btn_verify)?.visibility = View.VISIBLE
        }

    }
    /**
     * Does nothing if mAuth is null. On completion there are three outcomes: success shows the
     * success alert, a wrong code shows the OTP failure, and anything else shows a generic
     * failure. Each outcome closes the OTP dialog if it is open.
     */
    private fun signInWithPhone(p0:PhoneAuthCredential){

        mAuth?.signInWithCredential(p0)?.addOnCompleteListener(object : OnCompleteListener<AuthResult> {

            override fun onComplete(it: Task<AuthResult>) {
                if(it.isSuccessful){
                    it?.result?.user
                    showSuccess()
                    try {
                        if(otpDialog.isShowing){
                            otpDialog.dismiss()
                        }
                    }catch (e:Exception){

                    }

                }
                else if(it.exception is  FirebaseAuthInvalidCredentialsException){
                    showFailure("Invalid OTP","OTP code doesn't matches")
                    try {
                        if(otpDialog.isShowing){
                            otpDialog.dismiss()
                        }
                    }catch (e:Exception){

                    }
                }else
                {
                    showFailure("Failed","Something went wrong, please try again")
                    try {
                        if(otpDialog.isShowing){
                            otpDialog.dismiss()
                        }
                    }catch (e:Exception){

                    }

                }
            }
        })
    }

    /**
     * mAuth and both preference managers must be ready here, because the callbacks, the sign-in
     * steps and loginCheck use them later.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        changeBarColor(this)
        setContentView(R.layout.activity_already)
        mAuth = FirebaseAuth.getInstance()
        prefManager = PrefManager(this)
        dpPrefManager = DPPrefManager(this)

        var toolbar: Toolbar = findViewById(R.id.toolbar1)
        setSupportActionBar(toolbar)
        // setSupportActionBar has just been called, so supportActionBar is non-null here. The up
        // arrow is handled in onOptionsItemSelected.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setTitle("Phone Verify ")
        SendScreenEvent(Firebase.analytics ,"Login Screen")
    }

    /**
     * initViews runs on every resume, so the keyboard prompt and the stored register check repeat
     * each time the user comes back to this screen.
     */
    override fun onResume() {
        super.onResume()
        initViews()
    }

    private fun initViews()
    {
        spinKit = findViewById(R.id.spin_kit)

        val e = findViewById<EditText>(R.id.et_phone)
        e.addTextChangedListener(MyTextWatcher(findViewById(R.id.et_phone)))

        //To show Keyboard
        findViewById<EditText>(R.id.et_phone).requestFocus()

        val imm= getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // SHOW_FORCED opens the keyboard even though the field received focus in code rather than
        // from a touch.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)

        // The "register" flag in the MIMS preferences defaults to false. When it is true, the user
        // skips this screen, goes to MainActivity, and this activity finishes.
        val preferences = getSharedPreferences("MIMS", Context.MODE_PRIVATE)
        if(preferences!=null) {
            register = preferences!!.getBoolean("register",false)

            if(register!!){

                startActivity(Intent(this,MainActivity::class.java))
                overridePendingTransition(R.anim.right_in, R.anim.right_out)
                finish()
            }
        }
        // Tapping verify is handed to AlreadyActivityVerifyClickListener, which gets this
        // activity.
        findViewById<TextView>(R.id.btn_verify).setOnClickListener(AlreadyActivityVerifyClickListener(this))

        // Opens RegisterActivity and finishes this screen, so pressing back will not return here.
        findViewById<TextView>(R.id.button2).setOnClickListener(
            object : View.OnClickListener{
                override fun onClick(view: View) {
                    var intt = Intent(this@AlreadyActivity, RegisterActivity::class.java)
                    startActivity(intt)
                    overridePendingTransition(R.anim.left_in, R.anim.left_out)
                    finish()
                }

            }
        )
    }


    /**
     * Validates after every edit, but only when the watched view is et_phone. Views with other IDs
     * are ignored.
     */
    inner class MyTextWatcher(val view: View) : TextWatcher{

        override fun afterTextChanged(s: Editable) {
            when (view.id) {
                R.id.et_phone -> validatePhone()
            }
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s:CharSequence, start: Int, before: Int, count: Int){
        }
    }


    //--- Login check API Call
     internal fun loginCheck()
    {
        // Sends the native publickey() value and the current phone text to loginProcess at
        // prefManager.BASE_URL. AlreadyActivityLoginCallback handles the reply, and prefManager
        // must already be set.
        RetrofitClient.instance(prefManager.BASE_URL).loginProcess(publickey(),findViewById<EditText>(R.id.et_phone)!!.text.toString()).enqueue(AlreadyActivityLoginCallback(this))
    }
    /**
     * Treats response as a delay in seconds before calling loginCheck again on the main thread.
     * For example, "5" gives 5000 ms, while null or "abc" falls back to 10 giving 10000 ms.
     */
    fun retryLoginCheck(response: String?) {
        val handler = Handler(Looper.getMainLooper())
        val runnable = object : Runnable {
            override fun run() {
                Log.e("res", "I am calling registradion data 1 after " + response + " sec")
                loginCheck()
            }
        }
        // The multiplication happens in Int before the value is widened, so only delays up to
        // 2147483 seconds come out as given.
        handler.postDelayed(runnable, ((response?.toIntOrNull() ?: 10) * 1000).toLong())
    }
     /**
      * A null input makes the !! throw, and the catch turns that into false. For example, "12"
      * gives true, while "1.5" and "99999999999" (which is beyond Int) give false.
      */
     fun isInteger(input:String?):Boolean
    {
        return try{
            val value = Integer.parseInt(input!!)
            Log.e("value",""+value)
            true
        } catch (e: Exception){
            false
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        isActivityRunning = false
    }

    private val SUCCESS: Int = 1
    private var FAILURE: Int = 0
    internal var status: Int? = null
    internal var message: String = ""
    /**
     * The soft input is forced visible only when the view actually takes focus.
     */
    private fun requestFocus(view: View) {
        if (view.requestFocus()) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }
    }

    /**
     * Firebase waits up to 60 seconds for an SMS code, and the results arrive through callbacks.
     * useAppLanguage makes the SMS follow the app's language. Firebase expects the number in
     * international format with a leading plus.
     */
    private fun startVerification(phoneNumber: String){
        Log.e("phoneNumber",phoneNumber)
        mAuth?.useAppLanguage()
        PhoneAuthProvider.getInstance().verifyPhoneNumber(phoneNumber, 60, TimeUnit.SECONDS, this, callbacks)
    }

     /**
      * Checks only the length, not the characters. For example, 8 to 20 characters pass, so
      * "12345678" passes and "1234567" fails. Because it runs after every edit, the error stays on
      * the field until the eighth character is typed.
      */
     fun validatePhone(): Boolean {

        if (findViewById<EditText>(R.id.et_phone)!!.text.toString().length==0 || findViewById<EditText>(R.id.et_phone)!!.text.toString().length < 8 || findViewById<EditText>(R.id.et_phone)!!.text.toString().length > 20) {
            findViewById<EditText>(R.id.et_phone)!!.error = "Enter your valid phone number"
            requestFocus(findViewById<EditText>(R.id.et_phone)!!)
            return false
        }
        return true
    }

    // hide keyboard
    internal fun hideSoftKeyboard() {
        (applicationContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(this.currentFocus!!.windowToken, 0)
    }


    /**
     * After the default back handling, it opens RegisterActivity with the extra "last" set to true
     * and finishes this screen.
     */
    override fun onBackPressed() {
        super.onBackPressed()

        var intent  =  Intent(this,RegisterActivity::class.java)
        intent.putExtra("last",true)
        startActivity(intent)
        overridePendingTransition(R.anim.left_in, R.anim.left_out)
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when(item.getItemId()) {
            android.R.id.home-> {

                // FLAG_ACTIVITY_CLEAR_TOP brings an existing RegisterActivity to the front and
                // removes the activities above it, instead of stacking a new copy.
                var intent  =  Intent(this,RegisterActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP

                startActivity(intent)

                overridePendingTransition(R.anim.left_in, R.anim.left_out)
                finish()

                false
            }
            else -> super.onOptionsItemSelected(item)
        }

    }
        /**
         * Implemented in native-lib, which is loaded in init. publickey() is the first argument
         * sent by loginCheck.
         */
        external fun publickey(): String
        external fun stringSkip1(): String
        external fun stringSkip():String

    companion object {

        /**
         * Combines the two helpers: the certificate files become a key store, and the key store
         * becomes a trust manager.
         */
        fun load(serverCerts: List<File>): X509TrustManager {
            return trustManagerForKeyStore(keyStoreForCerts(serverCerts))
        }

        /**
         * A factory initialized with ks takes its trust anchors only from the entries in ks. With
         * the default algorithm, the first trust manager is the X509 one.
         */
        fun trustManagerForKeyStore(ks: KeyStore): X509TrustManager {
            val tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            tmf.init(ks)
            return tmf.trustManagers[0] as X509TrustManager
        }

        // Builds a key store holding each given certificate file as a trusted entry
        fun keyStoreForCerts(serverCerts: List<File>): KeyStore {
            val cf = CertificateFactory.getInstance("X.509")
            val ks = KeyStore.getInstance(KeyStore.getDefaultType())
            // Loading with null creates an empty store. setCertificateEntry throws
            // KeyStoreException if the store has not been loaded.
            ks.load(null)
            for (i in 0 until serverCerts.size) {
                FileInputStream(serverCerts[i]).use { input ->
                    val certificate = cf.generateCertificate(input) as X509Certificate
                    // Each index gets its own alias, so duplicate files become separate entries,
                    // and an empty list gives an empty store. A file that is not X.509 throws
                    // CertificateException, and use still closes the stream.
                    ks.setCertificateEntry("cacrt.$i", certificate)
                }
            }
            return ks
        }
    }
}
