package com.banking.core.models.request;

import java.util.List;

/** Body of the favourites update: the ids of the accounts marked favourite. */
public class AccountPreferencesUpdateFavoritesRequestBody {
    public final List<String> favoriteAccountIds;

    public AccountPreferencesUpdateFavoritesRequestBody(List<String> favoriteAccountIds) {
        this.favoriteAccountIds = favoriteAccountIds;
    }
}
