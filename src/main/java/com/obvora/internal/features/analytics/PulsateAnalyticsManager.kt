/*
 * Measures how long each resumed activity or fragment stays on screen and hands each finished
 * record to the analytics use cases for storage. Lifecycle events arrive through the listener
 * overrides, which send resume and pause events to the handlers. A resume creates a record with a
 * start time in seconds and stores it in a map under the instance's toString(). A pause looks up
 * that key, finishes the record, removes it and inserts it from a coroutine on mScope. A pause
 * saves something only after a resume of the same instance, and app and session events are only
 * logged.
 */
package com.obvora.internal.features.analytics

import android.app.Activity
import androidx.fragment.app.Fragment
import com.obvora.internal.features.analytics.data.room.models.PulsateScreenRecordDBO
import com.obvora.internal.features.analytics.domain.use_case.PulsateAnalyticsUseCases
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateLogTag
import com.obvora.internal.lifecycle.PulsateLifecycleListener
import com.obvora.internal.lifecycle.events.PulsateActivityEvent
import com.obvora.internal.lifecycle.events.PulsateAppEvent
import com.obvora.internal.lifecycle.events.PulsateFragmentEvent
import com.obvora.internal.lifecycle.events.PulsateSessionEvent
import kotlinx.coroutines.launch

