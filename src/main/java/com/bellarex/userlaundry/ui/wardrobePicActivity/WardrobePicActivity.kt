/*
 * Shows the pictures that the presenter loads for the ID passed in the WARDROBEID extra as pages
 * of a banner pager, and handles the actions on each picture. initView asks the presenter for the
 * pictures and sets how each page is drawn. The presenter then calls showPic, which adds an add
 * tile when needed, picks the starting page, and sets the bottom controls for the page in view.
 * Camera, gallery and label-adding screens report back through onActivityResult, which uploads a
 * new image or reloads the list. selectImageId holds the ID of the picture last acted on, so the
 * next showPic can return to that page.
 */
package com.bellarex.userlaundry.ui.wardrobePicActivity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.adapter.CommodityOrderListAdapter
import com.bellarex.userlaundry.base.BaseMvpActivity
import com.bellarex.userlaundry.data.WardrobePicReponseBean
import com.bellarex.userlaundry.dialog.ImageDialogUtils
import com.bellarex.userlaundry.ui.picActivity.PicAddLabelActivity
import com.bellarex.userlaundry.util.PicassoUtil.NetworkImageLoadPresenter
import com.bellarex.userlaundry.util.alOssUtil.UploadHelper
import com.bellarex.userlaundry.util.app.StringUtils
import com.bellarex.userlaundry.util.logutil.LogUtils
import com.bellarex.userlaundry.widget.NoLinearLayoutPager
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.squareup.picasso.Callback
import kotlinx.android.synthetic.main.activity_wardro_pic.*
import kotlinx.android.synthetic.main.layout_wardrobe_image.view.*

class WardrobePicActivity : BaseMvpActivity<WardrobePicContract.IPresenter>(), WardrobePicContract.IView {

    override fun registerPresenter(): Class<out WardrobePicPresenter> = WardrobePicPresenter::class.java

    // The fullscreen flag is assigned, not OR-ed, so it is set again in onStart and in the
    // dialog's finish callback. It is needed again because showLoading replaces it with
    // LAYOUT_STABLE.
    override fun onCreate(savedInstanceState: Bundle?) {
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
        super.onCreate(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
    }

    override fun onResume() {
        super.onResume()
        if (reLoadAll) {
            reLoadAll = false
        }
    }


    var adapter: CommodityOrderListAdapter? = null
    override fun initData() {
        super.initData()
    }

    // Set only from the intent extra in initView. Every presenter call passes wId!!, so an intent
    // without the extra throws at the first getAllPic.
    var wId: String? = null
    override fun initView() {
        wId = intent.getStringExtra(WARDROBEID)
        Log.e("wIdwIdwIdwId", wId)
        presenter.getAllPic(wId!!)
        order_toolbar.setNavigationOnClickListener {
            finish()
        }
        // The arguments are fromX, toX, fromY and toY, each relative to the view's own size.
        // showTitle slides the toolbar in from one toolbar height above (-1 to 0), and hiddenTitle
        // slides it back up (0 to -1). The bottom pair does the same using +1, which is one height
        // below. Each animation lasts 500 ms.
        showTitle = TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF
                , 0f, Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f)
        showTitle?.duration = 500
        hiddenTitle = TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF
                , 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f)
        hiddenTitle?.duration = 500

