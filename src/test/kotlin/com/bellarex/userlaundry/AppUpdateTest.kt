/*
 * Drives the in-app update flow against the stub server's shared version record. offer raises that
 * record above the installed version and dialog waits until MainActivity's UpAppDialog fragment
 * has a view. The tests then tap the dialog's buttons and check the downloaded file, the install
 * intent, the forced case, the failed case and that an equal version shows nothing. The version
 * record outlives each test, so the fields captured when the test instance is built are written
 * back by restore after every test.
 */
package com.bellarex.userlaundry

import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.bellarex.userlaundry.dialog.UpAppDialog
import com.bellarex.userlaundry.manager.SharedPreferencesManager.DataSPManager
import com.bellarex.userlaundry.ui.activity.MainActivity
import com.bellarex.userlaundry.ui.activity.SplashAct
import com.bellarex.userlaundry.util.SharedPreferencesUtil
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * A newer version than the app's offers UpAppDialog, which downloads the file and hands it
 * to the system installer.
 */
@RunWith(AppTestRunner::class)
class AppUpdateTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = TestServer.server
    private val version = server.state().version()
    /**
     * Taken when JUnit builds the test instance, before offer or a test body changes the record,
     * in the order restore reads them back: 0 version, 1 versionName, 2 isForce, 3 downloadUrl.
     */
    private val saved = server.state().version().let { listOf(it.version, it.versionName, it.isForce, it.downloadUrl) }

    @After
    fun restore() {
        version.version = saved[0]
        version.versionName = saved[1]
        version.isForce = saved[2]
        version.downloadUrl = saved[3]
    }

    private fun offer(force: Boolean) {
        server.state().setVersion("2", "1.0.1", force)
        version.updateHead = "发现新版本"
        // The doubled backslash stores a literal backslash followed by n, while the info check
        // below expects a real line break, so the dialog has to turn the escape into one.
        version.updateLog = "修复问题\\n提升速度"
    }

    private fun dialog(main: MainActivity): UpAppDialog {
        // Polls until the fragment is attached and inflated, because findFragmentByTag alone can
        // return a fragment whose view is still null.
        TestServer.await("the update dialog") { main.fragmentManager.findFragmentByTag("UpAppDialog")?.view != null }
        return main.fragmentManager.findFragmentByTag("UpAppDialog") as UpAppDialog
    }

    @Test
    fun launcherOffersNewerVersionDownloadsAndInstallsIt() {
        offer(force = false)
        // Stores the same open flag that DiscoverTest.openMain stores before it launches the
        // splash screen.
        DataSPManager.setData(DataSPManager.OPENTYPE + "open", "open")
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = Robolectric.buildActivity(SplashAct::class.java, launch).setup().get()
        // The splash caches the server's version answer under VERSION, and waiting for it keeps
        // MainActivity from starting before that value exists.
        TestServer.await("the cached version") { SharedPreferencesUtil.getStringParam(app, "VERSION") != "" }
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().visible().get()
        val root = dialog(main).view!!
        assertEquals("发现新版本", root.findViewById<TextView>(R.id.title).text.toString())
        assertEquals("修复问题\n提升速度", root.findViewById<TextView>(R.id.info).text.toString())
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.delete).visibility)

        // Lets the shadow package manager report that this app may request package installs.
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        root.findViewById<View>(R.id.up_app).performClick()
        // The re_up_app button becomes visible once the download completes, and the bar then reads
        // 100.
        TestServer.await("the download") { root.findViewById<View>(R.id.re_up_app).visibility == View.VISIBLE }
        assertEquals(100, root.findViewById<ProgressBar>(R.id.progress).progress)
        // the once-a-second refresh shows sizes as they are: 1.5 MB reads 1.50Mb
        val update = dialog(main)
        // 3 shl 19 is 3 × 524,288 = 1,572,864 bytes.
        update.myAppSize = 3L shl 19
        update.myDownLoadSize = update.myAppSize
        // Equal sizes describe a finished download. Sending DOWNLOADTIME directly and then idling
        // the main looper runs one refresh without waiting a second.
        update.handler.sendEmptyMessage(update.DOWNLOADTIME)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("1.50Mb", root.findViewById<TextView>(R.id.max_size).text.toString())
        val file = File(Environment.getExternalStorageDirectory(), "ldx_app1.0.1.apk")
        // The saved file holds exactly the bytes that the stub FilesArea serves as the apk.
        assertArrayEquals(server.area(stubserver.FilesArea::class.java).apk(), file.readBytes())
        val install = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        assertEquals("content://com.bellarex.userlaundry.provider/external/ldx_app1.0.1.apk", install.data.toString())
    }

    @Test
    fun forcedUpdateHasNoCloseButton() {
        offer(force = true)
        val root = dialog(MainScreen.start()).view!!
        assertEquals(View.GONE, root.findViewById<View>(R.id.delete).visibility)
    }

    @Test
    fun failedDownloadOffersTheBrowser() {
        offer(force = false)
        // Points at a path the stub server does not hold, so the download fails and the dialog
        // shows its type3 panel.
        version.downloadUrl = server.baseUrl() + "files/missing.apk"
        val main = MainScreen.start()
        val root = dialog(main).view!!
        root.findViewById<View>(R.id.up_app).performClick()
        TestServer.await("the failure") { root.findViewById<View>(R.id.type3).visibility == View.VISIBLE }
        root.findViewById<View>(R.id.reload_app).performClick()
        // From the failed panel, reload_app opens the version's webUrl in an outside viewer.
        assertEquals(version.webUrl, shadowOf(main).nextStartedActivity.dataString)
    }

    @Test
    fun closingTheDialogWhileDownloadingKeepsTheMainScreen() {
        offer(force = false)
        // An update of a real app's size: still downloading when the user closes the dialog
        val apk = ByteArray(8 shl 20)
        // 8 shl 20 is 8,388,608 bytes.
        server.area(stubserver.FilesArea::class.java).putObject("app/ldx_app1.0.1.apk", apk)
        version.downloadUrl = server.baseUrl() + stubserver.FilesArea.BUCKET + "/app/ldx_app1.0.1.apk"
        val main = MainScreen.start()
        val root = dialog(main).view!!
        root.findViewById<View>(R.id.up_app).performClick()
        root.findViewById<View>(R.id.delete).performClick()
        val file = File(Environment.getExternalStorageDirectory(), "ldx_app1.0.1.apk")
        // Waiting for the full length lets the download finish after the dialog is gone. settle
        // then lets any remaining callbacks run before the checks.
        TestServer.await("the download") { file.length() == apk.size.toLong() }
        TestServer.settle()
        assertNull(main.fragmentManager.findFragmentByTag("UpAppDialog"))
        assertFalse(main.isFinishing)
    }

    @Test
    fun sameVersionAsInstalledOffersNoUpdate() {
        // Marks the current end of the request log, so only requests made after this point are
        // counted.
        val from = server.requestLog().size
        val main = MainScreen.start()
        TestServer.await("the version answer") { MainScreen.requestsSince(from).contains("GET app/version") }
        // The version answer may still be on its way to the main thread. The pause and the idle
        // give a dialog the chance to appear before the test asserts that none did.
        Thread.sleep(200)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertNull(main.fragmentManager.findFragmentByTag("UpAppDialog"))
    }
}
