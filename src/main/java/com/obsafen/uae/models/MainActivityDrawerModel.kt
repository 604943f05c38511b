/*
 * Runs the navigation drawer header of an activity and the email and BMDC verification dialogs
 * that start from it. initDrawerMenu fills the header from PrefManager values and sets click
 * handlers. Those handlers open dialogs that call the server through RetrofitClient and write the
 * results back into PrefManager and the header views. Each server call has a retry function that
 * posts it again on the main looper, after the retry-after seconds for HTTP 429 or 10 seconds for
 * any other non-200 code. Closing or cancelling the email dialogs can chain into the BMDC check
 * when occupation is "Doctor", the BMDC status is "0" and the Firebase BMDC flag is set.
 */
package com.obsafen.uae.models

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentActivity

import com.obsafen.common.formatedDate
import com.obsafen.plus.utils.appInstalledOrNot
import com.obsafen.plus.utils.getCurrentTime
import com.obsafen.plus.utils.isNetwork
import com.obsafen.uae.MyProfile
import com.obsafen.uae.PrefManager
import com.obsafen.uae.R
import com.obsafen.uae.retrofit.RetrofitClient
import com.obsafen.uae.retrofit.models.SaveEmailResponse
import com.github.ybq.android.spinkit.SpinKitView
import com.google.android.material.navigation.NavigationView
import com.google.gson.JsonObject

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback

/**
 * Must run after the activity has its layout set, because it looks up nav_view, drawer_layout and
 * the header views at once. fma is used only to switch fragments when the header image is tapped.
 */
