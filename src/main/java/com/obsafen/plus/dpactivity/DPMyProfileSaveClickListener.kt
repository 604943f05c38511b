/*
 * Validates the profile form on the DPMyProfile screen when Save is clicked, then sends the values
 * to the server through the DPRetrofit updateProfile call. The form fields are checked in a fixed
 * order, and the first check that fails gets a message and stops the click. If every check passes
 * and isNetwork allows it, the Save button is swapped for a progress bar while the request runs. A
 * successful reply copies the form into prefManager and leaves the screen through backWork. Any
 * other reply, or a failed call, restores the button.
 */
package com.obsafen.plus.dpactivity

import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import com.obsafen.plus.dpretrofit.DPRetrofit
import com.obsafen.plus.dpretrofit.dpmodels.ProfileUpdateModel
import com.obsafen.plus.utils.backWork
import com.obsafen.plus.utils.checkEditText
import com.obsafen.plus.utils.emailChecker
import com.obsafen.plus.utils.isNetwork
import com.obsafen.plus.utils.length
import com.obsafen.plus.utils.needToStore
import com.obsafen.plus.utils.showToast
import com.obsafen.plus.utils.viewNoInternet
import com.obsafen.uae.R
import com.obsafen.uae.retrofit.IS_PREMIUM
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class DPMyProfileSaveClickListener(private val profile: DPMyProfile) : View.OnClickListener {
    /**
     * The clicked view is ignored; every value is read from the profile activity through
     * findViewById.
     */
    override fun onClick(view: View?) {
        when {
            // Checks run top to bottom in one when, so a click reports only the first field that
            // fails. For example, with both name and email wrong, only the name message is shown.
            checkEditText(profile.findViewById(R.id.name)) -> {
                profile.viewShower(profile.findViewById(R.id.name),"Please enter you name")
            }
            checkEditText(profile.findViewById(R.id.qualification)) -> {
                profile.viewShower(profile.findViewById(R.id.qualification),"Please enter your qualification")
            }
            checkEditText(profile.findViewById(R.id.designation)) -> {
                profile.viewShower(profile.findViewById(R.id.designation),"Please enter your designation")
            }
            checkEditText(profile.findViewById(R.id.organization)) -> {
                profile.viewShower(profile.findViewById(R.id.organization),"Please enter your organization")
            }
            // The email is rejected if checkEditText flags it or emailChecker does not accept it,
            // and both cases share one message.
            checkEditText(profile.findViewById(R.id.email)) || !emailChecker(profile.findViewById(R.id.email)) -> {
                profile.viewShower(profile.findViewById(R.id.email),"Email address didn't match")
            }
            // The accepted phone length is 10 to 15 inclusive. A 9-character entry is rejected,
            // while entries of 10 and 15 characters pass.
            length(profile.findViewById(R.id.phone)) > 15 || length(profile.findViewById(R.id.phone)) < 10 -> {
                profile.viewShower(profile.findViewById(R.id.phone),"Please enter your phone no. correctly")
            }
            // When needToStore returns true for the occupation and specialty, the specialty box
            // gets the error background and focus, and no message text is passed.
            needToStore(profile.findViewById(R.id.spn_occupation), profile.specialtyArray,profile.findViewById<Spinner>(R.id.spn_specialty).selectedItem.toString())->{
                profile.findViewById<RelativeLayout>(R.id.specialty_view).setBackgroundResource(R.drawable.dp_edit_box_error)
                profile.findViewById<Spinner>(R.id.spn_specialty).requestFocus()
            }
            else -> {
                // Without a network, no request is built and viewNoInternet(profile) handles the
                // click.
                if (isNetwork(profile)){
                    // Hiding Save while the progress bar shows stops a second submit during the
                    // call. Only the response else branch and onFailure show the button again.
                    profile.findViewById<TextView>(R.id.save).visibility=View.GONE
                    profile.findViewById<ProgressBar>(R.id.save_progress).visibility=View.VISIBLE

                    // The API instance depends on what IS_PREMIUM returns for the two preference
                    // managers.
                    val api = DPRetrofit.instance(IS_PREMIUM(profile.prefManager,profile.dpPrefManager))
                    // The !! on userId and, further down, on occupationType throws if either is
                    // null. The bmdc text is sent without a " (Medical)" or " (Dental)" suffix, so
                    // "12345 (Medical)" is sent as "12345".
                    api.updateProfile(profile.publickey(),profile.prefManager.userId!!,
                        profile.findViewById<EditText>(R.id.name).text.toString(),
                        profile.findViewById<EditText>(R.id.email).text.toString(),
                        profile.findViewById<EditText>(R.id.phone).text.toString(),
                        profile.findViewById<Spinner>(R.id.spn_occupation).selectedItem.toString(),
                        profile.findViewById<Spinner>(R.id.spn_specialty).selectedItem.toString(),
                        profile.findViewById<EditText>(R.id.organization).text.toString(),
                        profile.findViewById<EditText>(R.id.bmdc).text.toString().replace(" (Medical)","").replace(" (Dental)",""),
                        profile.findViewById<EditText>(R.id.qualification).text.toString(),
                        profile.findViewById<EditText>(R.id.designation).text.toString(),
                        profile.prefManager.occupationType!!,
                        profile.thanaid,profile.districtId).enqueue(object : Callback<ProfileUpdateModel> {

                        override fun onResponse(call: Call<ProfileUpdateModel>, response: Response<ProfileUpdateModel>) {
                            // Both conditions must hold. HTTP 200 with success "false", or any
                            // non-200 code, goes to the else branch.
                            if (response.code()==200 && response.body()?.success == "true"){
                                response.body()?.let {
                                    // Only "true" is handled here, which the outer condition
                                    // already guarantees.
                                    when(it.success){
                                        "true"->{
                                            // Store the saved profile locally
                                            profile.prefManager.setEmailUpdateStatus(it.email_verified.toString())
                                            // The BMDC status is set to "1" whatever the response
                                            // contains.
                                            profile.prefManager.setBmdcVerifiedStatus("1")
                                            profile.prefManager.name = profile.findViewById<EditText>(R.id.name).text.toString()
                                            profile.prefManager.qualification = profile.findViewById<EditText>(R.id.qualification).text.toString()
                                            profile.prefManager.designation = profile.findViewById<EditText>(R.id.designation).text.toString()
                                            profile.prefManager.organization = profile.findViewById<EditText>(R.id.organization).text.toString()
                                            profile.prefManager.email = profile.findViewById<EditText>(R.id.email).text.toString()
                                            profile.prefManager.phone = profile.findViewById<EditText>(R.id.phone).text.toString()
                                            // The bmdc value stored here is the field text as
                                            // shown, suffix included, not the stripped value that
                                            // was sent.
                                            profile.prefManager.bmdc = profile.findViewById<EditText>(R.id.bmdc).text.toString()
                                            profile.prefManager.occupation = profile.findViewById<Spinner>(R.id.spn_occupation).selectedItem.toString()
                                            // Specialty is kept only when the occupation is
                                            // exactly "Doctor". Any other occupation stores an
                                            // empty string.
                                            profile.prefManager.specialty = if(profile.findViewById<Spinner>(R.id.spn_occupation).selectedItem.toString()=="Doctor"){profile.findViewById<Spinner>(R.id.spn_specialty).selectedItem.toString()}else{ "" }
                                            profile.prefManager.setTHANA_NAME(profile.findViewById<Spinner>(R.id.spn_thana).selectedItem.toString())
                                            profile.prefManager.setDISTRICT_NAME(profile.findViewById<Spinner>(R.id.spn_district).selectedItem.toString())
                                            // The thana and district ids sent with the request are
                                            // stored as Int values.
                                            profile.prefManager.setTHANA_ID(profile.thanaid.toInt())
                                            profile.prefManager.setDISTRICT_ID(profile.districtId.toInt())

                                            profile.showToast("Profile saved",Toast.LENGTH_SHORT)

                                            // Return to the screen the profile was opened from
                                            val from = profile.intent!!.getStringExtra("from")
                                            // A "from" extra of "card" goes to DPVisitingCard. Any
                                            // other value, including a missing extra, goes to
                                            // DPHomeActivity. The !! on intent throws if it is
                                            // null.
                                            backWork(profile,when(from){
                                                "card"-> DPVisitingCard()
                                                "menu"-> DPHomeActivity()
                                                else-> DPHomeActivity()
                                            },null,true)
                                        }
                                    }
                                }
                            }else{
                                // Shows the Save button again so the user can retry after an
                                // unsuccessful reply.
                                profile.findViewById<TextView>(R.id.save).visibility=View.VISIBLE
                                profile.findViewById<ProgressBar>(R.id.save_progress).visibility= View.GONE
                                Toast.makeText(profile, "Profile didn't update successfully", Toast.LENGTH_LONG).show()
                            }
                        }

                        // A transport failure restores the button but, unlike the
                        // unsuccessful-reply branch, shows no toast.
                        override fun onFailure(call: Call<ProfileUpdateModel>, t: Throwable) {
                            profile.findViewById<TextView>(R.id.save).visibility=View.VISIBLE
                            profile.findViewById<ProgressBar>(R.id.save_progress).visibility= View.GONE
                        }
                    })
                }else{
                    viewNoInternet(profile)
                }
            }
        }
    }
}
