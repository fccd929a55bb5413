package app.net.response;

import http.HttpResponse;

public class LogoutResponseHandler extends XmlResponseParser {
    // Logout always reports 2005; error parsing failures are ignored.
    @Override
    public int handle (HttpResponse response) throws Exception {
    	if (!isSuccessful (response)) {
    		try {
    			// The returned error is discarded, so no error container is stored.
    			parseError (response);
     		} catch (Exception ex) {}
    	}

   		return 2005;
	}
}
