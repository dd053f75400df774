/*
 * Presenter for the message types screen. It loads the per-type unread summary and marks all
 * messages read. clearMsg brackets its PUT with the view's loading dialog: it turns the dialog on
 * before the request and off in both the success and the failure callback.
 */
package com.bellarex.userlaundry.mvp.present

import android.util.Log

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.bellarex.userlaundry.base.BaseReponseBean
import com.bellarex.userlaundry.base.BaseRxLifePresenter
import com.bellarex.userlaundry.data.request.NullBean
import com.bellarex.userlaundry.data.response.UmengMsgBean
import com.bellarex.userlaundry.manager.ApiManager
import com.bellarex.userlaundry.mvp.contract.MsgT1ActC
import com.bellarex.userlaundry.mvp.model.ICallBack
import com.bellarex.userlaundry.mvp.model.Model
import com.bellarex.userlaundry.util.app.StringUtils

import okhttp3.Call

class MsgT1ActP : BaseRxLifePresenter<MsgT1ActC.IView>(), MsgT1ActC.IPresenter {

    private val model = Model

    /**
     * The same unread summary as the main screen's badge, one entry per message type; the string
     * only labels the log line.
     */
    override fun getNoReadMsg(string: String) {
        model.get(ApiManager.GET_NOREAD_MSG, NullBean().toJson(), object : ICallBack {
            override fun onResponse(call: Call?, response: BaseReponseBean) {
                val listType = object : TypeToken<MutableList<UmengMsgBean>>() {}.type
                // The unread summary is read from the envelope's data element, one entry per
                // message type.
                val list: MutableList<UmengMsgBean> = Gson().fromJson(response.data.toString(), listType)
                // Logs the list at error level, tagged with the caller's string.
                Log.e(string, Gson().toJson(list))
                implement {
                    mvpView.showNoReadMsg(list)
                }
            }

            override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {
                // On failure the server message is toasted and the list on screen stays as it was.
                StringUtils.show(retMsg)
            }
        })
    }

    override fun clearMsg() {
        // Turned on before the request is sent, so it covers the whole round trip.
        implement {
            mvpView.loadingDialog(true)
        }
        model.put(ApiManager.PUT_CLEAR_MSG, NullBean().toJson(), object : ICallBack {
            override fun onResponse(call: Call?, response: BaseReponseBean) {
                implement {
                    // The dialog is hidden before clearSucceed runs. Each implement checks
                    // separately for an attached view.
                    mvpView.loadingDialog(false)
                }
                implement {
                    mvpView.clearSucceed()
                }
            }

            override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {
                // Failure also hides the dialog first, and then toasts the server's message.
                implement {
                    mvpView.loadingDialog(false)
                }
                StringUtils.show(retMsg)
            }
        })
    }
}
