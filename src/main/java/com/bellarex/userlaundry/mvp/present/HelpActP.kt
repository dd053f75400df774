/*
 * Loads feedback categories from the dictionaries endpoint into types, marks one as selected, and
 * posts the user's text, phone, image URLs and selected code to the feedback endpoint. myCode is
 * the state that links selection to submission: getDate sets it to the first category and
 * setMyType changes it. If upHelp runs before either, it sends an empty code.
 */
package com.bellarex.userlaundry.mvp.present

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.base.BaseRxLifePresenter
import com.bellarex.userlaundry.base.BaseReponseBean
import com.bellarex.userlaundry.data.HelpTypeRequestBean
import com.bellarex.userlaundry.data.bean.ImageBean
import com.bellarex.userlaundry.data.request.FeedbackBean
import com.bellarex.userlaundry.data.request.HelpBean
import com.bellarex.userlaundry.manager.ApiManager
import com.bellarex.userlaundry.mvp.contract.HelpActC
import com.bellarex.userlaundry.mvp.model.ICallBack
import com.bellarex.userlaundry.mvp.model.Model
import com.bellarex.userlaundry.util.JsonUtil
import com.bellarex.userlaundry.util.app.StringUtils
import okhttp3.Call

class HelpActP : BaseRxLifePresenter<HelpActC.IView>(), HelpActC.IPresenter {
    private var url: String? = null
    private var model: Model = Model
    /**
     * Code of the selected category. It starts empty and is copied into the feedback request.
     */
    var myCode = ""
    var types: MutableList<HelpTypeRequestBean> = ArrayList()

    var myImages: MutableList<ImageBean> = ArrayList()


    /**
     * Adds one placeholder entry to an empty list, using the default photo drawable and empty
     * strings, so the list is never empty after this call.
     */
    override fun getImages(): MutableList<ImageBean> {
            if (myImages.size == 0) {
                val bean = ImageBean("", "" )
                bean.addImage = R.drawable.assess_icon_photo_default
                myImages.add(bean)
            }
            return myImages
        }

    /**
     * Selects only the beans whose code equals type. For codes [A, B] and type B, A becomes
     * unselected and B selected. An unknown type deselects every bean but is still stored.
     */
    override fun setMyType(type: String) {
        for (bean in types) {
            bean.isSelect = bean.code == type
        }
        myCode = type
    }

    override fun getDate() {

        model.get(ApiManager.DICTIONARIES, HelpBean().toJson(), object : ICallBack {
            override fun onResponse(call: Call?, response: BaseReponseBean) {
                JsonUtil.initGson()
                val typ = object : TypeToken<List<HelpTypeRequestBean>>() {

                }.type
                // Parses the response data as a JSON array of categories. On an empty array
                // nothing is preselected and myCode is left unchanged.
                val list= Gson().fromJson<MutableList<HelpTypeRequestBean>>(response.data.toString(), typ)
                if (list.size > 0) {
                    val overInfoResponseBean = list[0]
                    overInfoResponseBean.isSelect = true
                    // Throws if the first category has no code.
                    myCode = list[0].code!!
                }
                // Replaces the previous categories rather than appending, so repeated loads do not
                // duplicate entries.
                types.clear()
                types.addAll(list)
                implement { mvpView.setHelpType(list) }
            }

            override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {
                StringUtils.show(retMsg)
            }
        })
    }

    override fun upFile(path: String, file: String) {
        url = path;
    }

    override fun upHelp(text: String, phone: String) {
        val stringBuilder = StringBuilder()
        var i: Int = 0
        // Concatenates every entry's imageUrl, including any placeholder added by getImages, into
        // the single image string of the request.
        for (imageBean in myImages) {
            stringBuilder.append(imageBean.imageUrl)
            if (i < myImages.size - 2) {
                stringBuilder.append(",")
            }
            i++
        }
        if (myCode == null) {
            myCode = ""
        }
        // On success a message is shown and the view is asked to finish. On failure only the
        // server message is shown.
        model.post(ApiManager.FEEDBACK, FeedbackBean(phone, stringBuilder.toString(), text, myCode).toJson(), object : ICallBack {
            override fun onResponse(call: Call?, response: BaseReponseBean) {
                StringUtils.show(R.string.evaluate_true)
                implement { mvpView.finshActivity() }

            }

            override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {
                StringUtils.show(retMsg)
            }
        })

    }
}
