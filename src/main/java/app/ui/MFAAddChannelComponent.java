/*
 * Component view that MFAAddChannelInjector uses to inject an MFAAddChannelActivity.
 */
package app.ui;

import com.banking.bankinglibrary.activities.MFAAddChannelActivity;

public interface MFAAddChannelComponent {
    void injectMFAAddChannelActivity(MFAAddChannelActivity mFAAddChannelActivity);
}
