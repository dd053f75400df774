/*
 * Defines the address-search contract: the presenter takes a search string through selectAddress,
 * and the view shows the matching TTMapListBean list.
 */
package com.bellarex.userlaundry.ui.selectAddressActivity

import com.bellarex.userlaundry.data.response.TTMapListBean
import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.contract.IViewContract

interface SelectAddressContract {

    interface IView : IViewContract{

        fun showList(list:MutableList<TTMapListBean>)
    }

    interface IPresenter : IPresenterContract {

        fun selectAddress(add:String)

    }
}
