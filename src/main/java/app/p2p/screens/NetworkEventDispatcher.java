/*
 * Turns network listener messages into bus events. arg1 picks the event kind and status, arg2 is
 * passed through, and each posted event is also kept in lastEvent.
 */
package app.p2p.screens;

import android.os.Message;

import app.events.NetworkEvent;
import app.events.StatusEvent;
import app.events.SuccessEvent;

import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.utils.Utils;

public final class NetworkEventDispatcher {
    public static NetworkEventDispatcher instance;
    /**
     * Most recent event posted by the listener; null until the first message arrives.
     */
    public NetworkEvent lastEvent = null;

    public final class NetworkListener implements NetworkEventListener {

        @Override
        public final void onNetworkEvent(Message message) {
            int code = message.arg1;
            // Code 2002 produces a success event, any other code a status event
            if (code != 2002) {
                NetworkEventListener.Status status = NetworkEventListener.Status.fromCode(code);
                // Status events also carry the original Message.
                StatusEvent statusEvent = new StatusEvent(message.arg2, status, message);
                Utils.getInstance().post(statusEvent);
                NetworkEventDispatcher.this.lastEvent = statusEvent;
                return;
            }
            // Rewrites arg2 on the caller's Message itself, before the success event is built from
            // it.
            if (message.arg2 == 1001) {
                message.arg2 = 1000;
            }
            NetworkEventListener.Status status = NetworkEventListener.Status.fromCode(code);
            SuccessEvent successEvent = new SuccessEvent(message.arg2, status);
            Utils.getInstance().post(successEvent);
            NetworkEventDispatcher.this.lastEvent = successEvent;
        }
    }
}
