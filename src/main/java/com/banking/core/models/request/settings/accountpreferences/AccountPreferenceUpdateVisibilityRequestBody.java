package com.banking.core.models.request.settings.accountpreferences;

/** Body of the visibility update: PUT account preferences visibility. */
public class AccountPreferenceUpdateVisibilityRequestBody {
    public final String id;
    public final boolean visible;

    public AccountPreferenceUpdateVisibilityRequestBody(String id, boolean visible) {
        this.id = id;
        this.visible = visible;
    }
}
