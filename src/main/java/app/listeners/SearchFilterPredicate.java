/*
 * Predicate that matches a query string against the owning SsoBrowserFragment's request URL.
 */
package app.listeners;

import java.util.Locale;
import java.util.function.Predicate;

public final class SearchFilterPredicate implements Predicate {
    public final SsoBrowserFragment owner;

    public SearchFilterPredicate(SsoBrowserFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean test(Object item) {
        SsoBrowserFragment owner = this.owner;
        String query = (String) item;
        // A null URL matches nothing; otherwise both sides are lowercased with Locale.ROOT, so the
        // match ignores case and the device locale, e.g. the query "Auth" matches a URL containing
        // "auth". The item must be a String.
        String url = owner.ssoRequestUrl;
        if (url != null) {
            Locale locale = Locale.ROOT;
            if (url.toLowerCase(locale).contains(query.toLowerCase(locale))) {
                return true;

            }
        }
        return false;
    }
}
