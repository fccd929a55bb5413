/*
 * Parses a scheduled transfers response through the subscriptions parser, then hands the result to
 * TransferUtils.cacheSubscriptions before returning it, so every parse also feeds that cache.
 */
package response;

import app.net.response.SubscriptionsResponseHandler;
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.subscription.Subscriptions;
import com.banking.bankinglibrary.utils.TransferUtils;
import http.HttpResponse;

/** Parses the scheduled transfers list (request 1067): the customer's transfer subscriptions, kept for the list. */
public class ScheduledTransfersResponseHandler extends SubscriptionsResponseHandler {

    @Override
    public BaseDataContainer parseData(HttpResponse response) throws Exception {
        // The cast throws ClassCastException if the parent parser returns any other container
        // type.
        Subscriptions subscriptions = (Subscriptions) super.parseData(response);
        TransferUtils.cacheSubscriptions(subscriptions);
        return subscriptions;
    }
}
