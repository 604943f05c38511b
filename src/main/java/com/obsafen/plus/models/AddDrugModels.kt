/*
 * Sends a drug addition request through the DPRetrofit client and reports the outcome in an alert
 * on the given activity. The call is enqueued, so this returns at once and the response is handled
 * later in the callback.
 */
package com.obsafen.plus.models

import android.app.Activity
import com.obsafen.plus.dpretrofit.DPRetrofit
import com.obsafen.plus.utils.DPPrefManager
import com.obsafen.plus.utils.showNormalAlert
import com.obsafen.uae.PrefManager
import com.obsafen.uae.retrofit.IS_PREMIUM
import com.google.gson.JsonObject
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

fun AddDrugRequest(activity: Activity, pauth: String, map: HashMap<String, String>) {
    val prefManager = PrefManager(activity)
    // Missing or empty map entries are sent as a single space, and the user id is read with !!, so
    // a null id throws before any request is made.
    val api = DPRetrofit.instance(IS_PREMIUM(prefManager,DPPrefManager(activity))).addDrug(
            pauth,
            if (map["brand_name"].isNullOrEmpty()) " " else map["brand_name"]!!,
            if (map["strength"].isNullOrEmpty()) " " else map["strength"]!!,
            if (map["form"].isNullOrEmpty()) " " else map["form"]!!,
            if (map["generic_name"].isNullOrEmpty()) " " else map["generic_name"]!!,
            if (map["company_name"].isNullOrEmpty()) " " else map["company_name"]!!,
            prefManager.userId!!
    )
    api.enqueue(object : Callback<JsonObject> {
        override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
            if (response.body() != null && !response.body()!!.isJsonNull) {
                // The body is re-parsed as a JSONObject; only the exact string "true" under
                // success counts as sent, and a missing success key throws.
                if (JSONObject(response.body().toString()).getString("success") == "true")
                    showNormalAlert(activity,
                "Drug addition request sent successfully!!")

                else
                    showNormalAlert(activity,
                            "Drug addition request not sent. Please try again.")
            }
        }

        override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        }

    })

}
