/*
 * Shows an ErrorStatus's title and message with a single OK button and, on OK or cancel, reports
 * the error's Action to the listeners that are set. newInstance copies the status into the
 * arguments and sorts one listener object into typed fields by the interfaces it implements.
 * onCreateDialog builds the AlertDialog from those arguments, and both exit paths end in report,
 * which runs at most once per instance.
 */
package com.banking.bankinglibrary.components.errorhandler;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.banking.bankinglibrary.R;

/**
 * Shows an error (title and message from the arguments) with one OK button; closing it reports
 * the error's action to the listener.
 */
public class ErrorDialogFragment extends DialogFragment {

    public static final String EXTRA_TITLE = "extra_title";
    public static final String EXTRA_MESSAGE = "extra_message";
    public static final String EXTRA_ACTION = "extra_action";
    public static final String EXTRA_TITLE_RES = "extra_title_res";

    /** Told the error action when the dialog is closed. */
    public interface ActionListener {
        void onAction(ErrorStatus.Action action);
    }

    public interface OnActionListener {
        void onErrorAction(ErrorStatus.Action action);
    }

    public interface DismissListener {
        void onDismiss(ErrorStatus.Action action);
    }

    /** Told which button closed the dialog. */
    public interface ErrorDialogClickListener {
        void positiveMethod(DialogInterface dialog, int id);

        void negativeMethod(DialogInterface dialog, int id);
    }

    public ActionListener actionListener;
    /**
     * This field is only told when it is a different object from actionListener, so one object in
     * both is not notified twice. newInstance never sets it.
     */
    public ActionListener listener;
    public OnActionListener onActionListener;
    public DismissListener dismissListener;
    public ErrorDialogClickListener dataListener;
    /**
     * This guard makes the listeners fire once, even if both OK and cancel reach report.
     */
    private boolean reported = false;

    /** listener may be any of the listener types above, or null. */
    public static ErrorDialogFragment newInstance(ErrorStatus errorStatus, Object listener) {
        ErrorDialogFragment fragment = new ErrorDialogFragment();
        Bundle args = new Bundle();
        // A null status or container falls back to an empty container, and a missing action
        // becomes DISMISS.
        ErrorStatusContainer container = errorStatus != null && errorStatus.errorContainer != null
                ? errorStatus.errorContainer : new ErrorStatusContainer();
        args.putString(EXTRA_TITLE, container.title);
        args.putInt(EXTRA_TITLE_RES, container.getTitleResId());
        args.putString(EXTRA_MESSAGE, container.getMessage());
        args.putSerializable(EXTRA_ACTION, errorStatus != null && errorStatus.action != null
                ? errorStatus.action : ErrorStatus.Action.DISMISS);
        fragment.setArguments(args);
        // Each interface is checked on its own, so an object implementing several is stored in
        // each matching field and notified once per field.
        if (listener instanceof ActionListener) {
            fragment.actionListener = (ActionListener) listener;
        }
        if (listener instanceof OnActionListener) {
            fragment.onActionListener = (OnActionListener) listener;
        }
        if (listener instanceof DismissListener) {
            fragment.dismissListener = (DismissListener) listener;
        }
        if (listener instanceof ErrorDialogClickListener) {
            fragment.dataListener = (ErrorDialogClickListener) listener;
        }
        return fragment;
    }

    private ErrorStatus.Action getAction() {
        Bundle args = getArguments();
        Object action = args != null ? args.getSerializable(EXTRA_ACTION) : null;
        // Missing arguments, or any value that is not an Action, read as DISMISS.
        return action instanceof ErrorStatus.Action ? (ErrorStatus.Action) action : ErrorStatus.Action.DISMISS;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        String title = args != null ? args.getString(EXTRA_TITLE) : null;
        int titleResId = args != null ? args.getInt(EXTRA_TITLE_RES, 0) : 0;
        // A positive title resource overrides the text title.
        if (titleResId > 0) {
            title = getString(titleResId);
        }
        String message = args != null ? args.getString(EXTRA_MESSAGE) : null;
        return new AlertDialog.Builder(requireContext())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.AlertButton_OK, (dialog, which) -> {
                    // The click listener is told before the action is reported.
                    if (dataListener != null) {
                        dataListener.positiveMethod(dialog, which);
                    }
                    report();
                })
                .create();
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        // A cancel, such as a back press, is reported to the click listener as BUTTON_NEGATIVE
        // even though the dialog shows no negative button.
        super.onCancel(dialog);
        if (dataListener != null) {
            dataListener.negativeMethod(dialog, DialogInterface.BUTTON_NEGATIVE);
        }
        report();
    }

    private void report() {
        if (reported) {
            return;
        }
        reported = true;
        ErrorStatus.Action action = getAction();
        // The order is fixed: actionListener, then listener, onActionListener and dismissListener,
        // all with the same action.
        if (actionListener != null) {
            actionListener.onAction(action);
        }
        if (listener != null && listener != actionListener) {
            listener.onAction(action);
        }
        if (onActionListener != null) {
            onActionListener.onErrorAction(action);
        }
        if (dismissListener != null) {
            dismissListener.onDismiss(action);
        }
    }
}
