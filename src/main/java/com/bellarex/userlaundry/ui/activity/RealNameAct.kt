/*
 * Lets a user type a name and an ID number, pick a front and a back photo, upload each photo, and
 * submit the entry through the presenter. A RealInfoRequestBean may arrive in the intent extras;
 * when its status is "01" or "02", initData fills the form and locks it. Each photo pick runs
 * through PictureSelector, comes back in onActivityResult under its request code, and is uploaded
 * by UploadHelper. On success, the returned URL goes to the presenter slot for that side. check()
 * runs after every text change and every successful upload, so the commit button is enabled only
 * when both fields are non-empty and presenter.hasUrl() is true.
 */
package com.bellarex.userlaundry.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout

import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.base.BaseBannerMvpActivity
import com.bellarex.userlaundry.data.RealInfoRequestBean
import com.bellarex.userlaundry.mvp.contract.RealNameActC
import com.bellarex.userlaundry.mvp.present.RealNameActP
import com.bellarex.userlaundry.util.PicassoUtil.NetworkImageLoadPresenter
import com.bellarex.userlaundry.util.alOssUtil.UploadHelper
import com.bellarex.userlaundry.util.app.StringUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType

class RealNameAct : BaseBannerMvpActivity<RealNameActC.IPresenter>(),
        RealNameActC.IView {

    companion object {
        val REALNAMEBEAN = "REALNAMEBEAN"
        /**
         * Puts the bean under REALNAMEBEAN. initData reads it back with getParcelableExtra, so it
         * must be Parcelable.
         */
        fun startActivity(context: Context, bean: RealInfoRequestBean) {
            context.startActivity(Intent(context, RealNameAct::class.java).apply {
                putExtra(REALNAMEBEAN, bean)
            })
        }

        /**
         * Request codes that route onActivityResult: 1 handles the front image (id_1_image) and
         * fills the first URL argument of setImageUrl; 2 handles the back image (id_2_image) and
         * fills the second.
         */
        val CHOOSE_REQUEST1 = 1
        val CHOOSE_REQUEST2 = 2
    }

    override fun getChildLayoutId(): Int {
        return R.layout.activity_real_name
    }

    override fun titleName(): String {
        return getString(R.string.real_name)
    }

    override fun registerPresenter(): Class<RealNameActP> {
        return RealNameActP::class.java
    }

    override fun initData() {
        super.initData()
        // A null bean, as when the activity is started without the extra, skips the block below
        // and leaves the form editable.
        var bean = intent.getParcelableExtra<RealInfoRequestBean>(REALNAMEBEAN);
        // Existing record with status "01" or "02": show it read-only
        if (bean != null && (bean.status == "01" || bean.status == "02")) {
            findViewById<LinearLayout>(R.id.id_1_lin).isEnabled = false
            findViewById<LinearLayout>(R.id.id_2_lin).isEnabled = false
            findViewById<EditText>(R.id.real_name2).isEnabled = false
            findViewById<EditText>(R.id.real_id2).isEnabled = false
            findViewById<Button>(R.id.btn_arn_commit).isEnabled = false
            // Both the ID number and the full name are asserted non-null here, so a bean in these
            // statuses must carry them.
            findViewById<EditText>(R.id.real_id2).setText(bean.idNumber!!)
            findViewById<EditText>(R.id.real_name2).setText(bean.fullName!!)
            // The saved photos load from the bean's URLs, with the default drawables as
            // placeholders.
            val create = NetworkImageLoadPresenter.create(this)
            create.loadImage(findViewById(R.id.id_1_image), bean.frontPhoto, R.drawable.realname_img_head_default)
            create.loadImage(findViewById(R.id.id_2_image), bean.counterPhoto, R.drawable.realname_img_obverse_default)
            // Only status "02" also shows the overlay views id_1_image1 and id_2_image1; status
            // "01" leaves them as the layout sets them.
            if (bean.status == "02") {
                findViewById<ImageView>(R.id.id_1_image1).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.id_2_image1).visibility = View.VISIBLE
            }
        }
    }

    override fun initChildView() {
        findViewById<Button>(R.id.btn_arn_commit).setOnClickListener {
            // Passes the raw text of both fields; any validation beyond the non-empty check is
            // left to the presenter.
            presenter.commit(findViewById<EditText>(R.id.real_name2).text.toString(), findViewById<EditText>(R.id.real_id2).text.toString())
        }
        findViewById<LinearLayout>(R.id.id_1_lin).setOnClickListener {
            // Opens the gallery for images only, with single selection and at most one file. The
            // request code is the only thing that tells onActivityResult which side was picked.
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())
                    .selectionMode(0)
                    .maxSelectNum(1)
                    .forResult(CHOOSE_REQUEST1)
        }
        findViewById<LinearLayout>(R.id.id_2_lin).setOnClickListener {
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())
                    .selectionMode(0)
                    .maxSelectNum(1)
                    .forResult(CHOOSE_REQUEST2)
        }

        // Only afterTextChanged does anything, re-evaluating the button after each edit.
        findViewById<EditText>(R.id.real_name2).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                check()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        findViewById<EditText>(R.id.real_id2).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                check()
            }


            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
    }

    /**
     * Example: name "A", ID empty gives disabled; both filled but no uploaded URL yet gives
     * disabled; all three true gives enabled. The three log lines print each condition on its own.
     */
    fun check() {
        Log.e("111", (!TextUtils.isEmpty(findViewById<EditText>(R.id.real_name2).text.toString())).toString())
        Log.e("222", (!TextUtils.isEmpty(findViewById<EditText>(R.id.real_id2).text.toString())).toString())
        Log.e("333", presenter.hasUrl().toString())
        findViewById<Button>(R.id.btn_arn_commit).isEnabled = !TextUtils.isEmpty(findViewById<EditText>(R.id.real_name2).text.toString())
                && !TextUtils.isEmpty(findViewById<EditText>(R.id.real_id2).text.toString())
                && presenter.hasUrl()
    }

    /**
     * View callback that locks every input and the commit button, the same way the read-only
     * branch of initData does, then shows a fixed message through StringUtils.show.
     */
    override fun changeButton() {
        findViewById<LinearLayout>(R.id.id_1_lin).isEnabled = false
        findViewById<LinearLayout>(R.id.id_2_lin).isEnabled = false
        findViewById<EditText>(R.id.real_name2).isEnabled = false
        findViewById<EditText>(R.id.real_id2).isEnabled = false
        findViewById<Button>(R.id.btn_arn_commit).isEnabled = false
        StringUtils.show("保存成功")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed picks are ignored. On RESULT_OK, data is asserted non-null.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CHOOSE_REQUEST1) {
                var selectResultList = PictureSelector.obtainMultipleResult(data!!);
                // An empty result list does nothing, and no loading indicator appears.
                if (selectResultList.size > 0) {
                    // The loading indicator shown here is dismissed in both onError and onSuccess,
                    // so it stays up until one of them fires.
                    showLoad()
                    val uploadHelper = UploadHelper()
                    uploadHelper.setFilePath(selectResultList[0].path)
                            .setListener(object : UploadHelper.OnListener {
                                override fun onError(message: String) {
                                    StringUtils.show(message)
                                    // View work is posted with runOnUiThread so it runs on the
                                    // main thread, whatever thread the listener is called on.
                                    runOnUiThread {
                                        cancelLoad()
                                    }
                                }

                                override fun onSuccess(url: String, filePath: String) {
                                    runOnUiThread {
                                        cancelLoad()
                                        // The front URL goes in the first argument with null in
                                        // the second. The back-image branch reverses this.
                                        presenter.setImageUrl(url, null)
                                        val create = NetworkImageLoadPresenter.create(this@RealNameAct)
                                        create.loadImage(findViewById(R.id.id_1_image), "file://" + filePath, R.drawable.realname_img_head_default)
                                        // Runs after setImageUrl so that presenter.hasUrl()
                                        // already counts this upload.
                                        check()
                                    }
                                }

                                // Left empty; a single upload is handled entirely in onSuccess.
                                override fun onSuccessAll() {
                                }

                            })
                            .upImage()
                }
            } else if (requestCode == CHOOSE_REQUEST2) {
                // Mirrors the CHOOSE_REQUEST1 branch, but targets the back image, its default
                // drawable and the second URL slot.
                var selectResultList = PictureSelector.obtainMultipleResult(data!!);
                if (selectResultList.size > 0) {
                    showLoad()
                    val uploadHelper = UploadHelper()
                    uploadHelper.setFilePath(selectResultList[0].path)
                            .setListener(object : UploadHelper.OnListener {
                                override fun onError(message: String) {
                                    StringUtils.show(message)
                                    runOnUiThread {
                                        cancelLoad()
                                    }
                                }

                                override fun onSuccess(url: String, filePath: String) {
                                    runOnUiThread {
                                        cancelLoad()
                                        // The back URL goes in the second argument with null in
                                        // the first.
                                        presenter.setImageUrl(null, url)
                                        val create = NetworkImageLoadPresenter.create(this@RealNameAct)
                                        create.loadImage(findViewById(R.id.id_2_image), "file://" + filePath, R.drawable.realname_img_obverse_default)
                                        check()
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
