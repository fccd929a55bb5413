/*
 * Puts the SDK's storage behind one object built from the Room database and eight repositories.
 * Nearly every method forwards to one repository and returns its Single, Completable or suspend
 * result unchanged, so threading and error behaviour come from that repository. The inbox and
 * message methods work differently: each first looks up the active user alias through a suspend
 * call bridged into a Single, then uses the alias as part of the key. The class keeps no state of
 * its own beyond the injected references, and only vacuum works on the database directly.
 */
package com.obvora.internal.data.room

import android.location.Location
import com.obvora.internal.data.model.location.PulsateBeacon
import com.obvora.internal.data.model.location.PulsateGeofence
import com.obvora.internal.data.room.beacon.PulsateBeaconRepo
import com.obvora.internal.data.room.beacon.models.PulsateBeaconDBO
import com.obvora.internal.data.room.geofence.PulsateGeofenceRepo
import com.obvora.internal.data.room.geofence.models.PulsateGeofenceDBO
import com.obvora.internal.data.room.inbox.PulsateInboxRepo
import com.obvora.internal.data.room.location.PulsateLocationRepo
import com.obvora.internal.data.room.location.models.PulsateLastLocationDBO
import com.obvora.internal.data.room.location.models.PulsateLocationHistoryDBO
import com.obvora.internal.data.room.logs.PulsateLogsRepo
import com.obvora.internal.data.room.logs.models.PulsateBeaconLogDBO
import com.obvora.internal.data.room.logs.models.PulsateGeofenceLogDBO
import com.obvora.internal.data.room.logs.models.PulsateLogDBO
import com.obvora.internal.data.room.settings.PulsateSettingsRepo
import com.obvora.internal.data.room.settings.models.PulsateFeatureFlagsDBO
import com.obvora.internal.data.room.settings.models.PulsateSettingsDBO
import com.obvora.internal.data.room.user.PulsateUserRepo
import com.obvora.internal.data.room.user.models.PulsateUserDataDBO
import com.obvora.internal.features.analytics.data.room.PulsateAnalyticsRepo
import com.obvora.internal.features.analytics.data.room.models.PulsateScreenRecordDBO
import com.obvora.internal.features.feed.feed.data.room.models.PulsateInboxDBO
import com.obvora.internal.features.feed.feed.data.room.models.PulsateMessagesDBO
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.rx3.rxSingle
import org.altbeacon.beacon.Beacon

