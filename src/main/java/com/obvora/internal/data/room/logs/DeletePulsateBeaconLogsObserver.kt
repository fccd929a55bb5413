package com.obvora.internal.data.room.logs

import com.obvora.internal.PulsateProvider

import io.reactivex.rxjava3.disposables.Disposable

import lg.c_2

class DeletePulsateBeaconLogsObserver : c_2 {
    /**
     * Only onError acts. Completion and subscription need no handling for a one-shot delete.
     */
    override fun onSubscribe(d: Disposable) {
        // No op
    }

    override fun onError(e: Throwable) {
        androidx.activity.result.c_2.f(PulsateProvider.Companion, null, 1, null, e)
    }

    override fun onComplete() {
        // No op
    }
}
