/*
 * Contract for editing an address. The presenter reads the Intent, resolves districts, records the
 * chosen area and house entries and a sex value, and submits an AddressBean. The view gets a
 * TTMapListBean list, an AddressResponseBean, the sex value, a success signal and loading-dialog
 * toggles.
 */
package com.bellarex.userlaundry.mvp.contract

import android.content.Intent

import com.bellarex.userlaundry.data.TTMapDistrictResponseBean
import com.bellarex.userlaundry.data.request.AddressBean
import com.bellarex.userlaundry.data.response.AddressResponseBean
import com.bellarex.userlaundry.data.response.TTMapListBean

import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.contract.IViewContract

/**
 * MVP契约类
 */
interface AddressChangeActC {
    //View接口：继承IViewContract
    interface IView : IViewContract {
        /**
         * 加载框
         */
        fun loadingDialog(isShow: Boolean)

        fun showList(orderBeanList: List<TTMapListBean>)
        fun showAdd(addressEvent:AddressResponseBean)
        fun showSex(check: String)
        fun commitAddressSucceed()
    }

    //Presenter接口：继承IPresenterContract
    interface IPresenter : IPresenterContract {
        /**
         * Both district lookups return their TTMapDistrictResponseBean directly instead of through
         * a view callback; the child lookup is keyed by areaId.
         */
        fun getDistrict(): TTMapDistrictResponseBean
        fun getChildDistrict(areaId: String): TTMapDistrictResponseBean
        fun getIntent(intent: Intent)
        fun clearAddress()
        fun setAddress(name: TTMapListBean)
        fun setHouseAdd(name: TTMapListBean)
        fun changeSex(check: String)
        fun selectAddress(orderAdd: String)
        /**
         * The request type AddressBean goes in here, while the view is shown the response type
         * AddressResponseBean.
         */
        fun commitAddress(orderAdd: AddressBean)
    }
}
