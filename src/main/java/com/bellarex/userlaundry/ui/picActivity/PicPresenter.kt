/*
 * Implements the picture-screen presenter. It keeps the wardrobe item handed in through setMyBean
 * and sends tag additions and removals to the server through the shared Model. A successful add
 * returns the tag list, which is parsed with Gson and pushed to the view inside implement. A
 * removal sends a PUT that carries the label id in its body.
 */
package com.bellarex.userlaundry.ui.picActivity

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.bellarex.userlaundry.base.BaseReponseBean
import com.bellarex.userlaundry.base.BaseRxLifePresenter
import com.bellarex.userlaundry.data.MyWardrobeReponseBean
import com.bellarex.userlaundry.data.TagReponseBean
import com.bellarex.userlaundry.data.request.Tag1Bean
import com.bellarex.userlaundry.data.request.TagBean
import com.bellarex.userlaundry.manager.ApiManager
import com.bellarex.userlaundry.mvp.model.ICallBack
import com.bellarex.userlaundry.mvp.model.Model
import com.bellarex.userlaundry.util.JsonUtil
import com.bellarex.userlaundry.util.app.StringUtils

import okhttp3.Call

class PicPresenter : BaseRxLifePresenter<PicContract.IView>(), PicContract.IPresenter {

    /**
     * Null until setMyBean is called.
     */
    var bean: MyWardrobeReponseBean? = null

    override fun setMyBean(bean: MyWardrobeReponseBean) {
        this.bean = bean;
    }

    override fun addTag(tag: String, id: String) {

        // The URL is built by concatenation. For example, id 5 gives LABALE + "5/addLabelList".
        model.post(ApiManager.LABALE + id + "/addLabelList", TagBean(tag).toJson(), object : ICallBack {
            override fun onResponse(call: Call?, response: BaseReponseBean) {
                // A fixed success message is shown first. The response data is then parsed as the
                // tag list for the view.
                StringUtils.show("保存标签成功")
                JsonUtil.initGson()
                val type = object : TypeToken<List<TagReponseBean>>() {}.type
                val list: MutableList<TagReponseBean> = Gson().fromJson(response.data.toString(), type)

                implement {
                    mvpView.addTage(list);

                }
            }

            override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {
                // Shows a fixed failure message rather than retMsg and leaves the view unchanged.
                StringUtils.show("保存标签失败")
            }
        })
    }

    override fun removeTag(tag: String, id: String) {
        // Here tag forms the URL path segment and id travels in the body as labelId, the opposite
        // roles from addTag.
        val bean=Tag1Bean()
        bean.labelId=id
        model.put(ApiManager.clothesLabel + tag + "/delLabel", bean.toJson(), object : ICallBack {
            override fun onResponse(call: Call?, response: BaseReponseBean) {
            }

            override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {
            }
        })
    }

    /**
     * Although declared after the methods, this property is initialized at construction, so it is
     * set before any request runs.
     */
    private val model: Model = Model


}
