/*
 * Lists orders for invoicing, lets the user tick orders one at a time or all together, and sends
 * the chosen order ids to the title-selection screen. onCreate passes the order type from the
 * arguments to the presenter. initView builds the adapter over presenter.getData(), and selection
 * flags are flipped directly on those items. initData asks for the first page with getDate(true),
 * and the load-more listener asks for later pages with getDate(false). nextPageType moves the
 * loading footer through its states. isCommit enables next only while getOrderId returns a
 * non-empty string.
 */
package com.bellarex.userlaundry.ui.invoiceFragment

import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.adapter.InvoiceListAdapter
import com.bellarex.userlaundry.base.BaseMvpFragment
import com.bellarex.userlaundry.data.response.OrderBean
import com.bellarex.userlaundry.ui.invoiceSelectTitleActivity.InvoiceSelectTitleActivity
import com.bellarex.userlaundry.util.app.AppUtilKotlin
import com.bellarex.userlaundry.widget.SpaceItemDecoration
import kotlinx.android.synthetic.main.fragment_use_invoice.*

class InvoiceFragment : BaseMvpFragment<InvoiceFragmentContract.IPresenter>(), InvoiceFragmentContract.IView {
    // Null until initView runs; setDate and nextPageType use !! on it and throw if called before
    // then.
    var adapter: InvoiceListAdapter? = null
    // Only notifies the adapter. The list argument is not handed over, so the redraw shows
    // whatever list the adapter got in initView.
    override fun setDate(list: MutableList<OrderBean>?) {
        adapter!!.notifyDataSetChanged()
    }

    override fun registerPresenter(): Class<InvoiceFragmentPresenter> {
        return InvoiceFragmentPresenter::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_use_invoice
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // A missing "TYPE" key gives 0; with no arguments at all, setOrderType is not called.
            val type = it.getInt(ARG_PARAM1, 0)
            presenter.setOrderType(type)
        }
    }


    override fun onDetach() {
        super.onDetach()
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun initView() {
        super.initView()
        // The cast needs getData() to return a java.util.ArrayList at runtime; any other List type
        // throws ClassCastException here.
        adapter = InvoiceListAdapter(R.layout.item_my_invoice, presenter.getData() as java.util.ArrayList<OrderBean>)


        // The adapter shows this view when it has no items, sized to fill the list area.
        val emptyView = LayoutInflater.from(context).inflate(R.layout.activity_order_null, null)
        emptyView.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        adapter!!.setEmptyView(emptyView)

        recyclerView_address_list.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerView_address_list.addItemDecoration(SpaceItemDecoration(16))
        recyclerView_address_list.adapter = adapter
        recyclerView_address_list.itemAnimator = null


        adapter!!.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.select_invoice -> {
                    // The adapter position is used as an index into getData(), so both must hold
                    // the same rows in the same order.
                    presenter.getData().get(position).isSelect = !presenter.getData().get(position).isSelect
                    adapter.notifyItemChanged(position)
                    isCommit()
                }
            }
        }
        // getDate(false) asks for a further page, and nextPageType later settles the footer.
        adapter!!.setOnLoadMoreListener({
            presenter.getDate(false)
        }, recyclerView_address_list)
        //点击选择全部
        select_all.setOnClickListener(View.OnClickListener {
            // The tag flips on every tap; wasSelected is its state before the tap, with a null tag counted
            // as false.
            val wasSelected = if (it.tag != null) {
                if (it.tag as Boolean) {
                    it.tag = false
                    true
                } else {
                    it.tag = true
                    false
                }
            } else {
                it.tag = true
                false
            }
            // Example: the first tap finds a null tag, so the tag becomes true, wasSelected is
            // false, selectAll(true) runs and the selected icon is shown. The second tap turns the
            // tag to false, wasSelected is true, and selectAll(false) runs.
            presenter.selectAll(!wasSelected)
            if (!wasSelected) {
                AppUtilKotlin.setTextDraw(context!!, select_all, R.drawable.order_icon_selected_true)
            } else {
                AppUtilKotlin.setTextDraw(context!!, select_all, R.drawable.order_icon_selected_false)
            }

            // A full redraw is used because every row's flag may have changed.
            adapter!!.notifyDataSetChanged()
            isCommit()
        })
        next.setOnClickListener {
            // The order ids go out as the single string returned by getOrderId.
            InvoiceSelectTitleActivity.startActivity(context!!, presenter.getOrderId(), InvoiceSelectTitleActivity.TYPE.ORDERTYPE)
        }
    }

    fun isCommit() {
        next.isEnabled = !TextUtils.isEmpty(presenter.getOrderId())
    }

    // Each code maps to one footer state. 1 finishes loading and turns load-more off when the list
    // does not fill the screen. 2 shows the end footer and stops further loads. 3 only finishes
    // loading. 4 shows the failure footer. Other values do nothing.
    override fun nextPageType(type: Int) {
        when (type) {
            1 -> {
                adapter!!.loadMoreComplete()
                adapter!!.disableLoadMoreIfNotFullPage()

            }
            2 -> {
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

    override fun initData() {
        super.initData()
        // true marks the first-page request, while the load-more listener passes false.
        presenter.getDate(true)
    }

    companion object {
        @JvmStatic
        private val ARG_PARAM1 = "TYPE"

        @JvmStatic
        fun newInstance(param1: Int) =
                InvoiceFragment().apply {
                    arguments = Bundle().apply {
                        putInt(ARG_PARAM1, param1)
                    }
                }
    }
}
