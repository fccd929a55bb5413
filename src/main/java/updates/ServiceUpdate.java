package updates;

/** A state change reported by a running foreground service. */
public final class ServiceUpdate {
    public final int state;

    public ServiceUpdate(int state) {
        this.state = state;
    }
}
