/*
 * Predicate whose test depends on mode: mode 0 accepts any non-null String, and every other mode
 * accepts an Account only when it reports itself as a summary.
 */
package app.listeners;

import com.banking.bankinglibrary.model.datacontainer.common.Account;

import java.util.Objects;
import java.util.function.Predicate;

public final class AccountFilter implements Predicate {
    public final int mode;

    public AccountFilter(int mode) {
        this.mode = mode;
    }

    @Override
    public final boolean test(Object item) {
        switch (this.mode) {
            case 0:
                return Objects.nonNull((String) item);
            default:
                return ((Account) item).isSummary();
        }
    }
}
