package com.bellarex.userlaundry

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.os.Bundle
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.bellarex.userlaundry.manager.SharedPreferencesManager.DataSPManager
import com.bellarex.userlaundry.ui.activity.MainActivity
import com.bellarex.userlaundry.ui.activity.SplashAct
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import java.time.Duration

/**
 * The way a user goes through the app: from the launcher to the main screen, and on to the screens
 * the app starts.
 */
object Journey {

    /** The launcher's activity (no first-run guide, no cached advert), then the main screen it opens. */
    fun start(): ActivityController<MainActivity> {
        DataSPManager.setData(DataSPManager.OPENTYPE + "open", "open")
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = Robolectric.buildActivity(SplashAct::class.java, intent).setup().get()
        return follow(splash, MainActivity::class.java)
    }

    /** The activity the app started last (checked to be a `type`), started as Android would. */
    fun <T : Activity> follow(from: Activity, type: Class<T>): ActivityController<T> {
        val next = shadowOf(from).nextStartedActivity
        assertEquals(type.name, next?.component?.className)
        return Robolectric.buildActivity(type, next).setup().visible()
    }

    /** Taps the main screen's "mine" tab (for a logged-in user). */
    fun userTab(main: MainActivity) {
        main.findViewById<View>(R.id.navigation_user).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The row at this position of a list, once laid out (in place, as a screen's next frame would). */
    fun row(list: RecyclerView, position: Int): View {
        shadowOf(Looper.getMainLooper()).idle()
        if (list.isLayoutRequested || list.findViewHolderForAdapterPosition(position) == null) {
            val width = if (list.width > 0) list.width else 720
            list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            list.layout(list.left, list.top, list.left + width, list.top + list.measuredHeight)
        }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    fun text(view: View, id: Int): String = view.findViewById<TextView>(id).text.toString()

    /** A WeChat app on the phone, signed as the WeChat SDK checks, with its pay entry. */
    fun installWeChat() {
        val field = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE")
        field.isAccessible = true
        val info = PackageInfo().apply {
            packageName = "com.tencent.mm"
            @Suppress("DEPRECATION")
            signatures = arrayOf(Signature(field.get(null) as String))
            applicationInfo = ApplicationInfo().apply {
                packageName = "com.tencent.mm"
                metaData = Bundle().apply { putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.PayEntry") }
            }
        }
        shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(info)
    }

    /** The next activity started that matches (by default: one naming a component, not a permission request). */
    fun awaitStarted(what: String, which: (Intent) -> Boolean = { it.component != null }): Intent {
        var next: Intent? = null
        TestServer.await(what) {
            next = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }.firstOrNull(which)
            next != null
        }
        return next!!
    }

    /** Runs what the main thread has due within the next 100 ms. */
    fun settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    /** The code dialog's one visible panel (1 enter, 2 redeemed, 3 failed); the others are gone. */
    fun panel(d: AlertDialog): Int {
        val shown = listOf(R.id.ll_dyctp_t1, R.id.ll_dyctp_t2, R.id.ll_dyctp_t3).map { d.findViewById<View>(it).visibility }
        assertEquals(2, shown.count { it == View.GONE })
        return shown.indexOf(View.VISIBLE) + 1
    }

    fun codeDialog(): AlertDialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog

    /** Types the code into the open dialog, confirms, and waits for the dialog that answers. */
    fun redeem(code: String): AlertDialog {
        val asked = codeDialog()
        asked.findViewById<EditText>(R.id.edt_dyctp_enter).setText(code)
        asked.findViewById<View>(R.id.edt_dyctp_confirm1).performClick()
        TestServer.await("the answer to $code") { codeDialog() !== asked && codeDialog().findViewById<View>(R.id.ll_dyctp_t1) != null }
        return codeDialog()
    }
}
