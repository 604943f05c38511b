/*
 * Runs the home screen's account housekeeping as top-level functions: push-token registration,
 * topic subscriptions, a remote test flag, a repeating sync alarm, area selection, device-limit
 * checks, plan expiry and update notices. initFirebaseTocken stores the instance token, then goes
 * either to saveFcm on the first run or to saveVersion. saveFcm chains into saveVersion, and
 * saveVersion schedules the repeating alarm once the version is recorded. Flags in PrefManager and
 * DPPrefManager are shared across all of these functions and decide which step runs on later
 * calls. The device flow is saveDevice, then showDeviceListAlert; checkDevicelist leads to
 * showLogoutAlert, which resets those flags and restarts at SplashActivity.
 */
package com.obsafen.plus.models

import android.app.Activity
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.AsyncTask
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import com.codestone.firebasepattern.FirebasePattern
import com.obsafen.plus.dpretrofit.DPRetrofit
import com.obsafen.plus.dpretrofit.dpmodels.DPFcmResultModels
import com.obsafen.plus.dpretrofit.dpmodels.VersionModel
import com.obsafen.plus.utils.DPPrefManager
import com.obsafen.plus.utils.forWard
import com.obsafen.plus.utils.isNetwork
import com.obsafen.plus.utils.getDiff
import com.obsafen.plus.utils.getCurrentTime
import com.obsafen.plus.utils.DayDiffByStartEndDate
import com.obsafen.uae.MyAlarmReceiver
import com.obsafen.uae.PrefManager
import com.obsafen.uae.R
import com.obsafen.uae.ShowAlert
import com.obsafen.uae.SplashActivity
import com.obsafen.uae.db.DatabaseAdapter
import com.obsafen.uae.db.NotificationDatabaseAdapter
import com.obsafen.uae.retrofit.IS_PREMIUM
import com.obsafen.uae.retrofit.RetrofitClient
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.gson.JsonObject

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.concurrent.atomic.AtomicReference

import kotlinx.android.synthetic.main.dp_profile_update_popup.view.*
import kotlinx.android.synthetic.main.logout_popup.view.*
import kotlinx.android.synthetic.main.new_version_popup.view.*
import kotlinx.android.synthetic.main.plus_switch.view.*
import kotlinx.android.synthetic.main.saved_device_list.view.*
import kotlinx.android.synthetic.main.show_alert_popup.view.*

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Response

/**
 * Shows a non-cancelable dialog with the user's name in the message; the only way out is the
 * switch button, which drops plus mode and restarts at SplashActivity.
 */
fun plusSwitcherAlert(activity: Activity) {
    val premPrefManager = DPPrefManager(activity)
    val manager = PrefManager(activity)

    val view = LayoutInflater.from(activity).inflate(R.layout.plus_switch, null, false)
    val builder = AlertDialog.Builder(activity)
    builder.setView(view)

    view.dp_a_title.text = "Medicor"

    view.dp_a_title.setTextColor(activity.resources.getColor(R.color.red))

    view.dp_plus_message.text = "Dear ${manager.name},\nYou are not currently eligible to use Doctor Medicor as your License no is not verified. Please verify your License number in correct way or contact with us at support@medicor.example"

    view.plus_switcher.setOnClickListener {
        // The flag is cleared before forwarding, so it is already false when SplashActivity runs.
        premPrefManager.IS_PLUS = false
        forWard(activity, SplashActivity(), null, true)
    }

    // With cancel disabled, back and outside taps do nothing, so the dialog stays until the switch
    // button is pressed.
    builder.setCancelable(false)
    val dialog = builder.create()
    dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    dialog.show()
}

/**
 * Refreshes the remote test flag, fetches the instance token and stores it, then either uploads it
 * with saveFcm or goes on to saveVersion. When IS_FIREBASE_TOKEN_SAVE is already true, saveVersion
 * is reached twice: once from the check below and again from the success listener. Repeated alarm
 * scheduling replaces the earlier alarm instead of adding a new one.
 */
fun initFirebaseTocken(activity: Activity, publicKey: String) {
    onTestFirebase(activity)
    val mimsPref = PrefManager(activity)

    try {
        FirebaseInstanceId.getInstance().instanceId
            .addOnSuccessListener(activity) { instanceIdResult ->
                val fcmToken = instanceIdResult.token
                mimsPref.firebaseToken = fcmToken
                if (isNetwork(activity)) {
                    // This is the first-run path: saveFcm sets IS_FIREBASE_TOKEN_SAVE only after
                    // the server confirms, so until then every call uploads the token again.
                    if (!mimsPref.IS_FIREBASE_TOKEN_SAVE) {
                        saveFcm(activity, publicKey)
                    } else {
                        saveVersion(activity, publicKey)
                    }
                }
            }
    } catch (ignored: Exception) {
    }
    // Runs right away with the flag value as it is at call time, before the token listener has
    // fired.
    if (mimsPref.IS_FIREBASE_TOKEN_SAVE && isNetwork(activity)) {
        saveVersion(activity, publicKey)
    }

    // IS_TOPIC becomes true only at the end of globalTopicSubscription, so the subscription chain
    // runs on every call until the global step has completed once.
    if (!mimsPref.IS_TOPIC) {
        topicSubsCription(mimsPref)
    }
}

