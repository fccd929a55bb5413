/*
 * Builds a dimmed full-screen overlay in code and attaches it to a caller-supplied ViewGroup. show
 * stores the listener, builds the overlay on first use and keeps it, detaches it from any earlier
 * parent, then adds it at match-parent size. Both buttons remove the overlay from its parent. Only
 * the allow button goes on to call the stored listener. dismiss and show can be called in any
 * order and any number of times.
 */
package com.obvora.internal.features.location.permission

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.obvora.internal.view.PulsateOnSingleClickListener

// Full-screen message that explains why the app wants the location and asks for the permission;
// the allow button runs the given click listener.
class PulsateBigInAppLocation(private val mActivity: Activity) {

    /**
     * This is created on the first show and reused afterwards, so the views and their click
     * handlers are built only once.
     */
    private var mOverlay: FrameLayout? = null
    /**
     * This is replaced on every show. The allow button reads it at click time, so the listener
     * passed to the latest show is the one that runs, not the one captured when the overlay was
     * built.
     */
    private var mAllowListener: PulsateOnSingleClickListener? = null

    fun show(parent: ViewGroup, allowListener: PulsateOnSingleClickListener) {
        mAllowListener = allowListener
        val overlay = mOverlay ?: buildOverlay(allowListener).also { mOverlay = it }
        (overlay.parent as? ViewGroup)?.removeView(overlay)
        // The overlay is first removed from any earlier parent, because addView throws if the view
        // already has one. This lets show be called again with the same or a different container.
        parent.addView(
            overlay,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
    }

    /**
     * This does nothing if the overlay was never built or is not attached. It keeps the overlay so
     * a later show can reuse it.
     */
    fun dismiss() {
        (mOverlay?.parent as? ViewGroup)?.removeView(mOverlay)
    }

    private fun buildOverlay(allowListener: PulsateOnSingleClickListener): FrameLayout {
        val content = LinearLayout(mActivity).apply {
            orientation = LinearLayout.VERTICAL
            // setPadding takes pixels, so this is 48 px on each side, not density-scaled dp.
            setPadding(48, 48, 48, 48)
            setBackgroundColor(0xFFFFFFFF.toInt())
            addView(TextView(mActivity).apply {
                text = "Allow location access to get offers near you."
            })
            addView(Button(mActivity).apply {
                text = "Allow"
                setOnClickListener(object : PulsateOnSingleClickListener() {
                    override fun onSingleClick(v: View, actionType: String) {
                        // The overlay is removed before the listener runs, so whatever the
                        // listener does happens with the overlay already gone.
                        dismiss()
                        (mAllowListener ?: allowListener).onClick(v)
                    }
                })
            })
            addView(Button(mActivity).apply {
                text = "Not now"
                // Not now only removes the overlay; no listener is called.
                setOnClickListener { dismiss() }
            })
        }
        return FrameLayout(mActivity).apply {
            // This is ARGB with alpha 0xAA: a partly transparent black dimming what lies behind
            // the white card.
            setBackgroundColor(0xAA000000.toInt())
            // Being clickable, the overlay consumes taps on the dimmed area, so they don't reach
            // the views underneath.
            isClickable = true
            addView(
                content,
                FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
            )
        }
    }

    companion object {
        @JvmStatic
        fun showInParent(location: PulsateBigInAppLocation, parent: ViewGroup, allowListener: PulsateOnSingleClickListener) {
            location.show(parent, allowListener)
        }
    }
}
