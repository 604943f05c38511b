/*
 * Reads a whole asset file as text for the JSON loaders, returning an empty string when opening or
 * reading fails.
 */
package com.obsafen.uae.db.read_json

import android.content.Context
import java.io.IOException

fun getJsonData(context: Context, fileName: String): String {
    val jsonString: String
    try {
        jsonString = context.assets.open(fileName).bufferedReader().use {it.readText()}
    } catch (ioException: IOException) {
        ioException.printStackTrace()
        return ""
    }
    return jsonString
}
