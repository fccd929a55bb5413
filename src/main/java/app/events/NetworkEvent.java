package app.events;

/** An outcome of a network request, posted on the event bus. */
public class NetworkEvent {
    public final int requestId;
    /** The request's status (a NetworkEventListener.Status). */
    public final Object status;

    public NetworkEvent(int requestId, Object status) {
        this.requestId = requestId;
        this.status = status;
    }
}
