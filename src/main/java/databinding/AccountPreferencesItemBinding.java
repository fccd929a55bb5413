package databinding;

import com.banking.settings.accountpreferences.views.AccountPreferencesItemLayout;
import com.banking.settings.accountpreferences.views.DragAccountImageView;
import com.banking.settings.accountpreferences.views.ShowHideAccountImageView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import android.widget.TextView;

/** Views of account_preference_item_view. */
public final class AccountPreferencesItemBinding {
    public final AccountPreferencesItemLayout rootView;
    public final AccountPreferencesItemLayout accountItem;
    public final DragAccountImageView icReorder;
    public final TextView prefAccountNameAndNumber;
    public final TextInputEditText prefAccountNickname;
    public final TextInputLayout prefAccountNicknameLayout;
    public final ShowHideAccountImageView showHide;

    public AccountPreferencesItemBinding(AccountPreferencesItemLayout rootView, AccountPreferencesItemLayout accountItem,
                                         DragAccountImageView icReorder, TextView prefAccountNameAndNumber,
                                         TextInputEditText prefAccountNickname, TextInputLayout prefAccountNicknameLayout,
                                         ShowHideAccountImageView showHide) {
        this.rootView = rootView;
        this.accountItem = accountItem;
        this.icReorder = icReorder;
        this.prefAccountNameAndNumber = prefAccountNameAndNumber;
        this.prefAccountNickname = prefAccountNickname;
        this.prefAccountNicknameLayout = prefAccountNicknameLayout;
        this.showHide = showHide;
    }

    public AccountPreferencesItemLayout getRoot() {
        return rootView;
    }
}
