/*
 * Backs a wardrobe's photo screen: it loads that wardrobe's images, deletes one, makes one the top
 * image, adds one, removes labels and tracks label drags. `list` holds the images on screen, and
 * `moveTag` holds label positions the user has dragged. Each server callback changes `list` in
 * place and then passes it to showPic through implement, so the view always draws from this one
 * list. Dragged coordinates stay in `moveTag` until upMoveTagLocation sends them all in one PUT.
 * getAllPic applies them again after each reload. deleteImage, setFM and removeTag show loading
 * and hide it in their callbacks, while getAllPic and addImage only hide it.
 */
package com.bellarex.userlaundry.ui.wardrobePicActivity

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.bellarex.userlaundry.base.BaseReponseBean
import com.bellarex.userlaundry.base.BaseRxLifePresenter
import com.bellarex.userlaundry.data.WardrobeLableReponseBean
import com.bellarex.userlaundry.data.WardrobePicReponseBean
import com.bellarex.userlaundry.data.request.AddWImageBean
import com.bellarex.userlaundry.data.request.MoveTagBean
import com.bellarex.userlaundry.data.request.MoveTagListBean
import com.bellarex.userlaundry.data.request.NullBean
import com.bellarex.userlaundry.data.request.Tag1Bean
import com.bellarex.userlaundry.manager.ApiManager
import com.bellarex.userlaundry.mvp.model.ICallBack
import com.bellarex.userlaundry.mvp.model.Model
import com.bellarex.userlaundry.util.JsonUtil
import com.bellarex.userlaundry.util.app.StringUtils
import com.bellarex.userlaundry.util.logutil.LogUtils
import okhttp3.Call

class WardrobePicPresenter : BaseRxLifePresenter<WardrobePicContract.IView>(), WardrobePicContract.IPresenter {
    private val model = Model
    /**
     * Images as last received from the server, changed in place by every callback and passed
     * directly to showPic. Items with isAdd set are skipped when setFM resets the top flag.
     */
    var list = mutableListOf<WardrobePicReponseBean>()
    /**
     * Tag positions moved by the user but not yet sent, keyed by label id. Entries are dropped
     * in deleteImage and removeTag, so they outlive reloads in getAllPic.
     */
    var moveTag = mutableMapOf<String, WardrobeLableReponseBean>()

    /**
     * Replaces the whole of `list` with the parsed server response, then lays any pending drags
     * from `moveTag` over the fresh label positions before redrawing.
     */
    override fun getAllPic(id: String) {
        model.get(ApiManager.WARDROBEIMG + id, NullBean().toJson(), object : ICallBack {
            override fun onResponse(call: Call?, response: BaseReponseBean) {
                JsonUtil.initGson()
                val turnsType = object : TypeToken<List<WardrobePicReponseBean>>() {

                }.type
                // response.data is turned into a string by the template and then parsed as a JSON
                // array of images.
                val turns = Gson().fromJson<List<WardrobePicReponseBean>>("${response.data}", turnsType)
                list.clear()
                list.addAll(turns)
            //重新设置tag在图片上的展示的位置
                list.forEach {
                    it.wardrobeLabels.forEach {
                        LogUtils.d("位置回复 + ${it.id}  || ${moveTag.containsKey(it.id)}")
                        if (moveTag.containsKey(it.id)) {
                            it.labelx = moveTag[it.id]!!.labelx
                            it.labely = moveTag[it.id]!!.labely
                        }
                    }
                }
                implement {
                    mvpView.showPic(list)
                }
                implement {
                    mvpView.showLoading(false)
                }
            }

            override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {
                StringUtils.show(retMsg)
                implement {
                    mvpView.showLoading(false)
                }
            }

        })
    }

    /**
     * Runs only after the server confirms the delete. The image is found by id; if the id appears
     * more than once, the last match is used. An unknown id leaves index at -1, so nothing is
     * removed, but the view is still redrawn.
     */
    override fun deleteImage(imageId: String) {
        implement { mvpView.showLoading(true) }
        model.delete(ApiManager.DELETEWARDROBEIMAGE + imageId, NullBean().toJson(), object : ICallBack {
            override fun onResponse(call: Call?, response: BaseReponseBean) {
                var index = -1
                list.forEachIndexed { i, wardrobePicReponseBean ->
                    if (wardrobePicReponseBean.id == imageId) {
                        index = i
                    }
                }
                // Pending moves for the deleted image's labels are dropped, so upMoveTagLocation
                // does not upload positions for those labels.
                list.getOrNull(index)?.wardrobeLabels?.forEach {
                    if (moveTag.isNotEmpty() && moveTag.containsKey(it.id)) {
                        moveTag.remove(it.id)
                    }
                }
                if (index >= 0) {
                    list.removeAt(index)
                }
                implement {
                    mvpView.showPic(list)
                }
                implement {
                    mvpView.showLoading(false)
                }
            }

            override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {
                StringUtils.show(retMsg)
                implement {
                    mvpView.showLoading(false)
                }
            }

        })

    }

