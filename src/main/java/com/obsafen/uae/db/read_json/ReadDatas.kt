/*
 * Loads two bundled JSON arrays from assets into typed row lists, each call reading and parsing
 * its file afresh.
 */
package com.obsafen.uae.db.read_json

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class ReadDatas (val context: Context) {

    fun readIndicationData() : List<IndicationJsonData> {
        val jsonData = getJsonData(context,"file/indication_generic.json")
        Log.i( "data",jsonData)
        // The anonymous TypeToken keeps the List element type, so Gson builds IndicationJsonData
        // rows.
        return Gson().fromJson(jsonData,object : TypeToken<List<IndicationJsonData>>() {}.type)
    }

    fun readTheGenData() : List<TherapiticIndexJsonData> {
        val jsonData = getJsonData(context,"file/therapeutic_generic.json")
        Log.i( "data",jsonData)
        return Gson().fromJson(jsonData,object : TypeToken<List<TherapiticIndexJsonData>>() {}.type)
    }
}
