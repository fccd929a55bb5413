package app.listeners;

import com.banking.bankinglibrary.model.datacontainer.common.Account;

import java.util.Objects;
import java.util.function.Predicate;

public final class AccountFilter implements Predicate {
    public final int mode;

    public AccountFilter(int i) {
        this.mode = i;
    }

    @Override
    public final boolean test(Object obj) {
        switch (this.mode) {
            case 0:
                return Objects.nonNull((String) obj);
            default:
                return ((Account) obj).isSummary();
        }
    }
}
