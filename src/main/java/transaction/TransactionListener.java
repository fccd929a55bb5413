package transaction;

/** Listener of a crypto transaction in progress. */
public interface TransactionListener {
}
