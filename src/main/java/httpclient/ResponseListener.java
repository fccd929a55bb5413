package httpclient;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

/**
 * Receives one exchange: validateResponse runs on the network thread with the raw response and
 * its result is handed to onResponse; failures without a usable answer go to onError.
 */
public interface ResponseListener<T> {
    void onResponse(T response);

    Object validateResponse(NetworkResponse response);

    void onError(VolleyError error);
}
