/*
 * Recharge-record list screen. initData asks the presenter for the records, and showNotesData puts
 * them in a RecyclerView through RechargeNotesAdapter. Tapping a row's invoice view opens one of
 * two invoice screens, depending on the record's invoiceApplicationStatus. The id and VIPTYPE are
 * passed to whichever screen opens.
 */
package com.bellarex.userlaundry.ui.activity

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.adapter.RechargeNotesAdapter
import com.bellarex.userlaundry.base.BaseBannerMvpActivity
import com.bellarex.userlaundry.data.response.RechargeNotesBeanT2
import com.bellarex.userlaundry.mvp.contract.ChongZhiRechargeActC
import com.bellarex.userlaundry.mvp.present.ChongZhiRechargeActP
import com.bellarex.userlaundry.ui.invoiceSelectTitleActivity.InvoiceSelectTitleActivity

class ChongZhiRechargeAct : BaseBannerMvpActivity<ChongZhiRechargeActC.IPresenter>(), ChongZhiRechargeActC.IView {

    var notesAdapter: RechargeNotesAdapter? = null


    override fun registerPresenter(): Class<out ChongZhiRechargeActP> {
        return ChongZhiRechargeActP::class.java
    }

    override fun initData() {
        super.initData()
        presenter.getNotesData()
    }

    override fun showNotesData(list: List<RechargeNotesBeanT2>) {
        // One span makes the grid a single-column list.
        findViewById<RecyclerView>(R.id.rv_amrn_list).layoutManager = GridLayoutManager(this, 1)
        // Turning off the item animator means item changes are redrawn without animation.
        findViewById<RecyclerView>(R.id.rv_amrn_list)!!.itemAnimator = null
        // Every call builds a new adapter and listener, replacing whatever list was shown before.
        notesAdapter = RechargeNotesAdapter(R.layout.item_recharge_notes, list)
        findViewById<RecyclerView>(R.id.rv_amrn_list).adapter = notesAdapter
        notesAdapter!!.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                // Only taps on tv_irn_invoice are handled; other child views do nothing.
                when (view!!.id) {
                    R.id.tv_irn_invoice -> {
                        // Status "03" opens InvoiceSelectTitleActivity to choose an invoice title.
                        if (adapter!!.data[position] as RechargeNotesBeanT2 != null &&
                                (adapter!!.data[position] as RechargeNotesBeanT2).invoiceApplicationStatus == "03"
                        ) {
                            InvoiceSelectTitleActivity.startActivity(this@ChongZhiRechargeAct, (adapter!!.data[position] as RechargeNotesBeanT2).id,
                                InvoiceSelectTitleActivity.TYPE.VIPTYPE)
                        } else {
                            // Any other status opens InvoiceDetatlsAct. Here the id goes through
                            // !!, so a record without an id throws.
                            InvoiceDetatlsAct.startActivity(
                                this@ChongZhiRechargeAct,
                                (adapter!!.data[position] as RechargeNotesBeanT2).id!!, InvoiceDetatlsAct.TYPE.VIPTYPE, null
                            )
                        }
                    }
                }
            }
        })

    }


    override fun getChildLayoutId(): Int {
        return R.layout.activity_my_recharg_notes
    }

    override fun titleName(): String {
        return "充值记录"
    }

    override fun initChildView() {
    }
}
