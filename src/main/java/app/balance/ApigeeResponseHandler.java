package app.balance;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.banking.apigeeconnectionmodule.api.ApigeeConnection.ErrorType;
import com.banking.bankinglibrary.utils.ErrorRelay;
import com.banking.bankinglibrary.activities.fragment.QuickBalanceSortingFragment;
import com.banking.bankinglibrary.utils.QuickBalanceHelper;

/**
 * Reports the outcome to a QuickBalanceHelper.ResponseListener. listener must be of that type,
 * because every path casts it.
 */
public final class ApigeeResponseHandler implements Response.Listener<String>,
        Response.ErrorListener {

    public ErrorRelay listener;

    public ApigeeResponseHandler(QuickBalanceHelper.ResponseListener listener) {
        this.listener = listener;
    }

    /**
     * Any non-null body counts as success, and its content is not parsed. Any exception, including
     * a failed cast, falls back to GENERIC_ERROR.
     */
    @Override
    public void onResponse(String obj) {
        ErrorType type = ErrorType.GENERIC_ERROR;
        if (obj != null) {
            try {
                QuickBalanceHelper.ResponseListener responseListener = (QuickBalanceHelper.ResponseListener) listener;
                ErrorType successType = ErrorType.SUCCESS;
                QuickBalanceHelper helper = responseListener.this$0;
                QuickBalanceHelper.Callback callback = helper.callback;
                if (callback != null) {
                    ((QuickBalanceSortingFragment.SortingCallback) callback).onResult(successType);
                    // The callback is cleared after use, so it receives a result only once. Until
                    // a new one is registered, later results wait in pendingResult.
                    responseListener.this$0.callback = null;
                } else {
                    // no callback registered: store the result on the helper
                    (helper.pendingResult = new QuickBalanceHelper.PendingResult()).type = successType;
                }
            } catch (Exception e) {
                ((QuickBalanceHelper.ResponseListener) listener).onError(type);
            }
        } else {
            ((QuickBalanceHelper.ResponseListener) listener).onError(type);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (listener == null)
            return;

        QuickBalanceHelper.ResponseListener responseListener = (QuickBalanceHelper.ResponseListener) listener;
        if (error == null) {
            responseListener.onError(ErrorType.GENERIC_ERROR);
            return;
        }
        // With no network response the error is TIMEOUT_ERROR. Otherwise response.a picks the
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
