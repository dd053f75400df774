/*
 * Serves a fixed list of fragments to a ViewPager by position; the page count equals the list
 * size.
 */
package com.bellarex.userlaundry.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

class VpAdapter(fm: FragmentManager, private val data: ArrayList<Fragment>) : FragmentPagerAdapter(fm) {
    override fun getItem(position: Int): Fragment = data[position]
    override fun getCount(): Int = data.size
}
