/*
 * Builds a Volley GET (method code 0) whose headers carry a bearer token and customer,
 * institution, offering and transaction identifiers. Volley calls getHeaders when the request goes
 * out and parseNetworkResponse on the reply. The reply reaches the success listener only when it
 * echoes this request's di_tid header; otherwise the error listener gets a VolleyError.
 */
package app.balance;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public final class AuthenticatedGetRequest extends com.android.volley.toolbox.StringRequest {

    public String customerId;
    public String tid;
    public String token;
    public String offeringId;
    public String fiId;
    public final String userAgent;

    public AuthenticatedGetRequest(String tid, String offeringId, String token, String url, String customerId, String fiId, String userAgent,
                                   Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(0, url, listener, errorListener);
        this.tid = tid;
        this.offeringId = offeringId;
        this.token = token;
        this.customerId = customerId;
        this.fiId = fiId;
        this.userAgent = userAgent;
    }

    @Override
    public final Map<String, String> getHeaders() throws AuthFailureError {
        // A new formatter runs on each call, so the date header holds the time of the call, in the
        // JVM's default time zone with no zone marker in the text.
        final String timeStamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Authorization", "Bearer " + this.token);
        headers.put("di_ficustomer", this.customerId);
        headers.put("di_tid", this.tid);
        // originating_ip is always the loopback address, whatever address the device actually has.
        headers.put("originating_ip", "127.0.0.1");
        headers.put("date", timeStamp);
        headers.put("di_fiid", this.fiId);
        headers.put("offering_id", this.offeringId);
        headers.put("User-Agent", this.userAgent);
        headers.toString();
        return headers;
    }

    @Override
    public final Response<String> parseNetworkResponse(com.android.volley.NetworkResponse response) {

        // Header names are compared ignoring case, and the first di_tid entry found ends the scan.
        Map<String, String> headers = response.headers;
        Objects.toString(headers);
        // Stays null when no di_tid header exists, which fails the check below just as a different
        // id does. The error then carries a NetworkResponse with statusCode 6 and no data, which
        // falls to the default branch, GENERIC_ERROR, of every status switch in this package's
        // handlers.
        String tidHeader = null;

        for (Map.Entry<String, String> entry : headers.entrySet()) {
            String key = entry.getKey().toString();
            String value = entry.getValue();
            if ((key != null) && (key.equalsIgnoreCase("di_tid"))) {
                tidHeader = value;
                break;
            }
        }

        // only accept responses that echo the transaction id of this request
        if ((tidHeader != null) && (tidHeader.equals(this.tid)))
            return super.parseNetworkResponse(response);
        else
            return Response.error(new VolleyError(new com.android.volley.NetworkResponse(6, null, null, false)));
    }
}
