/*
 * Shared helpers that a main screen calls with its Activity to run startup prompts, sync
 * indicators, remote-config reads and bottom navigation. PrefManager is the state they share:
 * syncButtonListener sets dbUpdateStatus, which syncShow later reads to pick the visible sync
 * view, and initFirebaseRemoteConfig stores the email-check flag that checkNow reads. The profile
 * dialogs inflate a layout, fill spinners from DatabaseAdapter (opened and closed around each
 * read), save the choices to preferences, then hand the dialog to an upload helper. Helpers that
 * look up txSync, txSync2 or the bottom navigation view by id need an Activity whose layout
 * contains them.
 */
package com.obsafen.uae.models

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Environment
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.AdapterView
import android.widget.AdapterView.OnItemSelectedListener
import android.widget.ArrayAdapter
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.obsafen.plus.models.scheduleAlarm
import com.obsafen.plus.utils.DPPrefManager
import com.obsafen.plus.utils.forWard
import com.obsafen.plus.utils.getCurrentTime
import com.obsafen.plus.utils.getDiff
import com.obsafen.plus.utils.isNetwork
import com.obsafen.uae.HomeFragment
import com.obsafen.uae.MyProfile
import com.obsafen.uae.PrefManager
import com.obsafen.uae.R
import com.obsafen.uae.SplashActivity
import com.obsafen.uae.StoreFragment
import com.obsafen.uae.db.DatabaseAdapter
import com.obsafen.uae.db.IdName
import com.obsafen.uae.db.NotificationDatabaseAdapter
import com.obsafen.uae.fragment.FavoriteDrugFragment
import com.obsafen.uae.notification_utils.NotificationFragment
import com.obsafen.uae.retrofit.Api
import com.obsafen.uae.retrofit.RetrofitClient
import com.gauravk.bubblenavigation.BubbleNavigationLinearView
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.gson.JsonObject

import java.io.File

import kotlinx.android.synthetic.main.plus_switch.view.*
import kotlinx.android.synthetic.main.profile_update_popup.view.*
import kotlinx.android.synthetic.main.update_specialty_dialog.view.*

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

