/*
 * Shows a laundry catalogue as two linked lists: categories on the left, and on the right a flat
 * list of header and item rows, with a pinned title, a cart popup, an order total bar and image
 * sharing. initData asks the presenter for data. initLeft and initRight take the category list,
 * the row list and tPosition, which maps each category index to the row index it scrolls to. Plus
 * and minus taps go to presenter.calculation, which owns the counts; the fragment then redraws
 * rows, and refreshMoney updates the totals. EventBus events reload data after login or select a
 * category by code; registration happens in initView and ends in onDestroy.
 */
package com.bellarex.userlaundry.ui.fragment

import android.content.Intent
import android.graphics.Bitmap
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.widget.TextView

import com.google.gson.Gson
import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.adapter.GdsLeftAdapter
import com.bellarex.userlaundry.adapter.GdsRightAdapter
import com.bellarex.userlaundry.adapter.OrderDialogViewAdapter
import com.bellarex.userlaundry.adapter.ScrollBean
import com.bellarex.userlaundry.base.BaseMvpFragment
import com.bellarex.userlaundry.data.bus.LaundryType
import com.bellarex.userlaundry.data.bus.LoginDownGds
import com.bellarex.userlaundry.data.response.AllDataBean
import com.bellarex.userlaundry.data.response.PowerBean
import com.bellarex.userlaundry.dialog.DialogUtils
import com.bellarex.userlaundry.manager.dataManager.MyManager
import com.bellarex.userlaundry.manager.session.SessionManager
import com.bellarex.userlaundry.mvp.contract.LaundryFmC
import com.bellarex.userlaundry.mvp.present.LaundryFmP
import com.bellarex.userlaundry.ui.activity.LoginAct
import com.bellarex.userlaundry.ui.activity.OrderConfirmAct
import com.bellarex.userlaundry.util.app.AppUtilKotlin
import com.bellarex.userlaundry.util.app.StringUtils
import com.bellarex.userlaundry.util.wxUtils.WxShareUtils
import com.bellarex.userlaundry.wbsdk.WbDataManager
import com.bellarex.userlaundry.widget.MaxHeightRecyclerView
import com.sina.weibo.sdk.WbSdk
import com.sina.weibo.sdk.api.WeiboMultiMessage
import com.sina.weibo.sdk.auth.AuthInfo
import com.sina.weibo.sdk.share.WbShareHandler

import java.io.Serializable

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * MVP view half of the laundry screen, driven through the LaundryFmC.IView callbacks; most of its
 * setup happens in initLeft and initRight.
 */
class LaundryFm : BaseMvpFragment<LaundryFmC.IPresenter>(), LaundryFmC.IView {

    /**
     * Highlights category position and scrolls the right list so row tPosition[position] sits at
     * the top with offset 0, for example tPosition [0, 5, 9] with position 1 brings row 5 up;
     * leftAdapter and rightManager must already exist from initLeft and initRight, or the !!
     * throws.
     */
    override fun showLeftPosition(position: Int, tPosition: ArrayList<Int>) {
        leftAdapter!!.selectItem(position)
        leftAdapter!!.selectItem(position)
        rightManager!!.scrollToPositionWithOffset(tPosition[position], 0)
    }
    /**
     * Names LaundryFmP as the presenter type paired with this view.
     */
    override fun registerPresenter(): Class<LaundryFmP> {
        return LaundryFmP::class.java
    }

