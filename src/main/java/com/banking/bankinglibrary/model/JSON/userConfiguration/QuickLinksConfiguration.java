/*
 * Holds the deep-link tokens an FI publishes, each mapping a token to a page id and a link name,
 * plus the text shown when a link has expired.
 */
package com.banking.bankinglibrary.model.JSON.userConfiguration;

import java.util.ArrayList;
import java.util.List;

/** Deep-link tokens the FI publishes, each naming the page it opens. */
public class QuickLinksConfiguration {

    /** One deep-link token. */
    public static class QuickLink {
        private String token;
        private String pageId;
        private String linkName;

        public String getToken() {
            return token;
        }

        public String getPageId() {
            return pageId;
        }

        public String getLinkName() {
            return linkName;
        }
    }

    private List<QuickLink> tokens;
    private String expiredLinkErrorMessage;

    public List<QuickLink> getTokens() {
        // Never returns null. When the list is missing, each call returns a new empty list that is
        // not stored, so anything added to it is lost.
        return tokens != null ? tokens : new ArrayList<>();
    }

    public String getExpiredLinkErrorMessage() {
        return expiredLinkErrorMessage;
    }
}