// Removes a leftover image once; the flag keeps it from running again
fun deleteImages(activity: Activity) {
    val myPref = PrefManager(activity)
    if (!myPref.isFileDelete) {
        try {
            // File.delete returns false for a missing file instead of throwing, and that result is
            // ignored, so only exceptions reach the catch.
            val dir: File =
                File(Environment.getExternalStorageDirectory().toString() + "/.farmacouae/201908268985e177-6a72-5986-9d42-3927cd02b468.jpg")
            dir.delete()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }
    // The flag is set after the try, outside the if, so a failed or absent delete still counts as
    // done and no later call tries again.
    myPref.isFileDelete = true
}


/**
 * Each call loads a new Animation from the rotate_center resource, so each view started with it
 * gets its own instance.
 */
fun rotateAnimation(activity: Activity): Animation {
    val rotateAnimation: Animation = AnimationUtils.loadAnimation(activity, R.anim.rotate_center)
    return rotateAnimation
}

fun syncShow(activity: Activity) {
    val prefManager = PrefManager(activity)
    // Because the status is compared with true and with false in turn, any other value, such as
    // null, changes neither view.
    if (prefManager.dbUpdateStatus == true) {
        activity.findViewById<TextView>(R.id.txSync).visibility = View.GONE
        activity.findViewById<TextView>(R.id.txSync2).visibility = View.VISIBLE
        // txSync2 spins while dbUpdateStatus is true, so it keeps spinning each time the screen
        // calls this during an update.
        activity.findViewById<TextView>(R.id.txSync2).startAnimation(rotateAnimation(activity))
    } else if (prefManager.dbUpdateStatus == false) {
        // Both the view animation and any property animator are stopped, so nothing keeps rotating
        // once the view is hidden.
        activity.findViewById<TextView>(R.id.txSync2).clearAnimation()
        activity.findViewById<TextView>(R.id.txSync2).animate().cancel()
        activity.findViewById<TextView>(R.id.txSync2).visibility = View.GONE
        activity.findViewById<TextView>(R.id.txSync).visibility = View.VISIBLE
    }
}

/**
 * Both buttons store INFO_UPDATE as "1", so the prompt counts as answered whichever is tapped;
 * only "No" also stores the current time as INFO_UPDATE_ALERT.
 */
fun updateProfileInfo(activity: Activity) {
    val context = activity as Context
    val session = PrefManager(context)
    val inflater = LayoutInflater.from(context)
    @SuppressLint("InflateParams") val view = inflater.inflate(R.layout.updatefrofile_layout, null, false)
    val dialogBuilder = AlertDialog.Builder(context)
    dialogBuilder.setView(view)
    val dialog = dialogBuilder.create()
    view.findViewById<TextView>(R.id.btnNo).setOnClickListener {
        dialog.dismiss()
        session.setINFO_UPDATE_ALERT(getCurrentTime())
        session.setINFO_UPDATE("1")
    }
    view.findViewById<TextView>(R.id.btnYes).setOnClickListener {
        dialog.dismiss()
        session.setINFO_UPDATE("1")
        activity.startActivity(Intent(activity, MyProfile::class.java).putExtra("last", true).putExtra("p_path", "0"))
        activity.overridePendingTransition(R.anim.right_in, R.anim.right_out)
        // Finishing after the start means the profile screen replaces this one on the back stack.
        activity.finish()
    }
    // The window exists once create() has run, so the !! holds here; the transparent background
    // lets the layout's own shape show.
    dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    dialog.show()
}

fun updateDistrictThanaName(activity: Activity) {
    val context = activity as Context
    val prefManager = PrefManager(context)
    val databaseAdapter = DatabaseAdapter(context)
    // Branch order matters: a pharmaceutical professional who hasn't answered sees question one
    // only when getDiff on ASK_DATE returns more than 7, e.g. 8 shows it and 7 does not.
    if ("Pharmaceutical professional".equals(prefManager.occupation, ignoreCase = true) && !prefManager.IS_QUESTION_ANSWERED) {
        if (getDiff(prefManager.ASK_DATE) > 7)
            showQuestionOne(activity)
    } else if (prefManager.DISTRICT_ID == 0 && "Doctor".equals(prefManager.occupation, ignoreCase = true) && !prefManager.userId.equals("2876001")) {
        initiatePopupWindow(activity)
    } else if (prefManager.occupation == "Doctor" && !prefManager.userId.equals("2876001")) {
        databaseAdapter.open()
        // The !! means a district or thana id with no name in the database throws here.
        val districtName = databaseAdapter.getDistrictName(prefManager.DISTRICT_ID.toString())!!
        prefManager.setDISTRICT_NAME(districtName)
        val districtThana = databaseAdapter.getThanaName(prefManager.THANA_ID.toString())!!
        prefManager.setTHANA_NAME(districtThana)
        databaseAdapter.close()
        Log.e("val", prefManager.occupation + " " + prefManager.IS_QUESTION_ANSWERED + " " + getDiff(prefManager.ASK_DATE))
        // The Doctor question repeats the same more-than-7 check on ASK_DATE, but only after the
        // stored names are refreshed.
        if (prefManager.occupation == "Doctor" && !prefManager.IS_QUESTION_ANSWERED && getDiff(prefManager.ASK_DATE) > 7) {
            showQuestionTwo(activity)
        }
    }
}

fun updateSpecialty(activity: Activity) {
    val context = activity as Context
    val prefManager = PrefManager(context)
    val db = DatabaseAdapter(context)
    @SuppressLint("InflateParams") val view = LayoutInflater.from(context).inflate(R.layout.update_specialty_dialog, null, false)
    val dialogBuilder = AlertDialog.Builder(context)
    dialogBuilder.setView(view)
    dialogBuilder.setCancelable(false)
    val dialog = dialogBuilder.create()
    // Index 0 is a placeholder entry, so the spinner opens on "Select Speciality"; the check in
    // the click handler depends on that exact text.
    val specialtyModels = ArrayList<IdName>()
    val list = ArrayList<String>()
    specialtyModels.add(IdName("0", "Select Speciality"))
    db.open()
    for (specialty in db.doctorSpecialty) {
        specialtyModels.add(IdName(specialty.id, specialty.name))
    }
    db.close()
    for (specialtyModel in specialtyModels) {
        list.add(specialtyModel.name!!)
    }
    val specialtyAdapter = ArrayAdapter(context, R.layout.row_name_reg, R.id.section_label, list)
    specialtyAdapter.setDropDownViewResource(R.layout.dropdown_view_resorce2)
    view.specialty_spinner.adapter = specialtyAdapter
    view.specialty_spinner.onItemSelectedListener = object : OnItemSelectedListener {
        override fun onItemSelected(adapterView: AdapterView<*>, view: View?, position: Int, id: Long) {}

        override fun onNothingSelected(adapterView: AdapterView<*>) {}
    }
    view.update.setOnClickListener {
        // Choosing the placeholder or an empty name only shows the error text; the dialog stays
        // open.
        if (view.specialty_spinner.selectedItem.toString() == "Select Speciality" || view.specialty_spinner.selectedItem.toString() == "") {
            view.profile_error.visibility = View.VISIBLE
        } else {
            // The when has a single branch, so offline taps do nothing and show no message.
            when {
                isNetwork(context) -> {
                    view.specialty_progress.visibility = View.VISIBLE
                    view.update.visibility = View.GONE
                    // Both preferences are written before updateUserProfile is called, which
                    // receives the dialog.
                    prefManager.isSpecialtyShowStatus = true
                    prefManager.specialty = view.specialty_spinner.selectedItem.toString()
                    updateUserProfile(activity, dialog)
                }
            }
        }
    }
    dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    // Not cancelable on the builder or the dialog, so back presses and outside taps don't close
    // it.
    dialog.setCancelable(false)
    dialog.show()
}

@Throws(Exception::class)
fun initiatePopupWindow(activity: Activity){
    val context = activity as Context
    val db = DatabaseAdapter(context)
    val prefManager = PrefManager(context)
    @SuppressLint("InflateParams")val view = LayoutInflater.from(context).inflate(R.layout.profile_update_popup, null, false)
    val dialogBuilder = AlertDialog.Builder(context)
    dialogBuilder.setView(view)
    dialogBuilder.setCancelable(false)
    val dialog = dialogBuilder.create()
    val districtName:ArrayList<IdName>
    // Held outside the listeners so the thana listener sees the list most recently loaded for the
    // chosen district; it stays null until a non-zero district is picked.
    var thanaCollection: ArrayList<IdName>? = null
    db.open()
    // districtList is built from districtName in the same order, so a spinner position is also an
    // index into districtName, which the listener below depends on.
    districtName = db.dpDistrict
    val thana = ArrayList<String>()
    db.close()

    val districtList = ArrayList<String>()
    for (dn in districtName)
        districtList.add(dn.name!!)

    val districtAdapter = ArrayAdapter(context, R.layout.row_name_reg, R.id.section_label, districtList)
    districtAdapter.setDropDownViewResource(R.layout.dropdown_view_resorce2)
    view.spnDist.adapter = districtAdapter
    view.spnDist.onItemSelectedListener = object : OnItemSelectedListener {
        override fun onItemSelected(adapterView: AdapterView<*>, view1: View?, position: Int, l: Long) {
            // DISTRICT_ID is saved on every selection, including id "0"; an id that isn't a number
            // makes toInt throw.
            prefManager.setDISTRICT_ID(districtName[position].id!!.toInt())
            // The district with id "0" hides the thana spinner and loads no thanas.
            if (districtName[position].id == "0"){
                view.thana.visibility = View.GONE
            }else{
                view.thana.visibility = View.VISIBLE
                db.open()
                thanaCollection = db.getDpThana(prefManager.DISTRICT_ID.toString())
                db.close()
                thana.clear()
                for (dp in thanaCollection!!)
                    thana.add(dp.name!!)

                // A new adapter is set for each district, so the thana spinner goes back to
                // position 0 and its listener runs again for that entry.
                val thanaAdapter = ArrayAdapter(context, R.layout.row_name_reg, R.id.section_label, thana)
                thanaAdapter.setDropDownViewResource(R.layout.dropdown_view_resorce2)
                view.spnThana.adapter = thanaAdapter
            }
        }

        override fun onNothingSelected(adapterView: AdapterView<*>) {

        }
    }
    view.spnThana.onItemSelectedListener = object : OnItemSelectedListener {
        override fun onItemSelected(adapterView: AdapterView<*>, view1: View?, position: Int, l: Long) {
            // Null, an empty list or id "0" leaves THANA_ID at its previous value, e.g. a
            // placeholder row at position 0 is not saved.
            if (thanaCollection != null && thanaCollection!!.size > 0 && "0" != thanaCollection!![position].id) {
                prefManager.setTHANA_ID(thanaCollection!![position].id.toInt())
            }
        }

        override fun onNothingSelected(adapterView: AdapterView<*>) {

        }
    }
    view.btnDone.setOnClickListener {
        // Validation compares the selected text with the placeholder names exactly, so they must
        // match the database rows.
        if (view.spnDist.selectedItem.toString() == "----- select emirate -------") {
            view.error_text.visibility = View.VISIBLE
            view.error_text.text = "Please select your district name"
        } else if (view.spnThana.selectedItem == "----- select city ------") {
            view.error_text.visibility = View.VISIBLE
            view.error_text.text = "Please select your thana name"
        } else {
            // The button is hidden while the progress view shows, so a second tap can't start
            // another upload.
            view.progress.visibility = View.VISIBLE
            view.btnDone.visibility = View.GONE
            view.error_text.visibility = View.GONE
            prefManager.setDISTRICT_NAME(view.spnDist.selectedItem.toString())
            prefManager.setTHANA_NAME(view.spnThana.selectedItem.toString())
            if (prefManager.DISTRICT_NAME != "" && prefManager.DISTRICT_NAME != "") {
                val firebaseAnalytics = Firebase.analytics
                firebaseAnalytics.setUserProperty("district", prefManager.DISTRICT_NAME)
                firebaseAnalytics.setUserProperty("thana", prefManager.THANA_NAME)
                // A BMDC status of "0" is reported as "unverified"; any other value, including
                // empty, as "verified".
                firebaseAnalytics.setUserProperty("bmdc", if (prefManager.getBmdcVerifiedStatus() == "0") "unverified" else "verified")
                Log.e("profile", "updated")
            }
            // uploadProfile gets the dialog and its view, since nothing here dismisses the dialog
            // or hides the progress view.
            uploadProfile(activity, dialog, view)
        }
    }
    dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    dialog.show()
}

fun syncButtonListener(activity: Activity) {
    val context = activity as Context
    val prefManager = PrefManager(context)
    if (isNetwork(context)) {
        // Online, the alarm is scheduled and dbUpdateStatus is set true, so a later syncShow keeps
        // the spinning view; the rotation itself is started by syncShow, not here.
        scheduleAlarm(activity)
        prefManager.sync = "1"
        activity.findViewById<TextView>(R.id.txSync).visibility = View.GONE
        activity.findViewById<TextView>(R.id.txSync2).visibility = View.VISIBLE
        prefManager.dbUpdateStatus = true
        prefManager.isSyncButtonPress = true
    } else {
        // Offline, the idle view returns and dbUpdateStatus goes false, which syncShow also reads.
        Toast.makeText(context, "Internet connection needed for update database", Toast.LENGTH_SHORT).show()
        activity.findViewById<TextView>(R.id.txSync).visibility = View.VISIBLE
        activity.findViewById<TextView>(R.id.txSync2).visibility = View.GONE
        prefManager.dbUpdateStatus = false
    }
}

fun plusSwitcherAlert(activity: Activity) {
    val context = activity as Context
    val premPrefManager = DPPrefManager(context)
    val inflater = LayoutInflater.from(context)
    @SuppressLint("InflateParams") val view = inflater.inflate(R.layout.plus_switch, null, false)
    val dialogBuilder = AlertDialog.Builder(context)
    dialogBuilder.setView(view)
    // The dialog can't be cancelled, so this button is its only way out: it sets IS_PLUS and
    // IS_MOVE_FROM, then calls forWard toward SplashActivity with is_change set to "true".
    view.plus_switcher.setOnClickListener {
        premPrefManager.IS_PLUS = true
        premPrefManager.setIS_MOVE_FROM(true)
        val map = HashMap<String, String>()
        map["is_change"] = "true"
        forWard(activity, SplashActivity(), map, true)
    }
    dialogBuilder.setCancelable(false)
    val dialog = dialogBuilder.create()
    dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    dialog.show()
}

fun setFragment(fragmentActivity: FragmentActivity, activity: Activity, position: Int) {
    val prefManager = PrefManager(activity)
    val manager = fragmentActivity.supportFragmentManager
    val transaction = manager.beginTransaction()
    // Positions 1 to 4 pick Home, Favorites, Notifications and Store; any other value falls back
    // to Home.
    val fragment: Fragment = when (position) {
        2 -> {
            FavoriteDrugFragment()
        }
        1 -> {
            HomeFragment()
        }
        3 -> {
            NotificationFragment()
        }
        4 -> {
            StoreFragment()
        }
        else -> HomeFragment()
    }
    transaction.replace(R.id.fragment, fragment)
    // commit() only schedules the transaction, so the new fragment is attached later on the main
    // thread, not by the time this returns.
    transaction.commit()
    // The navigation index is zero-based, so position 3 selects index 2; a fallback position such
    // as 0 shows Home but passes -1 and stores 0 as homePageNo.
    activity.findViewById<BubbleNavigationLinearView>(R.id.bottom_navigation_view_linear).setCurrentActiveItem(position - 1)
    prefManager.homePageNo = position
}

fun getNotificationCount(activiy: Activity): Int {
    val notificationDatabaseAdapter = NotificationDatabaseAdapter(activiy)
    notificationDatabaseAdapter.open()
    // The database is opened only for this read and closed before the count is returned.
    val count = notificationDatabaseAdapter.getUnreadMessageCount()
    notificationDatabaseAdapter.close()
    return count
}

fun onTestFirebase(activity: Activity) {
    val prefManager = PrefManager(activity)
    try {
        val FRC = FirebaseRemoteConfig.getInstance()
        // Developer mode was just turned off, so the check below finds it off and the cache time
        // stays 3600 seconds.
        val configSettings = FirebaseRemoteConfigSettings.Builder().setDeveloperModeEnabled(false).build()
        FRC.setConfigSettings(configSettings)
        FRC.setDefaults(R.xml.remote_cofig_defaults)
        var cacheExpiration = 3600L
        if (FRC.info.configSettings.isDeveloperModeEnabled) {
            cacheExpiration = 0
        }
        // Passing the activity scopes the listener to it, so the listener is removed when the
        // activity stops.
        FRC.fetch(cacheExpiration).addOnCompleteListener(activity) { task ->
            if (task.isSuccessful) {
                // Values are activated only after a successful fetch; otherwise the reads below
                // use the values already active, or the XML defaults.
                FRC.activateFetched()
            }
            // A missing or non-numeric "ontest" value is stored as 0.
            prefManager.ON_TEST = try {
                FRC.getString("ontest").toInt()
            } catch (e: java.lang.Exception) {
                0
            }
            // The server call happens only when ON_TEST is 0 and ON_TEST_STATUS is true; a reply
            // whose "success" isn't "true" sets the status false, and then later runs skip the
            // call.
            if (prefManager.ON_TEST == 0 && prefManager.ON_TEST_STATUS){
                val api: Api = RetrofitClient.instance(prefManager.BASE_URL)
                val pauth = prefManager.PAUTH
                val userId = prefManager.userId
                api.onTestUrl(pauth, userId!!).enqueue(object : Callback<JsonObject?> {
                    override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>) {
                        Log.e("on_test_r", "" + response.body())
                        // A null body or a failed call leaves ON_TEST_STATUS unchanged.
                        val body = response.body() ?: return
                        prefManager.ON_TEST_STATUS = JSONObject("" + body).getString("success") == "true"
                    }

                    override fun onFailure(call: Call<JsonObject?>, t: Throwable) {}
                })
            }
            Log.e("ontest", prefManager.ON_TEST.toString())
        }
    } catch (ignored: java.lang.Exception) {
    }
}

