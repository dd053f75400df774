/*
 * Shows a horizontal strip of seven selectable tabs and, below it, the one scroll view that
 * matches the selected tab. initData builds the tab list, attaches the adapter and click handler,
 * selects the tab passed in the "choicetype" extra, and then asks the presenter for data. The
 * presenter replies through showMone, which fills two text views, and through loadingDialog, which
 * shows or hides the loading indicator. choice keeps the list's select flags, the strip's rows and
 * the scroll views' visibility in step.
 */
package com.bellarex.userlaundry.ui.activity

import android.annotation.SuppressLint
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.adapter.YearExplainAdapter
import com.bellarex.userlaundry.base.BaseMvpActivity
import com.bellarex.userlaundry.data.YearExplainBean
import com.bellarex.userlaundry.mvp.contract.YearExplainActC
import com.bellarex.userlaundry.mvp.present.YearExplainActP
import kotlinx.android.synthetic.main.activity_year_explain.*

class YearExplainAct : BaseMvpActivity<YearExplainActC.IPresenter>(), YearExplainActC.IView{

    // Assigned only in initData; choice dereferences it with !!, so choice must not run before
    // initData has set it.
    private var yearExplainAdapter: YearExplainAdapter ?= null
    // List order defines tab positions: entry i is the row at position i and pairs with branch i
    // of the when in choice.
    val list: MutableList<YearExplainBean> = ArrayList()

    // The base class uses this class to create the presenter that getPresenter returns.
    override fun registerPresenter(): Class<YearExplainActP> = YearExplainActP::class.java

    // The same str fills both format arguments of string_gongxiang1 and the single argument of
    // string_gongxiang2.
    override fun showMone(str: String?) {
        text_guanjia1.text = getString(R.string.string_gongxiang1,str,str)
        text_guanjia2.text = getString(R.string.string_gongxiang2,str)
    }

