/*
 * Lists saved prescriptions and handles the premium-trial prompts for that screen. onCreate reads
 * every prescription once through DataAdapter, then shows either the list or an empty-state text
 * and image. Tapping a row opens PrescriptionDetails with that row's fields copied into extras.
 * The floating button opens DrugByPrescription, and the settings icon opens a popup whose two
 * switches write straight to PrefManager. The premium dialogs share the dd field, so each dismiss
 * handler closes whichever of them was created last.
 */
package com.obsafen.uae

import android.app.Dialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import butterknife.ButterKnife

import com.obsafen.common.SendScreenEvent
import com.obsafen.uae.adapter.PatientAdapter
import com.obsafen.uae.db.DataAdapter
import com.obsafen.uae.db.Prescription
import com.google.android.gms.analytics.HitBuilders
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import kotlin.math.pow

class PrescriptionList : AppCompatActivity() {

    private var adapter: DataAdapter? = null
    /**
     * Starts as an empty list and is replaced by the database result. PatientAdapter is built from
     * this same list, so a row position clicked in the ListView indexes it directly.
     */
    private var pre_list: ArrayList<Prescription>? = null
    private var patientAdapter: PatientAdapter? = null
    private var settings: ImageView? = null
    lateinit var ta_fa: Typeface
    private var prelistView: ListView? = null
    private var txPres: TextView? = null
    lateinit var prefManager: PrefManager
    /**
     * Reassigned every time showPrescriptionPopUp runs. It only holds the most recent popup.
     */
    lateinit var settingsDialog: Dialog
    lateinit var premiumSuccessAlert:Dialog
    /**
     * Shared by alertReminder and showPremiumAlert. Each assigns it before calling show(), so
     * their button handlers always find it initialised when clicked.
     */
    lateinit var dd:Dialog


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_prescription_list)
        SendScreenEvent(Firebase.analytics,"Prescription List Screen");
        ButterKnife.bind(this)


        val metrics: DisplayMetrics = DisplayMetrics()
        windowManager.getDefaultDisplay().getMetrics(metrics)

        // Each axis is converted to inches as pixels divided by dpi, and the two are combined by
        // Pythagoras. For example, 1080x2400 at 400 dpi gives 2.7 and 6.0 inches, so the diagonal
        // is sqrt(7.29 + 36) ≈ 6.58, and that screen is not locked.
        val diagonalInches = Math.sqrt(((  metrics.heightPixels / metrics.ydpi).toDouble()).pow(2.0) +
                ((  metrics.widthPixels / metrics.xdpi).toDouble()).pow(2.0))

        // screens under 6.5 inches are locked to portrait
        if (!(diagonalInches >= 6.5)) {
            // The negated comparison also locks the screen when the diagonal is NaN, because NaN
            // >= 6.5 is false.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }


        prefManager = PrefManager(this)

        // Legacy tracker reporting runs only when the user preference allows it. A null tracker
        // makes the !! throw, but the catch just prints the error and the screen still loads.
        if (prefManager.isAnalyticOn) {
            try {
                val t =
                    (application as MyApplication).getTracker(MyApplication.TrackerName.APP_TRACKER)!!
                t.screenName = "Prescription List"
                t.send(HitBuilders.AppViewBuilder().build())
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        val toolbar = findViewById<Toolbar>(R.id.toolbarvitamin)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true) //add back arrow to toolbar
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setTitle("Prescription List")
        ta_fa = Typeface.createFromAsset(assets, "fonts/fontawesome-webfont.ttf")

        adapter = DataAdapter(this)
        pre_list = ArrayList()
        txPres = findViewById<View>(R.id.txPres)as TextView
        prelistView = findViewById<View>(R.id.prelistView)as ListView

        settings = findViewById(R.id.prescription_settings)

        // The list is read only here in onCreate, not on resume. Prescriptions added in
        // DrugByPrescription appear only after this activity is created again. If the read throws,
        // pre_list keeps the empty list from above, and the empty state is shown.
        try {
            adapter!!.open()
            pre_list = adapter!!.getPrescription()
            adapter!!.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }


        val btnAdd = findViewById<FloatingActionButton>(R.id.button_pres_add)
        btnAdd.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                val i = Intent(this@PrescriptionList, DrugByPrescription::class.java)
                startActivity(i)
                overridePendingTransition(R.anim.right_in, R.anim.right_out)
            }
        })

        try {
            // The list and the empty-state views are toggled as opposites. The adapter is attached
            // only when there is at least one prescription.
            if (pre_list!!.size > 0) {
                txPres!!.visibility = View.GONE
                val tx = findViewById<ImageView>(R.id.img_notfound)
                tx.visibility = View.GONE
                prelistView!!.visibility = View.VISIBLE

                patientAdapter = PatientAdapter(this, pre_list!!)
                prelistView!!.adapter = patientAdapter
            } else {
                txPres!!.visibility = View.VISIBLE
                prelistView!!.visibility = View.GONE
                val txNotfound = findViewById<ImageView>(R.id.img_notfound)
                txNotfound.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }


        // Copies nine fields of the tapped prescription under fixed string keys. The receiving
        // screen needs no database lookup of its own.
        prelistView!!.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, rowId: Long) {

                val intent =
                    Intent(this@PrescriptionList, PrescriptionDetails::class.java)
                intent.putExtra("id", pre_list!![position].id)
                intent.putExtra("patient_name", pre_list!![position].patient_name)
                intent.putExtra("patient_age", pre_list!![position].patient_age)
                intent.putExtra("patient_sex", pre_list!![position].patient_sex)
                intent.putExtra("patient_date", pre_list!![position].patient_date)
                intent.putExtra("patient_note", pre_list!![position].patient_note)
                intent.putExtra("patient_drug", pre_list!![position].patient_drug)
                intent.putExtra("investigation", pre_list!![position].investigation)
                intent.putExtra("cc", pre_list!![position].cc)
                startActivity(intent)
                overridePendingTransition(R.anim.right_in, R.anim.right_out)


            }

        }

        settings!!.setOnClickListener { showPrescriptionPopUp() }

    }

    /**
     * Inflates the settings layout into an AlertDialog with two CustomSwitch toggles tied to the
     * INV and CC preferences.
     */
    fun showPrescriptionPopUp() {
        val dialogView = this@PrescriptionList.layoutInflater.inflate(R.layout.settings_popup, null, false)
        val builder = AlertDialog.Builder(this@PrescriptionList)
        builder.setView(dialogView)


        val investigations = dialogView.findViewById(R.id.sw_investigation) as CustomSwitch

        val cc = dialogView.findViewById(R.id.sw_cc) as CustomSwitch



        // The initial checked state is set before the listeners are attached. Setting it therefore
        // does not trigger a preference write.
        investigations.setChecked(prefManager.isINV)
        cc.setChecked(prefManager.isCC)


        // Each toggle saves at once. There is no confirm or cancel step, so dismissing the dialog
        // keeps the changes.
        investigations.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                prefManager.isINV = isChecked
            }
        })

        cc.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                prefManager.isCC = isChecked
            }
        })

        settingsDialog = builder.create()

        // Makes the window background transparent, so only the inflated layout's own background is
        // visible.
        settingsDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        settingsDialog.show()

    }

    /**
     * The show-date is seeded from the trial start date when empty. It is compared to today at day
     * precision. Only a difference of 0 shows the reminder, and it rewrites the show-date to
     * today. For example, a stored date equal to today gives 0 and shows the dialog, while
     * yesterday gives 1 and shows nothing. A stored string not in yyyy-MM-dd form makes parse
     * throw ParseException to the caller.
     */
    @Throws(ParseException::class)
    fun checkDifference() {
          if(prefManager.getPRESCRIPTION_PREMIUM_SHOW().equals("")){
              prefManager.setPRESCRIPTION_PREMIUM_SHOW(prefManager.getPREMIUM_TRIAL())
        }
        var sdf = SimpleDateFormat("yyyy-MM-dd")
        sdf.format(Date())
        var currentTime = sdf.parse(getCurrentTime())
        var getDate =  sdf.parse(prefManager.getPRESCRIPTION_PREMIUM_SHOW())
        var diffInDays = getDaysDifference(getDate,currentTime)

        if(diffInDays==0){
            prefManager.setPRESCRIPTION_PREMIUM_SHOW(getCurrentTime())
            alertReminder()
        }

    }
    /**
     * Reuses the premium layout with try_now hidden and fixed text. The upgrade button here only
     * dismisses the dialog.
     */
    fun alertReminder() {
        val dialogView = layoutInflater.inflate(R.layout.premium_layout_view, null, false)
        val builder = AlertDialog.Builder(this)
        builder.setView(dialogView)

        val activateButton = dialogView.findViewById(R.id.upgrade_to_premium) as Button
        activateButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dd.dismiss()
            }
        })
        val text = dialogView.findViewById(R.id.premium_text)as TextView
        text.setText("Your premium trial will be expired after 15 days. Please upgrade to continue using premium feature")
        var tryNow = dialogView.findViewById(R.id.try_now) as TextView
        tryNow.visibility = View.GONE

        dd = builder.create()

        dd.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        dd.show()


    }

    /**
     * The try_now action records today as the trial start and marks the trial active. It then
     * closes this dialog and opens the confirmation with value 1. When the trial is over, try_now
     * is hidden and the text replaced, so only the dismissing button remains.
     */
    fun showPremiumAlert(){
        val dialogView = layoutInflater.inflate(R.layout.premium_layout_view, null, false)
        val builder = AlertDialog.Builder(this)
        builder.setView(dialogView)

        Log.e("Here","i am in alert")

        val activateButton = dialogView.findViewById(R.id.upgrade_to_premium) as Button
        activateButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dd.dismiss()
            }
        })

        val loginButton = dialogView.findViewById(R.id.try_now) as TextView
        
        loginButton.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                prefManager.setPREMIUM_TRIAL(getCurrentTime())
                prefManager.setIS_PREMIUM_TRIAL_ACTIVE(true)
                dd.dismiss()
                premiumActivateAlertView(1)
            }
        })
        if(prefManager.iS_PREMIUM_TRIAL_OVER){
            val tryNow = dialogView.findViewById(R.id.try_now) as TextView
            tryNow.visibility = View.GONE
            val text = dialogView.findViewById(R.id.premium_text)as TextView
            text.setText("Your premium trial has been over. Please upgrade to premium")
        }

        dd = builder.create()

        dd.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        dd.show()

    }

    /**
     * Value 1 selects the premium_30 string and 2 selects premium. Any other value leaves the
     * message text the layout defines.
     */
    fun premiumActivateAlertView(value:Int){

            val dialogView = layoutInflater.inflate(R.layout.premium_active_alert, null, false)
            val builder = AlertDialog.Builder(this)
            builder.setView(dialogView)

            val message = dialogView.findViewById(R.id.premium_message) as TextView
            var button = dialogView.findViewById(R.id.ok_button) as Button


            when(value){
                1-> message.setText(resources.getString(R.string.premium_30))
                2-> message.setText(resources.getString(R.string.premium))
            }

            // A failed dismiss is only printed, so the click never crashes the screen.
            button.setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    try{
                        premiumSuccessAlert.dismiss()
                    }catch (e:Exception){
                        e.printStackTrace()
                    }

                }
            })

            premiumSuccessAlert = builder.create()

            premiumSuccessAlert.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

             premiumSuccessAlert.show()

    }
    /**
     * Whole days are counted by truncating integer division of the millisecond gap by 86,400,000.
     * A 23-hour gap, as across a daylight-saving change, gives 0. Exactly one day gives 1, and a
     * toDate earlier than fromDate gives a negative count. A null date yields 0, which
     * checkDifference treats like the same day.
     */
    fun getDaysDifference(fromDate: Date?, toDate: Date?): Int {
        return if (fromDate == null || toDate == null)
            0
        else ((toDate.time - fromDate.time) / (1000 * 60 * 60 * 24)).toInt()
    }


    /**
     * Uses the device's default time zone and the same yyyy-MM-dd pattern that checkDifference
     * parses. Stored and current dates therefore compare at midnight-to-midnight precision.
     */
    fun getCurrentTime(): String {
        val calendar = Calendar.getInstance()
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
        val currentDateTimeString = simpleDateFormat.format(calendar.time)
        Log.e("current_time", currentDateTimeString)
        return currentDateTimeString
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {

        // The back key finishes the activity directly and consumes the event, so the default back
        // handling is not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar up arrow closes the screen the same way as the back key.
            android.R.id.home -> {
                finish()
                return false
            }
            else -> {
                return super.onOptionsItemSelected(item)
            }
        }
    }


}
