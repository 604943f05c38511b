/*
 * Handles the generic details response: when the status is 200 and the body is non-null, it clears
 * the generic table, inserts one row per model through the activity's dataAdapter, and records the
 * current time in GEN_CALL_DATE. The activity and its adapters are reached through task.activity.
 * A failure or any other status code changes nothing, so the old rows and date stay and
 * loadGenDetails can fetch again later.
 */
package com.obsafen.plus.dpactivity

import android.content.ContentValues
import android.util.Log

import com.obsafen.plus.utils.getCurrentTime
import com.obsafen.uae.retrofit.models.GenericDetailsModels

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DPHomeActivityGenericDetailsCallback(val task: DPHomeActivityGenericDetailsTask) : Callback<Array<GenericDetailsModels>> {
    override fun onFailure(call: Call<Array<GenericDetailsModels>>, t: Throwable) {

    }

    override fun onResponse(call: Call<Array<GenericDetailsModels>>, response: Response<Array<GenericDetailsModels>>) {
        Log.e("response","${response.code()} and ${response.body()}")
        if (response.code() == 200) {
            val models = response.body()
            if (models != null) {
                Log.e("response","${models.size}")
                // Old rows are deleted before the inserts, so the table holds only this response;
                // an empty array leaves it empty but still updates the date.
                task.activity.dataAdapter.DELETE_GEN_ALL()
                for (i in models) {
                    val cv = ContentValues()
                    Log.e("GEN_D","${i.generic_id}")
                    // Values pass through string templates, so a null field is stored as the text
                    // "null".
                    cv.put("generic_id", "${i.generic_id}")
                    cv.put("title", "${i.title}")
                    cv.put("content", "${i.content}")
                    cv.put("button", "${i.button}")
                    cv.put("link", "${i.link}")
                    task.activity.dataAdapter.INSERT_GEN_DETAILS(cv)

                }
                task.activity.prefmanager.setGEN_CALL_DATE(getCurrentTime())
            }
        }
    }
}
