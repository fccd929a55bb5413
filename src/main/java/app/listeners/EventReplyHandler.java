package app.listeners;

import android.os.Handler;
import android.os.Message;

import com.banking.bankinglibrary.utils.Utils;
import app.events.RefreshEvent;

/**
 * Posts a refresh event when a message with what == 3 arrives.
 */

public final class EventReplyHandler extends Handler {

    @Override
    public final void handleMessage(Message msg) {
        // Other what values are ignored, and nothing from the message goes into the event.
        if (3 == msg.what) {
            Utils.getInstance().post(new RefreshEvent());
        }
    }
}
