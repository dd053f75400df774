package com.bellarex.userlaundry.base

import com.google.gson.Gson

/**
 * Base of the request beans: toJson is the request body the Model classes send.
 */
abstract class BaseRequestBean {

    abstract fun getBean(): BaseRequestBean

    fun toJson(): String = Gson().toJson(getBean())
}
