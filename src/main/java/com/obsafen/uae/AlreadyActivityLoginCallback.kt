package com.obsafen.uae

import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.TextView
import com.obsafen.plus.utils.forWard
import com.obsafen.plus.utils.getCurrentTime
import com.google.gson.JsonObject
import com.muslimit.boom_boom_alert.BoomBoomAlert
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * this class handles the api response after calling the login api
 * on success it forwards to the next screen, on failed
 * communication it shows the Alert Message
 * */

class AlreadyActivityLoginCallback (private val activity:AlreadyActivity): Callback<JsonObject> {
    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        ShowAlert(
            activity,
            ShowAlert.TYPE_FAILURE,
            "Fail!!",
            if (activity.message!="Connection failed! Please try again later"){
                "Dear user, you entered ${activity.message}"
            }else{
                "Connection failed! Please try again later"
            },
            "Retry",
            "",
            "login",activity
        )
        ShowAlert.successButton.setOnClickListener {
            ShowAlert.messageDialog.dismiss()



            activity.spinKit!!.visibility=View.GONE
            activity.findViewById<TextView>(R.id.btn_verify).visibility=View.VISIBLE

        }
    }

    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        /**
         *  200 stores the user data, 429 retries later,
         *  every other code shows a failure alert
         * */
        when {
            response.code() == 429 -> {
                activity.retryLoginCheck(response.headers()["retry-after"])
            }
            response.code() == 500 -> {

                ShowAlert(
                    activity,
                    ShowAlert.TYPE_FAILURE,
                    "Fail!!",
                    if (activity.message!="Connection failed! Please try again later"){
                        "Dear user, you entered ${activity.message}"
                    }else{
                        "Connection failed! Please try again later"
                    },
                    "Retry",
                    "",
                    "login",activity
                )
                ShowAlert.successButton.setOnClickListener {
                    ShowAlert.messageDialog.dismiss()



                    activity.spinKit!!.visibility=View.GONE
                    activity.findViewById<TextView>(R.id.btn_verify).visibility=View.VISIBLE

                }
            }

            response.code() == 200 -> {
                Log.e("response", response.toString())
                /**
                 * success means response code = 200 and the response data is not null
                 * */
                if (response.body() != null) {
                    val data = JSONObject(response.body().toString())
                    /**
                     * if the api reports success, the user data is stored
                     * */
                    if (data.getString("success") == "true") {
                        val prefManager = activity.prefManager
                        prefManager.IS_REG_COMPLETE = true
                        prefManager.REGISTER = true
                        prefManager.name = (data.getString("name"))
                        prefManager.userId = (data.getString("userid"))
                        prefManager.email = (data.getString("email"))
                        prefManager.phone = (data.getString("phone"))
                        prefManager.occupation = (data.getString("occupation"))
                        prefManager.organization = (data.getString("organization"))
                        prefManager.specialty = (data.getString("specialty"))
                        prefManager.designation = (data.getString("designation"))
                        prefManager.occupationType =
                            if (data.getString("bmdc_type").toString() == "null") "0" else data.getString("bmdc_type")
                        prefManager.bmdc =
                            if (data.getString("bmdc").toString() == "null") "" else data.getString("bmdc")
                        prefManager.qualification = (data.getString("qualification"))
                        prefManager.setBmdcVerifiedStatus("1")
                        prefManager.setEmailUpdateStatus(when (data.getString("email_verified")) {
                            "null" -> "0"
                            else -> data.getString("email_verified")
                        })
                        prefManager.setDISTRICT_ID(when (data.getString("district_id")) {
                            "null" -> 0
                            else -> data.getString("district_id").toInt()
                        })
                        prefManager.setTHANA_ID(when (data.getString("thana_id")) {
                            "null" -> 0
                            else -> data.getString("thana_id").toInt()
                        })

                        Log.e("Already Ac",prefManager.occupation+" and "+ prefManager.getBmdcVerifiedStatus())
                        activity.dpPrefManager.IS_PLUS=true
                        Log.e("Already Ac",activity.dpPrefManager.IS_PLUS.toString())
                        /**
                         * plus users go to SplashActivity, others go straight to MainActivity
                         * */
                        if (activity.dpPrefManager.IS_PLUS){
                            Log.e("Already Ac","I am in plus condition")
                            BoomBoomAlert(activity).customAlert(ShowAlert.TYPE_SUCCESS, "Success!!", "Dear ${prefManager.name},\nWe recognized you successfully. " +
                                    "Thank you for using $APP_NAME", "Start " +
                                    APP_NAME, "", "login")
                            BoomBoomAlert.successButton.setOnClickListener {
                                prefManager.INSTALLATION_DATE = getCurrentTime()
                                prefManager.setEMAIL_LAST_CHECKED_DATE(getCurrentTime())
                                prefManager.LAST_BMDC_CHEKED = getCurrentTime()
                                activity.isActivityRunning=false
                                BoomBoomAlert.messageDialog.dismiss()
                                forWard(
                                    activity,
                                    SplashActivity(),
                                    null,
                                    true
                                )
                            }
                            activity.runOnUiThread {
                                Handler()
                                    .postDelayed({

                                        if (activity.isActivityRunning){
                                            prefManager.INSTALLATION_DATE = getCurrentTime()
                                            prefManager.setEMAIL_LAST_CHECKED_DATE(getCurrentTime())
                                            prefManager.LAST_BMDC_CHEKED = getCurrentTime()
                                            /**
                                             * go to splash activity
                                             * */
                                            forWard(
                                                activity,
                                                SplashActivity(),
                                                null, true,
                                            )
                                        }
                                    }, 2000)
                            }
                        }else{
                            BoomBoomAlert(activity).customAlert(BoomBoomAlert.TYPE_SUCCESS, "Success!!", "Dear ${prefManager.name},\nWe recognized you successfully. " +
                                    "Thank you for using $APP_NAME", "Start " +
                                    APP_NAME, "", "login")
                            BoomBoomAlert.successButton.setOnClickListener {
                                prefManager.INSTALLATION_DATE = getCurrentTime()
                                prefManager.setEMAIL_LAST_CHECKED_DATE(getCurrentTime())
                                prefManager.LAST_BMDC_CHEKED = getCurrentTime()
                                activity.isActivityRunning=false
                                BoomBoomAlert.messageDialog.dismiss()
                                forWard(
                                    activity,
                                    MainActivity(),
                                    null,
                                    true
                                )
                            }
                            activity.runOnUiThread {
                                Handler()
                                    .postDelayed({

                                        if (activity.isActivityRunning){
                                            prefManager.INSTALLATION_DATE = getCurrentTime()
                                            prefManager.setEMAIL_LAST_CHECKED_DATE(getCurrentTime())
                                            prefManager.LAST_BMDC_CHEKED = getCurrentTime()
                                            /**
                                             * go to main activity
                                             * */
                                            forWard(
                                                activity,
                                                MainActivity(),
                                                null, true,
                                            )
                                        }
                                    }, 2000)
                            }
                        }



                    } else {
                        /**
                         * if success = false its met a failed communication
                         * getting messages from  api
                         * */

                        activity.message = data.getString("message")
                        BoomBoomAlert(activity).customAlert(BoomBoomAlert.TYPE_FAILURE, "Fail!!", if (activity.message!="Connection failed! Please try again later"){
                            "${activity.message}"
                        }else{
                            "Connection failed! Please try again later"
                        }, "Retry", "", "login")
                        BoomBoomAlert.successButton.setOnClickListener {
                            BoomBoomAlert.messageDialog.dismiss()




                            activity.spinKit!!.visibility=View.GONE
                            activity.findViewById<TextView>(R.id.btn_verify).visibility=View.VISIBLE
                        }

                    }
                }
            }

            else -> {

                ShowAlert(
                    activity,
                    ShowAlert.TYPE_FAILURE,
                    "Fail!!",
                    if (activity.message!="Connection failed! Please try again later"){
                        "Dear user, you entered ${activity.message}"
                    }else{
                        "Connection failed! Please try again later"
                    },
                    "Retry",
                    "",
                    "login",activity
                )
                ShowAlert.successButton.setOnClickListener {
                    ShowAlert.messageDialog.dismiss()



                    activity.spinKit!!.visibility=View.GONE
                    activity.findViewById<TextView>(R.id.btn_verify).visibility=View.VISIBLE

                }
            }
        }
    }

}
