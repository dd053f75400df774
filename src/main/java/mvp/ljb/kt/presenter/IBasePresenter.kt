/*
 * Presenter contract exposing its attached view, bounded by the IViewContract marker.
 */
package mvp.ljb.kt.presenter

import mvp.ljb.kt.contract.IViewContract

/**
 * 基础P层
 */
interface IBasePresenter<V : IViewContract> {
    fun getMvpView(): V
}
