package results;

/** No search has produced a result yet. */
public class EmptyResult extends MerchantSearchResultEvent {
    public EmptyResult() {
        super(Status.EMPTY);
    }
}