// One entry point to every SDK table; inbox and messages are read and written for the active alias.
class PulsateRoomManager(
    private val mAppDatabase: PulsateAppDatabase,
    private val mBeaconRepo: PulsateBeaconRepo,
    private val mGeofenceRepo: PulsateGeofenceRepo,
    private val mInboxRepo: PulsateInboxRepo,
    private val mLocationRepo: PulsateLocationRepo,
    private val mLogsRepo: PulsateLogsRepo,
    private val mSettingsRepo: PulsateSettingsRepo,
    private val mUserRepo: PulsateUserRepo,
    private val mAnalyticsRepo: PulsateAnalyticsRepo
) {

    /**
     * Wraps the suspend alias lookup so Rx chains can use it. Nothing runs until subscription, and
     * each subscription repeats the lookup. With no context given, rxSingle runs it on
     * Dispatchers.Default. An exception from the lookup ends the Single with that error.
     */
    private fun activeAlias(): Single<String> = rxSingle { mUserRepo.getActiveUserAlias().alias }

    // Settings

    fun getPulsateSettings(): Single<PulsateSettingsDBO> = mSettingsRepo.pulsateSettings

    /**
     * A missing feature-flags row is replaced by a default-constructed object, so callers never
     * receive null.
     */
    suspend fun getPulsateFeatureFlags(): PulsateFeatureFlagsDBO =
        mSettingsRepo.getPulsateFeatureFlags() ?: PulsateFeatureFlagsDBO()

    suspend fun insertFeatureFlags(pulsateFeatureFlagsDBO: PulsateFeatureFlagsDBO) =
        mSettingsRepo.insertFeatureFlags(pulsateFeatureFlagsDBO)

    /**
     * Runs synchronously on the caller's thread and returns whatever the settings repository
     * returns.
     */
    fun insertBlacklist(apiAccessToken: String) = mSettingsRepo.insertBlacklist(apiAccessToken)

    /**
     * fromCallable defers the delete until subscription and then emits Unit once. An exception
     * from the repository becomes onError instead of being thrown here.
     */
    fun deleteBlacklist(apiAccessToken: String): Observable<Unit> =
        Observable.fromCallable { mSettingsRepo.deleteBlacklist(apiAccessToken) }

    /**
     * Checks on the calling thread and blocks it, unlike the deferred delete above.
     */
    fun isAccessTokenBlacklisted(apiAccessToken: String): Boolean =
        mSettingsRepo.isAccessTokenBlacklisted(apiAccessToken)

    // User

    fun getPulsateCurrentUserData(): Single<PulsateUserDataDBO> = rxSingle { mUserRepo.getUserData() }

    // Inbox

    fun insertInbox(inbox: String) {
        // Fire-and-forget: the method returns before the alias is known, and the write runs in the
        // success callback once the alias arrives. The Disposable is dropped and the empty error
        // handler discards any failure, so the caller gets no signal either way.
        activeAlias().subscribe({ alias -> mInboxRepo.insertInbox(alias, inbox) }, { })
    }

    fun insertMessages(guid: String, messages: String) {
        // Same pattern as insertInbox. The row carries both the guid and the active alias, and
        // getMessages reads it back only with that same pair.
        activeAlias().subscribe({ alias -> mInboxRepo.insertMessages(guid, alias, messages) }, { })
    }

    /**
     * Resolves the alias first and only then queries. An error from either step reaches the
     * subscriber, including whatever the repository emits when that alias has no inbox.
     */
    fun getInboxForCurrentUser(): Single<PulsateInboxDBO> =
        activeAlias().flatMap { alias -> mInboxRepo.getInboxForCurrentUser(alias) }

    /**
     * Matches on the guid and the current alias together, so messages stored under another alias
     * are not returned after the active user changes.
     */
    fun getMessages(guid: String): Single<PulsateMessagesDBO> =
        activeAlias().flatMap { alias ->
            mInboxRepo.getMessages(guid, alias)
        }

    // Beacons

    fun getBeaconList(): Single<List<PulsateBeaconDBO>> = mBeaconRepo.beaconList

    fun insertBeacons(beacons: List<PulsateBeacon>): Completable = mBeaconRepo.insertBeacons(beacons)

    fun insertActiveBeacon(beacon: Beacon, event: String) = mBeaconRepo.insertActiveBeacon(beacon, event)

    fun isActiveBeacon(pulsateBeaconLogDBO: PulsateBeaconLogDBO, id1: String, id2: String, id3: String, event: String): Single<Boolean> =
        mBeaconRepo.isActiveBeacon(pulsateBeaconLogDBO, id1, id2, id3, event)

    fun isValidBeacon(id1: String, id2: String, id3: String): Single<Boolean> = mBeaconRepo.isValidBeacon(id1, id2, id3)

    // Geofences

    fun getGeofenceList(): Single<List<PulsateGeofenceDBO>> = mGeofenceRepo.getGeofenceList()

    /**
     * Looks up one geofence by guid; what the Single does for an unknown guid is decided by the
     * repository.
     */
    fun getGeofenceWithGuid(geofenceGuid: String): Single<PulsateGeofenceDBO> = mGeofenceRepo.getGeofenceWithGuid(geofenceGuid)

    fun insertGeofences(geofences: List<PulsateGeofence>): Completable = mGeofenceRepo.insertGeofences(geofences)

    fun insertActiveGeofence(guid: String, transition: Int) = mGeofenceRepo.insertActiveGeofence(guid, transition)

    fun isActiveGeofence(pulsateGeofenceLogDBO: PulsateGeofenceLogDBO, guid: String, transition: Int): Single<Boolean> =
        mGeofenceRepo.isActiveGeofence(pulsateGeofenceLogDBO, guid, transition)

    // Location

    fun insertLastLocation(location: Location) = mLocationRepo.insertLastLocation(location)

    fun insertLocationHistory(location: Location) = mLocationRepo.insertLocationHistory(location)

    fun getLastLocation(): Single<PulsateLastLocationDBO> = mLocationRepo.getLastLocation()

    fun getLocationHistory(): Single<List<PulsateLocationHistoryDBO>> =
        mLocationRepo.getLocationHistory()

    /**
     * Declared suspend, but it adds no dispatcher switch of its own; the thread is whatever the
     * caller's coroutine and the repository use.
     */
    suspend fun deleteLocationHistory() = mLocationRepo.deleteLocationHistory()

    // Logs

    fun insertPulsateLog(tag: String, message: String) = mLogsRepo.insertPulsateLog(tag, message)

    fun getAllPulsateLogsForTag(tag: String): Single<List<PulsateLogDBO>> = mLogsRepo.getAllPulsateLogsForTag(tag)

    fun deletePulsateLogs() = mLogsRepo.deletePulsateLogs()

    suspend fun insertPulsateJobLog(tag: String, message: String) = mLogsRepo.insertPulsateJobLog(tag, message)

    suspend fun deletePulsateJobLogs() = mLogsRepo.deletePulsateJobLogs()

    fun insertPulsateGeofenceLog(pulsateGeofenceLogDBO: PulsateGeofenceLogDBO) =
        mLogsRepo.insertPulsateGeofenceLog(pulsateGeofenceLogDBO)

    /**
     * A log object gets a random UUID string as its logUuid at construction unless one is passed
     * in, so this value names one logged event.
     */
    fun getPulsateGeofenceLog(logUuid: String): Single<PulsateGeofenceLogDBO> = mLogsRepo.getPulsateGeofenceLog(logUuid)

    fun getAllPulsateGeofenceLogs(): Single<List<PulsateGeofenceLogDBO>> = mLogsRepo.getAllPulsateGeofenceLogs()

    fun getPulsateGeofenceLogWithStatus(status: String): Single<List<PulsateGeofenceLogDBO>> =
        mLogsRepo.getPulsateGeofenceLogWithStatus(status)

    fun getPulsateGeofenceLogsWithSearch(search: String): Single<List<PulsateGeofenceLogDBO>> =
        mLogsRepo.getPulsateGeofenceLogsWithSearch(search)

    fun deletePulsateGeofenceLogs() = mLogsRepo.deletePulsateGeofenceLogs()

    fun insertPulsateBeaconLog(pulsateBeaconLogDBO: PulsateBeaconLogDBO) = mLogsRepo.insertPulsateBeaconLog(pulsateBeaconLogDBO)

    fun getPulsateBeaconLog(logUuid: String): Single<PulsateBeaconLogDBO> = mLogsRepo.getPulsateBeaconLog(logUuid)

    fun getAllPulsateBeaconLogs(): Single<List<PulsateBeaconLogDBO>> = mLogsRepo.getAllPulsateBeaconLogs()

    fun getPulsateBeaconLogWithStatus(status: String): Single<List<PulsateBeaconLogDBO>> =
        mLogsRepo.getPulsateBeaconLogWithStatus(status)

    fun getPulsateBeaconLogsWithSearch(search: String): Single<List<PulsateBeaconLogDBO>> =
        mLogsRepo.getPulsateBeaconLogsWithSearch(search)

    fun deletePulsateBeaconLogs() = mLogsRepo.deletePulsateBeaconLogs()

    suspend fun deleteAllNewRelic() = mLogsRepo.deleteAllNewRelic()

    // Analytics

    suspend fun getAllScreenRecords(): List<PulsateScreenRecordDBO> = mAnalyticsRepo.getAllScreenRecords()

    suspend fun deleteAllScreenRecords() = mAnalyticsRepo.deleteAllScreenRecords()

    // Compacts the database file; SQLite refuses this inside a transaction.
    fun vacuum() {
        // Runs on the calling thread with no main-thread assertion, unlike the DAO writes. VACUUM
        // rebuilds the whole file, so its run time grows with the database size.
        mAppDatabase.openHelper.writableDatabase.execSQL("VACUUM")
    }
}
