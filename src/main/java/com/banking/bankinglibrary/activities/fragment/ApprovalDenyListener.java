/*
 * Turns a deny click into a reset of the approval list. The item held by the listener is
 * unselected first. Then the fragment's error state is cleared and the fragment searches its own
 * list for the matching item. Only that found copy has its display flags reset and message 1 sent
 * to the fragment's handler.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.DialogInterface;
import android.os.Handler;

import app.approvals.ApprovalItem;

/**
 * Deny-button handler. It clears the dialog's item and the fragment's selection, resets the
 * matching list item and asks approvalHandler to refresh.
 */
public final class ApprovalDenyListener implements DialogInterface.OnClickListener {
    /**
     * The item the dialog was opened for, fixed at construction. Its selection is cleared on every
     * click, whether or not a match is found.
     */
    public final ApprovalItem request;

    public final ApprovalsFragment fragment;

    public ApprovalDenyListener(ApprovalsFragment fragment, ApprovalItem approvalItem) {
        this.request = approvalItem;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        ApprovalItem request = this.request;
        ApprovalsFragment approvalsFragment = this.fragment;
        request.setSelected(false);
        approvalsFragment.selectedItem = null;
        approvalsFragment.clearErrorState();
        // If no matching item comes back, nothing more happens: no list item is reset and no
        // refresh message is sent.
        ApprovalItem matchingItem = approvalsFragment.findMatchingItem(request);
        if (matchingItem != null) {
            ApprovalItem item = matchingItem;
            item.setEditable(false);
            item.setHighlighted(false);
            item.setExpanded(false);
            item.setSelected(false);
            Handler approvalHandler = approvalsFragment.approvalHandler;
            Boolean bool = null;
            // With no approvalHandler, no refresh message is sent.
            if (approvalHandler != null) {
                bool = Boolean.valueOf(approvalHandler.sendEmptyMessage(1));
            }
            if (bool != null) {
                return;
            }
        }
    }
}
