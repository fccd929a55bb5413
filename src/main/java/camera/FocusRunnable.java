/*
 * Runs on the preview to autofocus and then take a picture. Each focus result increments
 * preview.focusAttempts, and a failure posts this runnable again after delay until three results
 * have been counted. Focusing is cleared whenever the chain ends, including when there is no
 * camera or autoFocus throws.
 */
package camera;

import android.hardware.Camera;

import com.banking.bankinglibrary.components.CameraPreview;

/** Focuses the preview's camera once and takes the picture; a failed focus is retried up to three times. */
@SuppressWarnings("deprecation")
public final class FocusRunnable implements Runnable {

    private static final int MAX_ATTEMPTS = 3;

    public final CameraPreview preview;

    public final long delay;

    public FocusRunnable(CameraPreview preview, long delay) {
        this.preview = preview;
        this.delay = delay;
    }

    @Override
    public void run() {
        final Camera camera = preview.camera;
        if (camera == null) {
            preview.focusing = false;
            return;
        }
        try {
            camera.autoFocus((success, cam) -> {
                preview.focusAttempts++;
                // Starting from 0, failures at counts 1 and 2 retry; the third result always moves
                // on to capture, even if focus failed.
                if (!success && preview.focusAttempts < MAX_ATTEMPTS) {
                    preview.postDelayed(FocusRunnable.this, delay);
                    return;
                }
                preview.focusing = false;
                preview.takingPicture = true;
                cam.takePicture(null, null, preview.pictureCallback);
            });
        } catch (RuntimeException e) {
            preview.focusing = false;
        }
    }
}
