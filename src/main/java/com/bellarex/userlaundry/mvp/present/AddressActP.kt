/*
 * Presenter for the delivery address list: getDate fetches the addresses from the server, keeps
 * them in addressList and passes them to the view. delete removes an entry locally, refreshes that
 * row, then asks the server to delete it, and puts it back if the request fails. getIntent stores
 * the address type from the launching intent, and getAddressType returns it, so getIntent must run
 * first.
 */
package com.bellarex.userlaundry.mvp.present

import android.content.Intent
import android.util.Log
import com.google.gson.Gson
import com.bellarex.userlaundry.base.BaseRxLifePresenter
import com.bellarex.userlaundry.base.BaseReponseBean
import com.bellarex.userlaundry.data.request.NullBean
import com.bellarex.userlaundry.data.response.AddressResponseBean
import com.bellarex.userlaundry.data.AddressListResponseBean
import com.bellarex.userlaundry.manager.ApiManager
import com.bellarex.userlaundry.mvp.contract.AddressActC
import com.bellarex.userlaundry.mvp.model.ICallBack
import com.bellarex.userlaundry.mvp.model.Model
import com.bellarex.userlaundry.ui.activity.AddressAct
import com.bellarex.userlaundry.util.JsonUtil
import okhttp3.Call

/**
 *地址列表的 p
 */
class AddressActP : BaseRxLifePresenter<AddressActC.IView>(),AddressActC.IPresenter {

    private var model = Model
    /**
     * Stays -1 until getIntent runs, and also when the intent lacks the extra.
     */
    var returnSize : Int = -1
    var addressList = arrayListOf<AddressResponseBean>()

    override fun getAddressType(): Int {
        return returnSize
    }

    override fun getIntent(intent: Intent) {
        returnSize = intent.getIntExtra(AddressAct.ADDRESSTYPE,-1)
    }

    override fun addOrSubOrderSize(position: Int, isPlus: Boolean) {

    }

    override fun delete(position: Int) {
        // position must index into addressList, or this throws IndexOutOfBoundsException.
        val addRess = addressList[position]
        //先本地删除   再请求删除
        addressList.remove(addRess)
        implement { getMvpView().resh(position) }
        model.delete(ApiManager.getDELIVERYADDRESS1()+addRess.id,NullBean().toJson(),object : ICallBack{
            // minOf keeps the reinsert index in range: if two items remain and position was 5, the
            // address goes back at index 2, the end.
            override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {
                // The server kept the address, so it is put back in the local list.
                addressList.add(minOf(position, addressList.size), addRess)
                // The whole list is redrawn because the view already removed that row.
                implement { getMvpView().showOrderList(addressList) }
            }

            override fun onResponse(call: Call?, response: BaseReponseBean) {
            }
        })
    }

    override fun getDate() {
        model.get(ApiManager.getDELIVERYADDRESSLIST(),NullBean().toJson(),object :ICallBack{
            override fun onResponse(call: Call?, response: BaseReponseBean) {
                val addll = JsonUtil.GsonToBean(response.data.toString(),AddressListResponseBean::class.java)
                Log.e("地址返回数据",Gson().toJson(addll))
                // The list is replaced, not merged, so later delete positions refer to this server
                // list.
                addressList = addll.list
                implement {
                    getMvpView().showOrderList(addressList)
                }
            }

            // On failure the previous list and view stay as they were.
            override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {
            }
        })
    }
}
