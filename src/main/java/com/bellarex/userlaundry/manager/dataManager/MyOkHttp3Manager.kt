package com.bellarex.userlaundry.manager.dataManager

import net.garrilor.kt.interceptor.AddGlobalParamInterceptor
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/**
 * Owns the one OkHttpClient that every request of the app goes through.
 */
object MyOkHttp3Manager {

    @JvmField
    val mOkHttpClient: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .addInterceptor(AddGlobalParamInterceptor())
        .build()

    fun getMOkHttpClient(): OkHttpClient = mOkHttpClient
}
