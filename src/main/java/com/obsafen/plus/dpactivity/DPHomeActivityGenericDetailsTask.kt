package com.obsafen.plus.dpactivity

import android.os.AsyncTask
import com.obsafen.uae.retrofit.RetrofitClient

/** Fetches the value-added generic details; DPHomeActivityGenericDetailsCallback stores them. */
class DPHomeActivityGenericDetailsTask(val activity: DPHomeActivity) : AsyncTask<Void, Void, Void>() {
    override fun doInBackground(vararg params: Void?): Void? {
        RetrofitClient.instance(activity.mimsPref.BASE_URL).genericDetails()
            .enqueue(DPHomeActivityGenericDetailsCallback(this))
        return null
    }
}
