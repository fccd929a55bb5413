/*
 * Builds the intents and pending intents behind notification action buttons, each of which
 * relaunches this activity with the button's data as extras. When the activity is created, it
 * records the click as a user action in the background. It then passes the intent to
 * PulsateNotificationHelper.handleCTAClick and finishes without showing any UI. The extra keys
 * written in getIntent are the same keys read in onReceive and handleCTAClick, so they must change
 * together.
 */
package com.obvora.internal.features.fcm.helper

import android.app.Application
import android.app.PendingIntent
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.obvora.internal.PulsateProvider
import com.obvora.internal.common.PulsateConstants
import java.io.Serializable
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.Dispatchers

class PulsateNotificationClickButtonActivity : AppCompatActivity() {

    companion object {

        fun getPendingIntent(
                application: Application?,
                ctaOrigin: PulsateConstants.CTAOrigin?,
                notificationGuid: String,
                label: String?,
                expiry: String?,
                destination: String?,
                destinationType: String?,
                orderNumber: String?,
                inAppEvents: List<String>?
        ): PendingIntent {
            val intent = getIntent(
                    application,
                    ctaOrigin,
                    notificationGuid,
                    expiry,
                    destination,
                    destinationType,
                    orderNumber,
                    inAppEvents
            )

            // The request code is the hash of the GUID joined to the label, so two buttons on one
            // notification get different codes. For example, "abcYes" and "abcNo" give different
            // codes for GUID "abc". Extras are not part of intent matching, so with a shared code
            // FLAG_UPDATE_CURRENT would overwrite one button's extras with the other's. The label
            // is used only here and is not passed into the intent.
            return PendingIntent.getActivity(
                    application,
                    "$notificationGuid$label".hashCode(),
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        }

        fun getIntent(
                application: Application?,
                ctaOrigin: PulsateConstants.CTAOrigin?,
                notificationGuid: String?,
                expiry: String?,
                destination: String?,
                destinationType: String?,
                orderNumber: String?,
                inAppEvents: List<String>?
        ): Intent {
            return Intent(application, PulsateNotificationClickButtonActivity::class.java).apply {
                // The cast picks the Serializable overload of putExtra. The helper reads the value
                // back with extras.get and casts it to CTAOrigin.
                putExtra("PULSATE_CTA_ORIGIN", ctaOrigin as Serializable?)
                putExtra("PULSATE_GUID", notificationGuid)
                putExtra("PULSATE_EXPIRY", expiry)
                putExtra("PULSATE_DESTINATION", destination)
                putExtra("PULSATE_DESTINATION_TYPE", destinationType)
                putExtra("PULSATE_ORDER_NUMBER", orderNumber)
                // A null list is stored as an empty ArrayList, because putStringArrayListExtra
                // needs an ArrayList.
                putStringArrayListExtra(
                        "PULSATE_IN_APP_EVENTS",
                        ArrayList(inAppEvents ?: ArrayList<String>())
                )
                // NEW_TASK is required because the intent is built from the application context
                // rather than from an activity.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
        }

    }

    /**
     * SupervisorJob keeps one failed insert from cancelling the others. Nothing in this class
     * cancels the scope, so work launched before finish() is not cut short by the activity ending.
     */
    private val mScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Exceptions thrown by the insert coroutines are logged here instead of crashing the app.
     */
    private val mHandler = CoroutineExceptionHandler { _, error ->
        PulsateProvider.logE(e = error)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = intent ?: return

        // When relaunched from recents, only open the app instead of repeating the action
        if ((intent.flags and Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0) {
            // onReceive only launches the insert, so the recording runs in parallel with the
            // navigation that follows.
            onReceive(intent)
            PulsateNotificationHelper.handleCTAClick(this, this, intent)
        } else {
            // The replacement intent uses destinationType "openapp", an empty GUID and no events.
            // With it, the helper only brings up the app's launch activity, and does so only when
            // no activity is current.
            PulsateNotificationHelper.handleCTAClick(this, this, getIntent(
                    application,
                    PulsateConstants.CTAOrigin.NONE,
                    "",
                    "",
                    "",
                    "openapp",
                    "",
                    arrayListOf()
            ))
        }

        // Every path ends here, including "dismiss", where the helper has already finished this
        // activity.
        finish()
    }

    /**
     * Maps the button's order number to an action name, so "2" records "push_button_click_two".
     * Any other value, including the empty default, records nothing.
     */
    fun onReceive(intent: Intent?) {
        intent ?: return
        val extras = intent.extras ?: return
        val notificationID = extras.getString("PULSATE_GUID", "")
        val orderNumber = extras.getString("PULSATE_ORDER_NUMBER", "")
        val userUseCases = PulsateProvider.getDI().userUseCases()
        orderNumber?.let {
            when (it) {
                "1" -> mScope.launch(mHandler) {
                    userUseCases.insertUserAction(
                            notificationID,
                            "push_button_click_one",
                            "campaign",
                            true
                    )
                }
                "2" -> mScope.launch(mHandler) {
                    userUseCases.insertUserAction(
                            notificationID,
                            "push_button_click_two",
                            "campaign",
                            true
                    )
                }
                "3" -> mScope.launch(mHandler) {
                    userUseCases.insertUserAction(
                            notificationID,
                            "push_button_click_three",
                            "campaign",
                            true
                    )
                }
            }
        }
    }
}
