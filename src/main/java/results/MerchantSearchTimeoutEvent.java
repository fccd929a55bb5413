package results;

import com.di.mobilesdk.bp.addpayee.dataobjs.ErrorType;

/** The call timed out (HTTP 500 or no answer). */
public class MerchantSearchTimeoutEvent extends ErrorResult {
    public MerchantSearchTimeoutEvent(ErrorType type, Throwable error) {
        super(Status.TIMEOUT, type, error);
    }
}
