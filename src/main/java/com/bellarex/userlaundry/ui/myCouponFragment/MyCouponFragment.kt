/*
 * Shows a paged list of coupons in a RecyclerView, with the presenter as the data source and this
 * fragment as its view. The adapter is built in initView around the very list object that
 * presenter.getMyList() returns. The presenter then fills that list and calls setDate to redraw
 * it, and calls nextPageType to set the load-more state. The int type read from the arguments goes
 * to the presenter in onCreate. It also decides whether item clicks and the password button do
 * anything. Codes entered in the password dialog go to presenter.addPwdCoupon, and the presenter's
 * replies reopen the dialog through addPwdCouponS or addPwdCouponD.
 */
package com.bellarex.userlaundry.ui.myCouponFragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.adapter.CouponListAdapter
import com.bellarex.userlaundry.base.BaseMvpFragment
import com.bellarex.userlaundry.data.CouponReponseBean
import com.bellarex.userlaundry.data.bus.LaundryType
import com.bellarex.userlaundry.dialog.AddYearPwdDialogUtils
import com.bellarex.userlaundry.dialog.DialogUtils
import com.bellarex.userlaundry.ui.activity.MainActivity

import org.greenrobot.eventbus.EventBus

/**
 * A simple [Fragment] subclass.
 */
class MyCouponFragment : BaseMvpFragment<MyCouponFragmentContract.IPresenter>(), MyCouponFragmentContract.IView {

    var adapter: CouponListAdapter? = null
    var type = 0

    override fun setDate(list: List<CouponReponseBean>?) {
        // The list parameter is ignored because the adapter already holds the presenter's list
        // instance, so the presenter must change that list in place before calling this. The call
        // needs initView to have run first, or the adapter is still null.
        adapter!!.notifyDataSetChanged()
    }

    override fun registerPresenter(): Class<MyCouponFragmentPresenter> = MyCouponFragmentPresenter::class.java


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // Without arguments, type stays 0 and setOrderType is never called.
            type = arguments!!.getInt(ARG_PARAM1, 0)
            presenter.setOrderType(type)
        }
    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun nextPageType(type: Int) {

        // Codes other than 1 to 4 leave the load-more state unchanged. Code 2 turns load-more off,
        // and only code 4 puts it into the failed state.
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
            4 -> {
                adapter!!.loadMoreFail()
            }
        }
    }

    override fun initView() {
        super.initView()
        // The cast fails if the presenter returns a List that is not an ArrayList. Sharing this
        // instance is what lets setDate only notify the adapter.
        val list: ArrayList<CouponReponseBean> = presenter.getMyList() as ArrayList<CouponReponseBean>
        adapter = CouponListAdapter(
                R.layout.item_my_coupon, list)
        // The view is inflated with no parent, so its layout params are set by hand to make it
        // fill the list area.
        val emptyView = LayoutInflater.from(context).inflate(R.layout.activity_coupon_null, null)!!
        emptyView.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        adapter!!.emptyView = emptyView
        view!!.findViewById<RecyclerView>(R.id.recyclerView_address_list)!!.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        view!!.findViewById<RecyclerView>(R.id.recyclerView_address_list)!!.adapter = adapter
        adapter!!.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.item -> {
                    if (type == 0) {
                        EventBus.getDefault().post(LaundryType("012"))
                        startActivity(Intent(context, MainActivity::class.java))
                    }
                }
                R.id.coupon_info -> if (type == 0) {
                    val bean = adapter.data[position] as CouponReponseBean

                    // Each newline is doubled, so "a\nb" shows as "a\n\nb". useDesc must not be
                    // null.
                    DialogUtils.showMyDialog(activity!!, getString(R.string.coupon_info_title), bean.useDesc!!.replace("\n", "\n\n")).show()
                }
            }
        }
        adapter!!.setOnLoadMoreListener({
            // Each scroll to the end asks the presenter for data again.
            presenter.getDate()
        }, view!!.findViewById(R.id.recyclerView_address_list))
        // Values outside 0 to 2 leave the button's visibility as the layout sets it.
        when (type) {
            0 -> view!!.findViewById<TextView>(R.id.tv_fuo_pwd_change).visibility = View.VISIBLE
            1 -> view!!.findViewById<TextView>(R.id.tv_fuo_pwd_change).visibility = View.GONE
            2 -> view!!.findViewById<TextView>(R.id.tv_fuo_pwd_change).visibility = View.GONE
        }
        view!!.findViewById<TextView>(R.id.tv_fuo_pwd_change).setOnClickListener {
            ad("1")


        }


    }

    // Shows the coupon password dialog; pay_type is passed on to the dialog as its mode
    private fun ad(pay_type: String) {
        // gopay does the same as tapping an item. inputAgain reopens the dialog in mode "1".
        // addPwdYCard hands the entered string to the presenter.
        AddYearPwdDialogUtils(context as Activity, object : AddYearPwdDialogUtils.PwdDialogCallBack {
            override fun gopay() {
                EventBus.getDefault().post(LaundryType("012"))
                startActivity(Intent(context, MainActivity::class.java))
            }

            override fun inputAgain() {
                ad("1")
            }

            override fun addPwdYCard(str: String) {
                presenter.addPwdCoupon(str)

            }
        }).showOrderDialog(pay_type, "免洗券兑换")
    }

    override fun initData() {
        super.initData()
        presenter.getDate()
    }

    companion object {


        /**
         * This key is shared by newInstance and onCreate.
         */
        private const val ARG_PARAM1 = "TYPE"

        @JvmStatic
        fun newInstance(param1: Int): MyCouponFragment {

            val fragment = MyCouponFragment()
            val args = Bundle()
            args.putInt(ARG_PARAM1, param1)
            fragment.arguments = args
            return fragment
        }
    }

    override fun addPwdCouponS() {
        // This is a presenter callback that reopens the dialog in mode "2".
        ad("2")

    }

    override fun addPwdCouponD() {
        // This is a presenter callback that reopens the dialog in mode "3".
        ad("3")

    }

    /**
     * This layout must contain recyclerView_address_list and tv_fuo_pwd_change, since initView
     * looks both up with non-null assertions.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_user_order
    }
}
