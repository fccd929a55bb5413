package app.common;

/** An app link (quick link) opened while logged out, kept to be replayed after login. */
public class AppLink {
    public final String url;
    public final long timestamp;

    public AppLink(String url, long timestamp) {
        this.url = url;
        this.timestamp = timestamp;
    }
}
