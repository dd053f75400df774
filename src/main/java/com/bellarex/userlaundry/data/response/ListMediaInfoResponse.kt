/*
 * Holds one media item as nullable, mutable properties: author details, position, text, media
 * links and sizes, and like and comment counts, with no logic beyond BaseRequest.
 */
package com.bellarex.userlaundry.data.response

import com.bellarex.userlaundry.base.BaseRequest

class ListMediaInfoResponse : BaseRequest {
    /**
     * Only commentcount and likecount are Int?, while flags, coordinates and mediawidth and
     * mediaheight stay String?, so any math on them needs parsing first.
     */
    var commentcount: Int? = null
    var userHeadimage: String? = null
    var latitude: String? = null
    var longitude: String? = null
    var isfollow: String? = null
    var extend2: String? = null
    var extend3: String? = null
    var extend0: String? = null
    var extend1: String? = null
    var remark: String? = null
    var updUserName: String? = null
    var titlev: String? = null
    var updUserId: String? = null
    var creUserName: String? = null
    var id: String? = null
    var userId: String? = null
    var isdelete: String? = null
    var stutas: String? = null
    var creUserId: String? = null
    var updDate: String? = null
    var content: String? = null
    var mediaimage: String? = null
    var mediaurl: String? = null
    var creDate: String? = null
    var likecount: Int? = null
    var mediawidth: String? = null
    var mediatype: String? = null
    var mediaheight: String? = null
    var mediashowurl: String? = null
    var userNikename: String? = null
}
