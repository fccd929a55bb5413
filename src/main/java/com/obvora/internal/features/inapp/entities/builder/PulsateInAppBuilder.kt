/*
 * Collects the settings of an in-app message through chained setters, then builds a banner from
 * the notification, the duration and the listener. The application and parent view are stored but
 * are not passed on by build. The banner is a text view pinned to the top of the content frame,
 * tagged with the campaign guid, and one view is reused across activities. A tap removes it and
 * reports a click. A positive duration posts a timeout that removes it and reports a timeout
 * dismissal.
 */
package com.obvora.internal.features.inapp.entities.builder

import android.app.Activity
import android.app.Application
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.obvora.internal.PulsateProvider
import com.obvora.internal.data.model.session.inappnotification.PulsateInAppNotification
import com.obvora.internal.features.inapp.entities.IPulsateInApp

// Builds the in-app message view for a notification: a banner with its text that reports a tap
// as a click and dismisses itself after the duration.
class PulsateInAppBuilder {

    /**
     * Listener for banner and full-screen messages; each click or dismissal carries the
     * notification and a type.
     */
    interface IPulsateInAppListener {
        enum class PulsateClickType {
            PULSATE_IN_APP_CLICK_EVENT_BUTTON_ONE
        }

        enum class PulsateDismissType {
            PULSATE_IN_APP_DISMISS_EVENT_TIMEOUT,
            PULSATE_IN_APP_DISMISS_EVENT_SWIPE,
            PULSATE_IN_APP_DISMISS_EVENT_ACTION,
            PULSATE_IN_APP_DISMISS_EVENT_ACTIVITY_CHANGE
        }

        fun onClick(clickInApp: PulsateInAppNotification, clickType: PulsateClickType)

        fun onDismiss(dismissInApp: PulsateInAppNotification, dismissType: PulsateDismissType)
    }

    private var mInApp: PulsateInAppNotification? = null
    private var mApplication: Application? = null
    private var mParentView: ViewGroup? = null
    private var mDuration: Int = 0
    private var mListener: IPulsateInAppListener? = null

    fun inApp(inApp: PulsateInAppNotification) = apply { mInApp = inApp }

    fun application(application: Application) = apply { mApplication = application }

    fun parentView(parentView: ViewGroup?) = apply { mParentView = parentView }

    // Milliseconds the message stays; 0 keeps it until tapped.
    fun duration(duration: Int) = apply { mDuration = duration }

    fun listener(listener: IPulsateInAppListener) = apply { mListener = listener }

    fun build(): IPulsateInApp = BannerInApp(
        checkNotNull(mInApp) { "inApp must be set" },
        mDuration,
        mListener
    )

    private class BannerInApp(
        private val inApp: PulsateInAppNotification,
        private val duration: Int,
        private val listener: IPulsateInAppListener?
    ) : IPulsateInApp {

        // Uses the main looper, so the timeout runs on the UI thread alongside the view changes.
        private val handler = Handler(Looper.getMainLooper())
        private var banner: TextView? = null
        private val timeout = Runnable { dismiss(IPulsateInAppListener.PulsateDismissType.PULSATE_IN_APP_DISMISS_EVENT_TIMEOUT) }

        // The first non-empty text across all parts and attributes, in list order, falling back to
        // the message when the text is empty; an empty string when none is found.
        private val text: String
            get() = inApp.front.flatMap { it.attrs }
                .map { it.text.ifEmpty { it.message } }
                .firstOrNull { it.isNotEmpty() } ?: ""

        override fun showInApp(activity: Activity) = activity.runOnUiThread {
            val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return@runOnUiThread
            // The view is built on the first show and reused afterwards, keeping its text and tag.
            val view = banner ?: TextView(activity).apply {
                text = this@BannerInApp.text
                tag = inApp.campaignGuid
                setPadding(32, 32, 32, 32)
                setBackgroundColor(0xEE212121.toInt())
                setTextColor(0xFFFFFFFF.toInt())
                setOnClickListener {
                    removeFromParent()
                    // The timeout is cancelled so a tapped banner is not also reported as
                    // dismissed later.
                    this@BannerInApp.handler.removeCallbacks(timeout)
                    listener?.onClick(inApp, IPulsateInAppListener.PulsateClickType.PULSATE_IN_APP_CLICK_EVENT_BUTTON_ONE)
                }
            }.also { banner = it }
            // Detaches the banner from a previous activity before adding it here.
            removeFromParent()
            // A banner of the same campaign built by an earlier show is replaced, not stacked.
            content.findViewWithTag<View>(inApp.campaignGuid)?.let { content.removeView(it) }
            content.addView(
                view,
                FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP)
            )
            // Any pending timeout is cancelled before a new one is posted, so each show restarts
            // the full duration: a 3000 banner shown at t=0 and again at t=1000 is dismissed at
            // t=4000.
            handler.removeCallbacks(timeout)
            if (duration > 0) handler.postDelayed(timeout, duration.toLong())
        }

        override fun swapActivity() {
            val activity = PulsateProvider.getDI().pulsateLifecycleManager().mCurrentActivity
            // Only a banner that is currently attached moves to the new activity.
            if (banner?.parent != null && activity != null) showInApp(activity)
        }

        private fun dismiss(type: IPulsateInAppListener.PulsateDismissType) {
            removeFromParent()
            listener?.onDismiss(inApp, type)
        }

        private fun removeFromParent() {
            (banner?.parent as? ViewGroup)?.removeView(banner)
        }
    }
}
