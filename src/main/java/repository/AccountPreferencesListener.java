package repository;

import android.content.Context;

import data.AccountPreferencesRepository;

/** The account preferences repository as the preferences screen creates it from its activity. */
public class AccountPreferencesListener extends AccountPreferencesRepository {
    public AccountPreferencesListener(Context context) {
        super(context);
    }
}