fun initDrawerMenu(activity: Activity, fma: FragmentActivity) {
    val manager = PrefManager(activity)
    // Every menu selection only marks the item checked and closes the drawer. Returning true tells
    // NavigationView the selection was handled, so the item shows as selected. No screen change
    // happens here.
    activity.findViewById<NavigationView>(R.id.nav_view).setNavigationItemSelectedListener(object :
        NavigationView.OnNavigationItemSelectedListener {
        override fun onNavigationItemSelected(menuItem: MenuItem): Boolean {
            menuItem.isChecked = true
            activity.findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawers()
            return true
        }
    })
    //initialize navigation drawer
    val navigationView = activity.findViewById<NavigationView>(R.id.nav_view)
    // Header index 0 is the one every other function in this file looks up, so they all need this
    // header layout to be present.
    val headerView = navigationView.getHeaderView(0)
    headerView.findViewById<ImageView>(R.id.imageView).setOnClickListener {
        activity.findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawers()
        // Only home page numbers 2, 3 or 4 switch back to page 1. For 1 or any other value the tap
        // just closes the drawer.
        if (manager.homePageNo in 2..4) {
            setFragment(fma, activity, 1)
        }
    }
    // BRAND_LAST_DATE must be non-null and at least 10 characters long, or this line throws. Only
    // the first ten characters are kept, so a stored value like "yyyy-MM-dd HH:mm:ss" passes just
    // its "yyyy-MM-dd" part to formatedDate.
    val date = manager.BRAND_LAST_DATE!!.substring(0, 10)
    headerView.findViewById<TextView>(R.id.update_text).text = "Database last updated on : ${formatedDate(date)}"
    // The version label is a literal, not read from the package info, so it has to be edited here
    // when the build version changes.
    headerView.findViewById<TextView>(R.id.app_version1).text = "Version : 1.0.3"
    headerView.findViewById<TextView>(R.id.user_name).text = manager.name
    headerView.findViewById<TextView>(R.id.user_email).text = manager.occupation
    // Both email indicator views are shown only while isFirebaseEmailCheckStatus is true. Their
    // icon and text below are still set either way.
    headerView.findViewById<ImageView>(R.id.email_verify).visibility =
        if (manager.isFirebaseEmailCheckStatus) View.VISIBLE else View.GONE
    headerView.findViewById<TextView>(R.id.email_verify_text).visibility =
        if (manager.isFirebaseEmailCheckStatus) View.VISIBLE else View.GONE
    // Only the exact status "0" counts as unverified. Any other value, including null, shows the
    // verified icon and text.
    headerView.findViewById<ImageView>(R.id.email_verify).setImageResource(
        if (manager.getEmailUpdateStatus() == "0") R.drawable.unverify else R.drawable.verify
    )
    headerView.findViewById<TextView>(R.id.email_verify_text).text =
        if (manager.getEmailUpdateStatus() == "0") "Email unverified" else "Email verified"
    headerView.findViewById<ImageView>(R.id.bmdc_verify).setImageResource(
        if (manager.getBmdcVerifiedStatus() == "0") R.drawable.unverify else R.drawable.verify
    )
    headerView.findViewById<TextView>(R.id.bmdc_verify_text).text =
        if (manager.getBmdcVerifiedStatus() == "0") "BMDC unverified" else "License verified 1"
    // The BMDC icon and text are filled in above but hidden whatever the status is. checkBMDC and
    // bmdcUpdate also set them to GONE, and nothing in this file makes them visible.
    headerView.findViewById<ImageView>(R.id.bmdc_verify).visibility = View.GONE
    headerView.findViewById<TextView>(R.id.bmdc_verify_text).visibility = View.GONE
    headerView.findViewById<TextView>(R.id.email_verify_text).setOnClickListener {
        // The stored status must be non-null here, or !! throws. The comparison ignores case.
        if (manager.getEmailUpdateStatus()!!.equals("0", true)) {
            // When online, it shows a toast, closes the drawer and starts checkMail. When offline,
            // it shows a dialog whose Settings button opens the system wireless settings.
            if (isNetwork(activity)) {
                Toast.makeText(activity, "Please wait we are cheking your email", Toast.LENGTH_SHORT)
                    .show()
                activity.findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawers()
                checkMail(activity)
            } else {
                activity.findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawers()
                val alertDialog = AlertDialog.Builder(activity)
                alertDialog.setTitle("No Internet Connection")
                alertDialog.setMessage("Please Connect to INTERNET and verify your email address.")
                alertDialog.setNegativeButton("Cancel", MainActivityDrawerEmailCancelListener)
                alertDialog.setPositiveButton(
                    "Settings"
                ) { dialog, which -> activity.startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS)) }
                alertDialog.show()
            }
        } else {
            // Any status other than "0" means the email is already verified, so only the
            // confirmation popup is shown.
            emailVerifyMessagePopUpShow(activity)
            activity.findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawers()
        }
    }
    headerView.findViewById<TextView>(R.id.bmdc_verify_text).setOnClickListener {
        // When online, it opens the checking popup, which starts checkBMDC by itself. When
        // offline, it offers the same wireless settings shortcut as the email branch.
        if (!isNetwork(activity)) {
            activity.findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawers()
            val alertDialog = AlertDialog.Builder(activity)
            alertDialog.setTitle("No Internet Connection")
            alertDialog.setMessage("Please Connect to INTERNET and verify BMDC number.")
            alertDialog.setNegativeButton("Cancel", MainActivityDrawerBmdcCancelListener)
            alertDialog.setPositiveButton(
                "Settings"
            ) { dialog, which -> activity.startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS)) }
            alertDialog.show()
        } else {
            showBmdcCheckingPopup(activity)
            activity.findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawers()
        }
    }
}

/**
 * Asks the server whether the stored user's email is verified. A 200 reply updates PrefManager and
 * the header and opens a follow-up dialog. A 200 reply with a null body or a success value other
 * than "true" changes nothing. Other codes reschedule this call through retryMailCheckData.
 */
