/*
 * Opens a navigation page once the quick link's network event is no longer in progress. It looks
 * up the item for pageId and navigates to it with the app context. When no item matches, nothing
 * happens.
 */
package app.common;

import android.os.Message;

import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.JSON.navigation.item.Item;
import com.banking.bankinglibrary.navigation.NavigationManager;
import com.banking.bankinglibrary.utils.Utils;

/** Once the quick link's redirect log is sent, opens the page the link names. */
public final class QuickLinkPageListener implements NetworkEventListener {
    public final String pageId;

    public QuickLinkPageListener(String pageId) {
        this.pageId = pageId;
    }

    @Override
    public void onNetworkResponse(Message msg) {
        // Only in-progress updates are skipped, so any other status leads to navigation, whether
        // it reports success or failure.
        if (Status.fromCode(msg.what) == Status.IN_PROGRESS) {
            return;
        }
        Item item = NavigationManager.findItem(pageId);
        if (item != null) {
            NavigationManager.navigate(Utils.appContext, item);
        }
    }
}
