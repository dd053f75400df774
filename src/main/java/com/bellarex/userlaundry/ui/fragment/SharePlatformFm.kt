/*
 * Fragment listing platform friends: initView asks the presenter for data, and showData builds a
 * new adapter over the returned list in a one-column grid and hooks up each row's follow button. A
 * tap turns the row's isfollow code into a follow or unfollow request carrying the user id, the
 * row position and a label. The presenter reports back through showPostFollow, which updates that
 * one row. showPostFollow depends on showData having run first, because showData is where the
 * adapter is created.
 */
package com.bellarex.userlaundry.ui.fragment

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.util.Log
import com.chad.library.adapter.base.BaseQuickAdapter
import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.adapter.SharePlatformAdapter
import com.bellarex.userlaundry.base.BaseMvpFragmentFind
import com.bellarex.userlaundry.data.response.UserInfoFriendsResponse
import com.bellarex.userlaundry.mvp.contract.SharePlatformFmC
import com.bellarex.userlaundry.mvp.present.SharePlatformFmP
import kotlinx.android.synthetic.main.fragment_share_platform.*

// 平台好友
class SharePlatformFm : BaseMvpFragmentFind<SharePlatformFmC.IPresenter>(),SharePlatformFmC.IView {
    private var mTitle:String?=null
    private var sharePlatformAdapter: SharePlatformAdapter? = null
    override fun getLayoutId(): Int {
        return R.layout.fragment_share_platform
    }

    override fun registerPresenter(): Class<SharePlatformFmP> {
        return SharePlatformFmP::class.java
    }

    override fun initView() {
        getPresenter().getData()

    }

    override fun showData(list: MutableList<UserInfoFriendsResponse>) {
        Log.e("发现好友数量", list.size.toString())
        // A new adapter is built on every delivery, so a second call replaces the list entirely
        // rather than appending to it.
        sharePlatformAdapter = SharePlatformAdapter(R.layout.item_share_year_card,  list)
        rv_fspf_otheruse.layoutManager = GridLayoutManager(this.activity, 1)
        // With item animation off, changeData redraws a single row in place without animating it.
        rv_fspf_otheruse.itemAnimator = null
        rv_fspf_otheruse.adapter = sharePlatformAdapter
        sharePlatformAdapter!!.setOnItemChildClickListener(BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                //关注或可邀请
                R.id.tv_ispyc_state -> {
                    Log.e("点击关注或者邀请了", "点击关注或者邀请了")
                    val Bean: UserInfoFriendsResponse = adapter.data[position] as UserInfoFriendsResponse
                        // Codes "0" and "2" send a follow request, and "1" and "3" send an
                        // unfollow. Any other value, null included, matches no branch, so nothing
                        // is sent. For these four codes userId must be non-null. For example, code
                        // "1" at row 4 calls postDelFollow(userId, 4, "取关").
                        when (Bean.isfollow) {
                            "0" -> getPresenter().postFollow(Bean.userId!!,position,"关注")
                            "1" -> getPresenter().postDelFollow(Bean.userId!!,position,"取关")
                            "2" -> getPresenter().postFollow(Bean.userId!!,position,"关注")
                            "3" -> getPresenter().postDelFollow(Bean.userId!!,position,"取关")
                        }
                }
            }
        })
    }

    override fun showPostFollow(position: Int,flag:String) {
        sharePlatformAdapter!!.changeData(position,flag)

    }

    companion object {
        fun getInstance(title:String): SharePlatformFm {
            val sharePlatformFm = SharePlatformFm()
            val bundle = Bundle()
            sharePlatformFm.arguments = bundle
            sharePlatformFm.mTitle = title
            return sharePlatformFm
        }
    }
}
