/*
 * Declares the view and presenter contract for a wardrobe picture screen. The presenter is driven
 * by wardrobe, image and tag ids to fetch, add, delete and retag pictures. It reports back through
 * the view's picture list, loading flag, dialog and bottom-panel callbacks.
 */
package com.bellarex.userlaundry.ui.wardrobePicActivity

import com.bellarex.userlaundry.data.WardrobePicReponseBean

import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.contract.IViewContract

interface WardrobePicContract {
    //定义方法
    interface IView : IViewContract {
        fun showPic(result: MutableList<WardrobePicReponseBean>)
        fun showLoading(show: Boolean)
        fun succeeDialogShow()
        fun showBottom( result: WardrobePicReponseBean)
    }

    interface IPresenter : IPresenterContract {
        fun getAllPic(wId: String)
        fun addImage(wId: String, url: String)
        fun setFM(wId: String, imgId: String)
        fun deleteImage(imgId: String)
        fun moveTag(tagd: String, left: Float, top: Float)
        fun upMoveTagLocation()
        fun removeTag(wId: String, imgId: String, tagId: String)
    }

}
