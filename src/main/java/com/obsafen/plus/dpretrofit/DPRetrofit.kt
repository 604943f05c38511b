/*
 * Creates DPApi clients for any base URL, all sharing one OkHttp client that logs headers with the
 * two auth token headers redacted.
 */
package com.obsafen.plus.dpretrofit

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

object DPRetrofit {
    private val interprator: HttpLoggingInterceptor =
        HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.HEADERS).apply {
            // keep auth tokens out of the log
            redactHeader("P-Auth-Token")
            redactHeader("Farmaco-Auth-Token")
        }
    /**
     * Built once and shared by every instance() call, so each API gets the same 100-second
     * timeouts and logging.
     */
    private val okHttpClient: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(100, TimeUnit.SECONDS)
        .readTimeout(100, TimeUnit.SECONDS)
        .writeTimeout(100, TimeUnit.SECONDS)
        .addInterceptor(interprator)
        .build()

    fun instance(baseurl :String):DPApi{
        // Retrofit tries converters in the order added, so String bodies use the scalars converter
        // before Gson sees them.
        val retrofit = Retrofit.Builder()
            .baseUrl(baseurl)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .client(okHttpClient)
            .build()
        return retrofit.create(DPApi::class.java)
    }
}
