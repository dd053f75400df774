/*
 * Contract for writing an evaluation. The presenter takes an id, a type and a star value, uploads
 * image files by path, can delete an image, exposes the ImageBean list and submits the text. The
 * view shows an EvaluateBean, switches an image on or off with an optional File, and closes.
 */
package com.bellarex.userlaundry.mvp.contract

import com.bellarex.userlaundry.data.EvaluateBean
import com.bellarex.userlaundry.data.bean.ImageBean

import java.io.File

import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.contract.IViewContract

/**
 * MVP契约类
 */
interface EvaluateActC {
    //View接口：继承IViewContract
    interface IView : IViewContract {
        fun showEvaluate(tagBean: EvaluateBean)
        fun finshActivity()
        fun showImage(isShow: Boolean, file: File?)
    }

    //Presenter接口：继承IPresenterContract
    interface IPresenter : IPresenterContract {
        fun deleteImage()
        fun upFile(path: String)
        fun setMyStart(start: Int)
        fun getEvaluate()
        fun setMyId(id: String)
        val images: MutableList<ImageBean>
        fun upEvaluate(text: String)
        fun setMyType(type: String)
    }
}
