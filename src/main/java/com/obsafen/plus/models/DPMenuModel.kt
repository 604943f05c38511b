package com.obsafen.plus.models

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.obsafen.plus.dpactivity.DPHomeActivity
import com.obsafen.plus.dpactivity.DPInvestigationLocatorListActivity
import com.obsafen.plus.dpactivity.DPNationalGuideListActivity
import com.obsafen.plus.dpretrofit.DPRetrofit
import com.obsafen.plus.dpretrofit.dpmodels.CheckEmailModel
import com.obsafen.plus.dpretrofit.dpmodels.DpTrialSuccessModel
import com.obsafen.plus.utils.DPPrefManager
import com.obsafen.plus.utils.DayDiffByStartEndDate
import com.obsafen.uae.utilities.CurrentTime.Companion.currentTime
import com.obsafen.plus.utils.forWard
import com.obsafen.plus.utils.getOneMonth
import com.obsafen.plus.utils.isNetwork
import com.obsafen.plus.utils.showToast
import com.obsafen.uae.AlreadyActivity
import com.obsafen.uae.PrefManager
import com.obsafen.uae.R
import com.obsafen.uae.ShowAlert
import com.obsafen.uae.retrofit.IS_PREMIUM
import com.google.gson.JsonObject
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Shows the non-cancelable upgrade dialog. premiumDialog is a nullable var because the click
 * lambdas below are created before builder.create() runs at the end. They capture the variable,
 * not its value, so by the time any button can be tapped the dialog has been shown and the
 * reference is set. pauth is passed unchanged to every server call, and from picks where continue
 * and the later thanks dialogs forward to.
 */
fun showPremiumDialog(activity: Activity, from:Int, pauth:String){
    var premiumDialog: Dialog? = null
    val prefManager = DPPrefManager(activity)
    val pref = PrefManager(activity)
    val dpPremiumUpgrade:View
    dpPremiumUpgrade =
        LayoutInflater.from(activity).inflate(R.layout.dp_dialog_upgrade, null, false)
    val builder = AlertDialog.Builder(activity)
    builder.setView(dpPremiumUpgrade)
    // Stamps the current time as the last popup date each time the dialog is built, whatever state
    // follows.
    prefManager.setPREMIUM_POPUP_SHOW_DATE(currentTime)
    val premiumTrail = dpPremiumUpgrade.findViewById<Button>(R.id.premium_trail)
    // The label takes the stored trial length; for example, a TRIAL_DAYS of 7 gives "START 7 DAY
    // TRIAL".
    premiumTrail.setText("START "+prefManager.getTRIAL_DAYS()+" DAY TRIAL")
    // Premium takes priority over trial: when both flags are set, only this branch runs. With
    // neither set, the buttons stay as the layout inflated them.
    if (prefManager.IS_PREMIUM_ACTIVE) {
        // checkPremium runs before the hides on the following lines, but its network reply arrives
        // later and edits premium_upgrade and premium_progress on this same view.
        checkPremium(activity, dpPremiumUpgrade, pauth)
        premiumTrail.visibility = View.GONE
        dpPremiumUpgrade.findViewById<TextView>(R.id.continue_button).visibility = View.GONE
        dpPremiumUpgrade.findViewById<ProgressBar>(R.id.premium_progress).visibility = View.GONE
    }
    else if(prefManager.IS_TRIAL_ACTIVE) {
        premiumTrail.visibility = View.GONE
        dpPremiumUpgrade.findViewById<ProgressBar>(R.id.progress_bar).visibility = View.VISIBLE
        checkTrial(activity, dpPremiumUpgrade, pauth)
    }

    // Continue marks the trial offer as shown. For from 1 or 2 it opens the matching list activity
    // without dismissing this dialog; any other value only closes the dialog.
    dpPremiumUpgrade.findViewById<TextView>(R.id.continue_button)
        .setOnClickListener {
            prefManager.setTRIAL_SHOW_STATUS(true)
            when (from) {
                1 -> {
                    activity.forWard(DPNationalGuideListActivity(), null, false)
                }
                2 -> {
                    activity.forWard(DPInvestigationLocatorListActivity(), null, false)
                }
                else -> {
                    premiumDialog?.dismiss()
                }
            }
    }
    // Closing also marks the offer as shown, so both exits record TRIAL_SHOW_STATUS the same way.
    dpPremiumUpgrade.findViewById<ImageView>(R.id.premium_close).setOnClickListener {
        prefManager.setTRIAL_SHOW_STATUS(true)
        premiumDialog?.dismiss()
    }

    // Upgrade swaps the upgrade dialog for a payment dialog. The upgrade dialog is dismissed, but
    // its view dpPremiumUpgrade is still handed to activePremium, which updates that view's
    // spinner and button when the server replies.
    dpPremiumUpgrade.findViewById<Button>(R.id.premium_upgrade).setOnClickListener {
        premiumDialog?.dismiss()
        val view: View
        //Inflate the dialog with custom view
        view = LayoutInflater.from(activity).inflate(R.layout.dp_dialog_payment, null, false)
        val builder = AlertDialog.Builder(activity)
        builder.setView(view)
        val payment = builder.create()

        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        payment.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        if (!payment.isShowing)
            payment.show()

        // pay_method is the heading that echoes the chosen method. Both choice handlers below run
        // the same steps and differ only in this text.
        val paymentMethod = view.findViewById<TextView>(R.id.pay_method)

        // Choosing a method hides both choice buttons and reveals tx_id_layout and pay_now.
        view.findViewById<Button>(R.id.pay_with_paypal).setOnClickListener {
            paymentMethod.text = "Pay with PayPal"
            view.findViewById<Button>(R.id.pay_with_paypal).visibility = View.GONE
            view.findViewById<Button>(R.id.pay_with_bkash).visibility = View.GONE
            view.findViewById<LinearLayout>(R.id.tx_id_layout).visibility = View.VISIBLE
            view.findViewById<Button>(R.id.pay_now).visibility = View.VISIBLE
        }
        view.findViewById<Button>(R.id.pay_with_bkash).setOnClickListener {
            paymentMethod.text = "bKash"
            view.findViewById<Button>(R.id.pay_with_paypal).visibility = View.GONE
            view.findViewById<Button>(R.id.pay_with_bkash).visibility = View.GONE
            view.findViewById<LinearLayout>(R.id.tx_id_layout).visibility = View.VISIBLE
            view.findViewById<Button>(R.id.pay_now).visibility = View.VISIBLE
        }
        // pay_now passes the upgrade view and the upgrade dialog to activePremium. premiumDialog!!
        // is non-null here because this handler can only fire after the assignment at the end of
        // this function.
        view.findViewById<Button>(R.id.pay_now).setOnClickListener {
            activePremium(activity, dpPremiumUpgrade, pauth, from, premiumDialog!!)
        }
        // Closing the payment dialog leaves no dialog open, since the upgrade dialog was dismissed
        // when this one opened.
        view.findViewById<TextView>(R.id.payment_close).setOnClickListener {
            payment.dismiss()
        }
    }

    // The trial button starts activation; like pay_now, it relies on premiumDialog being assigned
    // before the dialog could be shown.
    premiumTrail.setOnClickListener {
        activeTrial(activity, dpPremiumUpgrade, pauth, premiumDialog!!, from)
    }
    // setCancelable(false) has to be set before create() to apply to the built dialog. Back and
    // outside taps therefore do not close it; only continue, close or a successful activation
    // does.
    builder.setCancelable(false)
    premiumDialog = builder.create()
    premiumDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    if (!premiumDialog.isShowing)
        premiumDialog.show()
}


