/*
 * Shared base for requests that return a single Subscription. It passes the context and event type
 * to MAISRequest and adds a static parser that reads a Subscription from an XML body with Simple
 * XML's Persister.
 */
package requests;

import androidx.annotation.NonNull;

import com.banking.bankinglibrary.model.datacontainer.subscription.Subscription;
import com.banking.bankinglibrary.notifications.mais.MAISEventEnum;
import com.banking.bankinglibrary.notifications.mais.exception.MAISParserException;
import com.banking.bankinglibrary.utils.Utils;

import org.simpleframework.xml.core.Persister;
import requestcontext.RequestContext;

public abstract class BaseSubscriptionRequest extends MAISRequest {

    public BaseSubscriptionRequest(@NonNull RequestContext context, MAISEventEnum eventType) {
        super(context, eventType);
    }

    /**
     * Any failure in reading, whether malformed XML or a mapping error, is logged and rethrown as
     * MAISParserException tagged with the given event type.
     */
    public static Subscription parseSubscription(MAISEventEnum eventType, String responseBody) throws MAISParserException {
        try {
            Persister persister = new Persister();
            return persister.read(Subscription.class, responseBody);
        } catch (Exception e) {
            e.getMessage();
            Utils.logError();
            throw new MAISParserException(eventType, e);
        }
    }
}
