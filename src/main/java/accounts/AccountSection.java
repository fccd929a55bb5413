package accounts;

import java.util.ArrayList;
import java.util.List;

/** A titled group of accounts on the account preferences screen. */
public class AccountSection {
    public final String title;
    public final List<String> accountIds;

    public AccountSection(String title, List<String> accountIds) {
        this.title = title;
        this.accountIds = accountIds == null ? new ArrayList<>() : accountIds;
    }
}