/**
 * Fetches remote config and reads the "ontest" value as an integer into ON_TEST. When that value
 * is 0 and ON_TEST_STATUS is true, it asks the server and sets ON_TEST_STATUS from the response's
 * success field.
 */
fun onTestFirebase(activity: Activity) {
    val prefManager = PrefManager(activity)
    try {
        val mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        val configSettings = FirebaseRemoteConfigSettings.Builder()
            .setDeveloperModeEnabled(false)
            .build()
        mFirebaseRemoteConfig.setConfigSettings(configSettings)
        mFirebaseRemoteConfig.setDefaults(R.xml.remote_cofig_defaults)
        // The cache lifetime is in seconds, so 3600 means a fetch within the last hour is served
        // from cache. Zero is used only when developer mode is on.
        var cacheExpiration: Long = 3600

        if (mFirebaseRemoteConfig.info.configSettings.isDeveloperModeEnabled) {
            cacheExpiration = 0

        }
        // The complete listener runs on failure too; in that case the values read below are the
        // ones previously activated or the XML defaults.
        mFirebaseRemoteConfig.fetch(cacheExpiration).addOnCompleteListener(activity) {
            if (it.isSuccessful) {
                mFirebaseRemoteConfig.activateFetched()
            }

            var onTest = 0
            try {
                // A missing or non-numeric value makes toInt throw, and onTest stays 0. For
                // example, "1" gives 1 and "yes" gives 0.
                onTest = mFirebaseRemoteConfig.getString("ontest").toInt()

            } catch (ignored: Exception) {
            }
            prefManager.ON_TEST = onTest

            // The server call runs only while the status is true. Once a response sets it to
            // false, this branch is skipped on later runs unless other code sets the status true
            // again.
            if (prefManager.ON_TEST == 0 && prefManager.ON_TEST_STATUS) {
                RetrofitClient.instance(prefManager.BASE_URL)
                    .onTestUrl(prefManager.PAUTH, prefManager.userId!!)
                    .enqueue(object : retrofit2.Callback<JsonObject> {
                        override fun onFailure(call: Call<JsonObject>, t: Throwable) {

                        }

                        override fun onResponse(
                            call: Call<JsonObject>,
                            response: Response<JsonObject>
                        ) {
                            Log.e("on_test_r", "${response.body()}")
                            if (response.body() == null) return
                            // The Gson body is turned back into text and reparsed with org.json.
                            // Any success value other than "true" sets the status to false.
                            if (JSONObject("${response.body()}").getString("success") == "true") {
                                prefManager.ON_TEST_STATUS = true
                            } else {
                                prefManager.ON_TEST_STATUS = false
                            }
                        }
                    })
            }
            Log.e("ontest", "${prefManager.ON_TEST}")
        }
    } catch (ignored: Exception) {
    }
}

/**
 * Subscribes to the team topic when the email contains the given text, then starts the chain
 * occupation, specialty, global, analytics properties. Email, occupation and specialty must be
 * non-null, or the !! operators throw.
 */
fun topicSubsCription(prefManager: PrefManager) {
    if (prefManager.email!!.contains("obsafen")) {
        // This subscription is separate from the chain below, so the two run in parallel.
        FirebaseMessaging.getInstance().subscribeToTopic("farmaco_team")
            .addOnCompleteListener(DPHomeModelsTopicSubscriptionListener)
    }

    // Each step starts in the previous step's completion listener, not its success listener, so a
    // failed subscription still lets the chain continue.
    FirebaseMessaging.getInstance()
        .subscribeToTopic(FirebasePattern().getOccupationPattern(prefManager.occupation!!))
        .addOnCompleteListener {
            Log.e(
                "TOPIC", "Topic subscription of " +
                        "${FirebasePattern().getOccupationPattern(prefManager.occupation!!)} ${if (it.isSuccessful) "success" else "faild"}"
            )

            FirebaseMessaging.getInstance()
                .subscribeToTopic(FirebasePattern().getSpecialtyPattern(prefManager.specialty!!))
                .addOnCompleteListener {
                    Log.e(
                        "Topic",
                        "Topic subscribe to ${prefManager?.specialty} ${if (it.isSuccessful)
                            "success" else "faild"}"
                    )
                    globalTopicSubscription(prefManager)
                }
        }
}

