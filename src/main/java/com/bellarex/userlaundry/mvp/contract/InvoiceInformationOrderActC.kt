/*
 * Declares an empty view and presenter pair, adding nothing to IViewContract or
 * IPresenterContract.
 */
package com.bellarex.userlaundry.mvp.contract

import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.contract.IViewContract

interface InvoiceInformationOrderActC {
    interface IView : IViewContract {


    }

    interface IPresenter : IPresenterContract {


    }

}
