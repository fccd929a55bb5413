package app.events;

/** Posted when the MCW interaction succeeded. */
public class McwTransactionSuccessEvent {
}