/**
 * Subscribes to the global topic, marks topics as done and then sets the analytics user
 * properties.
 */
fun globalTopicSubscription(prefManager: PrefManager) {
    //Global
    FirebaseMessaging.getInstance().subscribeToTopic("global").addOnCompleteListener {
        Log.e(
            "TOPIC", "Topic subscription of global ${if (it.isSuccessful) "success" else "faild"}"
        )
        // Set when the global subscription completes, whether it succeeded or not, so
        // initFirebaseTocken skips the chain from then on.
        prefManager?.IS_TOPIC = true

        propertySubscription(prefManager)

    }
}

fun propertySubscription(prefManager: PrefManager) {
    //Property
    if (prefManager.DISTRICT_NAME != "" && prefManager.THANA_NAME != "") {
        val analytics = Firebase.analytics
        analytics.setUserProperty("district", prefManager.DISTRICT_NAME)
        analytics.setUserProperty("thana", prefManager.THANA_NAME)
        // Only the exact status "0" maps to unverified; any other value, including an empty
        // string, reports verified.
        analytics.setUserProperty(
            "bmdc",
            if (prefManager.getBmdcVerifiedStatus() == "0") "unverified" else "verified"
        )

    }
}

/**
 * Shows the sync icon spinning while dbUpdateStatus is true and still otherwise. Tapping it sets
 * the status and schedules the alarm, or shows a connection alert when offline.
 */
fun syncProperty(activity: Activity) {
    val mimsPref = PrefManager(activity)
    if (mimsPref.dbUpdateStatus) {
        val splashAnimation = AnimationUtils.loadAnimation(activity, R.anim.rotate_center)
        activity.findViewById<ImageView>(R.id.sync_view)!!.startAnimation(splashAnimation)
    } else if (!mimsPref.dbUpdateStatus) {
        activity.findViewById<ImageView>(R.id.sync_view)!!.clearAnimation()
        activity.findViewById<ImageView>(R.id.sync_view)!!.animate().cancel()
    }
    activity.findViewById<ImageView>(R.id.sync_view).setOnClickListener {

        // The flag is set before the network check, so even offline the icon spins the next time
        // syncProperty runs.
        mimsPref.dbUpdateStatus = true
        if (isNetwork(activity)) {
            scheduleAlarm(activity)

        } else {
            ShowAlert(
                activity, ShowAlert.TYPE_INTERNET_FAIL, "Connection fail!!",
                activity.resources.getString(R.string.no_internet_connection_message), "Connect",
                "", "visiting", activity
            )
            // The listener is replaced after ShowAlert is built, so its success button opens the
            // wireless settings screen.
            ShowAlert.successButton.setOnClickListener {
                ShowAlert.messageDialog.dismiss()
                activity.startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS))
            }
        }
    }
}

/**
 * Schedules a repeating broadcast to MyAlarmReceiver, starting now. The same request code with
 * FLAG_UPDATE_CURRENT yields a matching PendingIntent, and AlarmManager cancels an alarm with an
 * equal PendingIntent before setting the new one. Repeated calls therefore keep a single alarm
 * rather than stacking.
 */
