/*
 * Click listener for seven kinds of target, picked by the int type given with the target at
 * construction. onClick casts the target to that type's class and runs its action: offering a TIN
 * account choice for check deposit, going back from an SSO error screen, resetting and rebinding
 * an approval item, revealing the transfer amount field with the keyboard, checking a deposit
 * amount before capture or review, clearing and hiding a search view, or forwarding to a static
 * copy-state handler. Types 0 to 5 have their own cases and every other value runs the default.
 */
package app.ui;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.FragmentActivity;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.DepositCheckActivity;
import com.banking.bankinglibrary.activities.SSOErrorActivity;
import com.banking.bankinglibrary.activities.fragment.ApprovalDetailFragment;
import com.banking.bankinglibrary.activities.fragment.dialogFragments.TinChoiceBottomSheetDialogFragment;
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccount;
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccountsDataContainer;
import com.google.android.material.search.SearchView;
import com.obvora.internal.features.debug.ui.PulsateTestModeFragment;

import app.approvals.ApprovalItem;
import app.listeners.BusinessTransferFragment;
import app.listeners.CheckDepositFragment;
import app.selection.TinSelectionListener;
import session.SessionManager;

import java.util.List;

public final class ViewClickDispatcher implements View.OnClickListener {

    public final int type;
    public final Object target;

    public ViewClickDispatcher(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    // The type chosen at construction selects which screen's click handling runs.
    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                FragmentActivity activity = (DepositCheckActivity) this.target;
                int i = DepositCheckActivity.defaultFlag;
                // The session's tinAccountsDataContainer must be non-null. With no active RDC TIN accounts, the
                // click does nothing.
                TINAccountsDataContainer container = SessionManager.getInstance().tinAccountsDataContainer;
                List<TINAccount> activeTINAccountsForRDC = container.getActiveTINAccountsForRDC();
                if (!activeTINAccountsForRDC.isEmpty()) {
                    // The sheet gets the active accounts and the currently selected one, and its
                    // choices go to a TinSelectionListener built with the activity and 1.
                    TinChoiceBottomSheetDialogFragment.newInstance(activeTINAccountsForRDC, container.getSelectedTINAccountForRDC(), new TinSelectionListener(activity, 1)).show(activity.getSupportFragmentManager(), "TIN_CHOICE_DIALOG");
                    return;
                }
                return;
            case 1:
                SSOErrorActivity ssoErrorActivity = (SSOErrorActivity) this.target;
                int errorFlag = SSOErrorActivity.DEFAULT_FLAG;
                // Back handling is left to the activity itself.
                ssoErrorActivity.onBackPressed();
                return;
            case 2:
                ApprovalDetailFragment approvalDetailFragment = (ApprovalDetailFragment) this.target;
                int approvalFlag = ApprovalDetailFragment.DEFAULT_FLAG;
                // A null approvalItem skips both flag changes, yet bindApproval is still called
                // with null; otherwise the item is marked unselected and visible before it is
                // rebound.
                ApprovalItem approvalItem = approvalDetailFragment.approvalItem;
                if (approvalItem != null) {
                    approvalItem.setSelected(false);
                }
                ApprovalItem currentItem = approvalDetailFragment.approvalItem;
                if (currentItem != null) {
                    currentItem.setVisible(true);
                }
                approvalDetailFragment.bindApproval(approvalDetailFragment.approvalItem);
                return;
            case 3:
                BusinessTransferFragment businessTransferFragment = (BusinessTransferFragment) this.target;
                // The field is made visible and focused before showSoftInput is asked to open the
                // keyboard for it.
                businessTransferFragment.amountControl.setVisibility(View.VISIBLE);
                businessTransferFragment.amountControl.requestFocus();
                ((InputMethodManager) businessTransferFragment.getHostSystemService("input_method")).showSoftInput(businessTransferFragment.amountControl, 0);
                return;
            case 4:
                CheckDepositFragment checkDepositFragment = (CheckDepositFragment) this.target;
                int currentRequestType = CheckDepositFragment.requestId;
                float enteredAmount;
                try {
                    // Unlike ButtonClickHandler's submit check, whitespace inside the text is not
                    // stripped, so "1 000" fails to parse and counts as 0.
                    enteredAmount = Float.parseFloat(checkDepositFragment.getAmountText().trim());
                } catch (NumberFormatException e) {
                    enteredAmount = 0.0f;
                }
                // The negated comparison also rejects NaN, since NaN > 0 is false: an entry of
                // "NaN" parses but still shows the enter-amount message.
                if (!(enteredAmount > 0.0f)) {
                    checkDepositFragment.showErrorMessage(R.string.RDCAlertMessage_enter_amount, R.string.Dialog_Information_Title);
                    return;
                } else {
                    // A front image captured without error opens the review screen for request
                    // 1001; otherwise the capture flow for 1001 starts.
                    if (checkDepositFragment.frontImageClicked && !checkDepositFragment.frontHasError) {
                        checkDepositFragment.openReviewScreen(1001, checkDepositFragment.frontHasError, CheckDepositFragment.frontHardErrors);
                        return;
                    }
                    checkDepositFragment.onCaptureClicked(1001);
                    return;
                }
            case 5:
                SearchView searchView = (SearchView) this.target;
                // The query is emptied on every tap, so no text is left in the field when the view
                // is hidden.
                searchView.getEditText().setText("");
                searchView.hide();
                return;
            default:
                // The click's view is passed along with the target to the fragment's static
                // onCopyStateClick.
                PulsateTestModeFragment.onCopyStateClick((PulsateTestModeFragment) this.target, view);
                return;
        }
    }
}
