/*
 * Shows the end-of-payment screen: the ORDERTYPE flag picks the success or failure texts and icon,
 * and an optional ORDERSTATUS swaps the success hint. The screen also carries one advert that the
 * presenter fetches in initData. showAdert shows or hides the advert from the first list entry. A
 * tap on the advert image reads the first entry of the presenter's list again to open a web page.
 * The back button always leads to MainActivity and closes this screen.
 */
package com.bellarex.userlaundry.ui.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.base.BaseBannerMvpActivity
import com.bellarex.userlaundry.data.AdvertBean
import com.bellarex.userlaundry.mvp.contract.O2oPayEndActC
import com.bellarex.userlaundry.mvp.present.O2oPayEndActP
import com.bellarex.userlaundry.util.PicassoUtil.NetworkImageLoadPresenter
import com.bellarex.userlaundry.util.app.StringUtils

/**
 * 支付提交跳转页
 */
class O2oPayEndAct : BaseBannerMvpActivity<O2oPayEndActC.IPresenter>(), O2oPayEndActC.IView {

    /**
     * Read from ORDERTYPE in initChildView; true selects the success layout, false the failure
     * layout.
     */
    private var pay_type_code: Boolean = false
    private var id_2: String = ""
    /**
     * Nullable because the three-argument starter never puts ORDERSTATUS, so getStringExtra yields
     * null for launches made through it.
     */
    private var status: String? = ""

    companion object {
        val ORDERID = "ORDERID"          //订单号
        val ORDERTYPE = "ORDERTYPE"      //订单类型
        val ORDERSTATUS = "ORDERSTATUS"  //订单状态

        /**
         * Launches without a status, so a successful payment shows both pay_type1 and pay_type2
         * lines.
         */
        fun startActivity(context: Context, id: String, type: Boolean) {
            val intent = Intent(context, O2oPayEndAct::class.java)
            intent.putExtra(ORDERID, id)
            intent.putExtra(ORDERTYPE, type)
            context.startActivity(intent)
        }
        /**
         * Same as the shorter starter but also passes a status; any non-empty value changes the
         * success hint.
         */
        fun startActivity(context: Context, id: String, type: Boolean, status: String) {
            val intent = Intent(context, O2oPayEndAct::class.java)
            intent.putExtra(ORDERID, id)
            intent.putExtra(ORDERTYPE, type)
            intent.putExtra(ORDERSTATUS, status)
            context.startActivity(intent)
        }
    }

    override fun registerPresenter(): Class<O2oPayEndActP> {
        return O2oPayEndActP::class.java
    }

    override fun getChildLayoutId(): Int {
        return R.layout.activity_order_pay_type
    }

    /**
     * Runs the base setup first, then asks the presenter for the advert list used by showAdert and
     * the advert click.
     */
    override fun initData() {
        super.initData()
        presenter.getAdvert()
    }

    /**
     * Extras must be read here before any view text is chosen, since every branch below depends on
     * them.
     */
    override fun initChildView() {
        pay_type_code = intent.getBooleanExtra(ORDERTYPE,false)
        id_2 = intent.getStringExtra(ORDERID)
        status = intent.getStringExtra(ORDERSTATUS)

        if (pay_type_code){
            findViewById<TextView>(R.id.main_title).text = StringUtils.getString(R.string.pay_true)
            findViewById<ImageView>(R.id.pay_image).setImageResource(R.drawable.icon_type_true)
            findViewById<TextView>(R.id.pay_type).text = StringUtils.getString(R.string.pay_true)
            findViewById<TextView>(R.id.pay_info1).text = StringUtils.getString(R.string.pay_type1)
            findViewById<TextView>(R.id.pay_info2).text = StringUtils.getString(R.string.pay_type2)
            findViewById<TextView>(R.id.pay_info1).visibility = View.VISIBLE
            findViewById<TextView>(R.id.pay_info2).visibility = View.VISIBLE
            // For example, status "A" gives pay_info1 the pay_type3 text and hides pay_info2,
            // while null or "" keeps both lines. The failure branch ignores status.
            if (!TextUtils.isEmpty(status)){
                findViewById<TextView>(R.id.pay_info1).text = StringUtils.getString(R.string.pay_type3)
                findViewById<TextView>(R.id.pay_info2).visibility = View.GONE
            }
        }else{
            findViewById<TextView>(R.id.main_title).text = StringUtils.getString(R.string.pay_error)
            findViewById<ImageView>(R.id.pay_image).setImageResource(R.drawable.icon_type_error)
            findViewById<TextView>(R.id.pay_type).text = StringUtils.getString(R.string.pay_error)
            findViewById<TextView>(R.id.pay_info1).text = StringUtils.getString(R.string.pay_type_error1)
            findViewById<TextView>(R.id.pay_info2).text = StringUtils.getString(R.string.pay_type_error2)
            findViewById<TextView>(R.id.pay_info1).visibility = View.VISIBLE
            findViewById<TextView>(R.id.pay_info2).visibility = View.VISIBLE
        }

        // Starts MainActivity and then finishes this activity, so going back from the main screen
        // does not return to this page.
        findViewById<Button>(R.id.back).setOnClickListener {
            startActivity(Intent(this,MainActivity::class.java))
            finish()
        }

        // Only the first advert counts. WebAct opens only when its webUrl is neither null nor
        // empty, and extend0 is passed as "" when null.
        findViewById<ImageView>(R.id.img_aopt_advert).setOnClickListener {
            if (presenter.getAdvertList()[0].webUrl != null && presenter.getAdvertList()[0].webUrl != ""){
                WebAct.startWebActivity(this, presenter.getAdvertList()[0].extend0 ?: "",presenter.getAdvertList()[0].webUrl!!)
            }
        }
    }


    /**
     * The image and its container are shown or hidden together. They stay visible only when the
     * first entry has a non-null, non-empty image.
     */
    override fun showAdert(advertList: MutableList<AdvertBean>) {
        if (advertList.size == 0){
            findViewById<ImageView>(R.id.img_aopt_advert).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_aopt_ad).visibility = View.GONE
        }else{
            if (advertList[0].image != null && advertList[0].image != ""){
                findViewById<ImageView>(R.id.img_aopt_advert).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_aopt_ad).visibility = View.VISIBLE
                // Appends a resize query asking the image host for a 200 by 200 fit before
                // loading, with pic_default as the default drawable.
                NetworkImageLoadPresenter.create(this).loadImage(findViewById(R.id.img_aopt_advert), advertList[0].image.toString() + "?x-oss-process=image/resize,m_mfit,h_200,w_200", R.drawable.pic_default)
            }else{
                findViewById<ImageView>(R.id.img_aopt_advert).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_aopt_ad).visibility = View.GONE
            }
        }
    }

}
