/*
 * Shows wardrobe items in a three-column grid grouped under header rows, with a sliding tab strip
 * whose tabs jump to each group and follow the scroll position. The type and label ids passed to
 * newInstance reach the presenter in onCreate. onResume, reLoad and SelectLable events then ask
 * the presenter to load data, and the results come back through showTabF, which builds or
 * refreshes the list. Item clicks toggle a selection flag, copy it into the shared
 * WardrobeFmP.myWardrobes map and post SelectSType; every registered instance, this one included,
 * receives that event, updates the presenter's order and posts WardrobeMoney. EventBus
 * registration starts in initView and ends in onDestroy.
 */
package com.bellarex.userlaundry.ui.wardrobe1Fragment

import android.graphics.Rect
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.adapter.MyWardrobeAdapter
import com.bellarex.userlaundry.adapter.ScrollBean
import com.bellarex.userlaundry.base.BaseMvpFragment
import com.bellarex.userlaundry.data.bus.SelectLable
import com.bellarex.userlaundry.data.bus.SelectSType
import com.bellarex.userlaundry.data.bus.Wardrobe
import com.bellarex.userlaundry.data.bus.WardrobeMoney
import com.bellarex.userlaundry.data.response.AllDataBean
import com.bellarex.userlaundry.mvp.present.WardrobeFmP
import com.bellarex.userlaundry.ui.wardrobePicActivity.WardrobePicActivity
import com.bellarex.userlaundry.util.app.AppUtilKotlin
import com.bellarex.userlaundry.util.logutil.LogUtils
import com.bellarex.userlaundry.widget.MySlidingTabLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.math.BigDecimal

class Wardrobe1Fragment : BaseMvpFragment<Wardrobe1Contract.IPresenter>(), Wardrobe1Contract.IView {
    override fun registerPresenter(): Class<Wardrobe1Presenter> {
        return Wardrobe1Presenter::class.java
    }

