/*
 * Component interface with one method that injects an MFAPollStatusActivity instance.
 */
package app.ui;

import com.banking.bankinglibrary.activities.MFAPollStatusActivity;

public interface MFAPollStatusComponent {
    void injectMFAPollStatusActivity(MFAPollStatusActivity mFAPollStatusActivity);
}
