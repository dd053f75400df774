/*
 * Shows a paged list of invoice history entries and opens the detail screen when an entry is
 * tapped. onCreate hands the TYPE argument to the presenter, and initView builds the adapter over
 * the presenter's own list. initData then asks for page one, and scrolling to the end asks for the
 * next page. The presenter fills the shared list and calls back setDate and nextPageType, which
 * both dereference adapter and so need initView to have run first.
 */
package com.bellarex.userlaundry.ui.invoiceHistoryActivity

import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.adapter.InvoiceHistoryListAdapter
import com.bellarex.userlaundry.base.BaseMvpFragment
import com.bellarex.userlaundry.data.InvoiceHistoryBean
import com.bellarex.userlaundry.ui.activity.InvoiceDetatlsAct
import com.bellarex.userlaundry.widget.SpaceItemDecoration

class InvoiceHistoryFragment : BaseMvpFragment<InvoiceHistoryFragmentContract.IPresenter>(), InvoiceHistoryFragmentContract.IView {
    /**
     * Null until initView creates it; it wraps the presenter's list, so it sees every entry the
     * presenter adds.
     */
    var adapter: InvoiceHistoryListAdapter? = null
    /**
     * The argument is not used: the adapter already holds the list the presenter changed, so a
     * full refresh is enough.
     */
    override fun setDate(list: MutableList<InvoiceHistoryBean>?) {//数据返回
        adapter!!.notifyDataSetChanged()
    }
    override fun registerPresenter(): Class<InvoiceHistoryFragmentPresenter> {
        return InvoiceHistoryFragmentPresenter::class.java
    }


    companion object {
        private val ARG_PARAM1 = "TYPE"
        @JvmStatic
        fun newInstance(param1: Int): InvoiceHistoryFragment {
            val fragment = InvoiceHistoryFragment()
            val args = Bundle()
            args.putInt(ARG_PARAM1, param1)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // A missing key reads as 0, the same as the presenter's starting type.
            val type = it.getInt(ARG_PARAM1, 0)
            presenter.setOrderType(type);
        }
    }

    override fun onDetach() {
        super.onDetach()

    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun initView() {
        super.initView()
        // The cast holds because the presenter's list comes from mutableListOf, which is an
        // ArrayList.
        adapter = InvoiceHistoryListAdapter(R.layout.item_my_invoice_history, presenter.getData() as ArrayList<InvoiceHistoryBean>);
        var inflate = LayoutInflater.from(context).inflate(R.layout.activity_order_null, null)
        // Match-parent params let the empty placeholder fill the list area when there are no
        // entries.
        inflate.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        adapter!!.setEmptyView(inflate)
        view.findViewById<RecyclerView>(R.id.recyclerView_address_list).layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        view.findViewById<RecyclerView>(R.id.recyclerView_address_list).addItemDecoration(SpaceItemDecoration(16))
        view.findViewById<RecyclerView>(R.id.recyclerView_address_list).adapter = adapter
        view.findViewById<RecyclerView>(R.id.recyclerView_address_list).itemAnimator=null
        // Only taps on the swipeItemLayout child react, and the entry's id must be non-null or the
        // !! throws.
        adapter!!.setOnItemChildClickListener { adapter, v, position ->
            when (v!!.id) {
                R.id.swipeItemLayout -> {
                    InvoiceDetatlsAct.startActivity(activity!!, (adapter.getData()[position] as InvoiceHistoryBean).id!!, InvoiceDetatlsAct.TYPE.ORDERTYPE, adapter.getData()[position] as InvoiceHistoryBean)
                }
            }
        }
        //上拉加载
        adapter!!.setOnLoadMoreListener(
                BaseQuickAdapter.RequestLoadMoreListener {//上拉加载
                    // false keeps the presenter's page counter, which already points past the last
                    // page loaded.
                    presenter.getDate(false)
                },
                view.findViewById<RecyclerView>(R.id.recyclerView_address_list))

    }

    /**
     * Code 1 finishes this load and turns load-more off if the first page doesn't fill the screen.
     * Code 2 shows the end footer and disables further loads, 3 only finishes the pending load,
     * and 4 shows the failed footer.
     */
    override fun nextPageType(type: Int) {// 1显示加载更多 2不显示加载更多 3关闭加载更多 4加载更多失败
        when (type) {
            1 -> {//显示加载更多
                adapter!!.loadMoreComplete()
                adapter!!.disableLoadMoreIfNotFullPage()
            }
            2 -> {//不显示加载更多
                adapter!!.loadMoreEnd()
                adapter!!.setEnableLoadMore(false)
            }
            3 -> {//关闭加载更多
                adapter!!.loadMoreComplete()
            }
            4-> { //加载更多失败
                adapter!!.loadMoreFail()
            }
        }
    }

    override fun initData() {
        super.initData()
        // true resets the presenter's counter to page one.
        presenter.getDate(true)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_use_history
    }
}
