/*
 * A Kotlin object, created on first use and then shared; it only hands ApiService's class to
 * RetrofitFactory.
 */
package com.torvinor.waykitimes.http

import com.torvinor.waykitimes.http.retrofit.RetrofitFactory
import com.torvinor.waykitimes.http.service.ApiService

/**
 * The one Retrofit client of the app's API server.
 */
object WaykiRetrofit : RetrofitFactory<ApiService>() {
    override fun getApiService(): Class<ApiService> = ApiService::class.java
}
