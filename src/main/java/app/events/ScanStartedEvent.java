package app.events;

/** Posted when the user starts scanning the ATM QR code. */
public class ScanStartedEvent {
}
