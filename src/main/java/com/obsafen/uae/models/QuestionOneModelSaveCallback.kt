package com.obsafen.uae.models

import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import com.obsafen.plus.utils.isNetwork
import com.obsafen.uae.R
import com.obsafen.uae.utilities.DayDifference2
import com.google.gson.JsonObject
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class QuestionOneModelSaveCallback internal constructor(
    private val saveListener: QuestionOneModelSaveClickListener
) : Callback<JsonObject> {
    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        val view = saveListener.formView
        val prefManager = saveListener.prefManager
        val activity = saveListener.activity
        view.findViewById<TextView>(R.id.save).visibility = View.VISIBLE
        view.findViewById<ProgressBar>(R.id.ques_progress).visibility = View.GONE
        if (response.code() == 200) {
            if (!response.body()!!.isJsonNull) {
                val jsonObject = JSONObject(response.body().toString())
                if (jsonObject.getString("success") == "true") {
                    val organizationName = when (saveListener.selectedQuestion.get()) {
                        1 -> view.findViewById<EditText>(R.id.ques_company_first).text.toString()
                        2 -> view.findViewById<EditText>(R.id.ques_company_first).text.toString()
                        3 -> view.findViewById<EditText>(R.id.question_company).text.toString()
                        else -> view.findViewById<EditText>(R.id.question_company).text.toString()
                    }
                    prefManager.organization = organizationName
                    prefManager.email =
                        view.findViewById<EditText>(R.id.question_email).text.toString()
                    prefManager.designation =
                        view.findViewById<EditText>(R.id.question_desg).text.toString()
                    prefManager.qualification =
                        view.findViewById<EditText>(R.id.question_qual).text.toString()
                    prefManager.department =
                        view.findViewById<EditText>(R.id.question_department).text.toString()
                    prefManager.IS_QUESTION_ANSWERED = true
                    saveListener.dialog.dismiss()

                    if (isNetwork(activity)) {
                        if (DayDifference2.getDayDifference(prefManager.LAST_BMDC_CHEKED) > 7 && prefManager.occupation == "Doctor") {
                            showBmdcCheckingPopup(activity)
                        }
                    }
                }
            }
        }
    }

    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        val view = saveListener.formView
        val prefManager = saveListener.prefManager
        val activity = saveListener.activity
        view.findViewById<TextView>(R.id.save).visibility = View.VISIBLE
        view.findViewById<ProgressBar>(R.id.ques_progress).visibility = View.GONE
        if (isNetwork(activity)) {
            if (DayDifference2.getDayDifference(prefManager.LAST_BMDC_CHEKED) > 7 && prefManager.occupation == "Doctor") {
                showBmdcCheckingPopup(activity)
            }
        }
    }
}
