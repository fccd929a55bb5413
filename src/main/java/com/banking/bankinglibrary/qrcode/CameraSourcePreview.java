/*
 * Shows a barcode camera preview on one SurfaceView that fills this group, and starts the camera
 * only when three things hold together: a start was asked for, the surface exists and a camera
 * source is set. A caller sets cameraSource and startRequested, then calls startIfReady; if the
 * surface is not there yet, the surface callback makes the same call once it is created.
 */
package com.banking.bankinglibrary.qrcode;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import java.io.IOException;

import camera.BarcodeCameraSource;

/** Shows the QR scanner's camera preview; the camera starts once requested and the surface exists. */
public class CameraSourcePreview extends ViewGroup {

    public final SurfaceView surfaceView;
    public BarcodeCameraSource cameraSource;
    public boolean startRequested;
    public boolean surfaceAvailable;

    public CameraSourcePreview(Context context) {
        this(context, null);
    }

    public CameraSourcePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new SurfaceCallback());
        addView(surfaceView);
    }

    public void startIfReady() throws IOException {
        if (startRequested && surfaceAvailable && cameraSource != null) {
            cameraSource.start(surfaceView.getHolder());
            // Cleared after a start, so a surface created again later does not restart the camera
            // unless a caller asks anew.
            startRequested = false;
        }
    }

    private final class SurfaceCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder surface) {
            surfaceAvailable = true;
            try {
                startIfReady();
            } catch (IOException | RuntimeException e) {
                // the reader screen reports a camera that cannot start when it retries
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surface) {
            // Later startIfReady calls do nothing until the surface is created again.
            surfaceAvailable = false;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (int i = 0; i < getChildCount(); i++) {
            // Each child fills the group in its own coordinates: bounds 0,100,1080,2000 give the
            // child 0,0,1080,1900.
            getChildAt(i).layout(0, 0, right - left, bottom - top);
        }
    }
}
