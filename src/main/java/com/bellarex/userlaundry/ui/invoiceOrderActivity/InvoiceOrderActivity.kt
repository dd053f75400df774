/*
 * Shows a paged list of the orders for one invoice, whose id comes in as an intent extra set by
 * startActivity. initChildView passes the id to the presenter and builds the adapter over the
 * presenter's own list, so setDate only has to call notifyDataSetChanged. initData loads page one,
 * and scrolling to the end asks for the next page. nextPageType turns the presenter's codes into
 * the adapter's load-more states.
 */
package com.bellarex.userlaundry.ui.invoiceOrderActivity

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.adapter.InvoiceOrderListAdapter
import com.bellarex.userlaundry.base.BaseBannerMvpActivity
import com.bellarex.userlaundry.data.response.OrderBean
import com.bellarex.userlaundry.util.app.StringUtils
import com.bellarex.userlaundry.widget.SpaceItemDecoration
import kotlinx.android.synthetic.main.activity_invoice_order.*

class InvoiceOrderActivity : BaseBannerMvpActivity<InvoiceOrderContract.IPresenter>(), InvoiceOrderContract.IView {
    override fun getChildLayoutId(): Int {
        return R.layout.activity_invoice_order
    }


    override fun titleName(): String {
        return StringUtils.getString(R.string.invoice_info)
    }

    override fun registerPresenter(): Class<InvoiceOrderPresenter> {
        return InvoiceOrderPresenter::class.java
    }

    override fun initData() {
        super.initData()
        // true restarts at page one and replaces the rows already shown.
        presenter.getDate(true)
    }

    var adapter: InvoiceOrderListAdapter? = null
    override fun initChildView() {
        // The presenter puts this id into every request URL, so it must be set before the first
        // getDate call.
        presenter.setId(intent.getStringExtra(INVOICEID))
        // The adapter gets the presenter's list instance itself, so rows the presenter adds or
        // clears appear here after notifyDataSetChanged.
        adapter = InvoiceOrderListAdapter(R.layout.item_invoice_order, presenter.getData() as ArrayList<OrderBean>)
        val emptyView = LayoutInflater.from(this).inflate(R.layout.activity_order_null, null)
        // The empty view fills the whole list area when there are no orders.
        emptyView.setLayoutParams(LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
        adapter!!.setEmptyView(emptyView)
        list.layoutManager = LinearLayoutManager(this@InvoiceOrderActivity, LinearLayoutManager.VERTICAL, false)
        list.addItemDecoration(SpaceItemDecoration(16))
        list.adapter = adapter
        adapter!!.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { adapter, view, position -> view.id }
        // Each load-more request continues from the presenter's page counter, because false does
        // not reset it.
        adapter!!.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                presenter.getDate(false)
            }

        }, list)
    }

    // 1: more pages may follow, 2: no more pages, 3: load finished, 4: load failed
    override fun nextPageType(type: Int) {
        when (type) {
            1 -> {
                // Code 1 keeps load-more on, unless the rows loaded so far do not fill a page.
                adapter!!.disableLoadMoreIfNotFullPage()
            }
            2 -> {
                // Code 2 shows the end footer and stops further load-more requests.
                adapter!!.loadMoreEnd()
                adapter!!.setEnableLoadMore(false)
            }
            3 -> {
                adapter!!.loadMoreComplete()
            }
            4 -> {
                adapter!!.loadMoreFail()
            }
        }
    }

    override fun setDate(list: MutableList<OrderBean>?) {
        // The list argument is not read, because the adapter already holds the same list.
        adapter!!.notifyDataSetChanged()
    }

    companion object {
        val INVOICEID: String = "INVOICEID"

        /**
         * Puts the invoice id under INVOICEID, which initChildView reads back.
         */
        fun startActivity(context: Context, id: String) {
            val intent = Intent(context, InvoiceOrderActivity::class.java)
            intent.putExtra(INVOICEID, id)
            context.startActivity(intent)
        }
    }
}
