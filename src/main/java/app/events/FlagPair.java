package app.events;

/**
 * A class which stores two boolean flags.
 */
public final class FlagPair {
    /**
     * Both flags are public and mutable, so holders may change them after construction.
     */
    public boolean first;
    public boolean second;

    public FlagPair(boolean first,
                    boolean second) {
        this.first = first;
        this.second = second;
    }
}
