/*
 * Activity that has no UI of its own and handles call-to-action taps. onCreate hands its intent to
 * PulsateNotificationHelper and then finishes. getIntent builds the explicit intent that launches
 * it, putting the campaign and destination details into string-keyed extras.
 */
package com.obvora.internal.util

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.obvora.internal.PulsateProvider
import com.obvora.internal.common.PulsateConstants.CTAOrigin
import com.obvora.internal.features.fcm.helper.PulsateNotificationHelper

// Control gate for calls to action: runs the action carried by its intent, then closes.
class PulsateCallToActionActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The helper gets both this activity and the application context, so it can use either.
        handleCTAClick(this, applicationContext, intent)
        // finish is called in onCreate and setContentView is never called, so the activity closes
        // without ever showing a layout.
        finish()
    }

    companion object {
        fun handleCTAClick(activity: AppCompatActivity?, context: Context, intent: Intent?) {
            PulsateNotificationHelper.handleCTAClick(activity, context, intent)
        }

        fun getIntent(
            ctaOrigin: CTAOrigin,
            campaignGuid: String,
            code: String,
            destination: String,
            destinationType: String,
            inAppEvents: List<String>
        ): Intent {
            // The application from the DI graph is the context for the intent, so the intent can
            // be built outside any activity.
            val application = PulsateProvider.getDI().application()
            return Intent(application, PulsateCallToActionActivity::class.java).apply {
                putExtra("PULSATE_CTA_ORIGIN", ctaOrigin)
                putExtra("PULSATE_GUID", campaignGuid)
                // The code argument is stored under the PULSATE_EXPIRY key.
                putExtra("PULSATE_EXPIRY", code)
                putExtra("PULSATE_DESTINATION", destination)
                putExtra("PULSATE_DESTINATION_TYPE", destinationType)
                // putStringArrayListExtra needs an ArrayList, so the given list is copied into
                // one.
                putStringArrayListExtra("PULSATE_IN_APP_EVENTS", ArrayList(inAppEvents))
                // The intent starts from an application context rather than an activity, which
                // requires FLAG_ACTIVITY_NEW_TASK. Assigning flags replaces any flags set earlier
                // on this intent.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
        }
    }
}
