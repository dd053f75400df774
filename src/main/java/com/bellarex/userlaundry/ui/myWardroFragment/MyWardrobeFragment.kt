/*
 * Shows a two-column, paged grid of wardrobe items that reads straight from the presenter's list.
 * onCreate hands the id argument to the presenter, initView wires up the adapter, empty view, tag
 * editing, clicks and load-more, and initData asks for the first page. The presenter answers
 * through setDate, which only refreshes the grid, and nextPageType, which sets the load-more
 * footer state. Toggling an item posts a SelectSType event on EventBus. The fragment registers in
 * initView and unregisters in onDestroy.
 */
package com.bellarex.userlaundry.ui.myWardroFragment

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.adapter.MyWardrobeListAdapter
import com.bellarex.userlaundry.base.BaseMvpFragment
import com.bellarex.userlaundry.data.MyWardrobeReponseBean
import com.bellarex.userlaundry.data.bus.MainDrawerLayout
import com.bellarex.userlaundry.data.bus.SelectSType
import com.bellarex.userlaundry.ui.picActivity.PicActivity
import kotlin.jvm.JvmStatic
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Description 描述:衣橱需要界面 Fragment
 */
class MyWardrobeFragment : BaseMvpFragment<MyWardrobeContract.IPresenter>(), MyWardrobeContract.IView {

    /**
     * Read from the arguments, and asserted non-null when initView builds the adapter.
     */
    var myMoney: String? = null
    var adapter: MyWardrobeListAdapter? = null

    override fun registerPresenter(): Class<MyWardrobePresenter> {
        return MyWardrobePresenter::class.java
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            val id = it.getString(ARG_PARAM1)
            myMoney = it.getString(ARG_PARAM2)
            // Kept on the presenter, which later puts it into every SelectSType event.
            presenter.id = id
        }

    }


    override fun initView() {
        // The check avoids the exception EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        super.initView()

        // The cast fails unless the presenter's list is really an ArrayList.
        adapter = MyWardrobeListAdapter(R.layout.item_my_wardrobe, presenter.myList() as ArrayList<MyWardrobeReponseBean>, myMoney!!)
        val view = LayoutInflater.from(context).inflate(R.layout.activity_coupon_null, null)
        view!!.layoutParams = LinearLayout.LayoutParams(-1, -1)
        adapter!!.setEmptyView(view)


        this.view!!.findViewById<RecyclerView>(R.id.recyclerView_address_list)!!.layoutManager = GridLayoutManager(activity!!, 2)
        this.view!!.findViewById<RecyclerView>(R.id.recyclerView_address_list)!!.adapter = adapter
        this.view!!.findViewById<RecyclerView>(R.id.recyclerView_address_list)!!.itemAnimator = null
        adapter!!.lis = object : MyWardrobeListAdapter.TagLis {
            override fun commit(tag: String, id: String, position: Int, tagPosition: Int) {
                // Writes the new label name into the local item at tagPosition, then sends it to
                // the presenter.
                presenter.myList()[position].clothesLabels[tagPosition].name = tag
                presenter.addTag(tag, id)
            }

            override fun cancel(position: Int) {
                adapter!!.notifyItemChanged(position)
            }

        }
        adapter!!.setOnItemChildClickListener { adapter, view, i ->
            when (view.id) {
                R.id.buy -> {
                    // Flips the selection, redraws only that cell, then posts the new state with
                    // the presenter id and the item.
                    presenter.myList()[i].isSelect = !presenter.myList()[i].isSelect
                    adapter!!.notifyItemChanged(i)
                    EventBus.getDefault().post(SelectSType(presenter.id, presenter.myList()[i].isSelect, presenter.myList()[i]))

                }
                R.id.icon ->{
                    val  intent = Intent(activity, PicActivity::class.java)
                    // The item travels as an intent extra, so the bean must be Serializable or
                    // Parcelable.
                    intent.putExtra(PicActivity.MYWARDROBE,  adapter.data[i] as MyWardrobeReponseBean)
                    startActivity(intent)
                }
            }
        }

        adapter!!.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // The same getDate serves the first load and each later page, so the presenter
                // decides which page comes next.
                presenter.getDate()

            }

        }, this.view!!.findViewById<RecyclerView>(R.id.recyclerView_address_list))
    }

    override fun initData() {
        super.initData()
        presenter.getDate()
    }


    /**
     * The list argument is ignored, because new data is already in the presenter's list that the
     * adapter shows.
     */
    override fun setDate(list: List<MyWardrobeReponseBean>?) {
        adapter!!.notifyDataSetChanged()

    }

    /**
     * Type 1 ends a page and disables load-more when the first page doesn't fill the screen. Type
     * 2 marks the end of the data and turns load-more off. Type 3 only ends the page, and type 4
     * shows a failure. Any other value does nothing.
     */
    override fun nextPageType(type: Int) {
        when (type) {
            1 -> {
                adapter!!.loadMoreComplete()
                adapter!!.disableLoadMoreIfNotFullPage()
            }
            2 -> {
                adapter!!.loadMoreEnd()
                adapter!!.setEnableLoadMore(false)
            }
            3 -> {
                adapter!!.loadMoreComplete()
            }
            4 -> adapter!!.loadMoreFail()

        }
    }

    companion object {
        private const val ARG_PARAM1 = "TYPE"
        private const val ARG_PARAM2 = "MONEY"

        @JvmStatic
        fun newInstance(id: String, money: String): MyWardrobeFragment {
            val fragment = MyWardrobeFragment()
            val args = Bundle()
            args.putString(ARG_PARAM2, money)
            args.putString(ARG_PARAM1, id)

            fragment.arguments = args
            return fragment
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_user_order
    }


    /**
     * Takes MainDrawerLayout events on the main thread and ignores them. Still, it gives the class
     * a subscriber method, which EventBus needs before register succeeds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun userInfoEvent(event: MainDrawerLayout) {
    }

    override fun showUser() {

    }

}
