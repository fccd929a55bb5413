package app.events;

/** Posted when the QR scanner is closed by the user. */
public class QrCloseEvent {
}
