/*
 * Gives the web screen a one-shot flag read from shared preferences.
 */
package com.bellarex.userlaundry.mvp.present

import com.bellarex.userlaundry.base.BaseRxLifePresenter
import com.bellarex.userlaundry.mvp.contract.WebActC
import com.bellarex.userlaundry.mvp.model.Model
import com.bellarex.userlaundry.util.SharedPreferencesUtil
import mvp.ljb.kt.presenter.contextEx


class WebActP : BaseRxLifePresenter<WebActC.IView>(), WebActC.IPresenter {

    private val model = Model
    private var intentFlag = ""

    override fun getBackFlag(): String {
        intentFlag = SharedPreferencesUtil.getStringParam(contextEx, "WEBVIEWFLAG")
        // Blanked right after reading, so the next call returns "" unless something stores a new
        // flag.
        SharedPreferencesUtil.setStringParam(contextEx, "WEBVIEWFLAG", "")
        return intentFlag
    }


}