fun scheduleAlarm(activity: Activity) {
    val intent = Intent(activity, MyAlarmReceiver::class.java)
    val pendingIntent =
        PendingIntent.getBroadcast(
            activity,
            MyAlarmReceiver.REQUEST_CODE, intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
    // Setup periodic alarm every 30 minutes
    val firstMillis =
        System.currentTimeMillis() // first run of alarm is immediate

    // 30 × 60 × 1000 = 1,800,000 ms. Because the repeat is inexact, the system may shift each
    // delivery to batch it with other alarms.
    val intervalMillis: Long = 1800000

    val alarmManager = activity.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    alarmManager.setInexactRepeating(
        AlarmManager.RTC_WAKEUP, firstMillis,
        intervalMillis, pendingIntent
    )
}

/**
 * Posts the user id and stored token. A 200 response with success "true" marks the token saved and
 * moves on to saveVersion. A 429 response retries after the server's delay. Any other code, or a
 * failed call, leaves the flag false so the next initFirebaseTocken tries again.
 */
private fun saveFcm(activity: Activity, authKey: String) {
    val mimsPref = PrefManager(activity)
    val premPrefManager = DPPrefManager(activity)
    DPRetrofit.instance(IS_PREMIUM(mimsPref, premPrefManager))
        .saveFcm(authKey, mimsPref.userId!!, mimsPref.firebaseToken!!)
        .enqueue(object : retrofit2.Callback<DPFcmResultModels> {
            override fun onFailure(call: Call<DPFcmResultModels>, t: Throwable) {

            }

            override fun onResponse(call: Call<DPFcmResultModels>, response: Response<DPFcmResultModels>) {
                when (response.code()) {
                    200 -> {
                        val dpFcmResultModels = response.body()
                        if (dpFcmResultModels != null && dpFcmResultModels.success == "true") {
                            Log.e("firebase", "firebase token saved")
                            mimsPref.IS_FIREBASE_TOKEN_SAVE = true
                            saveVersion(activity, authKey)
                        }
                    }
                    429 -> {
                        // The retry-after header value is passed through as raw text; retryFCM
                        // turns it into a delay.
                        retryFCM(activity, authKey, response.headers().get("retry-after"))
                    }
                }
            }
        })
}

/**
 * Posts saveFcm on the main thread after the delay. For example, a header of "30" waits 30,000 ms,
 * while a missing or non-integer header waits 10 s. If the server keeps answering 429, this keeps
 * rescheduling itself.
 */
fun retryFCM(activity: Activity, publicKey: String, response: String?) {
    Handler(Looper.getMainLooper()).postDelayed({
        Log.e("firebase", "I am calling gcm data after $response sec")
        saveFcm(activity, publicKey)
    }, ((response?.toIntOrNull() ?: 10) * 1000).toLong())
}



/**
 * Fills a district spinner from the local database. The selection listener loads thanas and writes
 * the chosen ids, and the save button checks both ids before calling uploadProfile.
 */
fun showAreaSelector(activity: Activity, pauth: String) {
    var dialogBuilder: android.app.AlertDialog.Builder
    var profileUpdateDialog: android.app.AlertDialog? = null
    val databaseAdapter = DatabaseAdapter(activity)

    // shared with the district selection listener
    val selectedDistId = AtomicReference<Int?>(0)
    // Both ids start at 0, which the save button treats as not chosen. AtomicReference lets the
    // listener and the click lambda share mutable values.
    val selectedThanaId = AtomicReference<Int?>(0)

    val view = LayoutInflater.from(activity).inflate(R.layout.dp_profile_update_popup, null, false)

    dialogBuilder = android.app.AlertDialog.Builder(activity)
    dialogBuilder.setView(view)

    // The database is opened only while districts are read and closed again before the dialog
    // shows; the same adapter instance is handed to the selection listener.
    databaseAdapter.open()

    val districtArray = databaseAdapter.dpDistrict
    val districtValue = ArrayList<String>()
    for (district in districtArray) {
        districtValue.add(district.name)
    }

    val districtAdapter = ArrayAdapter(
        activity,
        R.layout.dp_spinner_item,
        R.id.txt_spinner_options,
        districtValue
    )
    districtAdapter.setDropDownViewResource(R.layout.dropdown_view_resorce)

    view.spnDistrict.adapter = districtAdapter
    databaseAdapter.close()

    view.spnDistrict.onItemSelectedListener = DPHomeModelsDistrictSelectedListener(
        selectedDistId,
        districtArray,
        databaseAdapter,
        view,
        activity,
        selectedThanaId
    )

    view.save_button.setOnClickListener {
        // District is checked before thana, so a single tap highlights at most one field.
        if (selectedDistId.get() == 0) {
            view.districtView.background =
                activity.resources.getDrawable(R.drawable.dp_edit_box_error)
            view.error_view.visibility = View.VISIBLE
        } else if (selectedThanaId.get() == 0) {
            view.thana_show.background =
                activity.resources.getDrawable(R.drawable.dp_edit_box_error)
            view.error_view.visibility = View.VISIBLE
        } else {
            uploadProfile(
                activity,
                pauth,
                selectedDistId.get()!!,
                selectedThanaId.get()!!,
                view.spnDistrict.selectedItem.toString(),
                view.spn_thana.selectedItem.toString()
            )
            // The dialog closes right after the upload is started, so it closes whether or not the
            // server accepts the area.
            profileUpdateDialog?.dismiss()
        }
    }

    dialogBuilder.setCancelable(false)
    // The click lambda reads this var when tapped, so assigning it after the listener is set still
    // lets the save button dismiss the dialog.
    profileUpdateDialog = dialogBuilder.create()
    profileUpdateDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

    if (!profileUpdateDialog.isShowing) {
        profileUpdateDialog.show()
    }
}

/**
 * Sends the area on a background AsyncTask with a blocking execute. The four area preferences are
 * saved only when the response's success is "true". Any exception, including a null user id,
 * yields null, so nothing is stored.
 */
fun uploadProfile(
    activity: Activity,
    pauth: String,
    district_id: Int,
    thanaId: Int,
    districtName: String,
    thanaName: String
) {

    val premPrefManager = DPPrefManager(activity)
    val mimsPref = PrefManager(activity)

    object : AsyncTask<String?, Void?, Void?>() {
        override fun doInBackground(vararg params: String?): Void? {
            val saveArea = try {
                DPRetrofit.instance(IS_PREMIUM(mimsPref, premPrefManager))
                    .saveArea(pauth, mimsPref.userId!!, district_id.toString(), thanaId.toString())
                    .execute()
                    .body()
            } catch (e: Exception) {
                null
            }
            if (saveArea?.success == "true") {
                // Ids and names are written together and only on success, so on failure the old
                // area stays fully intact.
                mimsPref.setDISTRICT_ID(district_id)
                mimsPref.setTHANA_ID(thanaId)
                mimsPref.setTHANA_NAME(thanaName)
                mimsPref.setDISTRICT_NAME(districtName)
            }
            return null
        }
    }.execute()
}



/**
 * Rebuilds the stored district and thana names from the stored ids using the local database. It
 * throws NullPointerException if either lookup returns null.
 */
fun updateThanaDistrictValue(activity: Activity) {
    val databaseAdapter = DatabaseAdapter(activity)
    val prefManager = PrefManager(activity)
    databaseAdapter.open()
    val district = databaseAdapter.getDistrictName("${prefManager.DISTRICT_ID}")!!
    prefManager.setDISTRICT_NAME(district)
    val thana = databaseAdapter.getThanaName("${prefManager.THANA_ID}")!!
    prefManager.setTHANA_NAME(thana)
    databaseAdapter.close()
}


/**
 * Turns the trial and premium flags off once the day difference between the end date and the
 * current time is zero or less; it never turns them on.
 */
fun updateTrialAndPremiumByActive(activity: Activity) {
    val prefmanager = DPPrefManager(activity)
    if (prefmanager.IS_TRIAL_ACTIVE) {
        if (DayDiffByStartEndDate(prefmanager.TRIAL_END_DATE, getCurrentTime()) <= 0) {
            prefmanager.IS_TRIAL_ACTIVE = false
        }
    }

    if (prefmanager.IS_PREMIUM_ACTIVE) {

        if (DayDiffByStartEndDate(prefmanager.PREMIUM_END_DATE, getCurrentTime()) <= 0) {
            prefmanager.IS_PREMIUM_ACTIVE = false
        }
    }
}

/*Storing device id and model */
fun saveDevice(activity: Activity, pauth: String) {
    // Registers this handset's Build.MODEL and Build.ID against the user at DP_BASEURL. On success
    // it stores the returned id as SAVED_DEVICE_ID. If the server refuses and asks for a removal,
    // it shows the device list; when offline it shows a dialog with Retry.
    val dpprefmanager = DPPrefManager(activity)
    val prefmanager = PrefManager(activity)

    Log.e("device_info", "${android.os.Build.MODEL} and id:${android.os.Build.ID} && ${prefmanager.userId}")

    if (isNetwork(activity)) {
        DPRetrofit.instance(dpprefmanager.DP_BASEURL).saveDevice(pauth,
            android.os.Build.MODEL,
            android.os.Build.ID, prefmanager.userId!!)
            .enqueue(object : retrofit2.Callback<JsonObject> {
                override fun onFailure(call: Call<JsonObject>, t: Throwable) {

                }

                override fun onResponse(
                    call: Call<JsonObject>,
                    response: Response<JsonObject>
                ) {
                    // org.json's getString coerces non-string values, so a JSON boolean true also
                    // compares equal to "true" here.
                    val device_object = JSONObject("${response.body()}")
                    Log.e("device_object", "${device_object}")
                    // A refusal without removedevice "true" changes no state and shows nothing.
                    if (device_object.getString("success") == "false") {
                        if (device_object.getString("removedevice") == "true") {
                            dpprefmanager.setIS_LISTED_DEVICE_NEED_TO_REMOVED(true)
                            showDeviceListAlert(activity, device_object, pauth)
                        }
                    } else {
                        dpprefmanager.IS_DEVICE_SAVED = true
                        dpprefmanager.SAVED_DEVICE_ID = device_object.getString("id")
                    }

                }
            })

    } else {
        var message_dialog: android.app.AlertDialog? = null

        val view = LayoutInflater.from(activity).inflate(R.layout.show_alert_popup, null, false)
        val dialogBuilder = android.app.AlertDialog.Builder(activity)
        dialogBuilder.setView(view)

        view.title.text = "Internet Connection"
        view.title.setTextColor(activity.resources.getColor(R.color.failure_color))
        view.message.text =
            "Dear ${prefmanager.name}, We detected that this account using more than two deices. Please connect to internet and remove them"

        //showing success button
        view.success.visibility = View.VISIBLE

        //showing cancel button
        view.cancel.visibility = View.VISIBLE
        view.success.text = "Settings"
        view.cancel.text = "Retry"
        // Retry re-enters saveDevice before dismissing; if the device is still offline, a fresh
        // dialog of the same kind opens.
        view.cancel.setOnClickListener {
            saveDevice(activity, pauth)
            message_dialog?.dismiss()
        }
        dialogBuilder.setCancelable(false)
        // Opening settings does not dismiss the dialog, so it is still there when the user comes
        // back.
        view.success.setOnClickListener {
            activity.startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS))
        }
        view.image.setImageResource(R.drawable.ic_no_sig)

        // Assigned after the Retry lambda captures the var, which reads it at tap time.
        message_dialog = dialogBuilder.create()
        message_dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        if (message_dialog.isShowing) {
            message_dialog.dismiss()
        }

        message_dialog.show()
    }
}

