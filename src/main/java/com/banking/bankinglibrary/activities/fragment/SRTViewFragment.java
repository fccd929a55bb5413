/*
 * Shows one scheduled transfer and lets the user edit or delete it, returning a result code to the
 * host activity. onCreate reads the transfer from the host activity's intent. onCreateView then
 * builds the whole screen in code: a padded vertical layout with one text line per non-null field,
 * an edit button only in details mode, and a delete button behind a confirmation dialog. The edit
 * screen's result comes back through onActivityResult. Delete outcomes arrive through the
 * DeleteScheduledTransfersListener callbacks and onRefresh2. Success sets result 105 and finishes
 * the host; failure shows the details again and reports the error.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.SRTEditSubscriptionActivity;
import com.banking.bankinglibrary.utils.AppConstants;
import com.banking.bankinglibrary.model.request.beans.ScheduledTransferInfoObj;
import com.banking.bankinglibrary.viewmodel.ScheduledTransferViewModel;
import com.banking.core.models.response.ErrorResponse;

import app.command.CacheManager;
import app.command.DeleteScheduledTransfersCommand;
import app.command.NetworkCommand;
import app.flow.nav.FlowNavigator;
import app.listeners.SRTDeleteClickListener;
import app.p2p.screens.BaseFragment;
import session.SessionManager;

/**
 * Details of one scheduled (recurring) transfer, passed as "EDIT_SUBSCRIPTION_KEY", with a way
 * to edit it (while it runs) and to delete it.
 */
public class SRTViewFragment extends BaseFragment implements DeleteScheduledTransfersCommand.DeleteScheduledTransfersListener {

    /**
     * Request code for the edit screen, so onActivityResult only reacts to results from that
     * screen.
     */
    private static final int EDIT_REQUEST = 1;

    public CacheManager sessionManager;
    public FlowNavigator dataCache;
    /** Opens the accounts screen after the transfer is gone. */
    public FlowNavigator pendingLauncher;
    public ScheduledTransferViewModel selectedTransfer;
    private LinearLayout details;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra, or one of another type, leaves selectedTransfer unchanged, usually
        // null, and then no detail lines are drawn.
        Object transfer = requireActivity().getIntent().getSerializableExtra("EDIT_SUBSCRIPTION_KEY");
        if (transfer instanceof ScheduledTransferViewModel) {
            selectedTransfer = (ScheduledTransferViewModel) transfer;
        }
        // Copies whatever dataCache holds when onCreate runs; setting dataCache later does not
        // change pendingLauncher.
        pendingLauncher = dataCache;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        // The same dimension resource pads all four sides of the root layout.
        int padding = getResources().getDimensionPixelSize(R.dimen.margin_padding_large);
        root.setPadding(padding, padding, padding, padding);
        details = new LinearLayout(inflater.getContext());
        details.setOrientation(LinearLayout.VERTICAL);
        root.addView(details);
        // addLine drops null fields, so a transfer without a memo, for example, shows five lines
        // instead of six, with no blank row.
        if (selectedTransfer != null) {
            addLine(details, selectedTransfer.getFromAccount());
            addLine(details, selectedTransfer.getToAccount());
            addLine(details, selectedTransfer.getAmount());
            addLine(details, selectedTransfer.getTransferDate());
            addLine(details, selectedTransfer.getFrequencyText());
            addLine(details, selectedTransfer.getMemoText());
        }
        // A missing mode extra gives null, equals returns false, and no edit button is added; the
        // edit screen is opened with the same transfer and the EDIT mode string.
        if (AppConstants.SRTScreenMode.DETAILS.toString().equals(requireActivity().getIntent().getStringExtra("EDIT_SUBSCRIPTION_MODE_KEY"))) {
            Button edit = new Button(inflater.getContext());
            edit.setText(R.string.srt_edit_button);
            edit.setOnClickListener(v -> startActivityForResult(new Intent(getActivity(), SRTEditSubscriptionActivity.class)
                    .putExtra("EDIT_SUBSCRIPTION_KEY", selectedTransfer)
                    .putExtra("EDIT_SUBSCRIPTION_MODE_KEY", AppConstants.SRTScreenMode.EDIT.toString()), EDIT_REQUEST));
            root.addView(edit);
        }
        Button delete = new Button(inflater.getContext());
        // The delete button is labelled with the cancel action string; its dialog's No button has
        // a null listener, so it only closes the dialog.
        delete.setText(R.string.ActionSheetButton_Cancel);
        delete.setOnClickListener(v -> new AlertDialog.Builder(requireContext())
                .setTitle(R.string.AlertTitle_Confirmation)
                .setPositiveButton(R.string.AlertButton_Yes, new SRTDeleteClickListener(this))
                .setNegativeButton(R.string.AlertButton_No, null)
                .show());
        root.addView(delete);
        // Also stored in the inherited rootView so the base fragment can reach this layout.
        rootView = root;
        return root;
    }

    /**
     * Adds one TextView per non-null text to the parent, in call order.
     */
    private static void addLine(LinearLayout parent, String text) {
        if (text != null) {
            TextView line = new TextView(parent.getContext());
            line.setText(text);
            parent.addView(line);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 104 from the edit screen is passed up; any other result leaves this screen
        // open.
        if (requestCode == EDIT_REQUEST && resultCode == 104) {
            requireActivity().setResult(104);
            finishHost();
        }
    }

    /**
     * details exists only after onCreateView, so this is a no-op before then; showDetails has the
     * same guard.
     */
    public void hideDetails() {
        if (details != null) {
            details.setVisibility(View.GONE);
        }
    }

    public void showDetails() {
        if (details != null) {
            details.setVisibility(View.VISIBLE);
        }
    }

    /** The user confirmed the result dialog: back to the list. */
    public void onDialogConfirmed() {
        // 105 tells the host's caller the transfer is gone; finishHost then closes the host.
        requireActivity().setResult(105);
        finishHost();
    }

    public void runCommand(NetworkCommand command, int loadingMessageId, int requestId) {
        // Passes the command, loading message and request id straight to the base fragment's
        // executeRequest.
        executeRequest(command, loadingMessageId, requestId);
    }

    public void submitRequest(ScheduledTransferInfoObj request, boolean silent) {
        // Hands the request to startNetworkService; the silent flag is not read here.
        startNetworkService(request);
    }

    /** The gateway's reply: the cancel (1069) went through. */
    @Override
    public void onRefresh2() {
        // Any reply with a different active request id is ignored here.
        if (SessionManager.getInstance().activeRequestId == 1069) {
            onDeleteSuccess();
        }
    }

    @Override
    public void onDeleteSuccess() {
        // A successful delete takes the same path as confirming the result dialog: result 105,
        // then the host finishes.
        onDialogConfirmed();
    }

    @Override
    public void onDeleteFailure(ErrorResponse errorResponse) {
        // Details are made visible again first, in case they were hidden while the delete ran, and
        // then the error goes to onRequestFailed.
        showDetails();
        onRequestFailed(errorResponse);
    }
}
