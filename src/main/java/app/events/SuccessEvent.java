package app.events;

/** Posted on the event bus when a request succeeded. */
public class SuccessEvent extends NetworkEvent {
    public SuccessEvent(int requestId, Object status) {
        super(requestId, status);
    }
}
