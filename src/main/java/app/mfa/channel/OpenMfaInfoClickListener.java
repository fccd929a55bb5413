/*
 * Click listener that starts the MFA information activity through the tab it was built with.
 */
package app.mfa.channel;

import android.content.Intent;
import android.view.View;

import com.banking.bankinglibrary.activities.MFAInformationActivity;
import com.banking.bankinglibrary.tab.fragment.MFAAddChannelFragmentTab;

/**
 * {@link View.OnClickListener} to open {@link MFAInformationActivity}
 */
public final class OpenMfaInfoClickListener implements View.OnClickListener {

    public final MFAAddChannelFragmentTab tab;

    public OpenMfaInfoClickListener(MFAAddChannelFragmentTab tab) {
        this.tab = tab;
    }

    @Override
    public void onClick(View view) {
        // The intent is built from the tab's context field, so the tab must have that context set
        // before any click arrives.
        tab.startActivityAndFinish(new Intent(tab.context, MFAInformationActivity.class));
    }
}
