/*
 * Connects local Room storage, the user use cases and the network request manager. Most network
 * calls follow one path: they zip the stored settings with the current user data, build a request
 * body from the settings guid, the user alias and the call's arguments, and pass it to
 * mPulsateRequestManager. These chains subscribe on the IO scheduler and deliver results on the
 * Android main thread. Storage methods mostly log and then forward straight to
 * mPulsateRoomManager. The session-update calls also gather pending user actions, property
 * updates, screen records, the FCM token and the last location, and they clear that pending data
 * after a response or an HTTP 500.
 */
package com.obvora.internal.data

import android.app.Application
import android.location.Location
import com.obvora.R
import com.obvora.internal.PulsateProvider
import com.obvora.internal.common.PulsateNetworkState
import com.obvora.internal.common.PulsateResource
import com.obvora.internal.data.model.PulsateCustomEvent
import com.obvora.internal.data.model.feed.cards.PulsateFeed
import com.obvora.internal.data.model.feed.cards.PulsateFeedItem
import com.obvora.internal.data.model.feed.messages.PulsateGetMessage
import com.obvora.internal.data.model.feed.messages.PulsateMessage
import com.obvora.internal.data.model.feed.thread.PulsateCreateThread
import com.obvora.internal.data.model.location.PulsateBeacon
import com.obvora.internal.data.model.location.PulsateGeofence
import com.obvora.internal.data.model.session.PulsateGetData
import com.obvora.internal.data.model.session.PulsateStartAndGetData
import com.obvora.internal.data.model.session.inappnotification.PulsateInAppNotification
import com.obvora.internal.data.network.PulsateRequestManager
import com.obvora.internal.data.network.dto.request.PulsateLogoutBody
import com.obvora.internal.data.network.dto.request.PulsateSetLocationTrackingBody
import com.obvora.internal.data.network.dto.request.PulsateSetPrivacyBody
import com.obvora.internal.data.network.dto.request.PulsateSetPushPreferencesBody
import com.obvora.internal.data.network.dto.request.event.PulsateSendBeaconEventsBody
import com.obvora.internal.data.network.dto.request.event.PulsateSendCustomEventsBody
import com.obvora.internal.data.network.dto.request.event.PulsateSendGeofenceEventsBody
import com.obvora.internal.data.network.dto.request.inbox.PulsateArchiveBody
import com.obvora.internal.data.network.dto.request.inbox.PulsateCreateNewThreadBody
import com.obvora.internal.data.network.dto.request.inbox.PulsateSendMessageBody
import com.obvora.internal.data.network.dto.request.session.PulsateStartSessionBody
import com.obvora.internal.data.network.dto.request.updateuser.PulsateUpdateDataBody
import com.obvora.internal.data.network.dto.request.updateuser.PulsateUpdatePropertyBody
import com.obvora.internal.data.network.dto.request.updateuser.PulsateUserActionBody
import com.obvora.internal.data.room.PulsateRoomManager
import com.obvora.internal.data.room.beacon.models.PulsateBeaconDBO
import com.obvora.internal.data.room.geofence.models.PulsateGeofenceDBO
import com.obvora.internal.data.room.location.models.PulsateLastLocationDBO
import com.obvora.internal.data.room.location.models.PulsateLocationHistoryDBO
import com.obvora.internal.data.room.logs.models.PulsateBeaconLogDBO
import com.obvora.internal.data.room.logs.models.PulsateGeofenceLogDBO
import com.obvora.internal.data.room.logs.models.PulsateLogDBO
import com.obvora.internal.data.room.settings.models.PulsateFeatureFlagsDBO
import com.obvora.internal.data.room.settings.models.PulsateSettingsDBO
import com.obvora.internal.data.room.user.models.PulsateUserDataDBO
import com.obvora.internal.features.analytics.data.room.models.PulsateScreenRecordDBO
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateLogTag
import com.obvora.internal.features.fcm.receiver.PulsateFirebaseMessagingService
import com.obvora.internal.features.feed.feed.data.room.models.PulsateMessagesDBO
import com.obvora.internal.features.feed.feed.model.PulsateFeedState
import com.obvora.internal.features.user.use_case.PulsateUserUseCases
import com.obvora.internal.util.PulsateUtils
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx3.await
import kotlinx.coroutines.rx3.rxSingle
import org.altbeacon.beacon.Beacon
import retrofit2.HttpException

/**
 * Single.zip subscribes to its sources, and the request is made, only when the returned stream is
 * subscribed. Each new subscription repeats the reads and the request. The plain forwarding
 * methods instead call mPulsateRoomManager right away on the caller's thread.
 */
