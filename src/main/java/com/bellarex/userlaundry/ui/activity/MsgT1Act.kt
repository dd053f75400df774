package com.bellarex.userlaundry.ui.activity

import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.base.BaseBannerMvpActivity
import com.bellarex.userlaundry.data.response.UmengMsgBean
import com.bellarex.userlaundry.mvp.contract.MsgT1ActC
import com.bellarex.userlaundry.mvp.present.MsgT1ActP
import com.bellarex.userlaundry.util.wxUtils.TimeStatesNew

import kotlinx.android.synthetic.main.activity_msg_type.*

/**
 * 消息中心: the message types with their unread counts; a type opens its list in MsgAct.
 */
class MsgT1Act : BaseBannerMvpActivity<MsgT1ActC.IPresenter>(), MsgT1ActC.IView {

    private val msgList = mutableListOf<UmengMsgBean>()
    private var msgTypeAdapter: MsgTypeAdapter? = null

    override fun registerPresenter(): Class<MsgT1ActP> {
        return MsgT1ActP::class.java
    }

    override fun titleName(): String {
        return "消息中心"
    }

    override fun getChildLayoutId(): Int {
        return R.layout.activity_msg_type
    }

    override fun initChildView() {
        msgTypeAdapter = MsgTypeAdapter(R.layout.item_msg_type, msgList)
        rv_amt_type.layoutManager = LinearLayoutManager(this)
        rv_amt_type.adapter = msgTypeAdapter
        msgTypeAdapter!!.setOnItemClickListener { _, _, position ->
            val bean = msgList[position]
            MsgAct.startActivity(this, typeName(bean), bean.msgtype!!)
        }
        tv_amt_clear.setOnClickListener {
            presenter.clearMsg()
        }
    }

    /**
     * Reloaded on every resume, so counts drop after reading messages in MsgAct.
     */
    override fun onResume() {
        super.onResume()
        presenter.getNoReadMsg("消息类型未读数")
    }

    override fun clearSucceed() {
        presenter.getNoReadMsg("清除后未读数")
    }

    /**
     * Types the server marks isshow false are left out.
     */
    override fun showNoReadMsg(msgBeanList: MutableList<UmengMsgBean>) {
        msgList.clear()
        for (bean in msgBeanList) {
            if (bean.isshow != false && bean.msgtype != null) {
                msgList.add(bean)
            }
        }
        msgTypeAdapter!!.notifyDataSetChanged()
    }

    override fun loadingDialog(isShow: Boolean) {
        if (isShow) {
            showLoad()
        } else {
            cancelLoad()
        }
    }

    /**
     * The types MsgAct handles, named as in its comments; others show their title.
     */
    private fun typeName(bean: UmengMsgBean): String {
        return when (bean.msgtype) {
            "PUSH_MSG" -> "系统消息"
            "SALES_MSG" -> "销售消息"
            "LAUNDRY_ORDER_MSG" -> "订单消息"
            "LAUNDRY_ORDER_EXPRESS" -> "物流消息"
            "ACTIVITY_MSG" -> "活动消息"
            else -> bean.titlev ?: ""
        }
    }

    inner class MsgTypeAdapter(layoutResId: Int, data: MutableList<UmengMsgBean>?) :
        BaseQuickAdapter<UmengMsgBean, BaseViewHolder>(layoutResId, data) {

        override fun convert(helper: BaseViewHolder, item: UmengMsgBean) {
            helper.setText(R.id.tv_imt_name, typeName(item))
            helper.setText(R.id.tv_imt_title, item.titlev ?: "")
            helper.setText(R.id.tv_imt_time, TimeStatesNew.timedate(item.creDate))
            val num = item.noreadsum ?: 0
            if (num > 0) {
                helper.setText(R.id.tv_imt_num, "" + num)
                helper.getView<View>(R.id.tv_imt_num).visibility = View.VISIBLE
            } else {
                helper.getView<View>(R.id.tv_imt_num).visibility = View.GONE
            }
        }
    }
}
