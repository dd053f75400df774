/*
 * Builds the app's modal dialogs as one Kotlin object of factory methods. Each method inflates a
 * layout, wires its buttons to a callback interface supplied by the caller and configures the
 * dialog window. There are two styles. Bottom sheets use the AppTheme style; they are shown at
 * once, then get their window content replaced and stretched to full width over a half-strength
 * dim. Centred alerts embed the view with setView, block cancelling and consume the first back
 * press, and are returned for the caller to display, except that the advert variants show
 * themselves once their picture loads. Callers learn what the user chose only through those
 * callback interfaces.
 */
package com.bellarex.userlaundry.dialog

import android.app.AlertDialog
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.ColorDrawable
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.adapter.OrderDialogViewAdapter
import com.bellarex.userlaundry.adapter.OrderVipViewAdapter
import com.bellarex.userlaundry.adapter.OrderWardrobeVipViewAdapter
import com.bellarex.userlaundry.adapter.ReasonAdapter
import com.bellarex.userlaundry.adapter.ScrollBean
import com.bellarex.userlaundry.data.AdvertBean
import com.bellarex.userlaundry.data.AppAdBean
import com.bellarex.userlaundry.data.response.OrderCancleReasonBean
import com.bellarex.userlaundry.data.response.PowerBean
import com.bellarex.userlaundry.manager.SharedPreferencesManager.DataSPManager
import com.bellarex.userlaundry.ui.activity.WebAct
import com.bellarex.userlaundry.util.PicassoUtil.NetworkImageLoadPresenter
import com.bellarex.userlaundry.util.app.AppUtilKotlin
import com.bellarex.userlaundry.widget.MaxHeightRecyclerView
import com.bellarex.userlaundry.widget.SpaceItemDecoration

import java.math.BigDecimal
import java.util.ArrayList

/**
 * A Kotlin object, so every method runs on one shared instance and no method keeps state between
 * calls; each call builds a fresh AlertDialog and view.
 */
object DialogUtils {


