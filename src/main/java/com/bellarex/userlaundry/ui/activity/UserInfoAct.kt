/*
 * Shows the logged-in user's profile from the SessionManager user and lets them change avatar,
 * nickname, email, birthday and sex, open real-name verification, invoices and security settings,
 * or log out. Most edit actions first pass through isBindingPhone, which sends a logged-in user
 * with no phone to BindPhoneAct instead. Field changes made here go to presenter.upUser as an
 * UpdateUserBean with only that field set. The avatar path runs from a gallery picker (request
 * 188) through onActivityResult and an UploadHelper upload, then upUser with the returned URL. The
 * views are refilled by initChildView when a MainDrawerLayout event arrives on EventBus; that
 * subscription lasts from initView to onDestroy.
 */
package com.bellarex.userlaundry.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.base.BaseBannerMvpActivity
import com.bellarex.userlaundry.data.RealInfoRequestBean
import com.bellarex.userlaundry.data.bus.MainDrawerLayout
import com.bellarex.userlaundry.data.request.UpdateUserBean
import com.bellarex.userlaundry.manager.dataManager.MyManager
import com.bellarex.userlaundry.manager.session.SessionManager
import com.bellarex.userlaundry.mvp.contract.UserInfoActC
import com.bellarex.userlaundry.mvp.present.UserInfoActP
import com.bellarex.userlaundry.ui.invoiceSelectTitleActivity.InvoiceSelectTitleActivity
import com.bellarex.userlaundry.ui.upUserInfoActivity.UpUserInfoActivity
import com.bellarex.userlaundry.util.DateUtils
import com.bellarex.userlaundry.util.PicassoUtil.NetworkImageLoadPresenter
import com.bellarex.userlaundry.util.alOssUtil.UploadHelper
import com.bellarex.userlaundry.util.app.AppUtilKotlin
import com.bellarex.userlaundry.util.app.ColorUtils
import com.bellarex.userlaundry.util.app.StringUtils
import com.bellarex.userlaundry.util.logutil.LogUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import kotlinx.android.synthetic.main.activity_user_info.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Date

class UserInfoAct : BaseBannerMvpActivity<UserInfoActC.IPresenter>(), UserInfoActC.IView  {
    override fun titleName()= StringUtils.getString(R.string.user_info)
    override fun getChildLayoutId() = R.layout.activity_user_info
    override fun registerPresenter() = UserInfoActP::class.java

