/*
 * Fragment showing a paged list of orders filtered by a type passed in its arguments. onCreate
 * hands the type to the presenter, initView binds the adapter directly to the presenter's list,
 * and every onResume reloads from the first page. Scrolling to the end asks for the next page.
 * Since the adapter holds the presenter's list, setDate only has to notify it, and nextPageType
 * then sets the load-more footer state.
 */
package com.bellarex.userlaundry.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.adapter.OrderListAdapter
import com.bellarex.userlaundry.base.BaseMvpFragment
import com.bellarex.userlaundry.data.response.OrderBean
import com.bellarex.userlaundry.mvp.contract.UserOrderFmC
import com.bellarex.userlaundry.mvp.present.UserOrderFmP
import com.bellarex.userlaundry.ui.activity.OrderInfoAct
import com.bellarex.userlaundry.ui.activity.OrderPayAct
import com.bellarex.userlaundry.widget.SpaceItemDecoration
import kotlinx.android.synthetic.main.fragment_order_states.*
import kotlin.jvm.JvmStatic

class UserOrderFm : BaseMvpFragment<UserOrderFmC.IPresenter>(),UserOrderFmC.IView{
    override fun registerPresenter(): Class<UserOrderFmP> {
        return UserOrderFmP::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_order_states
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments at all the presenter keeps its own type. With a bundle that lacks
        // TYPE, 0 is used.
        arguments?.let {
            val type = it.getInt("TYPE",0)
            Log.e("标记键入查询的订单类型",type.toString())
            getPresenter().setOrderType(type)
        }
    }

    override fun onResume() {
        super.onResume()
        // onResume also runs on first display, so the first load happens here. It repeats with a
        // first-page refresh each time the fragment returns to the foreground.
        getPresenter().getDate(true)
    }
    override fun initData() {
        super.initData()
    }
    var adapter: OrderListAdapter? = null
    override fun initView() {
        super.initView()
        // The cast requires the presenter's list to be an ArrayList. The adapter keeps that same
        // list object, which is why setDate can ignore its argument and just notify.
        adapter = OrderListAdapter(R.layout.item_my_order, getPresenter().getDateList() as ArrayList<OrderBean>)
        recyclerView_address_list.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        //分割线
        recyclerView_address_list.addItemDecoration(SpaceItemDecoration(16))
        recyclerView_address_list.adapter = adapter
        //添加点击事件的监听器
        adapter!!.setOnItemChildClickListener(BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.cancel_order -> {
                    // The order id must be non-null. When the presenter calls CancelRefresh, the
                    // list reloads from page one.
                    getPresenter().cancelOrder((adapter.data[position] as OrderBean).id!!)
                }
                R.id.pay_order->{
                    val Bean: OrderBean = adapter.data[position] as OrderBean
                    val intent = Intent(activity, OrderPayAct::class.java)
                    intent.putExtra("OrderDetail",Bean.id)
                    startActivity(intent)
                }
                //查看详情
                R.id.swipeItemLayout->{
                    val id = (adapter.data[position] as OrderBean).id
                    val intent = Intent(activity!!, OrderInfoAct::class.java)
                    intent.putExtra(OrderInfoAct.ORDERID,id)
                    startActivity(intent)
                }
            }
        })
        // Passing the RecyclerView ties the load-more trigger to it. getDate(false) continues from
        // the next page instead of resetting.
        adapter!!.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                getPresenter().getDate(false)
            }
        }, recyclerView_address_list)

    }



    override fun setDate(list: MutableList<OrderBean>?) {
        adapter!!.notifyDataSetChanged()
        // The empty view is set on every delivery and sized -1 by -1, that is MATCH_PARENT both
        // ways. The adapter shows it only while its list is empty.
        adapter!!.setEmptyView(LayoutInflater.from(context).inflate(R.layout.activity_order_null, null).apply { layoutParams = LinearLayout.LayoutParams(-1, -1) })
    }

    /**分页类型*/
    override fun nextPageType(type: Int) {
        // 1 finishes a load and turns load-more off when the first page does not fill the screen.
        // 2 marks the end of the data, 3 just finishes a load so more can follow, and 4 shows a
        // failed load the user can retry. Any other value changes nothing.
        when (type) {
            1 -> {
                adapter!!.loadMoreComplete()
                adapter!!.disableLoadMoreIfNotFullPage()
            }
            2 -> adapter!!.loadMoreEnd()
            3 -> adapter!!.loadMoreComplete()
            4 -> adapter!!.loadMoreFail()
        }
    }

    override fun CancelRefresh() {
        getPresenter().getDate(true)
    }

    companion object {
        /**
         * This is the same key that onCreate reads, so the two must match.
         */
        private const val ARG_PARAM1 = "TYPE"

        @JvmStatic
        fun newInstance(param1: Int) =
                UserOrderFm().apply {
                    arguments = Bundle().apply {
                        putInt(ARG_PARAM1, param1)
                    }
                }
    }

    override fun loadingDialog(isShow: Boolean) {
        if (isShow)
            showLoad()
        else
            cancelLoad()
    }
}
