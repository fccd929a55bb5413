package http;

import com.android.volley.toolbox.HurlStack;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Volley HTTP stack whose connections come from openConnection, so subclasses can set up each
 * connection (TLS, hostname checks) before it is used.
 */
public class ConnectionStack extends HurlStack {

    public HttpURLConnection openConnection(URL url) throws IOException {
        return super.createConnection(url);
    }

    @Override
    protected HttpURLConnection createConnection(URL url) throws IOException {
        return openConnection(url);
    }
}
