/*
 * Shows one wardrobe item passed in through the intent, loads its image, and lets the user view,
 * edit, add and delete up to three text labels held in three fixed layout rows. bean is set in
 * onCreate and then read by every other method, so it is the state they all share. initView
 * collects the rows, loads the image and calls initTag, which binds each row to the label at the
 * same index in bean.clothesLabels. initTag also gives each row slot one reusable TextWatcher that
 * writes typed text back into the list. Saving joins the names of labels flagged isNew and passes
 * them to the presenter, while addTage receives a tag list and marks matching local labels as old.
 */
package com.bellarex.userlaundry.ui.picActivity

import android.Manifest
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.base.BaseMvpActivity
import com.bellarex.userlaundry.data.MyWardrobeReponseBean
import com.bellarex.userlaundry.data.TagReponseBean
import com.bellarex.userlaundry.util.PicassoUtil.NetworkImageLoadPresenter
import com.bellarex.userlaundry.util.app.AppUtilKotlin
import com.bellarex.userlaundry.util.app.StringUtils
import com.bellarex.userlaundry.util.logutil.LogUtils
import com.bellarex.userlaundry.widget.MyImageView

import pub.devrel.easypermissions.EasyPermissions

/**
 * bean 的修改
 */
class PicActivity : BaseMvpActivity<PicContract.IPresenter>(), PicContract.IView {


    /**
     * 服务器返回的标签与本地同名时，标记为旧标签并更新 id
     */
    override fun addTage(list: MutableList<TagReponseBean>) {
        // Each local label is compared by name with every tag in list; a match clears isNew and
        // copies the id. Unmatched labels keep their flag. Example: local [A(new), B(new)] and
        // list [B(id 7)] leave A new and set B to old with id 7.
        for ((index, oldname) in bean!!.clothesLabels.withIndex()) {
            for (newName in list) {
                LogUtils.d( "oldname = ${bean!!.clothesLabels[index].name} newName  = ${newName.name}")
                if (bean!!.clothesLabels[index].name == newName.name) {
                    bean!!.clothesLabels[index].isNew = false
                    bean!!.clothesLabels[index].id = newName.id

                }
                LogUtils.d( "oldname isNew = ${bean!!.clothesLabels[index].isNew}")
            }
        }
    }

    companion object {
        /**
         * Intent extra key under which the parcelable bean is read in onCreate.
         */
        val MYWARDROBE = "MYWARDROBE"
    }

    /**
     * 显示的图片数据
     */
    var bean: MyWardrobeReponseBean? = null


