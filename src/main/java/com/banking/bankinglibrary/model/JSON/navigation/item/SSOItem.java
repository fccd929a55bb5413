package com.banking.bankinglibrary.model.JSON.navigation.item;

import java.util.ArrayList;
import java.util.List;

/** A web feature opened with single sign-on, with the in-page SDKs it needs. */
public class SSOItem extends Item {

    /** An SDK the web page talks to, and the domains it may be reached from. */
    public static class NavigationLinkSDK {

        private String id;
        private List<String> whitelistDomains;

        public String getId() {
            return id;
        }

        public List<String> getWhitelistDomains() {
            return whitelistDomains != null ? whitelistDomains : new ArrayList<>();
        }
    }

    private String url;
    private boolean hideToolbar;
    private List<NavigationLinkSDK> sdks;

    public String getUrl() {
        return url;
    }

    public boolean getHideToolbar() {
        return hideToolbar;
    }

    public List<NavigationLinkSDK> getSdks() {
        return sdks;
    }
}
