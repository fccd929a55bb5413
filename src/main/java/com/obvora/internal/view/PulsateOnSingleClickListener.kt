package com.obvora.internal.view

import android.os.SystemClock
import android.view.View

// Click listener that ignores repeated clicks within one second; the view's tag is passed as the action type.
abstract class PulsateOnSingleClickListener : View.OnClickListener {
    private var mLastClickTime = 0L

    abstract fun onSingleClick(v: View, actionType: String)

    override fun onClick(v: View) {
        val now = SystemClock.elapsedRealtime()
        if (now - mLastClickTime < MIN_CLICK_INTERVAL) {
            return
        }
        mLastClickTime = now
        onSingleClick(v, v.tag?.toString() ?: "")
    }

    companion object {
        private const val MIN_CLICK_INTERVAL = 1000L
    }
}
