/*
 * Builds a Retrofit API client once, during construction, and exposes it through service. The init
 * block wires an OkHttpClient carrying ApiInterceptor, a Gson converter and an RxJava2 call
 * adapter, then asks the subclass for the interface class via getApiService.
 */
package com.torvinor.waykitimes.http.retrofit

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.torvinor.waykitimes.util.ApiInterceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

abstract class RetrofitFactory<T> {

    /**
     * Assigned once in init; service simply returns it.
     */
    var apiService: T

    val service: T
        get() = apiService

    /**
     * Used as seconds for both the connect and the read timeout.
     */
    private val time_out: Long = 15

    init {
        val okHttpClient = OkHttpClient.Builder()
                .addInterceptor(ApiInterceptor())
                .connectTimeout(time_out, TimeUnit.SECONDS)
                .readTimeout(time_out, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build()

        apiService = Retrofit.Builder()
                .baseUrl(com.torvinor.waykitimes.AppConfig.serverUrl("https://m.api.example"))
                .addConverterFactory(GsonConverterFactory.create(buildGson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okHttpClient)
                .build()
                .create(getApiService())
    }

    /**
     * Invoked from init, before subclass properties are initialized.
     */
    abstract fun getApiService(): Class<T>

    private fun buildGson(): Gson {
        // Date fields are read and written as year-month-day then 24-hour hour:minute:second.
        val gson = GsonBuilder()
                .setDateFormat("yyyy-MM-dd HH:mm:ss")
                .create()

        return gson
    }
}
