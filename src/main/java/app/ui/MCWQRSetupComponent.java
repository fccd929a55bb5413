/*
 * Component view that MCWQRSetupInjector uses to inject an MCWQRSetupActivity.
 */
package app.ui;

import com.banking.bankinglibrary.activities.MCWQRSetupActivity;

public interface MCWQRSetupComponent {
    void injectMCWQRSetupActivity(MCWQRSetupActivity mCWQRSetupActivity);
}
