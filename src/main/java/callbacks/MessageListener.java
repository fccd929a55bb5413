package callbacks;

import android.os.Message;

/** Told when a request it registered for ends in an error. */
public interface MessageListener {
    void handleErrorMessage(Message msg);
}
