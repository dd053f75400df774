/*
 * Drives the app under Robolectric against the shared stub server to check its background work. A
 * custom push message makes the main screen fetch its unread count again. Granting the startup
 * permissions registers the push token with the server and sets an alias from the device id. A
 * crash thrown on a worker thread is written, uploaded to the file bucket and recorded as an app
 * log. Tests read the server's state directly and wait through TestServer.await, because the app's
 * network callbacks arrive on the main looper.
 */
package com.bellarex.userlaundry

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Environment
import android.os.Looper
import android.telephony.TelephonyManager
import android.view.View
import android.widget.TextView
import com.bellarex.userlaundry.manager.SharedPreferencesManager.DataSPManager
import com.bellarex.userlaundry.util.SharedPreferencesUtil
import com.google.gson.Gson
import com.umeng.message.PushAgent
import com.umeng.message.entity.UMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import stubserver.FilesArea

/**
 * The background work: push messages, device registration, crash and log upload.
 */
@RunWith(AppTestRunner::class)
class PushDeviceLogTest {
    /**
     * server is the shared stub server. The tests read state and files to check what the app sent.
     */
    private val app = RuntimeEnvironment.getApplication()
    private val server = TestServer.server
    private val state = server.state()
    private val files = server.area(FilesArea::class.java)

