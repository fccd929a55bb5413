package app.net.response;

import java.net.HttpURLConnection;

import javax.net.ssl.HttpsURLConnection;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import http.HttpResponse;
import session.SessionManager;

/**
 * Routes each response by HTTP status. Success goes to parseData and error to parseError, and
 * either result is stored in the SessionManager singleton.
 */
public abstract class ResponseHandler {

    public int requestCode;
    
    public abstract ErrorDataContainer parseError( HttpResponse response ) throws Exception;
    public BaseDataContainer parseData ( HttpResponse response ) throws Exception
    {
        // By default there is no data, so a successful response stores nothing.
        return null;
    }
    public static boolean isSuccessful ( HttpResponse response )
    {
        int statusCode = response.statusCode;
        // Only 200, 201, 202 and 204 count as success. Every other status, including 203 and 3xx,
        // takes the error path.
        if ( HttpsURLConnection.HTTP_OK  == statusCode ||
                HttpURLConnection.HTTP_CREATED == statusCode ||
                HttpURLConnection.HTTP_NO_CONTENT == statusCode ||
                HttpsURLConnection.HTTP_ACCEPTED == statusCode)
            return true;
        return false;
    }
    // Stores the parsed data or error in the session; returns 2002 on success, 2008 on error.
    public int handle ( HttpResponse response ) throws Exception
    {
        // Set first so that an error container is keyed to the request that produced it.
        requestCode = response.requestCode;
        if ( !isSuccessful(response))
        {
            ErrorDataContainer error = parseError (response);
            if (error!= null)
                SessionManager.getInstance().putErrorContainer( requestCode, error );
            return 2008;
        }else
        {
            // A success with no body, such as 204, still returns 2002 without parsing.
            if ( response.body != null)
            {
                BaseDataContainer dataContainer = parseData(response);
                if ( dataContainer!= null)
                    SessionManager.getInstance().putDataContainer( dataContainer );
            }
            return 2002;
        }
    }
}
