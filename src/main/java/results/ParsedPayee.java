package results;

import com.di.mobilesdk.bp.addpayee.dataobjs.PayeeTag;

/** The payee the add-payee service created. */
public class ParsedPayee extends MerchantSearchResultEvent {
    public final PayeeTag payee;

    public ParsedPayee(PayeeTag payee) {
        super(Status.PARSED_PAYEE);
        this.payee = payee;
    }
}
