package results;

import com.di.mobilesdk.bp.addpayee.dataobjs.ErrorTag;

/** The error body the add-payee service answered with (HTTP 400 or 500). */
public class PayeeTagResult extends MerchantSearchResultEvent {
    public final ErrorTag errorTag;

    public PayeeTagResult(ErrorTag errorTag) {
        super(Status.PAYEE_TAG);
        this.errorTag = errorTag;
    }
}
