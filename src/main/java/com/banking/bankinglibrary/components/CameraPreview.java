package com.banking.bankinglibrary.components;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.List;

import app.capture.CaptureData;
import com.banking.bankinglibrary.properties.PropertyFactory;

/** Live preview of the back camera for check capture; the taken picture goes to its listener. */
@SuppressWarnings("deprecation")
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    /** Receives the JPEG bytes of each picture taken. */
    public interface OnPreviewListener {
        void handleCapturedImage(byte[] data);
    }

    /** Whether pictures go to Vertifi processing (true) or straight to review. */
    public static boolean isVertify = true;

    public Camera camera;

    public List<String> supportedFlashModes;

    public boolean focusing;

    public boolean takingPicture;

    public int focusAttempts;

    public boolean continuousFocus;

    private OnPreviewListener listener;

    private boolean surfaceReady;

    public final Camera.PictureCallback pictureCallback = (data, cam) -> {
        takingPicture = false;
        focusing = false;
        if (listener != null) {
            listener.handleCapturedImage(data);
        }
    };

    public CameraPreview(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public static void setIsVertify(boolean vertify) {
        isVertify = vertify;
    }

    public void setOnPreviewListener(OnPreviewListener listener) {
        this.listener = listener;
    }

    /** Applies a flash mode the camera supports; false when it does not. */
    public boolean applyFlashMode(String mode) {
        if (camera == null || supportedFlashModes == null || !supportedFlashModes.contains(mode)) {
            return false;
        }
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(mode);
        camera.setParameters(parameters);
        return true;
    }

    /** Opens the camera if needed and shows the preview once the surface exists. */
    public void resumePreview(boolean open) {
        try {
            if (camera == null && open) {
                camera = Camera.open();
            }
            if (camera == null) {
                return;
            }
            Camera.Parameters parameters = camera.getParameters();
            supportedFlashModes = parameters.getSupportedFlashModes();
            List<String> focusModes = parameters.getSupportedFocusModes();
            continuousFocus = focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            if (continuousFocus) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            if (surfaceReady) {
                camera.setPreviewDisplay(getHolder());
                camera.startPreview();
            }
        } catch (Exception e) {
            pausePreview();
        }
    }

    /** Stops the preview and releases the camera for other apps. */
    public void pausePreview() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        focusing = false;
        takingPicture = false;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        resumePreview(false);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /** The preview's frame is the capture area the RDC screens lay their guides and previews on. */
    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        CaptureData frame = PropertyFactory.getInstance(PropertyFactory.PropertyType.RDC);
        frame.width = width;
        frame.height = height;
        frame.bounds = new Rect(0, 0, width, height);
        frame.properties = frame.bounds;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        if (camera != null) {
            camera.stopPreview();
        }
    }
}
