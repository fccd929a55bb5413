package network;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

/**
 * Handles one request sent by a processor: parseResponse runs on the network thread with the raw
 * response, onFinished then runs on the main thread with its result; handleError on failure.
 */
public interface RequestCallback<T> {
    Object parseResponse(NetworkResponse response);

    void onFinished(Object responseBody);

    void handleError(VolleyError error);
}
