package listeners;

import android.os.Message;

/** Told when a configuration request the caller started has finished. */
public interface RequestListener {

    void onRequestCompleted(Message msg);

    void onRequestFailed(Message msg);
}
