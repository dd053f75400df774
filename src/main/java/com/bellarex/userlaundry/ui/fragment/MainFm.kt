/*
 * Drives the home screen. On its first resume it starts a pull-to-refresh whose listener asks the
 * presenter for images with a login flag, while initData asks for dated content and adverts. The
 * show methods are the view callbacks that fill the banner carousel, the bottom advert card and
 * the five service tiles. Tile taps and some banner items post LaundryType events on EventBus
 * rather than navigating here. A MainDrawerLayout event re-renders the user header, which is
 * always read fresh from SessionManager; EventBus registration spans initView to onDestroy.
 */
package com.bellarex.userlaundry.ui.fragment

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.base.BaseMvpFragment
import com.bellarex.userlaundry.data.AdvertBean
import com.bellarex.userlaundry.data.IndexImgBean
import com.bellarex.userlaundry.data.RotationReponseBean
import com.bellarex.userlaundry.data.bus.LaundryType
import com.bellarex.userlaundry.data.bus.MainDrawerLayout
import com.bellarex.userlaundry.manager.session.SessionManager
import com.bellarex.userlaundry.mvp.contract.MainFmC
import com.bellarex.userlaundry.mvp.present.MainFmP
import com.bellarex.userlaundry.ui.activity.CardSummaryAct
import com.bellarex.userlaundry.ui.activity.LoginAct
import com.bellarex.userlaundry.ui.activity.MyVipCardAct
import com.bellarex.userlaundry.ui.activity.WebAct
import com.bellarex.userlaundry.util.PicassoUtil.NetworkImageLoadPresenter
import com.bellarex.userlaundry.util.app.AppUtilKotlin
import com.bellarex.userlaundry.util.app.StringUtils
import com.bellarex.userlaundry.util.logutil.LogUtils
import kotlinx.android.synthetic.main.fragment_main.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainFm : BaseMvpFragment<MainFmC.IPresenter>(), MainFmC.IView {
    private var listener: OnFragmentInteractionListener? = null
    /**
     * Makes the automatic refresh happen once per fragment instance; later resumes only refresh
     * the header and restart banner playback.
     */
    private var isFirstEnter = true //是否是第一次进入此页面

    override fun registerPresenter(): Class<out MainFmC.IPresenter> {
        return MainFmP::class.java
    }

    override fun getLayoutId(): Int = R.layout.fragment_main

    override fun onResume() {
        super.onResume()
        if (isFirstEnter) {
            isFirstEnter = false
            // autoRefresh fires the listener set in initView, so the first load follows the same
            // login-dependent getImg path as a manual pull.
            srl_fm_wl_down.autoRefresh()
        }
        // Runs on every resume so a login, logout or VIP change made in another activity shows
        // when the user comes back.
        showUser()
        xbanner.startAutoPlay()
    }

    override fun initData() {
        super.initData()
        presenter.getDate()
        presenter.getAdvert()
    }

    override fun initView() {
        // Paired with the unregister in onDestroy; userInfoEvent only receives events between the
        // two calls.
        EventBus.getDefault().register(this)
        super.initView()
        // These codes match the imgType keys in showIndexImg, where 012 loads the wash_bag image,
        // so a code must change in both places together.
        wash_bag.setOnClickListener { EventBus.getDefault().post(LaundryType("012")) }
        wash_shoes.setOnClickListener { EventBus.getDefault().post(LaundryType("013")) }
        laundry.setOnClickListener { EventBus.getDefault().post(LaundryType("011")) }
        luxury_wash.setOnClickListener { EventBus.getDefault().post(LaundryType("014")) }
        home_cleaning.setOnClickListener { EventBus.getDefault().post(LaundryType("015")) }
        add_vip.setOnClickListener { startActivity(Intent(activity, MyVipCardAct::class.java)) }
        vip_re.setOnClickListener {
            // Login state is checked at tap time, not when the listener is set, so the target
            // follows the current session.
            if (!SessionManager.getDefault()!!.isLogin) {
                startActivity(Intent(activity, LoginAct::class.java))
            } else {
                startActivity(Intent(context, CardSummaryAct::class.java))
            }
        }
        srl_fm_wl_down.setOnRefreshListener {
            if (SessionManager.getDefault()!!.isLogin) {
                presenter.getImg("login")
            } else {
                // Logged-in and logged-out users get different images, keyed by the string passed
                // to getImg.
                presenter.getImg("nologin") //登录与未登陆 使用不同的图
            }
        }

        // Only the first advert is used, and the tap does nothing unless its webUrl is non-null
        // and non-empty; a null extend0 is passed as an empty string.
        img_fm_ad_bottom.setOnClickListener { if (presenter.getAdvertList()[0].webUrl != null && presenter.getAdvertList()[0].webUrl != "") WebAct.startWebActivity(requireContext(), presenter.getAdvertList()[0].extend0 ?: "", presenter.getAdvertList()[0].webUrl!!) }
    }

    override fun onStop() {
        super.onStop()
        // Balances startAutoPlay in onResume so the carousel does not keep cycling while the
        // screen is hidden.
        xbanner.stopAutoPlay()
    }


    override fun showBanner(banners: List<RotationReponseBean>) {
        // The carousel copies the current laid-out height of bg_banner, so it lines up with that
        // background view.
        val bannerHeight = bg_banner.height
        val rlp = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bannerHeight)
        xbanner.layoutParams = rlp
        // Autoplay is enabled only for two or more banners; a single banner stays still.
        xbanner.setAutoPlayAble(banners.size > 1)
        xbanner.setIsClipChildrenMode(true)
        xbanner.setBannerData(R.layout.layout_banner_image, banners)
        if (xbanner.viewPager != null) {
            // The cast requires the pager to sit in a RelativeLayout; 18 is applied as raw pixels,
            // not dp.
            val pageTransformer = xbanner.viewPager.layoutParams as RelativeLayout.LayoutParams
            pageTransformer.topMargin = 18
        }
        val op = NetworkImageLoadPresenter.create(requireActivity())
        // Each page loads the URL of banners[position], with banner_difo as the placeholder.
        xbanner.loadImage { banner1, model, view, position -> op.loadImage(view.findViewById<View>(R.id.images) as ImageView, banners[position].url, R.drawable.banner_difo) }
        // Type "2" opens a web page from androidUrl and webUrl. Type "3" posts LaundryType("0")
        // when androidUrl is "laundryFm"; otherwise it sends a logged-out user to login and a
        // logged-in one to jumpActivity with androidUrl. Any other type does nothing.
        xbanner.setOnItemClickListener { banner1, model, view, position ->
            when (banners[position].type) {
                "2" -> WebAct.startWebActivity(requireContext(), banners[position].androidUrl!!, banners[position].webUrl!!)
                "3" -> if (banners[position].androidUrl == "laundryFm") {
                    EventBus.getDefault().post(LaundryType("0"))
                } else if (!SessionManager.getDefault()!!.isLogin) {
                    startActivity(Intent(requireActivity(), LoginAct::class.java))
                } else
                    AppUtilKotlin.jumpActivity(requireActivity(), banners[position].androidUrl!!)
            }
        }
    }


    override fun showAdert(advertList: List<AdvertBean>) {
        // Both the card and its title are hidden when the list is empty or when the first advert
        // has a null or empty image; only element 0 is ever shown.
        if (advertList.size == 0) {
            cdv_fm_ad.visibility = View.GONE
            tv_afm_ad_title.visibility = View.GONE
        } else {
            if (advertList[0].image == null || advertList[0].image == "") {
                cdv_fm_ad.visibility = View.GONE
                tv_afm_ad_title.visibility = View.GONE
                return
            }
            val op = NetworkImageLoadPresenter.create(requireActivity())
            cdv_fm_ad.visibility = View.VISIBLE
            tv_afm_ad_title.visibility = View.VISIBLE

            // The appended query asks the image host for a resized variant bounded by 200 by 200,
            // so a URL u is requested as u plus that suffix.
            op.loadImage(img_fm_ad_bottom, advertList[0].image + "?x-oss-process=image/resize,m_mfit,h_200,w_200", R.drawable.pic_default)
        }


    }

    override fun showIndexImg(list: List<IndexImgBean>) {
        val op = NetworkImageLoadPresenter.create(requireActivity())
        for (indexImgBean in list) {
            // Entries without a type are skipped, and codes other than 011 to 015 match no branch.
            // If two entries share a code, the later one's image is loaded last into the same
            // tile.
            if (indexImgBean.imgType == null) continue
            when (indexImgBean.imgType) {
                "011" -> op.loadImage(laundry, indexImgBean.imgUrl + "?x-oss-process=image/resize,m_mfit,h_200,w_200",
                        R.drawable.bg_white)
                "012" -> op.loadImage(wash_bag, indexImgBean.imgUrl + "?x-oss-process=image/resize,m_mfit,h_200,w_200",
                        R.drawable.bg_white)
                "013" -> op.loadImage(wash_shoes, indexImgBean.imgUrl + "?x-oss-process=image/resize,m_mfit,h_200,w_200",
                        R.drawable.bg_white)
                "014" -> op.loadImage(luxury_wash, indexImgBean.imgUrl + "?x-oss-process=image/resize,m_mfit,h_200,w_200",
                        R.drawable.bg_white)
                "015" -> op.loadImage(home_cleaning, indexImgBean.imgUrl + "?x-oss-process=image/resize,m_mfit,h_200,w_200",
                        R.drawable.bg_white)
            }
        }
    }

    override fun closeRefresh() { //关闭刷新状态
        // Ends the refresh spinner and clears any no-more-data state so the next pull works
        // normally.
        srl_fm_wl_down.finishRefresh() //关闭刷新
        srl_fm_wl_down.resetNoMoreData()
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * MAIN delivery runs the handler on the UI thread, which showUser needs because it changes
     * views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) //注册方法,接收事件
    fun userInfoEvent(event: MainDrawerLayout) {
        showUser()
    }

    /**
     * 展示用户信息
     */
    private fun showUser() {
        // Three header states are handled: logged in with isVip equal to the string "1", logged in
        // without VIP, and logged out.
        if (SessionManager.getDefault()!!.isLogin && SessionManager.getDefault()!!.user!!.isVip == "1") {
            val op = NetworkImageLoadPresenter.create(activity)
            LogUtils.d("imageUrl 头像地址====== " + SessionManager.getDefault()!!.user!!.headPortrait)
            if (!TextUtils.isEmpty(SessionManager.getDefault()!!.user!!.headPortrait)) {
                op.loadCircleImage(image_head, SessionManager.getDefault()!!.user!!.headPortrait, R.drawable.home_img_head_default)
            } else {
                image_head.setImageResource(R.drawable.home_img_head_default)
            }
            text_username.text = SessionManager.getDefault()!!.user!!.nickName
            my_vip_size.text = getString(R.string.surplus, SessionManager.getDefault()!!.user!!.vipSize)
            image_head.visibility = View.VISIBLE
            image_isvip.setImageResource(R.drawable.my_icon_vip_default_main)
            my_vip_size.visibility = View.VISIBLE
            my_vip_size.text = getString(R.string.have_plus)
            is_vip.visibility = View.GONE
            vip_info.visibility = View.GONE
            add_vip.visibility = View.GONE
            // Passing null removes any trailing drawable left on the name by the logged-out state.
            AppUtilKotlin.setTextDraw(requireContext(), text_username, null)
        } //如果是非会员
        else if (SessionManager.getDefault()!!.isLogin) {
            val op = NetworkImageLoadPresenter.create(activity)
            LogUtils.d("imageUrl 头像地址====== " + SessionManager.getDefault()!!.user!!.headPortrait)
            if (SessionManager.getDefault()!!.user!!.headPortrait != null) {
                op.loadCircleImage(image_head, SessionManager.getDefault()!!.user!!.headPortrait, R.drawable.home_img_head_default)
            } else {
                image_head.setImageResource(R.drawable.home_img_head_default)
            }
            text_username.text = SessionManager.getDefault()!!.user!!.nickName
            my_vip_size.text = getString(R.string.not_have_plus)
            image_head.visibility = View.VISIBLE
            image_isvip.setImageResource(R.drawable.my_icon_vip_notvip_main)
            is_vip.visibility = View.GONE
            vip_info.visibility = View.GONE
            add_vip.visibility = View.GONE
            AppUtilKotlin.setTextDraw(requireContext(), text_username, null)
        } else {
            image_head.visibility = View.VISIBLE
            image_head.setImageResource(R.drawable.home_img_head_default)
            my_vip_size.text = getString(R.string.not_have_plus)
            text_username.text = StringUtils.getString(R.string.please_login)
            // Only the logged-out header shows the please_login text with the main_user_right
            // drawable beside it.
            AppUtilKotlin.setTextDraw(requireContext(), text_username, R.drawable.main_user_right)
            image_isvip.setImageResource(R.drawable.my_icon_vip_notvip_main)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    interface OnFragmentInteractionListener
}
