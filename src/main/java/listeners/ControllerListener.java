package listeners;

/** The controller behind the crypto trade view. */
public interface ControllerListener {
}
