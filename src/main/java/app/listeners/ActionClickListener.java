/*
 * Routes one click to one of nine screen actions, chosen by the action code given at construction.
 * Target is cast to the screen type that code expects, so a code paired with the wrong target
 * throws ClassCastException on click. Codes 0 to 7 each have their own case, and every other value
 * falls to the default, which refreshes a crypto sell view's controller observer.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import app.transfer.ui.ChooseUserSheet;
import app.dialog.AlertDialogFragment;
import app.dialog.PageListener;
import session.SessionManager;

import billpay.enrollment.form.EBillEnrollmentListener;
import billpay.enrollment.form.EBillEnrollmentWebPresenter;

import com.banking.bankinglibrary.activities.MessagesActivity;
import com.banking.bankinglibrary.activities.fragment.PushNotificationSettingsFragment;
import com.banking.bankinglibrary.activities.fragment.dialogFragments.TinChoiceBottomSheetDialogFragment;
import com.banking.bankinglibrary.model.datacontainer.billpay.AcceptDisclosureData;
import com.banking.bankinglibrary.model.datacontainer.billpay.Disclosure;
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccountsDataContainer;
import com.banking.bankinglibrary.model.request.beans.BillPayDisclosureAcceptInfoObj;
import com.banking.nydig.flow.sell.view.CryptoSellView;

public final class ActionClickListener implements View.OnClickListener {
  /**
   * Selects the branch in onClick. For example, 4 opens the TIN choice sheet, while 8 or any value
   * outside 0 to 7 takes the default branch.
   */
  public final int action;
  public final Object target;

  public ActionClickListener(final Object target, final int action) {
    this.action = action;
    this.target = target;
  }

  @Override
  public final void onClick(final View v) {
    switch (action) {
      case 0:
        ((AccountDetailsFragment) target).startActivity(new Intent(((AccountDetailsFragment) target).getHostContext(), MessagesActivity.class));
        break;
      case 1:
        final BillPayDisclosuresFragment f = (BillPayDisclosuresFragment) target;
        // Dialog 102 is shown before the accept request is built. The disclosure read from the
        // view model's live data must be non-null here, because its getters are called directly.
        f.showDialog(102);
        final AcceptDisclosureData data = new AcceptDisclosureData();
        final Disclosure disclosure = f.viewModel.disclosureLiveData.getValue();
        data.setDisclosureId(disclosure.getDisclosureId());
        data.setDisclosureType(disclosure.getDisclosureType());
        data.setTimestamp(disclosure.getTimestamp());
        f.submitDisclosureRequest(new BillPayDisclosureAcceptInfoObj(data));
        break;
      case 2:
        ((CheckDepositFragment) target).amountRow.performClick();
        break;
      case 3:
        ((MobileCashRequestCodeFragment) target).viewModel.getEligibleAccountsForMobileCash();
        break;
      case 4:
        final PushNotificationSettingsFragment f2 = (PushNotificationSettingsFragment) target;
        final TINAccountsDataContainer ta = SessionManager.getInstance().tinAccountsDataContainer;
        // The sheet is built from the session's active TIN accounts and its current selection. It
        // reports back through a CallbackAdapter bound to the settings fragment with code 0.
        final TinChoiceBottomSheetDialogFragment sheet = TinChoiceBottomSheetDialogFragment.newInstance(
            ta.getActiveTINAccountsForPushNotification(),
            ta.getSelectedTINAccountForPushNotification(),
            new CallbackAdapter(f2, 0));
        sheet.show(f2.requireActivity().getSupportFragmentManager(), "TIN_CHOICE_DIALOG");
        break;
      case 5:
        final ChooseUserSheet f3 = (ChooseUserSheet) target;
        f3.getMRetailCallback().invoke("");
        f3.dismiss();
        break;
      case 6:
        // get() can return null. In that case nothing happens, so onComplete runs only while the
        // reference still holds a listener.
        final EBillEnrollmentListener ebillEnrollmentListener = ((EBillEnrollmentWebPresenter) target).viewRef.get();
        if (ebillEnrollmentListener != null) {
          ebillEnrollmentListener.onComplete();
        }
        break;
      case 7:
        final AlertDialogFragment f4 = (AlertDialogFragment) target;
        // The page listener is optional. If one is set, it is told this dialog's id, and the
        // dialog is dismissed whether or not a listener was present.
        final PageListener listener = f4.listener;
        if (listener != null) {
          listener.onPageSelected(f4.dialogId);
        }
        f4.dismiss();
        break;
      default:
        ((CryptoSellView) target).controllerViewObserver.refresh();
    }
  }
}
