package com.obsafen.uae

import android.content.Intent
import android.provider.Settings
import android.view.View
import android.widget.TextView
import com.obsafen.plus.utils.isNetwork

/**
 *  this class listens to the verify button of AlreadyActivity and checks the internet connection,
 *  if network is available it calls the api, the response is handled in AlreadyActivityLoginCallback
 * */

class AlreadyActivityVerifyClickListener(private val activity: AlreadyActivity):View.OnClickListener {
    override fun onClick(view: View?) {

        if (!isNetwork(activity)) {
            ShowAlert(
                activity,
                ShowAlert.TYPE_INTERNET_FAIL,
                "Connection failed!!",
                "Dear user, we did not detect any internet connection from your device. Please connect internet to verify your account. Thank you for using $APP_NAME",
                "Connect",
                "",
                "login",activity
            )

            ShowAlert.successButton.setOnClickListener {
                ShowAlert.messageDialog.dismiss()

                activity.startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS))


            }
            /**
             * check if the phone number is correct, then call the api
             * */
        } else {
            if (!activity.validatePhone()) {
                return
            }else{
                activity.spinKit!!.visibility=View.VISIBLE
                activity.findViewById<TextView>(R.id.btn_verify).visibility=View.GONE
                // hide the keyboard
                activity.hideSoftKeyboard()
                //start call the api
                activity.loginCheck()
            }
        }
    }

}
