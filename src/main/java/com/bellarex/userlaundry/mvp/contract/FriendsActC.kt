/*
 * Declares an empty view and presenter pair, so implementers add nothing beyond IViewContract and
 * IPresenterContract.
 */
package com.bellarex.userlaundry.mvp.contract

import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.contract.IViewContract

interface FriendsActC {
    interface IView : IViewContract {


    }

    interface IPresenter : IPresenterContract {


    }

}