fun checkMail(activity: Activity) {
    val manager = PrefManager(activity)
    // The header is looked up now and captured, so the callback writes into these views later. The
    // activity must still be showing when the reply arrives.
    val headerView = activity.findViewById<NavigationView>(R.id.nav_view).getHeaderView(0)
    val api = RetrofitClient.instance(manager.BASE_URL)
    // userId must be non-null, or !! throws before the request is queued.
    api.emailVerifyCheck(manager.PAUTH, manager.userId!!).enqueue(object :
        Callback<JsonObject> {
        override fun onResponse(call: Call<JsonObject>, response: retrofit2.Response<JsonObject>) {
            when (response.code()) {
                200 -> {
                    if (response.body() != null) {
                        // The Gson JsonObject is turned into JSON text and parsed again with
                        // org.json so that getString can be used. getString throws if the key is
                        // absent, and it turns a boolean true into "true", so both forms match.
                        val jsonObject = JSONObject(response.body().toString())
                        if (jsonObject.getString("success") == "true") {
                            // Any value other than "true" counts as unverified. It opens the email
                            // popup, stores status "0", records the current time in
                            // emailUpdateShow and sets emailUpdateShowingStatus to false.
                            if (jsonObject.getString("email_verified") != "true") {
                                emailPopUpAlert(activity)
                                headerView.findViewById<ImageView>(R.id.email_verify).setImageResource(R.drawable.unverify)
                                manager.emailUpdateShowingStatus = false
                                manager.emailUpdateShow = getCurrentTime()
                                manager.setEmailUpdateStatus("0")
                                headerView.findViewById<TextView>(R.id.email_verify_text).text = "Email unverified"
                            } else {
                                // The "1" status and the header are updated before the
                                // confirmation popup opens.
                                manager.setEmailUpdateStatus("1")
                                headerView.findViewById<TextView>(R.id.email_verify_text).text = "Email verified"
                                headerView.findViewById<ImageView>(R.id.email_verify).setImageResource(R.drawable.verify)
                                emailVerifyMessagePopUpShow(activity)
                            }
                        }
                    }
                }
                429 -> {
                    // The retry-after header may be null or not a number. In that case
                    // retryMailCheckData falls back to 10 seconds.
                    retryMailCheckData(activity, response.headers().get("retry-after"))
                }
                else -> {
                    retryMailCheckData(activity, "10")
                }
            }
        }

        override fun onFailure(call: Call<JsonObject>, t: Throwable) {

        }

    })
}

/**
 * The delay is the parsed seconds times 1000. For example, "30" gives 30000 ms, and null or "soon"
 * gives 10 × 1000 = 10000 ms. It does not check the network before calling again, and each new
 * non-200 reply schedules another retry with no limit.
 */
fun retryMailCheckData(activity: Activity, response: String?) {
    // A main-looper Handler makes the repeated call, and the view updates in its callback, start
    // on the UI thread. The posted lambda holds the activity until it runs.
    Handler(Looper.getMainLooper()).postDelayed({
        checkMail(activity)
    }, ((response?.toIntOrNull() ?: 10) * 1000).toLong())
}

/**
 * Shows the email-verified message. The close tap and the cancel path both run the same
 * Doctor/BMDC test before dismissing. Any exception while building or showing the dialog is caught
 * and dropped, so callers go on normally.
 */
fun emailVerifyMessagePopUpShow(activity: Activity) {
    try {
        val manager = PrefManager(activity)
        val view =
            LayoutInflater.from(activity).inflate(R.layout.email_verify_message_popup, null, false)
        val builder = AlertDialog.Builder(activity)
        builder.setView(view)
        val emailVerifyMessagePopUp = builder.create()
        // dismiss() does not call the OnCancelListener, so a close tap opens the BMDC popup at
        // most once and never through both listeners.
        view.findViewById<TextView>(R.id.email_verify_close).setOnClickListener {
            if (manager.occupation == "Doctor") {
                if (manager.getBmdcVerifiedStatus() == "0" && manager.isFirebaseBmdcCheckStatus) {
                    showBmdcCheckingPopup(activity)
                }
            }
            emailVerifyMessagePopUp.dismiss()
        }
        // Cancel comes from back or an outside touch, and it gets the same BMDC follow-up as the
        // close text.
        emailVerifyMessagePopUp.setOnCancelListener {
            if (manager.occupation == "Doctor") {
                if (manager.getBmdcVerifiedStatus() == "0" && manager.isFirebaseBmdcCheckStatus) {
                    showBmdcCheckingPopup(activity)
                }
            }
            emailVerifyMessagePopUp.dismiss()
        }
        // A transparent window background lets the inflated layout's own shape show instead of the
        // default dialog frame.
        emailVerifyMessagePopUp.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        emailVerifyMessagePopUp.show()
    } catch (e: Exception) {

    }
}

/**
 * Shown after sendGivenEmail reports that the verification mail was sent. Confirm swaps the button
 * for a spinner, resets the icon, hides the error text and passes the view and dialog to
 * reCheckEmail with false.
 */
