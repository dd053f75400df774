/*
 * Shows one user's works as a three-column grid and opens the player when a picture is tapped.
 * getInstance puts the bean both in a field and as JSON in the arguments. initView falls back to
 * that JSON when the field is empty, then asks the presenter for that user's works. showWorksData
 * builds the adapter, attaches it to the grid and installs the tap handler.
 */
package com.bellarex.userlaundry.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.util.Log
import com.google.gson.Gson
import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.adapter.WorksFragmentAdapter
import com.bellarex.userlaundry.base.BaseMvpFragmentFind
import com.bellarex.userlaundry.data.response.ListMediaInfoResponse
import com.bellarex.userlaundry.data.response.UserCenterBean
import com.bellarex.userlaundry.mvp.contract.WorksFmC
import com.bellarex.userlaundry.mvp.present.WorksFmP
import com.bellarex.userlaundry.ui.playActivity.PlayerActivity
import kotlinx.android.synthetic.main.item_fragment_works_like.*

//有关于我的作品的fragment
class WorksFm : BaseMvpFragmentFind<WorksFmC.IPresenter>(), WorksFmC.IView {
    companion object {
        /**
         * Title and bean are kept in fields; the bean is also stored in the arguments Bundle.
         */
        fun getInstance(title: String, userCenterBean: UserCenterBean): WorksFm {
            val sf = WorksFm()
            sf.arguments = Bundle()
            sf.arguments!!.putString("user", Gson().toJson(userCenterBean))
            sf.mTitle = title
            sf.userCenterBean = userCenterBean
            return sf
        }
    }

    // Set only by getInstance.
    private var mTitle: String? = null
    // After the system recreates the fragment this field starts as null, because only the
    // arguments Bundle is kept; initView then rebuilds it from the "user" JSON.
    var userCenterBean: UserCenterBean? = null
    var worksFragmentAdapter: WorksFragmentAdapter? = null;

    //创建出来连接view层，
    override fun registerPresenter(): Class<WorksFmP> {
        return WorksFmP::class.java;
    }

    override fun showError() {

    }

    override fun initView() {
        Log.e("调用我的作品数据", "调用我的作品数据")
        // If neither the field nor the JSON yields a bean, userCenterBean stays null and userId!!
        // below throws.
        if (userCenterBean == null) userCenterBean = Gson().fromJson(arguments?.getString("user"), UserCenterBean::class.java)
        presenter.getWorksData(userCenterBean?.userId!!)
    }

    override fun showWorksData(list: MutableList<ListMediaInfoResponse>) {
        // A new adapter is made for each call, so every result replaces the grid contents instead
        // of appending to them.
        worksFragmentAdapter = WorksFragmentAdapter(R.layout.item_media_first_mine, list)

        rv_fm_wl_show.layoutManager = GridLayoutManager(activity, 3)
        // Setting the animator to null turns off the default add, remove and change animations.
        rv_fm_wl_show.itemAnimator = null;
        rv_fm_wl_show.adapter = worksFragmentAdapter
        // Only taps on img_imfm_pic are handled; the position passed on is the adapter position of
        // the tapped row.
        worksFragmentAdapter!!.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.img_imfm_pic -> {
                    Log.e("点击视频播放", "点击视频播放")
                    // The whole list goes to PlayerActivity as JSON under "MediaList", with the
                    // tapped position under "position".
                    val str = Gson().toJson(list)
                    val intent = Intent(context, PlayerActivity::class.java)
                    Log.e("listtlisttlisttlistt", str)
                    intent.putExtra("MediaList", str)
                    intent.putExtra("position", position)
                    startActivity(intent)
                }
            }
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.item_fragment_works_like;
    }

}
