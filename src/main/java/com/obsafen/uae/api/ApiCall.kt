/*
 * Runs blocking OkHttp GET and POST calls that carry one header, with a name and value supplied by
 * the native library, and reduces each response to a string. A 200 yields the body text. Other
 * codes yield fixed strings or the retry-after header, so callers must check the result against
 * those values before treating it as data.
 */
package com.obsafen.uae.api

import android.util.Log

import java.io.IOException

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

object ApiCall {
    init {
        // Runs on first use of the object, before either external function can be called.
        System.loadLibrary("native-lib")
    }

    // Get Method
    @Throws(IOException::class)
    fun GET(client: OkHttpClient, url: String): String? {
        val request = Request.Builder()
            .url(url)
            .header(stringFromJNI1(), stringFromJNI())
            .build()

        // execute() blocks the calling thread and throws IOException on network failure, so these
        // calls must run off the Android main thread.
        val response = client.newCall(request).execute()
        when {
            response.code == 200 -> {
                val responseBody = response.body
                return responseBody?.string()
            }
            response.code == 429 -> {
                // This is null when a 429 response has no retry-after header.
                return response.header("retry-after")
            }
            else -> {
                return "false"
            }
        }
    }

    // POST Method
    @Throws(IOException::class)
    fun POST(client: OkHttpClient, url: String, body: RequestBody): String? {
        Log.e("url", url)
        val request = Request.Builder()
            .url(url)
            .header(stringFromJNI1(), stringFromJNI())
            .post(body)
            .build()

        val response = client.newCall(request).execute()
        Log.e("D_res", "$response<-value")
        Log.e("response code", response.code.toString() + "")
        return when (response.code) {
            200 -> {
                val responseBody = response.body
                // Unlike GET, a 200 response with no body throws here instead of returning null.
                responseBody!!.string()
            }
            404 -> {
                "404"
            }
            500 -> {
                "500"
            }
            429 -> {
                response.header("retry-after")
            }
            else -> {
                "false"
            }
        }
    }

    external fun stringFromJNI(): String

    external fun stringFromJNI1(): String
}