    override fun initData() {
        super.initData()

    }
    override fun initView() {
        // Paired with the unregister in onDestroy; while registered, userInfoEvent receives
        // MainDrawerLayout events on the main thread.
        EventBus.getDefault().register(this)
        super.initView()

    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so it runs again each time the user comes back from the edit
        // screens started below.
        presenter.getDate()
    }
    /**
     * Reads every value through SessionManager.default!!.user!!, so it throws if there is no
     * session user. It also runs again from userInfoEvent, and setOnClickListener then replaces
     * the earlier listeners rather than adding more.
     */
    @SuppressLint("ResourceAsColor")
    override fun initChildView() {
        val loadHead = NetworkImageLoadPresenter.create(this)
       LogUtils.d("imageUrl 头像地址(((((((  " + SessionManager.default!!.user!!.headPortrait)
        // A null or empty headPortrait shows the default drawable, which loadCircleImage is also
        // given as its placeholder.
        if (!TextUtils.isEmpty(SessionManager.default!!.user!!.headPortrait)) {
            loadHead.loadCircleImage(image_head, SessionManager.default!!.user!!.headPortrait, R.drawable.home_img_head_default)
        } else {
            image_head.setImageResource(R.drawable.home_img_head_default)
        }
        nick_name.text = SessionManager.default!!.user!!.nickName
        image_head.setOnClickListener {
            // Same check as isBindingPhone, written inline: a user who is not logged in goes
            // straight to the picker.
            if (SessionManager.default!!.isLogin && TextUtils.isEmpty(SessionManager.default!!.user!!.phone)) {
                startActivity(Intent(this@UserInfoAct, BindPhoneAct::class.java))
                return@setOnClickListener
            }
            // Single selection with a forced 1:1 crop; the result comes back in onActivityResult
            // under request code 188.
            PictureSelector.create(this@UserInfoAct)
                    .openGallery(PictureMimeType.ofImage())
                    .selectionMode(1)
                    .enableCrop(true)
                    .freeStyleCropEnabled(true)
                    .hideBottomControls(true)
                    .showCropFrame(true)
                    .withAspectRatio(1, 1)
                    .scaleEnabled(true)
                    .isDragFrame(true)
                    .cropWH(1, 1)
                    .forResult(188)
        }
        if (!TextUtils.isEmpty(SessionManager.default!!.user!!.birthday)) {
            // The stored birthday string is parsed with toLong and formatted as yyyy-MM-dd; a
            // non-numeric string makes toLong throw here.
            birthday.text = DateUtils.dateToStrLong(SessionManager.default!!.user!!.birthday!!.toLong(), "yyyy-MM-dd")
        }
        email.text = SessionManager.default!!.user!!.email
        user_name.text = SessionManager.default!!.user!!.name
        // Only "0" highlights man; any other value, null included, highlights women. The
        // highlighted button is disabled, so only the other one can send an update.
        if (SessionManager.default!!.user!!.sex == "0") {
            man.setBackgroundColor(ColorUtils.getColor(R.color.color_4D8EFE))
            women.setBackgroundColor(ColorUtils.getColor(R.color.color_d5d5d5))
            women.isEnabled = true
            man.isEnabled = false
        } else {
            man.setBackgroundColor(ColorUtils.getColor(R.color.color_d5d5d5))
            women.setBackgroundColor(ColorUtils.getColor(R.color.color_4D8EFE))
            women.isEnabled = false
            man.setEnabled(true)
        }
        // The !! throws if personAuthStatus is null.
        real_name_type.text = MyManager.myRealName(SessionManager.default!!.user!!.personAuthStatus!!)
        real_name.setOnClickListener {
            if (isBindingPhone()) {
                return@setOnClickListener
            }
            // The presenter answers through jumpRealName.
            presenter.realInfo()
        }
        nick_lin.setOnClickListener {
            if (isBindingPhone()) {
                return@setOnClickListener
            }
            val intent = Intent(this@UserInfoAct, UpUserInfoActivity::class.java)
            // Type 0 opens the edit screen for the nickname; the email row below passes 1.
            intent.putExtra(UpUserInfoActivity.USERINFOTYPE, 0)
            startActivity(intent)
        }
        email_lin.setOnClickListener {
            if (isBindingPhone()) {
                return@setOnClickListener
            }

            val intent = Intent(this@UserInfoAct, UpUserInfoActivity::class.java)
            intent.putExtra(UpUserInfoActivity.USERINFOTYPE, 1)
            startActivity(intent)
        }
        birthday_lin.setOnClickListener {
            if (isBindingPhone()) {
                return@setOnClickListener
            }
            initTimePicker()
        }
        man.setOnClickListener {
            if (isBindingPhone()) {
                return@setOnClickListener
            }
            val bean = UpdateUserBean()
            bean.sex = "MAN"
            presenter.upUser(bean)
        }
        women.setOnClickListener {
            if (isBindingPhone()) {
                return@setOnClickListener
            }
            val bean = UpdateUserBean()
            bean.sex = "WOMAN"
            presenter.upUser(bean)
        }
        // Logout skips the phone check: it clears the session and closes the screen.
        out_login.setOnClickListener {
            SessionManager.default!!.clear()
            finish()
        }
        //去开具发票页面
        go_invoice.setOnClickListener {
            if (isBindingPhone()) {
                return@setOnClickListener
            }
            startActivity(Intent(this@UserInfoAct, InvoiceInformationAct::class.java))
        }
        //我的发票
        my_invoice.setOnClickListener {
            if (isBindingPhone()) {
                return@setOnClickListener
            }
            InvoiceSelectTitleActivity.startActivity(this, null, null)
        }
        // The security screen opens with no phone check.
        ll_aui_safe.setOnClickListener {
            val intent = Intent(this@UserInfoAct, UserSafeAct::class.java)
            startActivity(intent)
        }
    }

