/*
 * Redeems a code either scanned by the camera or typed in by hand. Both paths pass the string to
 * the presenter's disCode with a tag, "scanBar" or "enterBar", and the presenter replies through
 * addPwdCouponS or errorTip, which use that tag to choose how to reset the screen. Camera
 * permission is checked on every onResume, and scanning starts only once it is granted. The camera
 * is stopped in onStop and the scanner view is released in onDestroy. Permission results go both
 * to dealWithResult and to the EasyPermissions callbacks, which run the check again.
 */
package com.bellarex.userlaundry.ui.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Vibrator
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import cn.bingoogolapple.qrcode.core.BGAQRCodeUtil
import cn.bingoogolapple.qrcode.core.QRCodeView
import cn.bingoogolapple.qrcode.zxing.ZXingView

import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.base.BaseBannerMvpActivity
import com.bellarex.userlaundry.data.bus.LaundryType
import com.bellarex.userlaundry.dialog.DialogUtils
import com.bellarex.userlaundry.mvp.contract.ZbarActC
import com.bellarex.userlaundry.mvp.present.ZbarActP
import com.bellarex.userlaundry.util.app.StringUtils
import com.bellarex.userlaundry.util.logutil.LogUtils

import kotlinx.android.synthetic.main.activity_zbar.*

import org.greenrobot.eventbus.EventBus

import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

/**
 * @desc  扫描Activity
 */
class ZbarAct : BaseBannerMvpActivity<ZbarActC.IPresenter>(), ZbarActC.IView, EasyPermissions.PermissionCallbacks {

    /**
     * dealWithResult acts only on results that carry this code (0); the camera request below is
     * sent with CAMERA_REQUEST_CODE (1000).
     */
    private var PERMISSIONS_REQUEST_CODE = 0
    private val CAMERA_REQUEST_CODE = 1000
    override fun registerPresenter(): Class<ZbarActP> {
        return ZbarActP::class.java
    }

    override fun getChildLayoutId(): Int {
        return R.layout.activity_zbar
    }

    override fun titleName(): String {
        return "扫一扫"
    }

    override fun initChildView() {
        val rl_az_scan: RelativeLayout = findViewById(R.id.rl_az_scan)
        val tv_az_click_scan: TextView = findViewById(R.id.tv_az_click_scan)
        val ll_az_enter_bar: LinearLayout = findViewById(R.id.ll_az_enter_bar)
        val edt_az_enterbar: EditText = findViewById(R.id.edt_az_enterbar)
        val tv_az_tab: TextView = findViewById(R.id.tv_az_tab)
        val tv_az_search: TextView = findViewById(R.id.tv_az_search)

        //点击手动输入
        findViewById<TextView>(R.id.tv_az_click_scan).setOnClickListener {
            // Switches to manual entry: hides the scan area and its button, shows the input row,
            // and stops the camera while it is hidden.
            rl_az_scan.visibility = View.GONE
            tv_az_click_scan.visibility = View.GONE
            ll_az_enter_bar.visibility = View.VISIBLE
            zxv_az_scan.stopCamera()
        }

        //改变布局
        tv_az_tab.setOnClickListener {
            // Hides the keyboard before going back to the scan layout, then resumes spotting and
            // draws the scan box again.
            closeKeyboard()
            rl_az_scan.visibility = View.VISIBLE
            tv_az_click_scan.visibility = View.VISIBLE
            ll_az_enter_bar.visibility = View.GONE
            zxv_az_scan.startSpotAndShowRect()
        }

        //搜索
        tv_az_search.setOnClickListener {
            // Input is trimmed first, so "  " becomes "" and shows the prompt instead of calling
            // the presenter.
            if (edt_az_enterbar.text.toString().trim() != "") {
                // The "enterBar" tag tells the result dialogs to clear this field rather than
                // restart scanning.
                presenter.disCode(edt_az_enterbar.text.toString().trim(), "enterBar")
            } else {
                StringUtils.show("请输入兑换码")
            }
        }

        //扫描回调
        findViewById<ZXingView>(R.id.zxv_az_scan).setDelegate(object : QRCodeView.Delegate {
            // Each decode vibrates first; a null result shows an error and never reaches the
            // presenter.
            override fun onScanQRCodeSuccess(result: String?) {
                vibrate()
                if (result == null) {
                    StringUtils.showTop(this@ZbarAct, R.string.dis_error)
                } else presenter.disCode(result, "scanBar")
            }

            // Brightness changes are ignored.
            override fun onCameraAmbientBrightnessChanged(isDark: Boolean) {

            }

            // Reports camera-open failures from the scanner view.
            override fun onScanQRCodeOpenCameraError() {
                StringUtils.showTop(this@ZbarAct, "打开相机出错")
            }
        })
    }

