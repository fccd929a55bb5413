package settingsbinding;

import android.view.View;
import android.widget.TextView;

import app.settings.accounts.AccountPreferencesState;
import databinding.ActivityAccountPreferencesBinding;

/** Views of the account preferences screen: its toolbar title and the preferences content. */
public final class AccountPreferencesBinding {

    /** The screen's toolbar. */
    public static final class Toolbar {
        public final TextView title;

        public Toolbar(TextView title) {
            this.title = title;
        }
    }

    /** The preferences list content. */
    public static final class Content {
        public AccountPreferencesState preferences;
    }

    public final View root;
    public final Toolbar toolbar;
    public final Content content;

    public AccountPreferencesBinding(View root, Toolbar toolbar, Content content) {
        this.root = root;
        this.toolbar = toolbar;
        this.content = content;
    }

    /** The account preferences screen's views seen through this binding: the toolbar title and the list. */
    public static AccountPreferencesBinding of(ActivityAccountPreferencesBinding binding) {
        return new AccountPreferencesBinding(binding.root, new Toolbar(binding.toolbarLayout.toolbarTitle), new Content());
    }
}
