/*
 * Runs the app's main screen: a five-page ViewPager driven by a bottom navigation bar, under a
 * header with a district label, message badge, avatar and scan and mine buttons. The presenter is
 * asked for version, ad, power, unread and user data, and answers through the IView overrides
 * here. EventBus events and location callbacks also update the header, and permission callbacks
 * feed back into checkCameraPermission. The navigation listener keeps pageflag in step with the
 * selected page, and onLocationChanged reads it to decide whether the district label is shown.
 * What initView registers (EventBus, location updates), onDestroy removes.
 */
package com.bellarex.userlaundry.ui.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.design.widget.BottomNavigationView
import android.support.v4.app.Fragment
import android.support.v4.view.GravityCompat
import android.support.v4.view.ViewPager
import android.support.v4.widget.DrawerLayout
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View

import com.bellarex.userlaundry.MyAppLication
import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.adapter.VpAdapter
import com.bellarex.userlaundry.base.BaseMvpFragmentActivity
import com.bellarex.userlaundry.data.AppAdBean
import com.bellarex.userlaundry.data.AppVersionBean
import com.bellarex.userlaundry.data.bus.LaundryType
import com.bellarex.userlaundry.data.bus.MainDrawerLayout
import com.bellarex.userlaundry.data.bus.UmengPush
import com.bellarex.userlaundry.data.response.PowerBean
import com.bellarex.userlaundry.data.response.UmengMsgBean
import com.bellarex.userlaundry.dialog.DialogUtils
import com.bellarex.userlaundry.dialog.UpAppDialog
import com.bellarex.userlaundry.manager.SharedPreferencesManager.DataSPManager
import com.bellarex.userlaundry.manager.session.SessionManager
import com.bellarex.userlaundry.mvp.contract.MainActC
import com.bellarex.userlaundry.mvp.present.MainActP
import com.bellarex.userlaundry.ui.fragment.FindFm
import com.bellarex.userlaundry.ui.fragment.LaundryFm
import com.bellarex.userlaundry.ui.fragment.MainFm
import com.bellarex.userlaundry.ui.fragment.UserFm
import com.bellarex.userlaundry.ui.fragment.WardrobeFm
import com.bellarex.userlaundry.util.JsonUtil
import com.bellarex.userlaundry.util.PicassoUtil.NetworkImageLoadPresenter
import com.bellarex.userlaundry.util.SharedPreferencesUtil
import com.bellarex.userlaundry.util.app.AppUtilKotlin
import com.bellarex.userlaundry.util.app.StringUtils
import com.bellarex.userlaundry.util.logutil.CrashHandler
import com.bellarex.userlaundry.util.logutil.LogUtils
import com.bellarex.userlaundry.util.logutil.UpLogHelper
import com.bellarex.userlaundry.util.statisticsUtils.StatisticsManager
import com.tencent.map.geolocation.TencentLocation
import com.tencent.map.geolocation.TencentLocationListener
import com.tencent.map.geolocation.TencentLocationManager
import com.tencent.map.geolocation.TencentLocationRequest
import com.umeng.message.PushAgent
import com.umeng.message.UTrack

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_main.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

