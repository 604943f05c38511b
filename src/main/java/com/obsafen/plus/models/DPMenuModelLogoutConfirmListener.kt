/*
 * Logs the user out from a confirmation dialog. It hides the dialog buttons behind a progress bar
 * and sends a logout request with Build.ID and the user id. On a success response it clears the
 * stored plus, premium, trial, device and registration flags, then forwards to SplashActivity. A
 * transport failure or empty body restores the buttons through resetDialog. The dialog is read
 * from the AtomicReference only when the response arrives, so whatever it holds then is dismissed.
 */
package com.obsafen.plus.models

import android.app.Activity
import android.app.Dialog
import android.os.Build
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.obsafen.plus.dpretrofit.DPRetrofit
import com.obsafen.plus.utils.DPPrefManager
import com.obsafen.plus.utils.forWard
import com.obsafen.uae.PrefManager
import com.obsafen.uae.R
import com.obsafen.uae.SplashActivity
import com.google.gson.JsonObject
import java.util.concurrent.atomic.AtomicReference
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class DPMenuModelLogoutConfirmListener(private val dialogView: View, private val prefManager: PrefManager, private val dpPrefManager: DPPrefManager, private val dialog: AtomicReference<Dialog?>, private val activity: Activity) : View.OnClickListener
{
    override fun onClick(v: View?)
    {

        // The message and button changes happen before the request, so a second tap on OK cannot
        // be made while it runs.
        dialogView.findViewById<TextView>(R.id.message).text = "Dear ${prefManager.name} please wait we are logout you from this account. Thank you for using Farmaco Plus"

        dialogView.findViewById<ProgressBar>(R.id.progress_loading).visibility = View.VISIBLE

        dialogView.findViewById<TextView>(R.id.cancel_btn).visibility = View.GONE

        dialogView.findViewById<TextView>(R.id.ok_button).visibility = View.GONE

        val data = DPRetrofit.instance(dpPrefManager.DP_BASEURL)





        // prefManager.userId must be non-null, or the !! throws here.
        data.logout(Build.ID, prefManager.userId!!).enqueue(object : Callback<JsonObject>
        {
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>)
            {
                val body = response.body()
                if (body == null)
                {
                    resetDialog()
                    return
                }
                // The Gson body is converted to text and reparsed with org.json. getString throws
                // if the "success" key is absent.
                val success = org.json.JSONObject("$body")
                if (success.getString("success") == "true")
                {
                    dialog.get()?.dismiss()


                    // SAVED_DEVICE_ID is reset to the string "0" rather than cleared, alongside
                    // the boolean flags.
                    dpPrefManager.IS_PLUS = false
                    dpPrefManager.SAVED_DEVICE_ID = "0"
                    dpPrefManager.IS_DEVICE_SAVED = false
                    dpPrefManager.IS_PREMIUM_ACTIVE = false
                    dpPrefManager.IS_TRIAL_ACTIVE = false


                    prefManager.REGISTER = false
                    prefManager.IS_REG_COMPLETE = false

                    dpPrefManager.IS_LOGOUT = false


                    forWard(activity, SplashActivity(), null, forClear = true)



                }
            }

            override fun onFailure(call: Call<JsonObject>, t: Throwable)
            {
                resetDialog()

            }

        })
    }

    // Undoes the loading state set in onClick, so the user can retry or cancel.
    private fun resetDialog()
    {
        dialogView.findViewById<ProgressBar>(R.id.progress_loading).visibility = View.GONE
        dialogView.findViewById<TextView>(R.id.cancel_btn).visibility = View.VISIBLE
        dialogView.findViewById<TextView>(R.id.ok_button).visibility = View.VISIBLE
    }

}
