package app.listeners;

import java.util.function.Predicate;

/** Accepts the SSO context key (a URL part from the fi-config) found in the fragment's SSO request URL. */
public final class SsoContextKeyFilter implements Predicate<String> {
    public final SsoBrowserFragment fragment;

    public SsoContextKeyFilter(SsoBrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean test(String key) {
        String url = fragment.ssoRequestUrl;
        return key != null && url != null && url.contains(key);
    }
}
