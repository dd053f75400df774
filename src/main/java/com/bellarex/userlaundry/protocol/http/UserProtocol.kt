/*
 * Retrofit interface for phone login and SMS sending. Each call returns an RxJava Observable of
 * SessionToken.
 */
package com.bellarex.userlaundry.protocol.http

import com.bellarex.userlaundry.data.SessionToken
import com.bellarex.userlaundry.data.request.PhoneLoginBean
import com.bellarex.userlaundry.data.request.SendSMSBean
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The two sendSMS overloads hit the same path. One serializes a SendSMSBean as the body, and the
 * other sends phone and smsTemplateCode as form-encoded fields.
 */
interface UserProtocol {

    /**
     * 获取登录接口与注册合并
     */
    @POST("/miniprogram/app/login/loginWithPhoneCodeOrNew")
    fun phoneLogin(@Body body: PhoneLoginBean): Observable<SessionToken>

    /**
     * 发送短信
     */
    @POST("/miniprogram/sendSMS")
    fun sendSMS(@Body body: SendSMSBean): Observable<SessionToken>

    /**
     * 发送短信
     */
    @FormUrlEncoded
    @POST("/miniprogram/sendSMS")
    fun sendSMS(@Field("phone") phone: String, @Field("smsTemplateCode") smsTemplateCode: String): Observable<SessionToken>


}