    /**
     * Running the check here also covers coming back from the permission dialog or the system
     * settings screen.
     */
    override fun onResume() {
        super.onResume()
        checkCameraPermission()
    }

    /**
     * 开启扫描
     */
    private fun startScan() {
        // Opens the camera, turns on the library's debug logging, and decodes the whole preview
        // rather than only the scan box.
        zxv_az_scan.startCamera() // 打开相机控制
        BGAQRCodeUtil.setDebug(true) // 打开调试（分析日志）
        zxv_az_scan.scanBoxView.setOnlyDecodeScanBoxArea(false) // 关闭仅识别扫码框里的二维码
    }

    //二维码可兑换
    override fun addPwdCouponS(type: String) {
        // Success dialog: gopay posts LaundryType("012") on the default EventBus, then opens
        // MainActivity; cancle resets the input that produced the code.
        DialogUtils.showCouponDialogS(this, object : DialogUtils.CouponTipS {
            override fun gopay() {
                //去支付
                EventBus.getDefault().post(LaundryType("012"))
                startActivity(Intent(this@ZbarAct, MainActivity::class.java))
            }

            override fun cancle() {
                // A tag other than the two shown does nothing.
                when (type) {
                    "enterBar" -> {
                        edt_az_enterbar.setText("")
                    }
                    "scanBar" -> {
                        zxv_az_scan.startSpotAndShowRect()
                    }
                }
            }
        }).show()
    }

    //二维码/兑换码不规范
    override fun errorTip(errorMsg: String, type: String) {
        // Failure dialog: tryAgain resets the input the same way as the success dialog, while
        // cancle closes this activity.
        DialogUtils.showCouponDialogF(this, errorMsg, object : DialogUtils.CouponTipF {
            override fun tryAgain() {
                when (type) {
                    "enterBar" -> {
                        edt_az_enterbar.setText("")
                    }
                    "scanBar" -> {
                        zxv_az_scan.startSpotAndShowRect()
                    }
                }
            }

            override fun cancle() {
                finish()
            }
        }).show()
    }

    //关闭键盘
    private fun closeKeyboard() {
        // peekDecorView returns null if the window has no decor yet, and then nothing is hidden.
        var view: View? = window.peekDecorView()
        if (view != null) {
            var inputmanger: InputMethodManager =
                getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputmanger.hideSoftInputFromWindow(
                view.windowToken,
                0
            )
        }
    }

    /**
     * 震动
     */
    private fun vibrate() {
        val vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
        // Vibrates for 200 milliseconds.
        vibrator.vibrate(200)
    }

    override fun onStop() {
        super.onStop()
        // onResume starts the camera again through checkCameraPermission.
        zxv_az_scan.stopCamera()
    }

    override fun onDestroy() {
        // Releases the scanner view before the base class tears the activity down.
        zxv_az_scan.onDestroy()
        super.onDestroy()
    }

    /**
     * 检查摄像头权限
     */
    @SuppressLint("HardwareIds", "MissingPermission")
    private fun checkCameraPermission() {
        // Below API 23 there are no runtime permissions, so scanning starts directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
                startScan()
                zxv_az_scan.startSpotAndShowRect()
            } else {
                val perms: String = Manifest.permission.CAMERA
                // EasyPermissions shows this rationale, and the result comes back through
                // onRequestPermissionsResult.
                EasyPermissions.requestPermissions(
                    this,
                    "应用程序需要访问您的权限,您需要在下个弹窗中允许我们使用相应权限",
                    CAMERA_REQUEST_CODE,
                    perms
                )
            }
        } else {
            startScan()
            zxv_az_scan.startSpotAndShowRect()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Handles the result locally first, then forwards it to EasyPermissions, which calls
        // onPermissionsGranted or onPermissionsDenied.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        dealWithResult(requestCode, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * 处理权限给与情况
     */
    private fun dealWithResult(requestCode: Int, grantResults: IntArray) {
        if (requestCode == PERMISSIONS_REQUEST_CODE) {
            for (item in grantResults)
                LogUtils.d("权限返回$item")
            // If the first result is not granted, the activity closes.
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                finish()
            }
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        // Once granted, the check passes and starts the camera and spotting.
        checkCameraPermission()
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        // When a denial is permanent, the system dialog is not shown again, so the user is sent to
        // the app settings screen instead; otherwise the check runs again.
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

    /**
     * Called by the presenter to show or hide the base class's loading indicator around disCode.
     */
    override fun loadingDialog(isShow: Boolean) {
        if (isShow) {
            showLoad()
        } else {
            cancelLoad()
        }
    }
}
