package hyperlinks;

/** Told when a hyperlink in a crypto view is tapped. */
public interface HyperlinkHandler {
    void onHyperlinkClick(String action);
}