fun emailConfirmView(activity: Activity) {
    val manager = PrefManager(activity)
    val view = LayoutInflater.from(activity).inflate(R.layout.confirm_email_popup, null, false)
    val builder = AlertDialog.Builder(activity)
    builder.setView(view)
    val confirmDialog = builder.create()
    view.findViewById<Button>(R.id.confirm).setOnClickListener {
        view.findViewById<SpinKitView>(R.id.spin_kit).visibility = View.VISIBLE
        view.findViewById<Button>(R.id.confirm).visibility = View.GONE
        view.findViewById<ImageView>(R.id.email_ic).setImageResource(R.drawable.email_icon)
        view.findViewById<ImageView>(R.id.bellow_icon).visibility = View.GONE
        view.findViewById<TextView>(R.id.error_message).visibility = View.GONE
        reCheckEmail(activity, view, confirmDialog, false)
    }
    // Cancelling already dismisses the dialog, so this listener only handles the possible BMDC
    // follow-up.
    confirmDialog.setOnCancelListener {
        if (manager.occupation == "Doctor") {
            if (manager.getBmdcVerifiedStatus() == "0" && manager.isFirebaseBmdcCheckStatus) {
                showBmdcCheckingPopup(activity)
            }
        }

    }
    confirmDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    confirmDialog.show()
}

fun emailPopUpAlert(activity: Activity) {
    val manager = PrefManager(activity)
    val view = LayoutInflater.from(activity).inflate(R.layout.email_popup_view, null, false)
    val builder = AlertDialog.Builder(activity)
    var emailTextChangeStatus = false
    builder.setView(view)
    val emailPopUpDialog = builder.create()
    // The field is filled before the watcher is added, so the prefill does not flip the flag. A
    // null email becomes the text "null".
    view.findViewById<EditText>(R.id.email).setText(manager.email.toString())
    view.findViewById<Button>(R.id.email_verify_button).setOnClickListener {
        // The spinner stays and the button stays hidden until a reply restores them or the dialog
        // is dismissed. The error text is hidden for each new attempt.
        view.findViewById<SpinKitView>(R.id.email_check_progress).visibility = View.VISIBLE
        view.findViewById<Button>(R.id.email_verify_button).visibility = View.GONE
        view.findViewById<TextView>(R.id.email_verification_error_text).visibility = View.GONE
        if (!emailTextChangeStatus) {
            sendGivenEmail(activity, emailPopUpDialog, view)
        } else {
            updateEmail(activity, view, emailPopUpDialog)
        }
    }
    view.findViewById<EditText>(R.id.email).addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // manager.email must be non-null while the user types, or !! throws. The comparison
            // ignores case.
            if (view.findViewById<EditText>(R.id.email).text.toString().equals(manager.email!!, true)) {
                view.findViewById<Button>(R.id.email_verify_button).text = "Verify"
                emailTextChangeStatus = false
            } else {
                view.findViewById<Button>(R.id.email_verify_button).text = "Update & Verify"
                emailTextChangeStatus = true
            }
        }

        override fun afterTextChanged(s: Editable) {

        }

    })
    emailPopUpDialog.setOnCancelListener {
        if (manager.occupation == "Doctor") {
            if (manager.getBmdcVerifiedStatus() == "0" && manager.isFirebaseBmdcCheckStatus) {
                showBmdcCheckingPopup(activity)
            }
        }
    }
    // With the force flag set, back and outside taps cannot close the dialog, so the cancel
    // listener does not run. Only the dismiss after a successful send in sendGivenEmail closes it.
    if (manager.isForceEmailCheck) {
        emailPopUpDialog.setCancelable(false)
    }
    emailPopUpDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    emailPopUpDialog.show()
}

/**
 * Asks the server to send a verification mail to the stored address. On success it restores the
 * button, opens emailConfirmView and dismisses the popup. A 200 reply without success just
 * restores the button. Non-200 codes retry while the spinner stays visible.
 */
