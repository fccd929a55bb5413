package databinding;

import android.widget.RelativeLayout;

import com.banking.settings.accountpreferences.views.AccountPreferencesView;
import com.banking.settings.accountpreferences.views.NoAccountsView;

/** Views of activity_account_preferences. */
public final class ActivityAccountPreferencesBinding {
    public final RelativeLayout root;
    public final NoAccountsView noAccountsView;
    public final AccountPreferencesView accountPreferencesView;
    public final AccountPreferencesView accountsView;
    public final SettingsToolbarBinding toolbarLayout;
    public final SettingsToolbarBinding settingsToolbarLayout;

    public ActivityAccountPreferencesBinding(RelativeLayout root, NoAccountsView noAccountsView,
                                             AccountPreferencesView accountPreferencesView, SettingsToolbarBinding toolbarLayout) {
        this.root = root;
        this.noAccountsView = noAccountsView;
        this.accountPreferencesView = accountPreferencesView;
        this.accountsView = accountPreferencesView;
        this.toolbarLayout = toolbarLayout;
        this.settingsToolbarLayout = toolbarLayout;
    }

    public RelativeLayout getRoot() {
        return root;
    }
}
