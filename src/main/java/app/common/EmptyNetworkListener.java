package app.common;

import android.os.Message;

import com.banking.bankinglibrary.interfaces.NetworkEventListener;

/**
 * Network listener that ignores the result
 *
 */
public final class EmptyNetworkListener implements NetworkEventListener
{
    /**
     * Used where a request needs a listener but its outcome needs no handling.
     */
    @Override
    public void onNetworkEvent(Message msg)
    {
        // Do nothing.
    }
}
