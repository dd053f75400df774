/*
 * An empty presenter bound to the FansActC view and presenter contract.
 */
package com.bellarex.userlaundry.mvp.present

import com.bellarex.userlaundry.base.BaseRxLifePresenter
import com.bellarex.userlaundry.mvp.contract.FansActC

class FansActP: BaseRxLifePresenter<FansActC.IView>() ,FansActC.IPresenter{

}
