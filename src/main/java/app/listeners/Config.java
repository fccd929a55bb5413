package app.listeners;

/** Layout settings of the More page. */
public final class Config {
    /** Columns of the More page grid; a full-width row takes both. */
    public static int gridLayoutSpanCount = 2;

    private Config() {
    }
}
