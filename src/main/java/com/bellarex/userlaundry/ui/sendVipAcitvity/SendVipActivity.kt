/*
 * Hooks the activity_send_vip layout and SendVipPresenter into BaseBannerMvpActivity. Both
 * initData and initChildView add nothing, so the screen shows only what the layout and the base
 * class provide.
 */
package com.bellarex.userlaundry.ui.sendVipAcitvity

import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.adapter.CommodityOrderListAdapter
import com.bellarex.userlaundry.base.BaseBannerMvpActivity

class SendVipActivity : BaseBannerMvpActivity<SendVipContract.IPresenter>(),
    SendVipContract.IView {
    override fun initData() {
        super.initData()
    }

    override fun getChildLayoutId(): Int {
        return R.layout.activity_send_vip
    }

    override fun registerPresenter(): Class<out SendVipContract.IPresenter> {
        return SendVipPresenter::class.java
    }

    var adapter: CommodityOrderListAdapter? = null

    override fun initChildView() {
    }

    companion object {
        val ORDER_LIST = "ORDER_LIST"
    }
}
