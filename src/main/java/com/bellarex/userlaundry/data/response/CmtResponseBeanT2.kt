/*
 * Holds one comment as nullable fields, including counts, the ids of the user and the target user,
 * and their nicknames and head images. It implements BaseRequest.
 */
package com.bellarex.userlaundry.data.response

import com.bellarex.userlaundry.base.BaseRequest

class CmtResponseBeanT2 : BaseRequest {
    /**
     * These counts are Int? rather than Int, so an unset count reads as null, not 0.
     */
    var allCommentcount: Int? = null
    var allLikecount: Int? = null
    var comment: String? = null
    var commentlikecount: Int? = null
    var creDate: String? = null
    var creUserId: String? = null
    var creUserName: String? = null
    var extend0: String? = null
    var extend1: String? = null
    var extend2: String? = null
    var extend3: String? = null
    var id: String? = null
    var isdelete: String? = null
    var mediaCommentId: String? = null
    var mediaCommentReplyId: String? = null
    var mediaId: String? = null
    var remark: String? = null
    var stutas: String? = null
    var touserHeadimage: String? = null
    var touserId: String? = null
    var touserNikename: String? = null
    var updDate: String? = null
    var updUserId: String? = null
    var updUserName: String? = null
    var userHeadimage: String? = null
    var userId: String? = null
    var userNikename: String? = null
    /**
     * Starts as an empty list, so it is not null unless null is assigned. Its nested items are
     * CmtResponseBeanT3, a separate type rather than this one.
     */
    var mediaCommentList: List<CmtResponseBeanT3>? = ArrayList()
}
