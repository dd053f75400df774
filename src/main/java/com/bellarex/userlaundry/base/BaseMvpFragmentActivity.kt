package com.bellarex.userlaundry.base

import mvp.ljb.kt.contract.IPresenterContract

/**
 * Base of the activities that host fragments: MvpActivity is a support FragmentActivity, so this is
 * BaseMvpActivity as it is.
 */
abstract class BaseMvpFragmentActivity<P : IPresenterContract> : BaseMvpActivity<P>()
