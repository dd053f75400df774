/*
 * Loads the cleaning-category counts for one label and the signed-in user's personal tags, and
 * hands both to the view. getDate stores the last label id and swaps the cached category list that
 * getDates exposes. getTags puts an "all" entry before the server's tags and flags the entry that
 * should appear selected. Results reach the view only inside implement blocks from the model
 * callbacks.
 */
package com.bellarex.userlaundry.mvp.present

import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.adapter.ScrollBean
import com.bellarex.userlaundry.base.BaseReponseBean
import com.bellarex.userlaundry.base.BaseRxLifePresenter
import com.bellarex.userlaundry.data.TagReponseBean
import com.bellarex.userlaundry.data.request.LaundryBean
import com.bellarex.userlaundry.data.request.NullBean
import com.bellarex.userlaundry.data.response.AllDataBean
import com.bellarex.userlaundry.manager.ApiManager
import com.bellarex.userlaundry.manager.session.SessionManager
import com.bellarex.userlaundry.mvp.contract.WardrobeFmC
import com.bellarex.userlaundry.mvp.model.ICallBack
import com.bellarex.userlaundry.mvp.model.Model
import com.bellarex.userlaundry.util.JsonUtil
import com.bellarex.userlaundry.util.app.StringUtils
import okhttp3.Call


class WardrobeFmP : BaseRxLifePresenter<WardrobeFmC.IView>(), WardrobeFmC.IPresenter {

    /**
     * One insertion-ordered map held on the companion, so every instance of this presenter shares
     * the same entries.
     */
    companion object {
         var myWardrobes:MutableMap<String,ScrollBean> = LinkedHashMap()
    }

    private val model = Model

    /**
     * Always the same list object. getDates hands it out directly, so holders of the reference see
     * each later reload.
     */
    private var list: MutableList<AllDataBean> = mutableListOf()

    override fun getDates(): MutableList<AllDataBean> = list

    var lableId = ""

    //根据系列id获取分支数据
    override fun getDate(lableId: String?) {
        // A null argument keeps the stored label, so calling getDate(null) reloads the last label
        // shown.
        lableId?.let {this.lableId = it}
        // Captured once so the callback reports the label this request was made with, even if
        // lableId changes before the response arrives.
        val la = this.lableId
        model.get(ApiManager.COUNTBYCLEANINGCATEGORYALL + "?labelId=" + la, LaundryBean("0").toJson(), object : ICallBack {
            override fun onResponse(call: Call?, response: BaseReponseBean) {
                JsonUtil.initGson()
                val type = object : TypeToken<MutableList<AllDataBean>>() {}.type
                val categorys = Gson().fromJson<MutableList<AllDataBean>>(response.data.toString(), type)
                // Clearing first means the list holds only the newest label's categories instead
                // of adding them to the old ones.
                list.clear() //每次切换系列都把上一次数据移出
                list.addAll(categorys)






                Log.e("数据处理1",Gson().toJson(list))
                Log.e("数据处理2",la)
                implement { mvpView.showTabF(list,la) }

            }

            override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {
            }
        })
    }

    //并获取个人标签
    override fun getTags(flagName: String?, click: String?) {
        // Not signed in means no request and no showTags call, so the view keeps whatever tags it
        // had.
        val isLogin = SessionManager.default!!.isLogin()
        if (!isLogin)return
        model.get(ApiManager.MYTAGS, NullBean().toJson(), object : ICallBack {
            override fun onResponse(call: Call?, response: BaseReponseBean) {
                JsonUtil.initGson()
                val type = object : TypeToken<MutableList<TagReponseBean>>() {}.type
                val tags = Gson().fromJson<MutableList<TagReponseBean>>(response.data.toString(), type)
                var mTags:MutableList<TagReponseBean> = mutableListOf()
                // A synthetic first entry with an empty id and the R.string.all text, always
                // placed before the server's tags.
                var bean  = TagReponseBean()
                val json = Gson()
                Log.e("数据处理111",json.toJson(tags))
                bean.name = StringUtils.getString(R.string.all)
                bean.id = ""
                mTags.add(bean)
                mTags.addAll(tags)

                // A null, empty or "全部" flagName falls to the else branch. Any other value flags
                // every tag whose name matches it exactly, so duplicates are all flagged and an
                // unknown name flags none. For example, flagName "Shirts" flags only tags named
                // "Shirts".
                if (!flagName.equals("全部") && flagName != null && flagName != ""){
                    mTags.forEach {
                        Log.e("flagNameflagName3",flagName)
                        if (it.name.equals(flagName)){
                            it.isNew = true
                        }
                    }
                }else{
                    // Here only entries whose name is exactly "全部" are flagged; the inserted entry
                    // is flagged only if its R.string.all text equals that.
                    mTags.forEach {
                        Log.e("flagNameflagName2",flagName ?: "")
                        if (it.name.equals("全部")){
                            it.isNew = true
                        }
                    }
                }

                Log.e("数据处理222",json.toJson(mTags))
                implement { mvpView.showTags(mTags,click) }

            }

            override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {
            }
        })
    }
}
