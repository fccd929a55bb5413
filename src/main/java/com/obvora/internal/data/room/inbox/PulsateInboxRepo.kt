/*
 * Wraps the inbox DAO so callers can save and read cached inbox and message strings without
 * managing threads. Each public insert builds a DBO and passes it to a private overload. That
 * overload runs the DAO write on the io scheduler as fire-and-forget, logs any error and reports
 * nothing back. Reads run the DAO query on io and replace any failure with a DBO carrying an empty
 * string. The result is delivered on the Android main thread.
 */
package com.obvora.internal.data.room.inbox

import com.obvora.internal.PulsateProvider
import com.obvora.internal.features.feed.feed.data.room.models.PulsateInboxDBO
import com.obvora.internal.features.feed.feed.data.room.models.PulsateMessagesDBO

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

@Suppress("unused")
class PulsateInboxRepo(private val mPulsateInboxDao: PulsateInboxDao) {

    fun insertInbox(alias: String, inbox: String) {
        insertInbox(PulsateInboxDBO(alias, inbox))
    }

    fun insertMessages(guid: String, alias: String, messages: String) {
        insertMessages(PulsateMessagesDBO(guid, alias, messages))
    }

    /**
     * The Disposable is dropped in onSubscribe, so the write cannot be cancelled. Callers never
     * learn whether it finished.
     */
    private fun insertInbox(dbo: PulsateInboxDBO) {
        val action = Runnable { mPulsateInboxDao.insertInbox(dbo) }
        Completable.fromRunnable(action)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : CompletableObserver {
                    override fun onSubscribe(d: Disposable) {}

                    override fun onComplete() {}

                    override fun onError(e: Throwable) {
                        PulsateProvider.logE(e = e)
                    }
                })
    }

    private fun insertMessages(dbo: PulsateMessagesDBO) {
        val action = Runnable { mPulsateInboxDao.insertMessages(dbo) }
        Completable.fromRunnable(action)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : CompletableObserver {
                    override fun onSubscribe(d: Disposable) {}

                    override fun onComplete() {}

                    override fun onError(e: Throwable) {
                        PulsateProvider.logE(e = e)
                    }
                })
    }

    // Falls back to an empty inbox when the query fails
    fun getInboxForCurrentUser(alias: String): Single<PulsateInboxDBO> {
        // A missing row or a failed query still yields a value. For alias "u1" the fallback is
        // PulsateInboxDBO("u1", ""), so subscribers never see onError from this call.
        return mPulsateInboxDao.getInboxForAlias(alias)
                .onErrorReturn { PulsateInboxDBO(alias, "") }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    // Falls back to empty messages when the query fails
    fun getMessages(guid: String, alias: String): Single<PulsateMessagesDBO> {
        // Works the same way: guid "g1" with alias "u1" falls back to PulsateMessagesDBO("g1",
        // "u1", "").
        return mPulsateInboxDao.getMessages(guid, alias)
                .onErrorReturn { PulsateMessagesDBO(guid, alias, "") }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Static helper that Java can call without the Companion qualifier. The error argument is
     * ignored; only alias shapes the result.
     */
    companion object {
        // Fallback of getInboxForCurrentUser as the R8 lambda adapter (TaskCallback) calls it.
        @JvmStatic
        fun emptyInboxOnError(alias: String, error: Throwable): PulsateInboxDBO = PulsateInboxDBO(alias, "")
    }
}
