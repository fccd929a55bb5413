package recipient;

/** A recipient to preselect on the transfer screen, identified by id (from a link or a new recipient). */
public class RecipientReference {
    public final Object recipientId;

    public RecipientReference(Object recipientId) {
        this.recipientId = recipientId;
    }
}
