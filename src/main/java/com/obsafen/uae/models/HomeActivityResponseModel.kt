/*
 * Sends the user's stored profile, area, drug entry, push token and version state to the backend,
 * and turns a version check into a local notification. Each function reads its inputs from
 * PrefManager and writes results back there, so preferences are the state these functions share
 * with the rest of the app. Apart from uploadProfile, which makes a blocking call on an AsyncTask,
 * each request is enqueued asynchronously and paired with a retry helper that posts the same
 * request again on the main thread after a delay. A 429 waits for the server's retry-after
 * seconds, any other code but 200 waits ten seconds, and transport failures schedule nothing.
 * UpdateInfoData sets USER_SHOULD_SAVE when versionCode exceeds 6, and SaveVersionData clears it
 * once the server reports success.
 */
package com.obsafen.uae.models

import android.app.Activity
import android.app.Dialog
import android.os.AsyncTask
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.obsafen.plus.dpretrofit.DPApi
import com.obsafen.plus.dpretrofit.DPRetrofit
import com.obsafen.plus.dpretrofit.dpmodels.DPNormalMessageModel
import com.obsafen.plus.utils.getDiff
import com.obsafen.uae.PrefManager
import com.obsafen.uae.R
import com.obsafen.uae.db.NotificationDatabaseAdapter
import com.obsafen.uae.retrofit.Api
import com.obsafen.uae.retrofit.RetrofitClient
import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Calendar
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback

/**
 * Saves the stored district and thana IDs through the DP API with a blocking call on an AsyncTask
 * worker thread, then switches to the UI thread to either close the dialog or restore the form in
 * view. The caller must pass a view that contains R.id.progress and R.id.btnDone, since the
 * failure path looks both up.
 */
fun uploadProfile(activity: Activity, dialog: Dialog, view: View) {
    val prefManager = PrefManager(activity)
    object : AsyncTask<String?, Void?, Void?>() {
        protected override fun doInBackground(vararg p0: String?): Void? {
            val dpApi: DPApi =
                DPRetrofit.instance(prefManager.BASE_URL)
            val call: Call<DPNormalMessageModel> =
                dpApi.saveArea(
                    prefManager.PAUTH,
                    prefManager.userId!!,
                    prefManager.DISTRICT_ID.toString() + "",
                    prefManager.THANA_ID.toString() + ""
                )
            // Any exception from execute(), such as a network error, becomes null, so it takes the
            // same branch as an unsuccessful reply; success is a string field, so only the exact
            // text "true" counts.
            val modelResponse: DPNormalMessageModel? = try { call.execute().body() } catch (e: Exception) { null }
            if (modelResponse?.success == "true") {
                // Dialog and view changes must happen on the main thread, which is why both
                // outcomes are posted from the worker through runOnUiThread.
                activity.runOnUiThread( Runnable {   dialog.dismiss()
                    Log.e(
                        "val",
                        prefManager.occupation.toString() + " " + prefManager.IS_QUESTION_ANSWERED + " " + getDiff(
                            prefManager.ASK_DATE
                        )
                    )
                    // At most one follow-up question is shown: only the two listed occupations
                    // qualify, only while IS_QUESTION_ANSWERED is false, and only when getDiff of
                    // ASK_DATE is above 14; any other occupation just closes the dialog.
                    if (prefManager.occupation == "Pharmaceutical professional" && !prefManager.IS_QUESTION_ANSWERED) {
                        if (getDiff(prefManager.ASK_DATE) > 14) {
                            showQuestionOne(activity)
                        }
                    } else if (prefManager.occupation == "Doctor" && !prefManager.IS_QUESTION_ANSWERED) {
                        if (getDiff(prefManager.ASK_DATE) > 14) {
                            showQuestionTwo(activity)
                        }
                    }
                })
            } else {
                // On failure the dialog stays open, the progress bar is hidden and btnDone is
                // shown again so the user can try by hand; nothing is retried automatically here.
                activity.runOnUiThread( Runnable {  val progressBar: ProgressBar = view.findViewById(R.id.progress)
                    progressBar.setVisibility(View.GONE)
                    val textView: TextView = view.findViewById(R.id.btnDone)
                    textView.setVisibility(View.VISIBLE)
                })
            }
            return null
        }
    }.execute()
}

/**
 * Sends the full stored profile with saveProfile; dialog may be null when there is nothing to
 * close. Fields passed through toString() are sent as the text "null" when unset, while the !!
 * fields throw before any request is made if missing.
 */
