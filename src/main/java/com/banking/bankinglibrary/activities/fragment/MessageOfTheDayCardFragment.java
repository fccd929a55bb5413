package com.banking.bankinglibrary.activities.fragment;

import common.MessageOfTheDayManager;
import app.common.PreferenceStore;
import app.listeners.MotdDialogFragment;
import theme.ThemeColors;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.utils.ColorConfig;
import com.banking.bankinglibrary.utils.Utils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import tracking.AnalyticsTracker;

/**
 * The Card version of Message of the Day Card Button.
 */
public class MessageOfTheDayCardFragment extends MotdDialogFragment {

    /**
     * Card form of the message-of-the-day entry. The whole card is clickable, and an unread badge
     * sits on it.
     */
    public ImageButton badgeButton;
    public TextView messageText;
    public FloatingActionButton cardButton;

    @Override
    public final void refreshData() {
        // A null or empty message removes the card entirely (GONE, so it takes no layout space).
        if (!TextUtils.isEmpty(MessageOfTheDayManager.getMessage(false))) {
            rootView.setVisibility(View.VISIBLE);
            // The message is parsed as HTML before display.
            messageText.setText(Html.fromHtml(MessageOfTheDayManager.getMessage(false)));

            if (MessageOfTheDayManager.hasUnread()) {
                badgeButton.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the badge's space, so the card layout does not shift.
                badgeButton.setVisibility(View.INVISIBLE);
            }
        } else {
            rootView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(final View view) {
        // Unread state is read before the message center opens, so the event matches what the user
        // saw.
        if (MessageOfTheDayManager.hasUnread()) {
            AnalyticsTracker.track(IfsAppState.TRACK_MESSAGE_OF_THE_DAY_MESSAGE_CENTER_FIRST);
        } else {
            AnalyticsTracker.track(IfsAppState.TRACK_MESSAGE_OF_THE_DAY_MESSAGE_CENTER);
        }

        PreferenceStore.saveString("MESSAGE_OF_THE_DAY", MessageOfTheDayManager.getMessage(true));
        MessageOfTheDayManager.openMessageCenter(getActivity(), this);
        // The badge is hidden after opening, whatever the unread state was.
        badgeButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        rootView = wrapInflater(inflater).inflate(R.layout.message_of_the_day_card_layout, container, false);
        badgeButton = (ImageButton) findView(R.id.Btn_Card_MOTD_Badge);
        messageText = (TextView) findView(R.id.Text_Card_MOTD);

        cardButton = (FloatingActionButton) findView(R.id.Btn_Card_MOTD);

        // The tint is applied once at view creation.
        cardButton.setBackgroundTintList(ColorConfig.getTintList(ThemeColors.getThemeColor()));

        if (Utils.isLoginConfigEnabled()) {
            cardButton.setImageResource(R.drawable.epoxy_motd_horn_icon);
        }
        // The click handler is on the root, so a tap anywhere on the card opens the message
        // center.
        rootView.setOnClickListener(this);
        return rootView;
    }
}
