package app.events;

/** Posted when the MCW interaction request (1071) starts. */
public class McwTransactionStartedEvent {
}
