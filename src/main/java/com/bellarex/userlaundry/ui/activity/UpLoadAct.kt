/*
 * Collects photos from a camera screen or the gallery, uploads each one and adds it to a
 * three-column grid. The camera screen opens as soon as the layout is requested, and the gallery,
 * opened from a grid item, returns under the same request code 188. onActivityResult turns each
 * gallery pick into the camera's "mediaType"/"path" extras and calls itself, so every photo
 * follows one path: upload through its own UploadHelper, insertion into mediaUpLoads, an adapter
 * refresh and a report to the presenter. galleryOpen tells a cancelled gallery apart from a
 * cancelled camera.
 */
package com.bellarex.userlaundry.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.support.v7.widget.GridLayoutManager
import android.util.Log

import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.adapter.MyMediaUpLoadAdapter
import com.bellarex.userlaundry.base.BaseMvpFragmentActivity
import com.bellarex.userlaundry.data.bean.MediaUpLoadBean
import com.bellarex.userlaundry.mvp.contract.UpLoadActC
import com.bellarex.userlaundry.mvp.present.UpLoadActP
import com.bellarex.userlaundry.util.alOssUtil.UploadHelper
import com.bellarex.userlaundry.util.app.StringUtils
import com.bellarex.userlaundry.util.logutil.LogUtils
import com.bellarex.userlaundry.widget.SpaceItemDecoration1
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import kotlinx.android.synthetic.main.activity_upload.*

/**
 * 拍照上传页面
 */
@SuppressLint("Registered")
class UpLoadAct : BaseMvpFragmentActivity<UpLoadActC.IPresenter>(), UpLoadActC.IView {
    // getPermissions starts CameraActivity for result here, before the layout is even returned, so
    // the camera screen comes up over this one as it is created.
    override fun getLayoutId(): Int {
        getPermissions()
        return R.layout.activity_upload
    }

    override fun registerPresenter(): Class<UpLoadActP> {
        return UpLoadActP::class.java
    }

    // Starts as the presenter's image list. Uploads are inserted at size - 1, so the entry that
    // was last stays last; for example, with 3 entries a new one goes to index 2.
    var mediaUpLoads = mutableListOf<MediaUpLoadBean>()
    var imageAdapter: MyMediaUpLoadAdapter? = null
    // Set just before the gallery opens and cleared on its result. While it is true, a result that
    // is not OK keeps the screen open instead of closing it.
    private var galleryOpen = false
    override fun initView() {
        // Vertical scrolling is switched off here and nested scrolling below, so the three-column
        // grid never scrolls on its own.
        val layoutManager1 = object : GridLayoutManager(this, 3) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        mediaUpLoads = presenter.getImages()
        imageAdapter = MyMediaUpLoadAdapter(R.layout.item_my_mediaupload, mediaUpLoads)
        rv_au_media.layoutManager = layoutManager1
        rv_au_media.itemAnimator = null
        rv_au_media.addItemDecoration(SpaceItemDecoration1(10, 3))
        rv_au_media.adapter = imageAdapter
        rv_au_media.isNestedScrollingEnabled = false


        imageAdapter!!.setOnItemChildClickListener { _, view, _ ->
            when (view.id) {
                R.id.mimg_imm_showphoto -> {
                    // The limit is checked against a fresh presenter count. At 10 entries or more
                    // only the message shows; otherwise the gallery may pick the rest up to 10, so
                    // 4 entries allow 6 more.
                    if (presenter.getImages().size >= 10) {
                        StringUtils.show(R.string.max_select_9image)
                    } else {
                        val dirs = Environment.getExternalStorageDirectory()
                        LogUtils.d("url = 22222" + dirs.path + "/image/")
                        // The gallery result also uses request code 188, so it lands in the same
                        // branch as the camera, which hands each pick on as the camera's extras.
                        galleryOpen = true
                        PictureSelector.create(this)
                                .openGallery(PictureMimeType.ofImage())
                                .selectionMode(0)
                                .compress(true)
                                .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间 如设置 .glideOverride()无效
                                .cropCompressQuality(1000)// 裁剪压缩质量 默认100
                                .minimumCompressSize(100)// 小于kb的图片不压缩
                                .maxSelectNum(10 - presenter.getImages().size)// 最大图片选择数量
                                .forResult(188)
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    private fun getPermissions() {
        startActivityForResult(Intent(this, CameraActivity::class.java), 188)
    }

    @SuppressLint("CheckResult")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.e("添加随拍返回0", "st" + requestCode + "+st" + resultCode + "+st" + data)
        // Any result that is not OK, including a cancelled camera, closes this screen; a cancelled gallery does not.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                188 -> {
                    // The gallery answers with its picks, not the camera's extras: each pick goes the camera's way.
                    if (!data!!.hasExtra("path")) {
                        galleryOpen = false
                        // Each pick's compressed path is sent back through this method as an "img"
                        // result, and the return keeps the gallery intent itself from being read
                        // as camera extras.
                        PictureSelector.obtainMultipleResult(data).forEach { onActivityResult(188, resultCode, Intent().putExtra("mediaType", "img").putExtra("path", it.compressPath)) }
                        return
                    }
                    Log.e("添加随拍返回1", data!!.toString())
                    val mediaType = data.getStringExtra("mediaType")
                    val path = data.getStringExtra("path")
                    Log.e("添加随拍返回2", mediaType)
                    Log.e("添加随拍返回3", path)
                    //进行图片与视频上传

                    val uploadHelper = UploadHelper()
                    uploadHelper
                            .setFilePath(path)
                            .setListener(object : UploadHelper.OnListener {
                                override fun onSuccessAll() {
                                    Log.e("多媒体上传图片全部成功", path)
                                }

                                override fun onError(message: String) {
                                    Log.e("多媒体上传图片失败", path)
                                    StringUtils.show(message)
                                }

                                // On success the uploaded file and URL enter the grid, and the
                                // presenter gets the media type and URL. On error only the message
                                // is shown and the list stays as it was.
                                override fun onSuccess(url: String, filePath: String) {
                                    Log.e("上传的地址url地址--随拍", "$url--------$filePath")
                                    mediaUpLoads.add(mediaUpLoads.size - 1, MediaUpLoadBean(filePath, url))
                                    imageAdapter!!.notifyDataSetChanged()
                                    presenter.AddMedia(mediaType, url)
                                }
                            })
                            .upImage()
                }
                else -> {
                    Log.e("未拍照333", "未拍照333")
                }
            }
            Log.e("未拍照", "未拍照")
        } else if (galleryOpen) {
            // A cancelled gallery pick only clears the flag and keeps this screen open.
            galleryOpen = false
        } else {
            finish()
        }
    }
}