/**
 * Refreshes the premium state shown in the upgrade dialog view. Online, it asks the server for the
 * user's premium state and rewrites the upgrade button from the reply; offline, it falls back to
 * the dates saved in DPPrefManager. When IS_PREMIUM_ACTIVE is false it only restores the spinner
 * and the upgrade button, so callers can invoke it whatever the flag.
 */
fun checkPremium(activity: Activity, view: View, pauth: String) {
    val pref = PrefManager(activity)
    val prefManager = DPPrefManager(activity)
    if (prefManager.IS_PREMIUM_ACTIVE) {
        // The spinner replaces the upgrade button while the request runs; every reply branch under
        // success "true" puts the button back.
        if (isNetwork(activity)) {
            view.findViewById<ProgressBar>(R.id.premium_progress).visibility = View.VISIBLE
            view.findViewById<Button>(R.id.premium_upgrade).visibility = View.GONE

            // The request is keyed by pauth and the stored user id; pref.userId!! throws before
            // sending if no id is stored.
            DPRetrofit.instance(prefManager.DP_BASEURL).checkPremium(pauth, pref.userId!!)
                .enqueue(object : Callback<JsonObject> {
                    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                        // The body is turned into text and parsed again with org.json so its
                        // fields can be read as strings. success and is_active are compared as the
                        // strings "true" and "0".
                        val jsonObject = JSONObject("" + response.body())
                        if (jsonObject.getString("success") == "true") {
                            // With is_active "0", only the upgrade button comes back, and the
                            // stored premium flag is left as it is.
                            if (jsonObject.getString("is_active") == "0") {
                                view.findViewById<ProgressBar>(R.id.premium_progress)
                                    .visibility = View.GONE
                                view.findViewById<Button>(R.id.premium_upgrade).visibility =
                                    View.VISIBLE

                            } else {
                                val premiumEndDate = jsonObject.getString("premium_ends_at")
                                // days is the count DayDiffByStartEndDate gives for
                                // premium_ends_at against the current time. Zero or less is
                                // treated as expired and clears IS_PREMIUM_ACTIVE, so the next
                                // showPremiumDialog takes the non-premium path.
                                val days = DayDiffByStartEndDate(premiumEndDate, currentTime)
                                if (days <= 0) {
                                    view.findViewById<ProgressBar>(R.id.premium_progress)
                                        .visibility = View.GONE
                                    view.findViewById<Button>(R.id.premium_upgrade).visibility =
                                        View.VISIBLE

                                    prefManager.IS_PREMIUM_ACTIVE = false

                                } else {
                                    // For a positive count, the upgrade button is restyled as a
                                    // status line: background removed, isClickable cleared, white
                                    // text. For example, 12 days reads "...finish after 12 days".
                                    // The trial and continue buttons are hidden, and the server's
                                    // start and end dates are saved for the offline branch below.
                                    val premiumEndDate = jsonObject.getString("premium_ends_at")
                                    val days =
                                        DayDiffByStartEndDate(premiumEndDate, currentTime)
                                    view.findViewById<ProgressBar>(R.id.premium_progress)
                                        .visibility = View.GONE
                                    view.findViewById<Button>(R.id.premium_upgrade).visibility =
                                        View.VISIBLE
                                    view.findViewById<Button>(R.id.premium_upgrade)
                                        .setBackgroundResource(0)
                                    view.findViewById<Button>(R.id.premium_upgrade).text =
                                        "Farmaco Premium will be finish after " + days + " days"
                                    view.findViewById<Button>(R.id.premium_upgrade).isClickable =
                                        false
                                    view.findViewById<Button>(R.id.premium_upgrade).setTextColor(
                                        activity.resources.getColor(
                                            R.color.white
                                        )
                                    )
                                    view.findViewById<Button>(R.id.premium_trail).visibility =
                                        View.GONE
                                    view.findViewById<TextView>(R.id.continue_button).visibility =
                                        View.GONE
                                    prefManager.setPREMIUM_ACTIVE_DATE(
                                        jsonObject.getString("premium_started_at"))
                                    prefManager.setPREMIUM_END_DATE(
                                        jsonObject.getString("premium_ends_at"))
                                }
                            }
                        }
                    }

                    // A failed request leaves the stored flag and dates unchanged.
                    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                    }
                })

        } else {
            // Offline, the count is first taken from the stored start date. Exactly 0 restores the
            // plain upgrade button; any other value, negative or positive, shows a countdown
            // computed from the stored end date instead.
            val premiumEndDate = prefManager.PREMIUM_ACTIVE_DATE
            val days = DayDiffByStartEndDate(premiumEndDate, currentTime)
            if (days == 0) {
                view.findViewById<ProgressBar>(R.id.premium_progress).visibility = View.GONE
                view.findViewById<Button>(R.id.premium_upgrade).visibility = View.VISIBLE

            } else {
                // This countdown uses PREMIUM_END_DATE; for example, a count of 4 gives a label
                // ending "after 4 days". The stored flag is never changed on this offline path.
                val premiumEndDate = prefManager.PREMIUM_END_DATE
                val days = DayDiffByStartEndDate(premiumEndDate, currentTime)
                view.findViewById<ProgressBar>(R.id.premium_progress).visibility = View.GONE
                view.findViewById<Button>(R.id.premium_upgrade).visibility = View.VISIBLE
                view.findViewById<Button>(R.id.premium_upgrade).setBackgroundResource(0)
                view.findViewById<Button>(R.id.premium_upgrade).text =
                    "Farmaco Premium Trial will be finish after " + days + " days"
                view.findViewById<Button>(R.id.premium_upgrade).isClickable = false
                view.findViewById<Button>(R.id.premium_upgrade).setTextColor(
                    activity.resources.getColor(
                        R.color.white
                    )
                )
            }
        }
    } else {
        // Without the premium flag there is nothing to check, so the view is reset to its idle
        // state.
        view.findViewById<ProgressBar>(R.id.premium_progress).visibility = View.GONE
        view.findViewById<Button>(R.id.premium_upgrade).visibility = View.VISIBLE
    }
}

