/*
 * The presenter MyCouponActivity registers. It keeps a reference to the shared Model object and
 * defines no requests of its own.
 */
package com.bellarex.userlaundry.ui.myCouponActivity

import com.bellarex.userlaundry.base.BaseRxLifePresenter
import com.bellarex.userlaundry.mvp.model.Model

class MyCouponPresenter : BaseRxLifePresenter<MyCouponContract.IView>(),MyCouponContract.IPresenter {

    private var model: Model = Model
}
