package results;

/** Result of a merchant search or add-payee call, posted to the bill-pay screens. */
public abstract class MerchantSearchResultEvent {

    /**
     * Ordinals are switched on by the screens: 0 list, 1 payee tag, 2 empty, 3 payee, 4-6 errors. The
     * payee list hides on 0, 1, 4, 5 and shows on 2, 3, 6, so an empty result leaves it shown.
     */
    public enum Status { MERCHANT_LIST, PAYEE_TAG, EMPTY, PARSED_PAYEE, TIMEOUT, NETWORK_ERROR, SERVER_ERROR }

    public final Status status;
    public final Status eventType;

    protected MerchantSearchResultEvent(Status status) {
        this.status = status;
        this.eventType = status;
    }
}