/**
 * Handles the trial button the way checkPremium handles the upgrade button. It reads the trial
 * state from the server, or from TRIAL_END_DATE when offline, and turns premium_trail into a plain
 * button, a countdown or a finished notice, toggling progress_bar and continue_button to match. A
 * count of zero or less clears IS_TRIAL_ACTIVE, so later calls to showPremiumDialog skip the trial
 * branch.
 */
fun checkTrial(activity: Activity, view: View, pauth: String) {
    val prefManager = DPPrefManager(activity)
    val pref = PrefManager(activity)
    if (prefManager.IS_TRIAL_ACTIVE) {
        if (isNetwork(activity)) {
            DPRetrofit.instance(prefManager.DP_BASEURL).checkTrial(pauth, pref.userId!!)
                .enqueue(object : Callback<DpTrialSuccessModel> {
                    // On a failed request, the spinner gives way to the trial button.
                    override fun onFailure(call: Call<DpTrialSuccessModel>, t: Throwable) {
                        view.findViewById<Button>(R.id.premium_trail).visibility = View.VISIBLE
                        view.findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
                    }

                    override fun onResponse(
                        call: Call<DpTrialSuccessModel>,
                        response: Response<DpTrialSuccessModel>
                    ) {
                        // The reply's body is required here. success is compared as the string
                        // "true" and is_active as the number 0.
                        val result = response.body()!!
                        Log.e("trial-res", result.toString())
                        if (result.success == "true") {
                            // With is_active 0, the trial button returns with the label set in
                            // showPremiumDialog and the spinner is hidden.
                            if (result.is_active == 0) {
                                view.findViewById<Button>(R.id.premium_trail).visibility = View.VISIBLE
                                view.findViewById<ProgressBar>(R.id.progress_bar)
                                    .visibility = View.GONE
                            } else {
                                val premiumEndDate = result.trial_ends_at
                                val days = DayDiffByStartEndDate(premiumEndDate, currentTime)
                                // Zero or fewer remaining days turns the trial button into a
                                // finished notice, hides continue and clears IS_TRIAL_ACTIVE.
                                if (days <= 0) {
                                    view.findViewById<Button>(R.id.premium_trail).visibility =
                                        View.VISIBLE
                                    view.findViewById<Button>(R.id.premium_trail)
                                        .setBackgroundResource(0)
                                    view.findViewById<Button>(R.id.premium_trail).text =
                                        "Farmaco Premium Trial is finished. To continue plese move to premium"
                                    view.findViewById<Button>(R.id.premium_trail).isClickable = false
                                    view.findViewById<Button>(R.id.premium_trail).setTextColor(
                                        activity.resources.getColor(
                                            R.color.white
                                        )
                                    )
                                    view.findViewById<ProgressBar>(R.id.progress_bar)
                                        .visibility = View.GONE
                                    view.findViewById<TextView>(R.id.continue_button).visibility =
                                        View.GONE
                                    prefManager.IS_TRIAL_ACTIVE = false

                                } else {
                                    // A positive count, for example 3, gives a label ending "after
                                    // 3 days". Continue stays visible so a trial user can go on to
                                    // the screen chosen by from.
                                    val premiumEndDate = result.trial_ends_at
                                    val days =
                                        DayDiffByStartEndDate(premiumEndDate, currentTime)
                                    view.findViewById<Button>(R.id.premium_trail).visibility =
                                        View.VISIBLE
                                    view.findViewById<Button>(R.id.premium_trail)
                                        .setBackgroundResource(0)
                                    view.findViewById<Button>(R.id.premium_trail).text =
                                        "Farmaco Premium Trial will be finish after " + days + " days"
                                    view.findViewById<Button>(R.id.premium_trail).isClickable = false
                                    view.findViewById<Button>(R.id.premium_trail).setTextColor(
                                        activity.resources.getColor(
                                            R.color.white
                                        )
                                    )
                                    view.findViewById<ProgressBar>(R.id.progress_bar)
                                        .visibility = View.GONE
                                    view.findViewById<TextView>(R.id.continue_button).visibility =
                                        View.VISIBLE
                                }
                            }
                        }
                    }
                })
        } else {
            // Offline, the button is shown first and then restyled from TRIAL_END_DATE using the
            // same zero-or-less rule as the online branch.
            view.findViewById<Button>(R.id.premium_trail).visibility = View.VISIBLE
            view.findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
            val premiumEndDate = prefManager.TRIAL_END_DATE
            val days = DayDiffByStartEndDate(premiumEndDate, currentTime)
            if (days <= 0) {
                view.findViewById<Button>(R.id.premium_trail).visibility = View.VISIBLE
                view.findViewById<Button>(R.id.premium_trail).setBackgroundResource(0)
                view.findViewById<Button>(R.id.premium_trail).text =
                    "Farmaco Premium Trial is finished. To continue please go back to regular Farmaco"
                view.findViewById<Button>(R.id.premium_trail).isClickable = false
                view.findViewById<Button>(R.id.premium_trail).setTextColor(
                    activity.resources.getColor(
                        R.color.white
                    )
                )
                view.findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
                view.findViewById<TextView>(R.id.continue_button).visibility = View.GONE
                // Clearing the flag here records the expiry locally even when the server could not
                // be asked.
                prefManager.IS_TRIAL_ACTIVE = false

            } else {
                val premiumEndDate = prefManager.TRIAL_END_DATE
                val days = DayDiffByStartEndDate(premiumEndDate, currentTime)
                view.findViewById<Button>(R.id.premium_trail).visibility = View.VISIBLE
                view.findViewById<Button>(R.id.premium_trail).setBackgroundResource(0)
                view.findViewById<Button>(R.id.premium_trail).text =
                    "Farmaco Premium Trial will be finish after " + days + " days"
                view.findViewById<Button>(R.id.premium_trail).isClickable = false
                view.findViewById<Button>(R.id.premium_trail).setTextColor(
                    activity.resources.getColor(
                        R.color.white
                    )
                )
                view.findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
                view.findViewById<TextView>(R.id.continue_button).visibility = View.VISIBLE
            }
        }
    } else {
        // With no trial flag, only the plain trial button is shown, without a spinner.
        view.findViewById<Button>(R.id.premium_trail).visibility = View.VISIBLE
        view.findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
    }
}