    /**
     * On success, every non-add image gets top "0" and the image whose id matches gets "1". If no
     * id matches, showBottom is skipped but the success dialog is still shown.
     */
    override fun setFM(wId: String, imageId: String) {
        implement { mvpView.showLoading(true) }
        model.post(ApiManager.SETWARDROBEIMAGETOP + wId + "/" + imageId, NullBean().toJson(), object : ICallBack {
            override fun onResponse(call: Call?, response: BaseReponseBean) {

                var index: WardrobePicReponseBean? = null
                list.forEach {
                    //如果是添加按钮则不需要处理
                    if (!it.isAdd) {
                        it.setTop("0")
                    }
                    // This check runs after the reset on the same item, so the matching image ends
                    // with "1" whatever its isAdd value.
                    if (it.id == imageId) {
                        it.setTop("1")
                        index = it
                    }
                }
                index?.let {
                    implement {
                        mvpView.showBottom(it)
                    }
                }
                implement {
                    mvpView.showLoading(false)
                }
                implement {
                    mvpView.succeeDialogShow()
                }
            }

            override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {
                StringUtils.show(retMsg)
                implement {
                    mvpView.showLoading(false)
                }
            }

        })
    }

    /**
     * Leaves `list` unchanged itself. On success it reloads through getAllPic, which redraws and
     * hides loading.
     */
    override fun addImage(wId: String, url: String) {
        model.post(ApiManager.ADDWARDROBEIMAGE, AddWImageBean(wId, url).toJson(), object : ICallBack {
            override fun onResponse(call: Call?, response: BaseReponseBean) {
                getAllPic(wId)
            }

            override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {
                StringUtils.show(retMsg)
                implement {
                    mvpView.showLoading(false)
                }
            }

        })
    }

    /**
     * Stores the drag in two places. `moveTag` keeps it for the later upload and for reapplying
     * after a reload, and the label in `list` is updated so the current screen matches. Floats
     * become strings through toString, so x=0.5f is stored as "0.5".
     */
    override fun moveTag(tagId: String, x: Float, y: Float) {
        //坐标移动 保存
        if (moveTag.containsKey(tagId)) {
            moveTag[tagId]!!.labelx = "$x"
            moveTag[tagId]!!.labely = "$y"
        } else {
            WardrobeLableReponseBean().apply {
                id = tagId
                labelx = "$x"
                labely = "$y"
            }.let {
                moveTag[tagId] = it
            }
        }

        // Within each image, only the first label with this id is updated, because of the break.
        // Other images are still searched.
        list.forEach {
            for (label in it.wardrobeLabels!!) {
                if (label.id == tagId){
                    label.labelx = "$x"
                    label.labely = "$y"
                    break
                }
            }
        }

        LogUtils.d("坐标移动保存  + ${moveTag.size}")
    }

    override fun upMoveTagLocation() {
        // No request is made when nothing has moved. Success is ignored, a failure shows its
        // message, and the map is not cleared.
        if (moveTag.isNotEmpty()) {
            val moveTagBean = MoveTagBean()
            // mutableMapOf keeps insertion order, so the uploaded list follows the order in which
            // each label was first dragged. Each entry becomes one MoveTagListBean of id, x and y.
            moveTag.forEach { (t, u) ->
                moveTagBean.imgLabelWzList.add(MoveTagListBean(t, "${u.labelx}", "${u.labely}"))
            }
            model.put(ApiManager.MOVEWARDROBETAG, moveTagBean.toJson(), object : ICallBack {
                override fun onResponse(call: Call?, response: BaseReponseBean) {
                }

                override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {
                    StringUtils.show(retMsg)
                }

            })
        }
    }
    //移除tag
    override fun removeTag(wid: String, imageId: String, tagId: String) {
        val tag1Bean = Tag1Bean()
        tag1Bean.labelId = tagId
        implement { mvpView.showLoading(true) }
        model.put(ApiManager.clothesLabel + wid + "/" + imageId + "/delLabel", tag1Bean.toJson(),
                object : ICallBack {
                    override fun onResponse(call: Call?, response: BaseReponseBean) {
                        // Dropping the pending move keeps upMoveTagLocation from sending a
                        // position for a label that no longer exists.
                        moveTag.remove(tagId)
                        list.forEach {
                            var i = -1
                            // Every image is scanned, not only imageId. If one image holds the id
                            // more than once, only its last occurrence is removed.
                            it.wardrobeLabels.forEachIndexed { index, wardrobeLableReponseBean ->
                                if (wardrobeLableReponseBean.id == tagId) {
                                    i = index
                                }
                            }
                            LogUtils.d("删除  第 " + i + "个标签")
                            if (i >= 0) {
                                it.wardrobeLabels.removeAt(i)
                            }
                        }
                        implement {
                            mvpView.showPic(list)
                        }
                        implement {
                            mvpView.showLoading(false)
                        }
                    }

                    // Unlike the other calls here, a failure shows no message and only hides
                    // loading.
                    override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {
                        implement { mvpView.showLoading(false) }
                    }

                }
        )
    }

}
