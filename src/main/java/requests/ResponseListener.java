package requests;

import events.MAISErrorEvent;
import events.MAISEvent;

/**
 * Request classes report their results here as success or error events.
 */
public interface ResponseListener {

    /**
     * Handle the notification response
     *
     * @param event MAISEvent object containing the event information
     */
    void onSuccess(MAISEvent event);
    /**
     * Error handling listener
     */
    void onError(MAISErrorEvent event);
}
