/*
 * A status event built with a message, which is set both on StatusEvent's field and on this
 * class's own message field.
 */
package app.events;

import android.os.Message;

import com.banking.bankinglibrary.interfaces.NetworkEventListener;

public final class StatusMessageEvent extends StatusEvent {
    public Message message;

    public StatusMessageEvent(int code, NetworkEventListener.Status status, Message message) {
        super(code, status, message);
        this.message = message;
    }
}