@SuppressLint("CommitPrefEdits")
fun initFirebaseRemoteConfig(activity: Activity) {
    val prefManager = PrefManager(activity)
    try {
        val FRC = FirebaseRemoteConfig.getInstance()
        val configSettings = FirebaseRemoteConfigSettings.Builder().setDeveloperModeEnabled(false).build()
        FRC.setConfigSettings(configSettings)
        FRC.setDefaults(R.xml.remote_cofig_defaults)
        var cacheExpiration = 3600L
        if (FRC.info.configSettings.isDeveloperModeEnabled) {
            cacheExpiration = 0
        }
        // Same fetch setup as onTestFirebase: a one-hour cache, with the completion listener
        // scoped to the activity.
        FRC.fetch(cacheExpiration).addOnCompleteListener(activity) { task ->
            if (task.isSuccessful) {
                FRC.activateFetched()
            }
            // These flags are copied on every completion, even after a failed fetch, so they then
            // come from the active values or the XML defaults.
            prefManager.isFirebaseEmailCheckStatus = FRC.getBoolean("email_check")
            prefManager.isFirebaseBmdcCheckStatus = FRC.getBoolean("bmdc_check")
            prefManager.isFirebaseSyncStatus = FRC.getBoolean("sync_status")
            prefManager.setGoogleAnalyticsStatus(FRC.getBoolean("g_analytic"))
            prefManager.isBmdcRestriction = FRC.getBoolean("bmdc_restriction")
            prefManager.isForceEmailCheck = FRC.getBoolean("force_email_check")
            prefManager.setNEWS_URL(FRC.getString("news_url"))
            prefManager.BMDC_GEN_RES = FRC.getBoolean("bmdc_gen_res")
        }
    } catch (ex: Exception) {
        ex.printStackTrace()
    }
}
fun checkNow(activity: Activity) {
    val prefManager = PrefManager(activity)
    // Both the local showing flag and the remote email_check flag must be on; the remote one is
    // stored by initFirebaseRemoteConfig.
    if (prefManager.emailUpdateShowingStatus && prefManager.isFirebaseEmailCheckStatus == true) {
        // The !! throws if no email update status is stored; "1" in any case skips the check.
        if (!prefManager.getEmailUpdateStatus()!!.equals("1", ignoreCase = true)) {
            // The showing flag is cleared and the date recorded before checkMail runs, so later
            // calls skip it until the flag is set true again.
            prefManager.emailUpdateShowingStatus = false
            prefManager.setEMAIL_LAST_CHECKED_DATE(getCurrentTime())
            checkMail(activity)
        }
    }
}
