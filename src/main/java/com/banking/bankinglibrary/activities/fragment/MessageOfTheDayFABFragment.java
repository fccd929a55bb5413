/*
 * Shows a floating button on the login screen while the message-of-the-day manager has a non-empty
 * message, with a badge button while it is unread. refreshData sets which of the two are visible;
 * tapping either records which analytics event applies, stores the message in preferences, opens
 * the message center and hides the badge.
 */
package com.banking.bankinglibrary.activities.fragment;

import common.MessageOfTheDayManager;
import app.common.PreferenceStore;
import app.listeners.MotdDialogFragment;
import theme.ThemeColors;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.utils.ColorConfig;
import com.banking.bankinglibrary.utils.Utils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import tracking.AnalyticsTracker;

/**
 * The FAB which Displays on the login screen when there is a currently active Message of The Day.
 */
public class MessageOfTheDayFABFragment extends MotdDialogFragment {

    public FloatingActionButton fabButton;
    public ImageButton fabBadgeButton;

    @Override
    public final void refreshData() {
        // A null or empty message hides both buttons; INVISIBLE keeps their layout space.
        if (!TextUtils.isEmpty(MessageOfTheDayManager.getMessage(false))) {
            fabButton.setVisibility(View.VISIBLE);

            if (MessageOfTheDayManager.hasUnread()) {
                fabBadgeButton.setVisibility(View.VISIBLE);
            } else {
                fabBadgeButton.setVisibility(View.INVISIBLE);
            }
        } else {
            fabButton.setVisibility(View.INVISIBLE);
            fabBadgeButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(final View view) {
        // The event is chosen before the message center opens, so it reflects the unread state at
        // the moment of the tap.
        if (MessageOfTheDayManager.hasUnread()) {
            AnalyticsTracker.track(IfsAppState.TRACK_MESSAGE_OF_THE_DAY_LOGIN_FIRST);
        } else {
            AnalyticsTracker.track(IfsAppState.TRACK_MESSAGE_OF_THE_DAY_LOGIN);
        }

        // The message is saved under MESSAGE_OF_THE_DAY before the message center is opened.
        PreferenceStore.saveString("MESSAGE_OF_THE_DAY", MessageOfTheDayManager.getMessage(true));
        MessageOfTheDayManager.openMessageCenter(getActivity(), this);
        // The badge is hidden at once rather than waiting for the next refreshData.
        fabBadgeButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        rootView = wrapInflater(inflater).inflate(R.layout.message_of_the_day_fab_layout, container, false);
        fabButton = (FloatingActionButton) findView(R.id.Btn_FAB_MOTD);
        fabBadgeButton = (ImageButton) findView(R.id.Btn_FAB_MOTD_Badge);

        // Both buttons share this fragment as listener, so tapping the badge acts the same as
        // tapping the button.
        fabButton.setOnClickListener(MessageOfTheDayFABFragment.this);
        fabBadgeButton.setOnClickListener(MessageOfTheDayFABFragment.this);

        return rootView;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The tint is applied again on every resume so it follows the current theme color; the
        // icon changes only when the login configuration is enabled.
        fabButton.setBackgroundTintList(ColorConfig.getTintList(ThemeColors.getThemeColor()));
        if (Utils.isLoginConfigEnabled()) {
            fabButton.setImageResource(R.drawable.epoxy_motd_horn_icon);
        }
    }
}