    /**
     * Bottom sheet that lists the card items in shop through OrderVipViewAdapter, with its height
     * fixed at 300dp. Item taps go to VipCardItemChildClickListener, which gets the same shop list
     * that the adapter displays.
     */
    fun showVipCardDialog(activity: Context, shop: ArrayList<ScrollBean.ScrollItemBean>, lis: DialogOrderLis) {
        val dialog = AlertDialog.Builder(activity, R.style.AppTheme).create()
        val view = View.inflate(activity, R.layout.dialog_my_order_vip_card, null)
        // Inside run the receiver is the dialog's Window, so the unqualified setGravity,
        // setContentView and attributes below act on the window, not on the dialog.
        dialog.window.run {
            val mAdapter = OrderVipViewAdapter(R.layout.dialog_order_vipcard_select, shop)
            view.findViewById<RecyclerView>(R.id.list).addItemDecoration(SpaceItemDecoration(16))
            view.findViewById<RecyclerView>(R.id.list).layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
            view.findViewById<RecyclerView>(R.id.list).adapter = mAdapter
            // With no ItemAnimator, adapter changes are applied to the rows at once, without
            // change animations.
            view.findViewById<RecyclerView>(R.id.list).itemAnimator = null
            setGravity(Gravity.BOTTOM)
            mAdapter.setOnItemChildClickListener(VipCardItemChildClickListener(shop))
            // The cancel text only calls lis.cancel() and does not dismiss the dialog itself.
            view.findViewById<TextView>(R.id.cancel_shop).setOnClickListener {
                lis.cancel()
            }
            // Commit dismisses first and then reports, so the callback runs after the dialog has
            // begun closing.
            view.findViewById<TextView>(R.id.commit_shop).setOnClickListener {
                dialog.dismiss()
                lis.commit()
            }
            // show() must come before setContentView: AlertDialog installs its own layout when
            // first shown, and setting the window content afterwards replaces that layout with
            // this view.
            dialog.show()
            setContentView(view)
            val params = attributes
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            // Fixed height: 300dp converted to pixels for this context's screen density.
            params.height = AppUtilKotlin.dip2px(activity, 300f)
            // Plain assignment replaces the window's whole flag set with FLAG_DIM_BEHIND, and
            // dimAmount 0.5 darkens the content behind to half strength.
            params.flags = (WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            params.dimAmount = 0.5f
            attributes = (params)
        }
    }

    /**
     * Bottom sheet listing the laundry items in shop, with a live item count, a money total and a
     * commit button that is enabled only when the count is positive. Tapping a row's child view
     * removes that row, reports it through lis.remove, and recomputes the totals from shop.
     */
    fun showOrderDialog(activity: Context, shop: MutableList<ScrollBean>, lis: LaundryDialogOrderLis) {
        val dialog = AlertDialog.Builder(activity, R.style.AppTheme).create()
        val view = View.inflate(activity, R.layout.dialog_my_order, null)
        dialog.window.run {
            val mAdapter = OrderDialogViewAdapter(R.layout.scroll_right, shop)
            view.findViewById<RecyclerView>(R.id.list).addItemDecoration(SpaceItemDecoration(16))
            view.findViewById<RecyclerView>(R.id.list).layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
            view.findViewById<RecyclerView>(R.id.list).adapter = mAdapter
            view.findViewById<RecyclerView>(R.id.list).itemAnimator = null
            dialog.setOnDismissListener {
            }
            setGravity(Gravity.BOTTOM)

            // The row is read from shop before the adapter removes it, so t.fatherId belongs to
            // the tapped row. t.fatherId must be non-null, or `!!` throws.
            mAdapter.setOnItemChildClickListener { _, _, position ->
                val bean = shop[position]
                // Removal goes through the adapter so that the list on screen updates; the totals
                // below are then recomputed by walking shop again.
                mAdapter.remove(position)
                lis.remove(false, bean.t.fatherId!!)
                // A full recount is used instead of subtracting the removed row, so the displayed
                // count and money always match what shop holds after the removal.
                var money = BigDecimal(0)
                var count = 0
                shop.forEach {
                    // Every item must carry a non-null bean. Example: sizes 2 and 3 priced 12.50
                    // and 8 give count 5 and money 49.00. BigDecimal keeps the sum exact.
                    count += it.t.bean!!.size
                    money = money.add(BigDecimal(it.t.bean!!.price).multiply(BigDecimal(it.t.bean!!.size)))
                }
                view.findViewById<TextView>(R.id.laundry_size).text = count.toString()
                view.findViewById<TextView>(R.id.text_all_money).text = activity.getString(R.string.laundry_price, money)
                // Keeps commit disabled once the remaining items add up to zero pieces.
                view.findViewById<Button>(R.id.commit).isEnabled = count > 0
                // When the last row has gone, the listener hears removeAll() rather than another
                // single remove, and the sheet closes itself.
                if (shop.isEmpty()) {
                    lis.removeAll()
                    dialog.dismiss()
                }
            }
            // Initial totals use the same formula as the row-removal listener, so both places must
            // change together. Every item needs a non-null bean, or `!!` throws before the dialog
            // is shown.
            var money = BigDecimal(0)
            var count = 0
            shop.forEach {
                count += it.t.bean!!.size
                money = money.add(BigDecimal(it.t.bean!!.price).multiply(BigDecimal(it.t.bean!!.size)))
            }
            view.findViewById<TextView>(R.id.laundry_size).text = count.toString()
            view.findViewById<TextView>(R.id.text_all_money).text = activity.getString(R.string.laundry_price, money)
            view.findViewById<Button>(R.id.commit).isEnabled = count > 0
            // Commit reports before dismissing, while the bottom link below dismisses before
            // calling lis.cancel().
            view.findViewById<Button>(R.id.commit).setOnClickListener {
                lis.commit()
                dialog.dismiss()
            }
            view.findViewById<TextView>(R.id.commit_shop).setOnClickListener {
                dialog.dismiss()
                lis.cancel()
            }
            dialog.show()
            // Caps the sheet height after each layout pass. Once the window has been capped, the
            // view is no taller than the cap, so later passes leave the window alone.
            view.addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
                val height = view.height
                // Integer division runs before the multiply. Example: 1999 pixels gives 1999 / 10
                // = 199, and 199 * 8 = 1592, so the cap sits slightly under 80% on screens whose
                // height is not a multiple of 10.
                val height1 = view.resources.displayMetrics.heightPixels / 10 * 8
                if (height > height1) {
                    //弹窗高度不能超过8/10屏幕高度
                    setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height1)
                }
            }
            setContentView(view)
            val params = attributes
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            // Starts at WRAP_CONTENT so short lists take only the space they need; the layout
            // listener above shrinks tall ones.
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            params.flags = (WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            params.dimAmount = 0.5f
            attributes = (params)
        }
    }

