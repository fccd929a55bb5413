/*
 * Acts as the SDK's user-facing manager, turning public calls about privacy, profile fields,
 * attributes, counters and events into local store writes through PulsateUserUseCases or remote
 * calls through PulsateDataManager. Profile fields and privacy are written to the local store
 * right away, while attributes and counters are queued as pending user updates by updateProperty.
 * The queue is sent only by sendUpdateUserRequest, which runs on forceAttributeSync, on a session
 * start whose alias changed, and on logout. Custom and revenue events go straight to the API, and
 * any in-app notification they return is handed to PulsateInAppManager for display.
 */
package com.obvora.internal.features.user

import android.app.Application
import kotlinx.coroutines.rx3.awaitLast
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber
import com.obvora.external.pulsate.PulsateRevenueEvent
import com.obvora.external.pulsate.common.PulsateGender
import com.obvora.external.pulsate.common.PulsatePrivacy
import com.obvora.external.pulsate.listener.IPulsateValueListener
import com.obvora.external.pulsate.manager.sub.IPulsateUserManager
import com.obvora.internal.PulsateProvider
import com.obvora.internal.data.PulsateDataManager
import com.obvora.internal.data.model.PulsateCustomEvent
import com.obvora.internal.data.model.session.PulsateStartAndGetData
import com.obvora.internal.data.model.session.inappnotification.PulsateInAppNotification
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateLogTag
import com.obvora.internal.features.inapp.PulsateInAppManager
import com.obvora.internal.features.user.use_case.PulsateUserField
import com.obvora.internal.features.user.use_case.PulsateUserUseCases
import com.obvora.internal.lifecycle.PulsateLifecycleListener
import com.obvora.internal.lifecycle.events.PulsateActivityEvent
import com.obvora.internal.lifecycle.events.PulsateAppEvent
import com.obvora.internal.lifecycle.events.PulsateFragmentEvent
import com.obvora.internal.lifecycle.events.PulsateSessionEvent
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import java.util.Date
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Lifecycle callbacks come in through PulsateLifecycleListener; only session events are acted on.
 * Coroutine work runs on mScope with mHandler, and remote failures are passed to the New Relic
 * manager from the DI container rather than rethrown to the caller.
 */
