package com.bellarex.userlaundry

import android.app.Activity
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.bellarex.userlaundry.manager.SharedPreferencesManager.DataSPManager
import com.bellarex.userlaundry.ui.activity.MainActivity
import com.bellarex.userlaundry.ui.activity.SplashAct
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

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
}
