/*
 * Shows a message dialog built entirely from its arguments bundle: an optional title, the message
 * text and up to three buttons for confirm, cancel and neutral. A button appears only when its
 * label is non-empty and its event is present. A click on it hands the dialog and the event to a
 * listener that dismisses the dialog and posts the event. show adds the fragment through a
 * transaction, and cancelling the dialog also dismisses it.
 */
package app.transfer.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.events.DialogConfirmationEvent;
import com.banking.bankinglibrary.events.DialogNeutralEvent;
import com.banking.bankinglibrary.events.DialogRejectionEvent;

public class MessageDialogFragment extends DialogFragment {
    public final void show(FragmentManager fragmentManager) {
        androidx.fragment.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(this, "MCWDialogFragment");
        // Committing with state loss allowed keeps this from throwing when the host has already
        // saved its state, but the added dialog is then not part of that saved state.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override // androidx.fragment.app.DialogFragment, android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        this.dismiss();
    }

    @Override // androidx.fragment.app.DialogFragment
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 1 is DialogFragment.STYLE_NO_TITLE, so the window has no title bar of its own and
        // the layout's title view is the only title.
        this.setStyle(1, android.R.style.Theme_Holo_Light_Dialog);
    }

    @Override // androidx.fragment.app.DialogFragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment needs an arguments bundle before its view is created. Every label, message
        // and event comes from it, and a missing key gives null.
        String title = this.getArguments().getString("MCW_TITLE");
        String message = this.getArguments().getString("MCW_MESSAGE");
        String positiveLabel = this.getArguments().getString("MCW_POSITIVE_LABEL");
        DialogConfirmationEvent positiveEvent = (DialogConfirmationEvent)this.getArguments().getParcelable("MCW_POSITIVE_EVENT");
        String negativeLabel = this.getArguments().getString("MCW_NEGATIVE_LABEL");
        DialogRejectionEvent negativeEvent = (DialogRejectionEvent)this.getArguments().getParcelable("MCW_NEGATIVE_EVENT");
        String neutralLabel = this.getArguments().getString("MCW_NEUTRAL_LABEL");
        DialogNeutralEvent neutralEvent = (DialogNeutralEvent)this.getArguments().getParcelable("MCW_NEUTRAL_EVENT");
        View dialogLayout = layoutInflater.inflate(R.layout.mcw_dialog_layout, container, false);
        TextView titleTextView = (TextView)dialogLayout.findViewById(R.id.mcw_popup_title);
        // TextUtils.isEmpty treats null and "" alike, so a missing title hides the view instead of
        // leaving a blank gap.
        if(!TextUtils.isEmpty(title)) {
            titleTextView.setVisibility(View.VISIBLE);
            titleTextView.setText(title);
        }
        else {
            titleTextView.setVisibility(View.GONE);
        }

        ((TextView)dialogLayout.findViewById(R.id.mcw_popup_text)).setText(message);
        Button cancelButton = (Button)dialogLayout.findViewById(R.id.mcw_popup_cancel_btn);
        // A label without its event hides the button, and so does an event without its label.
        if(!TextUtils.isEmpty(negativeLabel) && negativeEvent != null) {
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setText(negativeLabel);
            cancelButton.setClickable(true);
            cancelButton.setOnClickListener(new RejectionClickListener(this, negativeEvent));
        }
        else {
            cancelButton.setVisibility(View.GONE);
        }

        Button confirmButton = (Button)dialogLayout.findViewById(R.id.mcw_popup_confirm_btn);
        if(!TextUtils.isEmpty(positiveLabel) && positiveEvent != null) {
            confirmButton.setVisibility(View.VISIBLE);
            confirmButton.setText(positiveLabel);
            confirmButton.setClickable(true);
            confirmButton.setOnClickListener(new ConfirmationClickListener(this, positiveEvent));
        }
        else {
            confirmButton.setVisibility(View.GONE);
        }

        Button neutralButton = (Button)dialogLayout.findViewById(R.id.mcw_popup_neutral_btn);
        if(!TextUtils.isEmpty(neutralLabel) && neutralEvent != null) {
            neutralButton.setVisibility(View.VISIBLE);
            neutralButton.setText(neutralLabel);
            neutralButton.setClickable(true);
            neutralButton.setOnClickListener(new NeutralClickListener(this, neutralEvent));
            // The early return means the GONE call below runs only when the neutral button is not
            // used.
            return dialogLayout;
        }

        neutralButton.setVisibility(View.GONE);
        return dialogLayout;
    }
}
