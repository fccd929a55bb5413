package app.events;

/** A bill payment row was tapped. */
public class BillPaymentSelectedEvent {
    public final String paymentId;

    public BillPaymentSelectedEvent(String paymentId) {
        this.paymentId = paymentId;
    }
}
