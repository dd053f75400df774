package mvp.ljb.kt.presenter

import android.content.Context

/**
 * The application context of the view a presenter is attached to.
 */
val IBasePresenter<*>.contextEx: Context
    get() = (this as MvpPresenter<*>).context
