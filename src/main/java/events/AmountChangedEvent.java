package events;

/** Posted when the withdrawal amount text changes. */
public class AmountChangedEvent {
    public final String amount;

    public AmountChangedEvent(String amount) {
        this.amount = amount;
    }
}
