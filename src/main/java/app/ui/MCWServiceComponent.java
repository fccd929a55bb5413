/*
 * Component view that MCWServiceInjector uses to inject an MCWServiceActivity.
 */
package app.ui;

import com.banking.bankinglibrary.activities.MCWServiceActivity;

public interface MCWServiceComponent {
    void injectMCWServiceActivity(MCWServiceActivity mCWServiceActivity);
}
