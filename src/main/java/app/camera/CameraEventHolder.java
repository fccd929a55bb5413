package app.camera;

import java.util.concurrent.Executor;

/** A camera session with the executor its requests run on; requests are dropped once it is no longer active. */
public class CameraEventHolder {
    public final CameraSession cameraSession;
    public final Executor executor;
    public boolean active;

    public CameraEventHolder(CameraSession cameraSession, Executor executor) {
        this.cameraSession = cameraSession;
        this.executor = executor;
    }
}
