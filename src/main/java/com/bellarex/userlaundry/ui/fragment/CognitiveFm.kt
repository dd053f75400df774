/*
 * Shows a one-column list of friend entries from the presenter and turns taps on each row's state
 * view into follow or unfollow requests. initView only asks the presenter for data. The presenter
 * answers through showKnowData, which builds the adapter and wires the click listener. After a
 * follow request, the presenter calls back showPostFollow with the same row position and flag, and
 * the shared cognitiveAdapter field updates that row.
 */
package com.bellarex.userlaundry.ui.fragment

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.widget.Toast
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.adapter.CognitiveAdapter
import com.bellarex.userlaundry.base.BaseMvpFragmentFind
import com.bellarex.userlaundry.data.response.UserInfoFriendsResponse
import com.bellarex.userlaundry.mvp.contract.CognitiveFmC
import com.bellarex.userlaundry.mvp.present.CognitiveFmP

class CognitiveFm : BaseMvpFragmentFind<CognitiveFmC.IPresenter>(), CognitiveFmC.IView {
    private var mTitle: String? = null
    /**
     * Stays null until showKnowData runs; showPostFollow dereferences it with !!, so it expects a
     * list to have been shown first.
     */
    var cognitiveAdapter : CognitiveAdapter?=null

    /**
     * No widgets are set up here; the RecyclerView is configured later, once the presenter
     * delivers data to showKnowData.
     */
    override fun initView() {
        getPresenter().getKnowData()
    }

    /**
     * Each call builds a new adapter over the given list and replaces the previous one on the same
     * RecyclerView. view!! requires the fragment's view to exist when the presenter answers.
     */
    override fun showKnowData(list: MutableList<UserInfoFriendsResponse>) {
        Log.e("认识的人数量", list.size.toString())
        cognitiveAdapter = CognitiveAdapter(R.layout.item_f_user,list)
        var recycler: RecyclerView = view!!.findViewById(R.id.rv_ffffl_otheruse)
        // A span count of 1 lays the grid out as a single column.
        recycler.layoutManager = GridLayoutManager(activity,1)
        // With no item animator, row updates made through changeData redraw without change
        // animations.
        view!!.findViewById<RecyclerView>(R.id.rv_ffffl_otheruse)!!.itemAnimator=null
        recycler.adapter = cognitiveAdapter

        cognitiveAdapter!!.setOnItemChildClickListener(object :
            BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                view: View,
                i: Int
            ) {
                // Only the tv_ifu_state child is handled; other child ids fall through with no
                // effect.
                when (view.id) {
                    R.id.tv_ifu_state->{
                        Log.e("点击关注或者邀请了","点击关注或者邀请了")
                       // The cast assumes every adapter item is a UserInfoFriendsResponse, with i
                       // indexing that same list.
                       val itemData = adapter.data[i] as UserInfoFriendsResponse
                        // isuser "0" only shows a toast and makes no presenter call; "1" goes on
                        // to the follow state; any other value is ignored.
                        when(itemData.isuser){
                            "0"->{
                                Toast.makeText(this@CognitiveFm.context,"调用发送短信",Toast.LENGTH_SHORT).show()

                            }
                            "1"->{
                                // isfollow "0" and "2" lead to postFollow, "1" and "3" to
                                // postDelFollow. For example, row 4 with isfollow "2" calls
                                // postFollow(userId, 4, flag). userId!! throws if the item has no
                                // id.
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
                            }
                            else->{

                            }
                        }

                    }else->{

                }
                }
            }
        })
    }
    /**
     * Called by the presenter with the position and flag it was given, so the adapter can update
     * that one row.
     */
    override fun showPostFollow(position: Int,flag:String) {
        cognitiveAdapter!!.changeData(position,flag)
    }

    override fun registerPresenter(): Class<out CognitiveFmP> {
        return CognitiveFmP::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_friend_follow_fans_liked
    }



    companion object {
        /**
         * The bundle set as arguments is empty; the title is kept only in the mTitle field.
         */
        fun getInstance(title: String): CognitiveFm {
            val fm = CognitiveFm()
            val bundle = Bundle()
            fm.arguments = bundle
            fm.mTitle = title
            return fm
        }
    }
}
