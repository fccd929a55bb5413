/*
 * Binds a PhoneControl listener to one MFA add-channel tab; it declares no overrides, so its
 * listener behaviour comes only from the interface itself.
 */
package app.mfa.channel;

import com.banking.bankinglibrary.tab.components.PhoneControl;
import com.banking.bankinglibrary.tab.fragment.MFAAddChannelFragmentTab;

/**
 * {@link PhoneControl.Listener} bound to a {@link MFAAddChannelFragmentTab}
 */
public final class MfaAddChannelPhoneListener implements PhoneControl.Listener {

    public final MFAAddChannelFragmentTab tab;

    public MfaAddChannelPhoneListener(MFAAddChannelFragmentTab tab) {
        this.tab = tab;
    }
}