private fun sendGivenEmail(activity: Activity, emailPopUpDialog: Dialog, view: View) {
    val manager = PrefManager(activity)
    val api = RetrofitClient.instance(manager.BASE_URL)
    api.sendEmailVerification(manager.PAUTH, manager.userId!!).enqueue(object :
        Callback<JsonObject> {
        override fun onResponse(call: Call<JsonObject>, response: retrofit2.Response<JsonObject>) {
            when (response.code()) {
                200 -> {
                    if (response.body() != null) {
                        val jsonObject = JSONObject(response.body().toString())
                        if (jsonObject.getString("success") == "true") {
                            view.findViewById<SpinKitView>(R.id.email_check_progress).visibility = View.GONE
                            view.findViewById<Button>(R.id.email_verify_button).visibility = View.VISIBLE
                            emailConfirmView(activity)
                            emailPopUpDialog.dismiss()
                        } else {
                            view.findViewById<SpinKitView>(R.id.email_check_progress).visibility = View.GONE
                            view.findViewById<Button>(R.id.email_verify_button).visibility = View.VISIBLE
                        }
                    }
                }
                // The spinner and hidden button stay as they are while the retry waits.
                429 -> retryGivenMailData(
                    activity,
                    response.headers().get("retry-after"),
                    emailPopUpDialog,
                    view
                )
                else -> {
                    retryGivenMailData(activity, "10", emailPopUpDialog, view)
                }
            }
        }

        override fun onFailure(call: Call<JsonObject>, t: Throwable) {
            view.findViewById<SpinKitView>(R.id.email_check_progress).visibility = View.GONE
            view.findViewById<Button>(R.id.email_verify_button).visibility = View.VISIBLE
        }

    })
}

/**
 * Uses the same delay rule as retryMailCheckData, but it checks the network only when the delay
 * ends. If offline at that point, it sends nothing and leaves the view as it is.
 */
fun retryGivenMailData(activity: Activity, response: String?, dialog: Dialog, view: View) {
    Handler(Looper.getMainLooper()).postDelayed({
        if (isNetwork(activity)) {
            sendGivenEmail(activity, dialog, view)
        }
    }, ((response?.toIntOrNull() ?: 10) * 1000).toLong())
}

/**
 * Saves the typed address on the server. On success it stores the address in manager.email and
 * then calls sendGivenEmail with the same dialog and view, so one spinner covers both requests. A
 * reply with success not "true" shows the error text.
 */
private fun updateEmail(activity: Activity, view: View, dialog: Dialog) {
    val manager = PrefManager(activity)
    val api = RetrofitClient.instance(manager.BASE_URL)
    api.saveEmail(
        manager.PAUTH,
        manager.userId!!,
        view.findViewById<EditText>(R.id.email).text.toString()
    ).enqueue(object : Callback<SaveEmailResponse> {
        override fun onResponse(
            call: Call<SaveEmailResponse>,
            response: retrofit2.Response<SaveEmailResponse>
        ) {
            when (response.code()) {
                200 -> {
                    val resp = response.body()
                    if (resp != null) {
                        if (resp.success == "true") {
                            // The field is read again when the reply arrives, and this value is
                            // what manager.email now holds.
                            manager.email = view.findViewById<EditText>(R.id.email).text.toString()
                            sendGivenEmail(activity, dialog, view)
                        } else {
                            view.findViewById<SpinKitView>(R.id.email_check_progress).visibility = View.GONE
                            view.findViewById<Button>(R.id.email_verify_button).visibility = View.VISIBLE
                            view.findViewById<TextView>(R.id.email_verification_error_text).visibility = View.VISIBLE
                        }
                    }
                }
                429 -> retryUpdateMailData(
                    activity,
                    response.headers().get("retry-after"),
                    view,
                    dialog
                )
                else -> {
                    retryUpdateMailData(activity, "10", view, dialog)
                }
            }
        }

        override fun onFailure(call: Call<SaveEmailResponse>, t: Throwable) {
            view.findViewById<SpinKitView>(R.id.email_check_progress).visibility = View.GONE
            view.findViewById<Button>(R.id.email_verify_button).visibility = View.VISIBLE
        }
    })
}

/**
 * Same delay rule as the other retries, without a network check.
 */
fun retryUpdateMailData(activity: Activity, response: String?, view: View, dialog: Dialog) {
    Handler(Looper.getMainLooper()).postDelayed({
        updateEmail(activity, view, dialog)
    }, ((response?.toIntOrNull() ?: 10) * 1000).toLong())
}

/**
 * Starts checkBMDC with the dialog so the callbacks can dismiss it. Retrofit delivers callbacks on
 * the main thread on Android, so the reply is handled after show() below has run.
 */
