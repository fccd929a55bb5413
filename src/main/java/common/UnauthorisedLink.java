package common;

/** An app link opened before login, kept (with the time it arrived) to be followed after login. */
public class UnauthorisedLink {
    public final String url;
    public final long timestamp;

    public UnauthorisedLink(String url, long timestamp) {
        this.url = url;
        this.timestamp = timestamp;
    }
}
