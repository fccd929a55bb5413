/*
 * Gives P2P screens default hooks that do nothing or report an event as not handled, so subclasses
 * override only what they need. It also looks up shared data containers, each fetched from the
 * SessionManager singleton by its class name, so every screen reads the same session-held objects.
 */
package app.p2p.screens;

import android.content.Intent;
import android.os.Bundle;

import session.SessionManager;

import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PFIDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PPaymentsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PUserDataContainer;
import com.banking.bankinglibrary.p2p.P2POOBNotificationEnum;

public abstract class P2PBaseScreen extends BaseFragment {

    /** The back key for this screen; true when it was handled here. */
    public boolean handleBackPress() {
        return false;
    }

    /**
     * Returns false by default so the caller treats the intent as unhandled; the OOB notification
     * hook below follows the same rule.
     */
    public boolean handleIntent(Intent intent) {
        return false;
    }

    public void onServiceResult(int resultType, Bundle data) {}

    public void onResultReceived(int vutID, Bundle extractDataFromIntent) {}

    public boolean handleOobNotification(P2POOBNotificationEnum notificationEnum, Intent intent) {
        return false;
    }

    public void onReset() {}

    /**
     * Payments count as off unless a subclass overrides this.
     */
    public boolean isPaymentsEnabled() {
        return false;
    }

    public void onVisibilityChanged(boolean visible) {}


    public final P2PContactsDataContainer getContactsContainer() {
        // Whatever the session returns is cast and passed on, including null when no such
        // container is held.
        return (P2PContactsDataContainer) SessionManager.getInstance()
                .getDataContainer(P2PContactsDataContainer.class.getName());
    }

    public static P2PPaymentsDataContainer getPaymentsContainer() {
        return (P2PPaymentsDataContainer) SessionManager.getInstance()
                .getDataContainer(P2PPaymentsDataContainer.class.getName());
    }

    public static int getTodoCount() {
        P2PUserDataContainer container = (P2PUserDataContainer) SessionManager
                .getInstance().getDataContainer(P2PUserDataContainer.class.getName());
        // With no user container in the session the count is 0 instead of failing; otherwise the
        // container's count leaves out items on hold.
        if (container != null) {
            return container.getTodoCountWithoutOnHold();
        } else {
            return 0;
        }
    }

    public final P2PFIDataContainer getFiContainer() {
        return (P2PFIDataContainer) SessionManager.getInstance()
                .getDataContainer(P2PFIDataContainer.class.getName());
    }

}