class MainActivity : BaseMvpFragmentActivity<MainActC.IPresenter>(), MainActC.IView, TencentLocationListener,
        EasyPermissions.PermissionCallbacks {

    /**
     * Request code passed with the five-permission request in checkCameraPermission; the results
     * come back under this code.
     */
    private val CAMERA_REQUEST_CODE = 1000
    private var adapter: VpAdapter? = null
    /**
     * Initial capacity only: createFragment adds five fragments, so the list grows past it.
     */
    private var fragments = ArrayList<Fragment>(4)
    /**
     * Time of the last back press that showed the exit hint; 0 means none yet, so the first press
     * always lands more than 2000 ms later.
     */
    private var mExitTime: Long = 0
    /**
     * Stays 0; dealWithResult acts only on results with this request code.
     */
    private var PERMISSIONS_REQUEST_CODE: Int = 0
    /**
     * Index of the selected page as a string, "0" to "4", set by the navigation listener; "0"
     * (home) is the only value that lets a location fix show location_me.
     */
    var pageflag = "0"

    override fun registerPresenter(): Class<MainActP> {
        return MainActP::class.java
    }

    override fun initView() {
        super.initView()
        navigation.enableAnimation(false)
        navigation.enableShiftingMode(false)//按照大小比例显示icon下面的字体，否则未选中的不显示字体
        navigation.enableItemShiftingMode(false)//选中字体变大，设置这里，必须执行上一句话，否则这一句话失效
        // A null tint list draws the menu icons in their own colors instead of tinting them by
        // selection state.
        navigation.itemIconTintList = null
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener)
        //使用eventbus
        EventBus.getDefault().register(this)
        // Location requests go out every 20000 interval units, may use cached fixes, and use
        // request level 3; updates arrive in onLocationChanged until onDestroy removes them.
        val request = TencentLocationRequest.create()
        //根据具体需求选择请求的level类型
        request.run {
            interval = 20000
            setRequestLevel(3)
            isAllowCache = true
        }
        init(request)

        // A cached version JSON saves a network call: if one is stored it is compared at once,
        // otherwise the presenter fetches it and the result comes back through showVersion.
        var stringParam = SharedPreferencesUtil.getStringParam(this, "VERSION")
        if (!stringParam.equals("")) {
            var appVersionBean = JsonUtil.GsonToBean(stringParam, AppVersionBean::class.java)
            Log.e("DebugVersion", appVersionBean.version)
            Log.e("ReleaseVersion", MyAppLication.instance.getVersionCode().toString())
            // Version strings are compared as integers with the installed version code; e.g. a
            // stored "12" against code 11 shows the dialog, while "11" does not. A null version
            // throws at the !!, and a non-numeric one throws NumberFormatException.
            if (Integer.parseInt(appVersionBean.version!!) > MyAppLication.instance.getVersionCode()) {
                showUpDailog(appVersionBean)
            }
        } else {
            presenter.getUpDate()
        }

        // The message, scan and mine buttons share one pattern: open their screen if a session is
        // logged in, otherwise open the login screen.
        rl_act_main_msg.setOnClickListener {
            if (SessionManager.getDefault()!!.isLogin()) {
                val intent = Intent(this, MsgT1Act::class.java)
                startActivity(intent)
            } else {
                startActivity(Intent(this, LoginAct::class.java))
            }
        }

        rl_act_main_scan.setOnClickListener {
            if (SessionManager.getDefault()!!.isLogin()) {
                val intent = Intent(this, ZbarAct::class.java)
                startActivity(intent)
            } else {
                startActivity(Intent(this, LoginAct::class.java))
            }
        }
        rl_act_main_mine.setOnClickListener {
            if (SessionManager.getDefault()!!.isLogin()) {
                startActivity(Intent(this, FindMineAct::class.java))
            } else {
                startActivity(Intent(this, LoginAct::class.java))
            }
        }
    }

    override fun showPowerDialog(powerBean: PowerBean) {
        Log.e("indexgethd shuoAD", "showPower")
        // The dialog appears only when status is exactly "1"; any other value, including null,
        // shows nothing.
        if (powerBean.status.equals("1")) {
            DialogUtils.showPowerdDialog(this, powerBean).show()
        }
    }

    @SuppressLint("MissingPermission")
    override fun initData() {
        super.initData()
        createFragment()
        CrashHandler.getInstance().upLogFile()

    }

    override fun showVersion(version: AppVersionBean) {
        if (Integer.parseInt(version.version!!) > MyAppLication.instance.getVersionCode()) {
            showUpDailog(version)
        }
    }

    override fun showAd(ad: AppAdBean) {
        LogUtils.d("indexgethd shuoAD")
        // The ad dialog is shown only while no value is stored under ADID joined with the ad id;
        // e.g. for id 7 the key is ADID followed by "7", and once that key holds data the ad is
        // skipped.
        val data = DataSPManager.getData(DataSPManager.ADID + ad.id)
        if (TextUtils.isEmpty(data)) {
            DialogUtils.showMainAdDialog(this, ad).show()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes the EventBus and location registration made in initView, so neither keeps calling
        // into a destroyed activity.
        EventBus.getDefault().unregister(this)
        TencentLocationManager.getInstance(this).removeUpdates(this)
    }

    /**
     * Refreshes the header avatar whenever a MainDrawerLayout event is posted; runs on the main
     * thread because it touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun userInfoEvent(event: MainDrawerLayout) {
        showUser()
    }

    /**
     * Any push event just triggers a fresh unread-message request; the payload is only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun UmengPush(event: UmengPush) {
        Log.e("主界面获取友盟推送的消息", event.customData)
        presenter.getNoReadMsg()
    }

    /**
     * Adds up the unread counts of all entries, e.g. 2, 0 and 3 give 5 and show the badge with
     * "5". An empty list gives 0 and hides the badge; a null noreadsum throws at the !!.
     */
    override fun setNoReadMsg(msgBeanList: MutableList<UmengMsgBean>) {
        var sum = 0
        for (bean in msgBeanList) {
            sum += bean.noreadsum!!
        }
        if (sum > 0) {
            rl_act_main_msg_no.visibility = View.VISIBLE
            tv_act_main_msg_no.text = "" + sum
        } else {
            rl_act_main_msg_no.visibility = View.GONE
            tv_act_main_msg_no.text = "0"
        }
    }


    @SuppressLint("ResourceAsColor")
    fun showUser() {
        if (SessionManager.getDefault()!!.isLogin()) {
            val presenter = NetworkImageLoadPresenter.create(this)
            LogUtils.d("imageUrl 头像地址====== ${SessionManager.getDefault()!!.getUser()!!.headPortrait}")
            if (!TextUtils.isEmpty(SessionManager.getDefault()!!.getUser()!!.headPortrait)) {
                val view = img_am_headPortrait
                presenter.loadCircleImage(
                        view,
                        SessionManager.getDefault()!!.getUser()!!.headPortrait,
                        R.drawable.home_img_head_default
                )
            } else {
                img_am_headPortrait.setImageResource(R.drawable.home_img_head_default)
            }
        } else {
            img_am_headPortrait.setImageResource(R.drawable.home_img_head_default)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on each return to the screen: user info always, unread counts only with a session,
        // then the permission check and the ad request.
        presenter.getUserInfo()
        if (SessionManager.getDefault()!!.isLogin()) {
            presenter.getNoReadMsg()
        }
        Log.e("是否重新执行了", "是否重新执行了")
        checkCameraPermission()
        presenter.getAdvertisement()
        // Menu items 2 and 3 require login; if the session ended while one was selected, selecting
        // item 0 runs the listener's home branch and restores the home header.
        if (navigation.selectedItemId == navigation.menu.getItem(2).itemId || navigation.selectedItemId == navigation.menu.getItem(
                        3
                ).itemId
        ) {
            if (!SessionManager.getDefault()!!.isLogin()) {
                navigation.selectedItemId = navigation.menu.getItem(0).itemId
            }
        }
        if (!AppUtilKotlin.isNetworkConnec(this)) {
            // Posting defers the read until my_location has been laid out, so getLocationOnScreen
            // gives real coordinates; the offline toast is placed at its y position.
            my_location.post {
                val location = IntArray(2)
                my_location.getLocationOnScreen(location)
                StringUtils.ToastNetMessage(this@MainActivity, location[1])
            }
        }
        UpLogHelper.postLog()
        showUser()
    }

    override fun onLocationChanged(location: TencentLocation?, error: Int, reason: String?) {
        // A fix without error updates the district text, but location_me is made visible only on
        // the home page; on other pages its visibility is left as the listener set it.
        if (error == TencentLocation.ERROR_OK) {
            Log.e("是否执行位置定位回调", "是否执行位置定位回调")
            if (location != null) {
                if (pageflag.equals("0")) {
                    location_me.visibility = View.VISIBLE
                }
                my_location.text = location.district
            }
        } else {
            LogUtils.d("定位失败")
        }
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // repeatCount 0 ignores auto-repeat from a held key, so one long press counts as a single
        // press toward the double-press exit.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0) {
            exit()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * The list order must match the bottom navigation order: 0 home, 1 laundry, 2 wardrobe, 3
     * user, 4 discover. The listener sets vp.currentItem by these indexes.
     */
    private fun createFragment() {
        fragments.clear()
        val fragment = MainFm()
        var fragmentBundle = Bundle()
        fragmentBundle.putString("title", "title")
        fragment.arguments = fragmentBundle
        val fragment1 = LaundryFm()
        var fragmentBundle1 = Bundle()
        fragmentBundle1.putString("title", "title1")
        fragment1.arguments = fragmentBundle1
        val fragment3 = WardrobeFm()
        var fragmentBundle3 = Bundle()
        fragmentBundle3.putString("title", "title3")
        fragment3.arguments = fragmentBundle3
        val fragment4 = UserFm()
        var fragmentBundle4 = Bundle()
        fragmentBundle4.putString("title", "title4")
        fragment4.arguments = fragmentBundle4
        //添加fragment
        fragments.add(fragment)
        fragments.add(fragment1)
        fragments.add(fragment3)
        fragments.add(fragment4)
        fragments.add(FindFm())
        adapter = VpAdapter(
                supportFragmentManager, fragments
        )
        // With five pages, a limit of 4 keeps every page alive from any position, e.g. from page 0
        // pages 1 to 4 stay within reach and none are destroyed on tab switches.
        vp.offscreenPageLimit = 4
        vp.adapter = adapter
        // The drawer cannot be swiped open; it moves only when a page scroll settles to idle,
        // following the toggle's checked state.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
            }

            override fun onPageScrollStateChanged(state: Int) {
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    if (toggle.isChecked) {
                        drawer.openDrawer(GravityCompat.START)
                    } else {
                        drawer.closeDrawer(GravityCompat.START)
                    }
                }

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }
        })
    }

    /**
     * Each branch moves the pager to the page of the same index, records it in pageflag and sets
     * the header's location label, title, toolbar and mine button for that page.
     */
    private val mOnNavigationItemSelectedListener = object : BottomNavigationView.OnNavigationItemSelectedListener {
        override fun onNavigationItemSelected(item: MenuItem): Boolean {
            when (item.itemId) {
                R.id.navigation_home -> {
                    vp.currentItem = 0
                    pageflag = "0"
                    location_me.visibility = View.VISIBLE
                    main_title.text = StringUtils.getString(R.string.app_name)
                    order_toolbar.visibility = View.VISIBLE

                    rl_act_main_mine.visibility = View.GONE

                    return true
                }
                // Entering the laundry page also asks the presenter for power data, whose result
                // comes back through showPowerDialog.
                R.id.navigation_dashboard -> {
                    presenter.getPower()
                    vp.currentItem = 1
                    pageflag = "1"
                    location_me.visibility = View.GONE
                    main_title.text = item.title
                    order_toolbar.visibility = View.VISIBLE
                    rl_act_main_mine.visibility = View.GONE

                    return true
                }
                R.id.navigation_notifications -> {
                    // Returning false opens login and leaves the previous item selected and the
                    // pager unchanged; the same guard protects the user page.
                    if (!SessionManager.getDefault()!!.isLogin()) {
                        startActivity(Intent(this@MainActivity, LoginAct::class.java))
                        return false
                    }
                    vp.currentItem = 2
                    pageflag = "2"
                    location_me.visibility = View.GONE
                    main_title.text = item.title
                    order_toolbar.visibility = View.VISIBLE
                    rl_act_main_mine.visibility = View.GONE


                    return true
                }
                R.id.navigation_user -> {
                    if (!SessionManager.getDefault()!!.isLogin()) {
                        startActivity(Intent(this@MainActivity, LoginAct::class.java))
                        return false
                    }
                    vp.currentItem = 3
                    pageflag = "3"
                    location_me.visibility = View.GONE
                    main_title.text = item.title
                    order_toolbar.visibility = View.GONE
                    rl_act_main_mine.visibility = View.GONE


                    return true
                }
                R.id.navigation_find -> {
                    vp.currentItem = 4
                    pageflag = "4"
                    location_me.visibility = View.GONE
                    main_title.text = item.title
                    order_toolbar.visibility = View.VISIBLE
                    rl_act_main_mine.visibility = View.VISIBLE
                    return true
                }
            }
            // Unknown item ids are not selected.
            return false
        }
    }

    private fun showUpDailog(appVersionBean: AppVersionBean) {
        // The version bean is handed to the dialog as a Parcelable under the UPLOADBEAN key.
        var mUpAppDialog = UpAppDialog()
        //传递参数
        var bundle = Bundle()
        bundle.putParcelable(UPLOADBEAN, appVersionBean)
        mUpAppDialog.arguments = bundle
        //显示
        mUpAppDialog.show(fragmentManager, "UpAppDialog")
    }



    /**
     * Two back presses within 2000 ms exit: a press at t=10000 shows the hint and stores 10000,
     * one at 11500 differs by 1500 and finishes the activity, then ends the process with
     * System.exit(0).
     */
    private fun exit() {
        if (System.currentTimeMillis() - mExitTime > 2000) {
            StringUtils.show(R.string.double_back)
            mExitTime = System.currentTimeMillis()
        } else {
            finish()
            System.exit(0)
        }
    }

    companion object {

        var UPLOADBEAN = "UPLOADBEAN"
        val COMEFLAG = "COMEFLAG"
        /**
         * Starts this activity with the given string stored as the COMEFLAG extra.
         */
        fun startActivity(context: Context, comeFlag: String) {
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra(COMEFLAG, comeFlag)
            context.startActivity(intent)
        }
    }

    /**
     * Priority 1 lets this subscriber receive LaundryType before lower-priority main-thread
     * subscribers; selecting item 1 runs the listener's laundry branch, including the power
     * request.
     */
    @Subscribe(
        priority = 1,
        threadMode = ThreadMode.MAIN
    )
    fun selectLaundryType(event: LaundryType) {
        Log.e("MainActcomehere", event.code)
        navigation.selectedItemId = navigation.menu.getItem(1).itemId
    }

    /**
     * Registers this activity as the listener for the given request; onDestroy removes it.
     */
    fun init(request: TencentLocationRequest) {
        val mLocationManager = TencentLocationManager.getInstance(this)
        mLocationManager.requestLocationUpdates(request, this)
    }

    override fun onStatusUpdate(p0: String?, p1: Int, p2: String?) {
    }


    @SuppressLint("MissingPermission", "HardwareIds")
    private fun checkCameraPermission() {
        // Below API 23 the permissions are granted at install, so the check passes at once.
        // The upload and alias steps run only when all five permissions are held. Granting
        // just some of them leads to another request.
        if (EasyPermissions.hasPermissions(
                        this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.READ_PHONE_STATE
                )
        ) {
            // Reports the device using the token stored under "TOKEN", then tags this device with
            // a push alias.
            val statisticsManager = StatisticsManager
            val token = SharedPreferencesUtil.getStringParam(this, "TOKEN")
            statisticsManager.upDevice(token)
            val mPushAgent = PushAgent.getInstance(this)

            val tm = this.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // A SecurityException while reading the device id yields null, and then no alias is
            // added.
            val aIMEI: String? = try {
                tm.deviceId
            } catch (e: SecurityException) {
                null
            }
            if (aIMEI != null) {
                Log.e("增加唯一标示alias", aIMEI)
                mPushAgent.addAlias(aIMEI, "LDX", UTrack.ICallBack { _, _ -> })
            }


        } else {
            // Asks for all five permissions together with a rationale; the outcome comes back
            // through onRequestPermissionsResult.
            EasyPermissions.requestPermissions(
                    this,
                    "应用程序需要访问您的权限,您需要在下个弹窗中允许我们使用相应权限",
                    CAMERA_REQUEST_CODE,
                    *arrayOf<String>(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.READ_PHONE_STATE
                    )
            )
        }
    }

    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<out String>,
            grantResults: IntArray
    ) {
        // dealWithResult inspects the raw results first, then EasyPermissions sorts them into
        // onPermissionsGranted or onPermissionsDenied.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        dealWithResult(requestCode, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    private fun dealWithResult(requestCode: Int, grantResults: IntArray) {
        if (requestCode == PERMISSIONS_REQUEST_CODE) {
            for (result in grantResults) {
                LogUtils.d("权限返回$result")
            }
            // A result of 0 means granted, so any other first result closes the screen.
            if (grantResults[0] != 0) {
                finish()
            }
        }
    }


    /**
     * Re-running the check performs the upload and alias steps once all five are held, or asks
     * again for the rest.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        checkCameraPermission()
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // When a permission can no longer be requested by dialog, the user is sent to the app
        // settings screen; otherwise the check runs again and repeats the request.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder(this)
                    .setTitle("打开应用程序设置修改应用程序权限")
                    .setRationale("请在下个界面中同意应用使用相应权限")
                    .build()
                    .show()
        } else {
            checkCameraPermission()
        }
    }


}