fun showBmdcCheckingPopup(activity: Activity) {
    val view = LayoutInflater.from(activity).inflate(R.layout.bmdc_checking_popup, null, false)
    val builder = AlertDialog.Builder(activity)
    builder.setView(view)
    val dialog = builder.create()
    builder.setCancelable(false)
    checkBMDC(activity, dialog)
    dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    dialog.show()
}

/**
 * Asks the server for the user's BMDC state. Every 200 reply dismisses the checking dialog, hides
 * the header BMDC views and opens one follow-up dialog. Non-200 codes retry while the checking
 * dialog stays up, and a transport failure only dismisses it.
 */
fun checkBMDC(activity: Activity, dialog: Dialog) {
    val manager = PrefManager(activity)
    val headerView = activity.findViewById<NavigationView>(R.id.nav_view).getHeaderView(0)
    val api = RetrofitClient.instance(manager.BASE_URL)
    api.checkBMDC(manager.PAUTH, manager.userId!!).enqueue(object :
        Callback<JsonObject> {
        override fun onResponse(call: Call<JsonObject>, response: retrofit2.Response<JsonObject>) {
            when (response.code()) {
                200 -> {
                    val resp = JSONObject(response.body().toString())
                    // A JSON null comes back from getString as the text "null", so an explicit
                    // null and "0" both take the unverified branch.
                    if (resp.getString("bmdc_verified") == "null" || resp.getString("bmdc_verified") == "0") {
                        manager.setBmdcVerifiedStatus(resp.getString("bmdc_verified"))
                        headerView.findViewById<TextView>(R.id.bmdc_verify_text).text = "License unverified 2"
                        headerView.findViewById<ImageView>(R.id.bmdc_verify).setImageResource(R.drawable.unverify)
                        dialog.dismiss()
                        // A stored bmdc of "0" opens the number entry dialog. Any other stored
                        // value opens the message dialog that offers a profile update or sending
                        // an email.
                        if (manager.bmdc == "0") {
                            bmdcVerifyPopupShow(activity)
                        } else {
                            showBMDCPopup(activity)
                        }
                    } else {
                        // Any other server value is stored as "1", not as the raw value.
                        manager.setBmdcVerifiedStatus("1")
                        headerView.findViewById<TextView>(R.id.bmdc_verify_text).text = "License verified 2"
                        headerView.findViewById<ImageView>(R.id.bmdc_verify).setImageResource(R.drawable.verify)
                        dialog.dismiss()
                        showBmdcSuccessPopup(activity, true)
                    }
                    headerView.findViewById<ImageView>(R.id.bmdc_verify).visibility = View.GONE
                    headerView.findViewById<TextView>(R.id.bmdc_verify_text).visibility = View.GONE
                }
                429 -> retryBmdcCheckData(
                    activity,
                    response.headers().get("retry-after"),
                    dialog
                )
                else -> {
                    retryBmdcCheckData(activity, "10", dialog)
                }
            }

        }

        override fun onFailure(call: Call<JsonObject>, t: Throwable) {
            dialog.dismiss()
        }

    })
}

/**
 * A parsed value of 404 gives a 1000 ms delay; any other value is seconds times 1000 in Long. For
 * example, "404" gives 1000 ms, "5" gives 5000 ms, and null or non-numeric input gives 10000 ms.
 */
fun retryBmdcCheckData(activity: Activity, response: String?, dialog: Dialog) {
    Handler(Looper.getMainLooper()).postDelayed({
        checkBMDC(activity, dialog)
    }, (response?.toIntOrNull() ?: 10).let { if (it == 404) 1000L else it * 1000L })
}

/**
 * Asks for the BMDC number, prefilled from manager.bmdc, which becomes "null" text if it is null.
 * The watcher only swaps the button label and bmdcTextChageStatus. The click always sends the
 * field's current text through bmdcUpdate.
 */