    /**
     * Returns true after starting BindPhoneAct, and the calling listener then returns early. It
     * returns false when the user is not logged in or already has a phone.
     */
    private fun isBindingPhone(): Boolean {
        if (SessionManager.default!!.isLogin && TextUtils.isEmpty(SessionManager.default!!.user!!.phone)) {
            startActivity(Intent(this@UserInfoAct, BindPhoneAct::class.java))
            return true
        }
        return false
    }

    /**
     * A null bean opens RealNameAct with no data; otherwise the bean is handed over through
     * RealNameAct.startActivity.
     */
    override fun jumpRealName(bean: RealInfoRequestBean?) {
        if (bean != null) {
            RealNameAct.startActivity(this, bean)
        } else {
            startActivity(Intent(this, RealNameAct::class.java))
        }
    }

    /**
     * The picker runs in dialog mode. The picked date is sent to upUser as the birthday.
     */
    private fun initTimePicker() {
        val pvTime = TimePickerBuilder(this@UserInfoAct, OnTimeSelectListener { date, v ->
            runOnUiThread {
                // A future date is replaced by the current time. For example, picking a date one
                // week ahead stores today instead.
                if (date.compareTo(Date()) > 0) {
                    val bean = UpdateUserBean()
                    bean.birthday = AppUtilKotlin.getTime(Date())
                    presenter.upUser(bean)
                    return@runOnUiThread
                }
                val bean = UpdateUserBean()
                bean.birthday = AppUtilKotlin.getTime(date)
                presenter.upUser(bean)
            }
        })
                .isDialog(true)
                .addOnCancelClickListener { v: View? -> Log.i("pvTime", "onCancelClickListener") }
                .build()
        // The dialog container is set to full width at the bottom. The window slides in with the
        // picker animation, and the dim behind it is reduced to 0.1.
        val mDialog = pvTime.dialog
        if (mDialog != null) {
            val params = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM)
            params.leftMargin = 0
            params.rightMargin = 0
            pvTime.dialogContainerLayout.layoutParams = params
            val dialogWindow = mDialog.window
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim) //修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM) //改成Bottom,底部显示
                dialogWindow.setDimAmount(0.1f) //设置灰度
            }
        }
        pvTime.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful results are handled; 188 matches the request code of the avatar picker.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                188 -> {
                    val selectList: List<LocalMedia> = PictureSelector.obtainMultipleResult(data!!)
                    if (selectList.size > 0) {
                        showLoad()
                        // The cropped file is uploaded when the picker cut the image; otherwise
                        // the original path is used.
                        UploadHelper().setFilePath(if (selectList[0].isCut) selectList[0].cutPath else selectList[0].path)
                                .setListener(object : UploadHelper.OnListener {
                                    override fun onSuccess(url: String, filePath: String) {
                                        // cancelLoad is posted to the UI thread, while upUser is
                                        // called directly from the callback.
                                        runOnUiThread{
                                            cancelLoad()
                                        }
                                        val bean = UpdateUserBean()
                                        bean.headPortrait = url
                                        presenter.upUser(bean)

                                    }

                                    // On failure the message is shown and the loading state
                                    // cleared, with no profile update.
                                    override fun onError(message: String) {
                                        StringUtils.show(message)
                                        runOnUiThread{
                                            cancelLoad()
                                        }
                                    }

                                    override fun onSuccessAll() {
                                    }

                                })
                                .upImage()
                    }
                }
            }
        }
    }


    /**
     * initChildView reads the session user again, so the views show its current values.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun userInfoEvent(event: MainDrawerLayout) {
        initChildView()
    }

    /**
     * Unregistering here keeps EventBus from delivering events to a destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


}