/**
 * Sends the premium activation request. On a 200 reply with success "true", it records premium
 * locally, shows the thanks dialog and dismisses the upgrade dialog. view is the upgrade dialog's
 * view, used for its spinner and upgrade button. TRIAL_SHOW_STATUS is set before the network
 * check, so it is recorded even when the device is offline and no request is sent.
 */
fun activePremium(
    activity: Activity,
    view: View,
    pauth: String,
    from: Int,
    premiumDialog: Dialog
) {
    val prefManager = DPPrefManager(activity)
    val pref = PrefManager(activity)
    prefManager.setTRIAL_SHOW_STATUS(true)
    if (isNetwork(activity)) {
        // The spinner replaces the upgrade button only after the network check passes; the offline
        // path leaves the view untouched.
        view.findViewById<ProgressBar>(R.id.premium_progress).visibility = View.VISIBLE
        view.findViewById<Button>(R.id.premium_upgrade).visibility = View.GONE

        // Arguments go in order: pauth, the user id, the fixed values shown, the current time, and
        // the device's Build.MODEL and Build.ID.
        DPRetrofit.instance(prefManager.DP_BASEURL).activePremium(
            pauth,
            pref.userId!!,
            "100",
            "",
            "",
            "",
            "",
            "",
            "",
            "bKash",
            currentTime,
            Build.MODEL,
            Build.ID
        ).enqueue(object : Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {

                // The body text is parsed before the status is checked; only a 200 with success
                // "true" changes any state.
                val jsonObject = JSONObject("" + response.body())
                if (response.code() == 200) {
                    if (jsonObject.getString("success") == "true") {
                        // The local premium window starts now and ends at getOneMonth, not at
                        // dates from this reply. checkPremium later replaces them with the
                        // server's dates when it runs online and finds days remaining.
                        prefManager.IS_PREMIUM_ACTIVE = true
                        prefManager.setPREMIUM_ACTIVE_DATE(currentTime)
                        Log.e("one month",getOneMonth)
                        prefManager.setPREMIUM_END_DATE(getOneMonth)
                        // thanksToPremium opens its dialog before the upgrade dialog is dismissed,
                        // and scheduleAlarm runs last, after the view is reset.
                        thanksToPremium(activity, from)
                        premiumDialog.dismiss()
                        view.findViewById<ProgressBar>(R.id.premium_progress).visibility = View.GONE
                        view.findViewById<Button>(R.id.premium_upgrade).visibility = View.VISIBLE
                        scheduleAlarm(activity)

                    }

                }
            }

            // A failed request leaves the stored flags and dates unchanged.
            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
            }

        })

    } else {
        // Offline, the user is pointed to the network settings through viewNoInternet.
        viewNoInternet(activity, "To active premium, You have to connect with wifi or mobile data")
    }
}

