/*
 * Fragment for searching friends from the phone contacts: setting up the view asks the presenter
 * for contact data, and the keyboard's search action checks the text box and sends any non-blank
 * query to SearchUser. The presenter answers through the view callbacks, which pass follow results
 * to the adapter by row position and clear the search box through showSearch. initData registers
 * the fragment with EventBus and onDestroy unregisters it, so these two calls must stay paired.
 */
package com.bellarex.userlaundry.ui.fragment

import android.os.Bundle
import android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH
import android.widget.EditText
import android.widget.TextView
import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.adapter.SharePhoneAdapter
import com.bellarex.userlaundry.base.BaseMvpFragmentFind
import com.bellarex.userlaundry.data.response.UserInfoFriendsResponse
import com.bellarex.userlaundry.mvp.contract.SharePhoneFmC
import com.bellarex.userlaundry.mvp.present.SharePhoneFmP
import com.bellarex.userlaundry.util.app.StringUtils
import org.greenrobot.eventbus.EventBus

//通讯录
class SharePhoneFm:BaseMvpFragmentFind<SharePhoneFmC.IPresenter>(),SharePhoneFmC.IView{
    private var mTitle: String? = null
    private var Id: String = ""
    override fun registerPresenter(): Class<SharePhoneFmP> {
        return SharePhoneFmP::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_share_phone
    }

    override fun initData() {
        EventBus.getDefault().register(this)
    }
    var sharePhoneAdapter: SharePhoneAdapter? = null
    override fun initView() {
        getPresenter().getKnowData()
        //搜索好友
        view!!.findViewById<EditText>(R.id.edt_fsp_enter).setOnEditorActionListener { edt_fsp_enter, actionId, event ->
            var handled = false
            // Only the search action is consumed, and any other action returns false so the system
            // handles it. A blank entry shows the prompt and sends no request, but it still counts
            // as handled.
            if (actionId == IME_ACTION_SEARCH) {
                val data = checkBlank(view!!.findViewById<TextView>(R.id.edt_fsp_enter), "请输入用户昵称或手机号")
                if(data!="")
                    getPresenter().SearchUser(data)
                handled = true
            }
            handled
        }
    }

    //检测空白
    fun checkBlank(textView: TextView, message: String): String {
        // isBlank treats whitespace-only text such as "   " the same as an empty box and returns
        // "". Any other text comes back untrimmed.
        return if (textView.text.toString().isBlank()) {
            StringUtils.show(message)
            ""
        } else {
            textView.text.toString()
        }
    }

    /**显示通讯录的数据
     * */
    override fun showKnowData(list: MutableList<UserInfoFriendsResponse>) {

    }

    /**关注成功/关注失败*/
    override fun showPostFollow(position: Int,flag:String) {
        // position is the row index that went out with the follow request, so changeData updates
        // that row alone.
        sharePhoneAdapter!!.changeData(position,flag)

    }

    /**清空搜索框*/
    override fun showSearch() {
        view!!.findViewById<EditText>(R.id.edt_fsp_enter).setText("")
    }
    //    给该fragment传递参数
    companion object {

        fun getInstance(title: String): SharePhoneFm {
            val sharePhoneFm = SharePhoneFm()
            val bundle = Bundle()
            sharePhoneFm.arguments = bundle
            sharePhoneFm.mTitle = title
            return sharePhoneFm
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)

    }
}
