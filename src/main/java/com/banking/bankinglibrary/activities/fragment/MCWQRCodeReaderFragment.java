/*
 * Scans QR codes with the camera and posts an event once a code carrying both an interactionId and
 * an atmId query parameter is read. onCreateView inflates the layout and keeps the inflater's
 * context and the preview view. onResume then builds a QR-only barcode detector, wires it into a
 * new camera source sized to the display, starts the preview, arms a delayed message 3 on a fresh
 * handler and hooks up the close button. Detections flow from the camera source's frame processor
 * into the detector and on to BarcodeProcessor. onPause undoes onResume: it stops frame
 * processing, releases the camera and the detector, and removes the pending message 3.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.Context;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.qrcode.CameraSourcePreview;
import com.banking.bankinglibrary.qrcode.QRCodeErrorEnum;
import com.banking.bankinglibrary.utils.Utils;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import camera.BarcodeCameraSource;

import app.events.QrCloseEvent;
import app.events.QrCodeScannedEvent;
import app.events.QrErrorEvent;

import app.listeners.EventReplyHandler;

import app.p2p.screens.BaseFragment;

import java.io.IOException;

public class MCWQRCodeReaderFragment extends BaseFragment {

    /**
     * Kept from onCreateView because onResume needs a context for both the detector and the camera
     * source, and it throws if this is null.
     */
    public Context inflaterContext;

    /**
     * Replaced by a new handler on each onResume; message 3 is removed on a scan, on close and in
     * onPause, so no stale message 3 stays queued after any of them.
     */
    public EventReplyHandler timeoutHandler;

    public CameraSourcePreview cameraPreview;

    /**
     * Built fresh in each onResume and released and cleared in each onPause, so a resumed fragment
     * never reuses a released detector.
     */
    private BarcodeDetector barcodeDetector;


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        inflaterContext = inflater.getContext();

        rootView = inflater.inflate(R.layout.mcw_qrcode_reader_layout, container, false);

        cameraPreview = (CameraSourcePreview) findViewByIdSafe(R.id.preview_view);

        return rootView;
    }

    @Override
    public final void onPause() {
        super.onPause();

        // Stop frame processing and release the camera
        BarcodeCameraSource cameraSource = cameraPreview.cameraSource;
        if (cameraSource != null) {
            // All teardown happens under the camera lock, so it cannot interleave with other code
            // holding the same lock on this camera source.
            synchronized (cameraSource.cameraLock) {
                BarcodeCameraSource.FrameProcessor frameProcessor = cameraSource.frameProcessor;
                synchronized (frameProcessor.lock) {
                    // Clearing active and calling notifyAll under the processor's lock wakes a
                    // processing thread waiting on that lock so it can see the flag; the join
                    // below then waits for that thread to end before the buffers are cleared and
                    // the camera released.
                    frameProcessor.active = false;
                    frameProcessor.lock.notifyAll();
                }
                Thread processingThread = cameraSource.processingThread;
                if (processingThread != null) {
                    try {
                        processingThread.join();
                    } catch (InterruptedException e) {
                    }
                    cameraSource.processingThread = null;
                }
                cameraSource.bytesToByteBuffer.clear();
                Camera camera = cameraSource.camera;
                if (camera != null) {
                    // The preview is stopped and its callback and texture detached before release;
                    // the camera field is then nulled so a later teardown skips this block.
                    camera.stopPreview();
                    cameraSource.camera.setPreviewCallbackWithBuffer(null);
                    try {
                        cameraSource.camera.setPreviewTexture(null);
                    } catch (Exception e) {
                        e.toString();
                    }
                    cameraSource.camera.release();
                    cameraSource.camera = null;
                }
            }
        }
        if (barcodeDetector != null) {
            barcodeDetector.release();
            barcodeDetector = null;
        }
        // Drops the pending message 3 armed in onResume so it does not fire while the fragment is
        // paused.
        timeoutHandler.removeMessages(3);
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Only QR_CODE is enabled, so other barcode formats in view are not reported to
        // BarcodeProcessor.
        barcodeDetector = new BarcodeDetector.Builder(inflaterContext)
                .setBarcodeFormats(Barcode.QR_CODE)
                .build();
        barcodeDetector.setProcessor(new BarcodeProcessor());

        int width, height;

        // The preview is requested in landscape terms: in landscape the display size is used as
        // is, and in portrait the sides are swapped, so a portrait display 1080 wide and 1920 tall
        // requests 1920x1080.
        if(Utils.isLandscape()) {
            width = Utils.getDisplayWidth();
        } else {
            width = Utils.getDisplayHeight();
        }

        if(Utils.isLandscape()) {
            height = Utils.getDisplayHeight();
        } else {
            height = Utils.getDisplayWidth();
        }

        BarcodeCameraSource cameraSource = new BarcodeCameraSource();
        if (inflaterContext == null) {
            throw new IllegalArgumentException("No context supplied.");
        }
        cameraSource.context = inflaterContext;
        // Facing 0, 15 fps and continuous-picture focus are fixed for every scan; the size check
        // below rejects a side that is zero, negative or above 1000000 before it is stored.
        cameraSource.facing = 0;
        cameraSource.requestedFps = 15.0f;
        if (width <= 0 || width > 1000000 || height <= 0 || height > 1000000) {
            throw new IllegalArgumentException("Invalid preview size: " + width + "x" + height);
        }
        cameraSource.requestedPreviewWidth = width;
        cameraSource.requestedPreviewHeight = height;
        cameraSource.focusMode = "continuous-picture";
        // The frame processor is an inner instance of this camera source built around the
        // detector, whose processor is the BarcodeProcessor set above.
        cameraSource.frameProcessor = cameraSource.new FrameProcessor(barcodeDetector);

        try {
            cameraPreview.cameraSource = cameraSource;
            cameraPreview.startRequested = true;
            // An IOException from starting the camera is turned into a CAMERA_ERROR QrErrorEvent
            // instead of being thrown.
            cameraPreview.startIfReady();
        } catch (IOException e) {
            Utils.getInstance().post(new QrErrorEvent(QRCodeErrorEnum.CAMERA_ERROR, e));
        }

        timeoutHandler = new EventReplyHandler();
        // Message 3 is posted 30 seconds after each resume unless a scan, the close button or
        // onPause removes it first.
        timeoutHandler.sendEmptyMessageDelayed(3, 30000L);

        View close = findViewByIdSafe(R.id.qrcode_close_button);
        close.setOnClickListener(new CloseButtonListener(timeoutHandler));

        if (rootView != null) {
            AccessibilityManager am = (AccessibilityManager) rootView.getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
            // The center prompt text is announced only when accessibility is enabled.
            if (am != null && am.isEnabled()) {
                View centerText = findViewByIdSafe(R.id.qrcode_center_text);

                centerText.announceForAccessibility(Utils.getStringResource(R.string.mcw_qr_center_text));
            }
        }
    }

    /**
     * The volatile scanned flag makes the first qualifying code the only one this instance
     * reports; a new instance is made on each onResume.
     */
    public final class BarcodeProcessor implements Detector.Processor<Barcode> {
        private volatile boolean scanned;

        @Override
        public void release() {
        }

        @Override
        public final void receiveDetections(Detector.Detections<Barcode> detections) {
            SparseArray<Barcode> barcodes = detections.getDetectedItems();

            int n = barcodes.size();
            if (n == 0) {
                return;
            }

            // Only the first detected item is used; an empty result returns at once.
            Barcode barcode = barcodes.valueAt(0);

            String interactionId = null;
            String terminalNumber = null;
            try {
                // Each parameter is parsed in its own try, so a failure reading one leaves it null
                // without affecting the other; a value ending in ?interactionId=A1&atmId=T9 yields
                // A1 and T9.
                Uri uri = Uri.parse(barcode.rawValue);
                interactionId = uri.getQueryParameter("interactionId");
            } catch (Exception e) {
            }

            try {
                Uri uri = Uri.parse(barcode.rawValue);
                terminalNumber = uri.getQueryParameter("atmId");
            } catch (Exception e) {
            }

            // Both parameters must be non-blank; a code with only one of them is ignored and
            // scanning goes on.
            if (!scanned && !Utils.isBlank(interactionId) && !Utils.isBlank(terminalNumber)) {
                // scanned is set before posting so later frames with a valid code post nothing
                // more, and the pending message 3 is removed since a result was found.
                scanned = true;

                timeoutHandler.removeMessages(3);

                Utils.getInstance().post(new QrCodeScannedEvent(interactionId, terminalNumber));
            }
        }
    }

    /**
     * Static, holding only the handler passed in, so it keeps no reference to the fragment.
     */
    public static final class CloseButtonListener implements View.OnClickListener {

        public Handler handler;

        public CloseButtonListener(EventReplyHandler handler) {
            this.handler = handler;
        }

        @Override
        public void onClick(View v) {
            // Removing message 3 first keeps it from firing after the scanner has been closed.
            handler.removeMessages(3);

            Utils.getInstance().post(new QrCloseEvent());
        }
    }
}
