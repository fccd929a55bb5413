package callbacks;

/** Asked to show the app rating prompt once a confirmation screen is dismissed. */
public interface AppRatingListener {
    void onDismissRequest();
}
