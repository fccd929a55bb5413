/*
 * Handles the confirm button of a dialog on the approval detail screen. It returns the approval
 * item to the calling activity as an OK result, along with the date field's text when that field
 * is visible, and then finishes the activity. The item and fragment are fixed at construction, so
 * each listener serves one item.
 */
package app.listeners;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import app.approvals.ApprovalItem;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.ApprovalDetailFragment;
import com.banking.bankinglibrary.utils.Utils;

import kotlin.jvm.internal.Intrinsics;

public final class ApprovalResultListener implements DialogInterface.OnClickListener {
    public final ApprovalDetailFragment fragment;
    public final ApprovalItem item;

    public ApprovalResultListener(ApprovalDetailFragment approvalDetailFragment, ApprovalItem approvalItem) {
        this.fragment = approvalDetailFragment;
        this.item = approvalItem;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        ApprovalDetailFragment fragment = this.fragment;
        ApprovalItem target = this.item;
        int i2 = ApprovalDetailFragment.CLASS_INIT;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // The fragment's error state is cleared before the result is built.
        fragment.clearErrorState();
        Intent intent = new Intent();
        // The item is sent as a Parcelable under a key read from string resources, so the receiver
        // has to read it with the same resource.
        intent.putExtra(Utils.getStringResource(R.string.target), (Parcelable) target);
        // Text from a hidden date field is never returned.
        if (fragment.getDateField().getVisibility() == View.VISIBLE) {
            intent.putExtra(Utils.getStringResource(R.string.date_key), fragment.getDateField().getText().toString());
        }
        // The result is set before finish() so that it is delivered to the caller.
        fragment.requireActivity().setResult(Activity.RESULT_OK, intent);
        fragment.requireActivity().finish();
    }
}
