package app.camera;

/** Receives one camera preview frame. */
public interface PreviewFrameData {
    void onPreviewFrame(byte[] data, int width, int height, int format);
}