    override fun registerPresenter(): Class<PicPresenter> {
        return PicPresenter::class.java
    }
    override fun initData() {
        super.initData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate so bean is already set for anything the base onCreate
        // runs; initView and initTag dereference it with !! and would throw while it is null.
        bean = intent.getParcelableExtra<MyWardrobeReponseBean>(MYWARDROBE)
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId() = R.layout.activity_my_pic

    /**
     * 显示文本linearlayout
     */
    var tags: MutableList<LinearLayout> = mutableListOf()
    override fun initView() {
        super.initView()
        // Row order matters: tags[i] always shows clothesLabels[i], and watcher tagsW[i] writes to
        // that same index.
        tags.add(findViewById<View>(R.id.tag_lin1) as LinearLayout)
        tags.add(findViewById<View>(R.id.tag_lin2) as LinearLayout)
        tags.add(findViewById<View>(R.id.tag_lin3) as LinearLayout)
        // The loaded drawable is what requestPermission later reads to save the picture.
        NetworkImageLoadPresenter.create(this as Context).loadImage(findViewById<MyImageView>(R.id.image),
            bean!!.img
        )
        initTag()

        //点了保存，提交新标签
        findViewById<TextView>(R.id.my_pic).setOnClickListener {

            // Shadows the row list. Example: labels A (old), B (new), C (new) give "B#@#LDX#@#C";
            // a separator goes between consecutive new labels.
            var tags = ""

            bean!!.clothesLabels.forEachIndexed { index, tagReponseBean ->
                LogUtils.d("new isNew = ${bean!!.clothesLabels[index].isNew}")
                if (tagReponseBean.isNew) {
                    if (!TextUtils.isEmpty(tags)) {
                        tags += "#@#LDX#@#"

                    }
                    tags += tagReponseBean.name!!

                }
            }
            // Nothing is sent when no label is flagged new; otherwise the joined names go to the
            // presenter with the item id, which must be non-null.
            if (!TextUtils.isEmpty(tags)) {
                presenter.addTag(tags,bean!!.id!!)
            }


        }
        //点了返回
        findViewById<ImageView>(R.id.back).setOnClickListener {
            finish()
        }
        //点了添加标签
        findViewById<TextView>(R.id.add_tags).setOnClickListener {
            // With three labels every row is used, so a toast is shown instead. Otherwise the
            // first unused row, index size, is opened; with 1 label, row 1 opens.
            if (bean!!.clothesLabels.size > 2) {
                StringUtils.ToastMessage(this)
            } else {
                //最多三行
                /**
                 *
                 * 点击加号后，出现输入框，数据集合里才能添加一条数据。
                 *
                 */

                tags[bean!!.clothesLabels.size].visibility = View.VISIBLE
                tags[bean!!.clothesLabels.size].isEnabled = true
                //软件盘弹起
                tags[bean!!.clothesLabels.size].findViewById<EditText>(R.id.tag_text).isEnabled=true
                tags[bean!!.clothesLabels.size].findViewById<EditText>(R.id.tag_text).isFocusable = true
                tags[bean!!.clothesLabels.size].findViewById<EditText>(R.id.tag_text).isFocusableInTouchMode = true
                tags[bean!!.clothesLabels.size].findViewById<EditText>(R.id.tag_text).requestFocus()
                tags[bean!!.clothesLabels.size].findViewById<EditText>(
                    R.id.tag_text
                ).setSelectAllOnFocus(true)
                // Re-attaches the watcher that initTag detached from unused rows. Its first
                // keystroke appends a label, because size equals its index. Later keystrokes
                // rename it in place. Example: size 1, typing "x" adds label 1, and "xy" then
                // renames it.
                tags[bean!!.clothesLabels.size].findViewById<EditText>(R.id.tag_text)
                    .addTextChangedListener(tagsW[bean!!.clothesLabels.size])

                (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(
                    tags[bean!!.clothesLabels.size].findViewById<EditText>(
                        R.id.tag_text
                    ), 1000
                )


            }
        }

    }

    /**
     * 装tag 的
     */
    var tagsW: MutableList<TextWatcher> = mutableListOf()

    /**
     * init 标签
     */
    fun initTag() {
        // Watchers are built once, one per row index captured as i, and kept so that later initTag
        // calls and add_tags can remove and re-add the same instances.
        if (tagsW.isEmpty()) {
            for (i in 0..2) {
                tagsW.add(object : TextWatcher {
                    override fun afterTextChanged(p0: Editable?) {
                        if (p0 != null) {
                            // An index that already has a label is renamed and marked new;
                            // otherwise a new label is appended. Any edit, even to an old label,
                            // flags it for the next save.
                            if (bean!!.clothesLabels.size > i) {
                                bean!!.clothesLabels[i].name = p0?.toString()!!
                                bean!!.clothesLabels[i].isNew = true
                            } else {
                                bean!!.clothesLabels.add(TagReponseBean().apply {
                                    name = p0.toString()
                                    isNew = true
                                })
                            }
                            LogUtils.d( "oooooldnew isNew = ${bean!!.clothesLabels[bean!!.clothesLabels.size - 1].isNew}")
                            tags[i].findViewById<EditText>(R.id.tag_text).hint = ""
                        } else {
                            // A null Editable restores the placeholder hint.
                            tags[i].findViewById<EditText>(R.id.tag_text).hint = getString(R.string.add_tag)

                        }
                    }
                    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    }
                    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    }
                }
                )
            }
        }

        // Only the first three labels have rows. The watcher is removed before setText so that
        // filling in the stored name does not run afterTextChanged and mark the label new.
        bean!!.clothesLabels.forEachIndexed { index, item ->
            if (index < 3)   {
                tags[index].visibility = View.VISIBLE
                //显示名字
                tags[index].findViewById<EditText>(R.id.tag_text).removeTextChangedListener(tagsW[index])
                tags[index].findViewById<EditText>(R.id.tag_text).setText(item.name)
                tags[index].findViewById<EditText>(R.id.tag_text).hint = ""
                // Made unfocusable so a tap on a bound label toggles its delete icon instead of
                // opening the keyboard.
                tags[index].findViewById<EditText>(R.id.tag_text).isFocusable = false
                tags[index].findViewById<EditText>(R.id.tag_text)
                    .setOnTouchListener(object : View.OnTouchListener {
                        override fun onTouch(p0: View?, p1: MotionEvent?): Boolean {
                            // The delete icon toggles on finger up; returning false lets the
                            // EditText still handle the touch itself.
                            if (p1!!.action == MotionEvent.ACTION_UP) {
                                //点击 动画效果
                                if (tags[index].findViewById<ImageView>(R.id.tag_delete).visibility == View.VISIBLE) {
                                    tags[index].findViewById<ImageView>(R.id.tag_delete).visibility = View.GONE
                                    tags[index].findViewById<EditText>(R.id.tag_text).requestLayout()
                                    tags[index].requestLayout()
                                } else {
                                    tags[index].findViewById<ImageView>(R.id.tag_delete).visibility = View.VISIBLE
                                    tags[index].findViewById<EditText>(R.id.tag_text).requestLayout()
                                    tags[index].requestLayout()
                                }
                                //返回 false 表示不消费此次事件
                                return false
                            }
                            return false
                        }
                    })
                // The watcher is attached again once the text is set. The delete handler below
                // removes the label at this index, calls presenter.removeTag only when the label
                // has an id, and reruns initTag so that later labels move up one row.
                tags[index].findViewById<EditText>(R.id.tag_text).addTextChangedListener(tagsW[index])
                //删除手指tag 删除item
                tags[index].findViewById<ImageView>(R.id.tag_delete).setOnClickListener {
                    //相当于图片删除一个标签
                    bean!!.clothesLabels.removeAt(index)
                    //标签删除
                    item.id?.let { presenter.removeTag(bean!!.id!!, it) }
                    //重新绘制标签
                    initTag()
                }
                // Each bound row is enabled, and a tap on the row outside the text toggles the
                // delete icon the same way the touch listener does.
                tags[index].isEnabled = true

                /**
                 * 点击切换删除按钮的显示
                 */
                tags[index].setOnClickListener {
                    if (tags[index].findViewById<ImageView>(R.id.tag_delete).visibility == View.VISIBLE) {
                        tags[index].findViewById<ImageView>(R.id.tag_delete).visibility = View.GONE
                        tags[index].findViewById<EditText>(R.id.tag_text).requestLayout()
                        tags[index].requestLayout()
                    } else {
                        tags[index].findViewById<ImageView>(R.id.tag_delete).visibility = View.VISIBLE
                        tags[index].findViewById<EditText>(R.id.tag_text).requestLayout()
                        tags[index].requestLayout()
                    }
                }

            }

        }
        //绑定剩余标签
        (bean!!.clothesLabels.size..2).forEach { index ->

            tags[index].visibility = View.GONE
            // Rows from clothesLabels.size through 2 are hidden and reset; with 1 label rows 1 and
            // 2 are reset, and with 3 labels none are. Their watcher is detached so a hidden row
            // cannot add labels until add_tags attaches it again. Their click handlers are
            // replaced with empty ones so stale delete handlers cannot remove a label by an old
            // index.
            tags[index].findViewById<EditText>(R.id.tag_text).isFocusable = true
            tags[index].findViewById<EditText>(R.id.tag_text).isEnabled = true
            if (tagsW.size > index) {
                tags[index].findViewById<EditText>(R.id.tag_text).removeTextChangedListener(tagsW[index])

            }

            tags[index].isEnabled = false
            tags[index].setOnClickListener {}
            tags[index].findViewById<ImageView>(R.id.tag_delete).setOnClickListener {}
            tags[index].findViewById<EditText>(R.id.tag_text).hint = getString(R.string.add_tag)
            tags[index].findViewById<EditText>(R.id.tag_text).requestLayout()
            tags[index].requestLayout()

        }
    }

