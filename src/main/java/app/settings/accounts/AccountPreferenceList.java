/*
 * Keeps the account preference rows with a selected index and a changed flag, and looks up the
 * edited sort order of a row by its list position.
 */
package app.settings.accounts;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class AccountPreferenceList {
    public List<AccountPreferenceItem> accounts;
    public int selectedIndex;
    public boolean changed;

    public AccountPreferenceList(List<AccountPreferenceItem> accounts) {
        super();
        Intrinsics.checkNotNullParameter(accounts, "accounts");
        this.accounts = accounts;
        // Starts at -1, which is not a valid list index.
        this.selectedIndex = -1;
    }

    // A position past the end gives -1, a negative one gives 0.
    public final int getSortOrder(int position) {
        int sortOrder = 0;
        if (position >= 0) {
            if (position > accounts.size() - 1) {
                sortOrder = -1;
            } else {
                AccountPreferenceItem item = accounts.get(position);
                if (item != null) {
                    // Returns the edited order, not the saved sortOrder, and a null row gives 0.
                    // With three rows, position 3 is greater than 2 and gives -1.
                    sortOrder = item.pendingSortOrder;
                }
            }
        }
        return sortOrder;
    }
}
