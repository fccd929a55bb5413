/*
 * Draws a white outline inset from the view's edges, laid over the camera preview. Touches are
 * ignored until setEnableTouch is called; after that each finger lift is handed to the listener
 * with the raw MotionEvent.
 */
package com.banking.bankinglibrary.components;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/** Frame drawn over the camera preview; in manual mode a tap asks its listener to focus and shoot. */
public class CameraViewOverlay extends View {

    /** Receives the taps that should focus on a point and take the picture. */
    public interface OnTakePictureListener {
        void focusAt(MotionEvent event);
    }

    private final Paint framePaint = new Paint();

    private OnTakePictureListener listener;

    private boolean touchEnabled;

    private int cameraMode;

    private boolean actionTextVisible;

    public CameraViewOverlay(Context context) {
        super(context);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        // 4 dp stroke width.
        framePaint.setStrokeWidth(4f * context.getResources().getDisplayMetrics().density);
    }

    public void setOnTakePictureListener(OnTakePictureListener listener) {
        this.listener = listener;
    }

    public void setEnableTouch() {
        touchEnabled = true;
    }

    /** 0 is automatic capture, 1 manual (tap to shoot). */
    public void setCameraMode(int mode) {
        cameraMode = mode;
        invalidate();
    }

    public void setActionTextVisibility(boolean visible) {
        actionTextVisible = visible;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insets are 8% of the width and 15% of the height: a 1000x600 view gets a frame from (80,
        // 90) to (920, 510).
        float marginX = getWidth() * 0.08f;
        float marginY = getHeight() * 0.15f;
        canvas.drawRect(marginX, marginY, getWidth() - marginX, getHeight() - marginY, framePaint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP reaches the listener; with no listener set, the event falls through to
        // the next line.
        if (touchEnabled && event.getAction() == MotionEvent.ACTION_UP && listener != null) {
            listener.focusAt(event);
            return true;
        }
        // Returning true while touch is enabled consumes ACTION_DOWN, which Android needs before
        // it delivers the matching ACTION_UP to this view.
        return touchEnabled || super.onTouchEvent(event);
    }
}
