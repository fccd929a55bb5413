package results;

import com.di.mobilesdk.bp.addpayee.dataobjs.ErrorType;

/** The server answered with an error. */
public class ServerErrorResult extends app.search.MerchantSearchErrorEvent {
    public ServerErrorResult(ErrorType type, Throwable error) {
        super(Status.SERVER_ERROR, type, error);
    }
}
