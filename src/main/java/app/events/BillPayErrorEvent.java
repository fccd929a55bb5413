package app.events;

import android.os.Message;

import com.banking.bankinglibrary.interfaces.NetworkEventListener;

/** A failed bill-pay request: the network message (arg2 keys the stored error) and its status. */
public class BillPayErrorEvent {
    public final Message message;
    public final NetworkEventListener.Status error;

    public BillPayErrorEvent(Message message, NetworkEventListener.Status error) {
        this.message = message;
        this.error = error;
    }
}
