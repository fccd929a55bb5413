package imageviewer;

/** Told when the user taps the image once. */
public interface OnSingleTapListener {

    void onSingleTap();
}
