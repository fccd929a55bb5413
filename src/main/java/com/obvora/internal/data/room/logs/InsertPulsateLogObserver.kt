/*
 * Ends the fire-and-forget plain log insert that PulsateLogsRepo subscribes: errors go to
 * PulsateProvider.logE, while subscription and completion are ignored.
 */
package com.obvora.internal.data.room.logs

import com.obvora.internal.PulsateProvider

import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.core.CompletableObserver


class InsertPulsateLogObserver : CompletableObserver {
    override fun onSubscribe(d: Disposable) {
        // No op
    }

    override fun onError(e: Throwable) {
        PulsateProvider.logE(e = e)
    }

    override fun onComplete() {
        // No op
    }
}
