package events;

/** Posted when no QR code was read in time. */
public class QrTimeoutEvent {
}
