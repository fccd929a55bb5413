/*
 * Maps the outcome of a Volley request onto ErrorType values. A successful reply is never parsed:
 * any non-null body counts as SUCCESS and goes to the QuickBalanceManager singleton. It is handed
 * to the manager's errorCallback when one is set, or otherwise kept on the manager as a
 * PendingError. Null bodies, exceptions on that path and HTTP failures go to listener.onError
 * instead.
 */
package app.balance;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.banking.apigeeconnectionmodule.api.ApigeeConnection.ErrorType;
import com.banking.bankinglibrary.utils.QuickBalanceManager;
import com.banking.bankinglibrary.utils.QuickBalanceManager.ErrorRelay;
import com.banking.bankinglibrary.activities.fragment.QuickBalanceSortingFragment;

/**
 * Reports the outcome to a QuickBalanceManager.ErrorRelay.
 */
public final class ApigeeResponseHandler implements Response.Listener<String>,
        Response.ErrorListener {

    /**
     * Receives every failure type. onErrorResponse reports nothing while it is null.
     */
    public ErrorRelay listener;

    public ApigeeResponseHandler(ErrorRelay listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(String response) {
        // GENERIC_ERROR is the type reported both for a null body and for any exception thrown on
        // the success path.
        ErrorType type = ErrorType.GENERIC_ERROR;
        if (response != null) {
            try {
                ErrorRelay responseListener = listener;
                ErrorType successType = ErrorType.SUCCESS;
                QuickBalanceManager helper = QuickBalanceManager.getInstance();
                QuickBalanceManager.ErrorCallback callback = helper.errorCallback;
                // The callback is cast to QuickBalanceSortingFragment.SortingCallback. If it is
                // some other ErrorCallback, the ClassCastException is caught below and the success
                // is reported as GENERIC_ERROR.
                if (callback != null) {
                    ((QuickBalanceSortingFragment.SortingCallback) callback).onSaveResult(successType);
                    // Clearing the callback after one use means a second success finds none, so it
                    // is stored as a PendingError rather than delivered twice.
                    helper.errorCallback = null;
                } else {
                    // no callback registered: store the result on the helper
                    (helper.pendingError = helper.new PendingError()).error = successType;
                }
            } catch (Exception e) {
                listener.onError(type);
            }
        } else {
            listener.onError(type);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (listener == null)
            return;

        ErrorRelay responseListener = listener;
        // A null error gives GENERIC_ERROR before any network response is read.
        if (error == null) {
            responseListener.onError(ErrorType.GENERIC_ERROR);
            return;
        }
        // With no network response the error is TIMEOUT_ERROR. Otherwise response.statusCode picks the
        // type: 0 and 500 give DELAYED_RESPONSE, 401 and 403 give FORBIDDEN_ACCESS.
        com.android.volley.NetworkResponse response = error.networkResponse;

        if (response == null) {
            responseListener.onError(ErrorType.TIMEOUT_ERROR);
            return;
        }
        switch (response.statusCode) {
            case 0:
            case 500:
                responseListener.onError(ErrorType.DELAYED_RESPONSE);
                break;
            // 400 maps to SERVER_DOWN. Any status not listed, such as 404 or the 6 set by the
            // request classes on a di_tid mismatch, falls to GENERIC_ERROR.
            case 400:
                responseListener.onError(ErrorType.SERVER_DOWN);
                break;
            case 403:
            case 401:
                responseListener.onError(ErrorType.FORBIDDEN_ACCESS);
                break;
            default:
                responseListener.onError(ErrorType.GENERIC_ERROR);
        }
    }
}
