/*
 * Runs a camera preview and hands its frames to a Mobile Vision detector, with at most one frame
 * waiting at a time. start opens the first camera whose facing matches, picks the supported
 * preview size nearest the requested one, and queues four NV21 buffers. The preview callback
 * passes each filled buffer to FrameProcessor, which wraps it in a Frame on its own thread and
 * gives the buffer back to the camera once detection returns. bytesToByteBuffer links each raw
 * array to its ByteBuffer, so only arrays allocated here are taken as frames. frameProcessor must
 * be set before start.
 */
package camera;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Opens the camera, shows its preview and feeds the newest preview frame to a detector on a
 * processing thread. The QR reader screen sets the fields and stops it in onPause.
 */
@SuppressWarnings("deprecation")
public class BarcodeCameraSource {

    /**
     * Held through start, so two concurrent calls cannot both open a camera.
     */
    public final Object cameraLock = new Object();
    public Context context;
    public Camera camera;
    public int facing;
    public float requestedFps = 30.0f;
    /**
     * Target preview size; createCamera chooses the supported size closest to it.
     */
    public int requestedPreviewWidth = 1024;
    public int requestedPreviewHeight = 768;
    public String focusMode;
    public int previewWidth;
    public int previewHeight;
    public Thread processingThread;
    public FrameProcessor frameProcessor;
    /**
     * Keys are the exact arrays queued with the camera, compared by reference, so a returned
     * buffer is matched to its wrapper.
     */
    public final Map<byte[], ByteBuffer> bytesToByteBuffer = new IdentityHashMap<>();

    @SuppressLint("MissingPermission")
    public BarcodeCameraSource start(SurfaceHolder surfaceHolder) throws IOException {
        synchronized (cameraLock) {
            // A second start while a camera is open does nothing and returns this source.
            if (camera != null) {
                return this;
            }
            camera = createCamera();
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();

            // Needs frameProcessor already set; the thread runs the same processor that the
            // preview callback feeds.
            processingThread = new Thread(frameProcessor);
            frameProcessor.setActive(true);
            processingThread.start();
        }
        return this;
    }

