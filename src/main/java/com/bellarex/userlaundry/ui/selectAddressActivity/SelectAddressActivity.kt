/*
 * Lets the user search for an address and return the chosen one to the calling screen.
 * initChildView starts Tencent location updates, and each successful fix stores its street in
 * myLocation. Typing in select_address, or tapping me_location once a street is known, sends text
 * to the presenter's selectAddress. Results come back through showList into the adapter. Tapping
 * an item's child view puts that TTMapListBean in the result Intent and finishes. onDestroy
 * removes the location listener registered in init.
 */
package com.bellarex.userlaundry.ui.selectAddressActivity

import android.content.Intent
import android.os.Parcelable
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.adapter.TTMapAdapter
import com.bellarex.userlaundry.base.BaseBannerMvpActivity
import com.bellarex.userlaundry.data.response.TTMapListBean
import com.bellarex.userlaundry.util.app.StringUtils
import com.tencent.map.geolocation.TencentLocation
import com.tencent.map.geolocation.TencentLocationListener
import com.tencent.map.geolocation.TencentLocationManager
import com.tencent.map.geolocation.TencentLocationRequest
import kotlinx.android.synthetic.main.activity_select_address_list.*

class SelectAddressActivity : BaseBannerMvpActivity<SelectAddressContract.IPresenter>(), SelectAddressContract.IView, TencentLocationListener {

    companion object {
        /**
         * Intent extra key under which the chosen TTMapListBean is returned with RESULT_OK.
         */
        var ADDRESSBEAN = "ADDRESSBEAN"
    }

    // Stays null until init runs from initChildView, which is why onDestroy checks it before
    // removing updates.
    private var locationManager: TencentLocationManager? = null

    override fun getChildLayoutId(): Int {
        return R.layout.activity_select_address_list
    }

    override fun initData() {
        super.initData()
    }

    // Only logs the status. Codes outside 0 to 5 leave statusDesc empty, so the log line carries
    // no description.
    override fun onStatusUpdate(name: String?, status: Int, desc: String?) {
        //status 	int 	位置提供者状态，对应监听器中onStatusUpdate返回的符号常量：开启、 关闭、可用(gps有效)、不可用(gps无效)
        var statusDesc = ""
        when (status) {
            0 -> statusDesc = "模块关闭"
            1 -> statusDesc = "模块开启"
            2 -> statusDesc = "权限被禁止"
            3 -> statusDesc = "GPS可用，代表GPS开关打开，且搜星定位成功"
            4 -> statusDesc = "GPS不可用，可能 gps 权限被禁止或无法成功搜星"
            5 -> statusDesc = "位置信息开关关闭，在android M系统中，此时禁止进行wifi扫描"
            else -> {
            }
        }
        Log.e("location", "location status:" + statusDesc)
    }

    // Street of the most recent successful fix. It stays null until the first success, and
    // me_location clicks are ignored until then.
    var myLocation: String? = null
    override fun onLocationChanged(location: TencentLocation?, error: Int, reason: String?) {
        // error 为 0 表示定位成功
        if (error == 0 && location != null) {
            // 定位成功
            val lat = location.getLatitude() //得到纬度信息
            val lng = location.getLongitude() //得到经度信息
            val str = location.getStreet()
            myLocation = location.getStreet()
        }
    }


    var adapter: TTMapAdapter? = null

    override fun initChildView() {
        var request = TencentLocationRequest.create()
        // Repeating updates with interval 20000 and cached positions allowed. The request is
        // registered immediately by init.
        request.setInterval(20000).setRequestLevel(3).setAllowCache(true)
        init(request)
        // Starts with no data. Rows appear only when the presenter calls showList.
        adapter = TTMapAdapter(R.layout.address_select_item, null)
        adapter!!.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
                var intent = Intent()
                // The tapped item must be a TTMapListBean that is also Parcelable, or the cast
                // throws ClassCastException before any result is set.
                intent.putExtra(ADDRESSBEAN, adapter.data.get(i) as TTMapListBean as Parcelable)
                // The result is set before finish so the caller receives RESULT_OK with the extra.
                setResult(RESULT_OK, intent)
                finish()
            }
        })
        recyclerView_address_list.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerView_address_list.adapter = adapter





        select_address.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Every edit that leaves the field non-empty sends the whole current text.
                // Clearing the field sends nothing, so the list keeps the last results.
                if (!TextUtils.isEmpty(select_address.text)) {
                    if (select_address.text.toString().length >= 1) {
                        presenter.selectAddress(select_address.text.toString())
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable?) {}

        })

        me_location.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (myLocation != null) {
                    presenter.selectAddress(myLocation!!)
                }
            }
        })
    }

    override fun registerPresenter(): Class<SelectAddressPresenter> {
        return SelectAddressPresenter::class.java
    }

    override fun titleName(): String {
        return StringUtils.getString(R.string.add_address1)
    }

    fun init(request: TencentLocationRequest) {
        var listener: TencentLocationListener = this
        locationManager = TencentLocationManager.getInstance(this)
        locationManager!!.requestLocationUpdates(request, listener)
    }

    // Removing updates stops location callbacks from reaching this activity after it is destroyed.
    override fun onDestroy() {
        super.onDestroy()
        if (locationManager != null) {
            locationManager!!.removeUpdates(this)
        }
    }

    override fun showList(list: MutableList<TTMapListBean>) {
        // Replaces the adapter's whole data set with the presenter's results.
        adapter!!.setNewData(list)
    }

}
