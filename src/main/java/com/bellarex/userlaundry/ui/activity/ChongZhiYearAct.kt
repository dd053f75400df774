/*
 * Shows ChongZhiYearBeanT2 records in a paged single-column list backed by the presenter's
 * dateList, so the presenter fills that list and this view only redraws. initChildView requests
 * the first page, the load-more callback requests later ones, and results come back through
 * showData and nextPageType. Other screens open it through startActivity.
 */
package com.bellarex.userlaundry.ui.activity

import android.content.Context
import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.adapter.ChongZhiAdapter
import com.bellarex.userlaundry.base.BaseBannerMvpActivity
import com.bellarex.userlaundry.data.response.ChongZhiYearBeanT2
import com.bellarex.userlaundry.mvp.contract.ChongZhiYearActC
import com.bellarex.userlaundry.mvp.present.ChongZhiYearActP
import com.bellarex.userlaundry.ui.invoiceSelectTitleActivity.InvoiceSelectTitleActivity
import kotlinx.android.synthetic.main.activity_chongzhi_info.*

class ChongZhiYearAct : BaseBannerMvpActivity<ChongZhiYearActC.IPresenter>(), ChongZhiYearActC.IView  {
    var adapter:ChongZhiAdapter?=null
    override fun loadingDialog(show: Boolean) {
        if (show)showLoad()
        else cancelLoad()
    }

    override fun registerPresenter(): Class<ChongZhiYearActP> {
        return ChongZhiYearActP::class.java
    }
    override fun titleName(): String {
        return  "充值记录"
    }

    override fun getChildLayoutId(): Int {
        return R.layout.activity_chongzhi_info
    }

    override fun initChildView() {

        // The first page is requested before the adapter exists. showData below notifies only for
        // pages after the first.
        presenter.getData(true)
        // Cast, not copied, so the adapter reads the same list the presenter fills.
        val listdate=presenter.dateList as ArrayList<ChongZhiYearBeanT2>
        adapter = ChongZhiAdapter(R.layout.item_chongzhi,listdate)
        val mLayoutManager = GridLayoutManager(this,1)
        rv_czi.layoutManager = mLayoutManager
        // With no item animator, notifyDataSetChanged redraws without change animations.
        rv_czi!!.itemAnimator = null
        rv_czi.adapter = adapter
        adapter!!.setOnItemChildClickListener { adapter, view, i ->
            when(view.id){
                R.id.tv_ic_invoice->{
                    // Status "03" opens the title picker for a new invoice. Any other status,
                    // including null, opens the details screen, where a null id throws.
                    if ((adapter.data[i] as ChongZhiYearBeanT2).invoiceApplicationStatus == "03"){
                        InvoiceSelectTitleActivity.startActivity(this@ChongZhiYearAct,(adapter.data[i] as ChongZhiYearBeanT2).id, InvoiceSelectTitleActivity.TYPE.VIPTYPE)
                    }else{
                        InvoiceDetatlsAct.startActivity(this@ChongZhiYearAct,(adapter.data[i] as ChongZhiYearBeanT2).id!!, InvoiceDetatlsAct.TYPE.VIPTYPE, null)
                    }
                }
            }
        }
        adapter!!.setOnLoadMoreListener(object :BaseQuickAdapter.RequestLoadMoreListener{
            override fun onLoadMoreRequested() {
                presenter.getData(false)
            }
        },rv_czi)
    }

    // The list argument is not read, since the adapter already holds the presenter's list. Page 1
    // triggers no notify here.
    override fun showData(list: List<ChongZhiYearBeanT2>, pagenum: Int) {
         if (pagenum!=1){
             adapter!!.notifyDataSetChanged()
         }
    }

    companion object {
        private val TYPE = "Type"
        fun getTYPE(): String {
            return TYPE
        }

        /**
         * The id travels under OrderInfoAct's ORDERID key, not under TYPE.
         */
        fun startActivity(context: Context, id:String) {
            val intent = Intent(context, ChongZhiYearAct::class.java)
            intent.putExtra(OrderInfoAct.ORDERID, id)
            context.startActivity(intent)
        }
    }

    // Code 1 completes and disables load-more when the first page is short. Code 2 shows the end
    // state without disabling loading, 3 only completes, and 4 shows the failed state. Other
    // values do nothing.
    override fun nextPageType(type: Int) {
        when(type){
            1->{
                adapter!!.loadMoreComplete()
                adapter!!.disableLoadMoreIfNotFullPage()
            }
            2->{
                //没有下一页
                adapter!!.loadMoreEnd()
            }
            3->{
                adapter!!.loadMoreComplete()
            }
            4->{
                adapter!!.loadMoreFail()
            }
        }
    }

}
