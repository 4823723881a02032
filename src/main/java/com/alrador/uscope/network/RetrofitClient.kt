package com.alrador.uscope.network

import android.os.Handler
import android.os.Looper
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Retrofit client of the app's backend API. Callbacks are delivered on the main thread.
 */
object RetrofitClient {

    /**
     * Backend base URL (the local backend service). Api paths are absolute, so only scheme, host
     * and port are taken from it.
     */
    const val BASE_URL = "http://127.0.0.1:8089/"

    private val api: Api by lazy {
        Retrofit.Builder()
            .baseUrl(BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
            .build()
            .create(Api::class.java)
    }

    fun getInstance(): Api = api
}
