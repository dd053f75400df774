/*
 * Lists discovered users in one column and sends follow or unfollow requests when a row's state
 * view is tapped. initView asks the presenter for data, and showData receives it, builds
 * discoverAdapter and attaches the click listener. The presenter reports each completed request
 * through showPostFollow, which updates the tapped row. Unlike the known-people list, no isuser
 * check is made here.
 */
package com.bellarex.userlaundry.ui.fragment

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.adapter.DiscoverAdapter
import com.bellarex.userlaundry.base.BaseMvpFragmentFind
import com.bellarex.userlaundry.data.response.UserInfoFriendsResponse
import com.bellarex.userlaundry.mvp.contract.DiscoverFmC
import com.bellarex.userlaundry.mvp.present.DiscoverFmP

class DiscoverFm : BaseMvpFragmentFind<DiscoverFmC.IPresenter>(), DiscoverFmC.IView {
    private var mTitle: String? = null
    /**
     * Null until showData runs; showPostFollow uses !! on it.
     */
    private var discoverAdapter:DiscoverAdapter?=null

    /**
     * Rebuilds the adapter on every delivery and replaces the one on the RecyclerView; view!!
     * needs the fragment's view to exist.
     */
    override fun showData(list:  MutableList<UserInfoFriendsResponse>) {
        Log.e("发现好友数量", list.size.toString())
        discoverAdapter = DiscoverAdapter(R.layout.item_f_user,list)
        val recycler: RecyclerView = view!!.findViewById(R.id.rv_ffffl_otheruse)
        recycler.layoutManager = GridLayoutManager(activity,1)
        // Disabling the item animator means changeData updates redraw in place without animation.
        view!!.findViewById<RecyclerView>(R.id.rv_ffffl_otheruse)!!.itemAnimator=null
        recycler.adapter = discoverAdapter

        // Only adapter-registered child views report clicks, and only tv_ifu_state acts.
        discoverAdapter!!.setOnItemChildClickListener(object :
            BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                view: View,
                i: Int
            ) {
                when (view.id) {
                    R.id.tv_ifu_state->{
                        Log.e("点击关注或者邀请了","点击关注或者邀请了")
                       val itemData = adapter.data[i] as UserInfoFriendsResponse
                                // isfollow "0" or "2" calls postFollow and "1" or "3" calls
                                // postDelFollow, passing row i so the reply can find the row.
                                // Other values do nothing, and a null userId throws.
                                when(itemData.isfollow){
                                    "0"->{
                                        getPresenter().postFollow(itemData.userId!!,i,"关注")
                                    }
                                    "1"->{
                                        getPresenter().postDelFollow(itemData.userId!!,i,"取关")
                                    }
                                    "2"->{
                                        getPresenter().postFollow(itemData.userId!!,i,"关注")
                                    }
                                    "3"->{
                                        getPresenter().postDelFollow(itemData.userId!!,i,"取关")
                                    }else->{}
                                }

                    }else->{

                }
                }
            }
        })
    }
    /**
     * The presenter passes back the position and flag from the request, and the adapter rewrites
     * that row.
     */
    override fun showPostFollow(position: Int,flag:String) {
        discoverAdapter!!.changeData(position,flag)
    }
    /**
     * The list is not built here; it appears only after the presenter calls showData.
     */
    override fun initView() {
        getPresenter().getData()

    }

    override fun registerPresenter(): Class<out DiscoverFmP> {
        return DiscoverFmP::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_friend_follow_fans_liked
    }



    companion object {
        /**
         * The arguments bundle is left empty, and the title lives only in the mTitle field.
         */
        fun getInstance(title: String): DiscoverFm {
            val fm = DiscoverFm()
            val bundle = Bundle()
            fm.arguments = bundle
            fm.mTitle = title
            return fm
        }
    }
}
