package state;

/** Marker for callbacks that follow the state of a Pulsate adapter. */
public interface PulsateAdapterStateListener {
}
