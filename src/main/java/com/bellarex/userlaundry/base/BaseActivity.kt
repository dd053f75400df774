/*
 * Base for plain activities: onCreate sets the layout from getLayoutId, then calls init, initView
 * and initData in that order, so views exist by initView. It reports resume and pause to the Umeng
 * analytics agent, sends the back key through an overridable onBack, and keeps the font scale at
 * the default.
 */
package com.bellarex.userlaundry.base

import android.app.Activity
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle

import com.umeng.analytics.MobclickAgent

abstract class BaseActivity : Activity() {
    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        init(savedInstanceState)
        initView()
        initData()
    }

    override fun onBackPressed() {
        onBack()
    }

    /**
     * Subclasses override this to intercept back; calling super keeps the platform behaviour,
     * which finishes the activity.
     */
    protected open fun onBack() {
        super.onBackPressed()
    }

    override fun getResources(): Resources {
        val resources = super.getResources()
        // When the user has changed the system font size, a Configuration filled by setToDefaults
        // (fontScale 1) is applied, so a fontScale of 1.3 renders as 1.0 and layouts keep their
        // designed text sizes.
        if (resources.configuration.fontScale != 1f) {
            val configuration = Configuration()
            configuration.setToDefaults()
            resources.updateConfiguration(configuration, resources.displayMetrics)
        }
        return resources
    }

    protected open fun init(savedInstanceState: Bundle?) {

    }

    protected open fun initView() {}

    protected open fun initData() {}

    protected abstract fun getLayoutId(): Int

}