class PulsateUserManager(
    val application: Application,
    val pulsateInAppManager: PulsateInAppManager,
    val pulsateDataManager: PulsateDataManager,
    private val pulsateUserUseCases: PulsateUserUseCases
) : PulsateLifecycleListener(), IPulsateUserManager {

    /**
     * Held only by sendUpdateUserRequest, so overlapping sync requests run one after another
     * instead of reading and sending the pending queue at the same time.
     */
    private val mutex = Mutex()

    init {
        log("PulsateUserManager - init")
    }

    /* Public API -> User */
    override fun getPrivacy(listener: IPulsateValueListener<PulsatePrivacy>?) {
        log("PulsateUserManager - getPrivacy(listener = $listener)")
        // The result is delivered asynchronously from the coroutine, never returned. With a null
        // listener the lookup still runs, but both the value and any error are dropped.
        mScope.launch(mHandler) {
            try {
                val userData = pulsateUserUseCases.getUserData()
                val privacy = userData.privacy
                // The stored privacy is a Boolean: true maps to SUBSCRIBE and false to
                // UNSUBSCRIBE.
                val privacyValue = if (privacy) PulsatePrivacy.SUBSCRIBE else PulsatePrivacy.UNSUBSCRIBE
                listener?.onSuccess(privacyValue)
            } catch (e: Exception) {
                listener?.onError(e)
            }
        }
    }

    /* Public API -> Session */
    override fun forceAttributeSync() {
        log("PulsateUserManager - forceAttributeSync()")
        // Sends whatever is queued; nothing goes out if no user actions or updates are pending.
        sendUpdateUserRequest()
    }

    /* Public API -> Update User */
    override fun createAttribute(attributeName: String, attributeValueString: String) {
        log("PulsateUserManager - createAttribute(attributeName = $attributeName, attributeValueString = $attributeValueString)")
        // Each createAttribute overload only queues an "update" entry whose value is the
        // argument's toString() plus a type label. An empty attributeName is dropped inside
        // updateProperty.
        updateProperty(
            updateType = "update",
            propertyName = attributeName,
            propertyValue = attributeValueString,
            valueType = "String"
        )
    }

    override fun createAttribute(attributeName: String, attributeValueInt: Int) {
        log("PulsateUserManager - createAttribute(attributeName = $attributeName, attributeValueInt = $attributeValueInt)")
        updateProperty(
            updateType = "update",
            propertyName = attributeName,
            propertyValue = attributeValueInt.toString(),
            valueType = "Integer"
        )
    }

    /**
     * Float.toString gives values such as 1.5f -> "1.5" and 10f -> "10.0".
     */
    override fun createAttribute(attributeName: String, attributeValueFloat: Float) {
        log("PulsateUserManager - createAttribute(attributeName = $attributeName, attributeValueFloat = $attributeValueFloat)")
        updateProperty(
            updateType = "update",
            propertyName = attributeName,
            propertyValue = attributeValueFloat.toString(),
            valueType = "Float"
        )
    }

    override fun createAttribute(attributeName: String, attributeValueBool: Boolean) {
        log("PulsateUserManager - createAttribute(attributeName = $attributeName, attributeValueBool = $attributeValueBool)")
        updateProperty(
            updateType = "update",
            propertyName = attributeName,
            propertyValue = attributeValueBool.toString(),
            valueType = "Boolean"
        )
    }

    /**
     * Date.toString uses the JVM's fixed "EEE MMM dd HH:mm:ss zzz yyyy" pattern in the default
     * time zone, so the string depends on the device's zone setting.
     */
    override fun createAttribute(attributeName: String, attributeValueDate: Date) {
        log("PulsateUserManager - createAttribute(attributeName = $attributeName, attributeValueDate = $attributeValueDate)")
        updateProperty(
            updateType = "update",
            propertyName = attributeName,
            propertyValue = attributeValueDate.toString(),
            valueType = "Date"
        )
    }

    /* Public API -> Update Core User Fields */
    override fun setPrivacy(privacy: PulsatePrivacy) {
        log("PulsateUserManager - setPrivacy(privacy = $privacy)")
        // The local value is written before the API call, and a failed API call is only reported.
        // The stored privacy is not rolled back, so local and remote state can differ after an
        // error.
        mScope.launch(mHandler) {
            // Update locally
            pulsateUserUseCases.updateUserData(
                pulsateUserField = PulsateUserField.UPDATE_PRIVACY,
                value = privacy.value
            )
            // Update Pulsate API
            val enumOption = when (privacy) {
                is PulsatePrivacy.SUBSCRIBE -> "subscribe"
                is PulsatePrivacy.UNSUBSCRIBE -> "unsubscribe"
                else -> "subscribe"
            }
            // The subscription's Disposable is ignored, so the request runs to completion with no
            // way to cancel it from here.
            pulsateDataManager.setPrivacy(enumOption).subscribe(object : Observer<Any> {
                override fun onSubscribe(d: Disposable) {
                    // Empty
                }

                override fun onNext(t: Any) {
                    // Empty
                }

                override fun onError(e: Throwable) {
                    PulsateProvider.getDI(application).pulsateNewRelicManager().caughtException(e)
                }

                override fun onComplete() {
                    // Empty
                }
            })
        }
    }

    /**
     * Like the other profile setters, this only writes the local store. Nothing is sent remotely
     * until something else triggers a sync.
     */
    override fun updateAge(age: String) {
        log("PulsateUserManager - updateAge(age = $age)")
        mScope.launch(mHandler) {
            pulsateUserUseCases.updateUserData(
                pulsateUserField = PulsateUserField.UPDATE_AGE,
                value = age
            )
        }
    }

    override fun updateEmail(email: String) {
        log("PulsateUserManager - updateEmail(email = $email)")
        mScope.launch(mHandler) {
            pulsateUserUseCases.updateUserData(
                pulsateUserField = PulsateUserField.UPDATE_EMAIL,
                value = email
            )
        }
    }

    override fun updateFirstName(firstName: String) {
        log("PulsateUserManager - updateFirstName(firstName = $firstName)")
        mScope.launch(mHandler) {
            pulsateUserUseCases.updateUserData(
                pulsateUserField = PulsateUserField.UPDATE_FIRST_NAME,
                value = firstName
            )
        }
    }

    override fun updateGender(gender: PulsateGender) {
        log("PulsateUserManager - updateGender(gender = $gender)")
        // The gender's value property is stored, not the enum's name.
        mScope.launch(mHandler) {
            pulsateUserUseCases.updateUserData(
                pulsateUserField = PulsateUserField.UPDATE_GENDER,
                value = gender.value
            )
        }
    }

    override fun updateLastName(lastName: String) {
        log("PulsateUserManager - updateLastName(lastName = $lastName)")
        mScope.launch(mHandler) {
            pulsateUserUseCases.updateUserData(
                pulsateUserField = PulsateUserField.UPDATE_LAST_NAME,
                value = lastName
            )
        }
    }

    override fun updatePhoneNumber(phoneNumber: String) {
        log("PulsateUserManager - updatePhoneNumber(phoneNumber = $phoneNumber)")
        // Using a phone number formatter library (libphonenumber) to format phone numbers that will later be mapped to a String value in our Database.
        // Valid numbers are formatted in the international format, then spaces and dashes are stripped
        val phoneNumberUtil = PhoneNumberUtil.getInstance()
        // Parsing with a null default region only succeeds for numbers written in international
        // form with a leading "+". Anything else throws NumberParseException, which is reported
        // and turned into null.
        val pulsatePhoneNumber: Phonenumber.PhoneNumber? = try {
            phoneNumberUtil.parse(phoneNumber, null)

        } catch (e: NumberParseException) {
            PulsateProvider.getDI(application).pulsateNewRelicManager().caughtException(e)
            null
        }
        // Parse failures and region-invalid numbers both end the call without storing anything and
        // without telling the caller.
        pulsatePhoneNumber ?: return // Early return if the phone number could not be parsed

        // Early return if the number is not valid for its region
        if (!phoneNumberUtil.isValidNumber(pulsatePhoneNumber)) return

        // INTERNATIONAL format separates groups with spaces and, in some regions, dashes. For
        // example "+1 NNN-NNN-NNNN" becomes "+1NNNNNNNNNN" once both are stripped below.
        val phoneNumberFormatted = phoneNumberUtil.format(
            pulsatePhoneNumber,
            PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL
        )
        // Parsing, validation and formatting run synchronously on the caller's thread; only the
        // store write is launched on mScope.
        phoneNumberFormatted
            .replace(" ", "")
            .replace("-", "")
            .let { strippedPhoneNumber ->
                mScope.launch(mHandler) {
                    pulsateUserUseCases.updateUserData(
                        pulsateUserField = PulsateUserField.UPDATE_PHONE_NUMBER,
                        value = strippedPhoneNumber
                    )
                }
            }
    }

    /* Public API -> Update User Events (Custom Events and Revenue Events) */
    override fun createEvent(event: String) {
        log("PulsateUserManager - createEvent(event = $event)")
        // Early return if the event is empty
        if (event.isEmpty()) {
            log("PulsateUserManager - createEvent() - event.isEmpty()")
            return
        }
        val customEvents = mutableListOf<PulsateCustomEvent>()
        // dateTime holds whole seconds since the epoch as a string, with integer division
        // truncating. For example, 12345 ms gives "12".
        val eventInit = PulsateCustomEvent(
            name = event,
            dateTime = "" + (System.currentTimeMillis() / 1000)
        )
        customEvents.add(eventInit)
        // Every in-app notification emitted by the send is shown through PulsateInAppManager.
        // Errors are reported and go nowhere else.
        handleCreateEvent(customEvents).subscribe(object : Observer<PulsateInAppNotification> {
            override fun onNext(inAppNotification: PulsateInAppNotification) {
                pulsateInAppManager.showInAppMessageFromEvent(inAppNotification = inAppNotification)
            }

            override fun onError(e: Throwable) {
                PulsateProvider.getDI(application).pulsateNewRelicManager().caughtException(e)
            }

            override fun onSubscribe(d: Disposable) {}

            override fun onComplete() {}
        })
    }

    /**
     * Only an empty list is rejected; each name in a non-empty list is sent as given.
     */
    override fun createEvents(events: List<String>) {
        log("PulsateUserManager - createEvents(events = $events)")
        // Early return if the events are empty
        if (events.isEmpty()) {
            log("PulsateUserManager - createEvents() - events.isEmpty()")
            return
        }
        val customEvents = mutableListOf<PulsateCustomEvent>()
        for (event in events) {
            // The clock is read once per event, so events in one batch can carry timestamps one
            // second apart if the loop crosses a second boundary.
            val eventInit = PulsateCustomEvent(
                name = event,
                dateTime = "" + (System.currentTimeMillis() / 1000)
            )
            customEvents.add(eventInit)
        }
        // All events in the list travel in a single sendCustomEvents call, so one failure reports
        // one error for the whole batch.
        handleCreateEvent(customEvents).subscribe(object : Observer<PulsateInAppNotification> {
            override fun onNext(inAppNotification: PulsateInAppNotification) {
                pulsateInAppManager.showInAppMessageFromEvent(inAppNotification = inAppNotification)
            }

            override fun onError(e: Throwable) {
                PulsateProvider.getDI(application).pulsateNewRelicManager().caughtException(e)
            }

            override fun onSubscribe(d: Disposable) {}

            override fun onComplete() {}
        })
    }

    /**
     * The revenue event's name, amount and currency symbol are copied into a PulsateCustomEvent.
     * Revenue events therefore share the custom-event endpoint and its in-app notification
     * handling.
     */
    override fun createRevenueEvent(event: PulsateRevenueEvent) {
        log("PulsateUserManager - createRevenueEvent(event = $event)")
        val customEvents = mutableListOf<PulsateCustomEvent>()
        val eventInit = PulsateCustomEvent(
            name = event.mEventName,
            amount = event.mAmount,
            currency = event.mCurrency.mCurrencySymbol,
            dateTime = "" + (System.currentTimeMillis() / 1000)
        )
        customEvents.add(eventInit)
        // Goes straight to the data manager, unlike createEvent, which routes through
        // handleCreateEvent and so adds a log line.
        pulsateDataManager.sendCustomEvents(customEvents).subscribe(
            object : Observer<PulsateInAppNotification> {
                override fun onNext(pulsateInAppNotification: PulsateInAppNotification) {
                    pulsateInAppManager.showInAppMessageFromEvent(pulsateInAppNotification)
                }

                override fun onComplete() {}

                override fun onError(e: Throwable) {
                    PulsateProvider.getDI(application).pulsateNewRelicManager().caughtException(e)
                }

                override fun onSubscribe(d: Disposable) {}
            }
        )
    }

    /**
     * An empty list is logged and ignored; otherwise every revenue event goes out in one batch
     * with per-event timestamps.
     */
    override fun createRevenueEvents(events: List<PulsateRevenueEvent>) {
        log("PulsateUserManager - createRevenueEvents(events = $events)")
        // Early return if the events are empty
        if (events.isEmpty()) {
            log("PulsateUserManager - createRevenueEvents() - events.isEmpty()")
            return
        }
        val customEvents = mutableListOf<PulsateCustomEvent>()
        for (event in events) {
            val eventInit = PulsateCustomEvent(
                name = event.mEventName,
                amount = event.mAmount,
                currency = event.mCurrency.mCurrencySymbol,
                dateTime = "" + (System.currentTimeMillis() / 1000)
            )
            customEvents.add(eventInit)
        }
        pulsateDataManager.sendCustomEvents(customEvents).subscribe(
            object : Observer<PulsateInAppNotification> {
                override fun onSubscribe(d: Disposable) {
                    // Empty
                }

                override fun onNext(pulsateInAppNotification: PulsateInAppNotification) {
                    pulsateInAppManager.showInAppMessageFromEvent(pulsateInAppNotification)
                }

                override fun onError(e: Throwable) {
                    PulsateProvider.getDI(application).pulsateNewRelicManager().caughtException(e)
                }

                override fun onComplete() {
                    // Empty
                }
            }
        )
    }

    /**
     * The queued entry carries the "decrement" type and the value as given. The sign of value is
     * not checked, so a negative value is queued as it is.
     */
    override fun decrementCounter(counterName: String, value: Int) {
        log("PulsateUserManager - decrementCounter(counterName = $counterName, value = $value)")
        // Early return if empty
        if (counterName.isEmpty()) {
            log("PulsateUserManager - decrementCounter() - error - counterName.isEmpty()")
            return
        }
        // Like attributes, counters are queued and reach the server only on the next sync.
        updateProperty(
            updateType = "decrement",
            propertyName = counterName,
            propertyValue = value.toString(),
            valueType = "Integer"
        )
    }

    /**
     * Mirrors decrementCounter with the "increment" update type.
     */
    override fun incrementCounter(counterName: String, value: Int) {
        log("PulsateUserManager - incrementCounter(counterName = $counterName, value = $value)")
        // Early return if empty
        if (counterName.isEmpty()) {
            log("PulsateUserManager - incrementCounter() - error - counterName.isEmpty()")
            return
        }
        updateProperty(
            updateType = "increment",
            propertyName = counterName,
            propertyValue = value.toString(),
            valueType = "Integer"
        )
    }

    /* Pulsate Lifecycle Listeners - Unimplemented */
    override fun onPulsateAppEvent(event: PulsateAppEvent) {
        // Unimplemented
    }

    override fun onPulsateActivityEvent(event: PulsateActivityEvent) {
        // Unimplemented
    }

    override fun onPulsateFragmentEvent(event: PulsateFragmentEvent) {
        // Unimplemented
    }

    /* Pulsate Lifecycle Listeners - Session Events */
    override fun onPulsateSessionEvent(event: PulsateSessionEvent) {
        // All session events are delegated to handleSessionEvent, which keeps the dispatch logic
        // in one place.
        handleSessionEvent(event = event)
    }

    /* Private APIs */
    private fun handleCreateEvent(customEvents: MutableList<PulsateCustomEvent>): Observable<PulsateInAppNotification> {
        log("PulsateUserManager - handleCreateEvent(customEvents = $customEvents)")
        return pulsateDataManager.sendCustomEvents(customEvents)
    }

    /**
     * OnDefault, OnPulsateSessionBlock and OnPulsateSessionEnd are ignored here.
     */
    private fun handleSessionEvent(event: PulsateSessionEvent) {
        log("PulsateUserManager - handleSessionEvent()")
        when (event) {
            PulsateSessionEvent.OnDefault -> {}
            is PulsateSessionEvent.OnPulsateSessionStart -> {
                // A changed alias triggers a sync, which flushes any queued updates.
                event.aliasChanged.takeIf { it }?.let {
                    sendUpdateUserRequest()
                }
                val startAndGetData = event.pulsateStartAndGetData
                // Push and avatar fields are refreshed only when the session start succeeded and
                // returned data. The alias sync above runs either way.
                if (event.success && startAndGetData != null) {
                    handleStartPulsateSessionEvent(startAndGetData)
                }
            }
            is PulsateSessionEvent.OnPulsateSessionBlock -> {}
            is PulsateSessionEvent.OnPulsateSessionEnd -> {}
            is PulsateSessionEvent.OnPulsateLogout -> {
                // Pending updates are flushed first. Clearing the alias is launched afterwards as
                // a separate coroutine on mScope.
                sendUpdateUserRequest()
                // Reset active user alias
                mScope.launch(mHandler) {
                    // The active alias is reset by storing an empty string.
                    pulsateUserUseCases.setActiveUserAlias("")
                }
            }
        }
    }

    /**
     * Both fields are written in order inside one coroutine, so the avatar write starts only after
     * the push write has returned.
     */
    private fun handleStartPulsateSessionEvent(data: PulsateStartAndGetData) {
        log("PulsateUserManager - handleStartPulsateSessionEvent()")
        mScope.launch(mHandler) {
            // The push flag is the inverse of optedOutOfPush: true stores "false", and false
            // stores "true".
            pulsateUserUseCases.updateUserData(
                pulsateUserField = PulsateUserField.UPDATE_PUSH,
                value = data.optedOutOfPush.takeIf { it }?.let { "false" } ?: "true"
            )
            pulsateUserUseCases.updateUserData(
                pulsateUserField = PulsateUserField.UPDATE_AVATAR,
                value = data.userAvatarUrl
            )
        }
    }

    private fun log(text: String) {
        PulsateDebugLogger.showLog(
            PulsateDebugLogger.LOG_PULSATE_USER_MANAGER,
            PulsateLogTag.PULSATE_USER_MANAGER,
            text
        )
    }

    /**
     * Returns immediately. The actual sync runs later on mScope, so callers cannot tell when it
     * finishes or whether it succeeded.
     */
    private fun sendUpdateUserRequest() {
        mScope.launch(mHandler) {
            // The emptiness check and the update call both run under the lock, so a second caller
            // waits and then sees the queue state left by the first.
            mutex.withLock {
                // Get user actions and updates
                val userActions = pulsateUserUseCases.getUserActions()
                val userUpdates = pulsateUserUseCases.getUserUpdates()

                // With no pending actions and no pending updates, the coroutine exits without
                // touching the network. The return also releases the lock, because withLock
                // unlocks on any exit.
                when (userActions.isEmpty() && userUpdates.isEmpty()) {
                    // Empty - Early return
                    true -> {
                        return@launch
                    }
                    // Not Empty - Proceed
                    false -> {}
                }
                // Update user with Pulsate API
                try {
                    // The request itself gets no arguments here; what it sends is determined by
                    // the data manager.
                    val maybeUpdateUser = pulsateDataManager.updateUser()
                    // awaitLast suspends until the Observable completes and throws if it completes
                    // without emitting. That case is caught below together with network errors.
                    maybeUpdateUser.awaitLast()
                } catch (throwable: Throwable) {
                    // Failures are reported only; nothing is retried here.
                    PulsateProvider.getDI(application).pulsateNewRelicManager().caughtException(throwable)
                }
            }
        }
    }

    /**
     * The single path through which attributes and counters are queued as pending user updates. It
     * is called from the createAttribute overloads and both counter methods.
     */
    private fun updateProperty(
        updateType: String,
        propertyName: String,
        propertyValue: String,
        valueType: String
    ) {
        log("PulsateUserManager - updateProperty(updateType = $updateType, propertyName = $propertyName, propertyValue = $propertyValue, valueType = $valueType)")
        // Early return if the update type or the property name is empty
        if (updateType.isEmpty() || propertyName.isEmpty()) {
            // Empty inputs are dropped silently here, after logging. The public methods do not
            // learn that their update was ignored.
            return
        }
        // Only queues the update in the local store. The queue reaches the server when
        // sendUpdateUserRequest runs and finds it non-empty.
        mScope.launch(mHandler) {
            pulsateUserUseCases.insertUserUpdates(
                propertyName = propertyName,
                updateType = updateType,
                propertyValue = propertyValue,
                valueType = valueType
            )
        }
    }
}
