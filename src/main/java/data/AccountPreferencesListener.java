package data;

import com.banking.core.models.response.ErrorResponse;

import java.util.List;

import app.settings.accounts.AccountPreferenceItem;

/** Receives the loaded account preferences. */
public interface AccountPreferencesListener {
    void onPreferencesLoaded(List<AccountPreferenceItem> preferenceList);

    void onLoadFailure(ErrorResponse error);
}
