/*
 * Handles the confirm button of an email-verification dialog. When online, it swaps the button for
 * a progress bar and asks the server through Retrofit whether the user's email is verified. If it
 * is, the status is stored, the dialog closes, and a second alert leads to DPHomeActivity. Every
 * other outcome brings the confirm button back so the user can try again. The supplied view must
 * hold every id the callbacks look up.
 */
package com.obsafen.plus.models

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.graphics.drawable.ColorDrawable
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.obsafen.plus.dpactivity.DPHomeActivity
import com.obsafen.plus.dpretrofit.DPRetrofit
import com.obsafen.plus.dpretrofit.dpmodels.CheckEmailModel
import com.obsafen.plus.utils.DPPrefManager
import com.obsafen.plus.utils.isNetwork
import com.obsafen.uae.PrefManager
import com.obsafen.uae.R
import com.obsafen.uae.retrofit.IS_PREMIUM
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class DPMenuModelEmailConfirmClickListener(private val activity: Activity, private val dialogView: View, private val prefManager: PrefManager, private val dpPrefManager: DPPrefManager, private val dialog: AlertDialog) : View.OnClickListener
{
    @SuppressLint("InflateParams")
    override fun onClick(v: View?)
    {
        if (isNetwork(activity))
        {
            dialogView.findViewById<TextView>(R.id.dp_confirm).visibility = View.GONE
            dialogView.findViewById<ProgressBar>(R.id.dp_c_progress).visibility = View.VISIBLE

            val retrofit = DPRetrofit.instance(IS_PREMIUM(prefManager,dpPrefManager))
            // prefManager.userId must be set, or the !! throws before any request is sent. The
            // callbacks touch the dialog views on return.
            retrofit.checkEmail(dpPrefManager.PAUTH, prefManager.userId!!).enqueue(object : Callback<CheckEmailModel>
            {
                @SuppressLint("SetTextI18n")
                override fun onResponse(call: Call<CheckEmailModel>, response: Response<CheckEmailModel>)
                {
                    // Any status other than 200 skips body parsing and only restores the button.
                    if (response.code() == 200)
                    {
                        // Both flags are compared with the string "true". A null body or any other
                        // value falls through to the else branches.
                        if (response.body()?.success == "true")
                        {
                            if (response.body()?.email_verified == "true")
                            {
                                // The verified state is stored as "1" before any UI changes, so it
                                // persists even if the alert is never confirmed.
                                prefManager.setEmailUpdateStatus("1")
                                // The verification dialog is closed first, so only the new success
                                // alert stays on screen.
                                dialog.dismiss()
                                val view: View = LayoutInflater.from(activity).inflate(R.layout.dp_normal_alert, null, false)

                                val builder = AlertDialog.Builder(activity)

                                builder.setView(view)

                                val alert = builder.create()

                                // Confirming starts DPHomeActivity and finishes the current
                                // activity, so Back does not return to it.
                                view.findViewById<TextView>(R.id.ok_button).setOnClickListener {


                                    alert.dismiss()

                                    activity.startActivity(Intent(activity,DPHomeActivity::class.java))

                                    activity.finish()


                                }

                                view.findViewById<TextView>(R.id.message).text = "Your email is verified successfully. Thanks for using Farmaco"

                                // Removes the default window background, so only the inflated
                                // layout is drawn.
                                alert.window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))

                                alert.show()

                            } else
                            {
                                // Not verified is the only case that also shows the icon and error
                                // message, besides restoring the button.
                                dialogView.findViewById<ImageView>(R.id.bellow_icon).visibility = View.VISIBLE
                                dialogView.findViewById<TextView>(R.id.error_message).visibility = View.VISIBLE
                                dialogView.findViewById<TextView>(R.id.dp_confirm).visibility = View.VISIBLE
                                dialogView.findViewById<ProgressBar>(R.id.dp_c_progress).visibility = View.GONE
                            }
                        } else
                        {
                            // The server answered without success "true", so the button comes back
                            // with no error text.
                            dialogView.findViewById<TextView>(R.id.dp_confirm).visibility = View.VISIBLE
                            dialogView.findViewById<ProgressBar>(R.id.dp_c_progress).visibility = View.GONE
                        }
                    } else
                    {
                        dialogView.findViewById<TextView>(R.id.dp_confirm).visibility = View.VISIBLE
                        dialogView.findViewById<ProgressBar>(R.id.dp_c_progress).visibility = View.GONE
                    }
                }

                // A transport failure restores the button silently, the same as a non-200
                // response.
                override fun onFailure(call: Call<CheckEmailModel>, t: Throwable)
                {
                    dialogView.findViewById<TextView>(R.id.dp_confirm).visibility = View.VISIBLE
                    dialogView.findViewById<ProgressBar>(R.id.dp_c_progress).visibility = View.GONE
                }

            })


        } else
        {
            // Offline, no request is made and the dialog views are left unchanged.
            viewNoInternet(activity, "To verify your email please stay connect to the internet")
        }

    }
}
