/*
 * Polls the verification of a held payment while the user answers a text or call. startPolling
 * reads the channel and contact from verifyInfo, registers this fragment in OOBPollingService's
 * static poller field and starts that service; each poll() then sends verifyInfo again through
 * startRequestOrRetry. handleNetworkMessage reads each reply by its request type in arg2 and
 * result code in arg1. Both paths share the finished flag: once a 1049 reply is accepted or
 * denied, or a 1048 reply fails, it is set, the service is stopped and a single event is posted.
 * resetPolling restarts the wait after a resend, and onDestroy stops it.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.events.OOBCompleteEvent;
import com.banking.bankinglibrary.events.OOBRequestErrorEvent;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.request.beans.VerifyOOBHighRiskInfoObj;
import com.banking.bankinglibrary.services.OOBPollingService;
import com.banking.bankinglibrary.utils.Utils;

import app.p2p.screens.BaseFragment;
import session.SessionManager;

/**
 * Waits for the user to answer an out-of-band challenge (text or call) on a held payment: checks
 * the verification (1049) each time {@link OOBPollingService} asks, and offers to send it again.
 */
public class OOBPollingFragment extends BaseFragment implements OOBPollingService.Poller {

    /** Loading messages for a resend by text or by call. */
    public static final class OobIds {
        public final int smsType = R.string.poll_oob_text_me_again;
        public final int voiceType = R.string.poll_oob_call_again;
    }

    public final OobIds oobIds = new OobIds();

    public VerifyOOBHighRiskInfoObj verifyInfo;

    /**
     * Starts as 1049 and is replaced by verifyInfo's request type on every poll that passes its
     * guard.
     */
    public int requestType = 1049;

    /**
     * Set by startPolling from verifyInfo's channel: only "VOICE" makes it false, and any other
     * value, null included, keeps text; it is carried in the send-again event.
     */
    public boolean useSms = true;

    public String idType;

    public String contactInfo;

    /**
     * Set once a reply ends the wait. poll() and handleNetworkMessage both check it, so no request
     * or event follows the end; startPolling clears it.
     */
    private boolean finished;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        TextView message = new TextView(inflater.getContext());
        message.setText(R.string.poll_oob_alert_message_keep_going);
        root.addView(message);
        Button sendAgain = new Button(inflater.getContext());
        sendAgain.setId(R.id.btn_sendAgain);
        sendAgain.setText(R.string.poll_oob_try_again);
        // The button sends no request from here, only an event carrying the current channel; a
        // 1048 reply re-enables it.
        sendAgain.setOnClickListener(v -> Utils.getInstance().post(new app.events.FlagPair(useSms, false)));
        root.addView(sendAgain);
        return root;
    }

    /** Starts waiting; the channel of the first attempt comes from verifyInfo. */
    public final void startPolling() {
        // Without verifyInfo, the channel and contact from the previous run are kept.
        if (verifyInfo != null) {
            useSms = !"VOICE".equals(verifyInfo.getChannelType());
            idType = verifyInfo.getIdType();
            contactInfo = verifyInfo.getContactInfo();
        }
        finished = false;
        // Registered before the service is started, so the first poll it asks for finds this
        // fragment.
        OOBPollingService.poller = this;
        requireActivity().startService(new Intent(context, OOBPollingService.class));
    }

    /** Starts waiting again from the beginning, after a resend. */
    public final void resetPolling() {
        // Stops the running service before startPolling starts it again, so the wait begins again
        // from the start.
        requireActivity().stopService(new Intent(context, OOBPollingService.class));
        startPolling();
    }

    @Override
    public void poll() {
        // isAdded keeps a detached fragment from sending requests, and finished drops polls that
        // arrive after the wait has ended.
        if (!finished && verifyInfo != null && isAdded()) {
            requestType = verifyInfo.getRequestType();
            startRequestOrRetry(verifyInfo, false);
        }
    }

    @Override
    public void handleNetworkMessage(Message message) {
        if (message.arg2 == 1049) {
            // an answered text ends the wait: YES accepts the verification, NO is refused with OOB_DENIED
            ErrorDataContainer error = SessionManager.getInstance().getErrorData(message.arg2);
            // A 2008 reply counts as a denial only when the stored error data for 1049 carries
            // OOB_DENIED; a 2008 with any other code, or none, leaves the wait running. Example:
            // 2008 with OOB_DENIED posts OOBCompleteEvent(false), while 2002 posts
            // OOBCompleteEvent(true).
            boolean denied = message.arg1 == 2008 && error != null && "OOB_DENIED".equals(error.getErrorCode());
            if ((message.arg1 == 2002 || denied) && !finished) {
                // Setting finished before stopping keeps a second reply from posting the event
                // again.
                finished = true;
                stopPolling();
                Utils.getInstance().post(new OOBCompleteEvent(!denied));
            }
            return;
        }
        // A 1048 reply re-enables the send-again button, and any result code other than 2002 ends
        // the wait with an error event.
        if (message.arg2 == 1048) {
            Button sendAgain = (Button) findViewByIdSafe(R.id.btn_sendAgain);
            if (sendAgain != null) {
                sendAgain.setEnabled(true);
            }
            if (message.arg1 != 2002) {
                finished = true;
                stopPolling();
                Utils.getInstance().post(new OOBRequestErrorEvent(1048));
            }
            return;
        }
        // All other request types go to the base handling.
        super.handleNetworkMessage(message);
    }

    private void stopPolling() {
        // Clears the registration only while it still points here, so a newer fragment that
        // registered itself is not unhooked.
        if (OOBPollingService.poller == this) {
            OOBPollingService.poller = null;
        }
        // getActivity is null once the fragment is detached; in that case only the registration is
        // cleared.
        if (getActivity() != null) {
            getActivity().stopService(new Intent(context, OOBPollingService.class));
        }
    }

    @Override
    public void onDestroy() {
        // Stops the service so it no longer asks a destroyed fragment to poll.
        stopPolling();
        super.onDestroy();
    }
}