/**
 * Shows the thanks dialog after a purchase. Its close icon and done button both route by from: 1
 * and 2 forward to the matching list activity, and any other value forwards to DPHomeActivity with
 * the third forWard argument set to true. Every path ends by dismissing the dialog. Unlike the
 * upgrade dialog, this one keeps the builder's default cancelable setting.
 */
fun thanksToPremium(activity: Activity, from:Int) {

    val prefManager = DPPrefManager(activity)
    val pref = PrefManager(activity)
    val view: View
    //Inflate the dialog with custom view
    view = LayoutInflater.from(activity).inflate(R.layout.dp_dialog_thanks, null, false)
    val builder = AlertDialog.Builder(activity)
    builder.setView(view)
    val thanks = builder.create()

    thanks.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    if (!thanks.isShowing)
        thanks.show()

    // The close icon and the done button have identical routing, so a change to one has to be made
    // to both.
    view.findViewById<ImageView>(R.id.thanks_close).setOnClickListener {

        when (from) {
            1 -> {
                activity.forWard(DPNationalGuideListActivity(), null, false)
            }
            2 -> {
                activity.forWard(DPInvestigationLocatorListActivity(), null, false)
            }
            else -> {
                activity.forWard(DPHomeActivity(), null, true)
                thanks.dismiss()
            }
        }
        thanks.dismiss()

    }
    view.findViewById<Button>(R.id.thanks_done).setOnClickListener {

        when (from) {
            1 -> {
                activity.forWard(DPNationalGuideListActivity(), null, false)
            }
            2 -> {
                activity.forWard(DPInvestigationLocatorListActivity(), null, false)
            }
            else -> {
                activity.forWard(DPHomeActivity(), null, true)
                thanks.dismiss()
            }
        }
        thanks.dismiss()

    }

}

/**
 * Starts the free trial on the server. When success is "true" and is_active is 1, it stores the
 * flag and the server's start and end dates, shows thanksToTrial, schedules the alarm and
 * dismisses the upgrade dialog. Any other is_active restores the trial button and still dismisses
 * the dialog. A success other than "true" restores the button and keeps the dialog open.
 */
fun activeTrial(
    activity: Activity,
    view: View,
    pauth: String,
    premiumDialog: Dialog,
    from: Int
) {
    val prefManager = DPPrefManager(activity)
    val pref = PrefManager(activity)
    // As in activePremium, the offer is marked as shown before the network check.
    prefManager.setTRIAL_SHOW_STATUS(true)
    if (isNetwork(activity)) {
        // The spinner replaces the trial button while the request runs. Every outcome below,
        // including the offline one, swaps them back unless activation succeeds and the dialog
        // closes.
        view.findViewById<Button>(R.id.premium_trail).visibility = View.GONE
        view.findViewById<ProgressBar>(R.id.progress_bar).visibility = View.VISIBLE

        DPRetrofit.instance(prefManager.DP_BASEURL).activeTrial(pauth, pref.userId!!).enqueue(object : Callback<DpTrialSuccessModel> {
            override fun onFailure(call: Call<DpTrialSuccessModel>, t: Throwable) {
                view.findViewById<Button>(R.id.premium_trail).visibility = View.VISIBLE
                view.findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
            }

            override fun onResponse(
                call: Call<DpTrialSuccessModel>,
                response: Response<DpTrialSuccessModel>
            ) {
                // The reply's body is required; success and is_active decide which branch runs.
                val result = response.body()!!
                if (result.success == "true") {
                    if (result.is_active == 1) {
                        prefManager.IS_TRIAL_ACTIVE = true
                        // Dates are stored as the server sent them, so checkTrial's offline branch
                        // counts down from the server's end date.
                        prefManager.setTRIAL_ACTIVE_DATE(result.trial_started_at)
                        prefManager.setTRIAL_END_DATE(result.trial_ends_at)
                        thanksToTrial(activity, from)
                        scheduleAlarm(activity)
                        premiumDialog.dismiss()

                    } else {
                        view.findViewById<Button>(R.id.premium_trail).visibility = View.VISIBLE
                        view.findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
                        premiumDialog.dismiss()

                    }
                }else{
                    view.findViewById<Button>(R.id.premium_trail).visibility = View.VISIBLE
                    view.findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
                }
            }
        })
    } else {
        view.findViewById<Button>(R.id.premium_trail).visibility = View.VISIBLE
        view.findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
        viewNoInternet(activity, "To active trial, You have to connect with wifi or mobile data")
    }
}

/**
 * Shows the trial welcome dialog with the same from routing as thanksToPremium. 1 and 2 open the
 * list activities, other values forward to DPHomeActivity, and both the close icon and the done
 * button dismiss the dialog.
 */
fun thanksToTrial(activity: Activity, from: Int) {

    val view: View
    //Inflate the dialog with custom view
    view = LayoutInflater.from(activity).inflate(R.layout.dp_dialog_trial, null, false)
    val builder = AlertDialog.Builder(activity)
    builder.setView(view)
    val trial = builder.create()

    view.findViewById<ImageView>(R.id.trial_close).setOnClickListener {
        when (from) {
            1 -> {
                activity.forWard(DPNationalGuideListActivity(), null, false)
            }
            2 -> {
                activity.forWard(DPInvestigationLocatorListActivity(), null, false)
            }
            else -> {
                activity.forWard(DPHomeActivity(), null, true)
                trial.dismiss()
            }
        }
        trial.dismiss()

    }
    view.findViewById<Button>(R.id.trial_done).setOnClickListener {
        when (from) {
            1 -> {
                activity.forWard(DPNationalGuideListActivity(), null, false)
            }
            2 -> {
                activity.forWard(DPInvestigationLocatorListActivity(), null, false)
            }
            else -> {
                activity.forWard(DPHomeActivity(), null, true)
                trial.dismiss()
            }
        }
        trial.dismiss()

    }
    trial.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    if (!trial.isShowing)
        trial.show()


}

