package com.bellarex.userlaundry.data

import com.bellarex.userlaundry.base.BaseRequest
import com.google.gson.annotations.SerializedName

/**
 * The JSON keys keep their capital letters, and every value defaults to null.
 */
class AlYunOssBean : BaseRequest {
    @SerializedName("StatusCode") var statusCode: String? = null
    @SerializedName("SecurityToken") var securityToken: String? = null
    @SerializedName("AccessKeySecret") var accessKeySecret: String? = null
    @SerializedName("AccessKeyId") var accessKeyId: String? = null
    var endpoint: String? = null
    var bucketName: String? = null
}
