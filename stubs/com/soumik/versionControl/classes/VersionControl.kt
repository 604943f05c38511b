// Stand-in for VersionControl (com.soumik.versionControl), which no registry here serves. Like the real one it asks a
// server for the status of this app version and shows the dialog that status calls for. Its server is the app's own:
// POST <base url>api/version/status with form fields app_id and version_code, where <base url> is the app's preference
// "base_url" (SharedPreferences "Farmaco") or else http://127.0.0.1:<system property obsafen.server.port, 8080>/, as the
// app's native baseurl() gives it; the answer is JSON {"status": n}:
// 1 = active (nothing to show), 2 = deprecated (Update / Remind later, again after dayLimit days), 3 = expired (Update only).
package com.soumik.versionControl.classes

import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

class VersionControl {

    companion object {
        private const val TAG = "VersionControl"
        private const val DAY_MILLIS = 24 * 60 * 60 * 1000L

        fun checkVersion(context: Context, appID: Int, versionCode: String, appName: String, appIcon: Int, dayLimit: Int) {
            val baseUrl = context.getSharedPreferences("Farmaco", Context.MODE_PRIVATE).getString("base_url", null)
                ?: "http://127.0.0.1:" + System.getProperty("obsafen.server.port", "8080") + "/"
            val body = FormBody.Builder().add("app_id", appID.toString()).add("version_code", versionCode).build()
            val request = Request.Builder().url(baseUrl + "api/version/status").post(body).build()
            OkHttpClient().newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    Log.e(TAG, "Version check failed", e)
                }

                override fun onResponse(call: Call, response: Response) {
                    val status = try {
                        response.use { JSONObject(it.body!!.string()).getInt("status") }
                    } catch (e: Exception) {
                        Log.e(TAG, "Bad version status", e)
                        return
                    }
                    Handler(Looper.getMainLooper()).post { showStatus(context, status, appName, appIcon, dayLimit) }
                }
            })
        }

        private fun showStatus(context: Context, status: Int, appName: String, appIcon: Int, dayLimit: Int) {
            val activity = context as? Activity ?: return
            if (activity.isFinishing) return
            val prefs = activity.getSharedPreferences(TAG, Context.MODE_PRIVATE)
            val builder = AlertDialog.Builder(activity).setIcon(appIcon).setTitle(appName).setCancelable(false)
                .setPositiveButton("Update") { _, _ ->
                    try {
                        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.packageName)))
                    } catch (e: ActivityNotFoundException) {
                        Log.e(TAG, "No store app", e)
                    }
                    activity.finish()
                }
            when (status) {
                2 -> {
                    if (System.currentTimeMillis() < prefs.getLong("remind_at", 0)) return
                    builder.setMessage("A new version of $appName is available. Please update to keep getting the latest drug information.")
                        .setNegativeButton("Remind later") { _, _ ->
                            prefs.edit().putLong("remind_at", System.currentTimeMillis() + dayLimit * DAY_MILLIS).apply()
                        }.show()
                }
                3 -> builder.setMessage("This version of $appName is no longer supported. Please update the app to continue.").show()
                else -> Log.i(TAG, "Version status $status: up to date")
            }
        }
    }
}
