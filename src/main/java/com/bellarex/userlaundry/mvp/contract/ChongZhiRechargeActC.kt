/*
 * Contract in which the presenter fetches recharge notes and the view receives them as a
 * RechargeNotesBeanT2 list.
 */
package com.bellarex.userlaundry.mvp.contract

import com.bellarex.userlaundry.data.response.RechargeNotesBeanT2

import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.contract.IViewContract

/**
 * MVP契约类
 */
interface ChongZhiRechargeActC {
    //View接口：继承IViewContract
    interface IView : IViewContract {
        fun showNotesData(notesData: List<RechargeNotesBeanT2>)
    }

    //Presenter接口：继承IPresenterContract
    interface IPresenter : IPresenterContract {
        fun getNotesData()
    }
}