/**showing removed list of device */
@Throws(JSONException::class)
fun showDeviceListAlert(activity: Activity, jsonObject: JSONObject, pauth: String) {
    // Lists the device models from devices.data in a single-choice list and sends the picked
    // device's id as the extra argument to saveDevice. On success it stores the returned id and
    // closes the dialog. Missing keys make the JSON getters throw JSONException to the caller.
    val prefmanager = PrefManager(activity)
    val dpprefmanager = DPPrefManager(activity)
    var device_dialog: android.app.AlertDialog? = null

    val view = LayoutInflater.from(activity).inflate(R.layout.saved_device_list, null, false)
    val dialogBilder = android.app.AlertDialog.Builder(activity)
    dialogBilder.setView(view)

    view.device_removed_message.text = jsonObject.getString("message")

    val device_array = jsonObject.getJSONObject("devices").getJSONArray("data")
    val device_model = ArrayList<String>()
    val device_view = view.device_list_items
    var device_model_modell = ""
    /**
     * adding device model header to show in list view
     */
    (0 until device_array.length()).forEach {
        val device_array_item = device_array.getJSONObject(it)
        device_model.add(device_array_item.getString("device_model"))
    }

    /**
     * setting data for populating list view
     */
    device_view.choiceMode = ListView.CHOICE_MODE_SINGLE
    device_view.adapter =
        ArrayAdapter(activity, android.R.layout.simple_list_item_multiple_choice, device_model)

    /**saving selected device id*/
    var selected_device_id = ""

    // The remove button appears only after a pick, and each new tap overwrites the stored id.
    device_view.setOnItemClickListener { _, _, i, _ ->
        selected_device_id = device_array.getJSONObject(i).getString("id")
        view.remove.visibility = View.VISIBLE

    }

    view.remove.setOnClickListener {

        view.remove.visibility = View.GONE
        view.device_progress.visibility = View.VISIBLE

        if (selected_device_id == "") {
            Toast.makeText(activity, "Please select a device to remove", Toast.LENGTH_LONG).show()
        } else {
            Log.e(
                "device_remove",
                "$device_model_modell and ${android.os.Build.ID} and $selected_device_id"
            )
            DPRetrofit.instance(IS_PREMIUM(prefmanager, dpprefmanager))
                .saveDevice(
                    pauth, android.os.Build.MODEL, android.os
                        .Build.ID, prefmanager.userId!!, selected_device_id
                )
                .enqueue(object : retrofit2.Callback<com.google.gson.JsonObject> {
                    override fun onFailure(call: Call<com.google.gson.JsonObject>, t: Throwable) {
                    }

                    override fun onResponse(
                        call: Call<com.google.gson.JsonObject>,
                        response: Response<com.google.gson.JsonObject>
                    ) {
                        val res = "${response.body()}"
                        val removed_device_response = JSONObject(res)
                        Log.e("removed_device", "${removed_device_response}")
                        // Success is treated like a saveDevice success: the response id becomes
                        // this device's saved id and IS_DEVICE_SAVED is set.
                        if (removed_device_response.getString("success") == "true") {
                            dpprefmanager.IS_DEVICE_SAVED = true
                            dpprefmanager.SAVED_DEVICE_ID = removed_device_response.getString("id")
                            Toast.makeText(
                                activity,
                                "Device successfully removed",
                                Toast.LENGTH_LONG
                            ).show()
                            device_dialog?.dismiss()
                        } else {
                            Toast.makeText(activity, "Device not removed", Toast.LENGTH_LONG).show()
                        }


                    }
                })
        }
    }

    dialogBilder.setCancelable(false)
    // The response callback reads device_dialog at run time, so assigning it here lets that
    // callback dismiss it.
    device_dialog = dialogBilder.create()
    device_dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

    if (!device_dialog.isShowing) {
        device_dialog.show()
    }

}

