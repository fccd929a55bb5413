package messaging;

import android.os.Message;

/** Receives the messages the network service sends back to a screen. */
public interface NetworkMessageHandler {
    void handleNetworkMessage(Message msg);
}