    private Camera createCamera() throws IOException {
        // Stays -1 when no camera has the requested facing; the first match found is used.
        int cameraId = -1;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                cameraId = i;
                break;
            }
        }
        if (cameraId == -1) {
            throw new IOException("Could not find requested camera.");
        }
        Camera opened = Camera.open(cameraId);
        Camera.Parameters parameters = opened.getParameters();

        Camera.Size best = null;
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes != null) {
            int bestDiff = Integer.MAX_VALUE;
            for (Camera.Size size : sizes) {
                // Distance is the sum of the width and height gaps. For a 1024x768 request,
                // 1280x720 scores 256+48=304 and 960x720 scores 64+48=112, so 960x720 wins. On a
                // tie the earlier size is kept.
                int diff = Math.abs(size.width - requestedPreviewWidth) + Math.abs(size.height - requestedPreviewHeight);
                if (diff < bestDiff) {
                    bestDiff = diff;
                    best = size;
                }
            }
        }
        // Best is null only when the camera reports no preview sizes.
        if (best == null) {
            throw new IOException("Could not find suitable preview size.");
        }
        previewWidth = best.width;
        previewHeight = best.height;
        parameters.setPreviewSize(previewWidth, previewHeight);
        parameters.setPreviewFormat(ImageFormat.NV21);
        // The focus mode is applied only if it is set and the camera lists it; otherwise the
        // camera keeps its default.
        if (focusMode != null && parameters.getSupportedFocusModes() != null
                && parameters.getSupportedFocusModes().contains(focusMode)) {
            parameters.setFocusMode(focusMode);
        }
        opened.setParameters(parameters);

        opened.setPreviewCallbackWithBuffer(new CameraPreviewCallback());
        // With setPreviewCallbackWithBuffer the camera fills only buffers queued to it, so these
        // four form the whole pool, and each one must be queued again after use or frames stop
        // arriving.
        for (int i = 0; i < 4; i++) {
            opened.addCallbackBuffer(createPreviewBuffer());
        }
        return opened;
    }

    private byte[] createPreviewBuffer() {
        int bitsPerPixel = ImageFormat.getBitsPerPixel(ImageFormat.NV21);
        // NV21 uses 12 bits per pixel: 960x720 gives 8,294,400 bits, so the buffer is 1,036,800
        // bytes plus one. The product is computed as a long so it cannot overflow an int.
        long sizeInBits = (long) previewWidth * previewHeight * bitsPerPixel;
        int bufferSize = (int) Math.ceil(sizeInBits / 8.0d) + 1;
        byte[] byteArray = new byte[bufferSize];
        ByteBuffer buffer = ByteBuffer.wrap(byteArray);
        bytesToByteBuffer.put(byteArray, buffer);
        return byteArray;
    }

    private final class CameraPreviewCallback implements Camera.PreviewCallback {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            frameProcessor.setNextFrame(data, camera);
        }
    }

    /** Passes the newest frame to the detector; older unprocessed frames are dropped. */
    public class FrameProcessor implements Runnable {
        /**
         * Guards active and the pending frame fields, which the camera callback thread and the
         * processing thread share.
         */
        public final Object lock = new Object();
        public boolean active = true;
        private final Detector<?> detector;
        private final long startTimeMillis = SystemClock.elapsedRealtime();
        private long pendingTimeMillis;
        private int pendingFrameId;
        private ByteBuffer pendingFrameData;

        public FrameProcessor(Detector<?> detector) {
            this.detector = detector;
        }

        /**
         * notifyAll wakes run so it sees the new flag; false makes it return.
         */
        void setActive(boolean active) {
            synchronized (lock) {
                this.active = active;
                lock.notifyAll();
            }
        }

        void setNextFrame(byte[] data, Camera camera) {
            synchronized (lock) {
                // A frame that run has not yet taken is replaced, and its buffer goes back to the
                // camera, so only the newest frame waits.
                if (pendingFrameData != null) {
                    camera.addCallbackBuffer(pendingFrameData.array());
                    pendingFrameData = null;
                }
                // An array not made by createPreviewBuffer is dropped, and after that no frame is
                // pending.
                if (!bytesToByteBuffer.containsKey(data)) {
                    return;
                }
                // The timestamp is in milliseconds since this processor was constructed.
                pendingTimeMillis = SystemClock.elapsedRealtime() - startTimeMillis;
                pendingFrameId++;
                pendingFrameData = bytesToByteBuffer.get(data);
                lock.notifyAll();
            }
        }

        @Override
        public void run() {
            Frame outputFrame;
            ByteBuffer data;
            while (true) {
                synchronized (lock) {
                    // Sleeps until a frame arrives or the processor is deactivated; an interrupt
                    // ends the thread.
                    while (active && pendingFrameData == null) {
                        try {
                            lock.wait();
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                    // Deactivation wins over a pending frame, which is then left unprocessed.
                    if (!active) {
                        return;
                    }
                    outputFrame = new Frame.Builder()
                            .setImageData(pendingFrameData, previewWidth, previewHeight, ImageFormat.NV21)
                            .setId(pendingFrameId)
                            .setTimestampMillis(pendingTimeMillis)
                            .build();
                    // Clearing the pending frame under the lock gives this thread the buffer, so
                    // setNextFrame cannot queue it to the camera while the detector reads it.
                    data = pendingFrameData;
                    pendingFrameData = null;
                }
                try {
                    // Detection runs outside the lock, so new frames can replace the pending one
                    // in the meantime.
                    detector.receiveFrame(outputFrame);
                } catch (Throwable t) {
                    // a failing frame is skipped
                } finally {
                    // Reads the outer camera field once; when it is null the buffer is not queued
                    // again.
                    Camera current = camera;
                    if (current != null) {
                        current.addCallbackBuffer(data.array());
                    }
                }
            }
        }
    }
}