fun bmdcVerifyPopupShow(activity: Activity) {
    val manager = PrefManager(activity)
    val view = LayoutInflater.from(activity).inflate(R.layout.bmdc_popup_window, null, false)
    var bmdcTextChageStatus = false
    val builder = AlertDialog.Builder(activity)
    builder.setView(view)
    val bmdcPopUpDialog = builder.create()
    view.findViewById<EditText>(R.id.bmdc).setText(manager.bmdc.toString())
    view.findViewById<EditText>(R.id.bmdc).addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // manager.bmdc must be non-null while the user types, or !! throws. The comparison
            // ignores case.
            if (view.findViewById<EditText>(R.id.bmdc).text.toString().equals(manager.bmdc!!, true)) {
                view.findViewById<Button>(R.id.bmdc_verify_button).text = "Verify"
                bmdcTextChageStatus = false
            } else {
                view.findViewById<Button>(R.id.bmdc_verify_button).text = "Update & Verify"
                bmdcTextChageStatus = true
            }
        }

        override fun afterTextChanged(s: Editable) {

        }

    })
    view.findViewById<Button>(R.id.bmdc_verify_button).setOnClickListener {
        view.findViewById<ProgressBar>(R.id.bmdc_check_progress).visibility = View.VISIBLE
        view.findViewById<Button>(R.id.bmdc_verify_button).visibility = View.GONE
        bmdcUpdate(activity, view, bmdcPopUpDialog)
    }
    bmdcPopUpDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    bmdcPopUpDialog.show()
}

/**
 * status picks the icon, title, colour and message together. The retry button is shown only when
 * status is false and runs the whole check again. In this file it is called only with true.
 */
fun showBmdcSuccessPopup(activity: Activity, status: Boolean) {
    val manager = PrefManager(activity)
    val view =
        LayoutInflater.from(activity).inflate(R.layout.bmdc_successfully_verified, null, false)
    val builder = AlertDialog.Builder(activity)
    builder.setView(view)
    val bmdcVerifiedPopupDialog = builder.create()
    view.findViewById<ImageView>(R.id.success_icon).setImageResource(if (status) R.drawable.ic_suc else R.drawable.ic_error)
    view.findViewById<TextView>(R.id.title).text = if (status) "License verified 3" else "License not verified"
    view.findViewById<TextView>(R.id.title).setTextColor(
        activity.resources.getColor(
            if (status) R.color.success_color else R.color.failure_color
        )
    )
    // The message puts manager.name straight after "Dear ", so a null name shows as "null".
    view.findViewById<TextView>(R.id.message).text =
        "Dear ${manager.name}${if (status) ", your License number is verified" else ", your License number is not verified "}"
    view.findViewById<Button>(R.id.close).setOnClickListener {
        bmdcVerifiedPopupDialog.dismiss()
    }
    view.findViewById<Button>(R.id.retry).visibility = if (status) View.GONE else View.VISIBLE
    view.findViewById<Button>(R.id.retry).setOnClickListener {
        showBmdcCheckingPopup(activity)
        bmdcVerifiedPopupDialog.dismiss()
    }
    bmdcVerifiedPopupDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    bmdcVerifiedPopupDialog.show()
}

/**
 * Sends the typed number with occupationType, which must be non-null or !! throws. A 200 reply
 * sets occupationType to "1" when success is "true" and to "0" otherwise. Either way it hides the
 * header text and dismisses the entry dialog. Non-200 codes retry with the spinner still shown.
 */
private fun bmdcUpdate(activity: Activity, view: View, dialog: Dialog) {
    val manager = PrefManager(activity)
    val headerView = activity.findViewById<NavigationView>(R.id.nav_view).getHeaderView(0)
    val api = RetrofitClient.instance(manager.BASE_URL)
    api.updateBmdc(
        manager.PAUTH,
        manager.userId!!,
        view.findViewById<EditText>(R.id.bmdc).text.toString(),
        manager.occupationType!!
    ).enqueue(object : Callback<JsonObject> {
        override fun onResponse(call: Call<JsonObject>, response: retrofit2.Response<JsonObject>) {
            when (response.code()) {
                200 -> {
                    val jsonObject = JSONObject(response.body().toString())
                    if (jsonObject.getString("success") == "true") {
                        manager.occupationType = "1"
                        headerView.findViewById<TextView>(R.id.bmdc_verify_text).text = "License verified"
                        headerView.findViewById<ImageView>(R.id.bmdc_verify).setImageResource(R.drawable.verify)
                    } else {
                        manager.occupationType = "0"
                    }
                    headerView.findViewById<TextView>(R.id.bmdc_verify_text).visibility = View.GONE
                    dialog.dismiss()
                }
                429 -> retryBmdcUpdateData(
                    activity,
                    response.headers().get("retry-after"),
                    view,
                    dialog
                )
                else -> {
                    retryBmdcUpdateData(activity, "10", view, dialog)
                }
            }
        }

        override fun onFailure(call: Call<JsonObject>, t: Throwable) {

        }

    })
}

