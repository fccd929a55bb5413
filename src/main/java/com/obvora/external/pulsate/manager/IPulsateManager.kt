/*
 * Declares the full set of calls the app makes into the SDK: profile and attribute updates, event
 * and counter tracking, sessions, the feed, in-app messages, location and push handling. Every
 * method of the six sub-manager interfaces appears here with the same parameter types, and the
 * getIPulsate… getters return those sub-managers, so a call can go through this facade or through
 * the narrower interface. Only setPulsateErrorListener and the getters exist here alone. Queries
 * return nothing and deliver their answer to an optional IPulsateValueListener instead.
 */
package com.obvora.external.pulsate.manager

import android.app.Activity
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
import com.obvora.external.pulsate.manager.sub.IPulsateFcmManager
import com.obvora.external.pulsate.manager.sub.IPulsateFeedManager
import com.obvora.external.pulsate.manager.sub.IPulsateInAppManager
import com.obvora.external.pulsate.manager.sub.IPulsateLocationManager
import com.obvora.external.pulsate.manager.sub.IPulsateSessionManager
import com.obvora.external.pulsate.manager.sub.IPulsateUserManager
import com.obvora.internal.data.model.feed.cards.PulsateFeedItem
import com.obvora.internal.features.feed.feed.model.PulsateFeedState
import java.util.Date

// Public API of the Pulsate SDK; PulsateFactory hands out the implementation.
interface IPulsateManager {
    /**
     * Kotlin picks the overload from the argument's static type. createAttribute("level", 3)
     * resolves to the Int version, and createAttribute("level", 3f) resolves to the Float one.
     */
    fun createAttribute(attributeName: String, attributeValueString: String)
    fun createAttribute(attributeName: String, attributeValueInt: Int)
    fun createAttribute(attributeName: String, attributeValueFloat: Float)
    fun createAttribute(attributeName: String, attributeValueBool: Boolean)
    fun createAttribute(attributeName: String, attributeValueDate: Date)
    /**
     * These return nothing; they take the Activity to ask from and a request code chosen by the
     * caller.
     */
    fun askForBackgroundLocationPermission(activity: Activity, requestCode: Int)
    fun askForLocationPermission(activity: Activity, requestCode: Int)
    fun createEvent(event: String)
    /**
     * Each plural form takes a List of the same item its singular form takes.
     */
    fun createEvents(events: List<String>)
    fun createRevenueEvent(event: PulsateRevenueEvent)
    fun createRevenueEvents(events: List<PulsateRevenueEvent>)
    fun decrementCounter(counterName: String, value: Int)
    fun forceAttributeSync()
    /**
     * Pages are requested by number, and each result comes back as a PulsateFeedState through the
     * listener, which may be null.
     */
    fun getFeed(page: Int, listener: IPulsateValueListener<PulsateFeedState>?)
    /**
     * Each getter returns the sub-interface holding one group of the calls declared here.
     */
    fun getIPulsateFcmManager(): IPulsateFcmManager
    fun getIPulsateFeedManager(): IPulsateFeedManager
    fun getIPulsateInAppManager(): IPulsateInAppManager
    fun getIPulsateLocationManager(): IPulsateLocationManager
    fun getIPulsateSessionManager(): IPulsateSessionManager
    fun getIPulsateUserManager(): IPulsateUserManager
    fun getLastKnownLocation(listener: IPulsateValueListener<Location>?)
    fun getPrivacy(listener: IPulsateValueListener<PulsatePrivacy>?)
    fun getSmallInAppNotificationDuration(listener: IPulsateValueListener<Int>?)
    fun handleFeedClick(pulsateFeedItem: PulsateFeedItem, destination: Int)
    fun incrementCounter(counterName: String, value: Int)
    fun isInAppNotificationEnabled(listener: IPulsateValueListener<Boolean>?)
    fun isLocationUpdatesEnabled(listener: IPulsateValueListener<Boolean>?)
    fun isLocationWithBeaconEvents(listener: IPulsateValueListener<Boolean>?)
    fun isNewThreadButtonEnabled(listener: IPulsateValueListener<Boolean>?)
    fun isPushNotificationEnabled(listener: IPulsateValueListener<Boolean>?)
    fun isUseInitialsEnabled(listener: IPulsateValueListener<Boolean>?)
    fun isUserAuthorized(listener: IPulsateValueListener<Boolean>?)
    fun logoutCurrentAlias(listener: IPulsateRequestListener?)
    /**
     * The only call here that returns a value directly: a Boolean for the given push message,
     * which itself may be null.
     */
    fun onMessageReceived(remoteMessage: RemoteMessage?): Boolean
    fun onNewToken(token: String)
    fun sendLocationWithBeaconEvents(enabled: Boolean)
    fun setAuthorizationData(authData: PulsateAuthData)
    fun setBadgeUpdateListener(listener: IPulsateBadgeUpdateListener?)
    fun setGeofenceListener(listener: IPulsateGeofenceListener?)
    fun setInAppNotificationEnabled(enabled: Boolean)
    fun setLocationUpdatesEnabled(enabled: Boolean)
    fun setNewThreadButtonEnabled(enabled: Boolean)
    fun setOnInboxRightButtonClickListener(listener: View.OnClickListener?)
    fun setPrivacy(privacy: PulsatePrivacy)
    /**
     * Unlike the other listener setters, this one takes a non-null listener.
     */
    fun setPulsateErrorListener(listener: IPulsateErrorListener)
    fun setPushNotificationEnabled(enabled: Boolean)
    fun setSmallInAppNotificationDuration(seconds: Int)
    fun setUserAuthorized(authorized: Boolean)
    fun setUserUnauthorizedListener(listener: IPulsateUserUnauthorizedListener?)
    fun showFeed()
    fun showLastInAppNotification(enabled: Boolean)
    fun showLastUnauthorizedMessage()
    fun startPulsateSession(listener: IPulsateRequestListener?)
    /**
     * Adds an alias string to the plain session start; the logout call takes the same optional
     * request listener.
     */
    fun startPulsateSessionForAlias(alias: String, listener: IPulsateRequestListener?)
    /**
     * Age is passed as a String, unlike the Int values the counters take.
     */
    fun updateAge(age: String)
    fun updateEmail(email: String)
    fun updateFirstName(firstName: String)
    fun updateGender(gender: PulsateGender)
    fun updateLastName(lastName: String)
    fun updatePhoneNumber(phoneNumber: String)
    fun useInitialsForUserAvatar(useInitials: Boolean)
}
