/*
 * View contract naming, as a Class, the presenter type it uses.
 */
package mvp.ljb.kt.view

import mvp.ljb.kt.contract.IPresenterContract

/**
 * <p>
 * 基础V层
 */
interface IBaseView<P : IPresenterContract> {
    fun registerPresenter(): Class<out P>
}
