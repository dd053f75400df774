/*
 * Pairs a view that shows a chosen image file, fills a mutable list of help types and can close
 * its screen with a presenter that submits text and a phone number.
 */
package com.bellarex.userlaundry.mvp.contract

import com.bellarex.userlaundry.data.HelpTypeRequestBean
import com.bellarex.userlaundry.data.bean.ImageBean
import java.io.File
import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.contract.IViewContract

interface HelpActC {
    interface IView : IViewContract {
        /**
         * The file is nullable, so implementations must handle null alongside the Boolean flag.
         */
        fun showImage(type: Boolean, file: File?)
        fun setHelpType(list: MutableList<HelpTypeRequestBean>)
        fun finshActivity()


    }

    interface IPresenter : IPresenterContract {
        /**
         * 提交
         */
        fun upHelp(text: String, phone: String)
        fun upFile(path: String, file: String)
        /**
         * 设置问题类型
         */
        fun setMyType(type: String)
        fun getDate()
        /**
         * The MutableList return type lets callers add or remove entries on whatever list the
         * presenter hands out.
         */
        fun getImages(): MutableList<ImageBean>


    }

}
