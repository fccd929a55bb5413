package com.banking.core.models.request.settings.accountpreferences;

import java.util.List;

/** Body of the sort order update: the new sort order of each account listed. */
public class AccountPreferenceUpdateSortOrderRequestBody {
    public final List<SortOrder> accounts;

    public AccountPreferenceUpdateSortOrderRequestBody(List<SortOrder> accounts) {
        this.accounts = accounts;
    }

    /** One account's position. */
    public static class SortOrder {
        public final String id;
        public final int sortOrder;

        public SortOrder(String id, int sortOrder) {
            this.id = id;
            this.sortOrder = sortOrder;
        }
    }
}
