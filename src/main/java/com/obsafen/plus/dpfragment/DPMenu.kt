/*
 * Builds the account menu screen: it shows the user's name, specialty, verification labels and
 * trial or premium status, and wires each menu row to a screen or an action. onCreateView creates
 * both preference stores first, then attaches the click listeners, then fills in the status views.
 * checkStatus reads only stored preferences, so it can be run again, as the verify popup's done
 * button does, to refresh the labels in place. The national guide and investigation locator rows
 * open their screens only when premium or trial conditions pass; otherwise they show the premium
 * dialog with a per-row code and the native pauth() value.
 */
package com.obsafen.plus.dpfragment

import android.app.AlertDialog
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.obsafen.plus.dpactivity.DPAboutUsPage
import com.obsafen.plus.dpactivity.DPHistory
import com.obsafen.plus.dpactivity.DPInvestigationLocatorListActivity
import com.obsafen.plus.dpactivity.DPJobActivity
import com.obsafen.plus.dpactivity.DPMyProfile
import com.obsafen.plus.dpactivity.DPNationalGuideListActivity
import com.obsafen.plus.dpactivity.DPPrivacyPage
import com.obsafen.plus.dpactivity.DPVisitingCard
import com.obsafen.plus.models.checkEmail
import com.obsafen.plus.models.showPremiumDialog
import com.obsafen.plus.models.feedbackWork
import com.obsafen.plus.models.logoutUser
import com.obsafen.plus.models.rateusModels
import com.obsafen.plus.models.shareModels
import com.obsafen.plus.utils.DPPrefManager
import com.obsafen.plus.utils.DayDiffByStartEndDate
import com.obsafen.plus.utils.forWard
import com.obsafen.plus.utils.getCurrentTime
import com.obsafen.plus.utils.getDiff
import com.obsafen.plus.utils.isNetwork
import com.obsafen.plus.utils.viewNoInternet
import com.obsafen.uae.PrefManager
import com.obsafen.uae.R

class DPMenu : Fragment() {

    /**
     * Source of the user's name, specialty and the two "1"/other verification status strings used
     * for the labels.
     */
    lateinit var mimsPref: PrefManager
    /**
     * Source of the trial and premium flags and of the end and popup dates used for gating and the
     * remaining-days text.
     */
    lateinit var prefManager: DPPrefManager
    /**
     * Assigned on each showBmdcVerifyPopup call, so it always refers to the most recent popup;
     * reading it before any popup has been created throws.
     */
    lateinit var dialog: Dialog
    /**
     * Reused across clicks; only the "from" key is set here, and it is passed to the profile
     * screen.
     */
    val map = HashMap<String, String>()

    /**
     * Implemented in the "native-lib" library loaded below; its result is passed unchanged into
     * every showPremiumDialog call.
     */
    external fun pauth(): String

