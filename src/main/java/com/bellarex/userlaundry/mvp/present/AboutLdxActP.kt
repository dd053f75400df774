/*
 * Presenter for the AboutLdxActC screen; it holds the Model singleton and defines no operations of
 * its own.
 */
package com.bellarex.userlaundry.mvp.present

import com.bellarex.userlaundry.base.BaseRxLifePresenter
import com.bellarex.userlaundry.mvp.contract.AboutLdxActC
import com.bellarex.userlaundry.mvp.model.Model

class AboutLdxActP : BaseRxLifePresenter<AboutLdxActC.IView>() , AboutLdxActC.IPresenter{

    private var model = Model

}