fun updateUserProfile(activity: Activity, dialog: Dialog?) {
    val prefManager = PrefManager(activity)
    val apiInterface: Api =
        RetrofitClient.instance(prefManager.BASE_URL)
    val call: Call<JsonObject> = apiInterface.saveProfile(prefManager.PAUTH,
        prefManager.userId!!, prefManager.name!!, prefManager.email!!, prefManager.phone!!,
        prefManager.occupation!!, prefManager.specialty.toString(), prefManager.organization.toString(),
        prefManager.bmdc.toString(), prefManager.qualification.toString(), prefManager.designation.toString(),
        prefManager.occupationType.toString())
    call.enqueue(object : Callback<JsonObject?> {
        override fun onResponse(call: Call<JsonObject?>, response: retrofit2.Response<JsonObject?>) {
            // 429: wait as long as the server asks; other failures retry after 10 seconds
            when (response.code()) {
                // Only an exact 200 counts as success and the body is not inspected; after the
                // dialog closes, a DISTRICT_ID of 0 opens initiatePopupWindow.
                200 -> {
                    if (dialog != null) {
                        dialog.dismiss()
                    }
                    if (prefManager.DISTRICT_ID == 0) {
                        initiatePopupWindow(activity)
                    }
                }
                429 -> {
                    retryUpdateProf(
                        activity,
                        response.headers().get("retry-after"),
                        dialog
                    )
                }
                else -> {
                    retryUpdateProf(
                        activity,
                        "10",
                        dialog
                    )
                }
            }
        }

        // A transport failure ends the attempt here; no retry is scheduled and the dialog is left
        // as it was.
        override fun onFailure(call: Call<JsonObject?>, t: Throwable) {}
    })
}

/**
 * Schedules updateUserProfile again on the main looper. The header value is read as seconds: "30"
 * gives 30 * 1000 = 30000 ms, while null or text that is not a whole number, such as "abc", falls
 * back to 10 s. Because the retry calls updateUserProfile afresh, it re-reads the current
 * preferences instead of resending the old values, and it repeats for as long as the server
 * answers with a code other than 200.
 */
fun retryUpdateProf(activity: Activity, response: String?, dialog: Dialog?) {
    val handler: Handler = Handler(Looper.getMainLooper())
    val runnable: Runnable = object : Runnable {
        override fun run() {
            updateUserProfile(activity, dialog)
        }
    }
    handler.postDelayed(runnable, ((response?.trim()?.toIntOrNull() ?: 10) * 1000).toLong())
}

/**
 * Works like updateUserProfile but calls reUpdateUser, adding a fixed app version string plus the
 * email-update and BMDC-verified statuses; every field uses !!, so any unset preference throws
 * before the request is made.
 */
fun reUpdateUser(activity: Activity) {
    val prefManager = PrefManager(activity)
    val apiInterface: Api =
        RetrofitClient.instance(prefManager.BASE_URL)
    val call: Call<JsonObject> = apiInterface.reUpdateUser(
        prefManager.PAUTH,
        prefManager.userId!!,
        prefManager.name!!,
        prefManager.email!!,
        prefManager.phone!!,
        prefManager.occupation!!,
        prefManager.specialty!!,
        prefManager.organization!!,
        prefManager.bmdc!!,
        prefManager.qualification!!,
        prefManager.designation!!,
        prefManager.occupationType!!,
        "1.0.3",
        prefManager.getEmailUpdateStatus()!!,
        prefManager.getBmdcVerifiedStatus()!!
    )
    call.enqueue(object : Callback<JsonObject?> {
        override fun onResponse(
            call: Call<JsonObject?>,
            response: retrofit2.Response<JsonObject?>
        ) {
            when (response.code()) {
                200 -> {
                    // The Gson body is turned back into JSON text and re-parsed with org.json to
                    // read success; a 200 whose success is anything but "true" leaves
                    // userIdUpdateStatus set and schedules no retry.
                    val jsonObject = JSONObject("" + response.body())
                    if (jsonObject.getString("success") == "true") {
                        prefManager.userIdUpdateStatus = false
                    }
                }
                429 -> {
                    retryReUpdateUser(
                        activity,
                        response.headers().get("retry-after")
                    )
                }
                else -> {
                    retryReUpdateUser(
                        activity,
                        "10"
                    )
                }
            }
        }

        override fun onFailure(call: Call<JsonObject?>, t: Throwable) {}
    })
}

/**
 * Uses the same delay rule as retryUpdateProf; reUpdateUser runs again on the main thread with the
 * preferences as they are at that moment.
 */
fun retryReUpdateUser(activity: Activity, response: String?) {
    val handler: Handler = Handler(Looper.getMainLooper())
    val runnable: Runnable = object : Runnable {
        override fun run() {
            reUpdateUser(activity)
        }
    }
    handler.postDelayed(runnable, ((response?.trim()?.toIntOrNull() ?: 10) * 1000).toLong())
}

/**
 * Submits the pending drug entry held in preferences (brand, strength, form, generic name,
 * company) together with the user ID.
 */
