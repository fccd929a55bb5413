/*
 * Declares a single inject call that receives an AppLinkActivity.
 */
package app.ui;

import com.banking.bankinglibrary.activities.AppLinkActivity;

public interface AppLinkActivityInjector {
    void inject(AppLinkActivity appLinkActivity);
}