/*check device or mobile list*/
fun checkDevicelist(activity: Activity) {
    // Fetches the account's device list and forces logout when the saved device id is absent or
    // the response cannot be read. When offline, it shows the logout alert only if IS_LOGOUT was
    // set earlier, so a pending forced logout survives offline launches.
    Log.e("list", "device call")
    val prefmanager = PrefManager(activity)
    val dpprefmanager = DPPrefManager(activity)
    Log.e("device_id", android.os.Build.ID)
    if (isNetwork(activity)) {
        DPRetrofit.instance(IS_PREMIUM(prefmanager, dpprefmanager))
            .deviceList(android.os.Build.ID, prefmanager.userId!!)
            .enqueue(object : retrofit2.Callback<JsonObject> {
                override fun onFailure(call: Call<JsonObject>, t: Throwable) {

                }

                override fun onResponse(
                    call: Call<JsonObject>,
                    response: Response<JsonObject>
                ) {
                    val body = response.body()
                    Log.e("response", "${body}")
                    Log.e("res_body", "${response.code()}")
                    val res = "${body}"
                    val json = JSONObject(res)
                    Log.e("list", "$json")
                    try {
                        // A success value other than "true" leaves IS_LOGOUT unchanged and shows
                        // nothing.
                        if (json.getString("success") == "true") {

                            val device_array = json.getJSONObject("devices").getJSONArray("data")
                            // isContain stays true only when no entry matches. For example, saved
                            // id "12" with ids ["7","12"] gives false and no alert, while ids
                            // ["7"] triggers logout.
                            var isContain = true
                            for (i in 0 until device_array.length()) {
                                val device_array_item = device_array.getJSONObject(i)
                                if (device_array_item.getString("id") == dpprefmanager.SAVED_DEVICE_ID) {
                                    isContain = false
                                }
                            }

                            if (isContain) {
                                /*device don't contain this device */
                                dpprefmanager.IS_LOGOUT = true
                                showLogoutAlert(activity)
                            }
                        }

                    } catch (e: Exception) {
                        // Any exception while reading the list, such as a missing "devices" key,
                        // is handled the same way as the device being absent.
                        dpprefmanager.IS_LOGOUT = true
                        showLogoutAlert(activity)
                        e.printStackTrace()
                    }
                }
            })
    } else {
        if (dpprefmanager.IS_LOGOUT) {
            showLogoutAlert(activity)
        }
    }
}

