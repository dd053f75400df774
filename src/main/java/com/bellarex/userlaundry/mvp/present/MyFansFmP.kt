package com.bellarex.userlaundry.mvp.present

import com.bellarex.userlaundry.mvp.contract.MyFansFmC

/**
 * Presenter for the fans list: the follow list's requests, on the user's fans.
 */
class MyFansFmP : MyFollowFmP(), MyFansFmC.IPresenter {
    override val relation = "/fans/"
}