fun addDrug(activity: Activity) {
    val prefManager = PrefManager(activity)
    val apiInterface: Api =
        RetrofitClient.instance(prefManager.BASE_URL)
    val call: Call<JsonObject> = apiInterface.addDrug(
        prefManager.PAUTH,
        prefManager.BRAND_NAME,
        prefManager.STRENGTH,
        prefManager.FORM,
        prefManager.GENERIC_NAME,
        prefManager.COMPANY,
        prefManager.userId!!
    )
    call.enqueue(object : Callback<JsonObject?> {
        override fun onResponse(
            call: Call<JsonObject?>,
            response: retrofit2.Response<JsonObject?>
        ) {
            when (response.code()) {
                // Any 200 counts as accepted, whatever the body says. Clearing the five fields and
                // DRUG_ADD_STATUS marks the entry as sent, so a later call submits blank fields
                // unless new values are stored first.
                200 -> {
                    prefManager.setBRAND_NAME("")
                    prefManager.setSTRENGTH("")
                    prefManager.setFORM("")
                    prefManager.setGENERIC_NAME("")
                    prefManager.setCOMPANY("")
                    prefManager.setDRUG_ADD_STATUS(false)
                }
                429 -> {
                    retryAddDrug(
                        activity,
                        response.headers().get("retry-after")
                    )
                }
                else -> {
                    retryAddDrug(
                        activity,
                        "10"
                    )
                }
            }
        }

        override fun onFailure(call: Call<JsonObject?>, t: Throwable) {}
    })
}

/**
 * Re-runs addDrug after the header delay or 10 s; because addDrug re-reads the preferences, a
 * retry sends whatever drug entry is stored at that moment.
 */
fun retryAddDrug(activity: Activity, response: String?) {
    val handler: Handler = Handler(Looper.getMainLooper())
    val runnable: Runnable = object : Runnable {
        override fun run() {
            addDrug(activity)
        }
    }
    handler.postDelayed(runnable, ((response?.trim()?.toIntOrNull() ?: 10) * 1000).toLong())
}

/**
 * Registers the stored Firebase token for the user; firebaseToken must be set or the !! throws
 * before the request.
 */
fun saveFcm(activity: Activity) {
    val prefManager = PrefManager(activity)
    val apiInterface: Api =
        RetrofitClient.instance(prefManager.BASE_URL)
    val call: Call<JsonObject> = apiInterface.saveFcm(
        prefManager.PAUTH, prefManager.userId!!, prefManager.firebaseToken!!
    )
    call.enqueue(object : Callback<JsonObject?> {
        override fun onResponse(
            call: Call<JsonObject?>,
            response: retrofit2.Response<JsonObject?>
        ) {
            when (response.code()) {
                200 -> {
                    val jsonObject = JSONObject("" + response.body())
                    val success = jsonObject.getString("success")
                    // The flag follows each reply: a 200 whose success is "false" sets
                    // IS_FIREBASE_TOKEN_SAVE back to false without retrying.
                    prefManager.IS_FIREBASE_TOKEN_SAVE = success == "true"
                }
                429 -> {
                    retryFCM(
                        activity,
                        response.headers().get("retry-after")
                    )
                }
                else -> {
                    retryFCM(
                        activity,
                        "10"
                    )
                }
            }
        }

        override fun onFailure(call: Call<JsonObject?>, t: Throwable) {}
    })
}

/**
 * Retries saveFcm on the main looper with the same header-or-10-second delay as the other helpers.
 */
fun retryFCM(activity: Activity, response: String?) {
    val handler: Handler = Handler(Looper.getMainLooper())
    val runnable: Runnable = object : Runnable {
        override fun run() {
            saveFcm(activity)
        }
    }
    handler.postDelayed(runnable, ((response?.trim()?.toIntOrNull() ?: 10) * 1000).toLong())
}

/**
 * Asks the server for the current version with fixed arguments. When the reported versionCode is
 * above 6, it records that code and stores an update notification in the local database.
 */
