/*
 * Presenter for a screen listing messages of one type: it reads the title and message type from
 * the launching intent, loads the messages page by page through Model, and marks a single message
 * as read. Each page that is accepted is appended to msgList, which the view reads through
 * getDataList and getMsg. The view gets numeric paging signals through nextPageYearType.
 * setIntentData must run before getMsgData or getmsgType, because both read msgType with a
 * non-null assertion.
 */
package com.bellarex.userlaundry.mvp.present

import android.content.Intent
import android.util.Log

import com.google.gson.Gson
import com.bellarex.userlaundry.base.BaseRxLifePresenter
import com.bellarex.userlaundry.base.BaseReponseBean
import com.bellarex.userlaundry.data.MsgTypeBeanT1
import com.bellarex.userlaundry.data.request.NullBean
import com.bellarex.userlaundry.data.response.MsgTypeBeanT2
import com.bellarex.userlaundry.manager.ApiManager
import com.bellarex.userlaundry.mvp.contract.MsgActC
import com.bellarex.userlaundry.mvp.model.ICallBack
import com.bellarex.userlaundry.mvp.model.Model
import com.bellarex.userlaundry.ui.activity.MsgAct
import com.bellarex.userlaundry.util.JsonUtil
import com.bellarex.userlaundry.util.app.StringUtils

import okhttp3.Call

class MsgActP : BaseRxLifePresenter<MsgActC.IView>(), MsgActC.IPresenter {

    private var msgType: String? = null
    private var title: String? = null
    private var pageSize: Int = 10
    /**
     * The next page to request; it is raised by one after each accepted page, so it is 2 once page
     * 1 has loaded.
     */
    var pageNum: Int = 1
    private val model = Model
    /**
     * getDataList returns this same list object, so the view sees every later clear and addAll.
     */
    var msgList = mutableListOf<MsgTypeBeanT2>()

    override fun setIntentData(intent: Intent) {
        title = intent.getStringExtra(MsgAct.TITLE)
        msgType = intent.getStringExtra(MsgAct.MSGTYPE)
        implement {
            // Throws if the intent has no TITLE extra.
            mvpView.showTitle(title!!)
        }
    }

    override fun getDataList(): MutableList<MsgTypeBeanT2> {
        return msgList
    }

    override fun getMsg(position: Int): MsgTypeBeanT2 {
        return msgList[position]
    }

    override fun getmsgType(): String {
        return msgType!!
    }

    override fun getMsgData(isrefresh: Boolean) {
        // Resetting only pageNum keeps the old items on screen until the first page arrives and
        // clears them.
        if (isrefresh) {
            pageNum = 1
        }
        // With pageSize 10, pageNum 2 and msgType "a", the URL ends in "10/2?msgtype=a".
        model.get(
            "${ApiManager.GET_TYPE_ALL_MSG}${pageSize}/${pageNum}?msgtype=${msgType}",
            NullBean().toJson(),
            object : ICallBack {
                override fun onResponse(call: Call?, response: BaseReponseBean) {
                    // The response data is turned back into text with toString and then parsed as
                    // one page.
                    val t = JsonUtil.GsonToBean(response.data.toString(), MsgTypeBeanT1::class.java)
                    var gson = Gson()
                    Log.e("某类型消息返回数据", gson.toJson(t.list!!))

                    // Only take the returned page if it is not ahead of the page requested
                    if (!(t.pageNum > pageNum)) {
                        if (pageNum == 1) {
                            msgList.clear()
                        }
                        // pageNum is advanced before showMsgData runs, so the view gets the next
                        // page to request, not the one just loaded.
                        pageNum++
                        msgList.addAll(t.list!!)
                        // More pages send 1. The last page sends 3 and then 2, in that order.
                        if (t.hasNextPage) {
                            implement {
                                mvpView.nextPageYearType(1)
                            }
                        } else {
                            implement {
                                mvpView.nextPageYearType(3)
                            }
                            implement {
                                mvpView.nextPageYearType(2)
                            }
                        }
                    } else {
                        // A page ahead of the request is dropped and the list is left unchanged.
                        implement {
                            mvpView.nextPageYearType(3)
                        }
                        implement {
                            mvpView.nextPageYearType(2)
                        }
                    }
                    // Runs on every response, including a dropped page.
                    implement {
                        mvpView.showMsgData(msgList, pageNum)
                    }
                }

                // pageNum and msgList stay unchanged, so calling again requests the same page.
                override fun onFailure(call: Call, e: java.lang.Exception?, retCode: String, retMsg: String?) {
                    implement {
                        mvpView.nextPageYearType(4)
                    }
                }
            })
    }

    /**
     * The loading dialog is closed both on a response and on a failure.
     */
    override fun setReaded(activityMsgId: String, position: Int,webUrl: String, titlev: String) {
        implement {
            mvpView.loadingDialog(true)
        }

        model.put(
            "${ApiManager.PUT_READ_MSG}${activityMsgId}",
            NullBean().toJson(),
            object : ICallBack {
                override fun onResponse(call: Call?, response: BaseReponseBean) {
                    implement {
                        mvpView.loadingDialog(false)
                    }
                    Log.e("已读成功", "已读成功")
                    // Without the success flag the dialog just closes and readSucceed is not
                    // called. position, webUrl and titlev are passed through unchanged.
                    if (response.success) {
                        implement {
                            mvpView.readSucceed(position, webUrl,titlev)

                        }
                    }
                }

                override fun onFailure(call: Call, e: java.lang.Exception?, retCode: String, retMsg: String?) {
                    // The server's message is shown to the user before the dialog closes.
                    StringUtils.show(retMsg)
                    implement {
                        mvpView.loadingDialog(false)
                    }
                }
            })
    }
}
