package app.common;

import android.os.Message;

import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.JSON.navigation.item.Item;
import com.banking.bankinglibrary.navigation.NavigationManager;

/**
 * Navigation listener
 */
public final class NavigateListener implements NetworkEventListener
{
    public final IFSActivityController controller;
    public final Item item;

    public NavigateListener(IFSActivityController controller,
                            Item item)
    {
        this.controller = controller;
        this.item = item;
    }

    /**
     * Navigates to the item.
     */
    @Override
    public void onNetworkEvent(Message msg)
    {
        // The message is ignored, so any network event navigates to the item fixed at
        // construction.
        NavigationManager.navigate(controller, item);
    }
}
