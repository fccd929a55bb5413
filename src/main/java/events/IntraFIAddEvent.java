package events;

/** Result of adding an intra-FI recipient: success and the new recipient's id. */
public class IntraFIAddEvent {
    public final boolean success;
    public final String recipientId;

    public IntraFIAddEvent(boolean success, String recipientId) {
        this.success = success;
        this.recipientId = recipientId;
    }
}
