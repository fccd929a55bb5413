package qa;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

/**
 * parseResponse runs on the network thread with the raw response; its result goes to onResponse
 * on the main thread. Failures go to onErrorResponse.
 */
public interface ResponseListener {
    Object parseResponse(NetworkResponse response);

    void onResponse(Object response);

    void onErrorResponse(VolleyError error);
}
