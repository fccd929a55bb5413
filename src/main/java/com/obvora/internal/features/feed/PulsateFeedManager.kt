package com.obvora.internal.features.feed

import android.annotation.SuppressLint
import android.app.Application
import android.view.View

import com.obvora.external.pulsate.listener.IPulsateUserUnauthorizedListener
import com.obvora.external.pulsate.listener.IPulsateValueListener
import com.obvora.external.pulsate.manager.sub.IPulsateFeedManager
import com.obvora.internal.PulsateProvider
import com.obvora.internal.data.PulsateDataManager
import com.obvora.internal.data.model.feed.cards.PulsateFeedItem
import com.obvora.internal.data.room.settings.models.PulsateSettingsDBO
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateLogTag
import com.obvora.internal.features.feed.feed.model.PulsateFeedState
import com.obvora.internal.features.settings.use_case.PulsateSettingsField
import com.obvora.internal.features.settings.use_case.PulsateSettingsUseCases
import com.obvora.internal.features.user.use_case.PulsateUserField
import com.obvora.internal.features.user.use_case.PulsateUserUseCases
import com.obvora.internal.lifecycle.PulsateLifecycleListener
import com.obvora.internal.lifecycle.events.PulsateActivityEvent
import com.obvora.internal.lifecycle.events.PulsateAppEvent
import com.obvora.internal.lifecycle.events.PulsateFragmentEvent
import com.obvora.internal.lifecycle.events.PulsateSessionEvent
import com.obvora.internal.util.PulsateUtils

import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.Disposable

import kotlinx.coroutines.launch

/**
 * PulsateFeedManager is a class that implements IPulsateFeedManager and is used to manage Pulsate interactions that relate
 * to the Feed.
 */
