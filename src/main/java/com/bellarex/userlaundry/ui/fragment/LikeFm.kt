/*
 * Shows a user's liked media in a three-column grid and opens the player when a thumbnail is
 * tapped. The factory keeps the title and user both in fields and as JSON arguments. initView
 * falls back to those arguments when the fields are empty, then asks the presenter for the list.
 * The presenter answers through showLikeData, which builds the adapter and wires up the tap
 * handler.
 */
package com.bellarex.userlaundry.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import com.google.gson.Gson
import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.adapter.WorksFragmentAdapter
import com.bellarex.userlaundry.base.BaseMvpFragmentFind
import com.bellarex.userlaundry.data.response.ListMediaInfoResponse
import com.bellarex.userlaundry.data.response.UserCenterBean
import com.bellarex.userlaundry.mvp.contract.LikeFmC
import com.bellarex.userlaundry.mvp.present.LikeFmP
import com.bellarex.userlaundry.ui.playActivity.PlayerActivity

class LikeFm : BaseMvpFragmentFind<LikeFmC.IPresenter>(), LikeFmC.IView {


    private var mTitle: String? = null
    var userCenterBean: UserCenterBean? = null
    var worksFragmentAdapter: WorksFragmentAdapter? = null

    companion object {

        /**
         * Title and user are kept in fields and also stored in the bundle set as arguments.
         */
        fun getInstance(title: String,user:UserCenterBean): LikeFm {

            val fm = LikeFm()
            val bundle = Bundle()
            bundle.putString("title", title)
            bundle.putString("user", Gson().toJson(user))

            fm.arguments = bundle
            fm.mTitle = title
            fm.userCenterBean = user
            return fm
        }
    }

    override fun registerPresenter(): Class<LikeFmP> {
        return LikeFmP::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.item_fragment_works_like
    }

    override fun initView() {
        Log.e("调用我的作品数据","调用我的作品数据")
        // A fragment rebuilt by the system through its no-argument constructor has null fields but
        // keeps its arguments, so both values are recovered here from the bundle.
        if (mTitle == null) mTitle = arguments?.getString("title")
        // If the stored user has no userId, the non-null assertion in the request below throws
        // before any data is asked for.
        if (userCenterBean == null) userCenterBean = Gson().fromJson(arguments?.getString("user"), UserCenterBean::class.java)
        //调用我的赞过作品数据
        presenter.getLikeData(userCenterBean?.userId!!)
    }

    override fun showLikeData(list: List<ListMediaInfoResponse>) {
        // Each call makes a fresh adapter over the given list and replaces the previous one on the
        // RecyclerView.
        worksFragmentAdapter = WorksFragmentAdapter(R.layout.item_media_first_mine, list)
        view!!.findViewById<RecyclerView>(R.id.rv_fm_wl_show).layoutManager = GridLayoutManager(activity, 3)
        view!!.findViewById<RecyclerView>(R.id.rv_fm_wl_show).itemAnimator = null
        view!!.findViewById<RecyclerView>(R.id.rv_fm_wl_show).adapter = worksFragmentAdapter
        worksFragmentAdapter!!.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                // Only taps on the thumbnail child view react; other child clicks fall through the
                // when.
                R.id.img_imfm_pic -> {
                    //点击视频播放
                    Log.e("点击视频播放","点击视频播放")
                    // The whole list is serialized and passed under "MediaList", not just the
                    // tapped item, whose position goes under "position".
                    val listjson = Gson().toJson(list).toString()
                    val intent = Intent(context, PlayerActivity::class.java)
                    Log.e("listtlisttlisttlistt",listjson)
                    // PlayerActivity receives the list as JSON plus the index of the tapped item
                    // in it, so position 2 points at the third element.
                    intent.putExtra("MediaList",listjson)
                    intent.putExtra("position",position)
                    startActivity(intent)
                }
            }
        }
    }

    /**
     * Empty body: a failed load leaves the grid as it was, or empty if nothing has loaded yet.
     */
    override fun showError() {
    }
}
