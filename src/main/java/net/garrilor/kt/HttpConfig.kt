package net.garrilor.kt

/**
 * Query parameters and headers that AddGlobalParamInterceptor adds to every request; none so far.
 */
object HttpConfig {
    private val param = HashMap<String, String>()
    private val header = HashMap<String, String>()

    fun getParam(): Map<String, String>? = param

    fun getHeader(): Map<String, String>? = header
}
