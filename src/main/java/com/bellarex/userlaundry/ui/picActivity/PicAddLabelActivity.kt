/*
 * Screen for picking or typing a tag and adding it to an image. initView passes the launching
 * Intent to the presenter, wires the text box and click handlers, and builds one flow-layout list
 * for all tags and one for the user's own tags; initData asks the presenter to load both lists,
 * which come back through showAllTags and showMyTags. Every way of choosing a tag ends in the
 * presenter's addTag, and addTagTrue then returns RESULT_OK and closes. The show methods
 * dereference the adapters with !!, so the adapters must be built before either list arrives.
 */
package com.bellarex.userlaundry.ui.picActivity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager

import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.adapter.PicAllTagsAdapter
import com.bellarex.userlaundry.adapter.PicTagsAdapter
import com.bellarex.userlaundry.base.BaseMvpActivity
import com.bellarex.userlaundry.data.AllTagReponseBean
import com.bellarex.userlaundry.data.MyTagReponseBean
import com.bellarex.userlaundry.util.logutil.LogUtils
import com.library.flowlayout.FlowLayoutManager
import kotlinx.android.synthetic.main.activity_wardrobe_label.*

/**
 * 添加标签页面
 */
class PicAddLabelActivity :BaseMvpActivity<PicAddLabelContract.IPresenter>(), PicAddLabelContract.IView {


    // Null until initView creates it; showAllTags throws if a result arrives before then.
    var allTagadapter: PicAllTagsAdapter? = null
    var adapter:PicTagsAdapter?=null

    override fun addTagTrue() {
        // The result Intent carries no extras, so the caller learns only that a tag was added,
        // under request code ADDTAGRE.
        setResult(Activity.RESULT_OK, Intent())
        finish()
    }

    override fun showLoadding(b: Boolean) {
        if (b){
            showLoad()
        }else{
            cancelLoad()
        }
    }

    override fun showAllTags(tags: MutableList<AllTagReponseBean>) {
        LogUtils.d("显示全部tag数量 ${tags.size}")
        // Replaces the whole list with the new tags rather than appending to it.
        allTagadapter!!.setNewData(tags)
    }

    override fun showMyTags(tags: MutableList<MyTagReponseBean>) {
        LogUtils.d("显是我的tag数量 ${tags.size}")
        adapter!!.setNewData(tags)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_wardrobe_label
    }


    override fun registerPresenter(): Class<PicAddLabelPresenter> {
        return PicAddLabelPresenter::class.java
    }

    override fun initData() {
        super.initData()
        getPresenter().getAllTag()
        getPresenter().getMyTag()

    }


    @SuppressLint("CheckResult")
    override fun initView() {

        // Hands over the IMAGEID and WARDROBEID extras that startActivity put into the Intent.
        getPresenter().initData(intent = intent)


        edit_tag.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                // Empty text shows the tag lists and hides the single new-tag row; any text swaps
                // them, so the user either picks a listed tag or adds what they typed.
                if (TextUtils.isEmpty(s)){
                    tag_sc.visibility= View.VISIBLE
                    my_tag.visibility= View.GONE

                }else{
                    my_tag.visibility= View.VISIBLE
                    tag_sc.visibility= View.GONE

                    //设置标签名称
                    tag_name.text=s.toString()
                }

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        //点击取消
        cancel.setOnClickListener {
            finish()
        }
        //点击添加标签至我的标签中
        my_tag.setOnClickListener {
            // Reads tag_name, which is set only while the box is non-empty, so it holds the last
            // non-empty text typed.
            getPresenter().addTag(tag_name.text.toString())
        }

        allTagadapter = PicAllTagsAdapter(R.layout.item_pic_my_tag,null)
        all_tags.addItemDecoration(object :RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect?, view: View?, parent: RecyclerView?, state: RecyclerView.State?) {
                super.getItemOffsets(outRect, view, parent, state)
                val viewPosition = parent!!.getChildAdapterPosition(view)
                LogUtils.d("全部x 坐标${view!!.x}  || ${outRect!!.centerX()}")

                // Every item gets the same right and top gap whatever its position, so the first
                // row is also pushed down by dp16.
                outRect.right = this@PicAddLabelActivity.resources.getDimensionPixelOffset(R.dimen.dp16)
                outRect.top = this@PicAddLabelActivity.resources.getDimensionPixelOffset(R.dimen.dp16)

            }
        })
        all_tags.layoutManager = FlowLayoutManager()
        all_tags.adapter = allTagadapter
        // Turns off item animations so reloading the list redraws it without animated moves.
        all_tags.itemAnimator = null
        // Only clicks on an item's child views fire this; the tapped tag's labelname is added, and
        // a null labelname throws.
        allTagadapter!!.setOnItemChildClickListener { adapter, view, position ->
            getPresenter().addTag((adapter.data[position] as AllTagReponseBean).labelname!!)

        }


        adapter  = PicTagsAdapter(R.layout.item_pic_my_tag, null)
        my_tags.addItemDecoration(object :RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect?, view: View?, parent: RecyclerView?, state: RecyclerView.State?) {
                super.getItemOffsets(outRect, view, parent, state)
                val viewPosition = parent!!.getChildAdapterPosition(view)
                LogUtils.d("我的x 坐标${view!!.x}  || ${outRect!!.centerX()}")

                outRect.right = this@PicAddLabelActivity.resources.getDimensionPixelOffset(R.dimen.dp16)
                outRect.top = this@PicAddLabelActivity.resources.getDimensionPixelOffset(R.dimen.dp16)

            }
        })
        my_tags.layoutManager = FlowLayoutManager()
        my_tags.adapter = adapter
        my_tags.itemAnimator = null
        // The lambda's adapter parameter shadows the field; this list adds the tag's name field
        // instead of labelname.
        adapter!!.setOnItemChildClickListener { adapter, view, position ->
            getPresenter().addTag((adapter.data[position] as MyTagReponseBean).name!!)

        }

    }


    override fun finish() {
        val inputMethodManager=getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Hides the soft keyboard before closing, but only when a view has focus and is attached
        // to a window, since the keyboard is hidden through that view's window token.
        if (inputMethodManager.isActive&&currentFocus!=null){
            if (currentFocus.windowToken!=null){

                inputMethodManager.hideSoftInputFromWindow(currentFocus.windowToken,InputMethodManager.HIDE_NOT_ALWAYS)
            }
        }
        super.finish()
    }

    // Repeats the keyboard hiding for cases where the activity is destroyed without finish being
    // called.
    override fun onDestroy() {
        super.onDestroy()
        val inputMethodManager=getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (inputMethodManager.isActive&&currentFocus!=null){
            if (currentFocus.windowToken!=null){

                inputMethodManager.hideSoftInputFromWindow(currentFocus.windowToken,InputMethodManager.HIDE_NOT_ALWAYS)
            }
        }
    }


    companion object {
        fun startActivity(context: Activity,wId:String, imageId: String) {
            var intent = Intent(context, PicAddLabelActivity::class.java)
            intent.putExtra(IMAGEID, imageId)
            intent.putExtra(WARDROBEID, wId)
            // Started for a result so the calling activity gets addTagTrue's RESULT_OK under
            // request code ADDTAGRE.
            context.startActivityForResult(intent, ADDTAGRE)
        }

        /**
         * Declared var, so any code may change the request code between launch and result.
         */
        var ADDTAGRE = 1
        val IMAGEID = "IMAGEID"
        val WARDROBEID = "WARDROBEID"
    }



}
