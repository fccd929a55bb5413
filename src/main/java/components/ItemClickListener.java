package components;

/** Receives taps on the rows of an account picker. */
public interface ItemClickListener {
}
