/*
 * Shows a full-width dialog at the bottom of the screen that lists year cards in a one-column grid
 * and lets the user pick one whose quantity covers a required count. showOrderDialog builds the
 * adapter from the given list, handles taps on each item's select view, and stores the dialog so
 * cancel() can dismiss it. A card with too little quantity shows a message through StringUtils and
 * keeps the dialog open. A card with enough quantity is passed to DialogCallBack.inputAgain
 * together with its position, and then the dialog closes.
 */
package com.bellarex.userlaundry.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.support.v7.widget.GridLayoutManager
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.adapter.ChoiceYearCardAdapter
import com.bellarex.userlaundry.data.response.MyYearCardBeanT2
import com.bellarex.userlaundry.util.app.StringUtils
import com.bellarex.userlaundry.widget.MaxHeightRecyclerView

class ChoiceYearCardDialogUtils(var activity: Activity, var callback: DialogCallBack) {
    var adapter: ChoiceYearCardAdapter? = null
    var dialog: AlertDialog? = null
    @SuppressLint("ResourceAsColor")
    fun showOrderDialog(list : MutableList<MyYearCardBeanT2>,num:Int){
        val dialogView = View.inflate(activity, R.layout.dialog_choice_year_card, null)//引入布局
        // This local adapter is the one attached to the list; the class's adapter field is not
        // assigned here.
        val adapter =
                ChoiceYearCardAdapter(R.layout.item_choice_yearcard, list)
        dialogView.findViewById<MaxHeightRecyclerView>(R.id.rv_dyctl_list).layoutManager = GridLayoutManager(activity, 1)
        // Setting the item animator to null turns off item change animations in the list.
        dialogView.findViewById<MaxHeightRecyclerView>(R.id.rv_dyctl_list).itemAnimator = null
        dialogView.findViewById<MaxHeightRecyclerView>(R.id.rv_dyctl_list).adapter = adapter
        adapter.setOnItemChildClickListener { adapter, view, position ->
            when(view.id) {
                R.id.tv_icy_select->{
                    var item = adapter.data[position] as MyYearCardBeanT2
                    // quantity must not be null or the !! throws; with quantity 3 and num 5 the
                    // card is refused, while quantity 5 and num 5 is accepted.
                    if(item.quantity!!< num){
                        StringUtils.show("该年卡可洗件数不足")
                    }else{
                        // The callback runs before the dialog is dismissed.
                        callback.inputAgain(item,position)
                        cancel()
                    }

                }
            }
        }
        dialog= AlertDialog.Builder(activity, R.style.AppTheme).create()
        val window = dialog!!.window
        window!!.setGravity(Gravity.BOTTOM)
        // show() comes before setContentView because AlertDialog builds its own content during
        // show, and the custom view must replace it afterwards.
        dialog!!.show()
        window.setContentView(dialogView)
        val lp = window.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        // This replaces all existing window flags with the dim flag only, and the next line dims
        // the background to half.
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
        lp.dimAmount = 0.5f
        window.attributes = lp
    }
    fun cancel(){
        if(dialog!=null){
            dialog!!.dismiss()
        }
    }
    interface DialogCallBack{
        fun inputAgain(info:MyYearCardBeanT2,position:Int)
    }
}
