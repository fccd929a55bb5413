package app.events;

/** The payee search text changed; screens listening search for it. */
public class MerchantSearchRequestEvent {
    public String searchText;
}