class PulsateFeedManager(
    val application: Application,
    val pulsateInboxManager: PulsateInboxManager,
    val pulsateUtils: PulsateUtils,
    val pulsateDataManager: PulsateDataManager,
    private val pulsateSettingsUseCases: PulsateSettingsUseCases,
    private val pulsateUserUseCases : PulsateUserUseCases
) : IPulsateFeedManager, PulsateLifecycleListener() {
    init {
        log("PulsateFeedManager - init")
    }

    //region Session Event Listener
    override fun onPulsateActivityEvent(event: PulsateActivityEvent) {}
    override fun onPulsateAppEvent(event: PulsateAppEvent) {}

    override fun onPulsateFragmentEvent(event: PulsateFragmentEvent) {}
    /**
     * Only session events are handled. Activity, app and fragment events are ignored.
     */
    override fun onPulsateSessionEvent(event: PulsateSessionEvent) {
        handleSessionEvent(event)
    }

    private fun handleSessionEvent(sessionEvent: PulsateSessionEvent) {
        log("PulsateFeedManager - handleSessionEvent()")
        when (sessionEvent) {
            PulsateSessionEvent.OnDefault -> {

            }
            is PulsateSessionEvent.OnPulsateSessionBlock -> {

            }
            is PulsateSessionEvent.OnPulsateSessionEnd -> {

            }
            is PulsateSessionEvent.OnPulsateSessionStart -> {
                // A session start that keeps the same alias leaves the stored intent and the
                // notification bar as they are.
                if (sessionEvent.aliasChanged) {
                    // Dropping the stored intent on an alias change means
                    // showLastUnauthorizedMessage cannot later start an intent captured for the
                    // previous alias.
                    PulsateInboxManager.mUnauthorizedIntent = null
                    pulsateInboxManager.clearNotificationBar()
                }

            }
            is PulsateSessionEvent.OnPulsateLogout -> {
                // A logout always discards the stored intent and clears the notification bar, just
                // like an alias change.
                PulsateInboxManager.mUnauthorizedIntent = null
                pulsateInboxManager.clearNotificationBar()
            }
        }
    }
    //endregion

    //region IPulsateFeedManager
    /**
     * getFeed() is an API method that is used to fetch inbox messages for a user
     * @param page the page of inbox messages to fetch
     * @param listener an IPulsateValueListener which will be triggered with the inbox messages belonging to the user
     */
    @SuppressLint("CheckResult")
    override fun getFeed(page: Int, listener: IPulsateValueListener<PulsateFeedState>?) {
        log("PulsateFeedManager - getFeed(page = $page, listener = $listener)")
        // Only page 1 loads the feed for the current user. Every other value, including 0 and
        // negative numbers, is passed unchanged to getMoreFeedItems.
        when (page) {
            1 -> {
                pulsateDataManager.getFeedForCurrentUser()
                    .subscribe(object : Observer<PulsateFeedState> {
                        override fun onSubscribe(d: Disposable) {}
                        // The listener runs once for every emitted state, so it may be called more
                        // than once for a single request.
                        override fun onNext(inboxState: PulsateFeedState) {
                            listener?.onSuccess(inboxState)
                        }
                        // Errors go to the exception reporter and are then passed on to the
                        // listener.
                        override fun onError(e: Throwable) {
                            PulsateProvider.getDI(application).pulsateNewRelicManager().caughtException(e)
                            listener?.onError(e)
                        }
                        override fun onComplete() {}
                    })
            }
            else -> {
                pulsateDataManager.getMoreFeedItems(page).subscribe(object: Observer<PulsateFeedState>{
                    override fun onSubscribe(d: Disposable) {}
                    override fun onNext(inboxState: PulsateFeedState) {
                        listener?.onSuccess(inboxState)
                    }
                    // As with page 1, a failure is reported and passed on to the listener.
                    override fun onError(e: Throwable) {
                        PulsateProvider.getDI(application).pulsateNewRelicManager().caughtException(e)
                        listener?.onError(e)
                    }
                    override fun onComplete() {}
                })
            }
        }
    }

    /**
     * handleFeedClick() is an API method for handling feed item clicks from the Pulsate SDK.
     * @param pulsateFeedItem the feed item to attribute the click to
     * @param destination the click destination passed on to PulsateUtils
     */
    override fun handleFeedClick(pulsateFeedItem: PulsateFeedItem, destination: Int) {
        log("PulsateFeedManager - handleFeedClick(pulsateFeedItem = $pulsateFeedItem, destination = $destination)")
        pulsateUtils.handleFeedClick(pulsateFeedItem, destination)
    }

    /**
     * isNewThreadButtonEnabled() is an API method that is used to retrieve whether the new thread button is enabled,
     * and this method will trigger the provided listener with its associated value.
     * @param listener an IPulsateValueListener whose associated value will be true if enabled false otherwise
     */
    @SuppressLint("CheckResult")
    override fun isNewThreadButtonEnabled(listener: IPulsateValueListener<Boolean>?) {
        log("PulsateFeedManager - isNewThreadButtonEnabled(listener = $listener)")
        pulsateDataManager.getPulsateSettings().subscribe(object: SingleObserver<PulsateSettingsDBO> {
            override fun onSubscribe(d: Disposable) { }
            override fun onSuccess(pulsateSettingsDBO: PulsateSettingsDBO) {
                listener?.onSuccess(pulsateSettingsDBO.isNewThreadBtnEnabled)
            }
            // As with getFeed, a failed settings read is passed on to the listener.
            override fun onError(e: Throwable) {
                listener?.onError(e)
            }
        })
    }

    /**
     * isUseInitialsEnabled() is an API method that is used to retrieve whether user initials are used
     * for the user avatar.
     * @param listener an IPulsateValueListener whose associated value will be true if initials are used
     * and false otherwise
     */
    @SuppressLint("CheckResult")
    override fun isUseInitialsEnabled(listener: IPulsateValueListener<Boolean>?) {
        log("PulsateFeedManager - isUseInitialsEnabled(listener = $listener)")
        pulsateDataManager.getPulsateSettings().subscribe(object: SingleObserver<PulsateSettingsDBO> {
            override fun onSubscribe(d: Disposable) { }
            override fun onSuccess(pulsateSettingsDBO: PulsateSettingsDBO) {
                listener?.onSuccess(pulsateSettingsDBO.useInitialsForUserAvatar)
            }
            override fun onError(e: Throwable) {
                listener?.onError(e)
            }
        })
    }

    /**
     * isUserAuthorized() is an API method that is used to retrieve whether the current logged in user is
     * authorized to view the Feed. Is used in conjunction with setUserAuthorized.
     * @param listener an IPulsateValueListener whose associated value will be true if user is authorized and
     * false otherwise
     */
    override fun isUserAuthorized(listener: IPulsateValueListener<Boolean>?) {
        log("PulsateFeedManager - isUserAuthorized(listener = $listener)")
        mScope.launch(mHandler) {
            try {
                // Any exception thrown while reading the user data is caught below and passed to
                // the listener, not rethrown.
                val pulsateUserDataDBO = pulsateUserUseCases.getUserData()
                listener?.onSuccess(pulsateUserDataDBO.isAuthorized)
            } catch (e: Exception){
                listener?.onError(e)
            }
        }
    }

    /**
     * setNewThreadButtonEnabled() is an API method that is used to toggle the new thread button
     * @param isEnabled a boolean whether the new thread button should be enabled
     */
    override fun setNewThreadButtonEnabled(isEnabled: Boolean) {
        log("PulsateFeedManager - setNewThreadButtonEnabled($isEnabled)")
        // The inbox manager is updated at once. The stored setting is written later in the
        // coroutine, so for a short time the two can differ.
        pulsateInboxManager.setNewThreadButtonEnabled(isEnabled)
        mScope.launch(mHandler) {
            // The setting is stored as the string "true" or "false", not as a boolean.
            pulsateSettingsUseCases.updateSettings(
                updateField = PulsateSettingsField.UPDATE_NEW_THREAD_BTN,
                fieldValue = if (isEnabled) "true" else "false"
            )
        }
    }

    /**
     * setOnInboxRightButtonClickListener() is an API method that is used to set an
     * OnClickListener for the right button on the inbox. Setting a listener enables the
     * right button, passing null disables it.
     * @param listener an OnClickListener that is triggered when the right inbox button is clicked
     */
    override fun setOnInboxRightButtonClickListener(listener: View.OnClickListener?) {
        log("PulsateFeedManager - setOnInboxRightButtonClickListener(listener = $listener)")
        mScope.launch(mHandler) {
            // A non-null listener is stored as "true" and null as "false", so passing null turns
            // the right button off.
            pulsateSettingsUseCases.updateSettings(
                updateField = PulsateSettingsField.UPDATE_USE_INBOX_RIGHT_BTN,
                fieldValue = if (listener != null) "true" else "false"
            )
            // The listener is assigned inside the coroutine, only after the setting has been
            // written, so it is not yet set when this method returns. A call made before that
            // point still sees the previous listener.
            mOnRightButtonClickListener = listener
        }
    }

    @JvmField
    var mOnRightButtonClickListener: View.OnClickListener? = null

    /**
     * setUserAuthorized() is an API method that is used to change the value in session cache that
     * authorizes the current user to view the Feed. Is used in conjunction with isUserAuthorized.
     * @param authorized a boolean whether the current user is authorized to view the Feed
     */
    override fun setUserAuthorized(authorized: Boolean) {
        log("PulsateFeedManager - setUserAuthorized(authorized = $authorized)")
        mScope.launch(mHandler) {
            // The authorization flag is stored as the string "true" or "false" in the user data
            // that isUserAuthorized reads back.
            pulsateUserUseCases.updateUserData(
                pulsateUserField = PulsateUserField.UPDATE_AUTH,
                value = if (authorized) "true" else "false",
            )
        }
    }

    /**
     * setUserUnauthorizedListener() is an API method that specifies an IPulsateUserUnauthorizedListener
     * that will trigger whenever a user attempts to view the Feed and is unauthorized.
     * @param listener a IPulsateUserUnauthorizedListener that triggers with an Intent that is capable of starting an activity.
     */
    override fun setUserUnauthorizedListener(listener: IPulsateUserUnauthorizedListener?) {
        log("PulsateFeedManager - setUserUnauthorizedListener(listener = $listener)")
        // This is a class-level field on PulsateInboxManager, so it is shared and not tied to this
        // instance. Passing null removes the listener.
        PulsateInboxManager.mUserUnauthorizedListener = listener
    }

    /**
     * showFeed() is an API method that launches the Inbox UI
     */
    override fun showFeed() {
        log("PulsateFeedManager - showFeed()")
        pulsateInboxManager.startInbox()
    }

    /**
     * showLastUnauthorizedMessage() is an API method that is used to start the activity for a
     * user unauthorized intent after the user has logged in.
     */
    override fun showLastUnauthorizedMessage() {
        log("PulsateFeedManager - showLastUnauthorizedMessage()")
        PulsateInboxManager.mUnauthorizedIntent?.let { unauthorizedIntent ->
            log("PulsateFeedManager - showLastUnauthorizedMessage() - application.startActivity(PulsateInboxManager.mUnauthorizedIntent = ${PulsateInboxManager.mUnauthorizedIntent})")
            application.startActivity(unauthorizedIntent)
        }
        // The intent is cleared whether or not one was present, so a stored intent is started at
        // most once. A second call does nothing.
        PulsateInboxManager.mUnauthorizedIntent = null
    }

    /**
     * useInitialsForUserAvatar() is an API method that is used to enable or disable displaying
     * user initials when using the default user avatar in the Inbox.
     * Pass true to show user initials instead of the default avatar image.
     * Pass false to revert back to showing the default avatar image.
     * @param useInitials a boolean specifying whether to use initials or not
     */
    override fun useInitialsForUserAvatar(useInitials: Boolean) {
        log("PulsateFeedManager - useInitialsForUserAvatar(useInitials = $useInitials)")
        mScope.launch(mHandler) {
            pulsateSettingsUseCases.updateSettings(
                updateField = PulsateSettingsField.UPDATE_USE_INITIALS,
                fieldValue = if (useInitials) "true" else "false",
            )
        }
    }
    //endregion

    //region Private Functions
    private fun log(message: String) { PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_PULSATE_FEED_MANAGER, PulsateLogTag.PULSATE_FEED_MANAGER, message) }
    //endregion
}
