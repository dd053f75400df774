package com.bellarex.userlaundry.mvp.contract

import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.contract.IViewContract

/**
 * MVP契约类
 */
interface AboutLdxActC {
    //View接口：继承IViewContract
    interface IView : IViewContract {

    }

    //Presenter接口：继承IPresenterContract
    interface IPresenter : IPresenterContract {

    }
}
