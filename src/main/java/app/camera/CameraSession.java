package app.camera;

import android.hardware.Camera;

/** An open camera and whether its preview runs; one-shot preview frames go to the current receiver. */
public class CameraSession {
    public Camera camera;
    public boolean previewing;
    public final PreviewCallbackAdapter previewCallback = new PreviewCallbackAdapter();

    public CameraSession(Camera camera) {
        this.camera = camera;
    }

    /** Hands each preview frame to the receiver set before the frame was requested. */
    public static final class PreviewCallbackAdapter implements Camera.PreviewCallback {
        public PreviewFrameData receiver;

        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            PreviewFrameData target = receiver;
            if (target != null && data != null) {
                Camera.Parameters parameters = camera.getParameters();
                Camera.Size size = parameters.getPreviewSize();
                target.onPreviewFrame(data, size.width, size.height, parameters.getPreviewFormat());
            }
        }
    }
}
