/*
 * Lets the user either write an evaluation for an order or view one already given, chosen by the
 * order type passed in the launching intent. startEvaluateActivity packs the order id and type as
 * extras, and initChildView hands both to the presenter. For type "0" it wires the five star
 * views, the text box, the image grid and an add button; any other type locks the form and asks
 * the presenter for the saved evaluation, which showEvaluate then draws. Picked pictures return
 * through onActivityResult, are uploaded one by one, and each uploaded one is appended to
 * presenter.images, the list the form's grid shows.
 */
package com.bellarex.userlaundry.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.adapter.MyImagesAdapter
import com.bellarex.userlaundry.base.BaseBannerMvpActivity
import com.bellarex.userlaundry.data.EvaluateBean
import com.bellarex.userlaundry.data.bean.ImageBean
import com.bellarex.userlaundry.mvp.contract.EvaluateActC
import com.bellarex.userlaundry.mvp.present.EvaluateActP
import com.bellarex.userlaundry.util.alOssUtil.UploadHelper
import com.bellarex.userlaundry.util.app.StringUtils
import com.bellarex.userlaundry.widget.SpaceItemDecoration1
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.tools.PictureFileUtils
import kotlinx.android.synthetic.main.activity_evaluate.*
import java.io.File

class EvaluateAct : BaseBannerMvpActivity<EvaluateActC.IPresenter>(), EvaluateActC.IView {
    override fun registerPresenter(): Class<EvaluateActP> {

        return EvaluateActP::class.java
    }

