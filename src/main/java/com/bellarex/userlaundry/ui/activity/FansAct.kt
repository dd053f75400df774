/*
 * Shows the user's follow and fan lists and three friend pages as five swipeable tabs. initView
 * fills the titles and the matching fragments, hands them to a pager adapter and opens the page
 * given by the "position" extra, the first page when it is absent. onResume then ties the tab
 * strip to the pager so the tabs follow swipes and taps.
 */
package com.bellarex.userlaundry.ui.activity

import android.annotation.SuppressLint
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewCompat
import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.base.BaseMvpFragmentActivity
import com.bellarex.userlaundry.mvp.contract.FansActC
import com.bellarex.userlaundry.mvp.present.FansActP
import com.bellarex.userlaundry.ui.fragment.CognitiveFm
import com.bellarex.userlaundry.ui.fragment.DiscoverFm
import com.bellarex.userlaundry.ui.fragment.MyFansFm
import com.bellarex.userlaundry.ui.fragment.MyFollowFm
import com.bellarex.userlaundry.ui.fragment.SharePlatformFm
import kotlinx.android.synthetic.main.activity_friends_follow_fans.*

@SuppressLint("Registered")
class FansAct : BaseMvpFragmentActivity<FansActC.IPresenter>(), FansActC.IView {
    override fun registerPresenter(): Class<FansActP> {
        return FansActP::class.java
    }

    // Created once in initView; it serves the same fragment instances from the fragments list for
    // the life of the activity.
    private var contentAdapter: ContentPagerAdapter? = null
    private val tabList = ArrayList<String>()
    private val fragments = ArrayList<Fragment>()

    override fun initView() {
        // Titles and fragments are paired by index: follows, fans, then the friends pages.
        // getCount reads tabList, so both lists must stay the same length.
        tabList.add("我的关注")
        tabList.add("我的粉丝")
        tabList.add("发现好友")
        tabList.add("认识的人")
        tabList.add("平台好友")
        fragments.add(MyFollowFm.getInstance(tabList[0]))
        fragments.add(MyFansFm.getInstance(tabList[1]))
        fragments.add(DiscoverFm.getInstance(tabList[2]))
        fragments.add(CognitiveFm.getInstance(tabList[3]))
        fragments.add(SharePlatformFm.getInstance(tabList[4]))
        contentAdapter = ContentPagerAdapter(supportFragmentManager)
        vp_afff_mViewPager.adapter = contentAdapter
        // A position extra of 2 opens the third tab.
        vp_afff_mViewPager.currentItem = intent.getIntExtra("position", 0)
    }

    override fun onResume() {
        super.onResume()
        // setupWithViewPager builds the tabs from the pager adapter's titles, so it must run after
        // initView has set the adapter; it runs again on each resume.
        initTab()
    }

    private fun initTab() {
        ViewCompat.setElevation(tl_afff_tab, 10F)
        tl_afff_tab.setupWithViewPager(vp_afff_mViewPager)
    }

    override fun getLayoutId(): Int = R.layout.activity_friends_follow_fans


    //内容适配器
    inner class ContentPagerAdapter(fm: FragmentManager) :
        FragmentPagerAdapter(fm) {

        override fun getItem(position: Int): Fragment = fragments[position]

        override fun getCount(): Int = tabList.size

        override fun getPageTitle(position: Int): CharSequence? = tabList[position]
    }

}
