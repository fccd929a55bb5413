/*
 * Turns a notification tap into a short-lived activity that logs the click, hands off the call to
 * action, and closes itself. The companion builds the launch intent and its PendingIntent, packing
 * the notification's values into string extras plus a serializable origin. onCreate reads them
 * back through onReceive, which records a "push_click" user action in a coroutine, then passes the
 * intent to PulsateNotificationHelper.handleCTAClick. When the activity is relaunched from
 * recents, the stored extras are not used; a bare "openapp" intent is handled instead.
 */
package com.obvora.internal.features.fcm.helper

import android.app.Application
import android.app.PendingIntent
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import com.obvora.R
import com.obvora.internal.PulsateProvider
import com.obvora.internal.common.PulsateConstants.CTAOrigin
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class PulsateNotificationClickActivity : AppCompatActivity() {
    /**
     * SupervisorJob keeps one failed insert from cancelling any other launched in this scope.
     */
    private val mScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * Passed to every launch so insert failures are logged instead of thrown on the main thread.
     */
    private val mHandler = CoroutineExceptionHandler { _, throwable ->
        PulsateProvider.logE(e = throwable)
    }

    companion object {
        fun getIntent(
            application: Application,
            activityName: String,
            ctaOrigin: CTAOrigin,
            guid: String,
            expiry: String,
            destination: String,
            destinationType: String,
            inAppEvents: List<String>?
        ): Intent {
            val intent = Intent(application, PulsateNotificationClickActivity::class.java)
            intent.putExtra("PULSATE_ACTIVITY_NAME", activityName)
            intent.putExtra("PULSATE_GUID", guid)
            intent.putExtra("PULSATE_EXPIRY", expiry)
            intent.putExtra("PULSATE_DESTINATION", destination)
            intent.putExtra("PULSATE_DESTINATION_TYPE", destinationType)
            intent.putExtra("PULSATE_CTA_ORIGIN", ctaOrigin)
            // A null event list becomes an empty ArrayList, so the extra is always present and
            // non-null.
            intent.putStringArrayListExtra("PULSATE_IN_APP_EVENTS", ArrayList(inAppEvents ?: ArrayList()))
            // NEW_TASK lets the intent start from the application context rather than an activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            return intent
        }

        /**
         * With FLAG_UPDATE_CURRENT, a pending intent with the same requestCode gets its extras
         * replaced by the newest ones, so distinct notifications need distinct codes.
         */
        fun getPendingIntent(
            application: Application,
            activityName: String,
            ctaOrigin: CTAOrigin,
            guid: String,
            expiry: String,
            destination: String,
            destinationType: String,
            inAppEvents: List<String>?,
            requestCode: Int,
        ): PendingIntent = PendingIntent.getActivity(
            application,
            requestCode,
            getIntent(application, activityName, ctaOrigin, guid, expiry, destination, destinationType, inAppEvents),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (intent == null)
            return
        intent.let {
            // A zero result means a fresh launch, so the click is recorded and the original extras
            // are handled.
            if ((it.flags and Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0) {
                onReceive(it)
                PulsateNotificationHelper.handleCTAClick(this, this, it)
            } else {
                PulsateNotificationHelper.handleCTAClick(
                    this,
                    this,
                    getIntent(application, "", CTAOrigin.NONE, "", "", "", "openapp", ArrayList())
                )
            }
        }
        // Runs on both branches, so the activity never stays on screen.
        finish()
    }

    fun onReceive(intent: Intent?) {
        if (intent == null)
            return

        val bundle = intent.extras ?: return
        val guid = bundle.getString("PULSATE_GUID", "")
        val expiry = bundle.getString("PULSATE_EXPIRY", "")
        // A missing extra yields null, which takes the else branch below.
        val ctaOrigin = bundle.get("PULSATE_CTA_ORIGIN") as CTAOrigin?
        val userUseCases = PulsateProvider.getDI().userUseCases()

        // The category is chosen by two different keys. A simple notification with destination
        // type "thread" records "talk". Any other origin records "talk" only when the activity
        // name is exactly "ThreadActivity". Every other case records "campaign".
        if (ctaOrigin == CTAOrigin.NOTIFICATION_SIMPLE) {
            val destinationType = bundle.getString("PULSATE_DESTINATION_TYPE", "")
            when (destinationType) {
                "thread" -> {
                    mScope.launch(mHandler) {
                        userUseCases.insertUserAction(guid, "push_click", "talk", true)
                    }
                }
                else -> {
                    mScope.launch(mHandler) {
                        userUseCases.insertUserAction(guid, "push_click", "campaign", true)
                    }
                }
            }
        } else {
            if (bundle.getString("PULSATE_ACTIVITY_NAME", "") == "ThreadActivity") {
                mScope.launch(mHandler) {
                    userUseCases.insertUserAction(guid, "push_click", "talk", true)
                }
            } else {
                mScope.launch(mHandler) {
                    userUseCases.insertUserAction(guid, "push_click", "campaign", true)
                }
            }
        }
    }

    override fun onBackPressed() {
        // Finishes with a transition only when this is the task's root and neither the nav host
        // nor the activity has back-stack entries. Otherwise normal back handling applies.
        val navFragment = supportFragmentManager.findFragmentById(R.id.pulsate_nav_host_fragment) as NavHostFragment?
        if (isTaskRoot && navFragment?.childFragmentManager?.backStackEntryCount == 0 && supportFragmentManager.backStackEntryCount == 0)
            finishAfterTransition()
        else
            super.onBackPressed()
    }
}
