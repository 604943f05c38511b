package com.obsafen.uae

import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

class DrugDetails : AppCompatActivity() {
    lateinit var bmdcDialog: Dialog
    lateinit var prefManager: PrefManager

    fun showBMDCPopup() {
        val inflater = this@DrugDetails.getLayoutInflater()
        val view = inflater.inflate(R.layout_2.bmdc_verify_message_show, null as ViewGroup?)
        val builder = AlertDialog.Builder(this)
        builder.setView(view)
        val title = view.findViewById(R.id.pop_title) as TextView
        val isHasPrefResBMDCGeneric = !prefManager.isBmdcRestriction && prefManager.BMDC_GEN_RES


        title.text = if (isHasPrefResBMDCGeneric) resources.getString(R.string.generic_title)
        else resources.getString(R.string.bmdc_title);

       val image = view.findViewById(R.id.image) as ImageView
        image.setImageResource(
            if (isHasPrefResBMDCGeneric) R.drawable.generic_res else R.drawable.ic_diploma
        );

        val msg = view.findViewById(R.id.message) as TextView
        msg.text = if (isHasPrefResBMDCGeneric) resources.getString(R.string.gen_res_message) else resources.getString(
            R.string.bmdc_res_messages
        )

        val my_profile = view.findViewById(R.id.my_profile) as TextView
        val send_email = view.findViewById(R.id.send_email_button) as TextView

        my_profile.setOnClickListener {
            val intent = Intent(this@DrugDetails, MyProfile::class.java);
            intent.putExtra("last", true)
            intent.putExtra("p_path", "0")
            startActivity(intent);
            overridePendingTransition(R.anim.right_in, R.anim.right_out)
        }

        send_email.setOnClickListener {
            if (appInstalledOrNot("com.google.android.gm")) {
                val emailSelectorIntent = Intent(Intent.ACTION_SEND);
                emailSelectorIntent.type = "text/html";
                var resolveInfoList = packageManager.queryIntentActivities(
                    emailSelectorIntent,
                    0
                );
                // Pick Gmail's activity that handles the send intent
                var gmailActivityName: String? = null;
                for (resolveInfo in resolveInfoList) {
                    if (resolveInfo.activityInfo.packageName.equals("com.google.android.gm")) {
                        gmailActivityName = resolveInfo.activityInfo.name;
                        if (gmailActivityName != null && !gmailActivityName.isEmpty()) {
                            break;
                        }
                    }
                }
                emailSelectorIntent.setClassName("com.google.android.gm", gmailActivityName!!);
                val emailAddress = getResources().getString(R.string.complain_email);
                emailSelectorIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(emailAddress));
                emailSelectorIntent.putExtra(Intent.EXTRA_SUBJECT, "BMDC Attachment");
                emailSelectorIntent.putExtra(
                    Intent.EXTRA_TEXT,
                    "" + "\n\n\nUser ID: " + prefManager.userId + "\nPhone no: " + prefManager.phone
                );

                startActivity(emailSelectorIntent);
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
            } else {
                Toast.makeText(this, "Gmail is not installed om your android", Toast.LENGTH_LONG)
                    .show()
            }
        }
        bmdcDialog = builder.create()
        bmdcDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
        bmdcDialog.show()
    }

    private fun appInstalledOrNot(uri: String): Boolean {
        val pm: PackageManager = packageManager;
        val app_installed: Boolean;
        app_installed = try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            true;
        } catch (e: PackageManager.NameNotFoundException) {
            false;
        }
        return app_installed;
    }

}
