/*
 * Shows one category of messages as a paged, single-column list whose data and paging are run by a
 * presenter. The TITLE and MSGTYPE extras from startActivity go to the presenter in initData. The
 * list is built in showTitle: it asks for the first page and wraps the presenter's own list in the
 * adapter. Tapping a row's link area sends unread items to the presenter's setReaded and read
 * items straight to readSucceed, which refreshes the row and opens an order or web page.
 */
package com.bellarex.userlaundry.ui.activity

import android.content.Context
import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.adapter.MsgAdapter
import com.bellarex.userlaundry.base.BaseBannerMvpActivity
import com.bellarex.userlaundry.data.response.MsgTypeBeanT2
import com.bellarex.userlaundry.manager.ApiManager
import com.bellarex.userlaundry.mvp.contract.MsgActC
import com.bellarex.userlaundry.mvp.present.MsgActP
import com.bellarex.userlaundry.util.app.StringUtils

class MsgAct : BaseBannerMvpActivity<MsgActC.IPresenter>(), MsgActC.IView {

    /**
     * Stays null until showTitle runs, and the later `!!` uses in callbacks rely on that order.
     */
    var msgAdapter: MsgAdapter? = null

    override fun registerPresenter(): Class<MsgActP> {
        return MsgActP::class.java
    }

    override fun initData() {
        super.initData()
        // The intent carries the TITLE and MSGTYPE extras written by startActivity.
        presenter.setIntentData(intent)
    }

    override fun initChildView() {

    }

    override fun showTitle(str: String) {
        findViewById<TextView>(R.id.main_title).text = str
        // The first page is requested before the adapter exists. The adapter then wraps the
        // presenter's list itself, so rows added to that list appear once the adapter is notified.
        presenter.getMsgData(true)
        msgAdapter = MsgAdapter(R.layout.item_msg_zhanghao, presenter.getDataList() as ArrayList<MsgTypeBeanT2>)
        findViewById<RecyclerView>(R.id.rv_axi).layoutManager = GridLayoutManager(this, 1)
        // With no item animator, a row changed by changeData redraws in place without a change
        // animation.
        findViewById<RecyclerView>(R.id.rv_axi)!!.itemAnimator = null
        findViewById<RecyclerView>(R.id.rv_axi).adapter = msgAdapter
        msgAdapter!!.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, BaseViewHolder>?, view: View, position: Int) {
                when (view.id) {
                    //跳转链接
                    R.id.rl_imz -> {
                        val message = adapter!!.data[position] as MsgTypeBeanT2
                        // The branch uses the presenter's message type for the whole screen, not
                        // the tapped item's type. Only the five listed types reach clickItem,
                        // while USER_MSG and any other value do nothing.
                        val msgType = presenter.getmsgType()
                        when (msgType) {
                            "PUSH_MSG" -> clickItem(message, position)   //消息中心--- 系统
                            "SALES_MSG" -> clickItem(message, position)   //消息中心--- 销售
                            "LAUNDRY_ORDER_MSG" -> clickItem(message, position)  //消息中心--- 订单
                            "LAUNDRY_ORDER_EXPRESS" -> clickItem(message, position)  //消息中心--- 物流
                            "ACTIVITY_MSG" -> clickItem(message, position)  //消息中心--- 活动
                            "USER_MSG" -> if (msgType == "USER_MSG") {

                            }
                        }
                    }
                    else -> {
                    }
                }
            }
        })

        msgAdapter!!.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                presenter.getMsgData(false)
            }
        }, findViewById<RecyclerView>(R.id.rv_axi))
    }

    /*
    * list item 的点击事件
    * */
    private fun clickItem(message: MsgTypeBeanT2, position: Int) {
        // "00" means unread and "01" means read, and any other status is ignored. For example, an
        // unread item with an empty weburl still reaches setReaded when its own msgtype is
        // LAUNDRY_ORDER_MSG, passing "" as the link. Any other such item only shows a toast.
        when (message.status) {
            "00" -> {
                //未读
                if (null != message.weburl && message.weburl != "") {
                    // A null id or titlev throws here.
                    presenter.setReaded(message.id!!, position, message.weburl!!, message.titlev!!)
                } else {

                    if (message.msgtype == "LAUNDRY_ORDER_MSG") {
                        // order messages open the order page and need no link
                        presenter.setReaded(message.id!!, position, message.weburl ?: "", message.titlev!!)
                    } else {
                        StringUtils.show("链接已失效")
                    }

                }

            }
            "01" -> {
                //已读
                if (null != message.weburl && message.weburl != "") {
                    readSucceed(position, message.weburl!!, message.titlev!!)
                } else {
                    if (message.msgtype == "LAUNDRY_ORDER_MSG") {
                        readSucceed(position, message.weburl ?: "", message.titlev!!)
                    } else {
                        StringUtils.show("链接已失效")
                    }

                }


            }
        }

    }

    override fun titleName(): String {
        return ""
    }

    override fun getChildLayoutId(): Int {
        return R.layout.activity_xiaofei_info
    }

    override fun readSucceed(position: Int, webUrl: String, titlev: String) {
        // changeData refreshes the row at this position before navigating. An order message opens
        // OrderInfoAct with extend3 as the order id, so a null extend3 throws. A sales message
        // ignores webUrl and opens the fixed add_partner page.
        msgAdapter!!.changeData(position)
        val msg = presenter.getMsg(position)
        val msgType = presenter.getmsgType()

        when (msgType) {
            "LAUNDRY_ORDER_MSG" -> {        //订单
                val id = msg.extend3!!
                OrderInfoAct.startActivity(this, id, false)
            }
            "SALES_MSG" -> {         //销售
                WebAct.startWebActivity(this, StringUtils.getString(R.string.add_partner), ApiManager.add_partner)
            }
            else -> {
                WebAct.startWebActivity(this, titlev, webUrl)
            }
        }
    }

    override fun showMsgData(list: MutableList<MsgTypeBeanT2>, pagenum: Int) {
        // Page 1 is not notified here. Later pages are already in the shared list, so a notify is
        // enough to show them.
        if (pagenum != 1) {
            msgAdapter!!.notifyDataSetChanged()
        }
    }

    override fun nextPageYearType(type: Int) {
        // Codes 1 to 4 map to load-more states, and any other value is ignored. Code 1 also turns
        // load-more off when the rows do not fill the screen.
        when (type) {
            1 -> {
                //加载完成
                msgAdapter!!.loadMoreComplete()
                msgAdapter!!.disableLoadMoreIfNotFullPage()
            }
            2 -> {
                //加载完成   没有更多数据
                msgAdapter!!.setEnableLoadMore(false)
            }
            3 -> {
                //加载完成   显示更多加载图标
                msgAdapter!!.loadMoreComplete()
            }
            4 -> //加载失败   点击重试
                msgAdapter!!.loadMoreFail()
        }
    }

    override fun loadingDialog(isShow: Boolean) {
        if (isShow) {
            showLoad()
        } else {
            cancelLoad()
        }
    }

    companion object {
        val TITLE = "TITLE"
        val MSGTYPE = "MSGTYPE"

        /**
         * Puts the title and message type that the presenter later reads into the intent.
         */
        fun startActivity(context: Context, title: String, msgType: String) {
            val intent = Intent(context, MsgAct::class.java)
            intent.putExtra(TITLE, title)
            intent.putExtra(MSGTYPE, msgType)
            context.startActivity(intent)
        }
    }
}
