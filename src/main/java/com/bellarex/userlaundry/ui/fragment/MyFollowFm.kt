/*
 * Lists the accounts the signed-in user follows, one per row, each with a state view for following
 * or unfollowing. initView asks the presenter for the list using the session user's id, and
 * showData then builds the adapter and attaches the click handler. A tap on the state view sends a
 * follow or unfollow request with the row position and a flag string. showPostFollow passes a
 * position and flag to the adapter's changeData so that row can be redrawn.
 */
package com.bellarex.userlaundry.ui.fragment

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.adapter.MyFollowAdapter
import com.bellarex.userlaundry.base.BaseMvpFragmentFind
import com.bellarex.userlaundry.data.response.UserInfoFansResponse
import com.bellarex.userlaundry.manager.session.SessionManager
import com.bellarex.userlaundry.mvp.contract.MyFollowFmC
import com.bellarex.userlaundry.mvp.present.MyFollowFmP

class MyFollowFm : BaseMvpFragmentFind<MyFollowFmC.IPresenter>(), MyFollowFmC.IView {


    private var mTitle: String? = null
    var myFollowAdapter: MyFollowAdapter? = null

    companion object {

        fun getInstance(title: String): MyFollowFm {

            val fm = MyFollowFm()
            val bundle = Bundle()

            // The bundle is left empty, so mTitle comes only from this factory and not from
            // arguments.
            fm.arguments = bundle
            fm.mTitle = title
            return fm
        }
    }

    override fun registerPresenter(): Class<MyFollowFmP> {
        return MyFollowFmP::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_friend_follow_fans_liked
    }

    override fun initView() {
        // Throws if there is no session, no current user or no userId.
        presenter.getData(SessionManager.getDefault()!!.getUser()!!.userId!!)
    }

    override fun showData(list: List<UserInfoFansResponse>) {
        Log.e("我的关注数量",list.size.toString())
        myFollowAdapter = MyFollowAdapter(R.layout.item_f_user, list)
        // A span count of 1 makes the grid a plain vertical list.
        view!!.findViewById<RecyclerView>(R.id.rv_ffffl_otheruse).layoutManager = GridLayoutManager(activity, 1)
        view!!.findViewById<RecyclerView>(R.id.rv_ffffl_otheruse).itemAnimator = null
        view!!.findViewById<RecyclerView>(R.id.rv_ffffl_otheruse).adapter = myFollowAdapter
        myFollowAdapter!!.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.tv_ifu_state -> {
                    //点击关注或者邀请了
                    Log.e("点击关注或者邀请了","点击关注或者邀请了")
                    var data : UserInfoFansResponse = adapter.data[position] as UserInfoFansResponse
                    // "0" and "2" lead to postFollow, while "1" and "3" lead to postDelFollow;
                    // other values or null are ignored. For example, row 0 holding "0" calls
                    // postFollow(userId, 0, "关注").
                    when(data.isfollow){
                        "0"->{//加关注
                            presenter.postFollow(data.userId!!, position, "关注")
                        }
                        "1"->{//取消关注

                            presenter.postDelFollow(data.userId!!, position, "取关")
                        }
                        "2"->{//加关注
                            presenter.postFollow(data.userId!!, position, "关注")
                        }
                        "3"->{//取消关注
                            presenter.postDelFollow(data.userId!!, position, "取关")
                        }
                    }

                }
            }
        }
    }

    override fun showPostFollow(position: Int, flag : String) {
       // Needs myFollowAdapter from showData; if it is called earlier, the non-null assertion
       // throws.
       myFollowAdapter!!.changeData(position,flag)
    }

}
