package results;

/** Result of a merchant search or add-payee call, posted to the bill-pay screens. */
public abstract class MerchantSearchResultEvent {

    /** Ordinals are switched on by the screens: 0 list, 1 empty, 2 payee, 3 payee tag, 4-6 errors. */
    public enum Status { MERCHANT_LIST, EMPTY, PARSED_PAYEE, PAYEE_TAG, TIMEOUT, NETWORK_ERROR, SERVER_ERROR }

    public final Status status;
    public final Status eventType;

    protected MerchantSearchResultEvent(Status status) {
        this.status = status;
        this.eventType = status;
    }
}
