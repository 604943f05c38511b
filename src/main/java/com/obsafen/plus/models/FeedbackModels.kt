/*
 * Opens a feedback email directly in Gmail. When the Gmail package is installed, it builds a
 * text/html ACTION_SEND intent and finds a Gmail activity that accepts it. It targets that
 * activity by class and fills in the recipient, subject and a body with device details. In every
 * other case a toast is shown and nothing is launched.
 */
package com.obsafen.plus.models

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.Toast
import com.obsafen.plus.utils.appInstalledOrNot
import com.obsafen.uae.R

fun feedbackWork(activity: Activity, view: View)
{


    /*============================================================= if gmail app installed on Android ==================================================================*/


    if (appInstalledOrNot("com.google.android.gm", activity))
    {
        val i = Intent(android.content.Intent.ACTION_SEND)

        i.type = "text/html"
        var name: String? = null
        // Only activities matching this send intent are listed. The loop keeps the first Gmail
        // entry with a non-empty class name and stops there.
        val list = activity.packageManager.queryIntentActivities(i, 0)
        for (resInfo in list)
        {

            if (resInfo.activityInfo.packageName == "com.google.android.gm")
            {
                name = resInfo.activityInfo.name
                if (name != null && !name.isEmpty()) break
            }
        }
        // This covers Gmail being installed while none of its activities accept the intent.
        if (name == null || name.isEmpty())
        {
            Toast.makeText(activity, "Gmail is not installed om your android", Toast.LENGTH_LONG).show()
            return
        }
        // An explicit class name sends the intent straight to Gmail, with no app chooser.
        i.setClassName("com.google.android.gm", name!!)
        // The recipient comes from the complain_email string resource, wrapped in an array as
        // EXTRA_EMAIL requires.
        i.putExtra(Intent.EXTRA_EMAIL, arrayOf(activity.resources.getString(R.string.complain_email)))
        i.putExtra(Intent.EXTRA_SUBJECT, "Feedback to Farmaco (1.0.3)")
        // The leading blank lines leave space for the user's text above the device details.
        i.putExtra(Intent.EXTRA_TEXT, "\n\n\n\n\n\n\n\n\n" + "Note: The below information helps us to understand your problem better.\n\n" + "\nManufacturer: " + Build.MANUFACTURER + "\nModel: " + Build.MODEL + "\nVersion: " + Build.VERSION.SDK_INT + "\nVersion Release: " + Build.VERSION.RELEASE)
        activity.startActivity(i)
        activity.overridePendingTransition(R.anim.right_in, R.anim.right_out)
    } else
    {
        /*===================================================== Gmail app is not installed on android =============================================================*/

        Toast.makeText(activity, "Gmail is not installed om your android", Toast.LENGTH_LONG).show()

    }

}