fun UpdateInfoData(activity: Activity) {
    val prefManager = PrefManager(activity)
    val dbUpdate: NotificationDatabaseAdapter =
        NotificationDatabaseAdapter(activity)
    val apiInterface: Api =
        RetrofitClient.instance(prefManager.BASE_URL)
    val call: Call<JsonObject> = apiInterface.checkVersion(
        prefManager.PAUTH, "100", "2017-05-25"
    )
    call.enqueue(object : Callback<JsonObject?> {
        override fun onResponse(
            call: Call<JsonObject?>,
            response: retrofit2.Response<JsonObject?>
        ) {
            when (response.code()) {
                200 -> {
                    val jsonObject = JSONObject("" + response.body())
                    // versionCode arrives as a string and is converted with toInt; the version
                    // name is used only in the notification text.
                    val version_code: Int = jsonObject.getString("versionCode").toInt()
                    val version_name = jsonObject.getString("version")
                    if (version_code > 6) {
                        prefManager.setVERSION("$version_code")
                        // USER_SHOULD_SAVE stays true until SaveVersionData gets a success reply
                        // and clears it.
                        prefManager.setUSER_SHOULD_SAVE(true)
                        // The notification date is today plus six days in yyyy-MM-dd form; if
                        // formatting throws, resultdate stays blank and is stored as is.
                        val c = Calendar.getInstance()
                        val sdf = SimpleDateFormat("yyyy-MM-dd")
                        var resultdate: String = ""
                        try {
                            val date = c.time
                            c.time = date
                            c.add(Calendar.DATE, 6)
                            resultdate = "" + sdf.format(c.time)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        dbUpdate.open()
                        // The notification title doubles as a duplicate check, so repeated version
                        // checks insert the notification only once, however often this branch
                        // runs.
                        if (!dbUpdate.checkNotification("Farmaco update available")) {
                            // The banner uses UPDATE_BAN_IMAGE unless that preference is blank, in
                            // which case it falls back to the bundled notification/app_update.png
                            // path.
                            dbUpdate.insertNotification(
                                "1",
                                "Farmaco new version $version_name Available on playstore!!",
                                0,
                                0,
                                if (prefManager.UPDATE_BAN_IMAGE == "") "notification/app_update.png" else prefManager.UPDATE_BAN_IMAGE,
                                "$resultdate",
                                0,
                                "Update Now",
                                "farmacouae://ud?id=market://details?id=com.obsafen.uae",
                                "Farmaco update available"
                            )
                        }
                        // The adapter is opened and closed within this branch, so the database is
                        // not held open between calls.
                        dbUpdate.close()
                    }
                }
                429 -> {
                    retryUpdateInfoData(
                        activity,
                        response.headers().get("retry-after")
                    )
                }
                else -> {
                    retryUpdateInfoData(
                        activity,
                        "10"
                    )
                }
            }
        }

        override fun onFailure(call: Call<JsonObject?>, t: Throwable) {}
    })
}

/**
 * Retries UpdateInfoData after the header delay or 10 s; each run creates a fresh
 * NotificationDatabaseAdapter.
 */
fun retryUpdateInfoData(activity: Activity, response: String?) {
    val handler: Handler = Handler(Looper.getMainLooper())
    val runnable: Runnable = object : Runnable {
        override fun run() {
            UpdateInfoData(activity)
        }
    }
    handler.postDelayed(runnable, ((response?.trim()?.toIntOrNull() ?: 10) * 1000).toLong())
}

/**
 * Reports the fixed app version string for the user; together with UpdateInfoData it drives the
 * USER_SHOULD_SAVE flag.
 */
fun SaveVersionData(activity: Activity) {
    val prefManager = PrefManager(activity)
    val apiInterface: Api =
        RetrofitClient.instance(prefManager.BASE_URL)
    val call: Call<JsonObject> = apiInterface.saveVersion(
        prefManager.PAUTH, prefManager.userId!!, "1.0.3"
    )
    call.enqueue(object : Callback<JsonObject?> {
        override fun onResponse(
            call: Call<JsonObject?>,
            response: retrofit2.Response<JsonObject?>
        ) {
            when (response.code()) {
                200 -> {
                    val jsonObject = JSONObject("" + response.body())
                    // Only a success of "true" clears USER_SHOULD_SAVE and sets LASTACCOUNTINFO_1
                    // to "1"; a 200 with any other value leaves both unchanged and is not retried.
                    if (jsonObject.getString("success") == "true") {
                        prefManager.setUSER_SHOULD_SAVE(false)
                        prefManager.setLASTACCOUNTINFO_1("1")
                    }
                }
                429 -> {
                    retrySaveVersionData(
                        activity,
                        response.headers().get("retry-after")
                    )
                }
                else -> {
                    retrySaveVersionData(
                        activity,
                        "10"
                    )
                }
            }
        }

        override fun onFailure(call: Call<JsonObject?>, t: Throwable) {}
    })
}

/**
 * Re-runs SaveVersionData after the retry-after seconds or 10 s, posting through a main-thread
 * Handler like the other retry helpers.
 */
fun retrySaveVersionData(activity: Activity, response: String?) {
    val handler: Handler = Handler(Looper.getMainLooper())
    val runnable: Runnable = object : Runnable {
        override fun run() {
            SaveVersionData(activity)
        }
    }
    handler.postDelayed(runnable, ((response?.trim()?.toIntOrNull() ?: 10) * 1000).toLong())
}
