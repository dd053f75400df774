/*
 * Pager adapter over a fixed list of fragments, with tab titles when given. The titled constructor
 * goes through setFragments, which removes the fragments it currently holds from the
 * FragmentManager and runs that removal at once, then swaps in the new list and notifies the
 * pager. getItem and getCount read straight from that list.
 */
package com.bellarex.userlaundry.base

import android.annotation.SuppressLint
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import java.util.ArrayList

class BaseFragmentAdapter : FragmentPagerAdapter {
    private var fragmentList: List<out Fragment> = ArrayList()
    private var mTitles: List<String>? = null

    //没有标题的构造方法
    constructor(fm: FragmentManager, fragmentList: List<out Fragment>) : super(fm) {
        this.fragmentList = fragmentList
    }

    /**
     * The titles are stored here and again inside setFragments; both assign the same list.
     */
    constructor(fm: FragmentManager, fragmentList: List<out Fragment>, mTitles: List<String>) : super(fm) {
        this.mTitles = mTitles
        setFragments(fm, fragmentList, mTitles)
    }

    @SuppressLint("CommitTransaction")
    private fun setFragments(fm: FragmentManager, fragments: List<out Fragment>, mTitles: List<String>) {
        this.mTitles = mTitles
        // fragmentList starts as an empty list, so during construction the loop removes nothing,
        // and the pending-transaction flush still runs.
        if (this.fragmentList != null) {
            val ft = fm.beginTransaction()
            for (f in this.fragmentList)
            //fragments 从fragmentmanager里面移除
                ft.remove(f)
            ft.commitAllowingStateLoss()//移除完用commitAllowingStateLoss，提交允许状态丢失的事务
            fm.executePendingTransactions()//立即执行所有提交的‘待处理的事务’,确保 fragments 从fragmentmanager移除和销毁。
        }
        this.fragmentList = fragments
        notifyDataSetChanged()
    }


    override fun getPageTitle(position: Int): CharSequence {
        // Without titles every tab reads as empty; with titles the list needs an entry for each
        // fragment position, or this indexing goes out of range.
        return if (this.mTitles != null) this.mTitles!![position] else ""
    }

    override fun getItem(position: Int): Fragment {
        return fragmentList[position]
    }

    override fun getCount(): Int {
        return fragmentList.size
    }
}
