package com.bellarex.userlaundry.data.response

import com.bellarex.userlaundry.base.BaseRequest

/**
 *下载好友列表->2 t=2 搜索获取好友
 *条件 t=2 , username=搜索的用户昵称,phone搜索的电话号码
 */
class YearShareTelBeanT2 : BaseRequest {
    var userId: String? = null
    var userTxt: String? = null//个人介绍
    var userNikename: String? = null//昵称
    var userHeadimage: String? = null//头像
    var phoneName: String? = null//通话列表姓名

    var isfollow: String? = null//0没关注 1已关注
    var phone: String? = null
    var stype: String? = null
    /**
     * Note the sense differs from isfollow: here "0" means a registered user and "1" means not.
     */
    var isuser: String? = null//是否是用户  0是  1否
}
