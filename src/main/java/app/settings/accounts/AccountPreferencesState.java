package app.settings.accounts;

import java.util.ArrayList;
import java.util.List;

/** The account preferences currently shown: the accounts in display order. */
public class AccountPreferencesState {

    public final List<Object> accounts;

    public AccountPreferencesState(List<?> accounts) {
        this.accounts = accounts == null ? new ArrayList<>() : new ArrayList<>(accounts);
    }
}
