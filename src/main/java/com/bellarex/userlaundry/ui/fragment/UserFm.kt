/*
 * Backs the user tab: it shows the signed-in user's profile, badges for four order states, two
 * advert tiles and a grid of links to other screens. The presenter is asked for adverts once in
 * initData and for order counts on every onResume, and its results reach the view through
 * showOrderCount and showAdert. showUser refreshes the profile area on each resume and whenever a
 * MainDrawerLayout event is posted on EventBus. Registration with EventBus in initView is paired
 * with unregistration in onDestroy. The advert click handlers read presenter.advertList, not the
 * list handed to showAdert.
 */
package com.bellarex.userlaundry.ui.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.text.TextUtils
import android.view.View

import com.hankkin.gradationscroll.GradationScrollView
import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.base.BaseMvpFragment
import com.bellarex.userlaundry.data.AdvertBean
import com.bellarex.userlaundry.data.OrderCountBean
import com.bellarex.userlaundry.data.bus.MainDrawerLayout
import com.bellarex.userlaundry.manager.ApiManager
import com.bellarex.userlaundry.manager.session.SessionManager
import com.bellarex.userlaundry.mvp.contract.UserFmC
import com.bellarex.userlaundry.mvp.present.UserFmP
import com.bellarex.userlaundry.ui.activity.AboutLdxAct
import com.bellarex.userlaundry.ui.activity.AddressAct
import com.bellarex.userlaundry.ui.activity.BindPhoneAct
import com.bellarex.userlaundry.ui.activity.BindPhoneOneAct
import com.bellarex.userlaundry.ui.activity.CardSummaryAct
import com.bellarex.userlaundry.ui.activity.HelpAct
import com.bellarex.userlaundry.ui.activity.MsgT1Act
import com.bellarex.userlaundry.ui.activity.UserInfoAct
import com.bellarex.userlaundry.ui.activity.UserOrderAct
import com.bellarex.userlaundry.ui.activity.WebAct
import com.bellarex.userlaundry.ui.myCouponActivity.MyCouponActivity
import com.bellarex.userlaundry.util.PicassoUtil.NetworkImageLoadPresenter
import com.bellarex.userlaundry.util.app.ColorUtils
import com.bellarex.userlaundry.util.app.StringUtils
import com.bellarex.userlaundry.util.logutil.LogUtils

