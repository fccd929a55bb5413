package imageviewer;

/** Told when the user swipes over an image that fits the view. */
public interface OnFlingNotificationListener {

    void onSwipe();
}
