package app.events;

/** Posted when the ATM QR code was read: its interaction id and ATM id. */
public class QrCodeScannedEvent {
    public final String interactionId;
    public final String atmId;

    public QrCodeScannedEvent(String interactionId, String atmId) {
        this.interactionId = interactionId;
        this.atmId = atmId;
    }
}
