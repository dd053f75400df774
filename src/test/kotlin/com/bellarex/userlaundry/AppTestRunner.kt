package com.bellarex.userlaundry

import android.support.v4.content.FileProvider
import org.greenrobot.eventbus.EventBus
import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.bytecode.InstrumentationConfiguration
import org.robolectric.internal.bytecode.Sandbox
import stubserver.SharedServer
import java.lang.reflect.Method

/**
 * Robolectric with the stub server running before the app starts, shared by all sandboxes.
 */
class AppTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    init {
        SharedServer.server
    }

    /**
     * Each test gets a fresh EventBus (the activities of earlier tests stay registered with the old one)
     * and FileProvider forgets its roots (each test has its own storage directories).
     */
    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        super.beforeTest(sandbox, method, bootstrappedMethod)
        this.sandbox = sandbox
        sandbox.bootstrappedClass<Any>(EventBus::class.java).getDeclaredField("defaultInstance")
            .apply { isAccessible = true }.set(null, null)
        (sandbox.bootstrappedClass<Any>(FileProvider::class.java).getDeclaredField("sCache")
            .apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    private var sandbox: Sandbox? = null

    /** The app's requests still in flight end within their own test (TestServer.settle). */
    override fun afterTest(method: FrameworkMethod, bootstrappedMethod: Method) {
        val testServer = sandbox!!.bootstrappedClass<Any>(TestServer::class.java)
        testServer.getMethod("settle").invoke(testServer.getField("INSTANCE").get(null))
        super.afterTest(method, bootstrappedMethod)
    }

    override fun createClassLoaderConfig(method: FrameworkMethod): InstrumentationConfiguration =
        InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
            .doNotAcquirePackage("stubserver")
            .build()
}
