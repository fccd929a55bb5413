/*
 * Runnable that re-enables touch on the camera fragment's overlay and sets the overlay's camera
 * mode from the switch: 0 when checked, 1 when unchecked.
 */
package app.listeners;

import com.banking.bankinglibrary.activities.fragment.CameraFragment;

public final class CameraModeRunnable implements Runnable {
    public final CameraFragment fragment;

    public CameraModeRunnable(CameraFragment cameraFragment) {
        this.fragment = cameraFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.fragment.cameraOverlay.setEnableTouch();
        this.fragment.cameraOverlay.setCameraMode(!this.fragment.cameraModeSwitch.isChecked() ? 1 : 0);
    }
}
