/*
 * Presenter for the user order screen. It holds the Model but adds no methods of its own.
 */
package com.bellarex.userlaundry.mvp.present

import com.bellarex.userlaundry.base.BaseRxLifePresenter
import com.bellarex.userlaundry.mvp.contract.UserOrderActC
import com.bellarex.userlaundry.mvp.model.Model

class UserOrderActP: BaseRxLifePresenter<UserOrderActC.IView>(),UserOrderActC.IPresenter {
    private val model: Model = Model
}
