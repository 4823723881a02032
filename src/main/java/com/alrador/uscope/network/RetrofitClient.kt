package com.alrador.uscope.network

import android.os.Handler
import android.os.Looper
import com.alrador.uscope.BuildConfig
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Retrofit client of the app's backend API. Callbacks are delivered on the main thread.
 */
object RetrofitClient {

    /** Api paths are absolute, so only scheme, host and port are taken from BuildConfig.BASE_URL. */
    private val api: Api by lazy {
        Retrofit.Builder()
            .baseUrl(BuildConfig.BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
            .build()
            .create(Api::class.java)
    }

    fun getInstance(): Api = api
}
