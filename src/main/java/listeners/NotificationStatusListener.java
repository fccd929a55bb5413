package listeners;

/** Told whether the push notification service can be reached. */
public interface NotificationStatusListener {
    void onServiceError(String message, String url);

    void onServiceAvailable();
}
