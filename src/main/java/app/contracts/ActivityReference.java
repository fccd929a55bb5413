package app.contracts;

/** Host activity of a banking fragment, as the fragment keeps it between attach and detach. */
public interface ActivityReference {
}
