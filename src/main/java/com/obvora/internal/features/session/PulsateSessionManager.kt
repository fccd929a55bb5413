/*
 * Coordinates a user's session lifecycle by turning public calls (authorize, start, start for an
 * alias, log out) and app-start events into coroutine work on mScope with mHandler. The awaited
 * results come back as PulsateResource values from PulsateManagerCoroutineHelper. Private handlers
 * map each result to the caller's optional IPulsateRequestListener and to a PulsateSessionEvent
 * sent to PulsateLifecycleManager. Settings written through PulsateSettingsUseCases hold the
 * shared state: the session-start flag, the last session start time and the app credentials. Most
 * public methods return at once, before their launched work finishes.
 */
package com.obvora.internal.features.session

import com.obvora.external.pulsate.common.PulsateAuthData
import com.obvora.external.pulsate.listener.IPulsateRequestListener
import com.obvora.external.pulsate.manager.sub.IPulsateSessionManager
import com.obvora.internal.common.PulsateResource
import com.obvora.internal.data.model.session.PulsateStartAndGetData
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateLogTag
import com.obvora.internal.features.settings.use_case.PulsateSettingsField
import com.obvora.internal.features.settings.use_case.PulsateSettingsUseCases
import com.obvora.internal.features.user.use_case.PulsateUserUseCases
import com.obvora.internal.lifecycle.PulsateLifecycleListener
import com.obvora.internal.lifecycle.PulsateLifecycleManager
import com.obvora.internal.lifecycle.events.PulsateActivityEvent
import com.obvora.internal.lifecycle.events.PulsateAppEvent
import com.obvora.internal.lifecycle.events.PulsateFragmentEvent
import com.obvora.internal.lifecycle.events.PulsateSessionEvent
import com.obvora.internal.pulsate.PulsateManagerCoroutineHelper
import com.obvora.internal.util.PulsateUtils

import java.security.NoSuchAlgorithmException


import kotlinx.coroutines.launch
import io.reactivex.rxjava3.core.Observable

