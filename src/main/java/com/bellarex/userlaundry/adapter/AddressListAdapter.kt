/*
 * Binds saved addresses to draggable list rows showing recipient, phone and full address, and
 * marks the default address; row, delete and edit taps reach the host through the adapter's
 * child-click listener.
 */
package com.bellarex.userlaundry.adapter

import android.view.View
import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.data.response.AddressResponseBean

class AddressListAdapter(layoutResId: Int, data: ArrayList<AddressResponseBean>?) :
    BaseItemDraggableAdapter<AddressResponseBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder?, item: AddressResponseBean?) {
        helper!!.setText(R.id.tv_ai_name, item!!.addressee)
        helper.setText(R.id.tv_ai_phone, item.phone)
        // The two parts are joined with no separator, so "Main St" and "5" show as "Main St5".
        helper.setText(R.id.tv_ai_address, item.deliveryAddress + item.houseNumber)

        helper.addOnClickListener(R.id.item)
        helper.addOnClickListener(R.id.tv_ai_delete)
        helper.addOnClickListener(R.id.edit_info)

        // Both branches set visibility because recycled holders keep the previous row's state;
        // only the exact string "1" counts as default.
        if (item.isdefault == "1") {
            helper.getView<View>(R.id.tv_ai_moren).visibility = View.VISIBLE
        } else {
            helper.getView<View>(R.id.tv_ai_moren).visibility = View.GONE
        }
    }

}