    override fun initData() {
        super.initData()
        // Each entry's flag equals its index in list, 0 through 6.
        val yearExplainBean1 = YearExplainBean()
        yearExplainBean1.flag = 0
        yearExplainBean1.text = "洗衣管家"
        list.add(yearExplainBean1)

        val yearExplainBean2 = YearExplainBean()
        yearExplainBean2.flag = 1
        yearExplainBean2.text = "家人共享"
        list.add(yearExplainBean2)

        val yearExplainBean3 = YearExplainBean()
        yearExplainBean3.flag = 2
        yearExplainBean3.text = "生日特权"
        list.add(yearExplainBean3)

        val yearExplainBean4 = YearExplainBean()
        yearExplainBean4.flag = 3
        yearExplainBean4.text = "洗衣包邮"
        list.add(yearExplainBean4)

        val yearExplainBean5 = YearExplainBean()
        yearExplainBean5.flag = 4
        yearExplainBean5.text = "洗衣折扣"
        list.add(yearExplainBean5)

        val yearExplainBean6 = YearExplainBean()
        yearExplainBean6.flag = 5
        yearExplainBean6.text = "专属客服"
        list.add(yearExplainBean6)

        val yearExplainBean7 = YearExplainBean()
        yearExplainBean7.flag = 6
        yearExplainBean7.text = "分享赢免单"
        list.add(yearExplainBean7)

        // Each row is inflated from item_year_explain_btn and bound from the matching entry in
        // list.
        yearExplainAdapter = YearExplainAdapter(R.layout.item_year_explain_btn,list)
        rv_aye.layoutManager = LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false)
        // With no item animator, the full rebind in choice swaps row states without running change
        // animations.
        rv_aye.itemAnimator = null
        rv_aye.adapter = yearExplainAdapter
        // Only clicks on the child view ll_iyeb change the selection; the listener's position is
        // the row index, which choice uses directly.
        yearExplainAdapter!!.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.ll_iyeb){
                choice(position)
            }
        }
        // The tab to open first comes from the intent, and defaults to 0 when the extra is absent;
        // for example, choicetype 3 selects entry 3 and shows scroll_baoyou.
        choice(intent.getIntExtra("choicetype",0))
        // This runs after the first selection, so the tab content is already visible when the
        // presenter's result arrives in showMone.
        getPresenter().getOneMoneyFlag()
    }

    @SuppressLint("ResourceType")
    private fun choice(position: Int){
        // Brings the chosen row into view in the horizontal strip.
        rv_aye.scrollToPosition(position)
        for ((i, e) in list.withIndex()){
            // After this loop, exactly one entry has select true when position is 0 to 6, and none
            // otherwise.
            e.select = position == i
            if (position !=i){
                e.select = false
            }
        }
        // Rebinds every row so the newly selected and deselected rows both redraw.
        yearExplainAdapter!!.notifyDataSetChanged()
        // Show only the scroll view that belongs to the selected tab
        when(position){
            // A position outside 0 to 6 matches no branch, so every scroll view keeps the
            // visibility it already had.
            0->{
                scroll_guanjia.visibility = View.VISIBLE
                scroll_gongxiang.visibility = View.GONE
                scroll_tequan.visibility = View.GONE
                scroll_baoyou.visibility = View.GONE
                scroll_zhekou.visibility = View.GONE
                scroll_kefu.visibility = View.GONE
                scroll_fenxiang.visibility = View.GONE
            }
            1->{
                scroll_guanjia.visibility = View.GONE
                scroll_gongxiang.visibility = View.VISIBLE
                scroll_tequan.visibility = View.GONE
                scroll_baoyou.visibility = View.GONE
                scroll_zhekou.visibility = View.GONE
                scroll_kefu.visibility = View.GONE
                scroll_fenxiang.visibility = View.GONE
            }
            2->{
                scroll_guanjia.visibility = View.GONE
                scroll_gongxiang.visibility = View.GONE
                scroll_tequan.visibility = View.VISIBLE
                scroll_baoyou.visibility = View.GONE
                scroll_zhekou.visibility = View.GONE
                scroll_kefu.visibility = View.GONE
                scroll_fenxiang.visibility = View.GONE
            }
            3->{
                scroll_guanjia.visibility = View.GONE
                scroll_gongxiang.visibility = View.GONE
                scroll_tequan.visibility = View.GONE
                scroll_baoyou.visibility = View.VISIBLE
                scroll_zhekou.visibility = View.GONE
                scroll_kefu.visibility = View.GONE
                scroll_fenxiang.visibility = View.GONE
            }
            4->{
                scroll_guanjia.visibility = View.GONE
                scroll_gongxiang.visibility = View.GONE
                scroll_tequan.visibility = View.GONE
                scroll_baoyou.visibility = View.GONE
                scroll_zhekou.visibility = View.VISIBLE
                scroll_kefu.visibility = View.GONE
                scroll_fenxiang.visibility = View.GONE
            }
            5->{
                scroll_guanjia.visibility = View.GONE
                scroll_gongxiang.visibility = View.GONE
                scroll_tequan.visibility = View.GONE
                scroll_baoyou.visibility = View.GONE
                scroll_zhekou.visibility = View.GONE
                scroll_kefu.visibility = View.VISIBLE
                scroll_fenxiang.visibility = View.GONE
            }
            6->{
                scroll_guanjia.visibility = View.GONE
                scroll_gongxiang.visibility = View.GONE
                scroll_tequan.visibility = View.GONE
                scroll_baoyou.visibility = View.GONE
                scroll_zhekou.visibility = View.GONE
                scroll_kefu.visibility = View.GONE
                scroll_fenxiang.visibility = View.VISIBLE
            }
        }
    }

    override fun initView() {
        super.initView()
        // The back control only closes this screen and returns no result.
        rl_aye_back.setOnClickListener {
            finish()
        }
    }
    // Called with true to show the loading indicator and with false to dismiss it.
    override fun loadingDialog(b: Boolean) {
        if(b){
            this.showLoad()
        }else{
            this.cancelLoad()
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_year_explain

}