/**
 * Asks for confirmation and then logs the user out. The network is checked twice: before the
 * dialog is built, and again when YES is tapped, so a connection lost while the dialog is open
 * gives a toast instead of a request. dialog is assigned after the listeners are set; they read it
 * when tapped.
 */
fun logoutUser(activity: Activity){
    val pref = PrefManager(activity)
    val prefManager = DPPrefManager(activity)
    if (isNetwork(activity)) {

        val view = LayoutInflater.from(activity).inflate(R.layout.dp_normal_alert, null, false)
        val builder = AlertDialog.Builder(activity)
        builder.setView(view)

        var dialog: Dialog? = null
        // The greeting uses the stored name; a null name is concatenated as the text "null".
        view.findViewById<TextView>(R.id.message).text = ("Dear, " + pref.name + ", \nAre you sure want to logout from \"Farmaco Plus\"?")
        view.findViewById<TextView>(R.id.cancel_btn).visibility = View.VISIBLE
        view.findViewById<ProgressBar>(R.id.progress_loading).visibility = View.GONE

        view.findViewById<TextView>(R.id.ok_button).text = ("YES")
        view.findViewById<TextView>(R.id.cancel_btn).text = ("CANCEL")
        view.findViewById<TextView>(R.id.cancel_btn).setOnClickListener {
            dialog?.dismiss()
        }
        view.findViewById<TextView>(R.id.ok_button).setOnClickListener {

            if (isNetwork(activity)) {

                // While the request runs, the spinner replaces both buttons, so YES cannot be
                // tapped twice.
                view.findViewById<ProgressBar>(R.id.progress_loading)
                    .visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.ok_button)
                    .visibility = View.GONE
                view.findViewById<TextView>(R.id.cancel_btn)
                    .visibility = View.GONE

                // The base address comes from IS_PREMIUM(pref, prefManager) rather than
                // DP_BASEURL, and the session token comes from the stored PAUTH instead of a
                // parameter.
                DPRetrofit.instance(IS_PREMIUM(pref, prefManager)).logout(prefManager.PAUTH, pref.userId!!).enqueue(object :
                    Callback<JsonObject> {
                    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {

                        try {
                            // Only a 200 reply with a non-empty JSON body counts as success.
                            // Because body()!! is inside the try, a missing body ends up in the
                            // catch and nothing is cleared.
                            if (response.code() == 200 && response.body()!!.size() > 0) {
                                // Both preference stores are cleared. Then, for a
                                // FragmentActivity, the whole fragment back stack is popped (a
                                // null name with POP_BACK_STACK_INCLUSIVE pops every entry) before
                                // AlreadyActivity starts and this activity finishes.
                                prefManager.IS_PREMIUM_LOGGED_IN = false

                                pref.logout()
                                prefManager.logout()


                                (activity as? FragmentActivity)?.supportFragmentManager?.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)

                                activity.startActivity(Intent(activity, AlreadyActivity::class.java))
                                activity.finish()
                                // The dismiss comes after finish() and is wrapped so that any
                                // exception it raises is ignored.
                                try {
                                    dialog?.dismiss()
                                } catch (ignored: Exception) {
                                }

                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }

                    // On failure, both buttons return so the user can retry or cancel.
                    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                        t.printStackTrace()
                        activity.showToast("Failded! Please check your network.")
                        view.findViewById<ProgressBar>(R.id.progress_loading).visibility = View.GONE
                        view.findViewById<TextView>(R.id.ok_button).visibility = View.VISIBLE
                        view.findViewById<TextView>(R.id.cancel_btn).visibility = View.VISIBLE
                    }
                })

            } else {
                activity.showToast("No Internet Connection")
            }
        }

        // The dialog is created last so the listeners above see the assigned dialog when tapped.
        // Unlike the upgrade dialog, it keeps the builder's default cancelable setting.
        dialog = builder.create()
        // set dialog settings
        if (dialog.window != null)
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()
    } else {
        // Offline, the confirmation is never shown; viewNoInternet offers a route to the settings.
        viewNoInternet(activity, "To logout from Farmaco Premium please make sure you are connected with wifi or other network.")
    }
}

/**
 * Entry point for the email check. isButtonPressed separates a user tap from a background check. A
 * tap shows a non-cancelable waiting dialog and passes it on; a background check passes null so
 * varifyEmailAddress works silently. Offline, it shows a plain alert whose Settings button opens
 * the wireless settings screen.
 */
fun checkEmail(activity: Activity, isButtonPressed: Boolean) {
    val pref = PrefManager(activity)
    Log.e("email check","here")
    if (isNetwork(activity)) {
        if (isButtonPressed) {
            val view = LayoutInflater.from(activity).inflate(R.layout.dp_normal_alert, null, false)
            val builder = AlertDialog.Builder(activity)
            builder.setView(view)
            // The waiting dialog reuses the general alert layout with OK hidden and the spinner
            // shown. Being non-cancelable, it is closed from varifyEmailAddress's callbacks.
            view.findViewById<TextView>(R.id.ok_button).visibility = View.GONE
            view.findViewById<ProgressBar>(R.id.progress_loading).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.message).text = ("Please wait we are checking your email")
            builder.setCancelable(false)

            val dialog = builder.create()
            // set dialog settings
            if (dialog.window != null)
                dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.show()
            varifyEmailAddress(activity, dialog, isButtonPressed)
        } else {
            varifyEmailAddress(activity, null, isButtonPressed)

        }
    } else {
        val builder = AlertDialog.Builder(activity)
        builder.setTitle("No Internet Connection")
        builder.setMessage("Please Connect to INTERNET and verify your email address.")
        builder.setNegativeButton(
            "Cancel",
            DialogInterface.OnClickListener { di, i -> di.dismiss() }
        )
        builder.setPositiveButton(
            "Settings", DialogInterface.OnClickListener { di, i ->
                activity.startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS))
            }
        )
        builder.show()
    }
}

