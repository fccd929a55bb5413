/*
 * Gives callers one object through which every public SDK call reaches one of six feature managers
 * supplied in the constructor: location, session, feed, in-app, user and FCM. Nearly every method
 * writes a debug line with its name and arguments through the private log helper. It then passes
 * the arguments unchanged to the matching manager and returns that manager's result where there is
 * one. Values read asynchronously come back through the caller's IPulsateValueListener or
 * IPulsateRequestListener rather than as return values. The class keeps only two pieces of state
 * of its own: the pending attribute-sync timer and the error listener. forceAttributeSync is the
 * one method that adds behaviour, delaying and coalescing syncs by five seconds.
 */
package com.obvora.internal.pulsate

import android.app.Activity
import android.app.Application
import android.location.Location
import android.view.View
import com.google.firebase.messaging.RemoteMessage
import com.obvora.external.pulsate.PulsateRevenueEvent
import com.obvora.external.pulsate.common.PulsateAuthData
import com.obvora.external.pulsate.common.PulsateGender
import com.obvora.external.pulsate.common.PulsatePrivacy
import com.obvora.external.pulsate.listener.IPulsateBadgeUpdateListener
import com.obvora.external.pulsate.listener.IPulsateErrorListener
import com.obvora.external.pulsate.listener.IPulsateGeofenceListener
import com.obvora.external.pulsate.listener.IPulsateRequestListener
import com.obvora.external.pulsate.listener.IPulsateUserUnauthorizedListener
import com.obvora.external.pulsate.listener.IPulsateValueListener
import com.obvora.external.pulsate.manager.IPulsateManager
import com.obvora.external.pulsate.manager.sub.IPulsateFcmManager
import com.obvora.external.pulsate.manager.sub.IPulsateFeedManager
import com.obvora.external.pulsate.manager.sub.IPulsateInAppManager
import com.obvora.external.pulsate.manager.sub.IPulsateLocationManager
import com.obvora.external.pulsate.manager.sub.IPulsateSessionManager
import com.obvora.external.pulsate.manager.sub.IPulsateUserManager
import com.obvora.internal.data.model.feed.cards.PulsateFeedItem
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateLogTag
import com.obvora.internal.features.fcm.PulsateFcmManager
import com.obvora.internal.features.feed.PulsateFeedManager
import com.obvora.internal.features.feed.feed.model.PulsateFeedState
import com.obvora.internal.features.inapp.PulsateInAppManager
import com.obvora.internal.features.location.PulsateLocationManager
import com.obvora.internal.features.session.PulsateSessionManager
import com.obvora.internal.features.user.PulsateUserManager
import io.reactivex.rxjava3.disposables.Disposable
import java.security.NoSuchAlgorithmException
import java.util.Date
import java.util.concurrent.TimeUnit
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer

/**
 * The managers are created by the caller and held as public read-only properties. The instances
 * handed out by the getIPulsate...Manager methods are therefore the same ones the forwarding
 * methods use, so state changed through either path is shared.
 */
