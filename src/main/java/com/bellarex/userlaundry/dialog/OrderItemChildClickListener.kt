/*
 * Handles the plus, minus and commit buttons inside the order dialog's list. Plus and minus change
 * the count on the tapped row, then recount items and money across every row, write them into the
 * dialog's size and total views, enable commit only while the count is above zero, and report the
 * change with the row's parentCode to the laundry callback. Minus also drops rows whose count
 * reaches zero and dismisses the dialog when no rows are left; commit calls the callback and
 * closes.
 */
package com.bellarex.userlaundry.dialog

import android.app.AlertDialog
import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.adapter.OrderDialogViewAdapter
import com.bellarex.userlaundry.adapter.ScrollBean
import java.math.BigDecimal

internal class OrderItemChildClickListener(
    private val shopList: MutableList<ScrollBean>,
    private val dialogAdapter: OrderDialogViewAdapter?,
    private val dialogView: View,
    private val activity: Context,
    private val laundryLis: DialogUtils.LaundryDialogOrderLis,
    private val dialog: AlertDialog
) : BaseQuickAdapter.OnItemChildClickListener {

    override fun onItemChildClick(
        adapter: BaseQuickAdapter<Any, BaseViewHolder>,
        view: View, position: Int) {
        when (view.id) {
            R.id.plus -> {
                // Header rows are never counted up, but the totals below are still recomputed and
                // the callback still called.
                if (shopList[position].isHeader.not()) {
                    shopList[position].t.bean!!.size++
                }
                dialogAdapter!!.notifyItemChanged(position)
                var allMoney = BigDecimal(0)
                var sizeAll = 0
                // Totals come from every row, not just the tapped one: price 3.5 with size 2 plus
                // price 10 with size 1 gives 3 items and 17.
                shopList.forEach {
                    sizeAll += it.t.bean!!.size
                    allMoney =
                        allMoney.add(BigDecimal(it.t.bean!!.price).multiply(BigDecimal(it.t.bean!!.size)))
                }
                val viewById =
                    dialogView.findViewById<TextView>(R.id.laundry_size)
                viewById.text = sizeAll.toString()
                val toatl =
                    dialogView.findViewById<TextView>(R.id.text_all_money)
                toatl.text = activity.getString(R.string.laundry_price, allMoney)
                val commit =
                    dialogView.findViewById<Button>(R.id.commit)
                // Commit is disabled whenever every count is zero.
                commit.isEnabled = sizeAll > 0
                
                // true tells the callback the count went up for this parentCode.
                laundryLis.remove(true, shopList[position].t.bean!!.parentCode!!)
            }
            
            R.id.reduce -> {
                if (shopList[position].isHeader.not()) {
                    // A count already at zero stays at zero, so the size never goes negative.
                    if (shopList[position].t.bean!!.size > 0) {
                        shopList[position].t.bean!!.size--
                    }
                }
                dialogAdapter!!.notifyItemChanged(position)
                var allMoney = BigDecimal(0)
                var sizeAll = 0
                shopList.forEach {
                    sizeAll += it.t.bean!!.size
                    allMoney =
                        allMoney.add(BigDecimal(it.t.bean!!.price).multiply(BigDecimal(it.t.bean!!.size)))
                }
                val viewById =
                    dialogView.findViewById<TextView>(R.id.laundry_size)
                viewById.text = sizeAll.toString()
                val toatl =
                    dialogView.findViewById<TextView>(R.id.text_all_money)
                toatl.text = activity.getString(R.string.laundry_price, allMoney)
                val commit =
                    dialogView.findViewById<Button>(R.id.commit)
                commit.isEnabled = sizeAll > 0
                // false reports a decrease; this must run before the removeAt below, because it
                // reads the row at position.
                laundryLis.remove(false, shopList[position].t.bean!!.parentCode!!)
                // A row whose count reaches zero is removed and the adapter is told, so later
                // positions shift down by one.
                if (shopList[position].t.bean!!.size == 0) {
                    shopList.removeAt(position)
                    dialogAdapter.notifyItemRemoved(position)
                }
                // Once the last row is gone the dialog closes itself.
                if (shopList.size <= 0) {
                    dialog.dismiss()
                }
            }
            R.id.commit -> {
                laundryLis.commit()
                dialog.dismiss()
            }
        }
    }
}