/**
 * Asks the server whether the stored email is verified and shows the answer in the calling
 * activity, which must contain tv_user_email and email_verified_ico. The stored status is first
 * set to the server's email_verified text. It is then overwritten with "1" when verified, or with
 * "0" for a silent unverified check. A tapped unverified check keeps the raw server value and
 * opens emailupdateAlert.
 */
fun varifyEmailAddress(
    activity: Activity,
    dialog: Dialog?,
    isButtonPressed: Boolean
) {
    val prefManager = PrefManager(activity)
    val dpPrefManager = DPPrefManager(activity)
    if (isNetwork(activity)) {

        try {
            // The call is inside try/catch, so an exception while building it, such as a null user
            // id, is printed rather than thrown.
            DPRetrofit.instance(IS_PREMIUM(prefManager, dpPrefManager)).checkEmail(dpPrefManager.PAUTH, prefManager.userId!!).enqueue(object : Callback<CheckEmailModel> {
                override fun onResponse(call: Call<CheckEmailModel>, response: Response<CheckEmailModel>) {
                    // The reply is used only when the status is 200, the body is present and
                    // success is "true".
                    if (response.code() == 200) {
                        val body = response.body()
                        if (body != null) {
                            if (body.success == "true") {

                                dialog?.dismiss()
                                // The label and icon follow email_verified: "true" shows "Email
                                // Verified." with the icon, and any other value shows the
                                // unverified prompt and hides the icon.
                                activity.findViewById<TextView>(R.id.tv_user_email).text = if (body.email_verified == "true") "Email Verified." else "Email Unverified. Tap to verify"
                                activity.findViewById<ImageView>(R.id.email_verified_ico).visibility = if( body.email_verified =="true") View.VISIBLE else View.GONE

                                prefManager.setEmailUpdateStatus(body.email_verified)
                                if (body.email_verified == "true") {
                                    // For a tapped check that finds the email verified, a
                                    // confirmation dialog appears; its OK starts DPHomeActivity
                                    // and finishes the current activity.
                                    if (isButtonPressed) {
                                        prefManager.setEmailUpdateStatus("1")
                                        //Inflate the dialog with custom view
                                        val view = LayoutInflater.from(activity).inflate(R.layout.dp_normal_alert, null, false)
                                        //AlertDialog Builder
                                        val builder1 = AlertDialog.Builder(activity)
                                        builder1.setView(view)
                                        val suc_dialog = builder1.create()
                                        view.findViewById<TextView>(R.id.ok_button).setOnClickListener {
                                            suc_dialog.dismiss()
                                            activity.startActivity(Intent(activity, DPHomeActivity::class.java))
                                            activity.finish()
                                        }
                                        view.findViewById<TextView>(R.id.message).text = ("Your email is verified")
                                        // set dialog settings
                                        if (suc_dialog.window != null)
                                            suc_dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                                        suc_dialog.show()
                                    } else {
                                        // A silent verified check also stores "1", matching the
                                        // tapped case.
                                        prefManager.setEmailUpdateStatus("1")


                                    }
                                } else {
                                    // For a tapped check, dismiss is called on the waiting dialog
                                    // again before the update prompt opens; it was already
                                    // dismissed above, so this second call changes nothing.
                                    if (isButtonPressed) {
                                        dialog?.dismiss()
                                        emailupdateAlert(activity)
                                    } else {
                                        // A silent unverified check stores "0" and shows no
                                        // dialog.
                                        prefManager.setEmailUpdateStatus("0")
                                    }
                                }
                            }
                        }
                    }
                }

                // A failed request only closes the waiting dialog, leaving the labels and the
                // stored status untouched.
                override fun onFailure(call: Call<CheckEmailModel>, t: Throwable) {
                    dialog?.dismiss()
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }

    } else {
        // Offline, no request is made; the alert offers Cancel or a jump to the wireless settings.
        val builder = AlertDialog.Builder(activity)
        builder.setTitle("No Internet Connection")
        builder.setMessage("Please Connect to INTERNET and verify your email address.")
        builder.setNegativeButton(
            "Cancel",
            DialogInterface.OnClickListener { di, i -> di.dismiss() }
        )
        builder.setPositiveButton(
            "Settings",
            DialogInterface.OnClickListener { di, i -> activity.startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS)) }
        )
        builder.show()
    }
}

/**
 * Shows an email input prefilled with the stored address, which must not be null. A TextWatcher
 * keeps the action label at "VERIFY" while the text equals the stored address and switches it to
 * "UPDATE & VERIFY" once it differs; the click handler chooses its path from that label. The
 * watcher is attached after setText, so until the first edit the label is whatever the layout
 * defines.
 */
fun emailupdateAlert(activity: Activity) {
    val prefManager = PrefManager(activity)
    val view = LayoutInflater.from(activity).inflate(R.layout.dp_email_input_popup, null, false)
    val builder = AlertDialog.Builder(activity)
    builder.setView(view)
    val dialog = builder.create()
    view.findViewById<EditText>(R.id.email).setText(prefManager.email!!)
    view.findViewById<EditText>(R.id.email).addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // For example, typing one extra character gives "UPDATE & VERIFY", and deleting it
            // again restores "VERIFY".
            view.findViewById<TextView>(R.id.email_verify).text = if (s?.toString() == prefManager.email) "VERIFY" else "UPDATE & VERIFY"
        }
        override fun afterTextChanged(s: Editable?) {}
    })

    view.findViewById<TextView>(R.id.email_verify).setOnClickListener {
        // The label is hidden, but its text is unchanged, so the comparison below still reads it.
        // The spinner stays until one of the two paths restores the button.
        view.findViewById<TextView>(R.id.email_verify).visibility = View.GONE
        view.findViewById<ProgressBar>(R.id.email_progress).visibility = View.VISIBLE

        // "VERIFY" resends to the stored address; any other label saves the typed address first.
        if (view.findViewById<TextView>(R.id.email_verify).text == "VERIFY") sendEmailToVerify(activity, dialog, view)
        else updateEmailAndSendConfirmation(activity, dialog, view)
    }

    // set dialog settings
    if (dialog.window != null)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    dialog.show()
}

