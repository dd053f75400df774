/*
 * Holds one image entry as a local file path plus an optional network URL, with a delete flag
 * defaulting to true.
 */
package com.bellarex.userlaundry.data.bean

/**
 * 有本地路径和网络路径，imageUrl为null时代表本地  imageUrl有值时代表是网络
 */
class ImageBean(var filePath: String, var imageUrl: String?) {

    var isDelete: Boolean = true
    var addImage: Int? = null
}
