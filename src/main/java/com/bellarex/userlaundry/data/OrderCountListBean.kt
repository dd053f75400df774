/*
 * Declares a BaseRequest subclass with no fields of its own.
 */
package com.bellarex.userlaundry.data

import com.bellarex.userlaundry.base.BaseRequest

class OrderCountListBean : BaseRequest {

}
