/*
 * Builds and shows a dialog that first offers three options and then slides in the answer form for
 * the one the user picked. Tapping an option waits 100 ms, records the choice in selectedQuestion
 * and shows only one of the q1, q2 or q3 sections. It then animates question_list out and
 * answer_list in, and the back arrow plays the reverse slide. The choice and the two
 * medical/dental flags live in AtomicReference holders shared by the click lambdas and the save
 * listener, which reads them when save is tapped. Either skip button stores the current time
 * through PrefManager and closes the dialog.
 */
package com.obsafen.uae.models

import android.app.Activity
import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import com.obsafen.plus.utils.getCurrentTime
import com.obsafen.plus.utils.removeUnderLine
import com.obsafen.uae.PrefManager
import com.obsafen.uae.R
import com.obsafen.uae.utilities.ForceKeyboardDown
import java.util.concurrent.atomic.AtomicReference

/**
 * The activity is the context for inflation, the dialog builder, the animations and PrefManager,
 * and it is also passed to the keyboard helper and the save listener.
 */
fun showQuestionTwo(activity: Activity){
    val prefManager: PrefManager =  PrefManager(activity)
    val questionView = LayoutInflater.from(activity).inflate(R.layout.question_layout_two,null,false)
    val builder = AlertDialog.Builder(activity)
    builder.setView(questionView)
    // Because cancel is disabled, a back press or an outside tap leaves the dialog open, so the
    // skip buttons call dismiss() themselves.
    builder.setCancelable(false)
    val dialog = builder.create()
    // Both animations are loaded once and reused by all three option handlers: one for the
    // outgoing list and one for the incoming form.
    val slideRightToLeft = AnimationUtils.loadAnimation(activity, R.anim.right_to_left);
    val slideRightToLeft2 = AnimationUtils.loadAnimation(activity, R.anim.right_to_left2);

    // Starts at 1 and is changed only by the three option handlers, so going back with the arrow
    // keeps the last choice until another option is tapped.
    val selectedQuestion = AtomicReference<Int?>(1) // 1-> Doctor question, 2-> Intern question, 3-> Student

    // Each flag is set by its radio buttons and reset to 0 when its section is opened, so choosing
    // dental, going back and reopening the section reverts the flag to medical.
    val factBmdcType = AtomicReference<Int?>(0)  // 0-> Medical  , 1-> Dental
    val interBmdcType = AtomicReference<Int?>(0) // 0-> Medical, 1-> Dental
    removeUnderLine(questionView.findViewById<TextView>(R.id.ans_bmdc))
    removeUnderLine(questionView.findViewById<TextView>(R.id.answer_prob_bmdc))
    removeUnderLine(questionView.findViewById<TextView>(R.id.answer_college_name))
    removeUnderLine(questionView.findViewById<TextView>(R.id.answer_varsity_reg))
    removeUnderLine(questionView.findViewById<TextView>(R.id.answer_session))

    questionView.findViewById<RadioButton>(R.id.f_medical).setOnClickListener { factBmdcType.set(0) }
    questionView.findViewById<RadioButton>(R.id.f_dental).setOnClickListener { factBmdcType.set(1) }
    questionView.findViewById<RadioButton>(R.id.s_medical).setOnClickListener { interBmdcType.set(0) }
    questionView.findViewById<RadioButton>(R.id.s_dental).setOnClickListener { interBmdcType.set(1) }
    questionView.findViewById<TextView>(R.id.doctor_radio).setOnClickListener {

        // The switch runs in a block posted 100 ms after the tap, so selectedQuestion and the
        // visible section change only when that block executes.
        Handler().postDelayed({
            selectedQuestion.set(1)
            questionView.findViewById<TextView>(R.id.answer_title).setText("Enter your BMDC information")
            questionView.findViewById<LinearLayout>(R.id.q1).visibility = View.VISIBLE
            questionView.findViewById<LinearLayout>(R.id.q2).visibility = View.GONE
            questionView.findViewById<LinearLayout>(R.id.q3).visibility = View.GONE
            questionView.findViewById<LinearLayout>(R.id.question_list).visibility = View.GONE
            // Checking f_medical together with setting factBmdcType to 0 keeps the visible radio
            // state and the stored flag in step.
            questionView.findViewById<RadioButton>(R.id.f_medical).setChecked(true)
            factBmdcType.set(0)
            questionView.findViewById<LinearLayout>(R.id.question_list).startAnimation(
                slideRightToLeft)
            questionView.findViewById<LinearLayout>(R.id.answer_list).visibility = View.VISIBLE
            questionView.findViewById<LinearLayout>(R.id.answer_list).startAnimation(
                slideRightToLeft2)
        },100)
    }
    questionView.findViewById<TextView>(R.id.intern_radio).setOnClickListener {
        Handler().postDelayed({
            selectedQuestion.set(2)
            questionView.findViewById<TextView>(R.id.answer_title).setText("Write your Internship registration number")
            questionView.findViewById<LinearLayout>(R.id.q1).visibility = View.GONE
            questionView.findViewById<LinearLayout>(R.id.q2).visibility = View.VISIBLE
            questionView.findViewById<LinearLayout>(R.id.q3).visibility = View.GONE
            questionView.findViewById<RadioButton>(R.id.s_medical).setChecked(true)
            interBmdcType.set(0)
            questionView.findViewById<LinearLayout>(R.id.question_list).visibility = View.GONE
            questionView.findViewById<LinearLayout>(R.id.question_list).startAnimation(
                slideRightToLeft)
            questionView.findViewById<LinearLayout>(R.id.answer_list).visibility = View.VISIBLE
            questionView.findViewById<LinearLayout>(R.id.answer_list).startAnimation(
                slideRightToLeft2)
        },100)
    }

      questionView.findViewById<TextView>(R.id.medical_radio).setOnClickListener {
        Handler().postDelayed({
            // Unlike the other two options, this one resets no radio button or type flag.
            selectedQuestion.set(3)
            questionView.findViewById<TextView>(R.id.answer_title).setText("Please give us bellow information")
            questionView.findViewById<LinearLayout>(R.id.q1).visibility = View.GONE
            questionView.findViewById<LinearLayout>(R.id.q2).visibility = View.GONE
            questionView.findViewById<LinearLayout>(R.id.q3).visibility = View.VISIBLE
            questionView.findViewById<LinearLayout>(R.id.question_list).visibility = View.GONE
            questionView.findViewById<LinearLayout>(R.id.question_list).startAnimation(
                slideRightToLeft)
            questionView.findViewById<LinearLayout>(R.id.answer_list).visibility = View.VISIBLE
            questionView.findViewById<LinearLayout>(R.id.answer_list).startAnimation(
                slideRightToLeft2)
        },100)
    }

    questionView.findViewById<TextView>(R.id.skip).setOnClickListener { prefManager.setASK_DATE(getCurrentTime())
        dialog.dismiss() }
    questionView.findViewById<TextView>(R.id.skip2).setOnClickListener { prefManager.setASK_DATE(getCurrentTime())
        dialog.dismiss() }
    // Hides the keyboard before sliding back to the option list, and loads the reverse animations
    // fresh on each tap instead of reusing them.
    questionView.findViewById<ImageView>(R.id.back_arror).setOnClickListener{
        ForceKeyboardDown.keyDown(activity)
        val slideLeftToRight= AnimationUtils.loadAnimation(activity, R.anim.left_to_right)
        val slideLeftToRight2 = AnimationUtils.loadAnimation(activity, R.anim.left_to_right2)
        questionView.findViewById<LinearLayout>(R.id.answer_list).visibility = View.GONE
        questionView.findViewById<LinearLayout>(R.id.answer_list).startAnimation(slideLeftToRight)
        questionView.findViewById<LinearLayout>(R.id.question_list).visibility = View.VISIBLE
        questionView.findViewById<LinearLayout>(R.id.question_list).startAnimation(slideLeftToRight2)
          }

    // Both fields are pre-filled with the same stored prefManager.bmdc value before the dialog is
    // shown.
    questionView.findViewById<EditText>(R.id.question_bmdc_reg).setText(prefManager.bmdc)
    questionView.findViewById<EditText>(R.id.question_prov_bmdc).setText(prefManager.bmdc)
    
    // The listener gets the three holders themselves, not their values, so it sees whatever choice
    // and flags are current when save is tapped.
    questionView.findViewById<TextView>(R.id.save).setOnClickListener(
        QuestionTwoModelSaveClickListener(selectedQuestion, questionView, prefManager, factBmdcType, interBmdcType, dialog, activity)
    )
    // The window background is made transparent before show(), so the layout's own background is
    // the only visible one.
    dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    dialog.show();
}
