/*
 * Handles the accept button of a disclosure dialog. It clears the fragment's pending-accept flag
 * and logs the analytics event. It then asks the fragment for the profile status that matches its
 * post-login condition: ESIGN for an E_SIGN condition, TCPA for a TCPA condition. Any other
 * condition type, including null, gets no status request.
 */
package app.listeners;

import android.content.DialogInterface;

import com.banking.bankinglibrary.activities.fragment.DisclosureFragment;
import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.model.JSON.userConfiguration.ProfileStatus;
import com.banking.bankinglibrary.model.beans.PostLoginCondition;

import tracking.AnalyticsTracker;

public final class DisclosureAcceptListener implements DialogInterface.OnClickListener {
    public final DisclosureFragment fragment;
    public final IfsAppEvent event;

    public DisclosureAcceptListener(DisclosureFragment fragment, IfsAppEvent event) {
        this.fragment = fragment;
        this.event = event;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Cleared before anything else, so the flag is already false even when no status request
        // follows.
        this.fragment.acceptPending = false;
        AnalyticsTracker.trackEvent(event);

        PostLoginCondition.PostLoginConditionType type = PostLoginCondition.PostLoginConditionType.E_SIGN;
        DisclosureFragment fragment = this.fragment;
        PostLoginCondition.PostLoginConditionType currentType = fragment.conditionType;
        // Compared with ==, so a null conditionType matches neither branch and does not throw.
        if (type == currentType) {
            fragment.requestDisclosureStatus(ProfileStatus.ProfileStatusType.ESIGN);
        } else if (PostLoginCondition.PostLoginConditionType.TCPA == currentType) {
            fragment.requestDisclosureStatus(ProfileStatus.ProfileStatusType.TCPA);
        }
    }
}