    /**
     * 需要检查权限 和图片获取
     */
    fun requestPermission() {
        // With no image loaded there is nothing to save, so an error toast is shown and the method
        // returns.
        if (findViewById<MyImageView>(R.id.image).drawable == null) {
            StringUtils.show(R.string.add_my_pic_error)
            return
        }
        // 获取 image 的图片
        findViewById<MyImageView>(R.id.image).isDrawingCacheEnabled = true
        // The cast assumes the loader placed a BitmapDrawable in the view.
        val bitmap = (findViewById<MyImageView>(R.id.image).drawable as BitmapDrawable).bitmap
        findViewById<MyImageView>(R.id.image).isDrawingCacheEnabled = false
        //版本问题
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On Android M and later the storage permissions are checked at runtime. If they are
            // missing, only the request is made, with request code 0, and the image is not saved
            // in this call.
            if (EasyPermissions.hasPermissions(
                    applicationContext,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            ) {
                AppUtilKotlin.saveImageToGallery(this, bitmap)
                StringUtils.show(R.string.add_my_pic)
            } else {
                EasyPermissions.requestPermissions(
                    this,
                    "保存图片需要读取sd卡的权限",
                    0,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            }
        } else {
            // Below Android M permissions are granted at install, so the bitmap is saved right
            // away.
            AppUtilKotlin.saveImageToGallery(this, bitmap)
            StringUtils.show(R.string.add_my_pic)
        }
    }

    override fun deleteTag() {
    }



}
