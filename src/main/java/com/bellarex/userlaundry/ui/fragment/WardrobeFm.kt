/*
 * A wardrobe screen with three parts: a tag picker, a tab pager of Wardrobe1Fragment pages (one
 * per category), and a cart of picked items kept in the shared map WardrobeFmP.myWardrobes. In
 * onResume, for a logged-in user, the presenter is asked for data; it answers through showTags and
 * showTabF, which refill the tag list and rebuild the pages. The cart is changed from several
 * places: the cart's reduce button, delete_all, and other screens through WardrobeMoney events.
 * After a cart change, commitMoney redraws the total and the count. The EventBus registration made
 * in initView must be undone in onDestroy.
 */
package com.bellarex.userlaundry.ui.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.adapter.OrderDialogWardrobeAdapter
import com.bellarex.userlaundry.adapter.ScrollBean
import com.bellarex.userlaundry.adapter.TagsAdapter
import com.bellarex.userlaundry.base.BaseMvpFragment
import com.bellarex.userlaundry.data.TagReponseBean
import com.bellarex.userlaundry.data.bus.LaundryType
import com.bellarex.userlaundry.data.bus.Wardrobe
import com.bellarex.userlaundry.data.bus.WardrobeMoney
import com.bellarex.userlaundry.data.response.AllDataBean
import com.bellarex.userlaundry.manager.session.SessionManager
import com.bellarex.userlaundry.mvp.contract.WardrobeFmC
import com.bellarex.userlaundry.mvp.present.WardrobeFmP
import com.bellarex.userlaundry.ui.activity.OrderConfirmAct
import com.bellarex.userlaundry.ui.wardrobe1Fragment.Wardrobe1Fragment
import com.bellarex.userlaundry.util.logutil.LogUtils
import com.bellarex.userlaundry.widget.BottomNavigationViewEx
import com.bellarex.userlaundry.widget.MaxHeightRecyclerView
import com.bellarex.userlaundry.widget.NoScrollViewPager
import com.library.flowlayout.FlowLayoutManager
import com.library.flowlayout.SpaceItemDecoration

