package reporting;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/** The app's event bus (Otto): screens register for the events that dialogs and requests post. */
public class ErrorReporter extends Bus {
    public ErrorReporter() {
        super(ThreadEnforcer.ANY);
    }

    public void registerListener(Object subscriber) { register(subscriber); }
    public void unregisterListener(Object subscriber) { unregister(subscriber); }
    public void postEvent(Object event) { post(event); }
    public void report(Object event) { post(event); }

    /** Posts a parsed server error on the app's bus. */
    public static void report(com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer error) {
        com.banking.bankinglibrary.utils.Utils.getEventBus().post(error);
    }
}
