package com.bellarex.userlaundry.ui.activity

import android.Manifest.permission.READ_CONTACTS
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.ContactsContract
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.adapter.SharePhoneAdapter
import com.bellarex.userlaundry.base.BaseBannerMvpActivity
import com.bellarex.userlaundry.data.request.TelephoneBeanT2
import com.bellarex.userlaundry.data.response.YearShareTelBeanT2
import com.bellarex.userlaundry.mvp.contract.ShareAct2C
import com.bellarex.userlaundry.mvp.present.ShareAct2P
import com.bellarex.userlaundry.util.app.StringUtils

import kotlinx.android.synthetic.main.activity_share_phone.*

import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

/**
 * Shares my year card with phone contacts: the contacts are uploaded, then the server's list says
 * who is a user (share the card) and who is not (invite by SMS with the share link).
 */
class ShareAct2 : BaseBannerMvpActivity<ShareAct2C.IPresenter>(), ShareAct2C.IView,
        EasyPermissions.PermissionCallbacks {

    private val CONTACTS_REQUEST_CODE = 1001
    private var shareType = ""
    private var sharePhoneAdapter: SharePhoneAdapter? = null

    override fun registerPresenter(): Class<ShareAct2P> {
        return ShareAct2P::class.java
    }

    override fun titleName(): String {
        return "通讯录分享"
    }

    override fun getChildLayoutId(): Int {
        return R.layout.activity_share_phone
    }

    override fun initChildView() {
        shareType = intent.getStringExtra(SHARETYPE) ?: ""
        // The adapter shows the presenter's own list, so a loaded page only needs a notify.
        sharePhoneAdapter = SharePhoneAdapter(R.layout.item_share_year_card, presenter.getDateList())
        rv_asp_phone.layoutManager = LinearLayoutManager(this)
        rv_asp_phone.itemAnimator = null
        rv_asp_phone.adapter = sharePhoneAdapter
        sharePhoneAdapter!!.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, BaseViewHolder>?, view: View, position: Int) {
                if (view.id == R.id.tv_ispyc_state) {
                    val item = adapter!!.data[position] as YearShareTelBeanT2
                    // As SharePhoneAdapter draws them: "0" invite, "1" a user ("分享" while isfollow is "0").
                    when (item.isuser) {
                        "0" -> presenter.getShareUrl(item.phone!!)
                        "1" -> if (item.isfollow == "0") {
                            presenter.postShare(item.phone!!, position, "已拥有")
                        }
                    }
                }
            }
        })
        sharePhoneAdapter!!.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                presenter.getCanShare(shareType, false)
            }
        }, rv_asp_phone)
    }

    override fun initData() {
        super.initData()
        presenter.getIntent(intent)
        postContacts()
    }

    /**
     * MyYearCardAct asks for the permission before opening this screen; it is asked again here if missing.
     */
    private fun postContacts() {
        if (EasyPermissions.hasPermissions(this, READ_CONTACTS)) {
            presenter.postTelephonNum(readContacts(this))
        } else {
            EasyPermissions.requestPermissions(this, "应用程序需要访问您的通讯录,您需要在下个弹窗中允许我们使用相应权限",
                    CONTACTS_REQUEST_CODE, READ_CONTACTS)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        postContacts()
    }

    /**
     * Without the permission the list holds the contacts uploaded before.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder(this)
                    .setTitle("打开应用程序设置修改应用程序权限")
                    .setRationale("请在下个界面中同意应用使用相应权限")
                    .build()
                    .show()
        }
        presenter.getCanShare(shareType, true)
    }

    override fun postPhoneSucceed() {
        presenter.getCanShare(shareType, true)
    }

    override fun goSendMsg(phone: String, url: String) {
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:$phone"))
        intent.putExtra("sms_body", url)
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            StringUtils.show("未找到短信应用")
        }
    }

    override fun showShare(position: Int, flag: String) {
        sharePhoneAdapter!!.changeData(position, flag)
    }

    override fun showMyYearCard(list: MutableList<YearShareTelBeanT2>, pagenum: Int) {
        sharePhoneAdapter!!.notifyDataSetChanged()
    }

    /**
     * The load-more states of MsgAct: 1 page done, 2 no more pages, 3 more to come, 4 failed.
     */
    override fun nextPageType(type: Int) {
        when (type) {
            1 -> {
                sharePhoneAdapter!!.loadMoreComplete()
                sharePhoneAdapter!!.disableLoadMoreIfNotFullPage()
            }
            2 -> sharePhoneAdapter!!.setEnableLoadMore(false)
            3 -> sharePhoneAdapter!!.loadMoreComplete()
            4 -> sharePhoneAdapter!!.loadMoreFail()
        }
    }

    override fun loadingDialog(isShow: Boolean) {
        if (isShow) {
            showLoad()
        } else {
            cancelLoad()
        }
    }

    companion object {
        const val SHARETYPE = "shareType"
        const val CARDINFOID = "cardInfoId"

        /**
         * shareType is "SELF" or "OTHER" (MyYearCardActP); cardInfoId is the card to share.
         */
        fun startIntent(context: Context, shareType: String, cardInfoId: String) {
            val intent = Intent(context, ShareAct2::class.java)
            intent.putExtra(SHARETYPE, shareType)
            intent.putExtra(CARDINFOID, cardInfoId)
            context.startActivity(intent)
        }

        /**
         * Name and number of every phone entry in the contacts provider, the number without spaces
         * or dashes. Needs READ_CONTACTS.
         */
        fun readContacts(context: Context): MutableList<TelephoneBeanT2> {
            val list = mutableListOf<TelephoneBeanT2>()
            val cursor = context.contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    arrayOf(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER),
                    null, null, null) ?: return list
            cursor.use {
                while (it.moveToNext()) {
                    val bean = TelephoneBeanT2()
                    bean.phoneName = it.getString(0) ?: ""
                    bean.phone = (it.getString(1) ?: "").replace(" ", "").replace("-", "")
                    list.add(bean)
                }
            }
            return list
        }
    }
}
