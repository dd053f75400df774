/*
 * Runs a feedback screen with three inputs: help-type tags in a flow layout, a three-column image
 * grid, and two text fields that gate the commit button. The presenter owns the picked-image list,
 * and imageAdapter is built on that same list, so every add or remove through getImages() is what
 * the grid renders. Tag taps forward a code to the presenter. Image taps open a gallery picker
 * under request code 188, and onActivityResult uploads the compressed picks. Commit hands both
 * texts to the presenter.
 */
package com.bellarex.userlaundry.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Environment
import android.support.v7.widget.GridLayoutManager
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.adapter.HelpTypeAdapter
import com.bellarex.userlaundry.adapter.MyImagesAdapter
import com.bellarex.userlaundry.base.BaseBannerMvpActivity
import com.bellarex.userlaundry.data.HelpTypeRequestBean
import com.bellarex.userlaundry.data.bean.ImageBean
import com.bellarex.userlaundry.mvp.contract.HelpActC
import com.bellarex.userlaundry.mvp.present.HelpActP
import com.bellarex.userlaundry.util.alOssUtil.UploadHelper
import com.bellarex.userlaundry.util.app.StringUtils
import com.bellarex.userlaundry.util.logutil.LogUtils
import com.bellarex.userlaundry.widget.BottomNavigationViewEx
import com.bellarex.userlaundry.widget.SpaceItemDecoration1
import com.library.flowlayout.FlowLayoutManager
import com.library.flowlayout.SpaceItemDecoration
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.tools.PictureFileUtils
import kotlinx.android.synthetic.main.activity_help.*

import java.io.File
import java.util.ArrayList

class HelpAct:BaseBannerMvpActivity<HelpActC.IPresenter>(),HelpActC.IView {

    companion object {
        /**
         * Starts the screen with a bare intent that carries no extras.
         */
        fun startActivity(context: Context) {
            val actIntent = Intent(context, HelpAct::class.java)
            context.startActivity(actIntent)
        }
    }

    /**
     * Null until initChildView runs; setHelpType dereferences it with !!, so tag data must not
     * arrive before the views are set up.
     */
    var adapter: HelpTypeAdapter? = null
    var imageAdapter: MyImagesAdapter? = null

    override fun registerPresenter(): Class<HelpActP> {
        return HelpActP::class.java
    }

    override fun titleName(): String {
        return StringUtils.getString(R.string.help)
    }

    override fun initData() {
        super.initData()
        presenter.getDate()
    }

    override fun setHelpType(list: MutableList<HelpTypeRequestBean>) {
        // Replaces the whole tag list rather than appending, so a repeated call shows only the
        // newest types.
        adapter!!.setNewData(list)
        adapter!!.notifyDataSetChanged()
    }

    override fun initChildView() {
        adapter = HelpTypeAdapter(R.layout.item_help_tag,null)
        tags.addItemDecoration(SpaceItemDecoration(BottomNavigationViewEx.dp2px(this, 5f)))
        tags.layoutManager = FlowLayoutManager()
        tags.itemAnimator = null
        tags.adapter = adapter
        tags.isNestedScrollingEnabled = false

        // The adapter registers the whole tag (swipeItemLayout) as a child view, so taps come here.
        adapter!!.setOnItemChildClickListener(object :BaseQuickAdapter.OnItemChildClickListener{
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                // The clicked tag's code must be non-null; the tags are then redrawn to show the
                // new selection and drop the old one.
                presenter.setMyType((adapter!!.data[position] as HelpTypeRequestBean).code!!)
                adapter.notifyDataSetChanged()
            }

        })

