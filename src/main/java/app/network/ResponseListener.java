package app.network;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

/** Told of the raw answer of a request, or of its failure (error may be null). */
public interface ResponseListener<T> {
    void onResponse(NetworkResponse response);

    void onFailure(VolleyError error);
}
