/*
 * Gives the SDK access to stored settings, feature flags and the API-token blacklist. Settings
 * reads do their database work on one shared single-thread scheduler and deliver results on the
 * main thread. Construction subscribes once, so a default settings row is written if the table is
 * empty. Feature-flag and update calls pass straight through as suspend functions. The blacklist
 * is mirrored in an in-memory set that answers lookups synchronously, while database writes run in
 * the background and only log failures.
 */
package com.obvora.internal.data.room.settings

import com.obvora.internal.PulsateProvider
import com.obvora.internal.data.room.settings.models.PulsateBlacklistDBO
import com.obvora.internal.data.room.settings.models.PulsateFeatureFlagsDBO
import com.obvora.internal.data.room.settings.models.PulsateSettingsDBO
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateLogTag
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

class PulsateSettingsRepo(private val mPulsateSettingsDao: PulsateSettingsDao) {

    // On a read error the default settings are stored and read again
    val pulsateSettings: Single<PulsateSettingsDBO>
        get() = mPulsateSettingsDao
            .settings
            .onErrorResumeNext { _: Throwable ->
                insertSettings(PulsateSettingsDBO())
                    .andThen(
                        mPulsateSettingsDao.settings
                            .subscribeOn(Schedulers.single())
                            .observeOn(AndroidSchedulers.mainThread())
                    )
                    .subscribeOn(Schedulers.single())
                    .observeOn(AndroidSchedulers.mainThread())
            }
            .subscribeOn(Schedulers.single())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * Wraps the blocking DAO insert so that it runs lazily on the single scheduler. Only the
     * settings fallback uses it, and its replace strategy overwrites any existing row.
     */
    private fun insertSettings(pulsateSettingsDBO: PulsateSettingsDBO): Completable {
        return Completable.fromAction { mPulsateSettingsDao.insertSettings(pulsateSettingsDBO) }
            .subscribeOn(Schedulers.single())
            .observeOn(AndroidSchedulers.mainThread())
    }

    suspend fun updateSettings(pulsateSettingsDBO: PulsateSettingsDBO) {
        mPulsateSettingsDao.updateSettings(pulsateSettingsDBO)
    }

    suspend fun insertFeatureFlags(pulsateFeatureFlagsDBO: PulsateFeatureFlagsDBO) {
        mPulsateSettingsDao.insertFeatureFlags(pulsateFeatureFlagsDBO)
    }

    /**
     * Returns null when the feature-flag table is empty.
     */
    suspend fun getPulsateFeatureFlags(): PulsateFeatureFlagsDBO? {
        return mPulsateSettingsDao.getPulsateFeatureFlags()
    }

    // Blacklist
    private val mPulsateBlacklistSet: MutableSet<String> = HashSet()

    /**
     * Runs at construction and subscribes to pulsateSettings, so an empty settings table gets its
     * default row right away; the blacklist set above is already initialised by then.
     */
    init {
        // Initialize all settings
        pulsateSettings.subscribe(object : SingleObserver<PulsateSettingsDBO> {
            override fun onSubscribe(d: Disposable) {}

            override fun onSuccess(pulsateSettingsDBO: PulsateSettingsDBO) {
                PulsateDebugLogger.showLog(
                    PulsateDebugLogger.LOG_ROOM,
                    PulsateLogTag.PULSATE_DATABASE,
                    "getPulsateSettings initialized successfully"
                )
            }

            // Reached when both the first read and the fallback insert-and-reread fail; the error
            // is only logged.
            override fun onError(error: Throwable) {
                PulsateProvider.logE(e = error)
            }
        })
    }

    /**
     * Updates the in-memory set at once, so isAccessTokenBlacklisted sees the token before the
     * database write finishes; a failed write is only logged and leaves the set changed.
     */
    fun insertBlacklist(apiAccessToken: String) {
        mPulsateBlacklistSet.remove(apiAccessToken)
        mPulsateBlacklistSet.add(apiAccessToken)

        PulsateBlacklistDBO(apiAccessToken)
            .run {
                // Inside run, this is the new entity, so the lambda inserts that object on the io
                // scheduler.
                Completable.fromAction { mPulsateSettingsDao.insertBlacklist(this) }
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
    }

    /**
     * Removes the token from memory first, then deletes the row in the background; Room's delete
     * matches on the entity's primary key, and a missing row is not an error.
     */
    fun deleteBlacklist(apiAccessToken: String) {
        mPulsateBlacklistSet.remove(apiAccessToken)

        PulsateBlacklistDBO(apiAccessToken)
            .run {
                Completable.fromAction {
                    mPulsateSettingsDao.deleteBlacklist(this)
                }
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
    }

    // Query in memory
    fun isAccessTokenBlacklisted(apiAccessToken: String) = mPulsateBlacklistSet.contains(apiAccessToken)

}
