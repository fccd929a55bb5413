/*
 * Base of the response handlers. handle goes through getResultCode to statusCode, which splits on
 * the HTTP status and stores the outcome in the SessionManager singleton. Parsing likewise chains
 * parseData to parseResponse to parse, whose default returns null, so a subclass may override any
 * layer.
 */
package app.net.response;

import java.net.HttpURLConnection;

import javax.net.ssl.HttpsURLConnection;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import http.HttpResponse;
import session.SessionManager;

public abstract class ResponseHandler {

    /**
     * Set from each response at the start of statusCode and used as the key for stored error
     * containers.
     */
    public int requestCode;
    
    public abstract ErrorDataContainer parseError( HttpResponse response ) throws Exception;
    public BaseDataContainer parseData ( HttpResponse response ) throws Exception
    {
        // Subclasses override one of the parse hooks; by default a success stores nothing.
        return parseResponse(response);
    }
    public BaseDataContainer parseResponse ( HttpResponse response ) throws Exception
    {
        return parse(response);
    }
    public BaseDataContainer parse ( HttpResponse response ) throws Exception
    {
        return null;
    }
    /**
     * Only 200, 201, 202 and 204 count as success; a 204 with no body still passes, while any 3xx,
     * 4xx or 5xx status does not.
     */
    public static boolean isSuccessful ( HttpResponse response )
    {
        int statusCode = response.statusCode;
        if ( HttpsURLConnection.HTTP_OK  == statusCode ||
                HttpURLConnection.HTTP_CREATED == statusCode ||
                HttpURLConnection.HTTP_NO_CONTENT == statusCode ||
                HttpsURLConnection.HTTP_ACCEPTED == statusCode)
            return true;
        return false;
    }
    public static boolean isError ( HttpResponse response )
    {
        return isSuccessful(response);
    }
    public static boolean isSessionError ( HttpResponse response )
    {
        return isSuccessful(response);
    }
    // Stores the parsed data or error in the session; returns 2002 on success, 2008 on error.
    public int handle ( HttpResponse response ) throws Exception
    {
        return getResultCode(response);
    }
    public int handleResponse ( HttpResponse response ) throws Exception
    {
        return handle(response);
    }
    public int getResultCode ( HttpResponse response ) throws Exception
    {
        return statusCode(response);
    }
    public int statusCode ( HttpResponse response ) throws Exception
    {
        requestCode = response.requestCode;
        if ( !isSuccessful(response))
        {
            // A null result from parseError is skipped, so a failure can return 2008 with nothing
            // stored.
            ErrorDataContainer error = parseError (response);
            if (error!= null)
                SessionManager.getInstance().putErrorContainer( requestCode, error );
            return 2008;
        }else
        {
            // A successful response with a null body, such as a typical 204, still returns 2002
            // but stores no data.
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