class PulsateSessionManager(
    private val pulsateSessionManagerPrivate: PulsateSessionManagerPrivate,
    private val pulsateManagerCoroutineHelper: PulsateManagerCoroutineHelper,
    private val pulsateLifecycleManager: PulsateLifecycleManager,
    private val pulsateUtils: PulsateUtils,
    private val pulsateUserUseCases: PulsateUserUseCases,
    private val pulsateSettingsUseCases: PulsateSettingsUseCases
) : PulsateLifecycleListener(), IPulsateSessionManager {

    init {
        // Logs once per instance, at construction.
        log("PulsateSessionManager - init")
    }

    fun logCurrentState(){
        log("PulsateSessionManager - logCurrentState()")
        // Logs here first, then lets the private manager log its own state.
        pulsateSessionManagerPrivate.logCurrentState()
    }


    /**
     * The annotation declares the checked exception for Java callers.
     */
    @Throws(NoSuchAlgorithmException::class)
    override fun setAuthorizationData(authData: PulsateAuthData) {
        log("PulsateSessionManager - setAuthorizationData(authData = $authData)")
        // The returned token is not kept here. If this call throws, saveAuthData is never reached
        // and no credentials are stored.
        pulsateUtils.getApiAccessToken(authData)
        saveAuthData(authData)
    }


    /**
     * Runs three steps in order: clear the session-start flag, end the session, then log out.
     * Logout is attempted whatever the end-session result was.
     */
    override fun logoutCurrentAlias(requestListener: IPulsateRequestListener?) {
        log("PulsateSessionManager - logoutCurrentAlias(requestListener = $requestListener)")
        mScope.launch(mHandler) {
            // Clear the session start flag before ending the session
            pulsateSettingsUseCases.updateSettings.invoke(
                updateField = PulsateSettingsField.UPDATE_SESSION_START,
                fieldValue = "false"
            )

            // Suspends until the end-session work reports back, so the flag is already "false"
            // before it runs.
            val endSessionResult = pulsateManagerCoroutineHelper.awaitEndSession()
            // On error the listener gets onError here and can then get a second callback from the
            // logout step.
            handleEndSessionResource(endSessionResult, requestListener)
            // Starts its own coroutine, so this one ends without waiting for the logout result.
            logoutPulsate(requestListener)
        }
    }

    override fun startPulsateSession(requestListener: IPulsateRequestListener?) {
        log("PulsateSessionManager - startPulsateSession(requestListener = $requestListener)")
        // An empty alias counts as the requested alias. It is compared with and stored like any
        // other value.
        startPulsateSessionForAlias("", requestListener)
    }

    override fun startPulsateSessionForAlias(
        alias: String,
        requestListener: IPulsateRequestListener?
    ) {
        log("PulsateSessionManager - startPulsateSessionForAlias(alias = $alias, requestListener = $requestListener)")
        // The current alias must be read before setActiveUserAlias overwrites it, or the
        // comparison would always find no change. For example, stored "a" and requested "b" gives
        // aliasChanged = true, while "b" then "b" gives false.
        mScope.launch(mHandler) {
            // Check if the alias changed
            val aliasChanged = pulsateUserUseCases.getActiveUserAlias.invoke().alias != alias

            // Update the alias in the system
            pulsateUserUseCases.setActiveUserAlias.invoke(alias)

            // Set the session start flag
            pulsateSettingsUseCases.updateSettings.invoke(
                updateField = PulsateSettingsField.UPDATE_SESSION_START,
                fieldValue = "true"
            )

            // Start the session and wait for the result
            val sessionStartResource = pulsateManagerCoroutineHelper.awaitSessionStart(aliasChanged)

            // The same aliasChanged value is forwarded, so listeners of the start event can tell a
            // new alias from a repeat.
            handleSessionStartResource(sessionStartResource, requestListener, aliasChanged)
        }
    }

    override fun onPulsateActivityEvent(event: PulsateActivityEvent) {
    }

    override fun onPulsateFragmentEvent(event: PulsateFragmentEvent) {
    }

    override fun onPulsateAppEvent(event: PulsateAppEvent) {
        // Only OnAppStart is handled. On that event the session restarts with aliasChanged = false
        // and no listener, so its result reaches others only through the lifecycle event.
        if (event is PulsateAppEvent.OnAppStart) {
            mScope.launch(mHandler) {
                // Start the session and wait for the result
                val sessionStartResource = pulsateManagerCoroutineHelper.awaitSessionStart(false)

                handleSessionStartResource(sessionStartResource, null, false)
            }
        }
    }

    override fun onPulsateSessionEvent(event: PulsateSessionEvent) {
        handleSessionEvent(event)
    }

    /**************************************************************************
     * Handle listener events
    **************************************************************************/

    private fun handleSessionEvent(event: PulsateSessionEvent){
        // Only a successful OnPulsateSessionStart changes state; every other event type is
        // accepted and ignored.
        log("PulsateSessionManager - handleSessionEvent()")
        when (event) {
            is PulsateSessionEvent.OnPulsateSessionStart -> {
                if(event.success){
                    // The timestamp is written in epoch milliseconds as a string, because the
                    // settings are stored as text.
                    mScope.launch(mHandler) {
                        // Update the session start time after successful session start
                        pulsateSettingsUseCases.updateSettings.invoke(
                            updateField = PulsateSettingsField.UPDATE_LAST_SESSION_START,
                            fieldValue = "${System.currentTimeMillis()}"
                        )
                    }
                }

            }
            is PulsateSessionEvent.OnPulsateSessionEnd -> {

            }
            is PulsateSessionEvent.OnPulsateLogout -> {

            }
            is PulsateSessionEvent.OnPulsateSessionBlock -> {

            }
            is PulsateSessionEvent.OnDefault -> {

            }
        }
    }

    /**
     * The when covers Success, Blocked and Error with no else branch. For each case the listener
     * is told first and then the lifecycle event is sent.
     */
    private fun handleSessionStartResource(
        sessionStartResource: PulsateResource<PulsateStartAndGetData>,
        requestListener: IPulsateRequestListener?,
        aliasChanged: Boolean
    ) {
        log("PulsateSessionManager - handleSessionStartResource(resource = $sessionStartResource, requestListener = $requestListener, aliasChanged = $aliasChanged)")
        when (sessionStartResource) {
            is PulsateResource.Success -> {
                log("PulsateSessionManager - handleSessionStartResource() - Success")
                requestListener?.onSuccess()
                // The session data is passed only on success; the error branch sends null in its
                // place.
                pulsateLifecycleManager.onPulsateSessionEvent(PulsateSessionEvent.OnPulsateSessionStart(true, aliasChanged, sessionStartResource.data))
            }
            is PulsateResource.Blocked -> {
                log("PulsateSessionManager - handleSessionStartResource() - Blocked")
                // A blocked start still reports onSuccess to the caller. Only the
                // OnPulsateSessionBlock event marks it as blocked.
                requestListener?.onSuccess()
                pulsateLifecycleManager.onPulsateSessionEvent(PulsateSessionEvent.OnPulsateSessionBlock)
            }
            is PulsateResource.Error -> {
                log("PulsateSessionManager - handleSessionStartResource() - Error - ${sessionStartResource.error}")
                // The safe call skips the trace when the error is null, yet onError below is still
                // called with that null.
                sessionStartResource.error?.printStackTrace()
                requestListener?.onError(sessionStartResource.error)
                pulsateLifecycleManager.onPulsateSessionEvent(PulsateSessionEvent.OnPulsateSessionStart(false, aliasChanged, null))
            }
        }
    }

    /**
     * On success the listener gets no callback here; its onSuccess comes only from the logout
     * step. Any result other than Success or Error does nothing.
     */
    private fun handleEndSessionResource(resource: PulsateResource<Boolean>, requestListener: IPulsateRequestListener?) {
        log("PulsateSessionManager - handleEndSessionResource(resource = $resource, requestListener = $requestListener)")
        when (resource) {
            is PulsateResource.Success -> {
                log("PulsateSessionManager - handleEndSessionResource() - PulsateResource.Success")
                pulsateLifecycleManager.onPulsateSessionEvent(PulsateSessionEvent.OnPulsateSessionEnd(true))
            }
            is PulsateResource.Error -> {
                log("PulsateSessionManager - handleEndSessionResource() - PulsateResource.Error - ${resource.error}")
                resource.error?.printStackTrace()
                requestListener?.onError(resource.error)
                pulsateLifecycleManager.onPulsateSessionEvent(PulsateSessionEvent.OnPulsateSessionEnd(false))
            }
            else -> {}
        }
    }

    /**
     * Last step of logoutCurrentAlias. Success or Error each send one listener callback and one
     * OnPulsateLogout event; other results do nothing.
     */
    private fun handleLogoutResource(resource: PulsateResource<Boolean>, requestListener: IPulsateRequestListener?) {
        log("PulsateSessionManager - handleLogoutResource(resource = $resource, requestListener = $requestListener)")
        when (resource) {
            is PulsateResource.Success -> {
                log("PulsateSessionManager - handleLogoutResource() - PulsateResource.Success")
                requestListener?.onSuccess()
                pulsateLifecycleManager.onPulsateSessionEvent(PulsateSessionEvent.OnPulsateLogout(true))
            }
            is PulsateResource.Error -> {
                log("PulsateSessionManager - handleLogoutResource() - PulsateResource.Error - ${resource.error}")
                resource.error?.printStackTrace()
                requestListener?.onError(resource.error)
                pulsateLifecycleManager.onPulsateSessionEvent(PulsateSessionEvent.OnPulsateLogout(false))
            }
            else -> {}
        }
    }


    /**************************************************************************
     * InternalFunctions
     **************************************************************************/

    private fun saveAuthData(authData: PulsateAuthData) {
        log("PulsateSessionManager - saveAuthData(authData = $authData)")
        // Both fields are written one after the other in a single coroutine, so the app ID is
        // stored before the app key. setAuthorizationData has already returned by the time either
        // write happens.
        mScope.launch(mHandler) {
            // Update the app ID in settings
            pulsateSettingsUseCases.updateSettings.invoke(
                updateField = PulsateSettingsField.UPDATE_APP_ID,
                fieldValue = authData.mAppId
            )

            // Update the app key in settings
            pulsateSettingsUseCases.updateSettings.invoke(
                updateField = PulsateSettingsField.UPDATE_APP_KEY,
                fieldValue = authData.mAppKey
            )
        }
    }

    /**
     * Gives an Rx Observable path to the start call, apart from the coroutine helper, and passes
     * aliasChanged through with a fixed second argument of 0.
     */
    fun start(aliasChanged: Boolean): Observable<PulsateResource<PulsateStartAndGetData>> = pulsateSessionManagerPrivate.start(aliasChanged, 0)


    private fun logoutPulsate(requestListener: IPulsateRequestListener?) {
        log("PulsateSessionManager - logoutPulsate(requestListener = $requestListener)")
        // This is a separate coroutine from the caller's, so the logout can finish after
        // logoutCurrentAlias has completed.
        mScope.launch(mHandler) {
            val logoutPulsateResult = pulsateManagerCoroutineHelper.awaitLogoutCurrentUser()
            handleLogoutResource(logoutPulsateResult, requestListener)
        }
    }

    private fun log(text: String){
        // The message is shown only when the LOG_SESSION_MANAGER switch allows it, under this
        // manager's tag.
        PulsateDebugLogger.showLog(
            show = PulsateDebugLogger.LOG_SESSION_MANAGER,
            logTag = PulsateLogTag.PULSATE_SESSION_MANAGER,
            message = text
        )
    }

}
