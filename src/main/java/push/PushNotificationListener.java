package push;

import com.banking.bankinglibrary.notifications.ns.NSCallback;
import com.banking.bankinglibrary.notifications.ns.NSCoordinator;

import events.MAISErrorEvent;
import events.MAISEvent;

import requests.ResponseListener;

/**
 * Keeps the state of the push settings screen across restarts (currentState) and follows the
 * results of the notification service and alert service jobs it waits for.
 */
public final class PushNotificationListener implements NSCallback, ResponseListener {
    public static final int STATE_IDLE = 0;
    public static final int STATE_WAITING = 1;
    public static final int STATE_READY = 2;
    public static final int STATE_ERROR = 3;

    public int currentState = STATE_IDLE;

    @Override
    public void complete(NSCoordinator.NSEnum type) {
        currentState = STATE_READY;
    }

    @Override
    public void error(NSCoordinator.NSEnum type) {
        currentState = STATE_ERROR;
    }

    @Override
    public void onSuccess(MAISEvent event) {
        currentState = STATE_READY;
    }

    @Override
    public void onError(MAISErrorEvent event) {
        currentState = STATE_ERROR;
    }
}
