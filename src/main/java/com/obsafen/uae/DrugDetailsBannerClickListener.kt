package com.obsafen.uae

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Handler
import android.view.View
import com.obsafen.uae.globalsection.SendAnalytics

internal class DrugDetailsBannerClickListener(
    val details: DrugDetails,
    val n: Int,
    private val prefs: SharedPreferences,
    private val url: String
) : View.OnClickListener {

    override fun onClick(v: View) {
        details.dbAdapter.open()
        try {
            //SEND ANALYTICS HERE
            val analytics_data = ("{" +
                    "\"analytics_version\":\"" + details.resources.getString(R.string.analytic_version) + "\"," +
                    "\"page_name\":\"Drug Details\"" +
                    "}")
            val banner_data = ("{" +
                    "\"banner_name:\":\"" + "" + details.advirtises!![n].xhdpi!!.substring(details.advirtises!![n].xhdpi!!.lastIndexOf('/') + 1) + "\"," +
                    "\"company_name\":\"" + details.dbAdapter.getCompanyNameById(details.advirtises!![n].company_id) + "\"" +
                    "}")
            val user_data = ("{" +
                    "\"name\":\"" + prefs.getString("name", "") + "\"," +
                    "\"speciality\":\"" + prefs.getString("speciality", "") + "\"," +
                    "\"occupation\":\"" + prefs.getString("occupation", "") + "\"," +
                    "\"email\":\"" + prefs.getString("email", "") + "\"," +
                    "\"id\":\"" + prefs.getString("userId", "") + "\"," +
                    "\"thana\":\"" + prefs.getString("thana_name", "") + "\"," +
                    "\"district\":\"" + prefs.getString("district_name", "") + "\"" +
                    "}")
            val page_name_data = "${details.generic_name}"
            val metadata = ("{" +
                    "\"brand_name\":\"" + details.brand_name + "\"," +
                    "\"company_name\":\"" + details.company_name + "\"" +
                    "}")
            val send_data = metadata
            SendAnalytics(
                analytics_data,
                banner_data,
                "clicked",
                "banner",
                user_data,
                "banner_clicked",
                page_name_data,
                send_data,""
            )
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
        Handler().postDelayed(Runnable { details.dbAdapter.close() }, 500)
        val i = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        try {
            details.startActivity(i)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

}
