/*
 * Builds and shows a non-cancelable profile question dialog. Picking a question records its number
 * in selectedQuestion and slides the question list out for one of two answer panels, and back
 * reverses that slide. Either skip button stores the current time through PrefManager and closes
 * the dialog. Answer fields are prefilled from PrefManager, and saving goes to
 * QuestionOneModelSaveClickListener, which receives the same selectedQuestion, view, PrefManager
 * and dialog.
 */
package com.obsafen.uae.models

import android.app.Activity
import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.obsafen.plus.utils.getCurrentTime
import com.obsafen.plus.utils.removeUnderLine
import com.obsafen.uae.PrefManager
import com.obsafen.uae.R
import com.obsafen.uae.utilities.ForceKeyBoardUp
import com.obsafen.uae.utilities.ForceKeyboardDown
import java.util.concurrent.atomic.AtomicReference

fun showQuestionOne(
    activity: Activity
) {
    val context = activity
    // One PrefManager instance serves the skip handlers, the field prefill and the save listener.
    val prefManager = PrefManager(context)
    val inflater = LayoutInflater.from(context)
    val view = inflater.inflate(R.layout.question_layout_one, null, false)
    val builder = AlertDialog.Builder(context)
    builder.setView(view)
    // With cancel disabled, the back key and outside taps do not close the dialog; in this
    // function only the two skip handlers call dismiss.
    builder.setCancelable(false)
    val dialog = builder.create()

    // Shared with the save listener, which decides which company field to read
    val selectedQuestion = AtomicReference<Int?>(1)

    // These two animations are loaded once and reused by every question handler, while the back
    // handler loads its own pair on each click.
    val rightToLeft = AnimationUtils.loadAnimation(context, R.anim.right_to_left)
    val right_to_left_2 = AnimationUtils.loadAnimation(context, R.anim.right_to_left2)

    val tv_des = view.findViewById<TextView>(R.id.ques_3_desg)
    removeUnderLine(tv_des)
    val cmp_name = view.findViewById<TextView>(R.id.ques_3_cn)
    removeUnderLine(cmp_name)
    val tv_dept = view.findViewById<TextView>(R.id.ques_3_dep)
    removeUnderLine(tv_dept)
    val tv_email = view.findViewById<TextView>(R.id.ques_3_ce)
    removeUnderLine(tv_email)
    val tv_pharmacy = view.findViewById<TextView>(R.id.answer_pharmacy)
    removeUnderLine(tv_pharmacy)

    // Questions 1 and 2 open the same q1 panel with the same title and focus, so the only
    // difference between them is the number stored for the save listener.
    view.findViewById<TextView>(R.id.ques1)
        .setOnClickListener {
            selectedQuestion.set(1)
            view.findViewById<TextView>(R.id.answer_title).setText("Your pharmacy name?")
            view.findViewById<LinearLayout>(R.id.ques_set).visibility = View.GONE
            view.findViewById<LinearLayout>(R.id.ques_set)
                .startAnimation(rightToLeft)
            view.findViewById<LinearLayout>(R.id.q2).visibility = View.GONE
            view.findViewById<LinearLayout>(R.id.q1).visibility = View.VISIBLE
            view.findViewById<EditText>(R.id.ques_company_first).requestFocus()
            ForceKeyBoardUp.keyUp(activity)
            view.findViewById<LinearLayout>(R.id.answer_body).visibility = View.VISIBLE
            view.findViewById<LinearLayout>(R.id.answer_body)
                .startAnimation(right_to_left_2)
        }

    view.findViewById<TextView>(R.id.ques2)
        .setOnClickListener {
            selectedQuestion.set(2)
            view.findViewById<TextView>(R.id.answer_title).text = "Your pharmacy name?"
            view.findViewById<LinearLayout>(R.id.ques_set).visibility = View.GONE
            view.findViewById<LinearLayout>(R.id.ques_set)
                .startAnimation(rightToLeft)
            view.findViewById<LinearLayout>(R.id.q2).visibility = View.GONE
            view.findViewById<LinearLayout>(R.id.q1).visibility = View.VISIBLE
            view.findViewById<EditText>(R.id.ques_company_first).requestFocus()
            ForceKeyBoardUp.keyUp(activity)
            view.findViewById<LinearLayout>(R.id.answer_body).visibility = View.VISIBLE
            view.findViewById<LinearLayout>(R.id.answer_body)
                .startAnimation(right_to_left_2)
        }

    // Question 3 swaps the panels, showing q2 and focusing question_company instead of
    // ques_company_first.
    view.findViewById<TextView>(R.id.ques3)
        .setOnClickListener {
            selectedQuestion.set(3)
            view.findViewById<TextView>(R.id.answer_title).text = "Your company description"
            view.findViewById<LinearLayout>(R.id.ques_set).visibility = View.GONE
            view.findViewById<LinearLayout>(R.id.ques_set)
                .startAnimation(rightToLeft)
            view.findViewById<LinearLayout>(R.id.q2).visibility = View.VISIBLE
            view.findViewById<LinearLayout>(R.id.q1).visibility = View.GONE
            view.findViewById<EditText>(R.id.question_company).requestFocus()
            ForceKeyBoardUp.keyUp(activity)
            view.findViewById<LinearLayout>(R.id.answer_body).visibility = View.VISIBLE
            view.findViewById<LinearLayout>(R.id.answer_body)
                .startAnimation(right_to_left_2)
        }

    view.findViewById<ImageView>(R.id.back_2)
        .setOnClickListener {
            // requestFocus returns whether the field took focus, so the keyboard is lowered when
            // either company field accepts it, with ques_company_first tried first; focus also
            // moves as a side effect.
            if (view.findViewById<EditText>(R.id.ques_company_first).requestFocus()) {
                ForceKeyboardDown.keyDown(activity)
            } else if (view.findViewById<EditText>(R.id.question_company).requestFocus()) {
                ForceKeyboardDown.keyDown(activity)
            }

            val left_to_right =
                AnimationUtils.loadAnimation(activity, R.anim.left_to_right)
            val left_to_right_2 =
                AnimationUtils.loadAnimation(activity, R.anim.left_to_right2)
            // This reverses a question click: the answer body slides out and the question list
            // slides back, while selectedQuestion keeps its last value.
            view.findViewById<LinearLayout>(R.id.answer_body).visibility = View.GONE
            view.findViewById<LinearLayout>(R.id.answer_body)
                .startAnimation(left_to_right)
            view.findViewById<LinearLayout>(R.id.ques_set).visibility = View.VISIBLE
            view.findViewById<LinearLayout>(R.id.ques_set)
                .startAnimation(left_to_right_2)
        }

    view.findViewById<TextView>(R.id.skip)
        .setOnClickListener {
            // Both skip buttons behave the same, saving the current time as the ask date before
            // closing, so skipping from the list or from an answer panel has one effect.
            prefManager.setASK_DATE(getCurrentTime())
            dialog.dismiss()
        }

    view.findViewById<TextView>(R.id.answer_skip)
        .setOnClickListener {
            prefManager.setASK_DATE(getCurrentTime())
            dialog.dismiss()
        }

    // Stored values are shown with the literal text "null" stripped, so a saved "null" displays as
    // an empty field; nullable values fall back to an empty string.
    view.findViewById<EditText>(R.id.question_email).setText(prefManager.CORPORATE_EMAIL.replace("null", ""))
    view.findViewById<EditText>(R.id.ques_company_first).setText(prefManager.organization?.replace("null", "") ?: "")
    // Both company fields get the organization value, so either answer panel starts with the same
    // text.
    view.findViewById<EditText>(R.id.question_company).setText(prefManager.organization?.replace("null", "") ?: "")
    view.findViewById<EditText>(R.id.question_desg).setText(prefManager.designation?.replace("null", "") ?: "")
    view.findViewById<EditText>(R.id.question_qual).setText(prefManager.qualification?.replace("null", "") ?: "")
    view.findViewById<EditText>(R.id.question_department).setText(prefManager.DEPARTMENT.replace("null", ""))

    // The listener reads selectedQuestion at click time, so it sees the latest choice, or 1 if
    // Save is pressed before any question is picked.
    view.findViewById<TextView>(R.id.save)
        .setOnClickListener(QuestionOneModelSaveClickListener(selectedQuestion, view, prefManager, activity, dialog))

    // A transparent window background is set before show so only the inflated layout's own
    // background is drawn.
    if (dialog.window != null)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
    dialog.show()
}
