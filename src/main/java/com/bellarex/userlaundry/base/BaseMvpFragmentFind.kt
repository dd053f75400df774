package com.bellarex.userlaundry.base

import mvp.ljb.kt.contract.IPresenterContract

/**
 * Base of the discover-area fragments; they need nothing beyond BaseMvpFragment.
 */
abstract class BaseMvpFragmentFind<P : IPresenterContract> : BaseMvpFragment<P>()
