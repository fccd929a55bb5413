/*
 * A network-failure result, built by passing the NETWORK_ERROR status, error type and cause
 * upward.
 */
package results;

import com.di.mobilesdk.bp.addpayee.dataobjs.ErrorType;

/** The network failed. */
public class NetworkErrorResult extends app.search.MerchantSearchErrorEvent {
    public NetworkErrorResult(ErrorType type, Throwable error) {
        super(Status.NETWORK_ERROR, type, error);
    }
}
