package com.obvora.internal.lifecycle

import android.app.Activity
import com.obvora.internal.PulsateProvider
import com.obvora.internal.lifecycle.events.PulsateActivityEvent
import com.obvora.internal.lifecycle.events.PulsateAppEvent
import com.obvora.internal.lifecycle.events.PulsateFragmentEvent
import com.obvora.internal.lifecycle.events.PulsateSessionEvent
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.Dispatchers

/**
 * PulsateLifecycleListener - Abstract base class for observing Pulsate lifecycle events
 */
abstract class PulsateLifecycleListener {
    // Forwards uncaught coroutine errors to the provider's error reporting
    internal val mHandler = CoroutineExceptionHandler { _, throwable ->
        PulsateProvider.logE(e = throwable)
    }

    internal val mScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO + mHandler)

    /**
     * Looked up through DI on every access rather than cached, so each use sees whatever manager
     * the provider currently returns.
     */
    private val mPulsateLifecycleManager: PulsateLifecycleManager
        get() = PulsateProvider.getDI().pulsateLifecycleManager()

    init {
        // Each of the four flows is collected in its own coroutine in mScope, so events of
        // different kinds may reach their callbacks in any relative order. Events within one flow
        // stay in order. Callbacks run in mScope's context, not the emitter's.
        mPulsateLifecycleManager.pulsateSessionEventFlow
            .onEach { event ->
                onPulsateSessionEvent(event)
            }
            .launchIn(scope = mScope)

        mPulsateLifecycleManager.pulsateAppEventFlow
            .onEach { event ->
                onPulsateAppEvent(event)
            }
            .launchIn(scope = mScope)

        mPulsateLifecycleManager.pulsateActivityEventFlow
            .onEach { event ->
                onPulsateActivityEvent(event)
            }
            .launchIn(scope = mScope)

        mPulsateLifecycleManager.pulsateFragmentEventFlow
            .onEach { event ->
                onPulsateFragmentEvent(event)
            }
            .launchIn(scope = mScope)
    }

    /**
     * Called when session events occur
     */
    abstract fun onPulsateSessionEvent(event: PulsateSessionEvent)

    /**
     * Called when app lifecycle events occur
     */
    abstract fun onPulsateAppEvent(event: PulsateAppEvent)

    /**
     * Called when activity lifecycle events occur
     */
    abstract fun onPulsateActivityEvent(event: PulsateActivityEvent)

    /**
     * Called when fragment lifecycle events occur
     */
    abstract fun onPulsateFragmentEvent(event: PulsateFragmentEvent)

    /**
     * Get the current activity from the lifecycle manager
     */
    val mCurrentActivity: Activity?
        get() = mPulsateLifecycleManager.mCurrentActivity

    /**
     * Check if the app is currently in foreground
     */
    fun isAppInForeground(): Boolean {
        return mPulsateLifecycleManager.isAppInForeground()
    }

    /**
     * Log the current state
     */
    fun logCurrentLifecycleState() {
        mPulsateLifecycleManager.logCurrentState()
    }
}
