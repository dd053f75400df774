/*
 * Retrofit interface for the laundry API that returns responses as RxJava Observables of
 * SessionToken.
 */
package com.bellarex.userlaundry.protocol.http

import com.bellarex.userlaundry.data.SessionToken
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * parentCode is sent as a query parameter on a GET request.
 */
interface LaundryProtocol {

    /**
     * 获取洗衣品类
     */
    @GET("/miniprogram/cleaningCategory")
    fun getCleaningCategory(@Query("parentCode") parentCode: String): Observable<SessionToken>

}
