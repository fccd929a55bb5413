package imageviewer;

import com.banking.bankinglibrary.components.checkimageview.ImageViewTouch;

/** Glides the image of a view by the given distance, slowing down over a short time. */
public class FlingRunnable implements Runnable {

    private static final float DURATION_MS = 300f;

    public final ImageViewTouch view;
    public final long startTime;
    public final float distanceX;
    public final float distanceY;
    private float movedX;
    private float movedY;

    public FlingRunnable(ImageViewTouch view, long startTime, float distanceX, float distanceY) {
        this.view = view;
        this.startTime = startTime;
        this.distanceX = distanceX;
        this.distanceY = distanceY;
    }

    @Override
    public void run() {
        float elapsed = Math.min(DURATION_MS, System.currentTimeMillis() - startTime);
        float t = elapsed / DURATION_MS;
        // Ease out: most of the distance is covered at the start.
        float progress = 1f - (1f - t) * (1f - t);
        float x = distanceX * progress;
        float y = distanceY * progress;
        view.panBy(x - movedX, y - movedY);
        movedX = x;
        movedY = y;
        if (elapsed < DURATION_MS) {
            view.handler.post(this);
        } else {
            view.center(true, true);
        }
    }
}
