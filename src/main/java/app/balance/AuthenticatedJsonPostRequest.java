/*
 * Sends a JSON string body with Volley method code 2, which Volley's Request.Method defines as
 * PUT, using the same authentication and identifier headers as AuthenticatedGetRequest. Both
 * outcomes go to ApigeeResponseHandler instances. A reply accepted by parseNetworkResponse reaches
 * onResponse, which treats any non-null body as SUCCESS. A rejected or failed reply reaches
 * onErrorResponse, which maps its status code to an ErrorType.
 */
package app.balance;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public final class AuthenticatedJsonPostRequest extends com.android.volley.toolbox.StringRequest {
    public final String customerId;
    public final String tid;
    public final String token;
    public final String fiId;
    public final String offeringId;
    public final String userAgent;
    /**
     * Raw JSON text, sent exactly as given; nothing here validates or escapes it.
     */
    public final String body;

    public AuthenticatedJsonPostRequest(
            String tid,
            String offeringId,
            String token,
            String url,
            String customerId,
            String fiId,
            String userAgent,
            ApigeeResponseHandler onResponseListener,
            ApigeeResponseHandler onErrorListener,
            String body) {
        super(2, url, onResponseListener, onErrorListener);
        this.tid = tid;
        this.offeringId = offeringId;
        this.token = token;
        this.customerId = customerId;
        this.fiId = fiId;
        this.userAgent = userAgent;
        this.body = body;
    }

    @Override
    public final byte[] getBody() throws AuthFailureError {
        // getBody may only throw AuthFailureError, so an encoding failure is wrapped in one. UTF-8
        // is a charset every Java platform must support.
        try {
            return body.getBytes("UTF-8");
        } catch (UnsupportedEncodingException uee) {
            throw new AuthFailureError(uee.getMessage(), uee);
        }
    }

    @Override
    public final String getBodyContentType() {
        return "application/json";
    }

    @Override
    public final Map<String, String> getHeaders() throws AuthFailureError {
        // Each call builds a fresh map whose date value is the current time in the JVM's default
        // zone, so two calls seconds apart give different dates.
        String timeStamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        Map<String, String> params = new HashMap<String, String>();
        params.put("Authorization", "Bearer " + token);
        params.put("di_ficustomer", customerId);
        params.put("di_tid", tid);
        params.put("originating_ip", "127.0.0.1");
        params.put("date", timeStamp);
        params.put("di_fiid", fiId);
        params.put("offering_id", offeringId);
        params.put("User-Agent", userAgent);
        return params;
    }

    /**
     * The di_tid key is compared without case, as HTTP header names are. A missing header, or any tid other than
     * this request's, turns the response into an error.
     */
    @Override
    public final Response<String> parseNetworkResponse(com.android.volley.NetworkResponse response) {
        // When no header matches, or the value differs, the error carries a NetworkResponse with
        // statusCode 6. ApigeeResponseHandler.onErrorResponse has no case for 6, so it reports
        // GENERIC_ERROR through its default branch.
        Map<String, String> headers = response.headers;
        String tidHeader = null;

        for (Map.Entry<String, String> entry : headers.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if ((key != null) && key.equalsIgnoreCase("di_tid")) {
                tidHeader = value;
                break;
            }
        }
        // only accept responses that echo the transaction id of this request
        if ((tidHeader != null) && tidHeader.equals(tid))
            return super.parseNetworkResponse(response);
        else
            return Response.error(new VolleyError(new com.android.volley.NetworkResponse(6, null, null, false)));
    }
}
