/*
 * Hosts a two-page pager with a tab strip above it: an order fragment and an invoice history
 * fragment. initChildView calls initVp, which builds the title list, the fragment list and the tab
 * entities in the same index order. The title and fragment lists are handed to Fragment1Adapter.
 * Selecting a tab moves the pager to the same position, which works only because all three lists
 * share index order.
 */
package com.bellarex.userlaundry.ui.activity

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter

import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.adapter.CommodityOrderListAdapter
import com.bellarex.userlaundry.base.BaseBannerMvpFragmentActivity
import com.bellarex.userlaundry.data.bean.TabEntity
import com.bellarex.userlaundry.mvp.contract.InvoiceInformationOrderActC
import com.bellarex.userlaundry.mvp.present.InvoiceInformationActP
import com.bellarex.userlaundry.ui.invoiceFragment.InvoiceFragment
import com.bellarex.userlaundry.ui.invoiceHistoryActivity.InvoiceHistoryFragment
import com.bellarex.userlaundry.util.app.StringUtils
import kotlinx.android.synthetic.main.activity_my_invoice.*

class InvoiceInformationAct : BaseBannerMvpFragmentActivity<InvoiceInformationOrderActC.IPresenter>(), InvoiceInformationOrderActC.IView {
    override fun titleName(): String = StringUtils.getString(R.string.kai_invoice)

    override fun registerPresenter(): Class<InvoiceInformationActP> = InvoiceInformationActP::class.java

    override fun getChildLayoutId(): Int = R.layout.activity_my_invoice

    override fun initData() {
        super.initData()

    }

    override fun initChildView() {
        initVp()
    }

    // Filled by initVp with one entry per title, in the same order as the fragments.
    private val mTabEntities = ArrayList<CustomTabEntity>()
    var adapter: CommodityOrderListAdapter? = null
    fun initVp() {

        val data = mutableListOf<String>()
        data.add(StringUtils.getString(R.string.my_order))
        data.add(StringUtils.getString(R.string.invoice_history))
        // Index 0 must stay the orders page and index 1 the history page, to line up with the
        // titles in data.
        val mFragments = mutableListOf<Fragment>()
        mFragments.add(InvoiceFragment.newInstance(3))
        mFragments.add(InvoiceHistoryFragment.newInstance(1))
        for (index in 0 until data.size) {
            mTabEntities.add(
                TabEntity(data[index], 0, 0))
        }
        val mAdapter = Fragment1Adapter(supportFragmentManager, mFragments, data)
        vp.adapter = mAdapter
        tabs.setTabData(mTabEntities)
        tabs.setOnTabSelectListener(object : OnTabSelectListener {
            // The tab position is used directly as the pager index.
            override fun onTabSelect(position: Int) {
                vp.currentItem = position
            }

            override fun onTabReselect(position: Int) {
            }
        })
    }

    // Serves the prebuilt fragments by position. The page count comes from mFragments alone, so
    // mTitles needs at least as many entries, or getPageTitle throws IndexOutOfBoundsException.
    class Fragment1Adapter(fm: FragmentManager, var mFragments: List<Fragment>, var mTitles: List<String>) : FragmentStatePagerAdapter(fm) {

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

    companion object {
        val ORDERTYPE = "ORDERTYPE"
    }


}
