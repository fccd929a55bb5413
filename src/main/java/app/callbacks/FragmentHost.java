package app.callbacks;

/** A fragment that hosts a list adapter and receives the adapter's actions. */
public interface FragmentHost {
}
