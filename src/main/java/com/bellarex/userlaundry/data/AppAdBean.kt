/*
 * Holds one in-app advertisement: its id, title, image, link and one spare field, all nullable
 * strings.
 */
package com.bellarex.userlaundry.data

import com.bellarex.userlaundry.base.BaseRequest

class AppAdBean : BaseRequest {

    var id: String? = null

    var webUrl: String? = null

    var extend0 : String? = null

    var image: String? = null

    var title: String? = null
}
