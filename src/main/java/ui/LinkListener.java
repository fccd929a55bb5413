package ui;

/** Opens the page behind a link action. */
public interface LinkListener {
    void openLink(String action);
}
