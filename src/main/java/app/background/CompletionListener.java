package app.background;

/**
 * Receives a completion and whether it succeeded.
 */
public interface CompletionListener {
    void onComplete(h2.l_2 completion, boolean success);
}
