package app.events;

import com.banking.bankinglibrary.interfaces.NetworkEventListener;

public class StatusEvent {
    public NetworkEventListener.Status status;
    public int code;

    /**
     * Parameters come code first and status second, the reverse of the field order.
     */
    public StatusEvent(int code, NetworkEventListener.Status status) {
        this.status = status;
        this.code = code;
    }
}
