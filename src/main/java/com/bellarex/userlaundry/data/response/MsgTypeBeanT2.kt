/*
 * Holds one message record as nullable, mutable properties, such as title, content, a web link, a
 * header image, a type and a read count, with no logic beyond BaseRequest.
 */
package com.bellarex.userlaundry.data.response

import com.bellarex.userlaundry.base.BaseRequest

class MsgTypeBeanT2 : BaseRequest {
    var userId: String? = null
    var isdelete: String? = null
    var creDate: String? = null
    var creUserName: String? = null
    var id: String? = null
    var status: String? = null
    var extend3: String? = null
    var contentv: String? = null
    var activityMsgId: String? = null
    var extend2: String? = null
    var weburl: String? = null
    var titlev: String? = null
    var updUserId: String? = null
    var extend0: String? = null
    var extend1: String? = null
    var remark: String? = null
    var updUserName: String? = null
    var msgtype: String? = null
    var updDate: String? = null
    var creUserId: String? = null
    /**
     * readsum is the only numeric field; status and the other flags stay strings.
     */
    var readsum: Int? = null
    var headerimg: String? = null
    var phrase: String? = null
}
