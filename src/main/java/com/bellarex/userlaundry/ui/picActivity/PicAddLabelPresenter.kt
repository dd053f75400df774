/*
 * Drives the add-label screen. It reads the wardrobe and image ids from the launching intent,
 * posts a new tag for that image, and fetches the system-wide tag list and the user's own tag list
 * for display. Each request goes through the shared Model with an ICallBack, and the view is
 * reached only inside implement blocks. initData must run before addTag, because addTag
 * dereferences both ids with !!.
 */
package com.bellarex.userlaundry.ui.picActivity

import android.content.Intent

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.bellarex.userlaundry.base.BaseReponseBean
import com.bellarex.userlaundry.base.BaseRxLifePresenter
import com.bellarex.userlaundry.data.AllTagReponseBean
import com.bellarex.userlaundry.data.MyTagReponseBean
import com.bellarex.userlaundry.data.request.AddTagBean
import com.bellarex.userlaundry.data.request.NullBean
import com.bellarex.userlaundry.manager.ApiManager
import com.bellarex.userlaundry.mvp.model.ICallBack
import com.bellarex.userlaundry.mvp.model.Model
import com.bellarex.userlaundry.util.JsonUtil
import com.bellarex.userlaundry.util.app.StringUtils

import okhttp3.Call

class PicAddLabelPresenter : BaseRxLifePresenter<PicAddLabelContract.IView>(), PicAddLabelContract.IPresenter {

    /**
     * Model is referenced as a Kotlin object, so all presenters share one request helper.
     */
    private val model: Model = Model;

    /**
     * Set by initData and stays null if the intent lacks the extra.
     */
    var wId: String? = null;

    var imageId: String? = null;

    /**
     * Copies both ids out of the extras stored under the activity's key constants. getStringExtra
     * yields null for an absent key.
     */
    override fun initData(intent: Intent) {
        wId = intent.getStringExtra(PicAddLabelActivity.WARDROBEID);
        imageId = intent.getStringExtra(PicAddLabelActivity.IMAGEID);

    }

    /**
     * Shows the loading state before posting the tag as an AddTagBean JSON body. Both callbacks
     * clear the loading state, so a failed request does not leave it shown.
     */
    override fun addTag(tag: String) {

        implement { mvpView.showLoadding(true); }

        // The endpoint is a template in which every occurrence of the text wId and imgid is
        // replaced. For example, ids 12 and 7 turn .../wId/.../imgid into .../12/.../7. A null id
        // throws NullPointerException here.
        model.post(ApiManager.WARDROBEADDLABEL.replace("wId", wId!!).replace("imgid", imageId!!), AddTagBean(tag).toJson(), object : ICallBack {
            override fun onResponse(call: Call?, response: BaseReponseBean) {
                implement { mvpView.showLoadding(false); mvpView.addTagTrue() }
            }

            // The server message is passed to StringUtils and loading is cleared, but addTagTrue
            // is not called.
            override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {
                StringUtils.show(retMsg)
                implement { mvpView.showLoadding(false) }
            }
        })
    }

    override fun getAllTag() {
        model.get(ApiManager.WARDROBESYSLABEL, NullBean().toJson(), object : ICallBack {
            override fun onResponse(call: Call?, response: BaseReponseBean) {
                JsonUtil.initGson()
                // A TypeToken carries the generic element type, which is erased at runtime, so
                // Gson can build a list of AllTagReponseBean from the re-serialized data field.
                val type = object : TypeToken<List<AllTagReponseBean>>() {}.type
                val list: MutableList<AllTagReponseBean> = Gson().fromJson(response.data.toString(), type)

                implement {
                    mvpView.showAllTags(list);
                }
            }

            // No loading state was set for this request, so failure only shows the message and the
            // view receives no list.
            override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {
                StringUtils.show(retMsg)
            }
        })
    }

    /**
     * Follows the same flow as getAllTag against the user's own label endpoint, parsing entries as
     * MyTagReponseBean.
     */
    override fun getMyTag() {


        model.get(ApiManager.MYCLOTHESLABEL, NullBean().toJson(), object : ICallBack {
            override fun onResponse(call: Call?, response: BaseReponseBean) {
                JsonUtil.initGson()
                val type = object : TypeToken<List<MyTagReponseBean>>() {}.type
                val list: MutableList<MyTagReponseBean> = Gson().fromJson(response.data.toString(), type)

                implement {
                    mvpView.showMyTags(list);
                }
            }

            override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {
                StringUtils.show(retMsg)
            }
        })
    }


}
