package ranking;

/**
 * An item ordered by rank; a lower rank comes first.
 */
public interface Ranked {
    int getRank();
}
