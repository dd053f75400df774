/*
 * Shows a list of invoice titles that the user can pick, edit, delete or add to, with a presenter
 * that loads the data page by page. The adapter is built over the list the presenter returns. The
 * presenter then calls nextPageType and setDate to update the load-more footer and redraw the
 * list. Whether an order ID extra was passed decides what tapping a row does: with one, it submits
 * an invoice; without one, it opens the title editor.
 */
package com.bellarex.userlaundry.ui.invoiceSelectTitleActivity

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.adapter.MyInvoiceTitleListAdapter
import com.bellarex.userlaundry.base.BaseBannerMvpActivity
import com.bellarex.userlaundry.data.MyInvoiceBean
import com.bellarex.userlaundry.ui.activity.AddInvoiceTitleAct
import com.bellarex.userlaundry.ui.activity.CommitInvoiceAct
import com.bellarex.userlaundry.util.app.StringUtils
import com.bellarex.userlaundry.widget.SpaceItemDecoration
import kotlinx.android.synthetic.main.activity_invoice_select_title.*

class InvoiceSelectTitleActivity : BaseBannerMvpActivity<InvoiceSelectTitleContract.IPresenter>(), InvoiceSelectTitleContract.IView {
    enum class TYPE {
        ORDERTYPE,//开发票
        VIPTYPE//开会员
    }

    companion object {
        val ID = "ORDERID"
        /**
         * This is the intent extra key, not an enum value. In type positions such as
         * startActivity's parameter, TYPE still means the enum.
         */
        var TYPE = "ORDERTYPE"
        /**
         * Each null argument is simply left out of the intent. The screen then reads a missing
         * extra as null.
         */
        fun startActivity(context: Context, orderID: String?, type: TYPE?) {
            val intent = Intent(context, InvoiceSelectTitleActivity::class.java)
            type?.let { intent.putExtra(TYPE, it) }
            orderID?.let { intent.putExtra(ID, it) }
            context.startActivity(intent)
        }
    }

    override fun titleName(): String {
        return StringUtils.getString(R.string.add_invoice_info)
    }

    var adapter: MyInvoiceTitleListAdapter? = null
    override fun registerPresenter(): Class<InvoiceSelectTitlePresenter> = InvoiceSelectTitlePresenter::class.java
    override fun initData() {
        super.initData()
    }

    override fun onResume() {
        super.onResume()
        // Requests data with true on every resume, so the list also reloads after returning from
        // the add or commit screens. Load-more requests use false instead.
        presenter.getDate(true)
    }

    var ids: String? = null
    override fun initChildView() {
        ids = intent.getStringExtra(ID)
        val type = intent.getSerializableExtra(TYPE)
        // The adapter holds the presenter's list itself, cast to ArrayList. The cast throws if
        // getData returns another List type.
        adapter = MyInvoiceTitleListAdapter(R.layout.item_my_invoice_address, presenter.getData() as ArrayList<MyInvoiceBean>)
        val view: View = LayoutInflater.from(this@InvoiceSelectTitleActivity).inflate(R.layout.activity_order_null, null)
        view.findViewById<TextView>(R.id.name).text = StringUtils.getString(R.string.not_have_invoice_title)
        // Both -1 values are MATCH_PARENT, so the empty view fills the list area.
        view.layoutParams = LinearLayout.LayoutParams(-1, -1)
        adapter!!.emptyView = view
        list.layoutManager = LinearLayoutManager(this@InvoiceSelectTitleActivity, LinearLayoutManager.VERTICAL, false)//给RecyclerView设置布局管理器
        list.addItemDecoration(SpaceItemDecoration(1))
        list.adapter = adapter
        list.itemAnimator = null
        adapter!!.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.item -> {
                    // With an order ID, tapping a row submits an invoice for that order using the
                    // chosen title. Without an ID, the tap opens the title for editing.
                    if (ids != null) {
                        if (type != null) {
                            CommitInvoiceAct.startActivity(this@InvoiceSelectTitleActivity, adapter.data[position] as MyInvoiceBean, ids!!, type as TYPE)
                        } else {
                            CommitInvoiceAct.startActivity(this@InvoiceSelectTitleActivity, adapter.data[position] as MyInvoiceBean, ids!!, null)
                        }
                    } else {
                        AddInvoiceTitleAct.startActivity(this@InvoiceSelectTitleActivity, adapter.data[position] as MyInvoiceBean?)
                    }
                }
                R.id.iv_delete -> {
                    // The !! throws if the tapped title has no id.
                    presenter.delete((adapter.data[position] as MyInvoiceBean).id!!)
                }
            }
        }
        adapter!!.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                presenter.getDate(false)
            }
        }, list)
        add_title.setOnClickListener {
            AddInvoiceTitleAct.startActivity(this, null)
        }
    }

/*0：默认状态 不显示1：还有下一页 显示正常加载样式2：最后一页 显示加载全部样式3：加载完成 （主动回调时可以使用此样式）4：加载失败*/
    override fun nextPageType(type: Int) {
        // Code 0 and any unknown code match no branch and leave the footer unchanged.
        when (type) {
            1 -> {
                adapter!!.loadMoreComplete()
                // Turns load-more off when the first page does not fill the screen.
                adapter!!.disableLoadMoreIfNotFullPage()
            }
            2 -> {
                adapter!!.loadMoreEnd()
                // After the last page, load-more is turned off so scrolling no longer calls
                // getDate(false).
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

    override fun setDate(list: List<MyInvoiceBean>?) {
        // Ignores the list argument and redraws from the list the adapter got at setup. New data
        // therefore appears only if the presenter changes that same list.
        adapter!!.notifyDataSetChanged()
    }

    override fun getChildLayoutId(): Int = R.layout.activity_invoice_select_title
}
