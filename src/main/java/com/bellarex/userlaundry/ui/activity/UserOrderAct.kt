/*
 * Shows the user's orders in six tabs, each backed by a UserOrderFm created with its tab index and
 * paged through a ViewPager. The tab selected at start comes from the ORDERTYPE extra that the
 * companion startActivity puts on the intent. On every resume the screen closes itself if the
 * session reports no login. It also consumes the WeChat pay response held statically on
 * WXPayEntryActivity, posting WXPAYTYPE(true) on EventBus when that response reports success.
 */
package com.bellarex.userlaundry.ui.activity

import android.content.Context
import android.content.Intent
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.adapter.CommodityOrderListAdapter
import com.bellarex.userlaundry.base.BaseBannerMvpFragmentActivity
import com.bellarex.userlaundry.data.bus.WXPAYTYPE
import com.bellarex.userlaundry.manager.session.SessionManager
import com.bellarex.userlaundry.mvp.contract.UserOrderActC
import com.bellarex.userlaundry.mvp.present.UserOrderActP
import com.bellarex.userlaundry.ui.fragment.UserOrderFm
import com.bellarex.userlaundry.util.app.StringUtils
import com.bellarex.userlaundry.wxapi.WXPayEntryActivity
import kotlinx.android.synthetic.main.activity_my_order.*
import org.greenrobot.eventbus.EventBus

class UserOrderAct : BaseBannerMvpFragmentActivity<UserOrderActC.IPresenter>(), UserOrderActC.IView {

    override fun titleName() = StringUtils.getString(R.string.all_order)

    override fun getChildLayoutId() = R.layout.activity_my_order

    override fun registerPresenter() = UserOrderActP::class.java

    var adapter: CommodityOrderListAdapter? = null

    override fun onResume() {
        super.onResume()
        // finish() does not end this method, so the payment check below still runs for a
        // logged-out user.
        if (!SessionManager.getDefault()!!.isLogin)
            finish()
        // The response is cleared after one read, so a single payment result is posted at most
        // once; a non-zero errCode is dropped without any event.
        if (WXPayEntryActivity.resp != null) {
            if (WXPayEntryActivity.resp!!.errCode == 0) {
                EventBus.getDefault().post(WXPAYTYPE(true))
            }
            WXPayEntryActivity.resp = null
        }
    }

    override fun initChildView() {
        initVp()
    }

    private fun initVp() {
        // Without the extra, position is 0 and the first tab is shown.
        var position: Int = intent.getIntExtra(ORDERTYPE, 0);
        var datas: ArrayList<String> = ArrayList()
        datas.add(StringUtils.getString(R.string.all))
        datas.add(StringUtils.getString(R.string.order1))
        datas.add(StringUtils.getString(R.string.order2))
        datas.add(StringUtils.getString(R.string.laundry_awaiting))
        datas.add(StringUtils.getString(R.string.send_awaiting))
        datas.add(StringUtils.getString(R.string.wash_over))
        var fragments: ArrayList<Fragment> = ArrayList()
        // Tab order and fragment order come from the same index, so tab 3 shows the fourth title
        // and holds UserOrderFm.newInstance(3).
        for (index in 0 until datas.size) {
            tabs.addTab(tabs.newTab().setText(datas[index]))
            fragments.add(UserOrderFm.newInstance(index))
        }
        val adapter = Fragment1Adapter(supportFragmentManager, fragments, datas)
        vp.adapter = adapter
        tabs.setupWithViewPager(vp)
        tabs.setTabsFromPagerAdapter(adapter)
        // A zero delay still defers selection until the tabs have been filled by
        // setupWithViewPager. A position outside 0..5 makes getTabAt return null, and the !! then
        // throws.
        tabs.postDelayed({ tabs.getTabAt(position)!!.select() }, 0)
    }

    companion object {

        const val ORDERTYPE: String = "ORDERTYPE"

        /**
         * A null type adds no extra, so initVp falls back to tab 0.
         */
        fun startActivity(context: Context, type: Int?) {
            val intent = Intent(context, UserOrderAct::class.java)
            type?.let {
                intent.putExtra(ORDERTYPE, type)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Returns the fragments built in initVp by position rather than creating them. The page count
     * comes from mFragments, so mTitles must be at least as long, or getPageTitle goes out of
     * range.
     */
    class Fragment1Adapter(
        fm: FragmentManager,
        var mFragments: List<Fragment>, var mTitles: List<String>
    ) : FragmentStatePagerAdapter(fm) {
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
