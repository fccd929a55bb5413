/*
 * Component interface with one method that injects an MFAConfirmIdActivity instance.
 */
package app.ui;

import com.banking.bankinglibrary.activities.MFAConfirmIdActivity;

public interface MFAConfirmIdComponent {
    void injectMFAConfirmIdActivity(MFAConfirmIdActivity mFAConfirmIdActivity);
}
