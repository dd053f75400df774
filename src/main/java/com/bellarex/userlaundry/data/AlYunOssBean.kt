package com.bellarex.userlaundry.data

import com.bellarex.userlaundry.base.BaseRequest

/**
 * Property names keep their capital letters as written, and every value defaults to null.
 */
class AlYunOssBean : BaseRequest {
    var StatusCode: String? = null
    var SecurityToken: String? = null
    var AccessKeySecret: String? = null
    var AccessKeyId: String? = null
    var endpoint: String? = null
    var bucketName: String? = null
}