class PulsateDataManager(
    private val mApplication: Application,
    internal val mPulsateRoomManager: PulsateRoomManager,
    internal val mPulsateRequestManager: PulsateRequestManager,
    private val mPulsateUserUseCases: PulsateUserUseCases
) {

    /**
     * Background scope for fire-and-forget cleanup. The SupervisorJob keeps one failed launch from
     * cancelling the scope, so later cleanups can still start in it.
     */
    private val mScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Only prints the stack trace of a failed cleanup coroutine, so a failing delete neither
     * crashes the process nor reaches any Rx subscriber.
     */
    private val mHandler = CoroutineExceptionHandler { _, throwable -> throwable.printStackTrace() }

    init {
        log("PulsateDataManager - init")
    }

    /**
     * Called only from the cleanup coroutine in deleteAllUserData, after the user actions and
     * updates have been deleted.
     */
    private suspend fun deleteAllScreenRecords() {
        log("PulsateDataManager - deleteAllScreenRecords()")
        mPulsateRoomManager.deleteAllScreenRecords()
    }

    /**
     * Runs on whichever thread delivered the triggering event in endSessionUpdateData or
     * updateUser, because those doOn callbacks sit before observeOn. The FCM manager reset happens
     * synchronously before this returns. The three deletes run later on Dispatchers.IO in the
     * order actions, updates, screen records. An exception in one of them skips the rest of that
     * launch and goes to mHandler.
     */
    private fun deleteAllUserData() {
        log("PulsateDataManager - deleteAllUserData()")
        PulsateProvider.getDI(mApplication).pulsateManager().pulsateFcmManager.resetLocalChanges()
        mScope.launch(mHandler) {
            mPulsateUserUseCases.deleteUserActions.invoke()
            mPulsateUserUseCases.deleteUserUpdates.invoke()
            deleteAllScreenRecords()
        }
    }

    /**
     * Archives one inbox item for the current user. The body pairs the stored settings guid and
     * the user's alias with the given campaignGuid and type. If the settings or user read fails,
     * the stream errors before any request is sent.
     */
    fun archiveInboxItem(campaignGuid: String, type: String): Observable<Any> {
        log("PulsateDataManager - archiveInboxItem(campaign_guid == $campaignGuid, type == $type)")
        return Single.zip(mPulsateRoomManager.getPulsateSettings(), rxSingle { mPulsateUserUseCases.getUserData.invoke() }) { settings, user ->
            PulsateArchiveBody(
                settings.guid, user.alias, campaignGuid, type)
        }.flatMapObservable { mPulsateRequestManager.archiveInboxItem(it) }
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Suspends until the room manager finishes. Unlike most deletes here, it writes no debug line.
     */
    suspend fun deleteAllNewRelic() {
        mPulsateRoomManager.deleteAllNewRelic()
    }

    fun deleteBlacklist(apiAccessToken: String) {
        // The token is masked as *** in the log line, so the debug output never holds it.
        log("PulsateDataManager - deleteBlacklist(apiAccessToken == ***)")
        mPulsateRoomManager.deleteBlacklist(apiAccessToken)
    }

    /**
     * Suspending, so it must be called from a coroutine. The beacon, geofence and general log
     * deletes below are plain calls made on the caller's thread.
     */
    suspend fun deleteLocationHistory() {
        log("PulsateDataManager - deleteLocationHistory()")
        mPulsateRoomManager.deleteLocationHistory()
    }

    fun deletePulsateBeaconLogs() {
        log("PulsateDataManager - deletePulsateBeaconLogs()")
        mPulsateRoomManager.deletePulsateBeaconLogs()
    }

    fun deletePulsateGeofenceLogs() {
        log("PulsateDataManager - deletePulsateGeofenceLogs()")
        mPulsateRoomManager.deletePulsateGeofenceLogs()
    }

    /**
     * Suspending counterpart of the other log deletes. exceptionCleanupDatabase calls the room
     * manager for the same purge directly.
     */
    suspend fun deletePulsateJobLogs() {
        log("PulsateDataManager - deletePulsateJobLogs()")
        mPulsateRoomManager.deletePulsateJobLogs()
    }

    fun deletePulsateLogs() {
        log("PulsateDataManager - deletePulsateLogs()")
        mPulsateRoomManager.deletePulsateLogs()
    }

    /**
     * Ends the session by sending everything pending in one body: the settings guid, the current
     * user, queued user actions, queued property updates, screen records, the FCM token and the
     * last location. Single.zip waits for all seven. A failure in any source other than the
     * location fails the stream before the request is sent.
     */
    fun endSessionUpdateData(): Observable<Any> {
        log("PulsateDataManager - endSessionUpdateData()")
        val pulsateSettings = mPulsateRoomManager.getPulsateSettings()
        val currentUserSingle = rxSingle { mPulsateUserUseCases.getUserData.invoke() }
        val getUserActions = rxSingle { mPulsateUserUseCases.getUserActions.invoke() }
        val getUserUpdates = rxSingle { mPulsateUserUseCases.getUserUpdates.invoke() }
        val screenRecordsSingle = rxSingle { mPulsateRoomManager.getAllScreenRecords() }
        // onErrorReturnItem emits Location("null"), which carries zero latitude and longitude,
        // instead of the error. A location lookup failure therefore never stops the end-session
        // request.
        val lastLocationSingle = PulsateProvider.getDI(mApplication).locationManager().getLastLocation()
            .onErrorReturnItem(Location("null"))
        // In the body, the property updates become custom_tags and the user actions become
        // user_actions. The screen records are sent as read and cleared afterwards.
        return Single.zip(
            pulsateSettings,
            currentUserSingle,
            getUserActions,
            getUserUpdates,
            screenRecordsSingle,
            PulsateFirebaseMessagingService.getFcmToken(),
            lastLocationSingle
        ) { pulsateSettingsDBO: PulsateSettingsDBO,
            pulsateUserDataDBO: PulsateUserDataDBO,
            pulsateUserActionBodies: List<PulsateUserActionBody>,
            pulsateUpdatePropertyBodies: List<PulsateUpdatePropertyBody>,
            screenRecords: List<PulsateScreenRecordDBO>,
            fcmToken: String,
            location: Location ->
            PulsateUpdateDataBody(
                mApplication,
                pulsateSettingsDBO.guid,
                fcmToken,
                pulsateUserDataDBO,
                location,
                custom_tags = pulsateUpdatePropertyBodies,
                user_actions = pulsateUserActionBodies,
                screen_records = screenRecords
            )
        }.flatMapObservable { updateDataBody -> mPulsateRequestManager.endSession(updateDataBody) }
            .doOnError { throwable ->
                if (throwable is HttpException && throwable.code() == 500) {
                    // An HTTP 500 also clears the pending actions, updates and screen records, so
                    // they are not sent again. Every other error keeps them stored for a later
                    // call. The error still reaches the subscriber, because doOnError only
                    // observes it.
                    deleteAllUserData()
                }
            }
            // The sent user data is cleared once the request succeeds
            .doOnNext { deleteAllUserData() }
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Runs strictly in order: vacuum, then New Relic records, general logs, location history,
     * beacon logs, job logs and geofence logs. Settings, beacons, geofences, screen records and
     * user data are left alone. An exception from any step stops the later ones and propagates to
     * the caller.
     */
    suspend fun exceptionCleanupDatabase() {
        mPulsateRoomManager.vacuum()
        mPulsateRoomManager.deleteAllNewRelic()
        mPulsateRoomManager.deletePulsateLogs()
        mPulsateRoomManager.deleteLocationHistory()
        mPulsateRoomManager.deletePulsateBeaconLogs()
        mPulsateRoomManager.deletePulsateJobLogs()
        mPulsateRoomManager.deletePulsateGeofenceLogs()
    }

    /**
     * Returns the room manager's Single unchanged. No scheduler is applied here, so the subscriber
     * decides the threads.
     */
    fun getAllPulsateBeaconLogs() : Single<List<PulsateBeaconLogDBO>>{
        return mPulsateRoomManager.getAllPulsateBeaconLogs()
    }

    fun getAllPulsateGeofenceLogs() : Single<List<PulsateGeofenceLogDBO>>{
        return mPulsateRoomManager.getAllPulsateGeofenceLogs()
    }

    /**
     * Only entries stored under this exact tag string come back. The tag is also echoed to the
     * debug log.
     */
    fun getAllPulsateLogsForTag(tag: String) : Single<List<PulsateLogDBO>>{
        log("PulsateDataManager - getAllPulsateLogsForTag(tag == $tag)")
        return mPulsateRoomManager.getAllPulsateLogsForTag(tag)
    }

    /**
     * Also read inside endSessionUpdateData, updateUser and updateUserKotlin through rxSingle or a
     * direct call. Those paths do not use this method, so its log line does not appear for them.
     */
    suspend fun getAllScreenRecords() : List<PulsateScreenRecordDBO>{
        log("PulsateDataManager - getAllScreenRecords()")
        return mPulsateRoomManager.getAllScreenRecords()
    }

    /**
     * Like the other list getters here, this forwards the room manager's Single without adding
     * schedulers.
     */
    fun getBeaconList() : Single<List<PulsateBeaconDBO>>{
        return mPulsateRoomManager.getBeaconList()
    }

    /**
     * The request fails before reaching the network if settings or user data cannot be loaded. The
     * query carries the settings guid, the user's alias and the current location, as
     * LocationParamsMapper builds them.
     */
    fun getData(location : Location): Observable<PulsateGetData> {
        // The caller supplies the location, so unlike the session calls there is no
        // onErrorReturnItem here. An invalid location goes to LocationParamsMapper exactly as
        // given.
        log("PulsateDataManager - getData(location == $location)")
        return Single.zip(
            mPulsateRoomManager.getPulsateSettings(),
            rxSingle { mPulsateUserUseCases.getUserData.invoke() }
        ) { settings, user ->
            LocationParamsMapper(location)(settings, user)
              }
            .flatMapObservable { mPulsateRequestManager.getData(it) }
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Loads inbox page 1, stores its DTO form as JSON through insertInbox and emits a page-1 state
     * with the received items and NetworkState.NONE. Any error, including a failed settings or
     * user read, becomes a page-1 state with an empty list and the state chosen by
     * handleInboxException. The stream therefore completes instead of erroring.
     */
    fun getFeedForCurrentUser(): Observable<PulsateFeedState> {
        return getInbox(1).map {
            // This map runs after getInbox's observeOn, so the Gson serialisation and insertInbox
            // execute on the main thread. The outer subscribeOn(io) does not change that, because
            // getInbox's own subscribeOn is nearer the source and wins.
            PulsateUtils.getGson().toJson(it.asDTOModel()).let { json ->
                mPulsateRoomManager.insertInbox(json)
                PulsateFeedState(
                    1,
                    it.feedItems.toMutableList(),
                    false,
                    PulsateNetworkState.NONE
                )
            }
        }.onErrorResumeNext { error ->
            Observable.just(PulsateFeedState(1, arrayListOf(), false, handleInboxException(error)))
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Forwards the room manager's stored geofence list without adding schedulers or logging.
     */
    fun getGeofenceList() : Single<List<PulsateGeofenceDBO>>{
        return mPulsateRoomManager.getGeofenceList()
    }

    /**
     * The result comes directly from the room manager's Single, so what happens when no row
     * matches the guid is decided there.
     */
    fun getGeofenceWithGuid(geofenceGuid: String) : Single<PulsateGeofenceDBO>{
        log("PulsateDataManager - getGeofenceWithGuid(geofenceGuid == $geofenceGuid)")
        return mPulsateRoomManager.getGeofenceWithGuid(geofenceGuid)
    }

    /**
     * Fetches one inbox item by guid and type, using the same settings and user zip as the other
     * requests. The normal branch subscribes on IO and delivers on the main thread.
     */
    fun getInboxItem(itemGuid: String, type: String): Observable<PulsateFeedItem> {
        log("PulsateDataManager - getInboxItem(itemGuid == $itemGuid, type == $type)")
        // An empty guid or the literal "-1" is rejected before storage or the network is touched.
        // This error branch has no scheduler switch, so the error reaches the subscriber on the
        // subscribing thread.
        return if (itemGuid.isEmpty() || itemGuid == "-1") {
            // For example, getInboxItem("-1", type) emits this error at once, and no settings read
            // is made.
            Observable.error(Throwable("getInboxItem failed - itemGuid missing"))
        } else {
            // Settings or user data failing to load fails the call.
            return Single.zip(
                mPulsateRoomManager.getPulsateSettings(),
                rxSingle { mPulsateUserUseCases.getUserData.invoke() })
            { settings, user ->
                InboxItemParamsMapper(itemGuid, type)(settings, user)
                 }
                .flatMapObservable { mPulsateRequestManager.getInboxItem(it) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        }
    }
    
    /**
     * Reads the last location stored in the room manager. The request builders in this class ask
     * the location manager instead, so the two can differ.
     */
    fun getLastLocation(): Single<PulsateLastLocationDBO> {
        return mPulsateRoomManager.getLastLocation()
    }
    
    /**
     * Forwards the stored history as a Single with no scheduler attached.
     */
    fun getLocationHistory(): Single<List<PulsateLocationHistoryDBO>> {
        return mPulsateRoomManager.getLocationHistory()
    }
    
    /**
     * Reads the cached messages for this guid from storage only. No network request is made.
     */
    fun getMessages(guid: String): Single<PulsateMessagesDBO> {
        log("PulsateDataManager - getMessages(guid == $guid)")
        return mPulsateRoomManager.getMessages(guid)
    }

    /**
     * Fetches the given page and wraps its items in a state for that page. Unlike
     * getFeedForCurrentUser, nothing is cached. On error it emits an empty state for the same page
     * carrying handleInboxException's result. For example, a 410 while loading page 3 still clears
     * the cached inbox and yields the deleted-user message.
     */
    fun getMoreFeedItems(page: Int): Observable<PulsateFeedState> {
        log("PulsateDataManager - getMoreFeedItems(page == $page)")
        return getInbox(page).map { pulsateFeed ->
            PulsateFeedState(page, pulsateFeed.feedItems.toMutableList(), false, PulsateNetworkState.NONE)
        }.onErrorResumeNext { error ->
            handleInboxException(error).let { networkState ->
                Observable.just(PulsateFeedState(page, arrayListOf(), false, networkState))
            }
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }
    
    /**
     * The log uuid is echoed to the debug log before the lookup is forwarded.
     */
    fun getPulsateBeaconLog(logUuid: String): Single<PulsateBeaconLogDBO> {
        log("PulsateDataManager - getPulsateBeaconLog(logUuid == $logUuid)")
        return mPulsateRoomManager.getPulsateBeaconLog(logUuid)
    }

    /**
     * Matching on status is done by the room manager. This method only logs and forwards.
     */
    fun getPulsateBeaconLogWithStatus(status: String) : Single<List<PulsateBeaconLogDBO>>{
        log("PulsateDataManager - getPulsateBeaconLogWithStatus(status == $status)")
        return mPulsateRoomManager.getPulsateBeaconLogWithStatus(status)
    }

    fun getPulsateBeaconLogsWithSearch(search: String) : Single<List<PulsateBeaconLogDBO>>{
        log("PulsateDataManager - getPulsateBeaconLogsWithSearch(search == $search)")
        return mPulsateRoomManager.getPulsateBeaconLogsWithSearch(search)
    }

    /**
     * Suspending read of the stored feature flags. insertFeatureFlags writes the same object type.
     */
    suspend fun getPulsateFeatureFlags(): PulsateFeatureFlagsDBO {
        return mPulsateRoomManager.getPulsateFeatureFlags()
    }
    
    fun getPulsateGeofenceLog(logUuid: String): Single<PulsateGeofenceLogDBO> {
        log("PulsateDataManager - getPulsateGeofenceLog(logUuid == $logUuid)")
        return mPulsateRoomManager.getPulsateGeofenceLog(logUuid)
    }
    
    fun getPulsateGeofenceLogWithStatus(status: String) : Single<List<PulsateGeofenceLogDBO>>{
        log("PulsateDataManager - getPulsateGeofenceLogWithStatus(status == $status)")
        return mPulsateRoomManager.getPulsateGeofenceLogWithStatus(status)
    }

    fun getPulsateGeofenceLogsWithSearch(search: String) : Single<List<PulsateGeofenceLogDBO>>{
        log("PulsateDataManager - getPulsateGeofenceLogsWithSearch(search == $search)")
        return mPulsateRoomManager.getPulsateGeofenceLogsWithSearch(search)
    }
    
    /**
     * Exposes the same stored settings Single that every request in this class zips in first.
     */
    fun getPulsateSettings(): Single<PulsateSettingsDBO> {
        return mPulsateRoomManager.getPulsateSettings()
    }

    /**
     * isTalk and campaignGuid go into the query that ThreadMessagesParamsMapper builds together
     * with settings and user. A failed read of either of those stops the request before it is
     * sent.
     */
    fun getThreadMessages(isTalk: Boolean, campaignGuid: String): Observable<PulsateGetMessage> {
        log("PulsateDataManager - getThreadMessages(isTalk == $isTalk, campaignGuid == $campaignGuid)")
        return Single.zip(mPulsateRoomManager.getPulsateSettings(),
            rxSingle { mPulsateUserUseCases.getUserData.invoke() }
        ) { settings, user ->
            ThreadMessagesParamsMapper(isTalk, campaignGuid)(settings, user)
         }
            .flatMapObservable { mPulsateRequestManager.getThreadMessages(it) }
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The call fails if settings or user data cannot be loaded.
     */
    fun getUnreadMessages(): Observable<PulsateFeed> {
        // UnreadMessagesParamsFactory takes only settings and user, so this request carries no
        // caller-supplied arguments.
        return Single.zip(mPulsateRoomManager.getPulsateSettings(),
            rxSingle { mPulsateUserUseCases.getUserData.invoke() }
            ){ settings, user ->
                UnreadMessagesParamsFactory(settings, user)
            }
            .flatMapObservable { mPulsateRequestManager.getUnreadMessages(it) }
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Synchronous forward on the caller's thread. The beacon's toString output is written to the
     * debug log.
     */
    fun insertActiveBeacon(beacon: Beacon, event: String) {
        log("PulsateDataManager - insertActiveBeacon(beacon == $beacon, event == $event)")
        mPulsateRoomManager.insertActiveBeacon(beacon, event)
    }

    /**
     * The transition integer is stored exactly as passed. This method neither checks nor maps it.
     */
    fun insertActiveGeofence(guid: String, transition: Int) {
        log("PulsateDataManager - insertActiveGeofence(guid == $guid, transition == $transition)")
        mPulsateRoomManager.insertActiveGeofence(guid, transition)
    }

    /**
     * Returns the room manager's Completable unchanged, so nothing is written until it is
     * subscribed, provided that Completable is lazy. The full list is printed to the debug log
     * first.
     */
    fun insertBeacons(beacons: List<PulsateBeacon>): Completable {
        log("PulsateDataManager - insertBeacons(beacons == $beacons)")
        return mPulsateRoomManager.insertBeacons(beacons)
    }

    fun insertBlacklist(apiAccessToken: String) {
        log("PulsateDataManager - insertBlacklist(apiAccessToken == ***)")
        mPulsateRoomManager.insertBlacklist(apiAccessToken)
    }

    suspend fun insertFeatureFlags(pulsateFeatureFlagsDBO: PulsateFeatureFlagsDBO) {
        return mPulsateRoomManager.insertFeatureFlags(pulsateFeatureFlagsDBO)
    }

    /**
     * Same shape as insertBeacons: the whole geofence list is logged, then the room manager's
     * Completable is returned without schedulers.
     */
    fun insertGeofences(geofences: List<PulsateGeofence>): Completable {
        log("PulsateDataManager - insertGeofences(geofences == $geofences)")
        return mPulsateRoomManager.insertGeofences(geofences)
    }

    /**
     * Writes to the stored last-location record that getLastLocation above reads back.
     */
    fun insertLastLocation(location: Location) {
        log("PulsateDataManager - insertLastLocation(location == $location)")
        mPulsateRoomManager.insertLastLocation(location)
    }

    /**
     * Appends to the history that getLocationHistory returns and that exceptionCleanupDatabase and
     * deleteLocationHistory remove.
     */
    fun insertLocationHistory(location: Location){
        log("PulsateDataManager - insertLocationHistory(location == $location)")
        mPulsateRoomManager.insertLocationHistory(location)
    }

    /**
     * The whole messages string is written to the debug log before it is stored under guid.
     */
    fun insertMessages(guid: String, messages: String) {
        log("PulsateDataManager - insertMessages(guid == $guid, messages == $messages)")
        mPulsateRoomManager.insertMessages(guid,messages)
    }

    /**
     * Forwarded without any debug log line, unlike the geofence variant below.
     */
    fun insertPulsateBeaconLog(pulsateBeaconLogDBO: PulsateBeaconLogDBO) {
        mPulsateRoomManager.insertPulsateBeaconLog(pulsateBeaconLogDBO)
    }

    fun insertPulsateGeofenceLog(pulsateGeofenceLogDBO: PulsateGeofenceLogDBO) {
        log("PulsateDataManager - insertPulsateGeofenceLog(pulsateGeofenceLogDBO == $pulsateGeofenceLogDBO)")
        mPulsateRoomManager.insertPulsateGeofenceLog(pulsateGeofenceLogDBO)
    }

    /**
     * Suspending job-log write. deletePulsateJobLogs and exceptionCleanupDatabase remove these
     * entries.
     */
    suspend fun insertPulsateJobLog(tag: String, message: String) {
        mPulsateRoomManager.insertPulsateJobLog(tag, message)
    }

    fun insertPulsateLog(tag: String, message: String) {
        mPulsateRoomManager.insertPulsateLog(tag, message)
    }

    /**
     * Synchronous: returns a plain Boolean on the calling thread, with the token masked in the log
     * line.
     */
    fun isAccessTokenBlacklisted(apiAccessToken: String): Boolean {
        log("PulsateDataManager - isAccessTokenBlacklisted(apiAccessToken == ***)")
        return mPulsateRoomManager.isAccessTokenBlacklisted(apiAccessToken)
    }

    /**
     * The log entry and the three beacon ids are forwarded together. The logic for the Boolean
     * lives in the room manager.
     */
    fun isActiveBeacon(pulsateBeaconLogDBO: PulsateBeaconLogDBO, id1 : String, id2: String, id3: String, event: String): Single<Boolean> {
        log("PulsateDataManager - isActiveBeacon(pulsateBeaconLogDBO == $pulsateBeaconLogDBO, id1 == $id1, id2 == $id2, id3 == $id3, event == $event)")
        return mPulsateRoomManager.isActiveBeacon(pulsateBeaconLogDBO, id1, id2, id3, event)
    }

    fun isActiveGeofence(pulsateGeofenceLogDBO: PulsateGeofenceLogDBO, guid: String, transition: Int): Single<Boolean> {
        log("PulsateDataManager - isActiveGeofence(pulsateGeofenceLogDBO == $pulsateGeofenceLogDBO, guid == $guid, transition == $transition)")
        return mPulsateRoomManager.isActiveGeofence(pulsateGeofenceLogDBO, guid, transition)
    }

    /**
     * Logs the three ids and returns the room manager's Single unchanged.
     */
    fun isValidBeacon(id1: String, id2: String, id3: String): Single<Boolean> {
        log("PulsateDataManager - isValidBeacon(id1 == $id1, id2 == $id2, id3 == $id3)")
        return mPulsateRoomManager.isValidBeacon(id1, id2, id3)
    }

    /**
     * Sends a logout for the stored settings guid and the user's alias. This method clears no
     * local user data itself.
     */
    fun logoutCurrentUser(): Observable<Any> {
        log("PulsateDataManager - logoutCurrentUser()")
        return Single.zip(mPulsateRoomManager.getPulsateSettings(),
            rxSingle { mPulsateUserUseCases.getUserData.invoke() })
        { settings, user ->
            PulsateLogoutBody(settings.guid, user.alias)
                 }
            .flatMapObservable { mPulsateRequestManager.logoutCurrentUser(it) }
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Each of the three reads logs its success or prints its failure. Only the location read
     * recovers, by emitting Location("null"). A settings or user failure still fails the zip, and
     * no beacon event is sent. The beacon log entry travels alongside the body to the request
     * manager.
     */
    fun sendBeaconEvent(pulsateBeaconLogDBO: PulsateBeaconLogDBO, beacon: Beacon, event: String): Observable<Any> {
        log("PulsateDataManager - sendBeaconEvent(pulsateBeaconLogDBO == $pulsateBeaconLogDBO, beacon == $beacon, event == $event)")
        val settingsSingle = mPulsateRoomManager.getPulsateSettings()
            .doOnError { it.printStackTrace() }
            .doOnSuccess {
                PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_PULSATE_DATA_MANAGER,
                    PulsateLogTag.PULSATE_DATA_MANAGER, "PulsateDataManager - sendBeaconEvent settings loaded")
            }
        val currentUserSingle = rxSingle { mPulsateUserUseCases.getUserData.invoke() }
            .doOnError { it.printStackTrace() }
            .doOnSuccess {
                PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_PULSATE_DATA_MANAGER,
                    PulsateLogTag.PULSATE_DATA_MANAGER, "PulsateDataManager - sendBeaconEvent user loaded")
            }
        val getLastLocationSingle = PulsateProvider.getDI(mApplication).locationManager().getLastLocation()
            .doOnError { it.printStackTrace() }
            .doOnSuccess {
                PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_PULSATE_DATA_MANAGER,
                    PulsateLogTag.PULSATE_DATA_MANAGER, "PulsateDataManager - sendBeaconEvent location loaded")
            }
            .onErrorReturnItem(Location("null"))
        // This body takes the whole user object, not only the alias, plus the beacon, event,
        // location and settings guid.
        return Single.zip(settingsSingle, currentUserSingle, getLastLocationSingle
        ){ settings, user, location ->
                PulsateSendBeaconEventsBody(user, beacon, event, location, settings.guid)
        }
            .flatMapObservable { mPulsateRequestManager.sendBeaconEvent(pulsateBeaconLogDBO, it) }
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }
    
    /**
     * All custom events go out in a single body with the settings guid and alias. The response
     * stream is typed as in-app notifications.
     */
    fun sendCustomEvents(customEvents: List<PulsateCustomEvent>): Observable<PulsateInAppNotification> {
        log("PulsateDataManager - sendCustomEvents(customEvents == $customEvents)")
        return Single.zip(mPulsateRoomManager.getPulsateSettings(), rxSingle { mPulsateUserUseCases.getUserData.invoke() })
        { settings, user ->
            PulsateSendCustomEventsBody(settings.guid, user.alias, customEvents)
                 }
            .flatMapObservable { mPulsateRequestManager.sendCustomEvents(it) }
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * No location lookup is made here. The triggering coordinates come from the caller and go into
     * the body as given, together with the geofence log entry for the request manager.
     */
    fun sendGeofenceEvent(pulsateGeofenceLogDBO: PulsateGeofenceLogDBO, geofenceGuid: String, event: Int, triggeringLat: Double, triggeringLng: Double): Observable<Any> {
        log("PulsateDataManager - sendGeofenceEvent(pulsateGeofenceLogDBO == $pulsateGeofenceLogDBO, geofenceGuid == $geofenceGuid, event == $event, triggeringLat == $triggeringLat, triggeringLng == $triggeringLng)")
        return Single.zip(mPulsateRoomManager.getPulsateSettings(),
            rxSingle { mPulsateUserUseCases.getUserData.invoke() })
        { settings, user ->
                PulsateSendGeofenceEventsBody(settings.guid, user.alias, geofenceGuid, event, triggeringLat, triggeringLng)
        }
            .flatMapObservable { mPulsateRequestManager.sendGeofenceEvent(pulsateGeofenceLogDBO, it) }
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The message content is sent as given and is also printed in full to the debug log.
     */
    fun sendMessage(isTalk: Boolean, campaignGuid: String, content: String): Observable<PulsateMessage> {
        log("PulsateDataManager - sendMessage(isTalk == $isTalk, campaignGuid == $campaignGuid, content == $content)")
        return Single.zip(mPulsateRoomManager.getPulsateSettings(),
            rxSingle { mPulsateUserUseCases.getUserData.invoke() }
        ) { settings, user ->
            PulsateSendMessageBody(settings.guid, user.alias, isTalk, campaignGuid, content)
                 }
            .flatMapObservable { mPulsateRequestManager.sendMessage(it) }
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Category, subject and the first message go into one body with the settings guid and alias. A
     * failed settings or user read stops the request.
     */
    fun sendNewThread(category: String, subject: String, message: String): Observable<PulsateCreateThread> {
        log("PulsateDataManager - sendNewThread(category == $category, subject == $subject, message == $message)")
        return Single.zip(mPulsateRoomManager.getPulsateSettings(), rxSingle { mPulsateUserUseCases.getUserData.invoke() })
        { settings, user ->
            PulsateCreateNewThreadBody(settings.guid, user.alias, category, subject, message)
                 }
            .flatMapObservable { mPulsateRequestManager.sendNewThread(it) }
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The enabled flag is sent as given. The server-side setting changes only if the returned
     * stream is subscribed.
     */
    fun setLocationSettings(enabled: Boolean): Observable<Any> {
        log("PulsateDataManager - setLocationSettings(enabled == $enabled)")
        return Single.zip(mPulsateRoomManager.getPulsateSettings(), rxSingle { mPulsateUserUseCases.getUserData.invoke() }
        ) { settings, user ->
            PulsateSetLocationTrackingBody(settings.guid, user.alias, enabled)
                 }
            .flatMapObservable { mPulsateRequestManager.setLocationSettings(it) }
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }
    
    /**
     * The privacy type string is passed through unchecked, with the settings guid and alias.
     */
    fun setPrivacy(type: String): Observable<Any> {
        log("PulsateDataManager - setPrivacy(type == $type)")
        return Single.zip(mPulsateRoomManager.getPulsateSettings(), rxSingle { mPulsateUserUseCases.getUserData.invoke() }
        ){ settings, user ->
            PulsateSetPrivacyBody(settings.guid, user.alias, type)
                 }
            .flatMapObservable { mPulsateRequestManager.setPrivacy(it) }
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * optOut is sent as given. The body uses the same settings guid and alias as every other
     * request here.
     */
    fun setPushPreferences(optOut: Boolean): Observable<Any> {
        log("PulsateDataManager - setPushPreferences(optOut == $optOut)")
        return Single.zip(mPulsateRoomManager.getPulsateSettings(), rxSingle { mPulsateUserUseCases.getUserData.invoke() }
        ) { settings, user ->
            PulsateSetPushPreferencesBody(settings.guid, user.alias, optOut)
                 }
            .flatMapObservable { mPulsateRequestManager.setPushPreferences(it) }
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Opens a session from the stored settings, the user data, the FCM token and the last
     * location. Only a location failure is recovered. The body takes the user's in-app flag and
     * alias. StartSessionGetDataMapper, given this manager, turns the body into the resource
     * stream.
     */
    fun startSessionGetData(): Observable<PulsateResource<PulsateStartAndGetData>> {
        log("PulsateDataManager - startSessionGetData()")
        val pulsateSettings = mPulsateRoomManager.getPulsateSettings()
        val currentUserSingle = rxSingle { mPulsateUserUseCases.getUserData.invoke() }
        val fcmTokenSingle = PulsateFirebaseMessagingService.getFcmToken()
        val lastLocationSingle = PulsateProvider.getDI(mApplication).locationManager().getLastLocation()
            .onErrorReturnItem(Location("null"))
        return Single.zip(
            pulsateSettings,
            currentUserSingle,
            fcmTokenSingle,
            lastLocationSingle
        ) { pulsateSettingsDBO: PulsateSettingsDBO,
            pulsateUserDataDBO: PulsateUserDataDBO,
            fcmToken: String,
            location: Location ->
            PulsateStartSessionBody(
                mApplication,
                pulsateUserDataDBO.isInAppEnabled,
                pulsateSettingsDBO.guid,
                pulsateUserDataDBO.alias, fcmToken,
                location
            )
        }.flatMapObservable { startSessionBody -> StartSessionGetDataMapper(this)(startSessionBody) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Collects the same seven sources and builds the same body as endSessionUpdateData, but sends
     * it through updateUser. The same clearing rules apply on success and on HTTP 500.
     */
    fun updateUser(): Observable<Any> {
        log("PulsateDataManager - updateUser()")
        val pulsateSettings = mPulsateRoomManager.getPulsateSettings()
        val currentUserSingle = rxSingle { mPulsateUserUseCases.getUserData.invoke() }
        val userActionsSingle = rxSingle { mPulsateUserUseCases.getUserActions.invoke() }
        val userUpdatesSingle = rxSingle { mPulsateUserUseCases.getUserUpdates.invoke() }
        val screenRecordsSingle = rxSingle { mPulsateRoomManager.getAllScreenRecords() }
        val fcmTokenSingle = PulsateFirebaseMessagingService.getFcmToken()
        val lastLocationSingle = PulsateProvider.getDI(mApplication).locationManager().getLastLocation()
            .onErrorReturnItem(Location("null"))
        return Single.zip(
            pulsateSettings,
            currentUserSingle,
            userActionsSingle,
            userUpdatesSingle,
            screenRecordsSingle,
            fcmTokenSingle,
            lastLocationSingle
        ) { pulsateSettingsDBO: PulsateSettingsDBO,
            pulsateUserDataDBO: PulsateUserDataDBO,
            pulsateUserActionBodies: List<PulsateUserActionBody>,
            pulsateUpdatePropertyBodies: List<PulsateUpdatePropertyBody>,
            screenRecords: List<PulsateScreenRecordDBO>,
            fcmToken: String,
            location: Location ->
            PulsateUpdateDataBody(
                mApplication,
                pulsateSettingsDBO.guid,
                fcmToken,
                pulsateUserDataDBO,
                location,
                custom_tags = pulsateUpdatePropertyBodies,
                user_actions = pulsateUserActionBodies,
                screen_records = screenRecords
            )
        }.flatMapObservable { updateDataBody -> mPulsateRequestManager.updateUser(updateDataBody) }
            .doOnError { throwable ->
                if (throwable is HttpException && throwable.code() == 500) {
                    deleteAllUserData()
                }
            }
            // The sent user data is cleared once the request succeeds
            .doOnNext { deleteAllUserData() }
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Coroutine form of updateUser. It awaits each read in turn instead of zipping them, so the
     * reads run one after another.
     */
    suspend fun updateUserKotlin() {
        log("PulsateDataManager - updateUserKotlin()")

        // await subscribes to the Single and suspends until it emits. The scheduler calls only
        // choose the thread that work runs on.
        val settings = mPulsateRoomManager.getPulsateSettings().subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).await()
        val user = mPulsateUserUseCases.getUserData.invoke()
        val updates = mPulsateUserUseCases.getUserUpdates.invoke()
        val actions = mPulsateUserUseCases.getUserActions.invoke()
        val records = mPulsateRoomManager.getAllScreenRecords()
        val fcm = PulsateFirebaseMessagingService.getFcmToken().subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).await()
        // This read has no onErrorReturnItem. A failed location lookup, like any other failed read
        // here, throws out of this function before the request is built.
        val location = PulsateProvider.getDI(mApplication).locationManager().getLastLocation().await()

        // Uses the same field mapping as the Rx version: updates become custom_tags and actions
        // become user_actions.
        val request = PulsateUpdateDataBody(mApplication, settings.guid, fcm, user, location, custom_tags = updates, user_actions = actions, screen_records = records)

        mPulsateRequestManager.updateUserKotlin(request)
    }
    
    /**
     * This chain already switches to the main thread, and the public callers add their own
     * schedulers on top.
     */
    private fun getInbox(page: Int): Observable<PulsateFeed> {
        log("PulsateDataManager - getInbox(page == $page)")
        return Single.zip(mPulsateRoomManager.getPulsateSettings(),
            rxSingle { mPulsateUserUseCases.getUserData.invoke() }
        ) { settings, user ->
            InboxParamsMapper(page)(settings, user)
             }
            .flatMapObservable { mPulsateRequestManager.getInbox(it) }
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Logs the error, then maps it to a state for the inbox UI. Only HTTP 410 has a side effect:
     * the cached inbox is overwritten with an empty string and the deleted-user message is
     * returned. For example, a 404 HttpException or a non-HTTP IOException both yield DISABLED
     * with the server inbox error text.
     */
    internal fun handleInboxException(e: Throwable): PulsateNetworkState {
        PulsateProvider.logE(e = e)
        return when (e) {
            is HttpException -> {
                when (e.code()) {
                    410 -> {
                        mPulsateRoomManager.insertInbox("")
                        PulsateNetworkState.DISABLED(R.string.pulsate_deleted_user_error)
                    }
                    else -> PulsateNetworkState.DISABLED(R.string.pulsate_server_inbox_error)
                }
            }
            else -> PulsateNetworkState.DISABLED(R.string.pulsate_server_inbox_error)
        }
    }

    /**
     * Every debug line from this class goes through here under the data-manager logger flag and
     * tag.
     */
    private fun log(message: String) {
        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_PULSATE_DATA_MANAGER,
            PulsateLogTag.PULSATE_DATA_MANAGER, message)
    }

    // Entry points of the R8 lambda adapters (LambdaConsumerAdapter, LambdaFunctionAdapter): each
    // runs the wrapped lambda of the matching data-manager call.
    companion object {
        /**
         * Invokes the function with the value and discards what it returns.
         */
        @JvmStatic
        fun acceptEndSessionUpdate(function: (Any?) -> Any?, value: Any?) {
            function(value)
        }

        /**
         * Calls the two-argument function and casts the result to Any. A null result makes the
         * cast throw a NullPointerException.
         */
        @JvmStatic
        fun buildInboxItemMap(function: (Any?, Any?) -> Any?, first: Any?, second: Any?): Any = function(first, second) as Any

        /**
         * Same two-argument pattern: the function is applied and its result cast to Any.
         */
        @JvmStatic
        fun buildPushPreferencesBody(function: (Any?, Any?) -> Any?, first: Any?, second: Any?): Any = function(first, second) as Any

        /**
         * Applies the one-argument function and casts the result to Any, so a null result throws.
         */
        @JvmStatic
        fun sendGeofenceEventRequest(function: (Any?) -> Any?, value: Any?): Any = function(value) as Any

        /**
         * One-argument apply and cast to Any, like sendGeofenceEventRequest.
         */
        @JvmStatic
        fun sendBeaconEventRequest(function: (Any?) -> Any?, value: Any?): Any = function(value) as Any

        /**
         * One-argument apply and cast to Any. The value passes through untouched.
         */
        @JvmStatic
        fun sendMessageRequest(function: (Any?) -> Any?, value: Any?): Any = function(value) as Any

        /**
         * One-argument apply and cast to Any, with the same null rule as above.
         */
        @JvmStatic
        fun archiveInboxItemRequest(function: (Any?) -> Any?, value: Any?): Any = function(value) as Any

        /**
         * Applies the two-argument function in first, second order and casts the result to Any.
         */
        @JvmStatic
        fun combineValues(function: (Any?, Any?) -> Any?, first: Any?, second: Any?): Any = function(first, second) as Any

        /**
         * Applies the seven-argument function in the given order and casts the result to
         * PulsateUpdateDataBody. Any other result type throws a ClassCastException.
         */
        @JvmStatic
        fun buildUpdateUserBody(
            function: Function7<Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?>,
            first: Any?, second: Any?, third: Any?, fourth: Any?, fifth: Any?, sixth: Any?, seventh: Any?
        ): PulsateUpdateDataBody = function.invoke(first, second, third, fourth, fifth, sixth, seventh) as PulsateUpdateDataBody

        /**
         * One-argument apply and cast to Any, with the same null rule as the other helpers.
         */
        @JvmStatic
        fun mapMoreFeedItemsState(function: (Any?) -> Any?, value: Any?): Any = function(value) as Any
    }
}
