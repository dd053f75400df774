/*
 * Presenter for the address edit screen. It keeps the address being edited (read from the
 * launching Intent), the place picked from the keyword search, an optional house-number place and
 * the chosen gender. The search posts its result list to the view asynchronously, while the two
 * district lookups block and return a bean directly. commitAddress merges all stored state into
 * the outgoing AddressBean and sends a PUT or a POST. getIntent must run before commitAddress,
 * because whether `add` is set decides which request is used.
 */
package com.bellarex.userlaundry.mvp.present

import android.content.Intent
import android.util.Log

import com.google.gson.Gson
import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.base.BaseReponseBean
import com.bellarex.userlaundry.base.BaseRxLifePresenter
import com.bellarex.userlaundry.data.TTMapDistrictResponseBean
import com.bellarex.userlaundry.data.TTMapResponseBean
import com.bellarex.userlaundry.data.request.AddressBean
import com.bellarex.userlaundry.data.request.NullBean
import com.bellarex.userlaundry.data.request.TTMapBean
import com.bellarex.userlaundry.data.response.AddressResponseBean
import com.bellarex.userlaundry.data.response.TTMapListBean
import com.bellarex.userlaundry.manager.ApiManager
import com.bellarex.userlaundry.mvp.contract.AddressChangeActC
import com.bellarex.userlaundry.mvp.model.ICallBack
import com.bellarex.userlaundry.mvp.model.Model
import com.bellarex.userlaundry.ui.activity.AddressChangeAct
import com.bellarex.userlaundry.util.JsonUtil
import com.bellarex.userlaundry.util.app.StringUtils
import com.bellarex.userlaundry.util.app.VerificationUtils

import okhttp3.Call
import java.net.URLEncoder

class AddressChangeActP : BaseRxLifePresenter<AddressChangeActC.IView>(), AddressChangeActC.IPresenter {

    private var model = Model
    /**
     * The address under edit; null means commitAddress creates a new address instead of updating
     * one.
     */
    var add: AddressResponseBean? = null
    var map: TTMapListBean? = null
    var houseNum: TTMapListBean? = null

    /**
     * Starts as an empty list so that clearAddress and showList can run before any search has
     * returned.
     */
    var list: MutableList<TTMapListBean>? = mutableListOf()

    /**
     * Default gender value, replaced by the existing address's gender in showAddress and by
     * changeSex.
     */
    var sex = "0"

    override fun setAddress(map: TTMapListBean) {
        this.map = map
    }

    override fun setHouseAdd(map: TTMapListBean) {
        this.houseNum = map
    }

    override fun changeSex(str: String) {
        sex = str
        implement { mvpView.showSex(str) }
    }

    override fun getIntent(intent: Intent) {
        // When the Intent carries no address extra, `add` stays null and the screen works in
        // create mode.
        add = intent.getParcelableExtra(AddressChangeAct.ADDRESSBEAN)
        showAddress()
    }

    fun showAddress() {
        add?.let {
            implement { mvpView.showAdd(add!!) }
            sex = it.gender!!
        }
        // Runs even without an existing address, so the view always shows a gender, "0" by
        // default.
        implement { mvpView.showSex(sex) }
    }

    override fun selectAddress(add: String) {
        // The keyword is URL-encoded as UTF-8 so spaces and non-ASCII text survive in the query
        // string; the region is fixed and the key is appended last. Failures are ignored, so the
        // previous list stays on screen.
        model.get1(ApiManager.SELECTTTMAP + "region=北京&keyword=" + URLEncoder.encode(add, "UTF-8") + "&" + "key=" + ApiManager.TTMAPKEY, TTMapBean(add).toJson(), object : ICallBack {
            override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {

            }

            override fun onResponse(call: Call?, response: BaseReponseBean) {
                val bean = JsonUtil.GsonToBean(response.response.toString(), TTMapResponseBean::class.java)
                // `list` is replaced only when status is 0; on any other status the previous
                // results are shown again.
                bean.status?.let {
                    if (it == 0) {
                        list = bean.data
                    }
                }
                Log.e("获取指定区域的模糊查询地址List", Gson().toJson(list))
                implement { mvpView.showList(list!!) }
            }

        })
    }

