/*
 * Declares the view and presenter pair for a tag-filtered list. The presenter fetches tags and
 * fetches data by label id, then exposes the loaded list, while the view shows tags and the list
 * for one label.
 */
package com.bellarex.userlaundry.mvp.contract

import com.bellarex.userlaundry.data.TagReponseBean
import com.bellarex.userlaundry.data.response.AllDataBean
import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.contract.IViewContract

interface WardrobeFmC {
    interface IView : IViewContract {
        fun showTags(tags: MutableList<TagReponseBean>, ifClick: String?)
        fun showTabF(list: MutableList<AllDataBean>, lableId: String)
    }

    interface IPresenter : IPresenterContract {
        fun getTags(flagName: String?,click : String?)
        fun getDate(lableId: String?)
        fun getDates(): MutableList<AllDataBean>
    }
}
