/*
 * Sends an int on the fixed "/sendError" path to each connected wearable node, encoded with
 * ComparatorUtils.toByteArray. run() blocks on await() for the node list and each send, so it
 * belongs on a worker thread.
 */
package wear.tasks;

import app.bridge.util.ComparatorUtils;

import com.banking.bankinglibrary.wearplugin.services.SendWearMessageIntentService;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;

public final class SendErrorMessageTask implements Runnable {

    public final SendWearMessageIntentService service;
    /**
     * Encoded again for every node; the receiver must decode it with the same byte layout that
     * toByteArray produces.
     */
    public final int value;

    public SendErrorMessageTask(SendWearMessageIntentService service, int value) {
        this.service = service;
        this.value = value;
    }

    @Override
    public final void run() {
        NodeApi.GetConnectedNodesResult connectedNodes =
                Wearable.NodeApi.getConnectedNodes(service.apiClient).await();
        for (final Node node : connectedNodes.getNodes()) {
            node.getId();
            // Send results are not inspected; a failure for one node does not stop the loop.
            MessageApi.SendMessageResult result =
                    Wearable.MessageApi.sendMessage(service.apiClient,
                            node.getId(), "/sendError", ComparatorUtils.toByteArray(value)).await();
        }
    }
}
