/*
 * Sends an empty message on the fixed "/getPermission" path to each connected wearable node
 * through the service's apiClient. run() blocks on await(), first for the node list and then for
 * each send in turn, so it belongs on a worker thread.
 */
package wear.tasks;

import com.banking.bankinglibrary.wearplugin.services.MobileMessageListenerService;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;

public final class GetPermissionMessageTask implements Runnable {

    /**
     * Supplies the apiClient used for both the node query and every send.
     */
    public final MobileMessageListenerService service;
    /**
     * An empty string gives a zero-length message body; only the path tells the receiver what is
     * asked.
     */
    public final String payload = "";
    public final String path = "/getPermission";

    public GetPermissionMessageTask(MobileMessageListenerService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        NodeApi.GetConnectedNodesResult connectedNodes =
                Wearable.NodeApi.getConnectedNodes(service.apiClient).await();
        connectedNodes.getNodes().size();
        // Sends the request to every connected node and waits for each send to finish.
        for (final Node node : connectedNodes.getNodes()) {
            // The send result is not inspected, so a failed send to one node does not stop the
            // loop.
            MessageApi.SendMessageResult result =
                    Wearable.MessageApi.sendMessage(service.apiClient,
                            node.getId(), path, payload.getBytes()).await();
        }
    }
}
