/*
 * Adds pinch zoom, panning, flings, double-tap zoom steps and single-tap and swipe callbacks on
 * top of ImageViewTouchBase's zoom and pan operations. onTouchEvent feeds every event to a
 * ScaleGestureDetector and, while no pinch is in progress, to a GestureDetector whose listener
 * scrolls, flings and handles taps. currentScale is the scale each pinch builds on; pinches,
 * double taps and onZoomChanged update it. scaleState decides whether the next double tap zooms in
 * one step or goes back to 1. init must run before any touch arrives, since it creates both
 * detectors.
 */
package com.banking.bankinglibrary.components.checkimageview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;

import imageviewer.FlingRunnable;
import imageviewer.ImageSource;
import imageviewer.OnFlingNotificationListener;
import imageviewer.OnSingleTapListener;

/**
 * Manage gestures, detectors, scaling, double tap, etc.
 * Detects scroll, flings, dispatch touch and click events.
 */
@SuppressLint("NewApi")
@TargetApi(8)
public class ImageViewTouch extends ImageViewTouchBase {

    // ----------
    // Detectors
    // ----------

    public GestureDetector gestureDetector;
    public ScaleGestureDetector scaleDetector;

    // ---------
    // Listeners
    // ---------

    public GestureListener gestureListener;
    public ScaleListener scaleListener;

    /**
     * Neither listener is null-checked before use, so a single-tap listener must be set before
     * taps arrive, and a fling listener before a swipe over an image that fits the view.
     */
    public OnSingleTapListener singleTapListener;
    public OnFlingNotificationListener flingListener;

    // -----------------
    // Scale+gesture logic
    // -----------------

    public float currentScale;
    public float doubleTapScale;
    /**
     * A value of 1 means the next double tap zooms in one step; -1 means it returns to scale 1.
     */
    public int scaleState;

    public ImageViewTouch(Context p_context, AttributeSet p_attributeSet) {
        super(p_context, p_attributeSet);
    }

    /**
     * Initialize detectors and listeners.
     */
    @TargetApi(8)
    @Override
    public final void init() {
        super.init();

        gestureListener = new GestureListener();
        scaleListener = new ScaleListener();

        scaleDetector = new ScaleGestureDetector(getContext(), scaleListener);
        gestureDetector = new GestureDetector(getContext(), gestureListener, null, true);

        currentScale = 1f;
        scaleState = 1;
    }


    /**
     * Update current scale.
     * @param p_scale new scale, ignored while a scale gesture is in progress.
     */
    @TargetApi(8)
    @Override
    public final void onZoomChanged(float p_scale) {
        // During a pinch, ScaleListener keeps currentScale itself, so outside zoom updates would
        // fight the gesture.
        if (!scaleDetector.isInProgress()) {
            currentScale = p_scale;
        }
    }

