package com.obsafen.uae.models

import android.app.Activity
import android.app.AlertDialog
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import com.obsafen.plus.utils.isNetwork
import com.obsafen.uae.PrefManager
import com.obsafen.uae.R
import com.obsafen.uae.retrofit.Api
import com.obsafen.uae.retrofit.RetrofitClient
import com.obsafen.uae.utilities.DayDifference2
import com.google.gson.JsonObject
import java.util.concurrent.atomic.AtomicReference
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class QuestionTwoModelSaveClickListener(private val selectedQuestion: AtomicReference<Int?>,
                                        private val view: View,
                                        private val prefManager: PrefManager,
                                        private val drBmdcType: AtomicReference<Int?>,
                                        private val internDrBmdcType: AtomicReference<Int?>,
                                        private val dialog: AlertDialog,
                                        private val activity: Activity) : View.OnClickListener {
    override fun onClick(v: View) {
        if (selectedQuestion.get() == 1) {
            if (view.findViewById<EditText>(R.id.question_bmdc_reg).text.toString().isEmpty()) {
                view.findViewById<EditText>(R.id.question_bmdc_reg).error = "Enter your License number"
                return
            }
        }
        if (selectedQuestion.get() == 2) {
            if (view.findViewById<EditText>(R.id.question_prov_bmdc).text.toString().isEmpty()) {
                view.findViewById<EditText>(R.id.question_prov_bmdc).error = "Enter your Internship Registration number "
                return
            }
        }
        if (selectedQuestion.get() == 3) {
            if (view.findViewById<EditText>(R.id.question_medical_college).text.toString().isEmpty()) {
                view.findViewById<EditText>(R.id.question_medical_college).error = "Enter your Medical College Name"
                return
            }
        }
        if (selectedQuestion.get() == 3) {
            if (view.findViewById<EditText>(R.id.question_university_reg).text.toString().isEmpty()) {
                view.findViewById<EditText>(R.id.question_university_reg).error = "Enter your university reg. number"
                return
            }
        }
        if (selectedQuestion.get() == 3) {
            if (view.findViewById<EditText>(R.id.question_session).text.toString().isEmpty()) {
                view.findViewById<EditText>(R.id.question_session).error = "Please enter your session"
                return
            }
        }
        val api: Api = RetrofitClient.instance(prefManager.BASE_URL)
        api.saveOccupationDoctor(
            prefManager.PAUTH,
            prefManager.userId!!,
            if (selectedQuestion.get() == 1) view.findViewById<EditText>(R.id.question_bmdc_reg).text.toString()
            else if (selectedQuestion.get() == 2)
                view.findViewById<EditText>(R.id.question_prov_bmdc).text.toString() else "",
            if (selectedQuestion.get() == 1) drBmdcType.get().toString()
            else if (selectedQuestion.get() == 2)
                internDrBmdcType.get().toString() else "",
            prefManager.occupation!!,
            if (selectedQuestion.get() == 3) view.findViewById<EditText>(R.id.question_medical_college).text.toString() else "",
            if (selectedQuestion.get() == 3) view.findViewById<EditText>(R.id.question_university_reg).text.toString() else "",
            if (selectedQuestion.get() == 3) view.findViewById<EditText>(R.id.question_session).text.toString() else ""
        )
            .enqueue(object : Callback<JsonObject> {
                override fun onResponse(
                    call: Call<JsonObject>,
                    response: Response<JsonObject>
                ) {
                    Log.e("response_code", response.body().toString())
                    if (response.code() == 200) {
                        prefManager.IS_QUESTION_ANSWERED = true
                        view.findViewById<TextView>(R.id.save).visibility = View.GONE
                        view.findViewById<ProgressBar>(R.id.ques_progress).visibility = View.VISIBLE
                        Log.e("detials", selectedQuestion.get().toString())
                        prefManager.occupation =
                            when (selectedQuestion.get()) {
                                1 -> "Doctor"
                                2 -> "Intern Doctor"
                                3 -> "Medical student"
                                else -> "Doctor"
                            }
                        prefManager.bmdc =
                            when (selectedQuestion.get()) {
                                1 -> view.findViewById<EditText>(R.id.question_bmdc_reg).text.toString()
                                2 -> view.findViewById<EditText>(R.id.question_prov_bmdc).text.toString()
                                else -> {
                                    ""
                                }
                            }
                        if (selectedQuestion.get() == 3) {
                            prefManager.STUDENT_COLLEGE_NAME =
                                view.findViewById<EditText>(R.id.question_medical_college).text.toString()
                            prefManager.STUDENT_REG = view.findViewById<EditText>(R.id.question_university_reg).text.toString()
                            prefManager.STUDENT_SESSION = view.findViewById<EditText>(R.id.question_session).text.toString()
                        }
                        Log.e("detials", "occ-> " + prefManager.occupation + " and bmdc -> " + prefManager.bmdc)
                        dialog.dismiss()
                        if (isNetwork(activity)) {  //  Internet connection
                            if (DayDifference2.getDayDifference(prefManager.LAST_BMDC_CHEKED) > 7) {
                                if (prefManager.occupation == "Doctor") showBmdcCheckingPopup(
                                    activity
                                )
                            }
                        }

                    }
                }

                override fun onFailure(call: Call<JsonObject>, t: Throwable) {

                    view.findViewById<TextView>(R.id.save).visibility = View.GONE
                    view.findViewById<ProgressBar>(R.id.ques_progress).visibility = View.VISIBLE
                    dialog.dismiss()
                    prefManager.occupation = when (selectedQuestion.get()) {
                        1 -> "Doctor"
                        2 -> "Intern Doctor"
                        3 -> "Medical student"
                        else -> "Doctor"
                    }
                    prefManager.bmdc = when (selectedQuestion.get()) {
                        1 -> view.findViewById<EditText>(R.id.question_bmdc_reg).text.toString()
                        2 -> view.findViewById<EditText>(R.id.question_prov_bmdc).text.toString()
                        else -> {
                            ""
                        }
                    }
                    if (selectedQuestion.get() == 3) {
                        prefManager.STUDENT_COLLEGE_NAME =
                            view.findViewById<EditText>(R.id.question_medical_college).text.toString()
                        prefManager.STUDENT_REG = view.findViewById<EditText>(R.id.question_university_reg).text.toString()
                        prefManager.STUDENT_SESSION = view.findViewById<EditText>(R.id.question_session).text.toString()
                    }
                    Log.e("detials", "occ-> " + prefManager.occupation + " and bmdc -> " + prefManager.bmdc)
                    if (isNetwork(activity)) {
                        if (DayDifference2.getDayDifference(prefManager.LAST_BMDC_CHEKED) > 7) {
                            if (prefManager.occupation == "Doctor") showBmdcCheckingPopup(
                                activity
                            )
                        }
                    }
                }
            })
    }

}