class PulsateAnalyticsManager(

        // Constructor
        private val mUseCases: PulsateAnalyticsUseCases

) : PulsateLifecycleListener() {

    /**
     * Holds the open records, one per visible instance and keyed by toString(); a second resume of
     * the same key before its pause replaces the earlier record, which is then never saved.
     */
    private val mScreenRecordMap: HashMap<String, PulsateScreenRecordDBO> = hashMapOf()

    init {
        log("PulsateAnalyticsManager - init")
    }

    /**
     * Does nothing if the activity is filtered out or no record was stored for it.
     */
    private fun handleActivityPause(activity: Activity) {
        log("PulsateAnalyticsManager - handleActivityPause(activity == $activity)")

        if (shouldLogActivity(activity.javaClass.simpleName)) {
            mScreenRecordMap[activity.toString()]?.let { screenRecordDBO ->
                screenRecordDBO.setEndAt()
                // The entry is removed at once, before the insert is launched, so a later resume
                // of the same instance starts a fresh entry while the coroutine keeps its own
                // reference.
                mScreenRecordMap.remove(activity.toString())
                mScope.launch(mHandler) { mUseCases.insertAnalytics(screenRecordDBO) }
            }
        }
    }

    private fun handleActivityResume(activity: Activity) {
        log("PulsateAnalyticsManager - handleActivityResume(activity == $activity)")

        // The start time is in whole seconds, so 12_345_678 ms becomes 12_345; endAt and timeSpent
        // stay zero until the pause.
        if (shouldLogActivity(activity.javaClass.simpleName)) {

            // Create a new PulsateScreenRecordDBO
            val screenRecordDBO = PulsateScreenRecordDBO(
                    startAt = System.currentTimeMillis() / 1000,
                    name = activity.javaClass.simpleName,
                    endAt = 0L,
                    timeSpent = 0.0
            )

            mScreenRecordMap[activity.toString()] = screenRecordDBO
        }
    }

    private fun handleFragmentPause(fragment: Fragment) {
        log("PulsateAnalyticsManager - handleFragmentPause(fragment == $fragment)")

        // NavHostFragment is skipped on both resume and pause, so it never gets a record.
        if (fragment.javaClass.simpleName != "NavHostFragment") {
            mScreenRecordMap[fragment.toString()]?.let { screenRecordDBO ->

                screenRecordDBO.setEndAt()
                mScreenRecordMap.remove(fragment.toString())
                mScope.launch(mHandler) { mUseCases.insertAnalytics(screenRecordDBO) }

                log("PulsateAnalyticsManager - handleFragmentPause() - screenRecordDBO != null - save screen record - $screenRecordDBO")
            } ?: run {
                log("PulsateAnalyticsManager - handleFragmentPause() - screenRecordDBO == null - failed to save screen record")
            }
        }
    }

    private fun handleFragmentResume(fragment: Fragment) {
        log("PulsateAnalyticsManager - handleFragmentResume(fragment == $fragment)")

        var fragmentName = fragment.javaClass.simpleName

        // Unlike activities, fragments whose names start with "Pulsate" are still recorded here.
        if (fragment.javaClass.simpleName != "NavHostFragment") {

            val currentTimeStamp = System.currentTimeMillis() / 1000

            // Only the five listed Pulsate fragments are renamed, and two of them share the label
            // "Pulsate Conversation"; any other name keeps its class name.
            if (fragmentName.startsWith("Pulsate")) {
                when (fragmentName) {

                    // Log custom Pulsate screen names
                    "PulsateFeedFragment" -> fragmentName = "Pulsate Feed"
                    "PulsateCardThreadFragment" -> fragmentName = "Pulsate Conversation"
                    "PulsateThreadFragment" -> fragmentName = "Pulsate Conversation"
                    "PulsateCardFrontFragment" -> fragmentName = "Pulsate Single Card"
                    "PulsateCardBackFragment" -> fragmentName = "Pulsate Card Back"
                }
            }

            // Create a new PulsateScreenRecordDBO
            val screenRecordDBO = PulsateScreenRecordDBO(
                    startAt = currentTimeStamp,
                    name = fragmentName,
                    endAt = 0L,
                    timeSpent = 0.0
            )

            log("PulsateAnalyticsManager - handleFragmentResume() - ${fragment.javaClass.simpleName} added to mScreenRecordMap - $screenRecordDBO")

            // The map key is the instance string, not the display name, so two fragments shown
            // under the same label keep separate records.
            mScreenRecordMap[fragment.toString()] = screenRecordDBO
        }
    }

    private fun log(message: String) = PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_PULSATE_ANALYTICS_MANAGER, PulsateLogTag.PULSATE_ANALYTICS_MANAGER, message)

    // Function used to determine if we should log the activity or not
    private fun shouldLogActivity(activityName: String): Boolean {
        val arrDoNotRecord = arrayListOf("PulsateCallToActionActivity", "PulsateNotificationClickActivity", "PulsateNotificationClickButtonActivity")
        // Any name starting with "Pulsate" is rejected, which already covers each name in the
        // list, so all other activities are recorded.
        return activityName !in arrDoNotRecord && !activityName.startsWith("Pulsate")
    }

    override fun onPulsateActivityEvent(event: PulsateActivityEvent) {
        log("PulsateAnalyticsManager - onPulsateActivityEvent()")

        // Only resumed and paused events matter here; every other activity event falls through to
        // Unit.
        when (event) {
            is PulsateActivityEvent.OnActivityResumed -> {
                handleActivityResume(event.activity)
            }

            is PulsateActivityEvent.OnActivityPaused -> {
                handleActivityPause(event.activity)
            }

            else -> Unit
        }
    }

    override fun onPulsateAppEvent(event: PulsateAppEvent) {
        log("PulsateAnalyticsManager - onPulsateAppEvent()")
    }

    override fun onPulsateFragmentEvent(event: PulsateFragmentEvent) {
        log("PulsateAnalyticsManager - onPulsateFragmentEvent(event == $event)")

        // Fragment events are routed the same way as activity events, with other kinds ignored.
        when (event) {
            is PulsateFragmentEvent.OnFragmentResumed -> {
                handleFragmentResume(event.fragment)
            }

            is PulsateFragmentEvent.OnFragmentPaused -> {
                handleFragmentPause(event.fragment)
            }

            else -> Unit
        }
    }

    override fun onPulsateSessionEvent(event: PulsateSessionEvent) {
        log("PulsateAnalyticsManager - onPulsateSessionEvent()")
    }
}