    @TargetApi(8)
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Every event reaches the scale detector, while the gesture detector is skipped mid-pinch
        // so scrolls, flings and taps never fire during a pinch.
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
                // Pinching may shrink the image to 0.9, so lifting the finger below 1 animates it
                // back to 1 about the view's center; returning true keeps the rest of each gesture
                // coming to this view.
                if (getScale() < 1.0f) {
                    animateZoomTo(1.0f, getWidth() / 2.0f, getHeight() / 2.0f, 50f);
                }
                break;
        }
        return true;
    }

    /**
     * Set the image and update the double tap zoom step.
     * @param p_drawable image to show.
     * @param p_resetSupp passed on to the base implementation.
     */
    @Override
    public void setImageRotateBitmapReset(ImageSource p_drawable, boolean p_resetSupp) {
        super.setImageRotateBitmapReset(p_drawable, p_resetSupp);
        // The double-tap step is a third of the maximum zoom, for example 1 for a maximum of 3.
        doubleTapScale = getMaxZoom() / 3.0f;
    }


    /**
     * Set on fling listener.
     * @param p_flingListener listener notified of a swipe over an image that fits the view.
     */
    public void setOnFlingNotificationListener(OnFlingNotificationListener p_flingListener) {
        this.flingListener = p_flingListener;
    }

    /**
     * Set single tap listener.
     * @param p_singleTapListener listener notified of confirmed single taps.
     */
    public void setOnSingleTapListener(OnSingleTapListener p_singleTapListener) {
        this.singleTapListener = p_singleTapListener;
    }

    @TargetApi(8)
    public final class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @SuppressLint("NewApi")
        @TargetApi(8)
        @Override
        public final boolean onScale(ScaleGestureDetector scaleDetector) {
            scaleDetector.getCurrentSpan();
            scaleDetector.getPreviousSpan();
            float currentScale = ImageViewTouch.this.currentScale;
            // Scales from currentScale and clamps to the range 0.9 to maxZoom; with a maximum of
            // 3, a scale of 2 times a factor of 1.5 becomes 3, and a factor of 0.4 gives 0.8,
            // which becomes 0.9.
            float newScale = currentScale * scaleDetector.getScaleFactor();
            newScale = Math.min(getMaxZoom(), Math.max(newScale, 0.9f));
            zoomTo(newScale, scaleDetector.getFocusX(), scaleDetector.getFocusY());
            ImageViewTouch.this.currentScale = Math.min(getMaxZoom(), Math.max(newScale, 0.9f));
            // After a pinch, the next double tap always zooms in rather than resetting.
            scaleState = 1;
            invalidate();
            return true;
        }

    }

    @TargetApi(8)
    public final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public final boolean onSingleTapConfirmed(MotionEvent event) {
            singleTapListener.onSingleTap();
            return super.onSingleTapConfirmed(event);
        }

        @TargetApi(8)
        @Override
        public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (e1 != null && e2 != null) {
                if (e1.getPointerCount() > 1 || e2.getPointerCount() > 1) {
                    return false;
                }
                if (scaleDetector.isInProgress()) {
                    return false;
                }
                // At scale exactly 1 there is nothing to pan, so the scroll is not consumed.
                if (getScale() == 1f) {
                    return false;
                }
                // GestureDetector's distances are previous minus current position, so negating
                // them moves the image with the finger.
                panBy(-distanceX, -distanceY);
                invalidate();
                return super.onScroll(e1, e2, distanceX, distanceY);
            } else {
                return false;
            }
        }

        @Override
        public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (e1 == null || e2 == null) {
                return false;
            }
            if (e1.getPointerCount() > 1 || e2.getPointerCount() > 1) {
                return false;
            }
            if (scaleDetector.isInProgress()) {
                return false;
            }
            float diffX = e2.getX() - e1.getX();
            float diffY = e2.getY() - e1.getY();
            boolean isImageFitsScreen = false;
            RectF rectF = getBitmapRect();
            if (rectF != null) {
                float b = rectF.height();
                float a = rectF.width();
                int viewHeight = getHeight();
                int viewWidth = getWidth();
                // An image no larger than the view in either dimension, with horizontal travel
                // beyond the touch slop, counts as a swipe to another image; a purely vertical
                // fling never does.
                isImageFitsScreen = b <= viewHeight
                        && a <= viewWidth
                        && diffX != 0
                        && Math.abs(diffX) > ViewConfiguration.getTouchSlop();
            }
            if (isImageFitsScreen) {
                flingListener.onSwipe();
                return false;
            } else if (Math.abs(velocityX) > 800.0f || Math.abs(velocityY) > 800.0f) {
                FlingRunnable flingRunnable = new FlingRunnable(ImageViewTouch.this, System.currentTimeMillis(), diffX / 2, diffY/ 2);
                handler.post(flingRunnable);
                invalidate();
            }
            return super.onFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public final boolean onDoubleTap(MotionEvent e) {
            float newScale = getScale();
            float maxScale = getMaxZoom();
            if (scaleState == 1) {
                float minScale = newScale + doubleTapScale;
                // Steps up only while two more steps would still fit; with maximum 3 and step 1,
                // taps go 1 to 2 (1 + 2 ≤ 3), then 2 to 3 (2 + 2 > 3, so scaleState becomes -1),
                // then back to 1.
                if (doubleTapScale * 2 + newScale <= maxScale) {
                    newScale = minScale;
                } else {
                    scaleState = -1;
                    newScale = maxScale;
                }
            } else {
                scaleState = 1;
                newScale = 1.0f;
            }
            newScale = Math.min(getMaxZoom(), Math.max(newScale, 0.9f));
            currentScale = newScale;
            animateZoomTo(newScale, e.getX(), e.getY(), 200.0f);
            invalidate();
            return super.onDoubleTap(e);
        }

    }

}
