/*
 * Sends an int, encoded with ComparatorUtils.toByteArray, on the fixed "/setPermission" path to
 * each connected wearable node. run() blocks on await() for the node list and each send in turn,
 * so it belongs on a worker thread.
 */
package wear.tasks;

import app.bridge.util.ComparatorUtils;

import com.banking.bankinglibrary.wearplugin.services.SendWearMessageIntentService;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;

public final class SetPermissionMessageTask implements Runnable {

    public final SendWearMessageIntentService service;
    public final String path = "/setPermission";
    /**
     * The receiver must decode the bytes with the same layout that toByteArray produces.
     */
    public final int value;

    public SetPermissionMessageTask(SendWearMessageIntentService service, int value) {
        this.service = service;
        this.value = value;
    }

    @Override
    public final void run() {
        NodeApi.GetConnectedNodesResult connectedNodes =
                Wearable.NodeApi.getConnectedNodes(service.apiClient).await();
        connectedNodes.getNodes().size();
        // With no connected nodes nothing is sent; a failed send does not stop the loop.
        for (final Node node : connectedNodes.getNodes()) {
            MessageApi.SendMessageResult result =
                    Wearable.MessageApi.sendMessage(service.apiClient,
                            node.getId(), path, ComparatorUtils.toByteArray(value)).await();
        }
    }
}
