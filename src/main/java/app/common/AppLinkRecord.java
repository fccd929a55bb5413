package app.common;

/** The last app link opened before login, kept as JSON until the user signs in. */
public class AppLinkRecord {
    /** Stored as "url" by the app link screen (common.UnauthorisedLink); "link" is read as well. */
    @com.google.gson.annotations.SerializedName(value = "link", alternate = {"url"})
    public String link;
    /** When the link was opened, in ms since the epoch. */
    public long timestamp;

    public AppLinkRecord() {
    }

    public AppLinkRecord(String link, long timestamp) {
        this.link = link;
        this.timestamp = timestamp;
    }
}
