/*
 * Searches places by keyword for the address picker: selectAddress URL-encodes the typed text into
 * a GET query with a fixed region and the map key, then parses the reply as TTMapResponseBean. The
 * parsed data replaces the contents of the shared list, which is passed to the view's showList
 * through implement. onFailure does nothing, so the view keeps the last list it was shown.
 */
package com.bellarex.userlaundry.ui.selectAddressActivity

import com.bellarex.userlaundry.base.BaseReponseBean
import com.bellarex.userlaundry.base.BaseRxLifePresenter
import com.bellarex.userlaundry.data.TTMapResponseBean
import com.bellarex.userlaundry.data.request.TTMapBean
import com.bellarex.userlaundry.data.response.TTMapListBean
import com.bellarex.userlaundry.manager.ApiManager
import com.bellarex.userlaundry.mvp.model.ICallBack
import com.bellarex.userlaundry.mvp.model.Model
import com.bellarex.userlaundry.util.JsonUtil
import java.net.URLEncoder
import okhttp3.Call

class SelectAddressPresenter : BaseRxLifePresenter<SelectAddressContract.IView>(), SelectAddressContract.IPresenter {
    private val model = Model
    var list: MutableList<TTMapListBean>? = arrayListOf()
    override fun selectAddress(add: String) {
        model.get1(
            ApiManager.SELECTTTMAP + "region=北京&keyword=${URLEncoder.encode(add, "UTF-8")}&key=${ApiManager.TTMAPKEY}",
            TTMapBean(add).toJson(),
            object : ICallBack {
                override fun onResponse(call: Call?, response: BaseReponseBean) {
                    val bean = JsonUtil.GsonToBean(response.response.toString(), TTMapResponseBean::class.java)
                    // Cleared before the status check, so a non-zero status or null data reaches
                    // the view as an empty list rather than the previous results.
                    list!!.clear()
                    if (bean.status == 0)
                        bean.data?.let { list!!.addAll(it) }
                    implement {
                        mvpView.showList(list!!)
                    }
                }

                override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {

                }

            })
    }
}
