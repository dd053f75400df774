/*
 * Keeps the list of media that the upload screen shows, and registers an uploaded media URL with
 * the server. getImages lazily seeds the list with one placeholder entry carrying the default
 * photo drawable, so the view gets at least one item. AddMedia builds a mostly fixed request body
 * around the given URL and posts it. Only failures reach the user, through StringUtils.show.
 */
package com.bellarex.userlaundry.mvp.present

import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.base.BaseReponseBean
import com.bellarex.userlaundry.base.BaseRxLifePresenter
import com.bellarex.userlaundry.data.bean.MediaUpLoadBean
import com.bellarex.userlaundry.data.request.AddMediaInfoBeanT1
import com.bellarex.userlaundry.data.request.AddMediaInfoBeanT2
import com.bellarex.userlaundry.manager.ApiManager
import com.bellarex.userlaundry.manager.session.SessionManager
import com.bellarex.userlaundry.mvp.contract.UpLoadActC
import com.bellarex.userlaundry.mvp.model.ICallBack
import com.bellarex.userlaundry.mvp.model.Model
import com.bellarex.userlaundry.util.app.StringUtils
import okhttp3.Call

class UpLoadActP : BaseRxLifePresenter<UpLoadActC.IView>(), UpLoadActC.IPresenter{
    private val model= Model

    var mediaUpLoads: MutableList<MediaUpLoadBean> = ArrayList()
    override fun getImages(): MutableList<MediaUpLoadBean> {
        // The placeholder is added only when the list is empty. If a caller clears the list, the
        // next call adds a fresh placeholder.
        if (mediaUpLoads.size == 0) {
            val bean = MediaUpLoadBean("", null)
            bean.addImage = R.drawable.assess_icon_photo_default
            mediaUpLoads.add(bean)
        }
        return mediaUpLoads
    }

    override fun AddMedia(Mediatype: String, mediaurl: String) {
        val map = AddMediaInfoBeanT1()
        val listOrders = mutableListOf<AddMediaInfoBeanT2>()
        val listOrderBean=AddMediaInfoBeanT2()
        listOrderBean.orderColumn=""
        listOrderBean.orderDir=""
        // Exactly one ordering entry is sent, with empty column and direction.
        listOrders.add(element = listOrderBean)
        map.orders=listOrders
        map.mediaurl=mediaurl
        // Only the exact string "img" maps to "0". Any other value, for example "IMG" or "video",
        // maps to "1".
        if (Mediatype=="img"){
            map.mediatype="0"
        }else{
            map.mediatype="1"
        }
        map.titlev="标题"
        // This requires a session user with a userId. Each !! throws NullPointerException when
        // that is missing. userId and myuserId are both set to the same value.
        map.userId= SessionManager.default!!.user!!.userId!!
        map.myuserId= SessionManager.default!!.user!!.userId!!
        map.remark="备注，媒体上传说明"
        // Width, height and mediaimage are fixed values and do not come from the actual media.
        map.mediawidth="200"
        map.mediaheight="200"
        map.mediaimage=""

       model.post(ApiManager.POST_MEDIAINFO,map.toJson(),object : ICallBack{
           // A successful post triggers no view update.
           override fun onResponse(call: Call?, response: BaseReponseBean) {

           }

           override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {
               StringUtils.show(retMsg)
           }

       })
    }
}
