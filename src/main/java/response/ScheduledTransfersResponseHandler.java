package response;

import app.net.response.SubscriptionsResponseHandler;

/** Parses the scheduled transfers list (request 1067): the customer's transfer subscriptions. */
public class ScheduledTransfersResponseHandler extends SubscriptionsResponseHandler {
}
