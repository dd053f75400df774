/*
 * Chooses on each resume between a first-run guide, an advert countdown and an immediate move to
 * the main screen. A missing first-open marker shows four local guide pages, and the last page
 * reveals a start button that writes the marker and leaves. Otherwise a non-empty cached "ADVERT"
 * JSON list shows its first image and starts a one-second handler loop, which leaves at zero or
 * when the network is lost. The continueCount flag is shared by the loop, the advert click and
 * toNextActivity, and stops the loop once the screen is being left.
 */
package com.bellarex.userlaundry.ui.activity

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Message
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.base.BaseMvpActivity
import com.bellarex.userlaundry.data.response.GuangGaoBean
import com.bellarex.userlaundry.manager.SharedPreferencesManager.DataSPManager
import com.bellarex.userlaundry.manager.dataManager.MyManager
import com.bellarex.userlaundry.mvp.contract.SplashActC
import com.bellarex.userlaundry.mvp.present.SplashActP
import com.bellarex.userlaundry.util.JsonUtil
import com.bellarex.userlaundry.util.NetUtils
import com.bellarex.userlaundry.util.PicassoUtil.NetworkImageLoadPresenter
import com.bellarex.userlaundry.util.SharedPreferencesUtil
import com.stx.xhb.xbanner.XBanner
import com.stx.xhb.xbanner.entity.LocalImageInfo
import kotlinx.android.synthetic.main.activity_splash.*

/**
 * 启动页
 */
class SplashAct : BaseMvpActivity<SplashActC.IPresenter>(), SplashActC.IView {
    // requestWindowFeature only has effect before content is set, so the full-screen, untitled
    // window is arranged here while the layout id is fetched.
    override fun getLayoutId(): Int {
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        return R.layout.activity_splash
    }

    override fun initView() {
        super.initView()
        // Results of these requests are not read in this class; the advert shown below comes from
        // the stored "ADVERT" string instead.
        presenter.getGuangGao()
        presenter.getUpDate()
    }

    private var initTimeCount = 4//倒计时 秒数
    // Seconds left on the advert countdown. countNum decrements before display, so from 4 the
    // label shows 3S, 2S and 1S, and the screen leaves on the tick that reaches 0, about four
    // seconds in.
    private var timeCount = 4//倒计时 秒数

    override fun onResume() {
        super.onResume()
        val advert = SharedPreferencesUtil.getStringParam(this, "ADVERT")
        Log.e("advertadvert", advert)
        img_as_advert.isEnabled = false
        val biginFirst = DataSPManager.getData(DataSPManager.OPENTYPE + "open")//判断是否是第一次进入app
        Log.e("biginFirst", biginFirst + "")
        // Only the start button writes this marker, so leaving the guide by any other route shows
        // it again next time.
        if (TextUtils.isEmpty(biginFirst)) {
            val list = ArrayList<LocalImageInfo>()
            list.add(LocalImageInfo(R.drawable.splash_logo2))
            list.add(LocalImageInfo(R.drawable.splash_logo3))
            list.add(LocalImageInfo(R.drawable.splash_logo4))
            list.add(LocalImageInfo(R.drawable.splash_logo5))
            xbanner.setBannerData(R.layout.layout_splash_image, list)
            xbanner.loadImage { _, model, view, position ->
                view.findViewById<ImageView>(R.id.images).setImageResource((model as LocalImageInfo).xBannerUrl!!)
                view.findViewById<TextView>(R.id.bottom_text).text = MyManager.mySplashText1(position)
                view.findViewById<TextView>(R.id.bottom_text1).text = MyManager.mySplashText2(position)
            }

            xbanner.setOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    // The start area shows and the indicator dots hide only on the last guide page
                    // (realCount - 1, index 3 of 4); every other page reverses both.
                    if (position == xbanner.realCount - 1) {
                        ll_splash_begin.visibility = View.VISIBLE
                        xbanner.setPointsIsVisible(false)
                    } else {
                        ll_splash_begin.visibility = View.GONE
                        xbanner.setPointsIsVisible(true)
                    }
                }
            })
            btn.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    DataSPManager.setData(DataSPManager.OPENTYPE + "open", "open")
                    toNextActivity()
                }
            })
        } else {
            if (advert == "") {
                toNextActivity()
            } else {
                JsonUtil.initGson()
                val type = object : TypeToken<MutableList<GuangGaoBean>>() {

                }.type
                val gson: MutableList<GuangGaoBean> = Gson().fromJson(advert, type)
                val bean = gson.get(0)

                // 加载普通不模糊的图片
                NetworkImageLoadPresenter.create(this).loadImage(img_as_advert, bean.image)
                img_as_advert.isEnabled = true
                //延迟发送消息进行倒计时操作
                handler.removeMessages(-1)
                handler.sendMessageDelayed(handler.obtainMessage(-1), 1000)
            }
        }

        rl_as_skip.setOnClickListener {
            toNextActivity()
        }

        // Without a web URL the click does nothing. With one, it stops the loop, stores the
        // WEBVIEWFLAG preference, opens the web screen with extend0 (empty if null) and closes
        // this one.
        img_as_advert.setOnClickListener {
            JsonUtil.initGson()
            val type = object : TypeToken<MutableList<GuangGaoBean>>() {

            }.type
            val gson: MutableList<GuangGaoBean> = Gson().fromJson(advert, type)
            val bean = gson[0]
            Log.e("跳转广告", Gson().toJson(bean))
            if (bean.webUrl == null || bean.webUrl == "") {
                //为空不跳转
            } else {
                continueCount = false
                SharedPreferencesUtil.setStringParam(this, "WEBVIEWFLAG", "WEBVIEWFLAG")
                //进入标题webActivity
                WebAct.startWebActivity(this, bean.extend0 ?: "", bean.webUrl!!)
                finish()
            }
        }
    }

    private var continueCount = true

    @SuppressLint("HandlerLeak")
    internal var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // continueCount is checked both before and after countNum, so a tick that led to
            // toNextActivity neither updates the label nor posts another message.
            if (!continueCount) return
            countNum()
            findViewById<RelativeLayout>(R.id.rl_as_skip).visibility = View.VISIBLE
            tv_as_skip_second.text = "${timeCount}S 跳过"
            if (continueCount)
                sendMessageDelayed(obtainMessage(-1), 1000)
        }
    }

    /**
     * 倒计时，计时结束或无网络时进入主界面
     */
    private fun countNum() {
        timeCount--
        if (!NetUtils.isConnected(this@SplashAct)) {
            toNextActivity()
        }
        if (timeCount == 0) {
            img_as_advert.isEnabled = false
            toNextActivity()
        }
    }

    /**
     * 前往主界面
     */
    private fun toNextActivity() {
        // Clearing the flag first keeps an already queued tick from counting on or posting again
        // after the screen is left.
        continueCount = false
        MainActivity.startActivity(this, "splash")
        finish()
    }

    override fun registerPresenter(): Class<SplashActP> {
        return SplashActP::class.java
    }
}
