package com.obsafen.uae.models

import android.app.Activity
import android.app.AlertDialog
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import com.obsafen.uae.PrefManager
import com.obsafen.uae.R
import com.obsafen.uae.retrofit.RetrofitClient
import java.util.concurrent.atomic.AtomicReference

internal class QuestionOneModelSaveClickListener(val selectedQuestion: AtomicReference<Int?>,
                                val formView: View, val prefManager: PrefManager,
                                val activity: Activity,
                                val dialog: AlertDialog) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Questions 1 and 2 only ask for the company; question 3 asks for the full occupation details
        if (selectedQuestion.get() == 1) {
            if (formView.findViewById<EditText>(R.id.ques_company_first).text.toString().isEmpty()) {
                formView.findViewById<EditText>(R.id.ques_company_first).error = "Please enter your company name"
                return
            }
        }

        if (selectedQuestion.get() == 2) {
            if (formView.findViewById<EditText>(R.id.ques_company_first).text.toString().isEmpty()) {
                formView.findViewById<EditText>(R.id.ques_company_first).error = "Please enter your company name"
                return
            }
        }

        if (selectedQuestion.get() == 3) {
            if (formView.findViewById<EditText>(R.id.question_company).text.toString().isEmpty()) {
                formView.findViewById<EditText>(R.id.question_company).error = "Please enter your company name"
                return
            }
        }

        if (selectedQuestion.get() == 3) {
            if (formView.findViewById<EditText>(R.id.question_desg).text.toString().isEmpty()) {
                formView.findViewById<EditText>(R.id.question_desg).error = "Please enter your designation"
                return
            }
        }

        if (selectedQuestion.get() == 3) {
            if (formView.findViewById<EditText>(R.id.question_department).text.toString().isEmpty()) {
                formView.findViewById<EditText>(R.id.question_department).error = "Please enter your department"
                return
            }
        }


        val progress = formView.findViewById<ProgressBar>(R.id.ques_progress)
        progress.visibility = View.VISIBLE
        formView.findViewById<TextView>(R.id.save).visibility = View.GONE
        val api = RetrofitClient.instance(prefManager.BASE_URL)
        val response = api.saveOccupation(prefManager.PAUTH, prefManager.userId!!, prefManager.occupation!!,
                if (selectedQuestion.get() == 1 || selectedQuestion.get() == 2) {
                    formView.findViewById<EditText>(R.id.ques_company_first).text.toString()
                } else {
                    formView.findViewById<EditText>(R.id.question_company).text.toString()
                },
                if (selectedQuestion.get() == 3) {
                    formView.findViewById<EditText>(R.id.question_desg).text.toString()
                } else {
                    ""
                },
                if (selectedQuestion.get() == 3) {
                    formView.findViewById<EditText>(R.id.question_qual).text.toString()
                } else {
                    ""
                },
                if (selectedQuestion.get() == 3) {
                    formView.findViewById<EditText>(R.id.question_department).text.toString()
                } else {
                    ""
                },
                if (selectedQuestion.get() == 3) {
                    formView.findViewById<EditText>(R.id.question_email).text.toString()
                } else {
                    ""
                })
        response.enqueue(QuestionOneModelSaveCallback(this))
    }
}