    companion object {
        val ORDERID = "ORDERID"
        val ORDERTYPE = "ORDERTYPE"
        /**
         * Starts this screen for one order; type "0" opens the editable form and any other value
         * opens the read-only view, as decided in initChildView.
         */
        fun startEvaluateActivity(context: Context, id: String, type: String) {
            val intent = Intent(context, EvaluateAct::class.java)
            intent.putExtra(ORDERID, id)
            intent.putExtra(ORDERTYPE, type)
            context.startActivity(intent)
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 188 is the request code passed to forResult when the gallery is opened from the add
        // button, so only that picker's result is handled here.
        if (resultCode == Activity.RESULT_OK && requestCode == 188) {
            val selectList = PictureSelector.obtainMultipleResult(data!!)
            if (selectList.size > 0) {
                showLoad()
                val files = ArrayList<String>()
                for (local in selectList) {
                    // The compressed copy is uploaded, since the picker is opened with
                    // compress(true).
                    files.add(local.compressPath)
                }
                UploadHelper().setListener(object : UploadHelper.OnListener {
                    override fun onSuccess(
                        url: String,
                        filepath: String
                    ) {//每次进行了回调，返回对应的文件路径-对应的url
                        // Each upload appends at the current end: with two images already shown,
                        // position is 2, the new bean lands at index 2 and only that row is
                        // inserted in the grid.
                        val data = presenter.images
                        val position = data.size
                        presenter.images.add(ImageBean(filepath, url))
                        adapter!!.notifyItemInserted(position)
                    }

                    override fun onSuccessAll() {//所有文件都回调回来了
                        cancelLoad()
                    }

                    override fun onError(msg: String) {//错误信息
                        cancelLoad()
                        StringUtils.show(msg)
                    }
                }).upImages(files)
            }
        }
    }

    /**
     * Adapter of the images grid; it is built in initChildView for the form and rebuilt in
     * showEvaluate for the read-only view, and the upload callback expects it to be set.
     */
    var adapter: MyImagesAdapter? = null
    override fun titleName(): String {
        return StringUtils.getString(R.string.evaluate)
    }

    override fun getChildLayoutId(): Int {
        return R.layout.activity_evaluate
    }

    override fun finshActivity() {
        finish()
    }

    /**
     * Only ends the loading indicator; the flag and file arguments are not used here.
     */
    override fun showImage(isChange: Boolean, imageFile: File?) {
        cancelLoad()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the files the picture selector left in its cache directory once the screen is
        // destroyed.
        PictureFileUtils.deleteCacheDirFile(this)
    }

    override fun initChildView() {
        presenter.setMyId(intent.getStringExtra(ORDERID))
        val type = intent.getStringExtra(ORDERTYPE)
        presenter.setMyType(intent.getStringExtra(ORDERTYPE))
        when (type) {
            "0" -> {//提交评价
                // Each of the five children of all_evaluate is a star, and the clicked star's tag
                // gives the rating.
                for (i in 0..4) {
                    (all_evaluate.getChildAt(i) as ImageView).setOnClickListener(object :
                        View.OnClickListener {
                        override fun onClick(v: View?) {
                            val int = v?.tag.toString().toInt()
                            presenter.setMyStart(int)
                            val imageView = (v as ImageView)
                            for (j in 0..4) {
                                // Stars at indexes below the rating get the good icon and the rest
                                // the bad one, so a tag of 3 paints indexes 0 to 2 good and 3 and
                                // 4 bad.
                                if (j <= int - 1) {
                                    (all_evaluate.getChildAt(j) as ImageView).setImageResource(R.drawable.assess_icon_goog_default)
                                } else {
                                    (all_evaluate.getChildAt(j) as ImageView).setImageResource(R.drawable.assess_icon_bad_default)

                                }

                            }

                        }
                    })
                }
                text.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                        // Submit is enabled only while the text box holds some text.
                        commit.isEnabled = !TextUtils.isEmpty(text.text.toString())
                    }

                    override fun afterTextChanged(s: Editable?) {
                    }

                })
                //初始化九宫格
                val layoutManager = object : GridLayoutManager(this, 3) {
                    override fun canScrollVertically(): Boolean {
                        //禁止滚动
                        return false
                    }
                }

                // The grid is built on the presenter's image list, so uploads and deletions change
                // that list and then notify the adapter.
                adapter =
                        MyImagesAdapter(R.layout.item_my_images, presenter.images as ArrayList<ImageBean>)
                images.layoutManager = layoutManager
                images.itemAnimator = null
                images.addItemDecoration(
                    SpaceItemDecoration1(
                        10,
                        3
                    )
                )
                images.adapter = adapter
                images.isNestedScrollingEnabled = false


                adapter!!.onItemChildClickListener = object :
                    BaseQuickAdapter.OnItemChildClickListener {
                    override fun onItemChildClick(
                        adapter: BaseQuickAdapter<Any, BaseViewHolder>?,
                        view: View?,
                        position: Int
                    ) {
                        when (view?.id) {
                            R.id.delete_image -> {
                                presenter.images.removeAt(position)
                                adapter?.notifyItemRemoved(position)
                                // After removing index 2 from five images, the range from 2 to 3
                                // is rebound so the rows that moved up carry their new positions
                                // into later delete clicks.
                                adapter?.notifyItemRangeChanged(position, adapter.data.size - position)
                            }
                        }
                    }
                }
                val layoutManager2 = object : GridLayoutManager(this, 3) {
                    override fun canScrollVertically(): Boolean {
                        //禁止滚动
                        return false
                    }
                }
                // A separate one-item grid holding only the photo icon acts as the add button.
                val data = ArrayList<ImageBean>()
                data.add(ImageBean("", "").apply {
                    addImage = R.drawable.assess_icon_photo_default
                })
                val iamgeAdapter =
                    MyImagesAdapter(R.layout.item_my_images, data)
                add_image.layoutManager = layoutManager2
                add_image.itemAnimator = null
                add_image.addItemDecoration(
                    SpaceItemDecoration1(
                        10,
                        3
                    )
                )
                add_image.adapter = iamgeAdapter
                add_image.isNestedScrollingEnabled = false
                iamgeAdapter?.onItemChildClickListener = object :
                    BaseQuickAdapter.OnItemChildClickListener {
                    override fun onItemChildClick(
                        adapter: BaseQuickAdapter<Any, BaseViewHolder>?,
                        view: View?,
                        position: Int
                    ) {

                        when (view?.id) {
                            R.id.my_image -> {

                                // At most nine images are allowed, and the picker may return only
                                // the remaining slots: with four images shown, five more can be
                                // picked.
                                if (presenter.images.size < 9) {
                                    PictureSelector.create(this@EvaluateAct)
                                        .openGallery(PictureMimeType.ofImage())
                                        .selectionMode(0)
                                        .compress(true)
                                        .sizeMultiplier(0.5f)
                                        .cropCompressQuality(1000)
                                        .minimumCompressSize(100) // 小于 100kb 的图片不压缩
                                        .maxSelectNum(9 - presenter.images.size)
                                        .forResult(188)

                                } else {
                                    StringUtils.show(R.string.max_select_9image)
                                }

                            }


                        }
                    }
                }
                commit.visibility = View.VISIBLE
                commit.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Only the text is passed here; the rating and images already reached the
                        // presenter through the star clicks and the uploads.
                        presenter.upEvaluate(text.text.toString())
                    }
                })
                add_image.visibility = View.VISIBLE

            }
            else -> {//查看评价
                // Read-only mode hides submit and the add button and disables the text box, so
                // nothing can be changed.
                commit.visibility = View.GONE
                text.isEnabled = false
                add_image.visibility = View.GONE
                presenter.getEvaluate()
            }
        }

    }

    override fun showEvaluate(bean: EvaluateBean) {
        // Fills the first ratingStar stars with the good icon; the others keep the icon the layout
        // gives them, and a rating of 0 fills none.
        for (j in 1..bean.ratingStar!!.toInt()) {
            (all_evaluate.getChildAt(j - 1) as ImageView).setImageResource(R.drawable.assess_icon_goog_default)
        }
        text.setText(bean.desc)
        // Images come as one comma-separated string; empty entries are skipped.
        val files = bean.images!!.split(",").filter { it.isNotEmpty() }
        val b = ArrayList<ImageBean>()
        for (file in files) {
            // Saved images carry only a url and are marked not deletable, since this view is
            // read-only.
            b.add(ImageBean("", file).apply { isDelete = false })

        }
        val layoutManager = object : GridLayoutManager(this, 3) {
            override fun canScrollVertically(): Boolean {
                //禁止滚动
                return false
            }
        }

        // A new adapter over this local list replaces the form's adapter, so presenter.images is
        // left untouched.
        adapter =
                MyImagesAdapter(R.layout.item_my_images, b)
        images.layoutManager = layoutManager
        images.itemAnimator = null
        images.addItemDecoration(
            SpaceItemDecoration1(
                10,
                3
            )
        )
        images.adapter = adapter
        images.isNestedScrollingEnabled = false

    }


}
