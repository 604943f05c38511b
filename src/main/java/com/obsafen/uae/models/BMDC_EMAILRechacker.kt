/*
 * Asks the server whether the signed-in user's email and BMDC registration are verified, stores
 * the answers in PrefManager and updates the icons and labels in the navigation drawer header.
 * reCheckEmail and reCheckBMDC each enqueue a Retrofit call built from the stored base URL, PAUTH
 * and userId. HTTP 429 or any other non-200 code sends control to a retry helper, which posts the
 * same check again on the main looper after a delay in seconds. The email check can also reset
 * widgets in a dialog view and swap popups, depending on its current flag.
 */
package com.obsafen.uae.models

import android.app.Activity
import android.app.Dialog
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.obsafen.plus.utils.getCurrentTime
import com.obsafen.uae.PrefManager
import com.obsafen.uae.R
import com.obsafen.uae.retrofit.RetrofitClient
import com.github.ybq.android.spinkit.SpinKitView
import com.google.android.material.navigation.NavigationView
import com.google.gson.JsonObject
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

fun reCheckEmail(activity: Activity,view: View?,email_dialog:Dialog?,current:Boolean) {

    Log.e("email","in recheck")

    val pref = PrefManager(activity)

    // The activity must hold a NavigationView with id nav_view that has a header at index 0,
    // because the header is looked up before the request is sent.
    val navigationView= activity.findViewById<NavigationView>(R.id.nav_view)

    val header= navigationView.getHeaderView(0)
    
    // userId is force-unwrapped, so a missing stored id throws here and no request is made.
    val call = RetrofitClient.instance(pref.BASE_URL).emailVerifyCheck(pref.PAUTH, pref.userId!!)

    call.enqueue(object : Callback<JsonObject?> {
        override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>) {
            when (response.code()) {
                200 -> {

                    // A 200 with a null body changes nothing and schedules no retry.
                    if (response.body() != null){

                        val obj = JSONObject(response.body().toString())

                        // getString returns "true" for both a JSON boolean and a JSON string, so
                        // either form matches.
                        if (obj.getString("success") == "true") {

                            if (obj.getString("email_verified") != "true") {

                                // When current is false, the check came from a dialog flow: the
                                // dialog is closed, the unverified alert is shown, and the dialog
                                // view's confirm, error and icon widgets are reset.
                                if (!current){

                                    email_dialog?.dismiss()
                                    emailPopUpAlert(activity)

                                    Log.e("email","I am getting -> "+ getCurrentTime())

                                    pref.setEMAIL_LAST_CHECKED_DATE(getCurrentTime())

                                    view?.let {
                                        it.findViewById<Button>(R.id.confirm).visibility = View.VISIBLE
                                        it.findViewById<SpinKitView>(R.id.spin_kit).visibility = View.GONE
                                        it.findViewById<TextView>(R.id.error_message).visibility = View.VISIBLE
                                        it.findViewById<ImageView>(R.id.bellow_icon).visibility = View.VISIBLE
                                        it.findViewById<ImageView>(R.id.email_ic).setImageResource(R.drawable.error_email)
                                    }

                                }

                                // The header and stored status are updated whatever the value of
                                // current.
                                header.findViewById<ImageView>(R.id.email_verify).setImageResource(R.drawable.unverify)
                                pref.emailUpdateShowingStatus = false
                                pref.emailUpdateShow = getCurrentTime()
                                pref.setEmailUpdateStatus("0")
                                header.findViewById<TextView>(R.id.email_verify_text).setText("Email unverified")

                            } else {

                                Log.e("email","I am getting -> "+ getCurrentTime())

                                pref.setEMAIL_LAST_CHECKED_DATE(getCurrentTime())
                                pref.setEmailUpdateStatus("1")
                                header.findViewById<TextView>(R.id.email_verify_text).setText("Email verified")
                                header.findViewById<ImageView>(R.id.email_verify).setImageResource(R.drawable.verify)

                                if (!current){

                                    email_dialog?.dismiss()
                                    emailVerifyMessagePopUpShow(activity)

                                }

                            }
                        }
                    }
                }
                // If the retry-after header is missing or is not a whole number, the retry helper
                // falls back to 10 seconds.
                429 -> {

                    retryreMailCheckData(activity,response.headers().get("retry-after"),view,email_dialog,current)

                }
                else -> {

                    // Every other status, 404 and 5xx included, retries after 10 seconds, with no
                    // cap on attempts.
                    retryreMailCheckData(activity,"10",view,email_dialog,current)

                }
            }
        }

        // A network failure only restores the confirm button and hides the spinner. It does not
        // retry or touch the header.
        override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
            view?.let {
                it.findViewById<Button>(R.id.confirm).visibility = View.VISIBLE
                it.findViewById<SpinKitView>(R.id.spin_kit).visibility = View.GONE
            }
        }
    })

}

