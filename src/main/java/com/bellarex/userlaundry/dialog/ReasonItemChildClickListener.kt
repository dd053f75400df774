/*
 * Makes the cancel-reason list single choice: a tap on a row's choice area flips its select flag,
 * and when the flag turns on every other reason is cleared.
 */
package com.bellarex.userlaundry.dialog

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.data.response.OrderCancleReasonBean

internal class ReasonItemChildClickListener(
    private val reasonList: List<OrderCancleReasonBean>
) : BaseQuickAdapter.OnItemChildClickListener {

    override fun onItemChildClick(
        adapter: BaseQuickAdapter<Any, BaseViewHolder>,
        view: View, position: Int) {
        when (view.id) {
            R.id.rl_drc_choice -> {
                reasonList[position].select =
                    !reasonList[position].select
                // Turning one on may clear any other row, so the whole list is refreshed; turning
                // one off changes only that row, so only it is redrawn.
                if (reasonList[position].select) {
                    reasonList.forEachIndexed { index, _ ->
                        if (position != index)
                            reasonList[index].select = false
                    }
                    adapter.notifyDataSetChanged()
                } else
                    adapter.notifyItemChanged(position)
            }
        }
    }
}
