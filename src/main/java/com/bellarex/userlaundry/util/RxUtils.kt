/*
 * Disposes a subscription only if one is given and still active; null or already disposed ones are
 * left alone.
 */
package com.bellarex.userlaundry.util

import io.reactivex.disposables.Disposable

object RxUtils {

    fun dispose(disposable: Disposable?) {
        if (disposable != null && !disposable.isDisposed) {
            disposable.dispose()
        }
    }
}
