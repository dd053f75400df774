/*
 * Lists the followers of the signed-in user in a single column and lets each row follow or
 * unfollow that person. initView requests the list with the session user's id, and the presenter
 * replies through showData, which builds the adapter and its click handler. A tap on a row's state
 * view sends a follow or unfollow request carrying the row position and a flag string.
 * showPostFollow hands a position and flag to the adapter's changeData to update that row.
 */
package com.bellarex.userlaundry.ui.fragment

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.adapter.MyFansAdapter
import com.bellarex.userlaundry.base.BaseMvpFragmentFind
import com.bellarex.userlaundry.data.response.UserInfoFansResponse
import com.bellarex.userlaundry.manager.session.SessionManager
import com.bellarex.userlaundry.mvp.contract.MyFansFmC
import com.bellarex.userlaundry.mvp.present.MyFansFmP

class MyFansFm : BaseMvpFragmentFind<MyFansFmC.IPresenter>(), MyFansFmC.IView {


    private var mTitle: String? = null
    var myFansAdapter: MyFansAdapter? = null

    companion object {

        fun getInstance(title: String): MyFansFm {

            val fm = MyFansFm()
            val bundle = Bundle()

            // The bundle stays empty, so mTitle is set only by this factory and is not restored
            // from arguments.
            fm.arguments = bundle
            fm.mTitle = title
            return fm
        }
    }

    override fun registerPresenter(): Class<MyFansFmP> {
        return MyFansFmP::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_friend_follow_fans_liked
    }

    override fun initView() {
        // Throws if there is no session, no current user or no userId.
        presenter.getData(SessionManager.getDefault()!!.getUser()!!.userId!! )
    }

    override fun showData(list: List<UserInfoFansResponse>) {
        Log.e("我的粉丝数量",list.size.toString())
        myFansAdapter = MyFansAdapter(R.layout.item_f_user, list)
        view!!.findViewById<RecyclerView>(R.id.rv_ffffl_otheruse).layoutManager = GridLayoutManager(activity, 1)
        view!!.findViewById<RecyclerView>(R.id.rv_ffffl_otheruse).itemAnimator = null
        view!!.findViewById<RecyclerView>(R.id.rv_ffffl_otheruse).adapter = myFansAdapter
        myFansAdapter!!.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.tv_ifu_state -> {
                    //点击关注或者邀请了
                    Log.e("点击关注或者邀请了","点击关注或者邀请了")
                    var data : UserInfoFansResponse = adapter.data[position] as UserInfoFansResponse
                    // isfollow "0" and "2" both send a follow, while "1" and "3" send an unfollow;
                    // any other value, including null, does nothing. For example, row 4 holding
                    // "3" calls postDelFollow(userId, 4, "取关").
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
        // Relies on myFansAdapter having been set by showData; if it is called before that, the
        // non-null assertion throws.
        myFansAdapter!!.changeData(position,flag)
    }

}
