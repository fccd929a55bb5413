/*
 * Turns activity, fragment and process lifecycle callbacks into four StateFlows that each hold
 * only the latest event of their kind. One instance is used in three ways: as application activity
 * callbacks, as recursive fragment callbacks attached to each resumed FragmentActivity, and as a
 * process lifecycle observer added on the main thread. mCurrentActivity is shared state. It is set
 * by create, start and resume for activities that are not excluded, and cleared when the process
 * stops. isAppInForeground combines it with the app flow. Session events are not derived here;
 * callers push them in through onPulsateSessionEvent.
 */
package com.obvora.internal.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateLogTag
import com.obvora.internal.lifecycle.events.PulsateActivityEvent
import com.obvora.internal.lifecycle.events.PulsateAppEvent
import com.obvora.internal.lifecycle.events.PulsateFragmentEvent
import com.obvora.internal.lifecycle.events.PulsateSessionEvent

/**
 * Implements three callback types so one object can be registered with the Application, with each
 * FragmentManager and with the process lifecycle.
 */
class PulsateLifecycleManager :
    FragmentManager.FragmentLifecycleCallbacks(),
    Application.ActivityLifecycleCallbacks,
    DefaultLifecycleObserver {

    /**
     * Each flow starts at OnDefault. StateFlow skips a value equal to its current one, so
     * assigning an equal data-class event (same type, same activity) twice in a row reaches
     * collectors only once.
     */
    private val _pulsateSessionEventFlow = MutableStateFlow<PulsateSessionEvent>(PulsateSessionEvent.OnDefault)
    val pulsateSessionEventFlow = _pulsateSessionEventFlow.asStateFlow()

    private val _pulsateAppEventFlow = MutableStateFlow<PulsateAppEvent>(PulsateAppEvent.OnDefault)
    val pulsateAppEventFlow = _pulsateAppEventFlow.asStateFlow()

    private val _pulsateActivityEventFlow = MutableStateFlow<PulsateActivityEvent>(PulsateActivityEvent.OnDefault)
    val pulsateActivityEventFlow = _pulsateActivityEventFlow.asStateFlow()

    private val _pulsateFragmentEventFlow = MutableStateFlow<PulsateFragmentEvent>(PulsateFragmentEvent.OnDefault)
    val pulsateFragmentEventFlow = _pulsateFragmentEventFlow.asStateFlow()

    /**
     * Not cleared on activity pause, stop or destroy, so it can still point at an activity that is
     * no longer visible until the process stops.
     */
    internal var mCurrentActivity: Activity? = null

    init {
        log("PulsateLifecycleManager - init")
        // The process lifecycle observer has to be added on the main thread
        Handler(Looper.getMainLooper()).post {
            // Because this is posted, the app flow stays OnDefault until the main looper runs it.
            // If the process is already started, the lifecycle library then delivers onStart to
            // the new observer.
            ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        }
    }

    private fun log(msg: String) {
        PulsateDebugLogger.showLog(
            PulsateDebugLogger.LOG_PULSATE_LIFECYCLE_MANAGER,
            PulsateLogTag.PULSATE_LIFECYCLE_MANAGER,
            msg
        )
    }

    /**
     * True only when an activity is set and the last process event is OnAppStart. Example: an
     * activity is created before the posted observer runs, so the flow is still OnDefault and this
     * returns false.
     */
    fun isAppInForeground(): Boolean {
        log("PulsateLifecycleManager - isAppInForeground get()")
        if (mCurrentActivity == null) {
            log("PulsateLifecycleManager - isAppInForeground get() - mCurrentActivity == null - return false")
            return false
        }
        if (_pulsateAppEventFlow.value != PulsateAppEvent.OnAppStart) {
            log("PulsateLifecycleManager - isAppInForeground get() - _pulsateAppEventFlow.value != PulsateAppEvent.OnAppStart - ${_pulsateAppEventFlow.value} - return false")
            return false
        }

        log("PulsateLifecycleManager - isAppInForeground get() - return true")
        return true
    }

    /**
     * Only writes the current values to the debug logger and changes no state.
     */
    fun logCurrentState() {
        log("PulsateLifecycleManager - logCurrentState()")

        if (mCurrentActivity == null) {
            log("PulsateLifecycleManager - logCurrentState() - mCurrentActivity == null")
        } else {
            log("PulsateLifecycleManager - logCurrentState() - mCurrentActivity == ${mCurrentActivity!!.javaClass.simpleName}")
        }

        log("PulsateLifecycleManager - logCurrentState() - _pulsateSessionEventFlow == ${_pulsateSessionEventFlow.value}")
        log("PulsateLifecycleManager - logCurrentState() - _pulsateAppEventFlow == ${_pulsateAppEventFlow.value}")
        log("PulsateLifecycleManager - logCurrentState() - _pulsateActivityEventFlow == ${_pulsateActivityEventFlow.value}")
        log("PulsateLifecycleManager - logCurrentState() - _pulsateFragmentEventFlow == ${_pulsateFragmentEventFlow.value}")
    }

    override fun onActivityPaused(activity: Activity) {
        log("PulsateLifecycleManager - onActivityPaused(activity == $activity)")

        // Matches on the simple class name, so an activity with one of these names in any package
        // is also excluded.
        val activityName = activity.javaClass.simpleName

        // Pulsate's own activities are not tracked
        if (
            activityName != "PulsateCallToActionActivity" &&
            activityName != "PulsateNotificationClickActivity" &&
            activityName != "PulsateNotificationClickButtonActivity"
        ) {
            // Pausing publishes an event but leaves mCurrentActivity unchanged.
            _pulsateActivityEventFlow.value = PulsateActivityEvent.OnActivityPaused(activity = activity)
        }
    }

    override fun onActivityResumed(activity: Activity) {
        log("PulsateLifecycleManager - onActivityResumed(activity == $activity)")

        val activityName = activity.javaClass.simpleName

        if (
            activityName != "PulsateCallToActionActivity" &&
            activityName != "PulsateNotificationClickActivity" &&
            activityName != "PulsateNotificationClickButtonActivity"
        ) {
            // Resume, start and create all overwrite the current activity, so the most recent
            // callback of any of them wins.
            mCurrentActivity = activity
            _pulsateActivityEventFlow.value = PulsateActivityEvent.OnActivityResumed(activity = activity)
        }

        // Unregister first so the fragment callbacks are never registered twice
        when (activity) {
            is AppCompatActivity -> {
                // AppCompatActivity is itself a FragmentActivity, so both branches do the same
                // thing. Plain Activity subclasses get no fragment callbacks, while excluded
                // activities still do.
                activity.supportFragmentManager.apply {
                    unregisterFragmentLifecycleCallbacks(this@PulsateLifecycleManager)
                    // true makes the callbacks recursive, so fragments in child fragment managers
                    // are reported as well.
                    registerFragmentLifecycleCallbacks(this@PulsateLifecycleManager,
                        true)
                }
            }
            is FragmentActivity -> {
                activity.supportFragmentManager.apply {
                    unregisterFragmentLifecycleCallbacks(this@PulsateLifecycleManager)
                    registerFragmentLifecycleCallbacks(this@PulsateLifecycleManager,
                        true)
                }
            }
        }
    }

    override fun onActivityStarted(activity: Activity) {
        log("PulsateLifecycleManager - onActivityStarted(activity == $activity)")

        val activityName = activity.javaClass.simpleName

        if (
            activityName != "PulsateCallToActionActivity" &&
            activityName != "PulsateNotificationClickActivity" &&
            activityName != "PulsateNotificationClickButtonActivity"
        ) {
            mCurrentActivity = activity
            _pulsateActivityEventFlow.value = PulsateActivityEvent.OnActivityStarted(activity = activity)
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        log("PulsateLifecycleManager - onActivityDestroyed(activity == $activity)")

        // Published for every activity, including the excluded ones, and mCurrentActivity is left
        // as it is.
        _pulsateActivityEventFlow.value = PulsateActivityEvent.OnActivityDestroyed(activity = activity)
    }

    /**
     * Only logs; no flow is updated.
     */
    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {
        log("PulsateLifecycleManager - onActivitySaveInstanceState(activity == $activity, bundle == $bundle)")
    }

    override fun onActivityStopped(activity: Activity) {
        log("PulsateLifecycleManager - onActivityStopped(activity == $activity)")

        // Like destroy, stop does not check the excluded names or touch mCurrentActivity.
        _pulsateActivityEventFlow.value = PulsateActivityEvent.OnActivityStopped(activity = activity)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        log("PulsateLifecycleManager - onActivityCreated(activity == $activity, bundle == $savedInstanceState)")

        val activityName = activity.javaClass.simpleName

        if (
            activityName != "PulsateCallToActionActivity" &&
            activityName != "PulsateNotificationClickActivity" &&
            activityName != "PulsateNotificationClickButtonActivity"
        ) {
            // Create is the earliest point at which the current activity is set.
            mCurrentActivity = activity
            _pulsateActivityEventFlow.value = PulsateActivityEvent.OnActivityCreated(activity = activity)
        }
    }

    override fun onFragmentPaused(fragmentManager: FragmentManager, fragment: Fragment) {
        super.onFragmentPaused(fragmentManager, fragment)

        log("PulsateLifecycleManager - onFragmentPaused(fragmentManager == $fragmentManager, fragment = $fragment)")

        // Only pause and resume are forwarded to the fragment flow; other fragment callbacks keep
        // the base class behaviour.
        _pulsateFragmentEventFlow.value = PulsateFragmentEvent.OnFragmentPaused(fragment = fragment)
    }

    override fun onFragmentResumed(fragmentManager: FragmentManager, fragment: Fragment) {
        super.onFragmentResumed(fragmentManager, fragment)

        log("PulsateLifecycleManager - onFragmentResumed(fragmentManager == $fragmentManager, fragment = $fragment)")

        _pulsateFragmentEventFlow.value = PulsateFragmentEvent.OnFragmentResumed(fragment = fragment)
    }

    /**
     * The only writer of the session flow; any event passed in replaces the previous one.
     */
    fun onPulsateSessionEvent(event: PulsateSessionEvent) {
        log("PulsateLifecycleManager - onPulsateSessionEvent(event == $event)")

        _pulsateSessionEventFlow.value = event
    }

    override fun onStart(owner: LifecycleOwner) {
        log("PulsateLifecycleManager - onStart(owner == $owner)")

        // The process lifecycle sends this when the first activity of the process starts.
        _pulsateAppEventFlow.value = PulsateAppEvent.OnAppStart
    }

    override fun onStop(owner: LifecycleOwner) {
        log("PulsateLifecycleManager - onStop(owner == $owner)")
        // Clearing here means a later foreground check fails on the null activity before it
        // reaches the app flow.
        mCurrentActivity = null
        _pulsateAppEventFlow.value = PulsateAppEvent.OnAppStop
    }
}