class PulsateManager(
    val application: Application,
    val pulsateLocationManager: PulsateLocationManager,
    val pulsateSessionManager: PulsateSessionManager,
    val pulsateFeedManager: PulsateFeedManager,
    val pulsateInAppManager: PulsateInAppManager,
    val pulsateUserManager: PulsateUserManager,
    val pulsateFcmManager: PulsateFcmManager
) : IPulsateManager {

    /**
     * Handle of the timer started by the latest forceAttributeSync call. It is overwritten in
     * onSubscribe and disposed by the next call, so a newer call cancels the older pending sync.
     * After the timer completes, the field still holds the spent handle, and disposing it then has
     * no effect.
     */
    var forceAttributeDisposable: Disposable? = null
    /**
     * Holds the listener given to setPulsateErrorListener. Unlike the other listeners, it is kept
     * on this object instead of being passed to a sub-manager.
     */
    var mPulsateErrorListener: IPulsateErrorListener? = null

    /**
     * Runs once per instance, so the log shows when the facade was built relative to the calls
     * that follow.
     */
    init {
        log("PulsateManager - init")
    }

    /**
     * There is one overload per value type: String, Int, Float, Boolean and Date. Kotlin picks the
     * overload from the static type of the second argument, so createAttribute("age", 30) reaches
     * the Int version and createAttribute("age", 30f) reaches the Float version. Each overload
     * only forwards to the user manager.
     */
    override fun createAttribute(attributeName: String, attributeValueString: String) {
        log("PulsateManager - createAttribute(attributeName = $attributeName, attributeValueString = $attributeValueString)")
        pulsateUserManager.createAttribute(attributeName, attributeValueString)
    }

    override fun createAttribute(attributeName: String, attributeValueInt: Int) {
        log("PulsateManager - createAttribute(attributeName = $attributeName, attributeValueInt = $attributeValueInt)")
        pulsateUserManager.createAttribute(attributeName, attributeValueInt)
    }

    override fun createAttribute(attributeName: String, attributeValueFloat: Float) {
        log("PulsateManager - createAttribute(attributeName = $attributeName, attributeValueFloat = $attributeValueFloat)")
        pulsateUserManager.createAttribute(attributeName, attributeValueFloat)
    }

    override fun createAttribute(attributeName: String, attributeValueBool: Boolean) {
        log("PulsateManager - createAttribute(attributeName = $attributeName, attributeValueBool = $attributeValueBool)")
        pulsateUserManager.createAttribute(attributeName, attributeValueBool)
    }

    override fun createAttribute(attributeName: String, attributeValueDate: Date) {
        log("PulsateManager - createAttribute(attributeName = $attributeName, attributeValueDate = $attributeValueDate)")
        pulsateUserManager.createAttribute(attributeName, attributeValueDate)
    }

    /**
     * Every diagnostic line from this class goes through here with the LOG_PULSATE_MANAGER and
     * PULSATE_MANAGER arguments, so changing them here moves all messages at once.
     */
    private fun log(message: String) {
        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_PULSATE_MANAGER, PulsateLogTag.PULSATE_MANAGER, message)
    }

    /**
     * Background and foreground location permission are requested through separate calls. The
     * activity and request code reach the location manager as given.
     */
    override fun askForBackgroundLocationPermission(activity: Activity, requestCode: Int) {
        log("PulsateManager - askForBackgroundLocationPermission(activity = $activity, requestCode = $requestCode)")
        pulsateLocationManager.askForBackgroundLocationPermission(activity, requestCode)
    }

    override fun askForLocationPermission(activity: Activity, requestCode: Int) {
        log("PulsateManager - askForLocationPermission(activity = $activity, requestCode = $requestCode)")
        pulsateLocationManager.askForLocationPermission(activity, requestCode)
    }

    override fun createEvent(event: String) {
        log("PulsateManager - createEvent(event = $event)")
        pulsateUserManager.createEvent(event)
    }

    /**
     * The whole list is forwarded in one call rather than by looping over createEvent, so how the
     * events are grouped is left to the user manager.
     */
    override fun createEvents(events: List<String>) {
        log("PulsateManager - createEvents(events = $events)")
        pulsateUserManager.createEvents(events)
    }

    override fun createRevenueEvent(event: PulsateRevenueEvent) {
        log("PulsateManager - createRevenueEvent(event = $event)")
        pulsateUserManager.createRevenueEvent(event)
    }

    /**
     * Same pattern as createEvents: the list goes to the user manager intact, and an empty list is
     * forwarded rather than skipped.
     */
    override fun createRevenueEvents(events: List<PulsateRevenueEvent>) {
        log("PulsateManager - createRevenueEvents(events = $events)")
        pulsateUserManager.createRevenueEvents(events)
    }

    /**
     * No sign or range check happens here. decrementCounter("x", -1) reaches the user manager with
     * -1 unchanged, and the same holds for incrementCounter.
     */
    override fun decrementCounter(counterName: String, value: Int) {
        log("PulsateManager - decrementCounter(counterName = $counterName, value = $value)")
        pulsateUserManager.decrementCounter(counterName, value)
    }

    /**
     * Debounces attribute syncs. With calls at t=0s and t=3s, the second call disposes the first
     * timer, so the user manager syncs only once, at t=8s.
     */
    override fun forceAttributeSync() {
        log("PulsateManager - forceAttributeSync()")
        // On the first call the field is null and the safe call does nothing. On later calls it
        // cancels the timer that has not fired yet.
        forceAttributeDisposable?.dispose()

        // Sync after a 5 second delay; each new call restarts the delay
        Observable.timer(5L, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Long> {
                // The timer emits a single tick and then completes. The sync runs here, on the
                // Android main thread, because the timer was scheduled on that thread.
                override fun onComplete() {
                    pulsateUserManager.forceAttributeSync()
                }

                // If the timer ends with an error, no sync takes place.
                override fun onError(e: Throwable) {}

                // The tick value is not used; completion alone triggers the sync.
                override fun onNext(t: Long) {}

                // RxJava calls this during subscribe, before the delay starts. The field therefore
                // holds the new handle by the time forceAttributeSync returns, ready for the next
                // call to cancel.
                override fun onSubscribe(d: Disposable) {
                    forceAttributeDisposable = d
                }
            })
    }

    /**
     * The page number and the nullable listener go to the feed manager unchanged. Paging and a
     * null listener are handled there.
     */
    override fun getFeed(page: Int, listener: IPulsateValueListener<PulsateFeedState>?) {
        log("PulsateManager - getFeed(page = $page, listener = $listener)")
        pulsateFeedManager.getFeed(page, listener)
    }

    /**
     * Each getter returns the constructor instance itself, not a copy or a new object, and logs it
     * through its toString.
     */
    override fun getIPulsateFcmManager(): IPulsateFcmManager {
        log("PulsateManager - getPulsateFcmManager() -$pulsateFcmManager")
        return pulsateFcmManager
    }

    override fun getIPulsateFeedManager(): IPulsateFeedManager {
        log("PulsateManager - getPulsateFeedManager() - $pulsateFeedManager")
        return pulsateFeedManager
    }

    override fun getIPulsateInAppManager(): IPulsateInAppManager {
        log("PulsateManager - getPulsateInAppManager() - $pulsateInAppManager")
        return pulsateInAppManager
    }

    override fun getIPulsateLocationManager(): IPulsateLocationManager {
        log("PulsateManager - getPulsateLocationManager() - $pulsateLocationManager")
        return pulsateLocationManager
    }

    override fun getIPulsateSessionManager(): IPulsateSessionManager {
        log("PulsateManager - getPulsateSessionManager() - $pulsateSessionManager")
        return pulsateSessionManager
    }

    override fun getIPulsateUserManager(): IPulsateUserManager {
        log("PulsateManager - getPulsateUserManager() - $pulsateUserManager")
        return pulsateUserManager
    }

    /**
     * The location is delivered through the listener rather than returned. A null listener is
     * forwarded as is, as in the other listener-based queries below.
     */
    override fun getLastKnownLocation(listener: IPulsateValueListener<Location>?) {
        log("PulsateManager - getLastKnownLocation(listener = $listener)")
        pulsateLocationManager.getLastKnownLocation(listener)
    }

    override fun getPrivacy(listener: IPulsateValueListener<PulsatePrivacy>?) {
        log("PulsateManager - getPrivacy(listener = $listener)")
        pulsateUserManager.getPrivacy(listener)
    }

    override fun getSmallInAppNotificationDuration(listener: IPulsateValueListener<Int>?) {
        log("PulsateManager - getSmallInAppNotificationDuration(listener = $listener)")
        pulsateInAppManager.getSmallInAppNotificationDuration(listener)
    }

    override fun handleFeedClick(pulsateFeedItem: PulsateFeedItem, destination: Int) {
        log("PulsateManager - handleFeedClick(pulsateInboxItem = $pulsateFeedItem, destination = $destination)")
        pulsateFeedManager.handleFeedClick(pulsateFeedItem, destination)
    }

    override fun incrementCounter(counterName: String, value: Int) {
        log("PulsateManager - incrementCounter(counterName = $counterName, value = $value)")
        pulsateUserManager.incrementCounter(counterName, value)
    }

    /**
     * Each is…Enabled query is paired with a set…Enabled call further down that goes to the same
     * manager.
     */
    override fun isInAppNotificationEnabled(listener: IPulsateValueListener<Boolean>?) {
        log("PulsateManager - isInAppNotificationEnabled(listener = $listener)")
        pulsateInAppManager.isInAppNotificationEnabled(listener)
    }

    override fun isLocationUpdatesEnabled(listener: IPulsateValueListener<Boolean>?) {
        log("PulsateManager - isLocationUpdatesEnabled(listener = $listener)")
        pulsateLocationManager.isLocationUpdatesEnabled(listener)
    }

    override fun isLocationWithBeaconEvents(listener: IPulsateValueListener<Boolean>?) {
        log("PulsateManager - isLocationWithBeaconEvents(listener = $listener)")
        pulsateLocationManager.isLocationWithBeaconEvents(listener)
    }

    override fun isNewThreadButtonEnabled(listener: IPulsateValueListener<Boolean>?) {
        log("PulsateManager - isNewThreadButtonEnabled(listener = $listener)")
        pulsateFeedManager.isNewThreadButtonEnabled(listener)
    }

    override fun isPushNotificationEnabled(listener: IPulsateValueListener<Boolean>?) {
        log("PulsateManager - isPushNotificationEnabled(listener = $listener)")
        pulsateFcmManager.isPushNotificationEnabled(listener)
    }

    override fun isUseInitialsEnabled(listener: IPulsateValueListener<Boolean>?) {
        log("PulsateManager - isUseInitialsEnabled(listener = $listener)")
        pulsateFeedManager.isUseInitialsEnabled(listener)
    }

    /**
     * Authorization state is answered by the feed manager, not the session or user manager, and
     * setUserAuthorized writes to the same place.
     */
    override fun isUserAuthorized(listener: IPulsateValueListener<Boolean>?) {
        log("PulsateManager - isUserAuthorized(listener = $listener)")
        pulsateFeedManager.isUserAuthorized(listener)
    }

    /**
     * Not part of IPulsateManager. It dumps only the location and session managers' state. The
     * other four managers are not asked to log.
     */
    fun logPulsateState() {
        log("PulsateManager - logPulsateState()")
        pulsateLocationManager.logCurrentState()
        pulsateSessionManager.logCurrentState()
    }

    /**
     * Session lifecycle calls, meaning logout here and the two start methods below, all go to the
     * session manager and report through the request listener.
     */
    override fun logoutCurrentAlias(listener: IPulsateRequestListener?) {
        log("PulsateManager - logoutCurrentAlias(requestListener = $listener)")
        pulsateSessionManager.logoutCurrentAlias(listener)
    }

    /**
     * The nullable message is forwarded as is, and the Boolean comes straight from the FCM
     * manager.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage?): Boolean {
        log("PulsateManager - onMessageReceived(remoteMessage = $remoteMessage)")
        return pulsateFcmManager.onMessageReceived(remoteMessage)
    }

    override fun onNewToken(token: String) {
        log("PulsateManager - onNewToken(token = $token)")
        pulsateFcmManager.onNewToken(token)
    }

    override fun sendLocationWithBeaconEvents(enabled: Boolean) {
        log("PulsateManager - sendLocationWithBeaconEvents(enabled = $enabled)")
        pulsateLocationManager.sendLocationWithBeaconEvents(enabled)
    }

    /**
     * The annotation declares the checked exception for Java callers. Nothing here catches it, so
     * a NoSuchAlgorithmException raised by the session manager reaches the caller.
     */
    @Throws(NoSuchAlgorithmException::class)
    override fun setAuthorizationData(authData: PulsateAuthData) {
        log("PulsateManager - setAuthorizationData(authData = $authData)")
        pulsateSessionManager.setAuthorizationData(authData)
    }

    /**
     * Badge updates are tied to push handling, so the listener is registered on the FCM manager.
     */
    override fun setBadgeUpdateListener(listener: IPulsateBadgeUpdateListener?) {
        log("PulsateManager - setUnreadCountUpdateListener(listener = $listener)")
        pulsateFcmManager.setBadgeUpdateListener(listener)
    }

    override fun setGeofenceListener(listener: IPulsateGeofenceListener?) {
        log("PulsateManager - setGeofenceListener(listener = $listener)")
        pulsateLocationManager.setGeofenceListener(listener)
    }

    override fun setInAppNotificationEnabled(enabled: Boolean) {
        log("PulsateManager - setInAppNotificationEnabled(enabled = $enabled)")
        pulsateInAppManager.setInAppNotificationEnabled(enabled)
    }

    override fun setLocationUpdatesEnabled(enabled: Boolean) {
        log("PulsateManager - setLocationUpdatesEnabled(enabled = $enabled)")
        pulsateLocationManager.setLocationUpdatesEnabled(enabled)
    }

    override fun setNewThreadButtonEnabled(enabled: Boolean) {
        log("PulsateManager - setNewThreadButtonEnabled(enabled = $enabled)")
        pulsateFeedManager.setNewThreadButtonEnabled(enabled)
    }

    override fun setOnInboxRightButtonClickListener(listener: View.OnClickListener?) {
        log("PulsateManager - setOnInboxRightButtonClickListener(listener = $listener)")
        pulsateFeedManager.setOnInboxRightButtonClickListener(listener)
    }

    override fun setPrivacy(privacy: PulsatePrivacy) {
        log("PulsateManager - setPrivacy(privacy = $privacy)")
        pulsateUserManager.setPrivacy(privacy)
    }

    /**
     * Replaces any earlier listener. This is the only setter here that writes no log line and
     * forwards nothing.
     */
    override fun setPulsateErrorListener(listener: IPulsateErrorListener) {
        mPulsateErrorListener = listener
    }

    override fun setPushNotificationEnabled(enabled: Boolean) {
        log("PulsateManager - setPushNotificationEnabled(enabled = $enabled)")
        pulsateFcmManager.setPushNotificationEnabled(enabled)
    }

    /**
     * The value is not validated here, so zero or a negative number reaches the in-app manager as
     * given.
     */
    override fun setSmallInAppNotificationDuration(seconds: Int) {
        log("PulsateManager - setSmallInAppNotificationDuration(seconds = $seconds)")
        pulsateInAppManager.setSmallInAppNotificationDuration(seconds)
    }

    override fun setUserAuthorized(authorized: Boolean) {
        log("PulsateManager - setUserAuthorized(authorized = $authorized)")
        pulsateFeedManager.setUserAuthorized(authorized)
    }

    override fun setUserUnauthorizedListener(listener: IPulsateUserUnauthorizedListener?) {
        log("PulsateManager - setUserUnauthorizedListener(listener = $listener)")
        pulsateFeedManager.setUserUnauthorizedListener(listener)
    }

    override fun showFeed() {
        log("PulsateManager - showFeed()")
        pulsateFeedManager.showFeed()
    }

    /**
     * The enabled flag is passed through to the in-app manager.
     */
    override fun showLastInAppNotification(enabled: Boolean) {
        log("PulsateManager - showLastInAppNotification()")
        pulsateInAppManager.showLastInAppNotification(enabled)
    }

    override fun showLastUnauthorizedMessage() {
        log("PulsateManager - showLastUnauthorizedMessage()")
        pulsateFeedManager.showLastUnauthorizedMessage()
    }

    /**
     * Not part of IPulsateManager. It starts only the location manager; a session still needs
     * startPulsateSession or startPulsateSessionForAlias.
     */
    fun start() {
        log("PulsateManager - start()")
        pulsateLocationManager.start()
    }

    override fun startPulsateSession(listener: IPulsateRequestListener?) {
        log("PulsateManager - startPulsateSession(requestListener = $listener)")
        pulsateSessionManager.startPulsateSession(listener)
    }

    /**
     * The alias string is forwarded without checks. An empty alias reaches the session manager as
     * given.
     */
    override fun startPulsateSessionForAlias(alias: String, listener: IPulsateRequestListener?) {
        log("PulsateManager - startPulsateSessionForAlias(alias = $alias, requestListener = $listener)")
        pulsateSessionManager.startPulsateSessionForAlias(alias, listener)
    }

    /**
     * Age is taken as a String and no parsing happens here, so "30" and "thirty" both reach the
     * user manager.
     */
    override fun updateAge(age: String) {
        log("PulsateManager - updateAge(age = $age)")
        pulsateUserManager.updateAge(age)
    }

    override fun updateEmail(email: String) {
        log("PulsateManager - updateEmail(email = $email)")
        pulsateUserManager.updateEmail(email)
    }

    override fun updateFirstName(firstName: String) {
        log("PulsateManager - updateFirstName(firstName = $firstName)")
        pulsateUserManager.updateFirstName(firstName)
    }

    /**
     * Each update method below sends one profile field to the user manager, and a call changes
     * only its own field.
     */
    override fun updateGender(gender: PulsateGender) {
        log("PulsateManager - updateGender(gender = $gender)")
        pulsateUserManager.updateGender(gender)
    }

    override fun updateLastName(lastName: String) {
        log("PulsateManager - updateLastName(lastName = $lastName)")
        pulsateUserManager.updateLastName(lastName)
    }

    override fun updatePhoneNumber(phoneNumber: String) {
        log("PulsateManager - updatePhoneNumber(phoneNumber = $phoneNumber)")
        pulsateUserManager.updatePhoneNumber(phoneNumber)
    }

    /**
     * Sets the value that isUseInitialsEnabled reads back, with both kept by the feed manager.
     */
    override fun useInitialsForUserAvatar(useInitials: Boolean) {
        log("PulsateManager - useInitialsForUserAvatar(useInitials = $useInitials)")
        pulsateFeedManager.useInitialsForUserAvatar(useInitials)
    }
}
