/*
 * Wraps a list of address entries, which starts empty rather than null.
 */
package com.bellarex.userlaundry.data

import com.bellarex.userlaundry.base.BaseRequest
import com.bellarex.userlaundry.data.response.AddressResponseBean

class AddressListResponseBean : BaseRequest {
    var list = arrayListOf<AddressResponseBean>()
}
