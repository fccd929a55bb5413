/*
 * Declares a single inject call that receives an AccountDetailActivity.
 */
package app.ui;

import com.banking.bankinglibrary.activities.AccountDetailActivity;

public interface AccountDetailInjector {
    void inject(AccountDetailActivity accountDetailActivity);
}
