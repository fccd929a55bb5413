package results;

import com.di.mobilesdk.bp.addpayee.dataobjs.ErrorType;

/** A failed search or add-payee call: which call (error type) and why. */
public abstract class ErrorResult extends MerchantSearchResultEvent {
    public final ErrorType type;
    public final ErrorType errorType;
    public final Throwable error;

    protected ErrorResult(Status status, ErrorType type, Throwable error) {
        super(status);
        this.type = type;
        this.errorType = type;
        this.error = error;
    }
}
