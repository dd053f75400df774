/*
 * Holds the metadata the server reports for an uploaded file: audit stamps, storage paths,
 * download URL, hashes, size and status.
 */
package com.bellarex.userlaundry.data

import com.bellarex.userlaundry.base.BaseRequest

class UploadFileResponseBean: BaseRequest {
    var creTime: String? = null
    var creUserId: String? = null
    var creUserName: String? = null
    var contentType: String? = null
    var deleteTime: String? = null
    /**
     * The only non-null numeric field here, defaulting to 0 when absent.
     */
    var endRow: Int = 0
    var expireTime: String? = null
    var downloadUrl: String? = null
    var fileId: String? = null
    var fileName: String? = null
    var fileSize: String? = null
    var isPrivate: String? = null
    var localDiskPath: String? = null
    /**
     * md5 and sha1 are kept as strings exactly as received.
     */
    var md5: String? = null
    var permanentPath: String? = null
    var sha1: String? = null
    var status: String? = null
    var tempPath: String? = null
    var fileSizeString: String? = null
    var updTime: String? = null
    var updUserId: String? = null
    var updUserName: String? = null
}
