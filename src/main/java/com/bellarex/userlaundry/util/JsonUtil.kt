/*
 * Holds a single Gson built with NullStringToEmptyAdapterFactory and uses it to parse JSON strings
 * into a given class.
 */
package com.bellarex.userlaundry.util

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.bellarex.userlaundry.util.gson.NullStringToEmptyAdapterFactory

import java.lang.reflect.Type

object JsonUtil {
    var gson: Gson? = null

    /**
     * 初始化Gson
     */
    fun initGson(): JsonUtil {
        // The same construction runs in init, so this check normally finds gson already set; it
        // returns this for chaining.
        if (gson == null) {
            gson = GsonBuilder()
                    .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory<Any>())
                    .create()
        }
        return this
    }
    init {
        if (gson == null) {
            gson = GsonBuilder()
                .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory<Any>())
                .create()
        }
    }
    fun <T> GsonToBean(gsonString: String?, cls: Class<T>): T {
        // Ensures gson is set before the non-null assertion below.
        initGson()
        return gson!!.fromJson<T>(gsonString, cls)
    }

    private inline fun <reified T> genericType(): Type = object : TypeToken<T>() {}.type

}
