/*
 * Shows three coupon tabs inside a NoScrollViewPager linked to a TabLayout. Each tab has a
 * MyCouponFragment made with that tab's index. initChildView builds the pages once through initVp.
 * The nested adapter serves fragments and titles by position from two parallel lists.
 */
package com.bellarex.userlaundry.ui.myCouponActivity

import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.PagerAdapter
import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.base.BaseBannerMvpFragmentActivity
import com.bellarex.userlaundry.ui.myCouponFragment.MyCouponFragment
import com.bellarex.userlaundry.util.app.StringUtils
import com.bellarex.userlaundry.widget.NoScrollViewPager

class MyCouponActivity : BaseBannerMvpFragmentActivity<MyCouponContract.IPresenter>(), MyCouponContract.IView {
    override fun titleName(): String = StringUtils.getString(R.string.my_card)

    override fun registerPresenter(): Class<out MyCouponContract.IPresenter> = MyCouponPresenter::class.java

    override fun initData() {
        super.initData()
    }

    override fun initChildView() {
        initVp()
    }

    fun intent() {
        StringUtils.show("执行方法")
    }

    override fun getChildLayoutId(): Int = R.layout.activity_my_coupon

    fun initVp() {
        // The three titles set the page count, and index i gives tab i, fragment newInstance(i)
        // and title i, so positions 0 to 2 line up.
        var titles: ArrayList<String> = ArrayList()
        titles.add(StringUtils.getString(R.string.my_coupon1))
        titles.add(StringUtils.getString(R.string.my_coupon2))
        titles.add(StringUtils.getString(R.string.my_coupon3))

        var mFragments: ArrayList<Fragment> = ArrayList()
        for (i in 0 until titles.size) {
            findViewById<TabLayout>(R.id.tabs).addTab(findViewById<TabLayout>(R.id.tabs).newTab().setText(titles[i]))
            mFragments.add(MyCouponFragment.newInstance(i))
        }
        var index3Adapter = Fragment1Adapter(supportFragmentManager, mFragments, titles)
        findViewById<NoScrollViewPager>(R.id.vp).adapter = index3Adapter
        // Keeps the selected tab and the pager position in sync. setupWithViewPager rebuilds the
        // tab row from the adapter's getPageTitle values.
        findViewById<TabLayout>(R.id.tabs).setupWithViewPager(findViewById<NoScrollViewPager>(R.id.vp))
        findViewById<TabLayout>(R.id.tabs).setTabsFromPagerAdapter(index3Adapter as PagerAdapter?)
    }

    /**
     * Both lists must match in length and order. getCount uses mFragments, so if mTitles were
     * shorter, getPageTitle would throw.
     */
    class Fragment1Adapter(fragmentManager: FragmentManager, var mFragments: List<Fragment>, var mTitles: List<String>) :
            FragmentStatePagerAdapter(fragmentManager) {
        override fun getItem(position: Int): Fragment {
            return mFragments[position]
        }

        override fun getCount(): Int {
            return mFragments.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return mTitles[position]
        }
    }
}
