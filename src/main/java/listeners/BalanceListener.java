package listeners;

/** Listener attached to the crypto balance state. */
public interface BalanceListener {
}