    companion object {
        /**
         * Bundle keys: ARG_PARAM1 carries the type id and LABLENAME the label id, both read back
         * in onCreate.
         */
        private const val ARG_PARAM1 = "TYPE"
        private const val LABLENAME = "LABLENAME"

        @JvmStatic
        fun newInstance(id: String, lableId: String): Wardrobe1Fragment {
            val fragment = Wardrobe1Fragment()

            LogUtils.d("wlableId newInstance= $lableId")
            val bundle = Bundle()
            bundle.putString(ARG_PARAM1, id)
            bundle.putString(LABLENAME, lableId)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Has no backing field, so every read asks the presenter again and reflects the latest
     * selection.
     */
    val money: BigDecimal
        get() {
            return presenter.count()
        }

    /**
     * Holds the type id copied in onCreate and stays empty before onCreate has run.
     */
    val myID: String
        get() {
            return myName
        }

    val selectSize: Int
        get() {
            return presenter.size()
        }

    val orderList: List<ScrollBean.ScrollItemBean>
        get() {
            return presenter.getOrderList()
        }


    /**
     * Both are created by the first showTabF call; the tab and scroll listeners unwrap
     * layoutManager with !!, so they rely on that call having happened.
     */
    var layoutManager: GridLayoutManager? = null
    var adapter: MyWardrobeAdapter? = null

    /**
     * Index into presenter.wardrobes of the first visible row, used to pick the tab that matches
     * the scroll position.
     */
    var first: Int = 0

    /**
     * Kept so the next showTabF can remove the old listener first; otherwise each reload would
     * stack another listener holding a stale tab list.
     */
    private var scrollListener: RecyclerView.OnScrollListener? = null

    var myName: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The type goes to the presenter before the label, and myName keeps the same type id for
        // myID.
        arguments?.let {
            val string = it.getString(ARG_PARAM1)
            presenter.setWtype(string!!)
            val stringl = it.getString(LABLENAME)
            presenter.setId(stringl!!)
            myName = string

        }

    }


    override fun initView() {
        // Subscribers must be registered before any Wardrobe, SelectSType or SelectLable event can
        // reach this fragment.
        EventBus.getDefault().register(this)
        super.initView()
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so returning from WardrobePicActivity fetches fresh data.
        presenter.getDate()
    }

    override fun initData() {
        super.initData()
    }

    /**
     * A pager adapter over a fixed fragment list; mTitles must be at least as long as mFragments,
     * or getPageTitle goes out of range.
     */
    class Fragment1Adapter(fm: FragmentManager, var mFragments: List<Fragment>,var mTitles: List<String>) :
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

    /**
     * Same effect as the SelectLable event: it replaces the label, then refetches.
     */
    fun reLoad(lable: String) {
        LogUtils.d("wlableId reload = $lable")
        presenter.setId(lable)
        presenter.getDate()

    }

    /**
     * tab has one entry per group, and positions[i] is the adapter position the list scrolls to
     * when tab i is tapped; for example, with positions [0, 5, 9], tapping tab 1 puts row 5 at the
     * top.
     */
    override fun showTabF(tab: List<AllDataBean>,positions:ArrayList<Int>) {
        var titles: ArrayList<String>? = null
        titles = arrayListOf()
        // A tab with a null name throws here.
        for (t in tab) {
            titles.add(t.name!!)
        }
        requireView().findViewById<MySlidingTabLayout>(R.id.tabs).setTitles(titles.toTypedArray())
        // Existing title views are reused for the first tabCount entries and new tabs are appended
        // after them; a strip with 2 tabs given 4 groups retitles tabs 0 and 1 and adds tabs 2 and
        // 3.
        var x: Int = 0
        for (t in tab) {
            if (requireView().findViewById<MySlidingTabLayout>(R.id.tabs).tabCount > x) {
                requireView().findViewById<MySlidingTabLayout>(R.id.tabs).getTitleView(x).text = t.name
            } else {
                requireView().findViewById<MySlidingTabLayout>(R.id.tabs).addNewTab(t.name)
            }
            x++

        }
        requireView().findViewById<MySlidingTabLayout>(R.id.tabs).setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                layoutManager!!.scrollToPositionWithOffset(positions[position], 0)
            }

            override fun onTabReselect(position: Int) {

            }
        })


        // The adapter and layout manager are built when the current list view has none yet; later
        // calls only refresh the adapter, which was built over presenter.wardrobes.
        if (adapter == null || requireView().findViewById<RecyclerView>(R.id.list_view).adapter !== adapter) {
            // Span count 3 gives three items per row.
            layoutManager = GridLayoutManager(context!!, 3)
            adapter = MyWardrobeAdapter(
                R.layout.item_my_wardrobe1,
                R.layout.my_wardrobe_title,
                presenter.wardrobes
            )
            requireView().findViewById<RecyclerView>(R.id.list_view).layoutManager = layoutManager
            // With no item animator, notifyItemChanged after a selection toggle redraws the row
            // without a change animation.
            requireView().findViewById<RecyclerView>(R.id.list_view).setItemAnimator(null)
            requireView().findViewById<RecyclerView>(R.id.list_view).setAnimation(null)
            requireView().findViewById<RecyclerView>(R.id.list_view).addItemDecoration(object :
                RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State?
                ) {
                    super.getItemOffsets(outRect, view, parent, state)
                    // Only views that contain item_lin get offsets, and only when its tag is set;
                    // the tag must parse as an integer or toInt throws. Tag modulo 3 picks the
                    // spacing: a tag of 4 gives 4 % 3 = 1, so a 20px right offset, and a tag of 5
                    // gives 10px on both sides.
                    if (view.findViewById<LinearLayout>(R.id.item_lin) != null) {
                        var mlr = view.findViewById<LinearLayout>(R.id.item_lin).tag
                        if (mlr != null) {


                            when {
                                mlr.toString().toInt() % 3 == 0 -> outRect.left = 20
                                mlr.toString().toInt() % 3 == 1 -> outRect.right = 20
                                else -> {
                                    outRect.left = 10
                                    outRect.right = 10
                                }
                            }
                        }
                    }

                }
            })
            requireView().findViewById<RecyclerView>(R.id.list_view).adapter = adapter
        } else {
            adapter!!.notifyDataSetChanged()
        }
        // Set on every call and replaces the previous listener; the lambda's adapter parameter
        // shadows the field.
        adapter!!.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.buy -> {
                    // Flipping the flag in the shared presenter.wardrobes list changes what the
                    // adapter shows, because the adapter was built over that list.
                    presenter.wardrobes[position].t.myWardrobes!!.isSelect =
                        !presenter.wardrobes[position].t.myWardrobes!!.isSelect
                    adapter!!.notifyItemChanged(position)
                    if (presenter.wardrobes[position].t.myWardrobes!!.isSelect) {
                        WardrobeFmP.myWardrobes[presenter.wardrobes[position].t.myWardrobes!!.id!!] =
                            presenter.wardrobes[position]
                    } else {
                        // The id is removed only when AppUtilKotlin.indexOf finds it among the map
                        // keys, so deselecting an id that is not in the map leaves the map alone.
                        if (AppUtilKotlin.indexOf(
                                WardrobeFmP.myWardrobes.keys,
                                presenter.wardrobes[position].t.myWardrobes!!.id!!
                            ) >= 0
                        ) {
                            WardrobeFmP.myWardrobes.remove(presenter.wardrobes[position].t.myWardrobes!!.id!!)
                        }
                    }
                    // fatherId names the row's group; the userInfoEvent(SelectSType) handler below
                    // passes it on to presenter.selectOrder.
                    EventBus.getDefault().post(SelectSType(
                        presenter.wardrobes[position].t.fatherId!!,
                        presenter.wardrobes[position].t.myWardrobes!!.isSelect,
                        presenter.wardrobes[position].t.myWardrobes!!
                    ))
                }
                R.id.wardrobe_image_v -> {
                    // Opens the picture screen for this row's wardrobe id.
                    WardrobePicActivity.startActivity(
                        context!!, presenter.wardrobes[position].t.myWardrobes!!.id!!)
                }
            }

        }


        scrollListener?.let { requireView().findViewById<RecyclerView>(R.id.list_view).removeOnScrollListener(it) }
        requireView().findViewById<RecyclerView>(R.id.list_view).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // findFirstVisibleItemPosition returns -1 when nothing is visible, so first keeps
                // its last valid value.
                val findFirstVisibleItemPosition = layoutManager!!.findFirstVisibleItemPosition()
                if (first != findFirstVisibleItemPosition) {
                    if (findFirstVisibleItemPosition >= 0) {
                        first = findFirstVisibleItemPosition
                    }
                }
                // Header rows are matched by fatherCode and item rows by t.fatherId against each
                // tab's code; every match calls select, so the last matching tab wins.
                for (x in tab.indices) {
                    if (presenter.wardrobes[first].isHeader) {
                        if (tab[x].code == presenter.wardrobes[first].fatherCode) {
                            requireView().findViewById<MySlidingTabLayout>(R.id.tabs).select(x)
                        }
                    }else {
                        if (tab[x].code == presenter.wardrobes[first].t.fatherId) {
                            requireView().findViewById<MySlidingTabLayout>(R.id.tabs).select(x)
                        }
                    }
                }
                // At the end of the list, select the last tab
                val lastVisibleItem1 = layoutManager!!.findLastCompletelyVisibleItemPosition()
                // Once the final row is fully visible, the last tab is selected even if its header
                // never reaches the top; any exception from select is swallowed.
                if (lastVisibleItem1 == presenter.wardrobes.size - 1) {
                    try {
                        requireView().findViewById<MySlidingTabLayout>(R.id.tabs)
                            .select(tab.size - 1)
                    } catch (e: Exception) {

                    }


                }

            }
        }.also { scrollListener = it })

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun userInfoEvent(event: Wardrobe) {
        // A clear event deselects every selected item, while any other event deselects only the
        // item whose id matches. Header rows are skipped because their t is not read. Neither
        // branch touches WardrobeFmP.myWardrobes.
        if (event.isClear) {
            for ((p, a) in presenter.wardrobes.withIndex()) {
                if (!a.isHeader && a.t.myWardrobes!!.isSelect) {
                    a.t.myWardrobes!!.isSelect = false

                    adapter!!.notifyItemChanged(p)

                }
            }
        } else {
            for ((p, a) in presenter.wardrobes.withIndex()) {
                if (!a.isHeader && a.t.myWardrobes!!.id == event.id) {
                    a.t.myWardrobes!!.isSelect = false
                    LogUtils.d("up wardrobe position = $p")
                    adapter!!.notifyItemChanged(p)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun userInfoEvent(event: SelectSType) {
        // After the presenter updates its order for this group, WardrobeMoney is posted so
        // listeners can read the new money value.
        presenter.selectOrder(event.codeId, event.operation, event.wardrobe)
        EventBus.getDefault().post(WardrobeMoney())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun userInfoEvent(event: SelectLable) {
        // Replaces the label and refetches, the same as reLoad.
        presenter.setId(event.lable)
        presenter.getDate()
    }


    override fun onStart() {
        super.onStart()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in initView; after this no bus events reach the fragment.
        EventBus.getDefault().unregister(this)
    }

    /**
     * The layout must provide the tabs and list_view ids that showTabF looks up.
     */
    override fun getLayoutId() = R.layout.fragment_wardrobe1


}
