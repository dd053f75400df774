/*
 * Contract for a list of AddressResponseBean entries. The presenter loads data, reads the address
 * type from an Intent, and changes a count or deletes an entry by position. The view receives the
 * whole list through showOrderList, refreshes one position through resh and toggles a loading
 * dialog.
 */
package com.bellarex.userlaundry.mvp.contract

import android.content.Intent

import com.bellarex.userlaundry.data.response.AddressResponseBean

import java.util.ArrayList

import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.contract.IViewContract

/**
 * MVP契约类
 */
interface AddressActC {
    //View接口：继承IViewContract
    interface IView : IViewContract {
        fun showOrderList(orderBeanList: ArrayList<AddressResponseBean>)
        fun resh(position: Int)
        /**
         * 加载框
         */
        fun loadingDialog(isShow: Boolean)

    }

    //Presenter接口：继承IPresenterContract
    interface IPresenter : IPresenterContract {
        fun getDate()
        fun getAddressType():Int
        fun addOrSubOrderSize(position: Int, isAdd: Boolean)
        fun delete(position: Int)
        fun getIntent(intent: Intent)
    }
}
