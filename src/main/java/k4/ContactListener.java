package k4;

/** Listener of the P2P contact list; the adapter hands edit taps to it. */
public interface ContactListener {
}
