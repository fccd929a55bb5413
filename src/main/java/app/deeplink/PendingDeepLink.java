package app.deeplink;

/** A deep link opened before login, kept as JSON until the user signs in. */
public class PendingDeepLink {
    public String url;
    /** When the link was opened, in ms since the epoch. */
    public long timestamp;

    public PendingDeepLink() {
    }

    public PendingDeepLink(String url, long timestamp) {
        this.url = url;
        this.timestamp = timestamp;
    }
}
