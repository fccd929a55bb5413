/*
 * Sends a Volley GET that authenticates with a bearer token and sends identifying headers. The
 * body is handed on as a String only when the server's reply echoes the same di_tid value that was
 * sent; any other reply becomes an error for the error listener. The constructor only stores the
 * values that getHeaders and parseNetworkResponse read later.
 */
package app.balance;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * this class is responsible to execute a GET request passing the given listeners as response listeners
 */

public final class BearerTokenRequest extends StringRequest {

    public String customerId;
    public String fiId;
    public String tid;
    public String bearerToken;
    public String offeringId;

    public final String userAgent;


    public BearerTokenRequest(String tid, String offeringId, String token, String url, String customerId, String fiid, String userAgent, Response.Listener listener, Response.ErrorListener errorListener)
    {
        // 0 is Volley's GET method code; the listener receives the String produced by
        // parseNetworkResponse, and the error listener receives its errors.
        super(0, url, listener, errorListener);

        this.tid = tid;
        this.offeringId = offeringId;
        this.bearerToken = token;
        this.customerId = customerId;
        this.fiId = fiid;
        this.userAgent = userAgent;
    }

    @Override
    public final Map<String, String> getHeaders() throws AuthFailureError
    {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Authorization", "Bearer " + this.bearerToken);
        headers.put("di_ficustomer",this.customerId);
        headers.put("di_tid",this.tid);
        headers.put("originating_ip", "127.0.0.1");
        // Built on each getHeaders call, so the date is the send time in the device's default time
        // zone, written as a dash-separated date and then a 24-hour time.
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        headers.put("date",date);
        headers.put("di_fiid", this.fiId);
        headers.put("offering_id",this.offeringId);
        headers.put("User-Agent", this.userAgent);
        headers.toString();
        return headers;
    }

    @Override
    public final Response<String> parseNetworkResponse(NetworkResponse response) {

        Map<String, String> headerFields = response.headers;
        Objects.toString(headerFields);
        String token = null;
        String Key;
        // Finds the "di_tid" header, its name compared without case. token is null unless the loop breaks on that
        // key.
        for(Map.Entry m:headerFields.entrySet()){
            Key = m.getKey().toString();
            token = (String) m.getValue();
            if(Key!=null && Key.equalsIgnoreCase("di_tid")){
                break;
            }
            // no di_tid header found yet
            token = null;
        }
        // The value must match tid exactly, case included. With a sent tid of "abc", a reply
        // header "DI_TID: abc" passes, while a reply of "ABC" or no such header gives the error
        // below.
        if(token!=null && token.equals(tid))
        {
            // StringRequest turns the body into the String that the listener receives.
            return super.parseNetworkResponse(response);
        }

        return Response.error(new VolleyError(new NetworkResponse(6, null, null, false)));

    }

}
