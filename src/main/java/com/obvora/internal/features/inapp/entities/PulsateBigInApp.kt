/*
 * Builds a full-screen overlay once and reattaches that same view to whichever activity's content
 * frame is current. The overlay is a dimmed, clickable frame around a white column. The column
 * holds the texts of each front part in position order, one action button labelled by the first
 * non-empty label, and a close button. Either button detaches the overlay before telling the
 * listener of a click or a dismissal. The companion gives outside callers access to attaching and
 * to refilling the parts.
 */
package com.obvora.internal.features.inapp.entities

import android.app.Activity
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.obvora.internal.PulsateProvider
import com.obvora.internal.data.model.session.inappnotification.PulsateInAppFront
import com.obvora.internal.data.model.session.inappnotification.PulsateInAppNotification
import com.obvora.internal.features.inapp.entities.builder.PulsateInAppBuilder.IPulsateInAppListener

// Full-screen in-app message: the front parts in position order over a dimmed background, with a
// button for the first call to action and a close button.
class PulsateBigInApp(
    private val mInApp: PulsateInAppNotification,
    private val mListener: IPulsateInAppListener?
) : IPulsateInApp {

    /**
     * Kept across activities; having a parent means the overlay is on screen.
     */
    private var mOverlay: FrameLayout? = null
    private var mContent: LinearLayout? = null

    override fun showInApp(activity: Activity) {
        activity.runOnUiThread { attach(activity) }
    }

    override fun swapActivity() {
        // Only a visible overlay follows the new activity; a hidden or never-shown one stays
        // detached.
        val activity = PulsateProvider.getDI().pulsateLifecycleManager().mCurrentActivity
        if (mOverlay?.parent != null && activity != null) {
            showInApp(activity)
        }
    }

    private fun attach(activity: Activity) {
        // An activity without a content frame leaves the overlay unattached.
        val root = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        val overlay = mOverlay ?: buildOverlay(activity).also { mOverlay = it }
        (overlay.parent as? ViewGroup)?.removeView(overlay)
        root.addView(
            overlay,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
    }

    private fun buildOverlay(activity: Activity): FrameLayout {
        val content = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(48, 48, 48, 48)
            setBackgroundColor(0xFFFFFFFF.toInt())
        }
        mContent = content
        // Fills the column now; setFront reads mContent, so mContent is set just before this call.
        setFront(mInApp.front)
        return FrameLayout(activity).apply {
            setBackgroundColor(0xAA000000.toInt())
            // Clickable, so taps on the dimmed area are consumed here and do not reach the
            // activity beneath.
            isClickable = true
            addView(
                content,
                FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
            )
        }
    }

    private fun setFront(parts: List<PulsateInAppFront>) {
        val content = mContent ?: return
        val context = content.context
        content.removeAllViews()
        var actionLabel: String? = null
        // Sorting works on a copy, so parts with positions 2, 0, 1 are laid out as 0, 1, 2. Each
        // attribute adds its text, or its message when the text is empty, and adds nothing when
        // both are empty.
        parts.sortedBy { it.position }.forEach { part ->
            part.attrs.forEach { attr ->
                val text = attr.text.ifEmpty { attr.message }
                if (text.isNotEmpty()) {
                    content.addView(TextView(context).apply { this.text = text })
                }
                // The first non-empty label in sorted order wins, so at most one action button is
                // added.
                if (actionLabel == null && attr.label.isNotEmpty()) {
                    actionLabel = attr.label
                }
            }
        }
        actionLabel?.let { label ->
            content.addView(Button(context).apply {
                text = label
                setOnClickListener {
                    removeFromParent()
                    mListener?.onClick(mInApp, IPulsateInAppListener.PulsateClickType.PULSATE_IN_APP_CLICK_EVENT_BUTTON_ONE)
                }
            })
        }
        content.addView(Button(context).apply {
            text = "Close"
            setOnClickListener {
                removeFromParent()
                mListener?.onDismiss(mInApp, IPulsateInAppListener.PulsateDismissType.PULSATE_IN_APP_DISMISS_EVENT_ACTION)
            }
        })
    }

    private fun removeFromParent() {
        (mOverlay?.parent as? ViewGroup)?.removeView(mOverlay)
    }

    companion object {
        @JvmStatic
        fun attachToActivity(inApp: PulsateBigInApp, activity: Activity) {
            inApp.attach(activity)
        }

        @JvmStatic
        fun setFrontParts(inApp: PulsateBigInApp, parts: List<*>) {
            // Items of other types in the list are skipped.
            inApp.setFront(parts.filterIsInstance<PulsateInAppFront>())
        }
    }
}
