/*
 * Holds one comment record as mutable, nullable properties: audit fields for who created and
 * changed it, the comment text, the users on both sides with their images and nicknames, the ids
 * it links to, and like and comment counts.
 */
package com.bellarex.userlaundry.data.response

import com.bellarex.userlaundry.base.BaseRequest

class CmtResponseBeanT3 : BaseRequest {
    var id: String? = null
    var creDate: String? = null//创建日期
    var creUserId: String? = null//创建人ID
    var creUserName: String? = null//创建人姓名
    var updDate: String? = null//修改日期
    var updUserId: String? = null//修改人ID
    var updUserName: String? = null//修改人姓名
    var remark: String? = null//描述
    var isdelete: String? = null//是否删除
    var stutas: String? = null
    var extend0: String? = null
    var extend1: String? = null
    var extend2: String? = null
    var extend3: String? = null

    var touserId: String? = null
    var userHeadimage: String? = null
    var userNikename: String? = null
    var userId: String? = null
    var mediaId: String? = null
    var touserHeadimage: String? = null
    var touserNikename: String? = null
    var mediaCommentId: String? = null
    var mediaCommentReplyId: String? = null
    var comment: String? = null
    /**
     * These counts are nullable Int, so a count that was never set stays null rather than zero;
     * check for null before doing arithmetic.
     */
    var commentlikecount: Int? = null
    var allCommentcount: Int? = null
    var allLikecount: Int? = null
}