import kotlinx.android.synthetic.main.fragment_user.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UserFm : BaseMvpFragment<UserFmC.IPresenter>(), UserFmC.IView, GradationScrollView.ScrollViewListener{
    /**
     * Names the presenter class the base fragment should create; it is the presenter reached
     * through presenter.
     */
    override fun registerPresenter(): Class<UserFmP> = UserFmP::class.java
    override fun initData() {
        super.initData()
        // Runs once per initData call, unlike the order counts and profile, which refresh on every
        // resume.
        presenter.getAdvert()
    }

    override fun onResume() {
        super.onResume()
        // Rebuilding the profile here picks up changes made on screens this fragment opened, such
        // as editing user info or binding a phone.
        showUser()
        presenter.getOrderSize()//获取代付款，代取货,洗涤中，代派送数量
    }

    /**
     * Required by GradationScrollView.ScrollViewListener; scrolling changes nothing on this
     * screen.
     */
    override fun onScrollChanged(scrollView: GradationScrollView?, x: Int, y: Int, oldx: Int, oldy: Int) {
    }

    override fun initView() {
        rl_fu_msg_click.setOnClickListener {
            startActivity(Intent(activity, MsgT1Act::class.java))
        }
        //选择服务区域
        scope_of_servic_rel.setOnClickListener {
            WebAct.startWebActivity(context!!, StringUtils.getString(R.string.scope_of_service), ApiManager.scope_services)
        }
        //成为合伙人
        ll_partner.setOnClickListener {
            WebAct.startWebActivity(context!!, StringUtils.getString(R.string.add_partner), ApiManager.add_partner)
        }
        //加盟
        ll_joinus.setOnClickListener {
            WebAct.startWebActivity(context!!, StringUtils.getString(R.string.joinus), ApiManager.join_Us)
        }
        //城市代理
        ll_city_agent.setOnClickListener {
            WebAct.startWebActivity(context!!, StringUtils.getString(R.string.cityagent), ApiManager.city_Agent)
        }
        //社区团购
        ll_invitation_gift.setOnClickListener {
            WebAct.startWebActivity(context!!, StringUtils.getString(R.string.shequtuangou), ApiManager.sheQuTuanGou)
        }
        // Subscribes userInfoEvent; it must stay paired with the unregister in onDestroy so the
        // bus drops its reference to this fragment.
        EventBus.getDefault().register(this)
        super.initView()

        ll_fu_user_info.setOnClickListener {
            startActivity(Intent(activity, UserInfoAct::class.java))
        }
        address_info.setOnClickListener {
            // A signed-in user with no phone is sent to bind one first. Any other case opens the
            // address list, including a user who is not signed in.
            if (SessionManager.default!!.isLogin && TextUtils.isEmpty((SessionManager.default!!.user)!!.phone)) {
                startActivity(Intent(activity, BindPhoneAct::class.java))
            } else {
                startActivity(Intent(activity, AddressAct::class.java))
            }

        }

        phone_number.setOnClickListener {
            WebAct.startWebActivity(context!!, "在线客服", ApiManager.ROBOT)
        }

        my_vip.setOnClickListener {
            startActivity(Intent(context, CardSummaryAct::class.java))
        }
        my_coupon.setOnClickListener {
            startActivity(Intent(activity, MyCouponActivity::class.java))
        }

        help_lin.setOnClickListener {
            HelpAct.startActivity(activity!!)
        }
        about_ldx.setOnClickListener {
            startActivity(Intent(activity, AboutLdxAct::class.java))
        }

        my_order.setOnClickListener {
            // The integer picks the order view: 0 for all orders, then 1 to 4 in the same order as
            // the four badges (payment, pickup, laundry, delivery).
            UserOrderAct.startActivity(activity!!, 0);
        }
        lin_payment_await.setOnClickListener {
            UserOrderAct.startActivity(activity!!, 1);
        }
        lin_take_await.setOnClickListener {
            UserOrderAct.startActivity(activity!!, 2);
        }
        lin_laundry.setOnClickListener {
            UserOrderAct.startActivity(activity!!, 3);
        }
        lin_send_await.setOnClickListener {
            UserOrderAct.startActivity(activity!!, 4);
        }
        img_fu_ad1.setOnClickListener {
            // The size check prevents an index error before adverts load or when fewer arrive. A
            // tile with an empty or null URL does nothing. A missing extend0 falls back to an
            // empty title.
            if (presenter.advertList.size > 0 && !presenter.advertList[0].webUrl.isNullOrEmpty()) {
                WebAct.startWebActivity(context!!, presenter.advertList[0].extend0 ?: "", presenter.advertList[0].webUrl!!)
            }
        }
        img_fu_ad2.setOnClickListener {
            if (presenter.advertList.size > 1 && !presenter.advertList[1].webUrl.isNullOrEmpty()) {
                WebAct.startWebActivity(context!!, presenter.advertList[1].extend0 ?: "", presenter.advertList[1].webUrl!!)
            }
        }
    }

    /**
     * 显示代付款，代取货，洗涤中，代派送数量
     */
    override fun showOrderCount(orderCounts: List<OrderCountBean>) {
        // Each entry touches only the badge for its own status. Unknown statuses are ignored, and
        // badges whose status is absent keep whatever state they already had.
        for (i in orderCounts) {
            // For example, countstr 3 for WAITING_FOR_PAYMENT makes order_count1 visible with the
            // text "3", while countstr 0 hides it.
            if (i.countstr > 0) {
                when (i.orderStatus) {
                //待付款
                    "WAITING_FOR_PAYMENT" -> {
                        order_count1.visibility = View.VISIBLE
                        order_count1.text = i.countstr.toString()
                    }
                //代取货
                    "WAITING_FOR_THE_COURIER_TO_COME" -> {
                        order_count2.visibility = View.VISIBLE
                        order_count2.text = i.countstr.toString()
                    }
                //洗涤中
                    "ON_LAUNDRY" -> {
                        order_count3.visibility = View.VISIBLE
                        order_count3.text = i.countstr.toString()
                    }
                //代派送
                    "LAUNDRY_FINISH" -> {
                        order_count4.visibility = View.VISIBLE
                        order_count4.text = i.countstr.toString()
                    }
                }
            } else {
                // A zero or negative count hides the badge, but its text is still written so it is
                // current if it is shown again.
                when (i.orderStatus) {
                //待付款
                    "WAITING_FOR_PAYMENT" -> {
                        order_count1.visibility = View.GONE
                        order_count1.text = i.countstr.toString()
                    }
                //代取货
                    "WAITING_FOR_THE_COURIER_TO_COME" -> {
                        order_count2.visibility = View.GONE
                        order_count2.text = i.countstr.toString()
                    }
                //洗涤中
                    "ON_LAUNDRY" -> {
                        order_count3.visibility = View.GONE
                        order_count3.text = i.countstr.toString()
                    }
                //代派送
                    "LAUNDRY_FINISH" -> {
                        order_count4.visibility = View.GONE
                        order_count4.text = i.countstr.toString()
                    }
                }
            }

        }

    }

    override fun getLayoutId(): Int = R.layout.fragment_user

    @SuppressLint("ResourceAsColor")
    override fun showUser() {
        // Every branch assumes SessionManager.default exists, and for a signed-in user that user
        // is non-null. The !! operators throw otherwise.
        if (SessionManager.default!!.isLogin) {
            //图片
            val mNetworkImgLoader = NetworkImageLoadPresenter.create(activity)
            // A blank headPortrait falls to the else branch and shows the default avatar, not an
            // empty image.
            LogUtils.d("imageUrl 头像地址====== " + SessionManager.default!!.user!!.headPortrait)
            if (!TextUtils.isEmpty(SessionManager.default!!.user!!.headPortrait)) {
                mNetworkImgLoader.loadCircleImage(img_fg_head,
                        SessionManager.default!!.user!!.headPortrait
                        , R.drawable.home_img_head_default)
            } else {
                img_fg_head.setImageResource(R.drawable.home_img_head_default)
            }
            text_username.text = SessionManager.default!!.user!!.nickName
            // isPlus is compared as the string "1". Any other value, including null, gets the
            // non-VIP icon and the plain text colour.
            if (SessionManager.default!!.user!!.isPlus == "1") {
                image_isvip.setImageResource(R.drawable.my_icon_vip_default)
                text_username.setTextColor(ColorUtils.getColor(R.color.color_F7CA66))
            } else {
                image_isvip.setImageResource(R.drawable.my_icon_vip_press)
                text_username.setTextColor(ColorUtils.getColor(R.color.color_333333))
            }
            // The listener is replaced on every call, so the target screen follows the phone state
            // saved in the session at the last resume or event.
            if (!TextUtils.isEmpty(SessionManager.default!!.user!!.phone)) {
                phone_lin.setOnClickListener {
                    startActivity(Intent(activity, BindPhoneOneAct::class.java))
                }
            } else {
                phone_lin.setOnClickListener {
                    startActivity(Intent(activity, BindPhoneAct::class.java))
                }
            }
            // INVISIBLE keeps the entry's space in the layout, where GONE would collapse it.
            if (SessionManager.default!!.user!!.isMicrobusiness == "1") {
                ll_invitation_gift.visibility = View.VISIBLE
            } else {
                ll_invitation_gift.visibility = View.INVISIBLE
            }

        } else {
            // When signed out, only the VIP icon is reset. The avatar, name, phone handler and
            // group-buy entry keep whatever the last signed-in render left.
            image_isvip.setImageResource(R.drawable.my_icon_vip_press)
        }
    }

    /**
     * 广告图
     */
    override fun showAdert(advertList: List<AdvertBean>) {
        // The advert card is shown only for exactly two adverts. A list of 0, 1 or 3 or more hides
        // the whole card.
        when (advertList.size) {
        //2张图，显示广告位置
            2 -> {
                // Both image strings must differ from the empty string. With one blank image, the
                // card is hidden rather than showing a single tile.
                if (advertList[0].image != "" && advertList[1].image != "") {
                    cdv_fu_advert.visibility = View.VISIBLE
                    val mNetworkImgLoader = NetworkImageLoadPresenter.create(activity!!)
                    // The query suffix asks the image host for a resized copy that fits in 200 by
                    // 200. pic_default is used as the placeholder.
                    mNetworkImgLoader.loadImage(img_fu_ad1, advertList[0].image + "?x-oss-process=image/resize,m_mfit,h_200,w_200", R.drawable.pic_default)
                    mNetworkImgLoader.loadImage(img_fu_ad2, advertList[1].image + "?x-oss-process=image/resize,m_mfit,h_200,w_200", R.drawable.pic_default)
                } else {
                    cdv_fu_advert.visibility = View.GONE
                }
            }
            0 -> cdv_fu_advert.visibility = View.GONE
            else ->
                //不是2张图，隐藏广告位置
                cdv_fu_advert.visibility = View.GONE
        }

    }

    /**
     * MAIN thread mode delivers the event on the UI thread, so showUser can touch views even when
     * the event is posted from a background thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun userInfoEvent(event: MainDrawerLayout) {
        showUser()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Unregistering is tied to onDestroy rather than the view's teardown, so an event arriving
        // between those two points would still call showUser.
        EventBus.getDefault().unregister(this)

    }

}
