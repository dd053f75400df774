/*
 * OkHttp interceptor that copies each outgoing request, adds the header and query values supplied
 * by HttpConfig, and passes the copy down the chain. Each of the two steps is skipped when its map
 * is null or empty.
 */
package net.garrilor.kt.interceptor

import java.io.IOException

import net.garrilor.kt.HttpConfig

import okhttp3.Interceptor
import okhttp3.Response

/**
 * @Des : 添加全局请求参数和请求头
 */
class AddGlobalParamInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val param = HttpConfig.getParam()
        val header = HttpConfig.getHeader()
        val originalRequest = chain.request()
        val builder = originalRequest.newBuilder()
        if (header != null && header.isNotEmpty()) {
            val headerParamsBuilder = originalRequest.headers().newBuilder()
            // add appends rather than replaces, so a header name already on the request ends up
            // with two values.
            header.map { (key, value) -> headerParamsBuilder.add(key, value) }
            builder.headers(headerParamsBuilder.build())
        }

        /**
         * 拿到Request的Url
         */
        if (param != null && param.isNotEmpty()) {
            val httpUrlBuilder = originalRequest.url().newBuilder()
            (httpUrlBuilder.scheme(originalRequest.url().scheme()))
                    .host(originalRequest.url().host())
            // addQueryParameter also appends, so an existing parameter of the same name stays in
            // the URL alongside the new one.
            val httpUrl = param.map { (key, value) -> httpUrlBuilder.addQueryParameter(key, value) }.let { httpUrlBuilder.build() }
            builder.url(httpUrl)
        }
        val request = builder.method(originalRequest.method(), originalRequest.body()).build()
        return chain.proceed(request)
    }

}
