/*
 * Sends a Volley POST that asks for a token with a password grant. The body goes out as UTF-8, and
 * the basic credentials, scope and grant type go in headers. The reply reaches the success
 * listener only if it echoes the di_tid that was sent. Both callbacks are TokenResponseListener
 * instances, which read the token out of the String body.
 */
package app.balance;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * this class is responsible to execute a POST request passing the TokenResponseListener instance as the response listener
 */
public final class PasswordGrantRequest extends StringRequest {

    public String customerId;
    public String tid;
    public String body;
    public String fiId;
    public String basicToken;
    public String scope;
    public String offeringId;
    public final String userAgent;


    public PasswordGrantRequest(String basicToken, String body, String scope, String url, String fiId, String tid, String offeringId, String customerId, String userAgent, TokenResponseListener listener, TokenResponseListener errorListener) {
        // 1 is Volley's POST method code.
        super(1, url, listener, errorListener);

        this.body = body;
        this.fiId = fiId;
        this.tid = tid;
        this.customerId = customerId;
        this.basicToken = basicToken;
        this.scope = scope;
        this.offeringId = offeringId;
        this.userAgent = userAgent;
    }

    @Override
    public final byte[] getBody() {
        try
        {
            // A null body is replaced by an empty string and stored back in the field, so the
            // request goes out with zero body bytes.
            if (body == null)
            {
                body = "";
            }

            // Every Java platform must support UTF-8, so the catch below is not expected to run.
            return body.getBytes("utf-8");
        }			// indicate that no body will be sent
        catch (UnsupportedEncodingException e){
            return null;
        }
    }

    @Override
    public final Map<String, String> getHeaders() throws AuthFailureError
    {
        Map<String,String> headers = new HashMap<>();
        headers.put("Authorization", "Basic " + basicToken);
        headers.put("originatingIp", "127.0.0.1");
        // Taken on each getHeaders call in the default time zone; unlike the bearer request, the
        // date parts here are separated by slashes.
        String date = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date());
        headers.put("date", date);
        headers.put("di_fiid", fiId);
        // The grant type and the scope travel as headers, not in the body.
        headers.put("grant_type", "password");
        headers.put("offering_id",this.offeringId);
        headers.put("OAuth-Scope", scope);
        headers.put("di_tid", this.tid);
        headers.put("di_ficustomer",this.customerId);
        headers.put("User-Agent", this.userAgent);
        headers.toString();
        return headers;
    }

    @Override
    public final Response<String> parseNetworkResponse(NetworkResponse response)
    {
        Map<String, String> headers = response.headers;
        Objects.toString(headers);
        String token = null;
        String Key;
        // Looks for the "di_tid" header (names compare without case, as in HTTP). token keeps a value only if
        // the loop breaks on that key; otherwise it ends null.
        for(Map.Entry m:headers.entrySet()){
            Key = m.getKey().toString();
            token = (String) m.getValue();
            if(Key!=null && Key.equalsIgnoreCase("di_tid")){
                break;
            }
            // no di_tid header found yet
            token = null;
        }
        // This is an exact, case-sensitive match against the tid given to the constructor. A
        // missing or different di_tid header sends an error to the error listener instead of the
        // body.
        if(token!=null && token.equals(tid))
        {
            return super.parseNetworkResponse(response);
        }

        return Response.error(new VolleyError(new NetworkResponse(6, null, null, false)));
    }
}
