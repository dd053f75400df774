/*
 * Shows a two-column staggered feed of media items and an add-media button. Data loading starts in
 * onResume, where the presenter is asked again every time the fragment resumes. The presenter
 * delivers the items to showData, which rebuilds dynamicAdapter. Tapping an item's picture opens
 * PlayerActivity with the whole list serialized to JSON plus the tapped index. The add button
 * chooses between the upload and login screens depending on the session's login state.
 */
package com.bellarex.userlaundry.ui.fragment

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.util.Log
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.adapter.DynamicAdapter
import com.bellarex.userlaundry.base.BaseMvpFragment
import com.bellarex.userlaundry.data.response.ListMediaInfoResponse
import com.bellarex.userlaundry.manager.session.SessionManager
import com.bellarex.userlaundry.mvp.contract.FindFmC
import com.bellarex.userlaundry.mvp.present.FindFmP
import com.bellarex.userlaundry.ui.activity.LoginAct
import com.bellarex.userlaundry.ui.activity.UpLoadAct
import com.bellarex.userlaundry.ui.playActivity.PlayerActivity
import com.bellarex.userlaundry.ui.wardrobe1Fragment.Wardrobe1Fragment

class FindFm : BaseMvpFragment<FindFmC.IPresenter>(), FindFmC.IView {
   /**
    * list may be null and is passed unchanged to the adapter. Each call replaces the adapter and
    * layout manager on the same RecyclerView.
    */
   override fun showData(list: List<ListMediaInfoResponse>?) {
        // Two vertical columns of differing heights.
        val layoutManager1 = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        dynamicAdapter = DynamicAdapter(R.layout.item_media_first, list)
       var recycler=     view!!.findViewById<RecyclerView>(R.id.recyclerView)!!
        recycler.adapter= dynamicAdapter
        view!!.findViewById<RecyclerView>(R.id.recyclerView)!!.itemAnimator= null
        view!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager1
        dynamicAdapter!!.setOnItemChildClickListener(object :
            BaseQuickAdapter.OnItemChildClickListener{
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                view: View,
                i: Int
            ) {
                when (view.id){
                    // An avatar tap is only logged; it opens no screen.
                    R.id.img_item_media_first_mine->{
                        Log.e("点击我的头像","点击我的头像")

                    }
                    R.id.img_item_media_first_pic->{
                        Log.e("点击视频播放","点击视频播放")
                        // The player receives the whole media list as JSON
                        val jsonstr = Gson().toJson(list)
                        val intent = Intent(this@FindFm.context, PlayerActivity::class.java)
                        // Readers of this intent must use the key "MediaList". The tapped index i
                        // goes under "position".
                        intent.putExtra("MediaList", jsonstr)
                        intent.putExtra("position", i)
                        // For example, tapping the third item sends the full list with position 2.
                        startActivity(intent)


                    }
                }
            }

        })

    }



    var fragments:List<Wardrobe1Fragment> = ArrayList()
    /**
     * Null until the first showData call.
     */
    var dynamicAdapter:DynamicAdapter?=null
    override fun registerPresenter(): Class<out FindFmP> {
        return FindFmP::class.java
    }


    /**
     * Only the add-media button is wired here; the feed itself is set up when data arrives.
     */
    override fun initView() {
        view!!.findViewById<ImageView>(R.id.img_ff_addmedia).setOnClickListener {
        // getDefault()!! requires a session manager instance; a logged-in user goes to UpLoadAct,
        // and anyone else goes to LoginAct.
        if (SessionManager.getDefault()!!.isLogin()){
            startActivity(Intent(this.context,UpLoadAct::class.java))
        } else{
            startActivity(Intent(this.context,LoginAct::class.java))
        }

        }

    }

    override fun initData() {
        super.initData()



    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_find
    }

    /**
     * Because loading runs on every resume, returning from the player, upload or login screens
     * fetches the data again and rebuilds the adapter through showData.
     */
    override fun onResume() {
        super.onResume()
        getPresenter().getDate()
    }
}
