package results;

import com.di.mobilesdk.bp.addpayee.dataobjs.PayeeTag;

/** The payee that was sent to the add-payee service. */
public class PayeeTagResult extends MerchantSearchResultEvent {
    public final PayeeTag payeeTag;

    public PayeeTagResult(PayeeTag payeeTag) {
        super(Status.PAYEE_TAG);
        this.payeeTag = payeeTag;
    }
}
