/*
 * Binds each message row in a list, choosing one of two row layouts from the message type. For
 * order and sales messages it shows the order-detail block. For any other type it shows the
 * message text and image only when each is present. The unread flag follows the item's status.
 * After a message is read, `changeData` rewrites that status and asks the list to redraw the row,
 * so `convert` runs again and hides the flag.
 */
package com.bellarex.userlaundry.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.data.response.MsgTypeBeanT2
import com.bellarex.userlaundry.util.PicassoUtil.NetworkImageLoadPresenter
import com.bellarex.userlaundry.util.wxUtils.TimeStatesNew

/**
 * 消息列表
 */

class MsgAdapter(layoutResId: Int, data: MutableList<MsgTypeBeanT2>?) : BaseQuickAdapter<MsgTypeBeanT2, BaseViewHolder>(layoutResId, data) {
    /**
     * Every row gets its time and title first. The branches below then set each optional view to
     * VISIBLE or GONE in both outcomes, because a recycled view keeps whatever an earlier row set.
     */
    override fun convert(helper: BaseViewHolder, item: MsgTypeBeanT2) {

        helper.setText(R.id.tv_imz_time, TimeStatesNew.timedate(item.creDate))
        helper.setText(R.id.tv_imz_msg_title, item.titlev)

        // Both matched types run identical code and return early. They register the `rl_imz` click
        // themselves, since the call at the end of the method is never reached for them.
        when (item.msgtype) {
            "LAUNDRY_ORDER_MSG" -> {
                helper.getView<TextView>(R.id.tv_imz_msg_detail).visibility = View.GONE
                helper.getView<ImageView>(R.id.img_msg).visibility = View.GONE
                helper.getView<LinearLayout>(R.id.rl_imz_dingdan_detail).visibility = View.VISIBLE
                // Only status "00" shows the unread flag, and any other value hides it.
                // `changeData` writes "01", so a row that was tapped and refreshed drops its flag.
                if (item.status == "00") {
                    helper.getView<TextView>(R.id.tv_imz_readflag).visibility = View.VISIBLE
                    helper.addOnClickListener(R.id.rl_imz)
                } else {
                    helper.getView<TextView>(R.id.tv_imz_readflag).visibility = View.GONE
                    helper.addOnClickListener(R.id.rl_imz)
                }
                return
            }
            "SALES_MSG" -> {
                helper.getView<TextView>(R.id.tv_imz_msg_detail).visibility = View.GONE
                helper.getView<ImageView>(R.id.img_msg).visibility = View.GONE
                helper.getView<LinearLayout>(R.id.rl_imz_dingdan_detail).visibility = View.VISIBLE
                if (item.status == "00") {
                    helper.getView<TextView>(R.id.tv_imz_readflag).visibility = View.VISIBLE
                    helper.addOnClickListener(R.id.rl_imz)
                } else {
                    helper.getView<TextView>(R.id.tv_imz_readflag).visibility = View.GONE
                    helper.addOnClickListener(R.id.rl_imz)
                }
                return
            }
            else -> {
                // For every other message type, the order block is hidden and the text and image
                // are each shown only when non-empty. `TextUtils.isEmpty` treats both null and ""
                // as empty.
                helper.getView<LinearLayout>(R.id.rl_imz_dingdan_detail).visibility = View.GONE
                if (item.status == "00") {
                    helper.getView<TextView>(R.id.tv_imz_readflag).visibility = View.VISIBLE
                } else {
                    helper.getView<TextView>(R.id.tv_imz_readflag).visibility = View.GONE
                }

                if (!TextUtils.isEmpty(item.contentv)) {
                    helper.getView<TextView>(R.id.tv_imz_msg_detail).visibility = View.VISIBLE
                    helper.setText(R.id.tv_imz_msg_detail, item.contentv)
                } else {
                    helper.getView<TextView>(R.id.tv_imz_msg_detail).visibility = View.GONE
                }

                if (!TextUtils.isEmpty(item.headerimg)) {
                    helper.getView<ImageView>(R.id.img_msg).visibility = View.VISIBLE
                    // The header image loads from `headerimg`, with `pic_default` passed as the
                    // placeholder drawable.
                    NetworkImageLoadPresenter.create(mContext).loadImage(
                            helper.getView(R.id.img_msg),
                            item.headerimg,
                            R.drawable.pic_default
                    )
                } else {
                    helper.getView<ImageView>(R.id.img_msg).visibility = View.GONE
                }
            }
        }

        // This is reached only by the else branch, because the two order-style branches return
        // before it.
        helper.addOnClickListener(R.id.rl_imz)
    }

    /**
     * 修改已读未读标识
     *
     * @param position 消息列表对应的索引
     */
    fun changeData(position: Int) {
        //已读  00 未读
        data[position].status = "01"

        // The index goes straight into `data`, so it must be a valid position. Rebinding that
        // single row reruns `convert`, which now sees "01" and hides the flag.
        notifyItemChanged(position)

    }


}
