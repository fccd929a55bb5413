/*
 * Copies the given DataMap into a data item at the given path and writes it through the Wearable
 * Data API, blocking on await() for the node list and each write. The write sits inside the node
 * loop but takes no node id, so with N connected nodes the same item is put N times, and with no
 * connected nodes nothing is written.
 */
package wear.tasks;

import com.banking.bankinglibrary.wearplugin.services.MobileMessageListenerService;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;

public final class PutDataItemTask implements Runnable {

    public final MobileMessageListenerService service;
    public final DataMap dataMap;
    public final String path;

    public PutDataItemTask(MobileMessageListenerService service,
                           DataMap dataMap, String path) {
        // The service's apiClient is used for both the node query and the data item write.
        this.service = service;
        this.dataMap = dataMap;
        this.path = path;
    }

    @Override
    public final void run() {
        NodeApi.GetConnectedNodesResult nodes =
                Wearable.NodeApi.getConnectedNodes(service.apiClient).await();
        for (Node node : nodes.getNodes()) {
            node.getId();
            // A null dataMap makes every loop pass do nothing, so run() only queries the nodes.
            if (dataMap != null) {
                // A fresh request is built on each pass, and putAll copies the caller's entries
                // into the request's own map.
                PutDataMapRequest putDataMapRequest = PutDataMapRequest.create(path);
                putDataMapRequest.getDataMap().putAll(dataMap);
                PutDataRequest request = putDataMapRequest.asPutDataRequest();
                // Blocks until the Data API reports the outcome of this write.
                DataApi.DataItemResult result =
                        Wearable.DataApi
                                .putDataItem(service.apiClient, request)
                                .await();
                if (result.getStatus().isSuccess()) {
                    dataMap.toString();
                    node.getDisplayName();
                }
            }
        }
    }
}
