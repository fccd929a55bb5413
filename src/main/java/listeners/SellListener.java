package listeners;

/** The controller behind the crypto sell view. */
public interface SellListener {
}
