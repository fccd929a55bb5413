package app.notifications.callbacks;

import app.network.ResponseListener;

/** Receives the raw answer of a notification service request. */
public interface NSResponseListener extends ResponseListener<String> {
}
