/*
 * Carries out a notification call-to-action from the extras written by
 * PulsateNotificationClickButtonActivity.getIntent. For every intent that has extras, it first
 * fires the listed in-app events and hides the inbox notification. A "dismiss" click stops at that
 * point. For other clicks, it asks for the keyguard to be dismissed, then builds a launch intent
 * that depends on the destination type and starts it. An unknown type, or "openapp" while an
 * activity is current, leaves the launch intent null, so nothing is started.
 */
package com.obvora.internal.features.fcm.helper

import android.app.KeyguardManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.obvora.internal.PulsateProvider
import com.obvora.internal.common.PulsateConstants
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateLogTag
import com.obvora.internal.features.feed.PulsateInboxActivity

object PulsateNotificationHelper {

    /**
     * The activity may be null. In that case the keyguard steps are skipped and "dismiss" has no
     * activity to finish, but the context is still used to start the destination.
     */
    fun handleCTAClick(activity: AppCompatActivity?, context: Context, intent: Intent?) {
        intent ?: return

        val extras = intent.extras ?: return
        // Reads back the Serializable enum stored by getIntent. The value is null when the key is
        // absent.
        val ctaOrigin: PulsateConstants.CTAOrigin? = extras.get("PULSATE_CTA_ORIGIN") as PulsateConstants.CTAOrigin?
        val notificationId = extras.getString("PULSATE_GUID", "")
        val expiry = extras.getString("PULSATE_EXPIRY", "")
        val destination = extras.getString("PULSATE_DESTINATION", "")
        val destinationType = extras.getString("PULSATE_DESTINATION_TYPE", "")
        val inAppEvents = extras.getStringArrayList("PULSATE_IN_APP_EVENTS")

        val pulsateManager = PulsateProvider.getDI().pulsateManager()
        val pulsateLifecycleManager = PulsateProvider.getDI().pulsateLifecycleManager()

        // Always create the events
        inAppEvents?.let { if (it.isNotEmpty()) pulsateManager.createEvents(it) }

        val inboxManager = PulsateProvider.getDI().inboxManager()
        // For the "openapp" relaunch intent, the GUID here is an empty string.
        inboxManager.hideNotification(notificationId)

        // will close the activity immediately and not send the user to an activity
        if (destinationType == "dismiss") {
            // When the click comes from the back of a card, a back press is sent to the current
            // foreground activity so that the card view closes as well.
            if (ctaOrigin == PulsateConstants.CTAOrigin.BACK_OF_CARD) {
                val currentActivity = pulsateLifecycleManager.mCurrentActivity
                currentActivity?.runOnUiThread { pulsateLifecycleManager.mCurrentActivity!!.onBackPressed() }
            }
            activity?.finish()
            return
        }

        // On 8.1 and later, the keyguard dismissal is requested only when the device is locked and
        // no app activity is current. Older versions add FLAG_DISMISS_KEYGUARD to this activity's
        // window instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            if (activity != null) {
                val km = activity.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
                if (km.isKeyguardLocked && pulsateLifecycleManager.mCurrentActivity == null) {
                    km.requestDismissKeyguard(activity, null)
                }
            }
        } else {
            if (activity != null) {
                activity.window?.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD)
            }
        }
        // The launch intent remains null for destination types that no branch handles.
        var launchIntent: Intent? = null
        when (destinationType) {
            "url" -> {
                var uri = if (destination!!.startsWith("https") || destination.startsWith("http")) Uri.parse(
                        destination
                ) else Uri.parse("https://$destination")
                launchIntent = Intent(Intent.ACTION_VIEW, uri)
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            "deeplink" -> {
                // A deep link is parsed exactly as given, with no scheme added.
                launchIntent = Intent(Intent.ACTION_VIEW, Uri.parse(destination))
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            "card" -> {
                // The inbox intent carries the screen name together with the notification ID,
                // expiry and origin.
                launchIntent = PulsateInboxActivity.createIntent(
                        "CardFrontActivity",
                        notificationId,
                        expiry,
                        ctaOrigin
                )
            }
            "card_thread" -> {
                launchIntent = PulsateInboxActivity.createIntent(
                        "CardThreadActivity",
                        notificationId,
                        expiry,
                        ctaOrigin
                )
            }
            "card_back" -> {
                launchIntent = PulsateInboxActivity.createIntent(
                        "CardBackActivity",
                        notificationId,
                        expiry,
                        ctaOrigin
                )
            }
            "link" -> {
                var uri = if (destination!!.startsWith("https") || destination.startsWith("http")) Uri.parse(
                        destination
                ) else Uri.parse("https://$destination")
                launchIntent = Intent(Intent.ACTION_VIEW, uri)
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            "thread" -> {
                launchIntent = PulsateInboxActivity.createIntent(
                        "ThreadActivity",
                        notificationId,
                        expiry,
                        ctaOrigin
                )
            }
            "feed" -> {
                // The card impression list is cleared before the inbox opens, and the inbox intent
                // has no screen or ID, expiry "0" and origin NONE.
                inboxManager.clearCardImpressionList()
                launchIntent = PulsateInboxActivity.createIntent(
                        "",
                        "",
                        "0",
                        PulsateConstants.CTAOrigin.NONE
                )
            }
            "thiscard" -> {
                launchIntent = PulsateInboxActivity.createIntent(
                        "CardFrontActivity",
                        notificationId,
                        expiry,
                        ctaOrigin
                )
            }
            "openfeed" -> {
                inboxManager.clearCardImpressionList()
                launchIntent = PulsateInboxActivity.createIntent(
                        "",
                        "",
                        "0",
                        PulsateConstants.CTAOrigin.NONE
                )
            }
            "openapp" -> {
                val currentActivity = pulsateLifecycleManager.mCurrentActivity
                if (currentActivity == null) {
                    // getLaunchIntentForPackage can return null, and in that case nothing is
                    // started.
                    launchIntent = context.packageManager.getLaunchIntentForPackage(context.packageName)
                }
            }
        }
        // An empty destination type falls back to the screen name in "PULSATE_ACTIVITY_NAME",
        // which defaults to an empty string.
        if (destinationType == "") {
            launchIntent = PulsateInboxActivity.createIntent(
                    extras.getString("PULSATE_ACTIVITY_NAME", ""),
                    notificationId,
                    expiry,
                    ctaOrigin
            )
        }
        launchIntent?.let {

            try {
                // If no app can handle the intent, such as a deep link that nothing matches, the
                // resulting exception is reported and logged rather than thrown again.
                context.startActivity(launchIntent)
            } catch (exception: ActivityNotFoundException) {
                PulsateProvider.getDI().pulsateNewRelicManager().caughtException(exception)
                PulsateDebugLogger.showLog(
                        PulsateDebugLogger.LOG_PULSATE_MANAGER,
                        PulsateLogTag.PULSATE_MANAGER,
                        "Cannot find activity $launchIntent"
                )
            }
        }
    }
}