    /**
     * Same presenter request that the login event handler repeats to reload the catalogue.
     */
    override fun initData() {
        presenter.getDate()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Index of the first visible right row as last seen by the scroll listener; starting at 0 lets
     * initRight take the pinned title from row 0.
     */
    private var first = 0
    /**
     * Height of the pinned title, read only in onScrollStateChanged, so it stays 0 until the first
     * scroll state change.
     */
    private var tHeight: Int = 0
    private var rightManager: GridLayoutManager? = null
    private var leftAdapter: GdsLeftAdapter? = null
    private var rightAdapter: GdsRightAdapter? = null
    private var orderCartAdapter: OrderDialogViewAdapter? = null
    override fun getLayoutId(): Int {
        return R.layout.fragment_laundry
    }

    /**
     * 登录状态变化后重新获取全部衣物
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1)
    fun selectLaundryType(event: LoginDownGds) {
        // Only a true flag triggers a reload; a false event is just logged.
        Log.e("LoginDownGds", event.boolean.toString())
        if (event.boolean) {
            presenter.getDate()
        }
    }

    override fun initView() {
        // Sends a user who is not logged in to LoginAct and stops; otherwise opens OrderConfirmAct
        // with the presenter's order list as a Serializable extra under ORDER_LIST.
        requireView().findViewById<View>(R.id.commit).setOnClickListener {
            if (!SessionManager.getDefault()!!.isLogin()) {
                startActivity(Intent(context, LoginAct::class.java))
                return@setOnClickListener
            }
            if (!SessionManager.getDefault()!!.isLogin()) {
                startActivity(Intent(context, LoginAct::class.java))
                return@setOnClickListener
            }
            val intent = Intent(activity, OrderConfirmAct::class.java)
            intent.putExtra(OrderConfirmAct.ORDER_LIST, presenter!!.getOrderList() as Serializable?)
            startActivity(intent)
        }
        // Second checkout button with the same login check and the same order list extra.
        requireView().findViewById<View>(R.id.commit1).setOnClickListener {
            if (!SessionManager.getDefault()!!.isLogin()) {
                startActivity(Intent(context, LoginAct::class.java))
                return@setOnClickListener
            }
            val intent = Intent(activity, OrderConfirmAct::class.java)
            intent.putExtra(OrderConfirmAct.ORDER_LIST, presenter!!.getOrderList() as Serializable?)
            startActivity(intent)
        }
        // Opens the cart overlay only when the presenter's cart has entries, loading them into
        // orderCartAdapter, which initRight creates, so a tap before initRight throws.
        requireView().findViewById<View>(R.id.my_order).setOnClickListener {
            if (presenter!!.getShopCard().size > 0) {
                requireView().findViewById<View>(R.id.shopping_cart).visibility = View.VISIBLE
                orderCartAdapter!!.setNewData(presenter!!.getShopCard())
            }
        }
        // Pairs with the unregister in onDestroy, so events reach this fragment only between the
        // two.
        EventBus.getDefault().register(this)
        // Tapping the overlay itself hides the cart again.
        requireView().findViewById<View>(R.id.shopping_cart).setOnClickListener { requireView().findViewById<View>(R.id.shopping_cart).visibility = View.GONE }
        // Hides the cart and hands the clearing of selections to presenter.canelSelect.
        requireView().findViewById<View>(R.id.commit_shop).setOnClickListener { requireView().findViewById<View>(R.id.shopping_cart).visibility = View.GONE
            presenter!!.canelSelect()
        }
    }

    /**
     * 根据衣物类型code选中对应分类
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 2)
    fun selectLaundryType(event: LaundryType) {
        // Matching the code to a category is left to presenter.selectLefyById; this handler has
        // priority 2, above the login handler's 1.
        Log.e("LaundryFmcomehere", event.code)
        presenter.selectLefyById(event.code)


    }

    override fun showShoppingCartDialog(shop: List<ScrollBean>) {

    }

    /**
     * Stops EventBus delivery before the fragment goes away.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * 右侧Adapter加载
     */
    override fun initRight(left: List<AllDataBean>, right: List<ScrollBean>, tPosition: ArrayList<Int>) {
        // One column, so the grid lays rows out as a plain list; kept in rightManager for scroll
        // lookups and category jumps.
        rightManager = GridLayoutManager(activity!!, 1)
        // Built with no data; setNewData below fills it with the row list.
        rightAdapter = GdsRightAdapter(R.layout.scroll_right_gds, R.layout.layout_right_title, null)
        requireView().findViewById<RecyclerView>(R.id.rec_right).layoutManager = rightManager
        // No item animator, so notifyItemChanged after a count change redraws the row in place.
        requireView().findViewById<RecyclerView>(R.id.rec_right).itemAnimator = null
        requireView().findViewById<RecyclerView>(R.id.rec_right).addItemDecoration(object : RecyclerView.ItemDecoration() {})
        requireView().findViewById<RecyclerView>(R.id.rec_right).adapter = rightAdapter
        // The cart adapter is created here, so the cart overlay works only after initRight has
        // run.
        orderCartAdapter = OrderDialogViewAdapter(R.layout.scroll_right, null)
        requireView().findViewById<MaxHeightRecyclerView>(R.id.order_list).addItemDecoration(object : RecyclerView.ItemDecoration() {})
        requireView().findViewById<MaxHeightRecyclerView>(R.id.order_list).layoutManager = LinearLayoutManager(activity!!, RecyclerView.VERTICAL, false)
        requireView().findViewById<MaxHeightRecyclerView>(R.id.order_list).adapter = orderCartAdapter
        requireView().findViewById<MaxHeightRecyclerView>(R.id.order_list).itemAnimator = null
        Log.e("所有衣物", Gson().toJson(right))
        // An empty row list throws here at right[0], before any adapter gets data.
        Log.e("一项衣物", Gson().toJson(right[0]))
        rightAdapter!!.setNewData(right)
        // The head image asks the presenter for an advert by the item's code; plus and minus call
        // calculation with the row position and true or false, skipping header rows, and the row
        // is redrawn in either case.
        rightAdapter!!.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.img_srg_head -> presenter!!.getAdvert(right[position].t.bean!!.code!!)
                R.id.img_srg_plus -> {
                    Log.e("增加", "增加")
                    if (!right[position].isHeader) {
                        presenter.calculation(position, "0", true)
                    }
                    rightAdapter!!.notifyItemChanged(position)
                }
                R.id.img_srg_reduce -> {
                    Log.e("减少", "减少")
                    if (!right[position].isHeader) {
                        // Minus is sent only while the count is above 0, so a tap at 0 changes
                        // nothing.
                        if (right[position].t.bean!!.size > 0) {
                            presenter!!.calculation(position, "0", false)
                        }
                    }
                    rightAdapter!!.notifyItemChanged(position)
                }
            }
        }
        // Sets the first pinned title when row 0 is a header; a non-header row 0 leaves the title
        // alone until the first scroll.
        if (right[first].isHeader) {
            requireView().findViewById<TextView>(R.id.right_title).text = right[first].header
        }
        // Each cart entry's t.position holds the index of its row in the right list, so a cart tap
        // changes the same count the catalogue shows and both lists are redrawn.
        orderCartAdapter!!.setOnItemChildClickListener { _, view, position ->
            val rightPosition = orderCartAdapter!!.data[position].t.position

            when (view.id) {
                R.id.reduce -> {
                    if (!right[rightPosition].isHeader) {
                        if (right[rightPosition].t.bean!!.size > 0) {
                            presenter.calculation(rightPosition, "0", false)
                        }
                    }
                    rightAdapter!!.notifyItemChanged(rightPosition)
                    // Once the count reaches 0 the entry leaves the cart, and an empty cart hides
                    // the overlay; for example, count 1, then minus gives 0 and the entry is
                    // removed.
                    if (orderCartAdapter!!.data[position].t.bean!!.size <= 0) {
                        orderCartAdapter!!.data.removeAt(position)
                        orderCartAdapter!!.notifyDataSetChanged()
                        if (orderCartAdapter!!.data.size <= 0) {
                            requireView().findViewById<View>(R.id.shopping_cart).visibility = View.GONE
                        }
                    } else {
                        orderCartAdapter!!.notifyItemChanged(position)
                    }
                }
                // Plus in the cart goes through the same calculation as plus in the catalogue.
                R.id.plus -> {
                    if (!right[rightPosition].isHeader) {
                        presenter.calculation(rightPosition, "0", true)
                    }
                    rightAdapter!!.notifyItemChanged(rightPosition)
                    orderCartAdapter!!.notifyItemChanged(position)
                }
            }
        }
        // On each scroll event this pushes the pinned title, renames it when the first visible row
        // changes, and moves the left highlight to the matching category.
        requireView().findViewById<RecyclerView>(R.id.rec_right).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Pushes the pinned title up while the next header row comes within its height.
                // Example: header top 30 and tHeight 40 give a title y of -10. A top at or below
                // tHeight pins the title at 0.
                if (first + 1 < right.size && right[first + 1].isHeader) {
                    val view1 = rightManager!!.findViewByPosition(first + 1)
                    if (view1 != null) {
                        if (view1.top < tHeight) {
                            requireView().findViewById<View>(R.id.right_title).y = (view1.top - tHeight).toFloat()
                        } else {
                            requireView().findViewById<View>(R.id.right_title).y = 0f
                        }
                    }
                }
                // A value of -1, returned when no row is visible, is ignored by the id >= 0 test;
                // on a change the title resets to y 0 and shows the header text or the item's
                // type.
                val id = rightManager!!.findFirstVisibleItemPosition()
                if (first != id && id >= 0) {
                    first = id
                    requireView().findViewById<View>(R.id.right_title).y = 0f
                    if (right[first].isHeader) {
                        requireView().findViewById<TextView>(R.id.right_title).text = right[first].header
                    } else {
                        requireView().findViewById<TextView>(R.id.right_title).text = right[first].t.type
                    }
                }
                // Checks every category against the header's fatherCode or the item's fatherId, so
                // if several match, the last one stays selected.
                for (i in left.indices) {
                    if (right[first].isHeader) {
                        if (left[i].code == right[first].fatherCode) {
                            leftAdapter!!.selectItem(i)
                        }
                    } else {
                        if (left[i].code == right[first].t.fatherId) {
                            leftAdapter!!.selectItem(i)
                        }
                    }
                }
                // When the last row is fully visible the last category is selected, even if its
                // header never reaches the top.
                val lastId = rightManager!!.findLastCompletelyVisibleItemPosition()
                if (lastId == right.size - 1) {
                    leftAdapter!!.selectItem(left.size - 1)
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Refreshed on each scroll state change, so the push-up in onScrolled compares
                // against 0 until the first one.
                tHeight = requireView().findViewById<TextView>(R.id.right_title).height
            }
        })
    }

    /**
     * Dialog buttons map to type codes: "0" is the WeChat friend share, "1" the WeChat circle
     * share and "2" Weibo; the phone button runs url2bitmap on a new thread.
     */
    override fun showImgDialog(imgUrl: String) {
        DialogUtils.gdsShareDialog(context!!, imgUrl, object : DialogUtils.ShareType {
            fun btnType(type: String) {
                wxShare(type, imgUrl)
            }

            override fun wxFriend() = btnType("0")
            override fun wxCircle() = btnType("1")
            override fun wb() = btnType("2")
            override fun phone() {
                Thread { AppUtilKotlin.url2bitmap(imgUrl) }.start()
            }
        })
    }

    /**
     * Both WeChat types first check that WeChat is installed and supported and show not_have_wx
     * when it is not; "2" goes straight to goShare, and any other type does nothing.
     */
    private fun wxShare(type: String, imgUrl: String) {
        when (type) {
            "0" -> if (AppUtilKotlin.isWXAppInstalledAndSupported(context!!)) {
                goShare(type, imgUrl)
            } else {
                StringUtils.show(R.string.not_have_wx)
            }
            "1" -> if (AppUtilKotlin.isWXAppInstalledAndSupported(context!!)) {
                goShare(type, imgUrl)
            } else {
                StringUtils.show(R.string.not_have_wx)
            }
            "2" -> goShare(type, imgUrl)
        }

    }

    /**
     * Loads the bitmap on a new thread, keeping the load off the main thread, then calls the share
     * utilities from that same thread; context!! and activity!! throw if the fragment is detached
     * by then.
     */
    private fun goShare(type: String, imgUrl: String){
        var bitmap: Bitmap? = null
        object :Thread() {
            override fun run() {
                super.run()
                bitmap = AppUtilKotlin.getLocalOrNetBitmap(imgUrl)
                Log.e("下单分享bitmap", bitmap.toString())
                when (type) {
                    "0" -> WxShareUtils.imgFriendShare(context!!, bitmap)
                    "1" -> WxShareUtils.imgCircleShare(context!!, bitmap)
                    "2" -> {
                        // Weibo setup installs the SDK with MyManager.APP_KEY, registers a share
                        // handler on the activity and sends a webpage object built from imgUrl;
                        // the loaded bitmap is not used on this path.
                        WbSdk.install(context!!, AuthInfo(context!!, MyManager.APP_KEY, "http://www.sina.com", ""))
                        //创建微博分享接口实例
                        val mWBShareHandler = WbShareHandler(activity!!)
                        mWBShareHandler.registerApp()
                        val weiboMultiMessage = WeiboMultiMessage()
                        weiboMultiMessage.mediaObject = WbDataManager.getWebpageObj(activity!!, "示例洗护", imgUrl)
                        mWBShareHandler.shareMessage(weiboMultiMessage, false)
                    }
                }
            }
        }.start()
    }

    /**
     * 左侧Adapter加载
     */
    override fun initLeft(left: MutableList<AllDataBean>, right: MutableList<ScrollBean>, tPosition: ArrayList<Int>) {
        // Left list with no data until setNewData below; tapping an item highlights it and scrolls
        // the right list to tPosition[position], which needs rightManager from initRight.
        leftAdapter = GdsLeftAdapter(R.layout.scroll_left, null)
        requireView().findViewById<RecyclerView>(R.id.rec_left).layoutManager = LinearLayoutManager(activity!!, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rec_left).adapter = leftAdapter
        requireView().findViewById<RecyclerView>(R.id.rec_left).itemAnimator = null
        leftAdapter!!.setNewData(left)
        leftAdapter!!.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.item -> {
                    leftAdapter!!.selectItem(position)
                    rightManager!!.scrollToPositionWithOffset(tPosition[position], 0)
                }
            }
        }
    }

    /**
     * Redraws one category row, for example after its selection changes.
     */
    override fun refreshLeft(position: Int) {
        leftAdapter!!.notifyItemChanged(position)
    }

    /**
     * Redraws one right row after its count changes.
     */
    override fun refreshRight(position: Int) {
        rightAdapter!!.notifyItemChanged(position)
    }

    /**
     * A size above 0 shows the count in both badges and the total in both money texts, enables
     * commit and my_order, and shows the bottom bar; otherwise the badges go INVISIBLE, keeping
     * their space, the buttons are disabled and the bottom bar goes GONE.
     */
    override fun refreshMoney(size: Int, money: String) {
        if (size > 0) {
            requireView().findViewById<TextView>(R.id.laundry_size).text = size.toString()
            requireView().findViewById<TextView>(R.id.laundry_size).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.laundry_size1).text = size.toString()
            requireView().findViewById<TextView>(R.id.laundry_size1).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.text_all_money).text = getString(R.string.money, money)
            requireView().findViewById<TextView>(R.id.text_all_money1).text = getString(R.string.money, money)
            requireView().findViewById<View>(R.id.commit).isClickable = true
            requireView().findViewById<View>(R.id.commit).isEnabled = true
            requireView().findViewById<View>(R.id.my_order).isEnabled = true
            requireView().findViewById<View>(R.id.bottom).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.laundry_size).text = "0"
            requireView().findViewById<TextView>(R.id.laundry_size).visibility = View.INVISIBLE
            requireView().findViewById<TextView>(R.id.laundry_size1).text = "0"
            requireView().findViewById<TextView>(R.id.laundry_size1).visibility = View.INVISIBLE
            requireView().findViewById<TextView>(R.id.text_all_money).text = getString(R.string.money, "0")
            requireView().findViewById<TextView>(R.id.text_all_money1).text = getString(R.string.money, money)
            requireView().findViewById<View>(R.id.commit).isClickable = false
            requireView().findViewById<View>(R.id.commit).isEnabled = false
            requireView().findViewById<View>(R.id.my_order).isEnabled = false
            requireView().findViewById<View>(R.id.bottom).visibility = View.GONE
        }
    }

    override fun showPowerDialog(powerBean: PowerBean) {
        // The dialog is shown only when status is exactly "1"; any other status is ignored.
        if (powerBean.status == "1") {
            DialogUtils.showPowerdDialog(context!!, powerBean).show()
        }
    }
}
