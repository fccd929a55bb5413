/*
 * Lists alert messages in a ListView fed by MAISCoordinator, with this fragment as a listener
 * registered in onResume and removed in onPause. Each resume zeroes the stored new-message count
 * and asks for messages again. onSuccess copies the loaded messages, labels each one through
 * sectionOf and sets a new adapter, using a single placeholder row when there are none. onError
 * shows a dialog through the weakly held MessagesListener.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import app.adapters.MessageHistoryAdapter;
import app.common.PreferenceStore;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.common.BaseMessage;
import com.banking.bankinglibrary.notifications.mais.MAISCoordinator;
import com.banking.bankinglibrary.utils.AppConstants;

import events.MAISErrorEvent;
import events.MAISEvent;
import events.MessagesLoadedEvent;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import messages.MessagesListener;
import requests.ResponseListener;

/**
 * The notification history: loads the customer's alert messages from the alert service and lists
 * them under day headings (today, yesterday, then the date). Opening it clears the new-message
 * count.
 */
public class MessagesFragment extends Fragment implements ResponseListener {
    /**
     * Local date-time text with no zone or fraction part, parsed in the device's default time
     * zone.
     */
    private static final String DATE_PATTERN = "yyyy-MM-dd'T'HH:mm:ss";

    /**
     * Held weakly, so a cleared reference silently skips the error dialog.
     */
    public WeakReference<MessagesListener> messagesListener;
    public ListView listView;
    public MessageHistoryAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(inflater.getContext());
        listView.setId(android.R.id.list);
        return listView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The value comes first and the key second; the count is reset on every resume.
        PreferenceStore.putInt(0, "NEW_NOTIFICATION_COUNT");
        MAISCoordinator coordinator = MAISCoordinator.getInstance();
        // Registering before loadMessages means an answer delivered during that call still finds
        // this listener.
        coordinator.addListener(this);
        coordinator.loadMessages();
    }

    @Override
    public void onPause() {
        MAISCoordinator.getInstance().removeListener(this);
        super.onPause();
    }

    @Override
    public void onSuccess(MAISEvent event) {
        // isAdded guards requireContext and getString below, which need the fragment to be
        // attached.
        if (event instanceof MessagesLoadedEvent && isAdded()) {
            // Copied into a new list so the placeholder can be added without changing the event's
            // list; setSection still changes the message objects themselves.
            List<BaseMessage> messages = new ArrayList<>(((MessagesLoadedEvent) event).messages.getMessages());
            for (BaseMessage message : messages) {
                message.setSection(sectionOf(message.getCreatedDate()));
            }
            if (messages.isEmpty()) {
                // The placeholder has the NO_MESSAGES_NOTIFICATION type, an empty second field and
                // the no-messages text.
                messages.add(new BaseMessage(AppConstants.MessageTypeEnum.NO_MESSAGES_NOTIFICATION, "", getString(R.string.notification_no_messages)));
            }
            adapter = new MessageHistoryAdapter(requireContext(), messages);
            listView.setAdapter(adapter);
        }
    }

    @Override
    public void onError(MAISErrorEvent event) {
        MessagesListener listener = messagesListener != null ? messagesListener.get() : null;
        if (listener != null && isAdded()) {
            listener.showConfirmationDialog(getString(R.string.error_dialog_title), getString(R.string.notification_service_unavailable));
        }
    }

    /** "Today", "Yesterday" or the medium date of the message; "" when the date is unreadable. */
    public static String sectionOf(String createdDate) {
        if (createdDate == null) {
            return "";
        }
        try {
            // parse reads from the start of the text and ignores anything left over after the
            // pattern matches, such as a zone suffix.
            Date date = new SimpleDateFormat(DATE_PATTERN, Locale.US).parse(createdDate);
            if (date == null) {
                return "";
            }
            if (DateUtils.isToday(date.getTime())) {
                return "Today";
            }
            // Adding one day moves any time from yesterday into today, so a message from 23:00
            // yesterday is labelled "Yesterday".
            if (DateUtils.isToday(date.getTime() + DateUtils.DAY_IN_MILLIS)) {
                return "Yesterday";
            }
            // Older dates use the medium style of the device's default locale.
            return DateFormat.getDateInstance(DateFormat.MEDIUM).format(date);
        } catch (ParseException e) {
            return "";
        }
    }
}