import java.io.Serializable
import java.math.BigDecimal

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WardrobeFm : BaseMvpFragment<WardrobeFmC.IPresenter>() ,WardrobeFmC.IView {


    /**
     * Tag list adapter; it starts with no data, and showTags fills it.
     */
    var adapter: TagsAdapter? = null
    var mFragmentAdapter: Fragment1Adapter? = null
    private var orderCartAdapter: OrderDialogWardrobeAdapter? = null  // 衣柜购物车
    /**
     * Kept across showTabF calls so that a page whose myID equals a category code is reused and
     * reloaded, not created again.
     */
    var fragments: MutableList<Wardrobe1Fragment> = ArrayList()
    /**
     * The pager adapter holds this same list object, so it is cleared and refilled in place rather
     * than replaced.
     */
    val titles: MutableList<String> = ArrayList()
    /**
     * Name of the last tapped tag; it is sent back to the presenter when the tag panel is opened.
     */
    var flagName: String? = ""


    override fun showTags(tags: MutableList<TagReponseBean>, ifClick: String?) {
        // With an empty list, only the tip text is set; the adapter keeps whatever tags it had
        // before.
        if (tags.size<=0){
         view!!.findViewById<TextView>(R.id.tv_notag_tip).text=getString(R.string.tv_notag_tip_show)
        }else{
            adapter!!.setNewData(tags)
        }
        // Only a request made from the open_my_tags click passes "onClick", so the refresh in
        // onResume updates the tags without opening the panel; a null ifClick gives false here.
        if (ifClick.equals("onClick")){
            view!!.findViewById<ScrollView>(R.id.my_tags).visibility=View.VISIBLE
        }
    }

    override fun showTabF(list: MutableList<AllDataBean>, lableId: String) {
        // An empty list shows null_order and hides the tabs, but the code below still runs, so
        // fragments ends up empty and the pager adapter is told about it.
        if (list.size<=0){
            view!!.findViewById<LinearLayout>(R.id.null_order).visibility=View.VISIBLE
            view!!.findViewById<TabLayout>(R.id.tabs).visibility=View.GONE
            view!!.findViewById<LinearLayout>(R.id.tab_lin).visibility=View.GONE
        }else{
            view!!.findViewById<LinearLayout>(R.id.null_order).visibility=View.GONE
            view!!.findViewById<TabLayout>(R.id.tabs).visibility=View.VISIBLE
            view!!.findViewById<LinearLayout>(R.id.tab_lin).visibility=View.VISIBLE
        }
        view!!.findViewById<TabLayout>(R.id.tabs).removeAllTabs()

            // New page list, built in the order of the categories in list.
            val list1 = ArrayList<Wardrobe1Fragment>()
            titles.clear()
            LogUtils.d("wlableId = $lableId")
            for (bean in list) {
                val name = bean.name!!
                // Title is name, a middle dot, then the item count, e.g. name "Coat" with
                // wardrobeNum 3 gives "Coat·3".
                titles.add("$name·" + bean.wardrobeNum)
                view!!.findViewById<TabLayout>(R.id.tabs).addTab(
                    view!!.findViewById<TabLayout>(R.id.tabs).newTab().setText(bean.name))
                // Set to 1 when an existing page with this category's code is found.
                var i = 0
                for (fragment in fragments) {
                    if (bean.code == fragment.myID) {
                        list1.add(fragment)
                        fragment.reLoad(lableId)
                        i = 1
                    }
                }
                if (i == 0) {
                    // No existing page matched this code, so a new one is made with the current
                    // label id.
                    list1.add(Wardrobe1Fragment.newInstance(bean.code!!, lableId))
                }
            }
            // Pages whose code is not in the new list are dropped here; refilling in place keeps
            // the adapter's mFragments reference valid.
            fragments.clear()
            fragments.addAll(list1)
            // The adapter is created and attached on the first call only; after that it is just
            // notified.
            if (mFragmentAdapter == null) {
                mFragmentAdapter = Fragment1Adapter(childFragmentManager, fragments, titles)
                view!!.findViewById<NoScrollViewPager>(R.id.vp).adapter = mFragmentAdapter
            } else {
                mFragmentAdapter!!.notifyDataSetChanged()
            }
            // Keeps every category page alive off screen, e.g. 4 categories gives a limit of 4.
            view!!.findViewById<NoScrollViewPager>(R.id.vp).offscreenPageLimit = list.size
            // setupWithViewPager fills the tabs again from the adapter's page titles, so the tabs
            // show the counted titles rather than the plain names added in the loop.
            view!!.findViewById<TabLayout>(R.id.tabs).setupWithViewPager(
                view!!.findViewById<NoScrollViewPager>(R.id.vp))
            commitMoney()



    }


    override fun initView() {
        // Registered here and unregistered in onDestroy; the two calls must stay paired.
        EventBus.getDefault().register(this)
        super.initView()
        view!!.findViewById<TextView>(R.id.open_my_tags).setOnClickListener {
            // Sends the remembered tag name and "onClick", so the panel opens when showTags
            // answers.
            presenter.getTags(flagName,"onClick")
        }
        view!!.findViewById<TextView>(R.id.close_tags).setOnClickListener {
            view!!.findViewById<ScrollView>(R.id.my_tags).visibility=View.GONE
        }
        adapter = TagsAdapter(R.layout.item_my_tag, null)
        // 10dp converted to pixels, used as the gap between tag chips in the flow layout.
        val dp2px = BottomNavigationViewEx.dp2px(context, 10f)
        view!!.findViewById<MaxHeightRecyclerView>(R.id.tags).addItemDecoration(
            SpaceItemDecoration(
                dp2px))
        view!!.findViewById<MaxHeightRecyclerView>(R.id.tags).layoutManager = FlowLayoutManager()
        view!!.findViewById<MaxHeightRecyclerView>(R.id.tags).adapter = adapter
        // With no item animator, notifyDataSetChanged redraws tags without change animations.
        view!!.findViewById<MaxHeightRecyclerView>(R.id.tags).itemAnimator = null
        adapter!!.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.item) {
                presenter.getDate((adapter.data[position] as TagReponseBean).id!!)  //读取该标签下的衣物信息
                Log.e("请求id", (adapter.data[position] as TagReponseBean).id!!)
                (adapter.data[position] as TagReponseBean).isNew = true
                flagName=(adapter.data[position] as TagReponseBean).name
                adapter.notifyDataSetChanged()
                this@WardrobeFm.view!!.findViewById<ScrollView>(R.id.my_tags).visibility=View.GONE
            }
        }

        // Makes one order line per cart entry: the entry's bean goes through clone(), then gets
        // size 1 and a wardrobeList holding only that entry's own wardrobe item. The list is sent
        // to OrderConfirmAct with TYPE2.
        view!!.findViewById<Button>(R.id.commit).setOnClickListener {
            val list: MutableList<ScrollBean.ScrollItemBean> = java.util.ArrayList()
            for ((_, value) in WardrobeFmP.myWardrobes) {
                val scrollBean = ScrollBean.ScrollItemBean()
                scrollBean.fatherId = value.t.fatherId
                scrollBean.bean = value.t.bean!!.clone()
                scrollBean.bean!!.size = 1
                scrollBean.bean!!.wardrobeList.clear()
                scrollBean.bean!!.wardrobeList.add(value.t.myWardrobes!!)
                list.add(scrollBean)
            }
            val intent = Intent(activity, OrderConfirmAct::class.java)
            intent.putExtra(OrderConfirmAct.ORDER_LIST, list as Serializable)
            intent.putExtra(OrderConfirmAct.ORDER_TYPE, OrderConfirmAct.TYPE2)
            startActivity(intent)
        }
        // Builds the same order list as commit and opens the same screen.
        view!!.findViewById<Button>(R.id.commit1).setOnClickListener {
            val list: MutableList<ScrollBean.ScrollItemBean> = java.util.ArrayList()
            for ((_, value) in WardrobeFmP.myWardrobes) {
                val scrollBean = ScrollBean.ScrollItemBean()
                scrollBean.fatherId = value.t.fatherId
                scrollBean.bean = value.t.bean!!.clone()
                scrollBean.bean!!.size = 1
                scrollBean.bean!!.wardrobeList.clear()
                scrollBean.bean!!.wardrobeList.add(value.t.myWardrobes!!)
                list.add(scrollBean)
            }
            val intent = Intent(activity, OrderConfirmAct::class.java)
            intent.putExtra(OrderConfirmAct.ORDER_LIST, list as Serializable)
            intent.putExtra(OrderConfirmAct.ORDER_TYPE, OrderConfirmAct.TYPE2)
            startActivity(intent)
        }

        view!!.findViewById<ImageView>(R.id.my_order).setOnClickListener {
            // The cart only opens when it holds something; the adapter gets a new list copied from
            // the map values, so the map and the adapter list are separate and must both be
            // updated on removal.
            if (!WardrobeFmP.myWardrobes.isEmpty()) {
                view!!.findViewById<RelativeLayout>(R.id.shopping_cart).visibility = View.VISIBLE
                orderCartAdapter!!.setNewData(ArrayList(WardrobeFmP.myWardrobes.values.toList()))
            }
        }

        // Tapping the cart overlay closes it.
        view!!.findViewById<RelativeLayout>(R.id.shopping_cart).setOnClickListener {
            view!!.findViewById<RelativeLayout>(R.id.shopping_cart).visibility = View.GONE
        }

        orderCartAdapter = OrderDialogWardrobeAdapter(R.layout.wardrobe_shop_cart, null)
        view!!.findViewById<MaxHeightRecyclerView>(R.id.order_list)
            .addItemDecoration(com.bellarex.userlaundry.widget.SpaceItemDecoration(16))
        view!!.findViewById<MaxHeightRecyclerView>(R.id.order_list).layoutManager =
            LinearLayoutManager(activity!!, RecyclerView.VERTICAL, false)
        view!!.findViewById<MaxHeightRecyclerView>(R.id.order_list).adapter = orderCartAdapter
        view!!.findViewById<MaxHeightRecyclerView>(R.id.order_list).itemAnimator = null
        // Removing an entry takes it out of both the shared map and the adapter list, keyed by the
        // wardrobe item's id. It then posts Wardrobe(false, key) so subscribers can react,
        // recomputes the totals, and closes the cart once it is empty.
        orderCartAdapter!!.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.reduce) {
                val scrollBean = adapter.data[position] as ScrollBean
                val key = scrollBean.t.myWardrobes!!.id
                WardrobeFmP.myWardrobes.remove(key)
                adapter.data.removeAt(position)
                adapter.notifyItemRemoved(position)
                EventBus.getDefault().post(Wardrobe(false, key!!))
                commitMoney()
                if (WardrobeFmP.myWardrobes.isEmpty()) {
                    this@WardrobeFm.view!!.findViewById<RelativeLayout>(R.id.shopping_cart).visibility = View.GONE
                }
            }
        }


        view!!.findViewById<TextView>(R.id.delete_all).setOnClickListener {
            WardrobeFmP.myWardrobes.clear()
            adapter!!.notifyDataSetChanged()
            // Wardrobe(true, "") tells subscribers that the whole cart was cleared, not one item.
            EventBus.getDefault().post(Wardrobe(true, ""))
            commitMoney()
            view!!.findViewById<RelativeLayout>(R.id.shopping_cart).visibility = View.GONE
        }

        view!!.findViewById<TextView>(R.id.tv_fw_go_shop).setOnClickListener {
            // Posts a LaundryType event; it is handled by whichever subscriber listens for it.
            EventBus.getDefault().post(LaundryType("012"))
        }

    }

    override fun initData() {
        super.initData()
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_wardrobe
    }


    override fun registerPresenter(): Class<WardrobeFmP> {
        return WardrobeFmP::class.java
    }

    @SuppressLint("LongLogTag")
    override fun onResume() {
        super.onResume()
        // No data is requested for a guest; the "onResume" flag keeps the tag panel closed.
        if (SessionManager.default!!.isLogin) {
            presenter.getDate(null)
            presenter.getTags("","onResume")
        }
    }



    /**
     * Runs on the main thread because commitMoney changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun userInfoEvent(event: WardrobeMoney) {
        commitMoney()
    }

    /* 衣柜的总费用 */
    fun commitMoney() {
        // Adds up the price of every cart entry's bean with BigDecimal, e.g. prices 12.5 and 8
        // give 20.5, shown as "20.50" after setScale(2, HALF_EVEN); i ends up equal to the number
        // of entries.
        var money = BigDecimal(0)
        var i = 0
        for ((_, value) in WardrobeFmP.myWardrobes) {
            money = money.add(BigDecimal(value.t.bean!!.price))
            i++
        }
        // Both total labels and both count badges are kept the same.
        view!!.findViewById<TextView>(R.id.text_all_money).text = getString(R.string.money,
            money.setScale(2, BigDecimal.ROUND_HALF_EVEN).toString())
        view!!.findViewById<TextView>(R.id.text_all_money1).text = getString(R.string.money,
            money.setScale(2, BigDecimal.ROUND_HALF_EVEN).toString())
        // A non-empty cart shows the badges and the bottom bar and enables commit; an empty one
        // hides them and resets the badges to "0".
        if (i > 0) {
            view!!.findViewById<TextView>(R.id.laundry_size).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.laundry_size).text = "$i"
            view!!.findViewById<TextView>(R.id.laundry_size1).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.laundry_size1).text = "$i"
            view!!.findViewById<Button>(R.id.commit).isEnabled = true
            view!!.findViewById<LinearLayout>(R.id.bottom).visibility = View.VISIBLE
        } else {
            view!!.findViewById<TextView>(R.id.laundry_size).visibility = View.GONE
            view!!.findViewById<TextView>(R.id.laundry_size).text = "0"
            view!!.findViewById<TextView>(R.id.laundry_size1).visibility = View.GONE
            view!!.findViewById<TextView>(R.id.laundry_size1).text = "0"
            view!!.findViewById<Button>(R.id.commit).isEnabled = false
            view!!.findViewById<LinearLayout>(R.id.bottom).visibility = View.GONE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters the subscription made in initView.
        EventBus.getDefault().unregister(this)
    }


    /**
     * Pager adapter that returns fragments and titles by index from the lists it was given. It
     * holds those lists by reference, so the in-place edits made in showTabF appear after
     * notifyDataSetChanged.
     */
    class Fragment1Adapter(fm: FragmentManager,
                           var mFragments: List<Fragment>, var mTitles: List<String>) :
        FragmentStatePagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            return mFragments[position]
        }

        override fun getCount(): Int {
            return mFragments.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return mTitles[position]
        }

    }
}
