/*
 * Wraps MVP activities in a shared toolbar page. The fixed activity_base_banner layout supplies
 * the title, the toolbar and the activity_bg container; initView fills in the title and colour,
 * inflates the subclass's getChildLayoutId layout into the container, and then calls
 * initChildView. An empty titleName or a bagColor of 0 keeps what the base layout sets.
 */
package com.bellarex.userlaundry.base

import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.widget.LinearLayout
import android.widget.TextView

import com.bellarex.userlaundry.R

import mvp.ljb.kt.contract.IPresenterContract

/**
 * banner baseActivity
 */
abstract class BaseBannerMvpActivity<P : IPresenterContract> : BaseMvpActivity<P>() {


    override fun initView() {

        if (!TextUtils.isEmpty(titleName())) {
            findViewById<TextView>(R.id.main_title).text = titleName()
        }

        if (bagColor() != 0) {
            findViewById<Toolbar>(R.id.my_toolbar).setBackgroundColor(bagColor())
        }

        // With a null root the attachToRoot flag is ignored, so the child is added by hand with
        // match-parent params (-1, -1).
        val child = layoutInflater.inflate(getChildLayoutId(), null, true)
        findViewById<LinearLayout>(R.id.activity_bg).addView(child, LinearLayout.LayoutParams(-1, -1))

        // The toolbar's navigation button finishes the activity directly, without going through
        // onBack.
        findViewById<Toolbar>(R.id.my_toolbar).setNavigationOnClickListener {
            finish()
        }

        // Runs last, so the subclass finds the child layout's views already in the hierarchy.
        initChildView()
    }


    protected abstract fun initChildView()
    protected abstract fun getChildLayoutId(): Int

    override fun getLayoutId(): Int {
        return R.layout.activity_base_banner
    }

    open fun titleName(): String {
        return ""
    }

    /**
     * @return 顶部标题栏背景色
     */
    open fun bagColor(): Int {
        return 0
    }
}