/**
 * Asks the server to send a verification email. On success "true", the input dialog is dismissed
 * and showEmailConfirmProcess takes over. Otherwise the server's message is shown in email_error
 * and the button returns. This request builds its client from DP_BASEURL, while the update request
 * uses IS_PREMIUM.
 */
fun sendEmailToVerify(
    activity: Activity,
    dialog: Dialog,
    view: View
) {
    val dpPrefManager = DPPrefManager(activity)
    val prefManager = PrefManager(activity)
    DPRetrofit.instance(dpPrefManager.DP_BASEURL).sendEmailToVerify(dpPrefManager.PAUTH, prefManager.userId!!).enqueue(object : Callback<JsonObject> {
        override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
            // A 200 status and non-empty body text are required before the JSON is read.
            if (response.code() == 200 && response.body().toString().length > 0) {
                val jsonObject = JSONObject("" + response.body())
                if (jsonObject.getString("success") == "true") {
                    dialog.dismiss()
                    showEmailConfirmProcess(activity)
                } else {
                    // getString throws for a missing message field; the try keeps that exception
                    // from escaping the callback.
                    try {
                        view.findViewById<TextView>(R.id.email_error).visibility = View.VISIBLE
                        view.findViewById<TextView>(R.id.email_error).text = jsonObject.getString("message")
                        view.findViewById<TextView>(R.id.email_verify).visibility = View.VISIBLE
                        view.findViewById<ProgressBar>(R.id.email_progress).visibility = View.GONE
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

            }
        }

        // A network failure restores the button without showing an error.
        override fun onFailure(call: Call<JsonObject>, t: Throwable) {
            view.findViewById<TextView>(R.id.email_verify).visibility = View.VISIBLE
            view.findViewById<ProgressBar>(R.id.email_progress).visibility = View.GONE
        }
    })
}

/**
 * Saves the typed address on the server. When that succeeds, it chains straight into
 * sendEmailToVerify with the same dialog and view, so the spinner stays up through both requests.
 * On a success other than "true", email_error is made visible with whatever text it already holds.
 */
fun updateEmailAndSendConfirmation(activity: Activity, dialog: Dialog, view: View) {
    val prefManager = PrefManager(activity)
    val dpPrefManager = DPPrefManager(activity)
    DPRetrofit.instance(IS_PREMIUM(prefManager,dpPrefManager)).saveEmail(dpPrefManager.PAUTH, prefManager.userId!!, view.findViewById<EditText>(R.id.email).text.toString())
        .enqueue(object : Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                val serverResponse = response.body()
                if (response.code() == 200 && response.body().toString().length > 0) {
                    // The raw body is parsed again with org.json through string templating, the
                    // same way JSONObject("" + body) is used elsewhere.
                    val jsonObject = JSONObject("$serverResponse")
                    if (jsonObject.getString("success") == "true") {
                        sendEmailToVerify(activity, dialog, view)
                    } else {
                        view.findViewById<TextView>(R.id.email_verify).visibility = View.VISIBLE
                        view.findViewById<ProgressBar>(R.id.email_progress).visibility = View.GONE
                        view.findViewById<TextView>(R.id.email_error).visibility = View.VISIBLE
                    }
                }
            }

            // A network failure restores the button and hides the spinner, with no error text.
            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                view.findViewById<TextView>(R.id.email_verify).visibility = View.VISIBLE
                view.findViewById<ProgressBar>(R.id.email_progress).visibility = View.GONE
            }
        })
}

/**
 * Shows the confirm-email dialog. Its dp_confirm button is handled by
 * DPMenuModelEmailConfirmClickListener, which receives the activity, this view, both preference
 * stores and the dialog.
 */
fun showEmailConfirmProcess(activity: Activity) {
    val prefManager = PrefManager(activity)
    val dpPrefManager = DPPrefManager(activity)
    val view = LayoutInflater.from(activity).inflate(R.layout.dp_confirm_email, null, false)
    val builder = AlertDialog.Builder(activity)
    builder.setView(view)
    val dialog = builder.create()
    view.findViewById<TextView>(R.id.dp_confirm).setOnClickListener(DPMenuModelEmailConfirmClickListener(activity, view, prefManager, dpPrefManager, dialog))

    // set dialog settings
    if (dialog.window != null)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    dialog.show()
}

/**
 * Shows a ShowAlert of TYPE_INTERNET_FAIL with the given message, then sets a listener on
 * ShowAlert.successButton that closes ShowAlert.messageDialog and opens the wireless settings
 * screen. The listener is attached through those static members only after the ShowAlert call
 * returns.
 */
fun viewNoInternet(activity: Activity, message: String) {
    ShowAlert(activity, ShowAlert.TYPE_INTERNET_FAIL, "Connection fail!!", "$message", "Connect", "", "login", activity)
    ShowAlert.successButton.setOnClickListener {
        ShowAlert.messageDialog.dismiss()
        activity.startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS))
    }
}