    /**
     * Same sheet as showVipCardDialog, with the same layout and 300dp height, but using
     * OrderWardrobeVipViewAdapter and WardrobeVipCardItemClickListener over the shop list.
     */
    fun showWardrobeVipCardDialog(activity: Context, shop: ArrayList<ScrollBean.ScrollItemBean>, lis: DialogOrderLis) {
        val dialog = AlertDialog.Builder(activity, R.style.AppTheme).create()
        val view = View.inflate(activity, R.layout.dialog_my_order_vip_card, null)
        dialog.window.run {
            val mAdapter = OrderWardrobeVipViewAdapter(R.layout.dialog_order_vipcard_select, shop)
            view.findViewById<RecyclerView>(R.id.list).addItemDecoration(SpaceItemDecoration(16))
            view.findViewById<RecyclerView>(R.id.list).layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
            view.findViewById<RecyclerView>(R.id.list).adapter = mAdapter
            view.findViewById<RecyclerView>(R.id.list).itemAnimator = null
            setGravity(Gravity.BOTTOM)
            mAdapter.setOnItemChildClickListener(WardrobeVipCardItemClickListener(shop))
            view.findViewById<TextView>(R.id.cancel_shop).setOnClickListener {
                lis.cancel()
            }
            view.findViewById<TextView>(R.id.commit_shop).setOnClickListener {
                dialog.dismiss()
                lis.commit()
            }
            dialog.show()
            setContentView(view)
            val params = attributes
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = AppUtilKotlin.dip2px(activity, 300f)
            params.flags = (WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            params.dimAmount = 0.5f
            attributes = (params)
        }
    }

    /**
     * Callbacks for the two card sheets. Their commit path dismisses before calling commit(), but
     * their cancel path leaves dismissal to the implementer.
     */
    interface DialogOrderLis {
        fun commit()
        fun cancel()
    }

    /**
     * Callbacks for showOrderDialog. remove() fires once per tapped row and removeAll() once when
     * the list becomes empty.
     */
    interface LaundryDialogOrderLis {
        fun commit()
        fun cancel()
        fun removeAll()
        /**
         * The dialog always passes false for b, and the removed row's fatherId as fatherCode.
         */
        fun remove(b: Boolean, fatherCode: String)

    }

    /**
     * Returns a loading alert that the user cannot close: it is not cancellable, ignores outside
     * touches and consumes back presses. Only code that holds the returned dialog can show or
     * dismiss it.
     */
    @JvmStatic
    fun getLoadingDialog(activity: Context): AlertDialog {
        val alertDialog = AlertDialog.Builder(activity).create()
        // A ColorDrawable with no colour is transparent, which removes the default dialog frame so
        // only the inflated layout is visible.
        alertDialog.window.setBackgroundDrawable(ColorDrawable())
        alertDialog.setCancelable(false)
        // Returning true consumes the first BACK press (repeatCount 0); other keys and
        // auto-repeats fall through, and with cancelling disabled they still do not close the
        // dialog.
        alertDialog.setOnKeyListener { _, keyCode, event -> keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0 }
        val view = View.inflate(activity, R.layout.loading_alert, null)
        // LAYOUT_STABLE asks the system to keep the view's insets constant when system bars show
        // or hide.
        view.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        alertDialog.setView(view)
        alertDialog.setCanceledOnTouchOutside(false)
        // Returned without show(); the caller must show it.
        return alertDialog
    }

    /**
     * Alert built on order_vip_alert whose delete icon is its only way out; it is returned
     * unshown.
     */
    @JvmStatic
    fun showVipDialog(activity: Context, times: Int): AlertDialog {
        val alertDialog = AlertDialog.Builder(activity).create()
        alertDialog.window.setBackgroundDrawable(ColorDrawable())
        alertDialog.setCancelable(false)
        alertDialog.setOnKeyListener { _, keyCode, event -> keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0 }
        val view = View.inflate(activity, R.layout.order_vip_alert, null)
        // Only this icon can dismiss the dialog, because back, outside touches and cancel are all
        // blocked.
        view.findViewById<ImageView>(R.id.delete).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                alertDialog.dismiss()
            }
        })
        alertDialog.setView(view)
        alertDialog.setCanceledOnTouchOutside(false)
        return alertDialog
    }


    /**
     * Password error alert with two exits. Both dismiss first and then call the matching DialogPwd
     * method, so a retry callback can open a new dialog without this one still on screen.
     */
    @JvmStatic

    fun showPwdErrorDialog(activity: Context, dp: DialogPwd): AlertDialog {
        val alertDialog = AlertDialog.Builder(activity).create()
        alertDialog.window.setBackgroundDrawable(ColorDrawable())
        alertDialog.setCancelable(false)
        alertDialog.setOnKeyListener { _, keyCode, event -> keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0 }
        val view = View.inflate(activity, R.layout.pwd_error_tip, null)

        //忘记密码点击事件
        view.findViewById<TextView>(R.id.tv_pet_forget_pwd).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                alertDialog.dismiss()
                dp.forget()
            }
        })

        //再试试
        view.findViewById<TextView>(R.id.tv_pet_try).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                alertDialog.dismiss()
                dp.retry()
            }
        })
        alertDialog.setView(view)
        alertDialog.setCanceledOnTouchOutside(false)
        return alertDialog
    }

    /**
     * Implemented by callers of showPwdErrorDialog; exactly one method fires per dismissal through
     * a button.
     */
    interface DialogPwd {
        fun forget()
        fun retry()
    }


    /**
     * Bottom share sheet that is shown immediately and returns nothing, so the caller gets no
     * handle to dismiss it. Each share target dismisses and then calls its ShareType method; the
     * cancel text only dismisses.
     */
    @JvmStatic
    fun yearCardShareDialog(activity: Context, dp: ShareType) {
        val alertDialog = AlertDialog.Builder(activity, R.style.AppTheme).create()
        val view = View.inflate(activity, R.layout.layout_year_share, null)
        val window = alertDialog.window
        // Gravity and background are set on the window before show(), while size and dim are
        // applied after setContentView, as in the other sheets.
        window.setGravity(Gravity.BOTTOM)
        alertDialog.window.setBackgroundDrawable(ColorDrawable())

        //微信好友
        val wxfriends = view.findViewById<RelativeLayout>(R.id.rl_lys_wxfriends)
        wxfriends.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                alertDialog.dismiss()
                dp.wxFriend()
            }
        })

        //微信朋友圈
        val wxcircle = view.findViewById<RelativeLayout>(R.id.rl_lys_wxcircle)
        wxcircle.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                alertDialog.dismiss()
                dp.wxCircle()
            }
        })

        //微博
        val wb = view.findViewById<RelativeLayout>(R.id.rl_lys_wb)
        wb.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                alertDialog.dismiss()
                dp.wb()
            }
        })

        //手机相册
        val phone = view.findViewById<RelativeLayout>(R.id.rl_lys_phone)
        phone.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                alertDialog.dismiss()
                dp.phone()
            }
        })


        //取消按钮
        val cancle = view.findViewById<TextView>(R.id.tv_lys_cancle)
        cancle.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                alertDialog.dismiss()
            }
        })

        // The same show-then-setContentView order as the other sheets is needed here, or
        // AlertDialog's own layout would cover this view.
        alertDialog.show()
        window.setContentView(view)
        val params = window.attributes
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        params.flags = (WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        params.dimAmount = 0.5f
        window.attributes = params
    }

    /**
     * Share targets offered by both share sheets; gdsShareDialog reuses phone() for its save
     * option.
     */
    interface ShareType {
        //微信好友
        fun wxFriend()

        //微信朋友圈
        fun wxCircle()

        //微博
        fun wb()

        //手机相册
        fun phone()
    }

    /**
     * Share sheet like yearCardShareDialog, plus a preview picture loaded from imgUrl while a
     * progress animation runs. The progress ImageView's drawable must be an AnimationDrawable, or
     * the casts throw ClassCastException.
     */
    @JvmStatic
    fun gdsShareDialog(activity: Context, imgUrl: String, dp: ShareType) {
        val alertDialog = AlertDialog.Builder(activity, R.style.AppTheme).create()
        val view = View.inflate(activity, R.layout.layout_gds_share, null)
        val window = alertDialog.window
        window.setGravity(Gravity.BOTTOM)
        alertDialog.window.setBackgroundDrawable(ColorDrawable())

        (view.findViewById<ImageView>(R.id.img_lgs_press).drawable as AnimationDrawable).start()

        // The spinner is started before the load begins, so it shows for the whole network fetch.
        view.findViewById<ImageView>(R.id.img_lgs_press).visibility = View.VISIBLE

        // Both callbacks stop and hide the spinner, so it never stays visible whatever the load
        // outcome; on failure the loader is given R.drawable.w_pic_error as its error picture.
        NetworkImageLoadPresenter.create(activity).loadImage(view.findViewById<ImageView>(R.id.img_lgs_pic), imgUrl, object : com.squareup.picasso.Callback {
            override fun onSuccess() {
                (view.findViewById<ImageView>(R.id.img_lgs_press).drawable as AnimationDrawable).stop()
                view.findViewById<ImageView>(R.id.img_lgs_press).visibility = View.GONE
            }

            override fun onError() {
                (view.findViewById<ImageView>(R.id.img_lgs_press).drawable as AnimationDrawable).stop()
                view.findViewById<ImageView>(R.id.img_lgs_press).visibility = View.GONE
            }
        }, R.drawable.w_pic_error)



        //微信好友
        val wxfriends = view.findViewById<RelativeLayout>(R.id.rl_gds_wxfriends)
        wxfriends.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                alertDialog.dismiss()
                dp.wxFriend()
            }
        })

        //微信朋友圈
        val wxcircle = view.findViewById<RelativeLayout>(R.id.rl_gds_wxcircle)
        wxcircle.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                alertDialog.dismiss()
                dp.wxCircle()
            }
        })

        //微博
        val wb = view.findViewById<RelativeLayout>(R.id.rl_gds_wb)
        wb.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                alertDialog.dismiss()
                dp.wb()
            }
        })

        //保存本地
        val phone = view.findViewById<RelativeLayout>(R.id.rl_gds_save)
        // The save option reports through phone(), the same callback that the year-card sheet uses
        // for its album option.
        phone.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                alertDialog.dismiss()
                dp.phone()
            }
        })


        //取消按钮
        val cancle = view.findViewById<TextView>(R.id.tv_gds_cancle)
        cancle.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                alertDialog.dismiss()
            }
        })

        alertDialog.show()
        window.setContentView(view)
        val params = window.attributes
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        params.flags = (WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        params.dimAmount = 0.5f
        window.attributes = params
    }


    /**
     * Order-cancel alert returned unshown. Its two action buttons report a value string through
     * CancleOrder, and the close icon only dismisses, so neither callback fires.
     */
    @JvmStatic
    fun showCancleOrderDialog(activity: Context, dp: CancleOrder): AlertDialog {
        val alertDialog = AlertDialog.Builder(activity).create()
        alertDialog.window.setBackgroundDrawable(ColorDrawable())
        alertDialog.setCancelable(false)
        alertDialog.setOnKeyListener { _, keyCode, event -> keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0 }
        val view = View.inflate(activity, R.layout.cancle_order_tip, null)

        //确认取消
        view.findViewById<TextView>(R.id.tv_cot_confirmcancle).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                alertDialog.dismiss()
                // Confirming passes "1" to confirmCancle.
                dp.confirmCancle("1")
            }
        })

        //让我再想想
        view.findViewById<TextView>(R.id.tv_cot_letmethinkthink).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                alertDialog.dismiss()
                // This button passes "0", through noQuJian rather than confirmCancle.
                dp.noQuJian("0")
            }
        })

        //关闭
        view.findViewById<RelativeLayout>(R.id.rl_cot_cancle_close).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                alertDialog.dismiss()
            }
        })
        alertDialog.setView(view)
        alertDialog.setCanceledOnTouchOutside(false)
        return alertDialog
    }

    /**
     * Both methods receive the string value chosen in showCancleOrderDialog under the parameter
     * name isPickup: "1" from confirmCancle and "0" from noQuJian.
     */
    interface CancleOrder {
        fun confirmCancle(isPickup: String)
        fun noQuJian(isPickup: String)
    }


    /**
     * Coupon-success alert, returned unshown. Going to pay dismisses before calling gopay();
     * cancel calls cancle() before dismissing.
     */
    @JvmStatic
    fun showCouponDialogS(activity: Context, ct: CouponTipS): AlertDialog {
        val alertDialog = AlertDialog.Builder(activity).create()
        alertDialog.window.setBackgroundDrawable(ColorDrawable())
        alertDialog.setCancelable(false)
        alertDialog.setOnKeyListener { _, keyCode, event -> keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0 }
        val view = View.inflate(activity, R.layout.cancle_coupon_succes_tip, null)

        //立即支付
        view.findViewById<TextView>(R.id.tv_cct_gopay).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                alertDialog.dismiss()
                ct.gopay()
            }
        })

        //取消
        view.findViewById<TextView>(R.id.tv_cct_cancle).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Here the callback runs while the dialog is still showing, the reverse of the pay
                // button's order.
                ct.cancle()
                alertDialog.dismiss()
            }
        })
        alertDialog.setView(view)
        alertDialog.setCanceledOnTouchOutside(false)
        return alertDialog
    }

    interface CouponTipS {
        fun gopay()
        fun cancle()
    }

    /**
     * Coupon-failure alert, returned unshown, that shows errorMsg and offers retry or cancel. The
     * callback orders match showCouponDialogS: retry dismisses first, and cancel calls back first.
     */
    @JvmStatic
    fun showCouponDialogF(activity: Context, errorMsg: String, ct: CouponTipF): AlertDialog {
        val alertDialog = AlertDialog.Builder(activity).create()
        alertDialog.window.setBackgroundDrawable(ColorDrawable())
        alertDialog.setCancelable(false)
        alertDialog.setOnKeyListener { _, keyCode, event -> keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0 }
        val view = View.inflate(activity, R.layout.cancle_coupon_fail_tip, null)


        // errorMsg is shown as given; an empty string leaves the message line blank.
        view.findViewById<TextView>(R.id.tv_ccft_error_msg).run {
            text = errorMsg
        }

        //重试
        view.findViewById<TextView>(R.id.tv_ccft_tryagain).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                alertDialog.dismiss()
                ct.tryAgain()
            }
        })

        //取消
        view.findViewById<TextView>(R.id.tv_ccft_cancle).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                ct.cancle()
                alertDialog.dismiss()
            }
        })
        alertDialog.setView(view)
        alertDialog.setCanceledOnTouchOutside(false)
        return alertDialog
    }

    interface CouponTipF {
        fun tryAgain()
        fun cancle()
    }

    /**
     * Warning alert with an agree button and a close icon; only agreeing calls back, and it always
     * passes "0".
     */
    @JvmStatic
    fun showWarningDialog(activity: Context, ag: Agreenment): AlertDialog {
        val alertDialog = AlertDialog.Builder(activity).create()
        alertDialog.window.setBackgroundDrawable(ColorDrawable())
        alertDialog.setCancelable(false)
        alertDialog.setOnKeyListener { _, keyCode, event -> keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0 }
        val view = View.inflate(activity, R.layout.warning_tip_yunfei, null)

        //同意并继续
        view.findViewById<TextView>(R.id.tv_wty_agree_continue).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                alertDialog.dismiss()

                // Called after dismissal, so the implementer can open new UI at once.
                ag.agreeContinue("0")
            }
        })

        //关闭
        view.findViewById<RelativeLayout>(R.id.rl_wty_close).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                alertDialog.dismiss()
            }
        })
        alertDialog.setView(view)
        alertDialog.setCanceledOnTouchOutside(false)
        return alertDialog
    }


    interface Agreenment {
        fun agreeContinue(isPickup: String)
    }


    /**
     * Generic alert with a title and body on dialog_alert, closed only by its sure button; it is
     * returned unshown.
     */
    @JvmStatic
    fun showMyDialog(activity: Context, title: String, info: String): AlertDialog {
        val alertDialog = AlertDialog.Builder(activity).create()
        alertDialog.window.setBackgroundDrawable(ColorDrawable())
        alertDialog.setCancelable(false)
        alertDialog.setOnKeyListener { _, keyCode, event -> keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0 }
        val view = View.inflate(activity, R.layout.dialog_alert, null)
        view.findViewById<TextView>(R.id.title).run {
            text = title
        }
        view.findViewById<TextView>(R.id.info).run {
            text = info
        }
        view.findViewById<TextView>(R.id.sure).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                alertDialog.dismiss()
            }
        })
        alertDialog.setView(view)
        alertDialog.setCanceledOnTouchOutside(false)
        return alertDialog
    }

    /**
     * Same as showMyDialog(title, info) but inflates dialog_alert_error; the view IDs and
     * behaviour are identical.
     */
    @JvmStatic
    fun showMyErrorDialog(activity: Context, title: String, info: String): AlertDialog {
        val alertDialog = AlertDialog.Builder(activity).create()
        alertDialog.window.setBackgroundDrawable(ColorDrawable())
        alertDialog.setCancelable(false)
        alertDialog.setOnKeyListener { _, keyCode, event -> keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0 }
        val view = View.inflate(activity, R.layout.dialog_alert_error, null)
        view.findViewById<TextView>(R.id.title).run {
            text = title
        }
        view.findViewById<TextView>(R.id.info).run {
            text = info
        }
        view.findViewById<TextView>(R.id.sure).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                alertDialog.dismiss()
            }
        })
        alertDialog.setView(view)
        alertDialog.setCanceledOnTouchOutside(false)
        return alertDialog
    }


    /**
     * Advert alert that shows itself only after ad.image loads. On success it records the advert
     * under a key made of DataSPManager.ADID plus ad.id, then calls show(). On failure the
     * returned dialog stays hidden unless the caller shows it.
     */
    @JvmStatic
    fun showMainAdDialog(activity: Context, ad: AppAdBean): AlertDialog {


        val alertDialog = AlertDialog.Builder(activity).create()
        alertDialog.window.setBackgroundDrawable(ColorDrawable())
        alertDialog.setCancelable(false)
        alertDialog.setOnKeyListener { _, keyCode, event -> keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0 }
        val view = View.inflate(activity, R.layout.dialog_main_ad, null)
        alertDialog.setView(view)
        view.findViewById<ImageView>(R.id.ad_delete).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                alertDialog.dismiss()
            }
        })
        view.findViewById<ImageView>(R.id.ad_image).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // A tap opens the advert's page when it has a link; a missing title is shown empty.
                if (!ad.webUrl.isNullOrEmpty()) WebAct.startWebActivity(activity, ad.extend0 ?: "", ad.webUrl!!)
                alertDialog.dismiss()
            }
        })
        // The image view is looked up with a cast rather than a generic parameter; both forms find
        // the same ad_image view that the click listener uses.
        NetworkImageLoadPresenter.create(activity).loadImage(view.findViewById(R.id.ad_image) as ImageView, ad.image, object : com.squareup.picasso.Callback {
            override fun onSuccess() {
                // The flag is written only when the picture has loaded, so an advert whose image
                // fails is not recorded as displayed.
                DataSPManager.setData(DataSPManager.ADID + ad.id, "1")
                alertDialog.show()

            }

            // A failed load is ignored: no flag is written and the dialog stays hidden.
            override fun onError() {
            }
        })
        return alertDialog
    }

    /**
     * Same advert layout and show-on-load behaviour as showMainAdDialog, but nothing is written to
     * DataSPManager and the image tap always opens powerBean.webUrl.
     */
    @JvmStatic
    fun showPowerdDialog(activity: Context, powerBean: PowerBean): AlertDialog {


        val alertDialog = AlertDialog.Builder(activity).create()
        alertDialog.window.setBackgroundDrawable(ColorDrawable())
        alertDialog.setCancelable(false)
        alertDialog.setOnKeyListener { _, keyCode, event -> keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0 }
        val view = View.inflate(activity, R.layout.dialog_main_ad, null)
        alertDialog.setView(view)
        view.findViewById<ImageView>(R.id.ad_delete).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                alertDialog.dismiss()
            }
        })
        view.findViewById<ImageView>(R.id.ad_image).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // powerBean.webUrl must be non-null when the image is tapped, or `!!` throws; the
                // page title passed is a fixed string.
                WebAct.startWebActivity(activity, "购买权益卡", powerBean.webUrl!!)
                alertDialog.dismiss()
            }
        })
        NetworkImageLoadPresenter.create(activity).loadImage(view.findViewById(R.id.ad_image) as ImageView, powerBean.image, object : com.squareup.picasso.Callback {
            override fun onSuccess() {
                // As in the other advert dialogs, the dialog appears only after the picture has
                // been fetched.
                alertDialog.show()

            }

            override fun onError() {
            }
        })
        return alertDialog
    }


    //补价广告
    interface AdClose {
        fun close()
    }

    /**
     * Advert alert with the same show-on-load flow and stored flag as showMainAdDialog, but
     * closing it through the delete icon also calls ac.close(). Tapping the image dismisses
     * without calling close().
     */
    @JvmStatic
    fun showBuJiaAdDialog(activity: Context, ad: AdvertBean, ac: AdClose): AlertDialog {


        val alertDialog = AlertDialog.Builder(activity).create()
        alertDialog.window.setBackgroundDrawable(ColorDrawable())
        alertDialog.setCancelable(false)
        alertDialog.setOnKeyListener { _, keyCode, event -> keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0 }
        val view = View.inflate(activity, R.layout.dialog_main_ad, null)
        alertDialog.setView(view)
        view.findViewById<ImageView>(R.id.ad_delete).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                alertDialog.dismiss()
                // The dialog is dismissed first, then the caller is told that the user closed the
                // advert.
                ac.close()
            }
        })
        view.findViewById<ImageView>(R.id.ad_image).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!ad.webUrl.isNullOrEmpty()) WebAct.startWebActivity(activity, ad.extend0 ?: "", ad.webUrl!!)
                alertDialog.dismiss()
            }
        })
        NetworkImageLoadPresenter.create(activity).loadImage(view.findViewById(R.id.ad_image) as ImageView, ad.image, object : com.squareup.picasso.Callback {
            override fun onSuccess() {
                // Same key scheme as showMainAdDialog: DataSPManager.ADID followed by ad.id, set
                // to "1" only after a successful load.
                DataSPManager.setData(DataSPManager.ADID + ad.id, "1")
                alertDialog.show()

            }

            override fun onError() {
            }
        })
        return alertDialog
    }

    /**
     * Body-only overload of showMyDialog; it inflates dialog_alert1, which it gives no title.
     */
    @JvmStatic
    fun showMyDialog(activity: Context, info: String): AlertDialog {
        val alertDialog = AlertDialog.Builder(activity).create()
        alertDialog.window.setBackgroundDrawable(ColorDrawable())
        alertDialog.setCancelable(false)
        alertDialog.setOnKeyListener { _, keyCode, event -> keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0 }
        val view = View.inflate(activity, R.layout.dialog_alert1, null)
        view.findViewById<TextView>(R.id.info).run {
            text = info
        }
        view.findViewById<TextView>(R.id.sure).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                alertDialog.dismiss()
            }
        })
        alertDialog.setView(view)
        alertDialog.setCanceledOnTouchOutside(false)
        return alertDialog
    }

    /**
     * Receives the comma-joined cancel reason text built in EnterCancleReason.
     */
    interface CancleCommit {
        fun commit(opText: String)
    }

    //输入取消原因dialog
    fun EnterCancleReason(activity: Context, reasonList: List<OrderCancleReasonBean>, lis: DialogUtils.CancleCommit) {
        // Bottom sheet for choosing one cancel reason from reasonList and optionally typing text,
        // which it joins into one string for lis.commit. reasonList must be non-empty, because the
        // commit check reads index 0, and its items' select flags are modified in place, so the
        // caller sees the final choice.
        val dialog = AlertDialog.Builder(activity, R.style.AppTheme).create()
        val view = View.inflate(activity, R.layout.dialog_enter_cancle_reason, null)
        dialog.window.run {
            val mAdapter = ReasonAdapter(R.layout.dialog_reason_choice, reasonList)
            view.findViewById<MaxHeightRecyclerView>(R.id.rv_decr_choice).addItemDecoration(SpaceItemDecoration(16))
            view.findViewById<MaxHeightRecyclerView>(R.id.rv_decr_choice).layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
            view.findViewById<MaxHeightRecyclerView>(R.id.rv_decr_choice).adapter = mAdapter
            view.findViewById<MaxHeightRecyclerView>(R.id.rv_decr_choice).itemAnimator = null
            setGravity(Gravity.BOTTOM)
            // Single choice: every flag is cleared before the tapped one is set, so at most one
            // reason is selected at a time.
            mAdapter.setOnItemChildClickListener { adapter, _, position ->

                for (bean in reasonList) {
                    bean.select = false
                }
                reasonList[position].select = true


                // A full refresh is needed because the previously selected row may be anywhere in
                // the list.
                adapter.notifyDataSetChanged()
            }

            //关闭
            view.findViewById<RelativeLayout>(R.id.rl_decr_close).setOnClickListener {
                dialog.dismiss()
            }
            //确认
            view.findViewById<TextView>(R.id.tv_decr_commit).setOnClickListener {
                val reasonInput = view.findViewById<EditText>(R.id.et_decr_enter_reason)
                // The first reason cannot be sent without typed text; choosing it with an empty
                // box only shows a toast and keeps the sheet open.
                if (TextUtils.isEmpty(reasonInput.text.toString()) && reasonList[0].select) {
                    Toast.makeText(view.context, "请输入原因", Toast.LENGTH_SHORT).show()
                } else {
                    var opText = ""
                    // Empty box: the text sent is the first selected reason's opText. If nothing
                    // is selected, an empty string is committed.
                    if (TextUtils.isEmpty(reasonInput.text.toString())) {
                        for (i in 0 until reasonList.size) {
                            if (reasonList.get(i).select) {
                                opText += if (TextUtils.isEmpty(opText)) {
                                    reasonList[i].opText
                                } else {
                                    "," + reasonList[i].opText
                                }
                                // break stops after the first match, so at most one reason's
                                // opText is added here, and the comma branch above never runs in
                                // this loop.
                                break
                            }
                        }
                        lis.commit(opText)
                        dialog.dismiss()
                        return@setOnClickListener
                    }


                    // Typed text present: all selected reasons are joined with commas, which with
                    // single choice means at most one.
                    for (i in 0 until reasonList.size) {
                        if (reasonList[i].select) {
                            opText += if (TextUtils.isEmpty(opText)) {
                                reasonList[i].opText
                            } else {
                                "," + reasonList[i].opText
                            }
                        }
                    }

                    // Typed text goes last. Example: a selected reason with opText "A" and typed
                    // "late" give "A,late"; typed text with no selection gives "late".
                    if (!TextUtils.isEmpty(reasonInput.text.toString())) {
                        opText += if (TextUtils.isEmpty(opText)) {
                            reasonInput.text.toString()
                        } else {
                            "," + reasonInput.text
                        }
                    }
                    // The reason string is delivered before the sheet dismisses.
                    lis.commit(opText)
                    dialog.dismiss()
                }
            }
            // Show before replacing the window content, as in the other sheets; the height stays
            // WRAP_CONTENT, so the list's own maximum height limits the sheet.
            dialog.show()
            setContentView(view)
            val params = attributes
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            params.flags = (WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            params.dimAmount = 0.5f
            attributes = (params)
        }
    }

}
