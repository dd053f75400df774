/*
 * Shows the user's saved addresses in a vertical list and lets them edit, delete or pick one. The
 * presenter gets the launching intent in initData and reloads the list on every resume. It pushes
 * results back through showOrderList for the whole list or resh for one row. A tap on a whole item
 * returns the chosen AddressResponseBean to the caller only when presenter.getAddressType() is
 * non-negative, and that value is also used as the result code. The add button opens
 * AddressChangeAct for a logged-in session and LoginAct otherwise.
 */
package com.bellarex.userlaundry.ui.activity

import android.content.Intent
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.util.Log

import com.google.gson.Gson
import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.adapter.AddressListAdapter
import com.bellarex.userlaundry.base.BaseBannerMvpActivity
import com.bellarex.userlaundry.data.response.AddressResponseBean
import com.bellarex.userlaundry.dialog.DialogUtils
import com.bellarex.userlaundry.manager.session.SessionManager
import com.bellarex.userlaundry.mvp.contract.AddressActC
import com.bellarex.userlaundry.mvp.present.AddressActP
import com.bellarex.userlaundry.util.app.StringUtils

import kotlinx.android.synthetic.main.activity_address_list.*

class AddressAct : BaseBannerMvpActivity<AddressActC.IPresenter>(), AddressActC.IView {
    companion object {
        /**
         * Intent extra keys. ADDRESSBEAN carries an AddressResponseBean both to AddressChangeAct
         * for editing and back to the caller in the result intent.
         */
        const val ADDRESSTYPE = "ADDRESSTYPE"
        const val ADDRESSBEAN = "ADDRESSBEAN"

    }
    // Created lazily in initChildView. The `!!` accesses in resh and showOrderList assume
    // initChildView has already run.
    var adapter: AddressListAdapter? = null

    override fun registerPresenter(): Class<AddressActP> {
        return AddressActP::class.java
    }

    override fun titleName(): String {
        return StringUtils.getString(R.string.address_list)
    }

    override fun loadingDialog(isShow: Boolean) {
        if (isShow) {
            showLoad()
        } else {
            cancelLoad()
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume makes the list pick up changes saved in AddressChangeAct once
        // the user returns from it.
        presenter.getDate()
    }

    override fun initData() {
        super.initData()
        // Passes the launching intent to the presenter, which later answers getAddressType() for
        // item taps.
        presenter.getIntent(intent)
    }

    override fun initChildView() {
        // The first call builds the list with a drawable divider. Later calls only redraw the rows
        // already bound.
        if (adapter == null) {
            adapter = AddressListAdapter(R.layout.address_item, null)
            recyclerView_address_list.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
            recyclerView_address_list.adapter = adapter
            val divider = DividerItemDecoration(this,
                    DividerItemDecoration.VERTICAL)
            val drawable = ContextCompat.getDrawable(this, R.drawable.list_line)
            divider.setDrawable(drawable!!)
            recyclerView_address_list.addItemDecoration(divider)

            recyclerView_address_list.itemAnimator = null
        } else {
            adapter!!.notifyDataSetChanged()
        }
        // Taps are dispatched by child view id: edit_info opens the editor with the row's bean,
        // tv_ai_delete hands the position to the presenter, and item selects the address.
        adapter!!.setOnItemChildClickListener { adapter, view, i ->
            if (view!!.id == R.id.edit_info) {
                val intent = Intent(this, AddressChangeAct::class.java)
                val gson = Gson()
                Log.e("跳转发送的地址", gson.toJson(adapter!!.data[i] as AddressResponseBean))
                intent.putExtra(ADDRESSBEAN, adapter!!.data[i] as AddressResponseBean)
                startActivity(intent)
            } else if (view.id == R.id.tv_ai_delete) {
                presenter.delete(i)
            } else if (view.id == R.id.item) {
                // With a negative address type, taps on the whole item do nothing, so the screen
                // acts as a plain address manager.
                if (presenter.getAddressType() >= 0) {
                    // Example: for the OrderConfirmAct.returnCode1 type, a bean whose isSf is "0"
                    // or null shows the error dialog and keeps the screen open. Only isSf == "1"
                    // gets through.
                    if (presenter.getAddressType() == OrderConfirmAct.returnCode1) {
                        val addressResponseBean = adapter.getItem(i) as AddressResponseBean
                        if (addressResponseBean.isSf != "1") {
                            val dialog = DialogUtils.showMyErrorDialog(this, StringUtils.getString(R.string.add_address_error), StringUtils.getString(R.string.add_address_error1))
                            dialog.show()
                            return@setOnItemChildClickListener
                        }
                    }

                    val intent = Intent()
                    intent.putExtra(ADDRESSBEAN, adapter.getItem(i) as AddressResponseBean)
                    // The address type doubles as the result code, so the caller can tell which
                    // request this result answers.
                    setResult(presenter.getAddressType(), intent)
                    finish()
                }
            }
        }
        add_address.setOnClickListener {
            if (SessionManager.getDefault()!!.isLogin()) {
                startActivity(Intent(this, AddressChangeAct::class.java))
            } else {
                startActivity(Intent(this, LoginAct::class.java))
            }
        }

    }


    // Called by the presenter after it changes a single row, so only that row is rebound.
    override fun resh(position: Int) {
        adapter!!.notifyItemChanged(position)
    }

    override fun showOrderList(addressList: ArrayList<AddressResponseBean>) {
        // setNewData replaces the adapter's whole list with the presenter's list.
        adapter!!.setNewData(addressList)
        adapter!!.notifyDataSetChanged()
    }

    override fun getChildLayoutId(): Int {
        return R.layout.activity_address_list
    }
}
