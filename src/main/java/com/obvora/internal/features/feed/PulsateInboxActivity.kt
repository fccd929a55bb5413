/*
 * Hosts inbox screens in a single frame whose id is generated at runtime, with no layout file. On
 * a first creation it hands the intent extras to the view model. The view model answers through
 * two live data streams: an alert text, shown as a long toast, and a navigation id. Either of the
 * two card action ids swaps the card back fragment into the frame. The companion builds the
 * launching intent from the application context.
 */
package com.obvora.internal.features.feed

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.obvora.R
import com.obvora.internal.PulsateProvider
import com.obvora.internal.common.PulsateConstants

// Shows the inbox item a notification or call to action points at.
class PulsateInboxActivity : AppCompatActivity() {

    private val mInboxViewModel: PulsateInboxViewModel by viewModels()
    /**
     * Generated once per activity instance; the frame and every replace transaction use this same
     * id.
     */
    private val mContainerId = View.generateViewId()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = mContainerId })

        mInboxViewModel.alertMessageLiveData.observe(this) { message ->
            if (!message.isNullOrEmpty()) Toast.makeText(this, message, Toast.LENGTH_LONG).show()
        }
        mInboxViewModel.navigationDestinationLiveData.observe(this) { destination ->
            if (destination == R.id.action_pulsateFeedFragment_to_pulsateCardBackFragment ||
                destination == R.id.action_pulsateFeedFragment_to_pulsateCardFrontFragment
            ) {
                showFragment(CARD_BACK_FRAGMENT)
            }
        }
        // Skipped on recreation, where the fragment manager restores the fragment already in the
        // frame.
        if (savedInstanceState == null) {
            mInboxViewModel.loadFragment(intent.extras)
        }
    }

    private fun showFragment(className: String) {
        // Built by class name through the fragment factory; replace drops whatever fragment the
        // frame held before.
        val fragment = supportFragmentManager.fragmentFactory.instantiate(classLoader, className)
        supportFragmentManager.beginTransaction().replace(mContainerId, fragment).commit()
    }

    companion object {
        private const val CARD_BACK_FRAGMENT = "com.obvora.internal.features.feed.card.PulsateCardBackFragment"

        fun createIntent(
            activityName: String,
            guid: String,
            expiry: String,
            ctaOrigin: PulsateConstants.CTAOrigin?
        ): Intent {
            val application = PulsateProvider.getDI().application()
            return Intent(application, PulsateInboxActivity::class.java).apply {
                // The application context is not an activity, so starting an activity from it
                // needs a new task flag.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                putExtra("PULSATE_ACTIVITY_NAME", activityName)
                putExtra("PULSATE_GUID", guid)
                putExtra("PULSATE_EXPIRY", expiry)
                putExtra("PULSATE_CTA_ORIGIN", ctaOrigin)
            }
        }
    }
}