/**
 * Same delay rule as the other retries: the header seconds or 10, times 1000.
 */
fun retryBmdcUpdateData(activity: Activity, response: String?, view: View, dialog: Dialog) {
    Handler(Looper.getMainLooper()).postDelayed({
        bmdcUpdate(activity, view, dialog)
    }, ((response?.toIntOrNull() ?: 10) * 1000).toLong())
}

/**
 * Offers two ways onward. Update profile opens MyProfile with extras "last" = true and "p_path" =
 * "0" and finishes this activity, so back does not return here. The email button opens a mail to
 * the complaint address.
 */
fun showBMDCPopup(activity: Activity) {
    val manager = PrefManager(activity)
    val view = LayoutInflater.from(activity).inflate(R.layout.bmdc_verify_message_show, null, false)
    val builder = AlertDialog.Builder(activity)
    builder.setView(view)
    val dialog = builder.create()
    val bmdcTitle = view.findViewById<TextView>(R.id.bmdc_title)
    val sendEmailButton = view.findViewById<TextView>(R.id.send_email_button)
    val updateProfileButton = view.findViewById<TextView>(R.id.update_profile_button)
    updateProfileButton.setOnClickListener {
        val myProfile = Intent(activity, MyProfile::class.java)
        myProfile.putExtra("last", true)
        myProfile.putExtra("p_path", "0")
        activity.startActivity(myProfile)
        activity.overridePendingTransition(R.anim.right_in, R.anim.right_out)
        activity.finish()
    }
    sendEmailButton.setOnClickListener {
        if (appInstalledOrNot("com.google.android.gm", activity)) {
            val emailIntent = Intent(Intent.ACTION_SEND)
            emailIntent.type = "text/html"

            // first Gmail activity with a non-empty name that can handle the intent
            val pm = activity.packageManager
            // Lists every activity that accepts the send intent and keeps the first one from the
            // Gmail package with a non-empty class name. Entries from other packages, or with
            // empty names, are skipped.
            val matches = pm.queryIntentActivities(emailIntent, 0)
            var className: String? = null
            for (info in matches) {
                if (info.activityInfo.packageName != "com.google.android.gm") continue
                className = info.activityInfo.name
                if (!className.isNullOrEmpty()) break
            }
            // The package is installed but none of its activities matched, so the user sees the
            // same toast as when it is not installed.
            if (className.isNullOrEmpty()) {
                Toast.makeText(activity, "Gmail is not installed om your android", Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }
            // Pinning the class sends the intent straight to that activity without a chooser.
            emailIntent.setClassName("com.google.android.gm", className!!)
            // Setting recipients
            emailIntent.putExtra(
                Intent.EXTRA_EMAIL,
                arrayOf(activity.resources.getString(R.string.complain_email))
            )
            // subject line of the email
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "BMDC Attachment")
            // The leading blank lines leave room for the user's own text above the user ID and
            // phone number.
            emailIntent.putExtra(
                Intent.EXTRA_TEXT,
                "\n\n\nUser ID: ${manager.userId}\nPhone no: ${manager.phone}"
            )
            activity.startActivity(emailIntent)
            activity.overridePendingTransition(R.anim.right_in, R.anim.right_out)
        } else {
            Toast.makeText(activity, "Gmail is not installed om your android", Toast.LENGTH_LONG)
                .show()
        }
    }
    dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    dialog.show()
}

/**
 * Builds the same offline dialog text as the BMDC branch of initDrawerMenu, with its own cancel
 * listener. Settings opens the system wireless settings.
 */
fun showInternetConnectionPopUp(activity: Activity) {
    val alertDialog = AlertDialog.Builder(activity)
    alertDialog.setTitle("No Internet Connection")
    alertDialog.setMessage("Please Connect to INTERNET and verify BMDC number.")
    alertDialog.setNegativeButton("Cancel", MainActivityDrawerNoInternetCancelListener)
    alertDialog.setPositiveButton(
        "Settings"
    ) { dialog, which -> activity.startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS)) }
    alertDialog.show()
}