    /**
     * Runs at construction, before any pauth() call from a click listener can happen.
     */
    init {
        System.loadLibrary("native-lib")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_dpmenu, container, false)
        // Both stores need an attached context; if the fragment is detached, the !! throws here.
        prefManager = DPPrefManager(context!!)
        mimsPref = PrefManager(context!!)
        // Listeners are wired before the status is filled in, but neither step depends on the
        // other's results.
        initListener(view)
        checkStatus(view)
        return view
    }

    private fun checkStatus(view: View) {

        // The logout listener is set here, so each rerun of checkStatus replaces it with an
        // identical one.
        view.findViewById<ImageView>(R.id.logout).setOnClickListener { logoutUser(activity!!) }

        // Only the exact string "1" counts as verified; a null or any other value gives GONE.
        view.findViewById<ImageView>(R.id.bmdc_verified_ico).visibility =
            if (mimsPref.getBmdcVerifiedStatus()?.equals("1") == true) View.VISIBLE else View.GONE
        view.findViewById<ImageView>(R.id.email_verified_ico).visibility =
            if (mimsPref.getEmailUpdateStatus()?.equals("1") == true) View.VISIBLE else View.GONE

        view.findViewById<TextView>(R.id.tv_user_bmdc).text =
            if (mimsPref.getBmdcVerifiedStatus()?.equals("1") == true)
                "License Verified."
            else
                "License Unverified. Tap to verify"

        // These come after the status-based assignments above, so this label and its icon end up
        // hidden whatever the stored status is.
        view.findViewById<TextView>(R.id.tv_user_bmdc).visibility = View.GONE
        view.findViewById<ImageView>(R.id.bmdc_verified_ico).visibility = View.GONE

        view.findViewById<TextView>(R.id.tv_user_email).text =
            if (mimsPref.getEmailUpdateStatus()?.equals("1") == true)
                "Email Verified."
            else
                "Email Unverified. Tap to verify"

        view.findViewById<TextView>(R.id.tv_user_bmdc).setTextColor(
            if (mimsPref.getBmdcVerifiedStatus()?.equals("1") == true)
                resources.getColor(R.color.black)
            else
                resources.getColor(R.color.dp_unverified)
        )

        view.findViewById<TextView>(R.id.tv_user_email).setTextColor(
            if (mimsPref.getEmailUpdateStatus()?.equals("1") == true)
                resources.getColor(R.color.black)
            else
                resources.getColor(R.color.dp_unverified)
        )

        // The banner shows only during a trial without premium: trial true with premium false
        // shows it, while trial true with premium true hides it.
        view.findViewById<ConstraintLayout>(R.id.cons_premium).visibility =
            if (prefManager.IS_TRIAL_ACTIVE && prefManager.IS_PREMIUM_ACTIVE == false) View.VISIBLE else View.GONE

        view.findViewById<View>(R.id.view3).visibility =
            if (prefManager.IS_TRIAL_ACTIVE && prefManager.IS_PREMIUM_ACTIVE == false) View.VISIBLE else View.GONE

        view.findViewById<TextView>(R.id.tv_user_name).text = mimsPref.name

        // A null or empty specialty is shown as a single space.
        view.findViewById<TextView>(R.id.tv_user_profession).text =
            if (mimsPref.specialty.isNullOrEmpty()) " "
            else mimsPref.specialty

        if (prefManager.IS_PREMIUM_ACTIVE) {
            DayDiffByStartEndDate(
                prefManager.TRIAL_END_DATE,
                getCurrentTime()
            )
        }

        // Premium takes precedence over trial; if neither is active, the text keeps whatever the
        // layout already holds.
        if (prefManager.IS_PREMIUM_ACTIVE) {
            view.findViewById<TextView>(R.id.premium_status).text =
                "Premium remining " + DayDiffByStartEndDate(
                    prefManager.PREMIUM_END_DATE,
                    getCurrentTime()
                ) + " days"
        }
        else if (prefManager.IS_TRIAL_ACTIVE) {
            view.findViewById<TextView>(R.id.premium_status).text =
                "Trial remining " + DayDiffByStartEndDate(
                    prefManager.TRIAL_END_DATE,
                    getCurrentTime()
                ) + " days"
        }

    }

    private fun initListener(view: View) {

        view.findViewById<ConstraintLayout>(R.id.cons_premium).setOnClickListener {
            // Code 0 marks the banner as the source; the rows below pass 1 and 2.
            showPremiumDialog(activity!!, 0, pauth())
        }
        view.findViewById<ConstraintLayout>(R.id.cons_myprofile).setOnClickListener {
            map["from"] = "main"
            // The true flag is passed for the profile and job screens, and false for the other
            // screens opened from this menu.
            forWard(activity!!, DPMyProfile(), map, true)
        }

        view.findViewById<TextView>(R.id.tv_user_bmdc).setOnClickListener {
            // The flag is saved in DPPrefManager before the popup opens, while checkStatus reads
            // the label state from PrefManager.
            prefManager.setIS_BMDC_VERIFIED(true)
            showBmdcVerifyPopup(view)
        }

        // An active premium only opens the screen while the popup date is recent; otherwise the premium dialog is shown
        view.findViewById<ConstraintLayout>(R.id.cons_national_guide).setOnClickListener {
            if (prefManager.IS_PREMIUM_ACTIVE) {
                // Example: with premium active and getDiff returning 20, this branch does not
                // return, so the code skips the trial branch and shows the premium dialog with
                // code 1.
                if (getDiff(prefManager.getPREMIUM_POPUP_SHOW_DATE()) < 15) {
                    forWard(activity!!, DPNationalGuideListActivity(), null, false)
                    return@setOnClickListener
                }
            } else if (prefManager.IS_TRIAL_ACTIVE && prefManager.getTRIAL_SHOW_STATUS()) {
                forWard(activity!!, DPNationalGuideListActivity(), null, false)
                return@setOnClickListener
            }
            showPremiumDialog(activity!!, 1, pauth())
        }

        view.findViewById<ConstraintLayout>(R.id.cons_inves_locator).setOnClickListener {
            // Same gating as the national guide row, but it opens the locator screen and passes
            // dialog code 2 on failure.
            if (prefManager.IS_PREMIUM_ACTIVE) {
                if (getDiff(prefManager.getPREMIUM_POPUP_SHOW_DATE()) < 15) {
                    forWard(activity!!, DPInvestigationLocatorListActivity(), null, false)
                    return@setOnClickListener
                }
            } else if (prefManager.IS_TRIAL_ACTIVE && prefManager.getTRIAL_SHOW_STATUS()) {
                forWard(activity!!, DPInvestigationLocatorListActivity(), null, false)
                return@setOnClickListener
            }
            showPremiumDialog(activity!!, 2, pauth())
        }

        view.findViewById<ConstraintLayout>(R.id.cons_history).setOnClickListener {
            forWard(activity!!, DPHistory(), null, false)
        }

        view.findViewById<ConstraintLayout>(R.id.cons_visiting_card).setOnClickListener {
            forWard(activity!!, DPVisitingCard(), null, false)
        }

        view.findViewById<ConstraintLayout>(R.id.cons_job).setOnClickListener {
            forWard(activity!!, DPJobActivity(), null, true)
        }

        // This row and the general feedback row below run the same feedbackWork call, each passing
        // its own clicked view.
        view.findViewById<ConstraintLayout>(R.id.cons_farmaco_feedback).setOnClickListener {
            feedbackWork(activity!!, it)
        }

        view.findViewById<ConstraintLayout>(R.id.cons_share).setOnClickListener {
            shareModels(activity!!)
        }

        view.findViewById<ConstraintLayout>(R.id.cons_feedback).setOnClickListener {
            feedbackWork(activity!!, it)
        }

        view.findViewById<ConstraintLayout>(R.id.cons_rateus).setOnClickListener {
            rateusModels(activity!!)
        }

        view.findViewById<ConstraintLayout>(R.id.cons_about).setOnClickListener {
            forWard(activity!!, DPAboutUsPage(), null, false)
        }

        view.findViewById<ConstraintLayout>(R.id.cons_privacy).setOnClickListener {
            forWard(activity!!, DPPrivacyPage(), null, false)
        }

        view.findViewById<TextView>(R.id.tv_user_email).setOnClickListener {
            // The email check runs only when isNetwork reports a connection; otherwise the
            // no-internet view is shown and checkEmail is not called.
            if (isNetwork(context!!))
                checkEmail(activity!!, true)
            else
                viewNoInternet(activity!!)
        }

    }

    /**
     * v is the fragment's root view, kept so the done button can refresh the labels on that same
     * view.
     */
    private fun showBmdcVerifyPopup(v: View) {

        val dialogView =
            layoutInflater.inflate(R.layout.verify_popup, null, false)
        val mBuilder = AlertDialog.Builder(context).apply {
            setView(dialogView)
        }

        // The status is refreshed before the popup closes; the listener reads the dialog field,
        // which is assigned below before the popup is shown.
        dialogView.findViewById<TextView>(R.id.done).setOnClickListener {
            checkStatus(v)
            dialog.dismiss()
        }

        dialog = mBuilder.create()
        // The transparent window background lets the popup layout's own shape show without the
        // default dialog frame.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        if (!dialog.isShowing) dialog.show()
    }

}
