package events;

/** Posted when the MCW setup continues to the QR scan. */
public class ContinueEvent extends ProceedEvent {
}