// message holds the delay in seconds before the check is repeated
fun retryreMailCheckData(activity: Activity,message:String?,view: View?,email_dialog:Dialog?,current:Boolean){

    // Example delays: "30" gives 30000 ms, " 5 " gives 5000 ms after trimming, and null or "abc"
    // gives 10000 ms.
    val handler = Handler(Looper.getMainLooper())
    handler.postDelayed({
        reCheckEmail(activity,view,email_dialog, current)
    }, (message?.trim()?.toIntOrNull() ?: 10).times(1000).toLong())
}

fun reCheckBMDC(activity: Activity) {

    val pref = PrefManager(activity)
    val navigationView= activity.findViewById<NavigationView>(R.id.nav_view)

    val header= navigationView.getHeaderView(0)

    val call = RetrofitClient.instance(pref.BASE_URL).checkBMDC(pref.PAUTH, pref.userId!!)

    call.enqueue(object : Callback<JsonObject?> {
        override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>) {
            when (response.code()) {

                200 -> {

                    val obj = JSONObject(response.body().toString())
                    // The check time is recorded on every 200, before the status is read.
                    pref.LAST_BMDC_CHEKED = getCurrentTime()
                    // getString yields "null" for a JSON null, so null and "0" are stored
                    // unchanged. Any other value is stored as "1". The non-short-circuit or
                    // evaluates both comparisons.
                    if ((obj.getString("bmdc_verified") == "null") or (obj.getString("bmdc_verified") == "0")) {
                        pref.setBmdcVerifiedStatus(obj.getString("bmdc_verified"))
                        header.findViewById<TextView>(R.id.bmdc_verify_text).setText("BMDC unverified")
                        header.findViewById<ImageView>(R.id.bmdc_verify).setImageResource(R.drawable.unverify)
                    } else {

                        pref.setBmdcVerifiedStatus("1")
                        header.findViewById<TextView>(R.id.bmdc_verify_text).setText("BMDC verified")
                        header.findViewById<ImageView>(R.id.bmdc_verify).setImageResource(R.drawable.verify)
                    }

                }
                429 -> {

                    retryReBmdcCheckData(activity,response.headers().get("retry-after"))

                }
                else -> {

                    retryReBmdcCheckData(activity,"10")

                }
            }
        }

        // A network failure is ignored here: no retry is scheduled and the header keeps its
        // previous state.
        override fun onFailure(call: Call<JsonObject?>, t: Throwable) {

        }
    })

}

// message holds the delay in seconds; a value of 404 retries after one second
fun retryReBmdcCheckData(activity: Activity,message:String?){

    val handler = Handler(Looper.getMainLooper())
    // Example: "60" gives 60000 ms, while null or a non-number falls back to 10000 ms.
    handler.postDelayed({
        reCheckBMDC(activity)
    }, if (message?.trim()?.toIntOrNull() == 404) 1000 else (message?.trim()?.toIntOrNull() ?: 10).times(1000).toLong())
}
