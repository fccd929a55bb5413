/*
 * Sends an int, encoded with ComparatorUtils.toByteArray, on a caller-given path to each connected
 * wearable node. run() blocks on await() for the node list and then each send in turn, so it
 * belongs on a worker thread.
 */
package wear.tasks;

import app.bridge.util.ComparatorUtils;

import com.banking.bankinglibrary.wearplugin.services.MobileMessageListenerService;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;

public final class SendIntMessageTask implements Runnable {

    public final MobileMessageListenerService service;
    public final String path;
    public final int value;

    /**
     * The constructor takes value before path, an order callers must keep since the two are of
     * different types only by chance of position.
     */
    public SendIntMessageTask(MobileMessageListenerService service, int value,
                              String path) {
        this.service = service;
        this.value = value;
        this.path = path;
    }

    @Override
    public final void run() {
        NodeApi.GetConnectedNodesResult connectedNodes =
                Wearable.NodeApi.getConnectedNodes(service.apiClient).await();
        connectedNodes.getNodes().size();
        for (final Node node : connectedNodes.getNodes()) {
            // With no connected nodes nothing is sent; send results are not checked, so one failed
            // node does not stop the rest.
            MessageApi.SendMessageResult result =
                    Wearable.MessageApi.sendMessage(service.apiClient,
                            node.getId(), path, ComparatorUtils.toByteArray(value)).await();
        }
    }
}