    override fun clearAddress() {
        // Clears the list in place and drops the house-number choice, so a later commit takes its
        // coordinates from `map` or `add` again.
        list!!.clear()
        houseNum = null
        implement { mvpView.showList(list!!) }
    }

    override fun getDistrict(): TTMapDistrictResponseBean {
        val synchronization = model.getSynchronization(ApiManager.TTDISTRICT + "?key=" + ApiManager.TTMAPKEY, NullBean().toJson())
        // A non-200 reply gives a default-constructed bean instead of null, so callers always
        // receive an object.
        val bean: TTMapDistrictResponseBean = if (synchronization.reqCode == 200) {
            JsonUtil.GsonToBean(synchronization.response.toString(), TTMapDistrictResponseBean::class.java)
        } else {
            TTMapDistrictResponseBean()
        }
        Log.e("获取地区返回数据", Gson().toJson(bean))
        return bean
    }

    override fun getChildDistrict(id: String): TTMapDistrictResponseBean {
        // Same flow as getDistrict, with the parent id added as the `id` query parameter.
        val synchronization = model.getSynchronization(ApiManager.TTCHILDDISTRICT + "?key=" + ApiManager.TTMAPKEY + "&id=" + id, NullBean().toJson())
        val bean: TTMapDistrictResponseBean = if (synchronization.reqCode == 200) {
            JsonUtil.GsonToBean(synchronization.response.toString(), TTMapDistrictResponseBean::class.java)
        } else {
            TTMapDistrictResponseBean()
        }
        Log.e("获取地区孩子返回数据", Gson().toJson(bean))
        return bean
    }

    override fun commitAddress(address: AddressBean) {
        Log.e("开始提交地址的address", Gson().toJson(address))
        // An invalid phone shows a message and returns before any field is copied or request is
        // sent.
        if (!VerificationUtils.vPhone(address.phone)) {
            StringUtils.show(R.string.please_true_phone)
            return
        }
        // Gender comes from presenter state, not from the form, so changeSex is the only way to
        // set it.
        address.gender = sex
        // Fields are layered: the existing address first, then the searched place overwrites every
        // location field, then the house number overwrites only the coordinates. For example,
        // editing an address in city A and then picking a place in city B sends city B with the
        // fixed country value.
        add?.let {
            address.city = add!!.city
            address.country = add!!.country
            address.province = add!!.province
            address.county = add!!.county
            address.latitude = add!!.latitude
            address.longitude = add!!.longitude
        }
        map?.let {
            address.city = map!!.city
            address.country = "中国"
            address.county = map!!.district
            address.province = map!!.province
            address.latitude = map!!.location!!.lat
            address.longitude = map!!.location!!.lng
        }
        // A chosen house number overrides the coordinates
        houseNum?.let {
            address.latitude = houseNum!!.location!!.lat
            address.longitude = houseNum!!.location!!.lng
        }
        implement { mvpView.loadingDialog(true) }
        // Existing address is updated, otherwise a new one is created
        if (add != null) {
            // The address id goes in the path so the existing record is updated in place.
            model.put(ApiManager.DELIVERYADDRESS + "/" + add!!.id, address.toJson(), object : ICallBack {
                override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {
                    implement { mvpView.loadingDialog(false) }
                    StringUtils.show(retMsg)
                }

                // The response body is not inspected; any callback to onResponse counts as success
                // and closes the dialog.
                override fun onResponse(call: Call?, response: BaseReponseBean) {
                    implement { mvpView.loadingDialog(false) }
                    implement { mvpView.commitAddressSucceed() }
                }

            })
        } else {
            model.post(ApiManager.DELIVERYADDRESS, address.toJson(), object : ICallBack {
                override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {
                    StringUtils.show(retMsg)
                    implement { mvpView.loadingDialog(false) }
                }

                override fun onResponse(call: Call?, response: BaseReponseBean) {
                    implement { mvpView.loadingDialog(false) }
                    implement { mvpView.commitAddressSucceed() }
                }

            })
        }
    }

}
