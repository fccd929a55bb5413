/*
 * Lets a view be dragged sideways, then snaps it back or slides it off screen when released. Down
 * records the raw start point. Move starts a swipe once the gesture is clearly horizontal and then
 * follows the finger. Up or cancel animates the view, and subclasses react through the
 * onSwipeEvent and onDismissEvent hooks. The fields carry gesture state from one touch event to
 * the next.
 */
package com.obvora.internal.features.inapp

import android.animation.Animator
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

open class PulsateInAppSwipeListener : View.OnTouchListener {
    private var mDownX = 0F
    private var mDownY = 0F
    private var mSwiping = false
    /**
     * Set to ±70 when a swipe starts and subtracted from deltaX, so the view starts moving from 0
     * instead of jumping. For example, deltaX 100 gives translationX 30.
     */
    private var mSwipingSlop = 0

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                mDownX = event.rawX
                mDownY = event.rawY
                // Returning true on down is what makes the view receive the later move and up
                // events.
                return true
            }
            MotionEvent.ACTION_CANCEL,
            MotionEvent.ACTION_UP -> {
                // A release with no swipe counts as a click. A cancel does not.
                if (!mSwiping && event.actionMasked == MotionEvent.ACTION_UP) v.performClick()

                // A view dragged less than half its width springs back. For example, with width
                // 400, a translation of 150 returns to 0, while -250 slides to -400 and dismisses.
                if (abs(v.translationX) < v.width / 2.0f) {
                    v.animate()
                        .translationX(0f)
                        .setDuration(100L)
                        .setListener(object : Animator.AnimatorListener {
                            override fun onAnimationStart(animation: Animator) {}
                            override fun onAnimationRepeat(animation: Animator) {}
                            override fun onAnimationEnd(animation: Animator) {
                                mSwiping = false
                                // Clears the listener because later animate() calls on this view
                                // reuse the same animator.
                                v.animate().setListener(null)
                            }
                            override fun onAnimationCancel(animation: Animator) {}
                        })
                } else {
                    val newX = if (v.translationX < 0) -v.width.toFloat() else v.width.toFloat()

                    v.animate()
                        .translationX(newX)
                        .setDuration(100L)
                        .setListener(object : Animator.AnimatorListener {
                            override fun onAnimationStart(animation: Animator) {}
                            override fun onAnimationRepeat(animation: Animator) {}
                            override fun onAnimationEnd(animation: Animator) {
                                mSwiping = false
                                mDownX = 0F
                                mDownY = 0F
                                mSwipingSlop = 0
                                v.animate().setListener(null)
                                onDismissEvent()
                            }
                            override fun onAnimationCancel(animation: Animator) {}
                        })
                }
            }
            MotionEvent.ACTION_MOVE -> {
                val deltaX: Float = event.rawX - mDownX
                val deltaY: Float = event.rawY - mDownY

                // A swipe needs more than 70 px of horizontal travel and vertical travel under
                // half of that. For example, deltaX 80 with deltaY 30 starts a swipe, because 30
                // is less than 40.
                if (!mSwiping && abs(deltaX) > 70F && abs(deltaY) < abs(deltaX) / 2) {
                    mSwiping = true
                    mSwipingSlop = if (deltaX > 0) 70 else -70
                }

                if (mSwiping) {
                    onSwipeEvent()
                    v.translationX = (deltaX - mSwipingSlop)
                }
            }
        }
        return true
    }

    open fun onDismissEvent() {}
    open fun onSwipeEvent() {}
}