    /**
     * This is the exact list and order the main screen is expected to request. The denial test
     * relies on READ_PHONE_STATE being at index 4.
     */
    private val permissions = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.READ_PHONE_STATE
    )

    /**
     * Builds a custom-type push message whose `text` carries the JSON payload, such as a msgtype
     * object. The id comes from System.nanoTime, so messages built at different moments do not
     * share an id.
     */
    private fun custom(text: String) = UMessage().apply {
        msg_id = "m" + System.nanoTime()
        display_type = "custom"
        custom = text
    }

    /** What the app posted, as maps (the server's Gson objects belong to another class loader). */
    private fun posted(list: List<*>): List<Map<*, *>> = list.map { Gson().fromJson(it.toString(), Map::class.java) }

    /**
     * Returns null when the badge container is GONE or INVISIBLE, so tests can compare a hidden
     * badge against null.
     */
    private fun badge(main: android.app.Activity): String? {
        if (main.findViewById<View>(R.id.rl_act_main_msg_no).visibility != View.VISIBLE) return null
        return main.findViewById<TextView>(R.id.tv_act_main_msg_no).text.toString()
    }

    @Test
    fun pushTokenIsStoredAndCustomMessageRefreshesUnreadCount() {
        // Runs the work that startup posted to the main looper before the stored TOKEN preference
        // is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(PushAgent.getDeviceToken(), SharedPreferencesUtil.getStringParam(app, "TOKEN"))
        val user = TestServer.loginAs("13900000047")
        val main = MainScreen.start()
        // The expected badge text is the server's unread total summed over all summaries. For
        // example, summaries with 2 and 3 unread give "5".
        val unread = state.unreadSummary(user).sumOf { it.noreadsum }
        TestServer.await("the unread count") { badge(main) == "$unread" }
        // The message is added on the server before the push is delivered, so the fetch that
        // follows the push sees unread + 1.
        state.addMessage(user.userId, "LAUNDRY_ORDER_MSG", "衣物已取件", "您的衣物已取件", null, null)
        PushAgent.deliverMessage(custom("{\"msgtype\":\"LAUNDRY_ORDER_MSG\"}"))
        TestServer.await("the refreshed count") { badge(main) == "${unread + 1}" }
    }

    @Test
    fun customMessageToGuestRefreshesNothing() {
        // There is no loginAs here, so the main screen runs without a session.
        val main = MainScreen.start()
        // The request log size before the push, so only requests made after it are checked.
        val from = server.requestLog().size
        PushAgent.deliverMessage(custom("{}"))
        // Proving that something did not happen needs a fixed wait rather than await. The sleep
        // and idle give a background request and its posted callback time to run.
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(MainScreen.requestsSince(from).contains("GET msg/unread"))
        assertEquals(null, badge(main))
    }

    @Test
    fun grantedPermissionsSendPushTokenAndAddImeiAlias() {
        val tm = app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // The device id is set on the shadow TelephonyManager before the screen starts. It is
        // expected back later as the alias of type LDX.
        shadowOf(tm).setDeviceId("860000000000048")
        val main = MainScreen.start()
        // The request the main screen made on start. Its code and arrays are replayed into
        // onRequestPermissionsResult below.
        val asked = shadowOf(main).lastRequestedPermission
        assertEquals(permissions.toList(), asked.requestedPermissions.toList())
        // Permissions are granted on the shadow app as well as passed as GRANTED results. This
        // way, permission checks made inside the app agree with the callback.
        shadowOf(app).grantPermissions(*asked.requestedPermissions)
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        val token = PushAgent.getDeviceToken()
        TestServer.await("the device registration") {
            // deviceInfos holds server-side objects, so posted turns them into maps before the
            // token field is read.
            posted(state.deviceInfos()).any { it["pushDeviceToken"] == token }
        }
        assertEquals("860000000000048", PushAgent.getAlias("LDX"))
    }

    /** A denied permission is asked for again; one denied for good leads to the settings prompt. */
    @Test
    fun deniedPermissionIsAskedAgainAndNothingIsSent() {
        val main = MainScreen.start()
        val asked = shadowOf(main).lastRequestedPermission
        // copyOf(4) grants the first four permissions, and READ_PHONE_STATE, the fifth, stays
        // ungranted.
        shadowOf(app).grantPermissions(*permissions.copyOf(4).requireNoNulls())
        // With the rationale flag true, the denial counts as one the app may ask about again.
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true)
        // The results follow the order of asked: only index 4, READ_PHONE_STATE, is denied.
        val denied = IntArray(5) { if (it == 4) PackageManager.PERMISSION_DENIED else PackageManager.PERMISSION_GRANTED }
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied)
        // The requests are compared by identity: a new request object means the app asked again.
        assertTrue(shadowOf(main).lastRequestedPermission !== asked)
        assertFalse(posted(state.deviceInfos()).any { it["pushDeviceToken"] == PushAgent.getDeviceToken() })

        // The rationale flag false now stands for a denial that cannot be asked again, which leads
        // to the settings dialog instead of a new request.
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, false)
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied)
        val settings = ShadowDialog.getLatestDialog() as android.app.AlertDialog
        assertEquals("请在下个界面中同意应用使用相应权限", shadowOf(settings).message.toString())
    }

    /** An uncaught exception reaches the app's handler (MyAppLication installs CrashHandler). */
    private fun crash(message: String) {
        // Storage is reported as mounted so the handler can write its crash file to external
        // storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        // The current manager is kept so the finally block can put it back and later tests run as
        // before.
        val previous = System.getSecurityManager()
        // The handler ends the process after writing the file; the test JVM must stay.
        System.setSecurityManager(object : SecurityManager() {
            // The empty checkPermission allows everything else, including setting the previous
            // manager back.
            override fun checkPermission(perm: java.security.Permission) {}
            // Exit is refused by throwing. This happens inside the handler on the worker thread,
            // so the test thread carries on.
            override fun checkExit(status: Int) = throw SecurityException("exit")
        })
        try {
            // The exception escapes a new thread, so it reaches the app's uncaught-exception
            // handler. join waits until the handler is done.
            val thread = Thread { throw IllegalStateException(message) }
            thread.start()
            thread.join()
        } finally {
            System.setSecurityManager(previous)
        }
    }

    /** The upload's record of the object key: kept for the next post, or posted already. */
    private fun recorded(key: String) =
        DataSPManager.getLogs().logs.any { it.logUrl == key } || posted(state.appLogs()).any { it["logUrl"] == key }

    @Test
    fun crashIsUploadedAndRecordedOnNextStart() {
        // The crash comes first, so its file is already on storage when the main screen is
        // created.
        crash("washer jammed")
        // This is the bucket's key count before start. A larger count means the upload has landed.
        val before = files.keys().size
        // A controller is kept rather than an activity so the screen can be paused and resumed
        // below.
        val main = MainScreen.controller()
        TestServer.await("the uploaded crash log") { files.keys().size > before }
        // The newest key is taken to be last in keys().
        val key = files.keys().last()
        assertTrue(key, key.startsWith("log/android/customer/"))
        assertTrue(String(files.`object`(key)).contains("washer jammed"))
        // The record is kept and posted at once or, when the upload's two callbacks arrive out of
        // order, the next time the main screen resumes.
        TestServer.await("the kept record") { recorded(key) }
        // Resuming gives the kept record its second chance to be posted if it was not posted at
        // once.
        main.pause().resume()
        TestServer.await("the log record") { posted(state.appLogs()).any { it["logUrl"] == key } }
        val log = posted(state.appLogs()).first { it["logUrl"] == key }
        assertEquals("0", log["logType"])
        // The key's file name starts with creDate minus ".txt" and then "_". For example, creDate
        // "X.txt" requires a name beginning "X_".
        assertTrue(key.substringAfterLast('/').startsWith((log["creDate"] as String).removeSuffix(".txt") + "_"))
    }

    @Test
    fun crashLogWaitsForStorageCredentialsUntilTheNextStart() {
        crash("dryer overheated")
        val before = files.keys().size
        // Refusing the storage credentials makes the first start's upload stop at the credential
        // request.
        files.setStsRefused(true)
        try {
            val from = server.requestLog().size
            MainScreen.start()
            TestServer.await("the credentials request") { MainScreen.requestsSince(from).contains("GET oss/sts") }
            // A fixed wait and idle let a late upload show up before the count is asserted
            // unchanged.
            Thread.sleep(200)
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(before, files.keys().size)
        } finally {
            // Credentials are allowed again in finally, so the refusal does not outlive this test
            // even if an assertion fails.
            files.setStsRefused(false)
        }
        // On the second start credentials are allowed, and the crash file still on storage is
        // uploaded.
        MainScreen.start()
        TestServer.await("the upload on the next start") { files.keys().size > before }
        val key = files.keys().last()
        assertTrue(String(files.`object`(key)).contains("dryer overheated"))
        // The record is made when the file is deleted, so no crash file is left for a later start.
        TestServer.await("the kept record") { recorded(key) }
    }
}