/** showing log out alert when tablet is not registerd or removed */
fun showLogoutAlert(activity: Activity) {
    // Shows a non-cancelable logout notice. Pressing logout resets plus, device, premium, trial
    // and registration state, sets the saved device id to "0" and returns to SplashActivity.
    val dpprefmanager = DPPrefManager(activity)
    val prefmanager = PrefManager(activity)
    var logout_dialog: android.app.AlertDialog? = null

    val view = LayoutInflater.from(activity).inflate(R.layout.logout_popup, null, false)
    val dialogBilder = android.app.AlertDialog.Builder(activity)
    dialogBilder.setView(view)

    view.log_message.text =
        "Dear ${prefmanager.name}, This device is no longer to use this premium account. Please logout and re-sign in.\nRegards Medicor Inc."

    view.logout.setOnClickListener {
        dpprefmanager.IS_PLUS = false
        dpprefmanager.SAVED_DEVICE_ID = "0"
        dpprefmanager.IS_DEVICE_SAVED = false
        dpprefmanager.IS_PREMIUM_ACTIVE = false
        dpprefmanager.IS_TRIAL_ACTIVE = false
        prefmanager.REGISTER = false
        prefmanager.IS_REG_COMPLETE = false
        // IS_LOGOUT is cleared so the offline branch of checkDevicelist does not reopen this
        // dialog.
        dpprefmanager.IS_LOGOUT = false
        logout_dialog?.dismiss()

        forWard(activity, SplashActivity(), null, true)
    }
    dialogBilder.setCancelable(false)

    // The logout lambda reads logout_dialog when tapped, so assigning it after the listener is set
    // still works.
    logout_dialog = dialogBilder.create()
    logout_dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    logout_dialog?.show()
}



/*VERSION CHECK */
fun saveVersion(activity: Activity, auth: String) {
    // Once IS_VERSION_SAVE is true, it only reschedules the alarm when online. Otherwise it posts
    // the app's version string, and a 200 response with success "true" sets the flag and starts
    // the alarm. The periodic alarm therefore starts here only after the version is recorded.
    val prefmanager = PrefManager(activity)
    val dpprefmanager = DPPrefManager(activity)

    if (dpprefmanager.IS_VERSION_SAVE) {
        if (isNetwork(activity)) {
            scheduleAlarm(activity)
        }
    } else if (isNetwork(activity)) {
        DPRetrofit.instance(IS_PREMIUM(prefmanager, dpprefmanager)).saveVersion(
            auth, prefmanager.userId!!,
            activity.resources.getString(
                R.string.dp_version
            )
        )
            .enqueue(object : retrofit2.Callback<JsonObject> {
                override fun onFailure(call: Call<JsonObject>, t: Throwable) {

                }

                override fun onResponse(
                    call: Call<JsonObject>,
                    response: Response<JsonObject>
                ) {
                    if (response.code() == 200) {
                        val json_obj = JSONObject("${response.body()}")
                        if (json_obj.getString("success") == "true") {
                            dpprefmanager.setIS_VERSION_SAVE(true)
                            // Connectivity is checked again because the response may arrive after
                            // the network has changed.
                            if (isNetwork(activity)) {
                                scheduleAlarm(activity)
                            }
                        }
                    }

                }
            })
    }
}

