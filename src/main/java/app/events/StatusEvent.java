/*
 * A network status event that keeps its own copies of the code and status passed to NetworkEvent,
 * plus an optional Android Message.
 */
package app.events;

import com.banking.bankinglibrary.interfaces.NetworkEventListener;

public class StatusEvent extends NetworkEvent {
    public NetworkEventListener.Status status;
    public int code;

    public StatusEvent(int code, NetworkEventListener.Status status) {
        super(code, status);
        this.status = status;
        this.code = code;
    }

    /** The network service's message that carried the status. */
    public android.os.Message message;

    /**
     * Delegates to the two-argument constructor first, so code and status are set before the
     * message is attached.
     */
    public StatusEvent(int code, NetworkEventListener.Status status, android.os.Message message) {
        this(code, status);
        this.message = message;
    }
}
