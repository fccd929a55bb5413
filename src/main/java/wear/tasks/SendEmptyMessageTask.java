/*
 * Sends an empty message on a caller-given path to each connected wearable node through the
 * service's apiClient. run() blocks on await() for the node list and then for each send in turn,
 * so it belongs on a worker thread.
 */
package wear.tasks;

import com.banking.bankinglibrary.wearplugin.services.SendWearMessageIntentService;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;

public final class SendEmptyMessageTask implements Runnable {

    public final SendWearMessageIntentService service;
    /**
     * The body is zero bytes; only the path distinguishes one message from another.
     */
    public final String payload = "";
    public final String path;

    public SendEmptyMessageTask(SendWearMessageIntentService service, String path) {
        this.service = service;
        this.path = path;
    }

    @Override
    public final void run() {
        NodeApi.GetConnectedNodesResult connectedNodes =
                Wearable.NodeApi.getConnectedNodes(service.apiClient).await();
        connectedNodes.getNodes().size();
        // No connected nodes means nothing is sent; send results are not checked, so one failure
        // does not stop the rest.
        for (final Node node : connectedNodes.getNodes()) {
            MessageApi.SendMessageResult result =
                    Wearable.MessageApi.sendMessage(service.apiClient,
                            node.getId(), path, payload.getBytes()).await();
        }
    }
}
