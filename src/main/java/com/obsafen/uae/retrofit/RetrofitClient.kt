/*
 * Builds a Retrofit Api for any base URL, with every Api sharing one OkHttpClient that logs
 * request and response headers.
 */
package com.obsafen.uae.retrofit

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

object RetrofitClient {

    // Auth tokens are kept out of the request log
    private val interprator: HttpLoggingInterceptor = HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.HEADERS)
        .apply {
            redactHeader("P-Auth-Token")
            redactHeader("X-Auth-Token")
            redactHeader("Farmaco-Auth-Token")
        }

    /**
     * Created once with the object; its 100-second connect, read and write timeouts apply to every
     * Api built here.
     */
    private val okHttpClient : OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(100, TimeUnit.SECONDS)
        .readTimeout(100, TimeUnit.SECONDS)
        .writeTimeout(100, TimeUnit.SECONDS)
        .addInterceptor(interprator)
        .build()
    fun instance(url : String): Api {

        // Scalars comes before Gson because Retrofit tries converters in order, so String bodies
        // stay raw text.
        val retrofit = Retrofit.Builder()
            .baseUrl(url)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .client(okHttpClient)
            .build()

        // Each call builds a new Retrofit.
        return retrofit.create(Api::class.java)
    }

}