/*version check*/
fun versionCheck(activity: Activity, auth: String) {
    // Runs only when online and when getDiff of the last check day is above 2. A non-null body
    // records today as the check day. A numeric versionCode above 6, for example "7", adds an
    // update notification, while "6" adds nothing.
    val dpPrefManager = DPPrefManager(activity)
    val prefManager = PrefManager(activity)
    val databaseAdapter = NotificationDatabaseAdapter(activity)
    if (isNetwork(activity) && getDiff(dpPrefManager.VERSION_CHECK_LAST_DAY) > 2) {
        DPRetrofit.instance(IS_PREMIUM(prefManager, dpPrefManager))
            .checkVersion(auth, prefManager.userId!!)
            .enqueue(object : retrofit2.Callback<VersionModel> {
                override fun onFailure(call: Call<VersionModel>, t: Throwable) {

                }

                override fun onResponse(
                    call: Call<VersionModel>,
                    response: Response<VersionModel>
                ) {
                    val versionModel = response.body()
                    if (versionModel != null) {
                        // The day is recorded before the version comparison, so a check with no
                        // newer version still postpones the next one.
                        dpPrefManager.setVERSION_CHECK_LAST_DAY(getCurrentTime())
                        Log.e(
                            "version_code",
                            versionModel.versionCode + " ans my version => 6"
                        )
                        if (versionModel.versionCode
                                .toInt() > 6
                        ) {


                            // The notification's end date is today plus six calendar days,
                            // formatted as zero-padded year-month-day.
                            val c: Calendar = Calendar.getInstance()
                            var endDate = ""
                            val df = SimpleDateFormat("yyyy-MM-dd")
                            try {
                                c.time = c.time
                                c.add(Calendar.DATE, 6)
                                endDate = "" + df.format(c.time)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            databaseAdapter.open()
                            // The title acts as the duplicate key, so repeated checks do not add a
                            // second row while one with this title exists.
                            if (!databaseAdapter.checkNotification("Farmaco update available")) {
                                databaseAdapter.insertNotification(
                                    "1",
                                    "Medicor new version ${versionModel.version} Available on playstore!!",
                                    0,
                                    0,
                                    if (prefManager.UPDATE_BAN_IMAGE == "") "notification/app_update.png" else prefManager.UPDATE_BAN_IMAGE,
                                    "" + endDate,
                                    0,
                                    "Update Now",
                                    "farmacouae://ud?id=market://details?id=com.obsafen.uae",
                                    "Farmaco update available"
                                )
                            }
                            databaseAdapter.close()
                        }
                    }
                }
            })
    }
}

/**
 * Shows the app's own version string next to version_name. The upgrade button calls rateusModels
 * when online, or a connection alert otherwise. setCancelable is never called, so unlike the other
 * dialogs here it can be closed with back.
 */
fun showVersionAlert(activity: Activity, version_code: String, version_name: String) {
    val view = LayoutInflater.from(activity).inflate(R.layout.new_version_popup, null, false)
    val dialogBuilder = android.app.AlertDialog.Builder(activity)
    val versionDialog: android.app.AlertDialog

    //showing build version
    view.first_version.text = activity.resources.getString(R.string.dp_version)
    view.second_version.text = version_name

    //showing update button
    view.upgrade_now.setOnClickListener {
        if (isNetwork(activity)) {
            rateusModels(activity)
        } else {
            ShowAlert(
                activity, ShowAlert.TYPE_INTERNET_FAIL, "Connection failed!!",
                activity.resources.getString(R.string.no_internet_connection_message), "Connect",
                "", "visiting", activity
            )
            // As in syncProperty, the shared success button is rebound after ShowAlert is created
            // so it opens the wireless settings screen.
            ShowAlert.successButton.setOnClickListener {
                ShowAlert.messageDialog.dismiss()
                activity.startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS))
            }
        }
    }


    //Finally show message
    dialogBuilder.setView(view)
    versionDialog = dialogBuilder.create()
    versionDialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    versionDialog?.show()
}

fun copyFolder() {
}

fun trialOpetion(activity: Activity, prefmanager: DPPrefManager) {
}
