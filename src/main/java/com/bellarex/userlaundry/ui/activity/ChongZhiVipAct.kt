/*
 * Shows a paged list of MyVipReponseBean records backed by the presenter's own myList, so the
 * presenter fills that list and this view only redraws. initData requests the first page, the
 * load-more callback requests later ones, and the presenter reports each outcome through
 * nextPageType. Each callback force-unwraps adapter, so initChildView must run before any of them.
 */
package com.bellarex.userlaundry.ui.activity

import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.adapter.MyVipListAdapter
import com.bellarex.userlaundry.base.BaseBannerMvpActivity
import com.bellarex.userlaundry.data.MyVipReponseBean
import com.bellarex.userlaundry.mvp.contract.ChongZhiVipActC
import com.bellarex.userlaundry.mvp.present.ChongZhiVipActP
import com.bellarex.userlaundry.ui.invoiceSelectTitleActivity.InvoiceSelectTitleActivity
import com.bellarex.userlaundry.util.app.StringUtils
import com.bellarex.userlaundry.widget.SpaceItemDecoration
import kotlinx.android.synthetic.main.fragment_vip_record.*

class ChongZhiVipAct : BaseBannerMvpActivity<ChongZhiVipActC.IPresenter>(), ChongZhiVipActC.IView {
    override fun titleName(): String {
        return StringUtils.getString(R.string.my_vip_list)
    }

    // The list argument is not read, because the adapter already shares the presenter's list. This
    // only installs an empty view with the null_chong text, shown when that list has no items, and
    // then redraws.
    override fun setDate(list: List<MyVipReponseBean>?) {
        val emptyView =
            LayoutInflater.from(this@ChongZhiVipAct).inflate(R.layout.activity_vip_null, null)
        val tText = emptyView.findViewById<TextView>(R.id.null_name)
        tText.text = StringUtils.getString(R.string.null_chong)
        emptyView.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )
        adapter!!.emptyView = emptyView
        adapter!!.notifyDataSetChanged()
    }

    var adapter:MyVipListAdapter?=null
    override fun registerPresenter(): Class<ChongZhiVipActP> {
        return ChongZhiVipActP::class.java
    }
    // Code 1 marks the page loaded and turns load-more off when the first page doesn't fill the
    // screen. Code 2 ends paging and refuses further load requests. Code 3 only marks the page
    // loaded, and code 4 shows the failed state so the user can retry. Any other value is ignored.
    override fun nextPageType(type: Int) {
        when(type){
            1->  {
                adapter!!.loadMoreComplete()
                adapter!!.disableLoadMoreIfNotFullPage()
            }
            2-> {
                //没有下一页
                adapter!!.loadMoreEnd()
                adapter!!.setEnableLoadMore(false)
            }
            3->{
                adapter!!.loadMoreComplete()
            }
            4-> {
                adapter!!.loadMoreFail()
            }
        }
    }
    override fun getChildLayoutId(): Int {
        return R.layout.fragment_vip_record
    }
    override fun initChildView() {
        // Cast, not copied, so the adapter displays the very list the presenter mutates. This
        // throws if myList is not an ArrayList.
        val data=presenter.myList as ArrayList<MyVipReponseBean>
        adapter=MyVipListAdapter(R.layout.item_my_vip,data)
        recyclerView_address_list!!.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerView_address_list!!.adapter = adapter
        recyclerView_address_list!!.addItemDecoration(SpaceItemDecoration(16))
        adapter!!.setOnItemChildClickListener { adapter, view, i ->
            when(view.id){
                R.id.go_invoice->{
                    // Status "03" leads to choosing a title for a new invoice. Any other status,
                    // including null, opens the invoice details, where a null id throws.
                    if ((adapter.data[i] as MyVipReponseBean).invoiceApplicationStatus  == "03"){
                        InvoiceSelectTitleActivity.startActivity(this@ChongZhiVipAct, (adapter.data[i] as MyVipReponseBean).id, InvoiceSelectTitleActivity.TYPE.VIPTYPE)
                    }else{
                        InvoiceDetatlsAct.startActivity(this@ChongZhiVipAct,  (adapter.data[i] as MyVipReponseBean).id!!, InvoiceDetatlsAct.TYPE.VIPTYPE, null)
                    }
                }
            }
        }
        adapter!!.setOnLoadMoreListener(object :BaseQuickAdapter.RequestLoadMoreListener{
            override fun onLoadMoreRequested() {
                getPresenter().getDate()
            }
        },recyclerView_address_list)
    }

    override fun initData() {
        super.initData()
        presenter.getDate()
    }

}