        showBottom = TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF
                , 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f)
        showBottom?.duration = 500
        hiddenBottom = TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF
                , 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f)
        hiddenBottom?.duration = 500
        // A single loader instance is created here and used by every page the banner binds.
        val pic = NetworkImageLoadPresenter.create(this)
        // Runs each time the banner binds a page. The model is cast to WardrobePicReponseBean,
        // which matches the list that showPic passes to setBannerData.
        xbanner.loadImage { _, model, view, _ ->
            Log.e("开始展示图片1", model.toString())
            Log.e("开始展示图片2", (model as WardrobePicReponseBean).isAdd.toString())
            LogUtils.d("url = 开始展示图片" + model.isAdd)

            // The add tile shows a fixed drawable. Tapping it offers camera or gallery, each set
            // for a single compressed image. Both requests use code 188, which onActivityResult
            // handles.
            if (model.isAdd) {
                view.images.setImageResource(R.drawable.add_pic)
                view.images.setOnClickListener {
                    ImageDialogUtils(this@WardrobePicActivity, object : ImageDialogUtils.ImageCallBack {
                        override fun isCamera(b: Boolean) {
                            if (b) {//camera
                                PictureSelector.create(this@WardrobePicActivity)
                                        .openCamera(PictureMimeType.ofImage())
                                        .selectionMode(0)
                                        .maxSelectNum(1)
                                        .compress(true)
                                        .sizeMultiplier(0.5f)
                                        .cropCompressQuality(1000)
                                        .minimumCompressSize(100)
                                        .forResult(188)
                            } else {//相册
                                PictureSelector.create(this@WardrobePicActivity)
                                        .openGallery(PictureMimeType.ofImage())
                                        .selectionMode(0)
                                        .maxSelectNum(1)
                                        .compress(true)
                                        .sizeMultiplier(0.5f)
                                        .cropCompressQuality(1000)
                                        .minimumCompressSize(100)
                                        .isCamera(false)
                                        .forResult(188)
                            }
                        }

                        // Runs when the dialog reports finish. It restores the fullscreen flag,
                        // which the dialog may have cleared.
                        override fun finish() {
                            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
                        }
                    }).showDialog()
                }
            } else {
                (view.images_press.drawable as AnimationDrawable).start()
                view.images_press.visibility = View.VISIBLE
                pic.loadImage(view.images, model.imgUrl, object : Callback {
                    override fun onSuccess() {
                        (view.images_press.drawable as AnimationDrawable).stop()
                        view.images_press.visibility = View.GONE
                        // Posting the work delays label placement until the image view has been
                        // through layout. Only then does initLable receive the image view in its
                        // final size.
                        view.images.post {
                            LogUtils.d("标签数量 = " + model.wardrobeLabels.size)
                            // count is increased before getChildAt, so label k (counting from 1)
                            // uses child k of rel and child 0 is skipped. For example, two labels
                            // go into children 1 and 2. Each of those children must be a
                            // NoLinearLayoutPager or the cast throws. A missing labelx or labely
                            // becomes "0", and a value that is not numeric makes toFloat throw.
                            var count = 0
                            for (bean in model.wardrobeLabels) {
                                count++
                                val x = bean.labelx ?: "0"
                                val y = bean.labely ?: "0"
                                val relchild = view.rel.getChildAt(count) as NoLinearLayoutPager
                                relchild.initLable(x.toFloat(), y.toFloat(), bean.showLabelName!!, view.images, object : NoLinearLayoutPager.MoveCallBack {
                                    // A long press switches the delete icon between shown and
                                    // hidden, and each long press sets a new click listener on it.
                                    // Before calling removeTag, that listener stores this
                                    // picture's ID, so the reloaded list opens on this page again.
                                    override fun longOnclick(parent: LinearLayout) {
                                        LogUtils.d("长按")
                                        if (parent.findViewById<ImageView>(R.id.tag_delete).visibility == View.VISIBLE) {
                                            parent.findViewById<ImageView>(R.id.tag_delete).visibility = View.GONE
                                        } else {
                                            parent.findViewById<ImageView>(R.id.tag_delete).visibility = View.VISIBLE
                                        }
                                        parent.findViewById<ImageView>(R.id.tag_delete).setOnClickListener {
                                            selectImageId = model.id!!
                                            presenter.removeTag(wId!!, model.id!!, bean.id!!)
                                        }
                                        parent.requestLayout()
                                    }

                                    // Each drag result is passed to moveTag with the label's ID.
                                    // onDestroy later calls upMoveTagLocation.
                                    override fun monve(x: Float, y: Float) {
                                        presenter.moveTag(bean.id!!, x, y)
                                    }
                                })
                            }
                        }
                    }

                    override fun onError() {
                        (view.images_press.drawable as AnimationDrawable).stop()
                        view.images_press.visibility = View.GONE
                    }
                }, R.drawable.w_pic_error)
                // A tap on a picture hides or shows the toolbar and the bottom bar together. The
                // choice depends only on whether the toolbar is visible. onPageSelected then keeps
                // the bottom bar in step with the toolbar.
                view.images.setOnClickListener {

                    if (order_toolbar.visibility ==View.VISIBLE){
                        order_toolbar.startAnimation(hiddenTitle)
                    order_toolbar.visibility = View.GONE
                    bottom.startAnimation(hiddenBottom)
                    bottom.visibility = View.GONE
                    }else {
                        order_toolbar.startAnimation(showTitle)
                        order_toolbar.visibility = View.VISIBLE
                        bottom.startAnimation(showBottom)
                        bottom.visibility = View.VISIBLE
                    }
                }
            }

        }
        xbanner.setOnItemClickListener { _, _, _, _ ->
        }
    }

    // Disables all six bottom controls, which are the same views that showPic and onPageSelected
    // enable.
    override fun showBottom(bean: WardrobePicReponseBean) {
        shezhi_fm.isEnabled = false
        shezhi_fm_icon.isEnabled = false
        shezhi_fm_name.isEnabled = false
        delete.isEnabled = false
        delete_name.isEnabled = false
        delete_icon.isEnabled = false
    }

    var showTitle: TranslateAnimation? = null
    var hiddenTitle: TranslateAnimation? = null
    var showBottom: TranslateAnimation? = null
    var hiddenBottom: TranslateAnimation? = null

    var selectImageId: String = ""
    // Finds whether an add tile already exists and which index holds selectImageId. For example,
    // with IDs [a, b, c] and selectImageId "b", the start page is 1. An ID that is no longer
    // present, such as a deleted picture, gives page 0. The ID is then cleared, so a later reload
    // starts at page 0 unless an action stores an ID again.
    override fun showPic(beans: MutableList<WardrobePicReponseBean>) {
        var hasAdd = false
        var position = 0
        for ((index, bean) in beans.withIndex()) {
            if (bean.isAdd) {
                hasAdd = true
            }
            if (bean.id == selectImageId) {
                position = index
            }
        }
        selectImageId = ""
        // Adds the add-picture tile when fewer than 4 pictures exist and none is an add tile yet.
        // For example, 3 pictures give 4 pages with the add tile last, while 4 pictures give no
        // add tile. An empty list also gets the tile, so beans[position] below always exists.
        if (beans.size < 4 && !hasAdd) {
            val wardrobePicReponseBean = WardrobePicReponseBean()
            wardrobePicReponseBean.isAdd = true
            wardrobePicReponseBean.imgUrl = ""
            beans.add(wardrobePicReponseBean)
        }
        xbanner.setBannerData(R.layout.layout_wardrobe_image, beans)
        // The pager keeps 5 pages on each side of the current one built. This means every page of
        // a list of up to 11 stays bound while swiping.
        xbanner.viewPager.offscreenPageLimit = 5
        LogUtils.d("初始化 位置 " + position)
        xbanner.viewPager.currentItem = position
        // currentItem is set before the page listener is registered below, so the state of the
        // first page is applied here directly rather than through onPageSelected.
        val bean = beans[position]
        if (!bean.isAdd) {
            // An isTop of "1" disables the first three controls and the three delete controls. A
            // null or any other value enables them. The null check gives the same result as isTop
            // != "1" alone, and beans.size > 0 always holds here because showPic never leaves the
            // list empty.
            shezhi_fm.isEnabled = bean.isTop == null || bean.isTop != "1"
            shezhi_fm_icon.isEnabled = bean.isTop == null || bean.isTop != "1"
            shezhi_fm_name.isEnabled = bean.isTop == null || bean.isTop != "1"
            delete.isEnabled = beans.size > 0 && bean.isTop != "1"
            delete_name.isEnabled = beans.size > 0 && bean.isTop != "1"
            delete_icon.isEnabled = beans.size > 0 && bean.isTop != "1"
            // These click listeners capture this bean. onPageSelected replaces them with ones for
            // the newly shown bean each time the page changes.
            shezhi_fm.setOnClickListener {
                presenter.setFM(wId!!, bean.id!!)
                selectImageId = bean.id!!
            }
            add_lable.setOnClickListener {
                // A picture that already has 3 or more labels shows a toast instead of opening the
                // label screen. That screen returns ADDTAGRE, which reloads the list and lands on
                // the picture stored in selectImageId.
                if (bean.wardrobeLabels.size > 2) {
                    StringUtils.ToastMessage(this)
                    return@setOnClickListener
                }
                selectImageId = bean.id!!
                PicAddLabelActivity.startActivity(this, wId!!, bean.id!!)
            }
            delete.setOnClickListener {
                selectImageId = bean.id!!
                presenter.deleteImage(bean.id!!)
            }
        }
        // The listener captures this beans list. Each showPic call registers a new one for its own
        // list.
        xbanner.setOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                val bean = beans[position]
                // Moving to the add tile hides the bottom bar if it is visible and leaves the
                // toolbar unchanged. Any other page shows the bottom bar only while the toolbar is
                // visible, so swiping never shows the bar while the tap toggle has it hidden.
                if (bean.isAdd) {
                    if (bottom.visibility ==View.VISIBLE){
                        bottom.startAnimation(hiddenBottom)
                    bottom.visibility = View.GONE
                    }

                } else {
                    if (order_toolbar.visibility ==View.VISIBLE){
                        if (bottom.visibility ==View.GONE){
                            bottom.startAnimation(showBottom)
                            bottom.visibility = View.VISIBLE
                        }
                    }
                    LogUtils.d("切换选择 = " + (bean.isTop == null || bean.isTop != "1") + " || " + (bean.isTop))
                    shezhi_fm.isEnabled = bean.isTop == null || bean.isTop != "1"
                    shezhi_fm_icon.isEnabled = bean.isTop == null || bean.isTop != "1"
                    shezhi_fm_name.isEnabled = bean.isTop == null || bean.isTop != "1"
                    delete.isEnabled = beans.size > 0 && bean.isTop != "1"
                    delete_name.isEnabled = beans.size > 0 && bean.isTop != "1"
                    delete_icon.isEnabled = beans.size > 0 && bean.isTop != "1"
                    shezhi_fm.setOnClickListener {
                        presenter.setFM(wId!!, bean.id!!)
                        selectImageId = bean.id!!
                    }
                    add_lable.setOnClickListener {
                        if (bean.wardrobeLabels.size > 2) {
                            StringUtils.ToastMessage(this@WardrobePicActivity)
                            return@setOnClickListener
                        }
                        selectImageId = bean.id!!
                        PicAddLabelActivity.startActivity(this@WardrobePicActivity, wId!!, bean.id!!)
                    }
                    delete.setOnClickListener {
                        selectImageId = bean.id!!

                        presenter.deleteImage(bean.id!!)
                    }
                }
            }

        })
    }

    // Both branches replace the window flags with LAYOUT_STABLE, which drops fullscreen until
    // onStart or the dialog's finish callback sets it again.
    override fun showLoading(b: Boolean) {
        if (b) showLoad() else cancelLoad()
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    }

    // Shows a short toast in the center of the screen for a successful setFM.
    override fun succeeDialogShow() {
        val toast = Toast.makeText(this, getString(R.string.set_fm_suc), Toast.LENGTH_SHORT)
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }

    var reLoadAll = true
    // Only RESULT_OK is handled. For code 188, data!! throws if the picker returns no intent.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                188//回调 图片选择
                -> {
                    LogUtils.d("返回数量" + data!!.data)
                    // Only the first selected item is used, through its compressed file path. An
                    // empty list does nothing. Loading is shown before the upload starts, and
                    // onError cancels it and shows the error message.
                    val list = PictureSelector.obtainMultipleResult(data)
                    if (list.size > 0) {
                        val item = list[0]
                        showLoad()
                        UploadHelper()
                                .setFilePath(item.compressPath)
                                .setListener(object : UploadHelper.OnListener {
                                    override fun onError(message: String) {
                                        cancelLoad()
                                        StringUtils.show(message)
                                    }

                                    // The uploaded URL goes to the presenter with the current wId.
                                    // onSuccessAll does nothing here.
                                    override fun onSuccess(url: String, filePath: String) {
                                        Log.e("上传的地址uirl地址--衣橱", url)
                                        presenter.addImage(wId!!, url)
                                    }

                                    override fun onSuccessAll() {
                                    }
                                })
                                .upImage()
                    }
                }
                // Comes back from PicAddLabelActivity and reloads all pictures. showPic then opens
                // on the picture whose ID add_lable stored.
                PicAddLabelActivity.ADDTAGRE -> {//直接刷新
                    presenter.getAllPic(wId!!)
                }
                else -> LogUtils.d("未拍照3333")
            }
            LogUtils.d("未拍照")
        }
    }


    // startActivity always puts the ID under WARDROBEID, the same key initView reads.
    companion object {
        val WARDROBEID: String = "WARDROBEID"
        fun startActivity(context: Context, id: String) {
            val intent = Intent(context, WardrobePicActivity::class.java)
            intent.putExtra(WARDROBEID, id)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_wardro_pic
    }

    override fun onStop() {
        super.onStop()
    }

    // Called before super.onDestroy, so the presenter is asked to upMoveTagLocation once as the
    // screen closes, after any moveTag calls made while dragging labels.
    override fun onDestroy() {
        presenter.upMoveTagLocation()
        super.onDestroy()
        LogUtils.d("关闭调用")
    }

}
