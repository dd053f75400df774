/*
 * Backs an order evaluation screen. The view sets the order id and rating and adds images, and the
 * presenter then posts a new evaluation or loads an existing one. setMyId has to come first:
 * upEvaluate asserts id is non-null, and getEvaluate adds it to the request path. A successful
 * post shows the evaluate_true string and asks the view to finish. Failures in both requests show
 * the server's retMsg.
 */
package com.bellarex.userlaundry.mvp.present

import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.base.BaseReponseBean
import com.bellarex.userlaundry.base.BaseRxLifePresenter
import com.bellarex.userlaundry.data.EvaluateBean
import com.bellarex.userlaundry.data.bean.ImageBean
import com.bellarex.userlaundry.data.request.LaundryOrderEvaluationBean
import com.bellarex.userlaundry.manager.ApiManager
import com.bellarex.userlaundry.mvp.contract.EvaluateActC
import com.bellarex.userlaundry.mvp.model.FileModel
import com.bellarex.userlaundry.mvp.model.ICallBack
import com.bellarex.userlaundry.mvp.model.Model
import com.bellarex.userlaundry.util.JsonUtil
import com.bellarex.userlaundry.util.app.StringUtils
import okhttp3.Call

class EvaluateActP:BaseRxLifePresenter<EvaluateActC.IView>(),EvaluateActC.IPresenter {
    /**
     * This returns the myImages list itself, not a copy. Images the view adds through it are the
     * ones upEvaluate later joins.
     */
    override val images: MutableList<ImageBean> get() {
        return myImages
    }

    override fun setMyType(type: String) {
     this.type=type
    }

    override fun setMyStart(start: Int) {
        this.start=start
    }

    override fun setMyId(id: String) {
       this.id=id
    }

    override fun deleteImage() {
       this.url=null
    }

    override fun upFile(file: String) {
        this.url=file
    }

    override fun upEvaluate(text: String) {
        var builder=StringBuilder()
        // Image URLs are joined with commas and no trailing separator. For example, "a", "b", "c"
        // become "a,b,c", and an empty list gives "".
        myImages.forEachIndexed { index, imageBean ->
            builder.append(imageBean.imageUrl)
            if (index<myImages.size-1){
                builder.append(",")
            }
        }
        // The body carries the text, the joined URLs, the order id and the start rating.
        model.post(ApiManager.ORDEREVALUATION,
                LaundryOrderEvaluationBean(text,builder.toString(), id!!,start).toJson(),
                object: ICallBack {
                    override fun onResponse(call: Call?, response: BaseReponseBean) {
                        StringUtils.show(R.string.evaluate_true)
                        implement {
                            mvpView.finshActivity()
                        }
                    }
                    override fun onFailure(call: Call, e: java.lang.Exception?, retCode: String, retMsg: String?) {
                        StringUtils.show(retMsg)
                    }

                })
    }

    override fun getEvaluate() {
        // The order id is appended straight to the endpoint path, and the body is an empty string.
        model.get(ApiManager.LAUNDRYORDEREVALUATION+id,"",object: ICallBack {
            override fun onResponse(call: Call?, response: BaseReponseBean) {
                // response.data is parsed from its string form into an EvaluateBean, which is
                // passed whole to showEvaluate.
                val userInfo = JsonUtil.GsonToBean("${response.data}", EvaluateBean::class.java)
                implement {
                    mvpView.showEvaluate(userInfo)
                }
            }

            override fun onFailure(call: Call, e: java.lang.Exception?, retCode: String, retMsg: String?) {
                StringUtils.show(retMsg)
            }
        })
    }
    private var model = Model

   private var fileModel = FileModel
    var myImages: MutableList<ImageBean> = ArrayList()
    private var url:String?=null
    private var type:String?=null
    private var id:String?=null
    /**
     * The rating defaults to 1 and is sent as it is unless setMyStart changes it first.
     */
    var start=1
}
