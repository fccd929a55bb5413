/*
 * Reads the ApprovalItem from the activity intent in onCreate, builds the detail view in code in
 * onCreateView, and shows the item's text. Approve and reject first set the item's flags and then
 * open a confirmation dialog. OK hands the item to ApprovalResultListener and Cancel goes to
 * ApprovalDetailClickListener, while onDialogButtonClicked clears both flags again.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;

import app.approvals.ApprovalItem;
import app.listeners.ApprovalDetailClickListener;
import app.listeners.ApprovalResultListener;
import app.p2p.screens.BaseFragment;

/**
 * One pending business approval: its details, an optional date, and approve or reject; the
 * decision goes back to the approvals list as the activity result.
 */
public class ApprovalDetailFragment extends BaseFragment {

    public static final int CLASS_INIT = 0;
    public static final int DEFAULT_FLAG = 0;

    /**
     * Null when the intent carries no ApprovalItem under the target key; the buttons and
     * bindApproval accept null.
     */
    public ApprovalItem approvalItem;
    private TextView detailsView;
    private TextView dateTextView;
    private EditText dateField;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra key is the text of the target string resource, and the instanceof check leaves
        // approvalItem null for a missing or different parcelable.
        Parcelable item = requireActivity().getIntent().getParcelableExtra(Utils.getStringResource(R.string.target));
        if (item instanceof ApprovalItem) {
            approvalItem = (ApprovalItem) item;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = getResources().getDimensionPixelSize(R.dimen.margin_padding_large);
        root.setPadding(padding, padding, padding, padding);
        detailsView = new TextView(inflater.getContext());
        root.addView(detailsView);
        dateTextView = new TextView(inflater.getContext());
        root.addView(dateTextView);
        dateField = new EditText(inflater.getContext());
        // The hint shows the expected date format; the text is not checked here and is exposed
        // through getDateField.
        dateField.setHint("MM/dd/yyyy");
        root.addView(dateField);
        Button approve = new Button(inflater.getContext());
        approve.setText(R.string.AlertButton_Yes);
        // The flags are set before the dialog so the listener receives the decided item; approve
        // and reject are exclusive and never both true.
        approve.setOnClickListener(v -> {
            if (approvalItem != null) {
                approvalItem.setApproved(true);
                approvalItem.setRejected(false);
            }
            // updateApproval still runs with a null item, so the dialog still appears and the
            // listener gets null.
            updateApproval(approvalItem);
        });
        root.addView(approve);
        Button reject = new Button(inflater.getContext());
        reject.setText(R.string.AlertButton_No);
        reject.setOnClickListener(v -> {
            if (approvalItem != null) {
                approvalItem.setApproved(false);
                approvalItem.setRejected(true);
            }
            updateApproval(approvalItem);
        });
        root.addView(reject);
        rootView = root;
        bindApproval(approvalItem);
        return root;
    }

    public TextView getDateTextView() {
        return dateTextView;
    }

    public EditText getDateField() {
        return dateField;
    }

    /** Shows the item's details. */
    public void bindApproval(ApprovalItem item) {
        // A null item shows empty text; otherwise the details are whatever the item's toString
        // returns.
        if (detailsView != null) {
            detailsView.setText(item != null ? item.toString() : "");
        }
    }

    /** Asks the user to confirm the decision; confirming returns the item to the list. */
    public void updateApproval(ApprovalItem item) {
        // requireContext throws when the fragment is detached, so this works only while the
        // fragment is attached, as it is during the button clicks.
        new AlertDialog.Builder(requireContext())
                .setTitle(R.string.AlertTitle_Confirmation)
                .setPositiveButton(R.string.AlertButton_OK, new ApprovalResultListener(this, item))
                .setNegativeButton(R.string.ActionSheetButton_Cancel, new ApprovalDetailClickListener(this))
                .show();
    }

    /** The confirmation was cancelled: the decision is undone. */
    public void onDialogButtonClicked() {
        // Both flags go back to false, a state neither button produces, so the item reads as
        // undecided until a new choice is made.
        if (approvalItem != null) {
            approvalItem.setApproved(false);
            approvalItem.setRejected(false);
        }
        bindApproval(approvalItem);
    }
}