        // Turning off vertical scrolling lets the grid lay out at full height inside the page,
        // matching isNestedScrollingEnabled = false below.
        val gridLayoutManager=object : GridLayoutManager(this@HelpAct,3){
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        // The adapter takes the presenter's list instance itself, not a copy made here, which is
        // why later edits to getImages() only need notify calls; the cast throws if the presenter
        // returns anything other than an ArrayList.
        imageAdapter = MyImagesAdapter(R.layout.item_my_images, presenter.getImages() as ArrayList<ImageBean>)
        images.layoutManager = gridLayoutManager
        images.itemAnimator = null
        images.addItemDecoration(SpaceItemDecoration1(10, 3))
        images.adapter = imageAdapter
        images.isNestedScrollingEnabled = false
        imageAdapter!!.setOnItemChildClickListener(object :BaseQuickAdapter.OnItemChildClickListener{
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                when(view!!.id){
                    R.id.delete_image->{
                        // After removal every later tile shifts left, so the remaining range is
                        // rebound too; e.g. removing position 1 from 4 entries leaves 3, and
                        // positions 1 to 2 are refreshed.
                        presenter.getImages().removeAt(position)
                        adapter!!.notifyItemRemoved(position)
                        adapter.notifyItemRangeChanged(position, adapter.data.size - position)
                    }
                    R.id.my_image->{
                        // Caps the list at 10 entries: with 4 present, the picker below allows 10
                        // - 4 = 6 more, so the list can reach 10 but not pass it.
                        if (presenter.getImages().size >= 10) {
                            StringUtils.show(R.string.max_select_9image)
                            return
                        }
                        val sdCardPath = Environment.getExternalStorageDirectory().path
                        val pathName = sdCardPath + "/image/"
                        LogUtils.d("url = 22222" + pathName)
                        // Compression is on so each result carries a compressPath, which
                        // onActivityResult reads; 188 must match the request code checked there.
                        PictureSelector.create(this@HelpAct)
                            .openGallery(PictureMimeType.ofImage())
                            .selectionMode(0)
                            .compress(true)
                            .sizeMultiplier(0.5f)
                            .cropCompressQuality(1000)
                            .minimumCompressSize(100)
                            .maxSelectNum(10 - presenter.getImages().size)
                            .forResult(188)
                    }
                }
            }
        })

        text.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(p0: Editable?) {

            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // The button is disabled only while both fields are empty; text in either one
                // enables it. Both watchers use the same expression, so the order of edits never
                // matters.
                commit.isEnabled = !(TextUtils.isEmpty(text.text.toString()) && TextUtils.isEmpty(phone.text.toString()))
            }
        })

        phone.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(p0: Editable?) {

            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                commit.isEnabled = !(TextUtils.isEmpty(text.text.toString()) && TextUtils.isEmpty(phone.text.toString()))
            }
        })

        commit.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                // Only the two strings are passed; the selected type and images are already held
                // by the presenter.
                presenter.upHelp(text.text.toString(), phone.text.toString())
            }
        })
    }

    override fun getChildLayoutId(): Int {
        return R.layout.activity_help
    }

    override fun finshActivity() {
        finish()
    }

    override fun showImage(flag: Boolean, file: File?) {
        // Only hides the loading indicator; flag and file are not read.
        cancelLoad()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the picker library's cache directory when the screen is destroyed.
        PictureFileUtils.deleteCacheDirFile(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick or a different request code is ignored; on a match, data is assumed
        // non-null.
        if (resultCode == Activity.RESULT_OK&&requestCode==188){
            val selectList= PictureSelector.obtainMultipleResult(data!!)
            if (selectList.size>0){
                // The indicator is shown only when something was picked, and is hidden again by
                // onSuccessAll or onError.
                showLoad()
                val list = ArrayList<String>()
                for (str in selectList) {
                    // Uses the compressed file, not the original, for each upload.
                    val path = str.compressPath
                    list.add(path)
                }
                UploadHelper().setListener(object : UploadHelper.OnListener{
                    override fun onSuccessAll() {
                        cancelLoad()
                    }

                    override fun onError(mess: String) {
                        cancelLoad()
                        StringUtils.show(mess)
                    }

                    override fun onSuccess(url: String, filePath: String) {
                        LogUtils.d("url = " + url + " filePath" + filePath)
                        // Worked example: with 3 entries the index is 3, the new bean goes in at
                        // 2, and the entry that was last stays last.
                        val index = presenter.getImages().size
                        // insert before the last item of the list
                        presenter.getImages().add(index - 1, ImageBean(filePath, url))
                        imageAdapter!!.notifyDataSetChanged()
                    }

                }).upImages(list)
            }
        }
    }
}
