package eventstore;

import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore;

/** Event store steps used by the merged task callback; dropped events go to the client health metrics store. */
public class EventStore {
    public static final Encoding DEFAULT_FORMAT = Encoding.of("proto");

    public final ClientHealthMetricsStore metricsStore;

    public EventStore(ClientHealthMetricsStore metricsStore) {
        this.metricsStore = metricsStore;
    }

    public void recordDropped(int count, LogEventDropped.Reason reason, String logSource) {
        metricsStore.recordLogEventDropped(count, reason, logSource);
    }

    /** A step run inside the store's database transaction. */
    public interface Step {
        Object beginTransaction();
    }
}
