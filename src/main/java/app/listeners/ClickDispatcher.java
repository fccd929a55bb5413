/*
 * Routes clicks from many screens through one View.OnClickListener. kind, fixed at construction,
 * picks the action, and target is cast to the type that action expects. Each branch performs one
 * user action and then returns: going back, dismissing a dialog, resetting an amount, submitting a
 * registration request, opening account details, or forwarding to a view controller. A mismatch
 * between kind and target type fails with ClassCastException at click time rather than at
 * construction.
 */
package app.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.banking.bankinglibrary.activities.AccountDetailActivity;
import com.banking.bankinglibrary.activities.fragment.RDCGetStartedFragment;
import com.banking.bankinglibrary.activities.fragment.TransferDetailFragment;
import com.banking.bankinglibrary.model.request.beans.RDCAcceptRegistrationInfoObj;
import com.banking.landingpage.views.LandingPageView;
import com.banking.nydig.flow.buy.view.CryptoBuyView;
import com.banking.nydig.flow.tradeconfirm.view.CryptoTradeConfirmView;
import com.obvora.internal.features.debug.ui.location.beacon.logs.PulsateDebugBeaconLogListFragment;

import app.common.ActionLauncher;
import app.flow.nav.FlowNavigator;
import app.transfer.ui.ChooseUserSheet;
import checks.NullChecks;
import functions.Callback;
import session.SessionManager;

public final class ClickDispatcher implements View.OnClickListener {

    /**
     * Values 0 to 9 select specific actions; any other value treats target as the beacon debug log
     * fragment.
     */
    public final int kind;
    public final Object target;

    public ClickDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                Fragment fragment = (AccountAttributesFragment) target;
                int flag = AccountAttributesFragment.DEFAULT_FLAG;
                ComponentActivity activity = fragment.getActivity();
                // getActivity returns null once the fragment is detached, so a late click does
                // nothing.
                if (activity != null) {
                    activity.onBackPressed();
                }
                return;
            case 1:
                Dialog dialog = (Dialog) target;
                int i = AmountInputFragment.DEFAULT_FLAG;
                dialog.dismiss();
                return;
            case 2:
                AmountInputFragment amountInputFragment = (AmountInputFragment) target;
                int i2 = AmountInputFragment.DEFAULT_FLAG;
                // Input state is cleared before 0.00 is written to the amount control. The control
                // is then clicked programmatically so its own click handling runs.
                amountInputFragment.clearInputState();
                amountInputFragment.amountControl.setAmount("0.00");
                amountInputFragment.amountControl.performClick();
                return;
            case 3:
                LoginFragment loginFragment = (LoginFragment) target;
                String str = LoginFragment.encryptedUsername;
                loginFragment.saveTempCredentials();
                return;
            case 4:
                RDCGetStartedFragment rDCGetStartedFragment = (RDCGetStartedFragment) target;
                // The request type is set to 1002 before submitRequest, so it is already in place
                // while the request is handled.
                rDCGetStartedFragment.currentRequestType = 1002;
                RDCAcceptRegistrationInfoObj requestInfoObj = new RDCAcceptRegistrationInfoObj();
                requestInfoObj.setRDCSessionId(SessionManager.getInstance().rdcSessionId);
                rDCGetStartedFragment.submitRequest(requestInfoObj);
                return;
            case 5:
                TransferDetailFragment transferDetailFragment = (TransferDetailFragment) target;
                FlowNavigator navigator = transferDetailFragment.transferHelper;
                FragmentActivity hostActivity = transferDetailFragment.getActivity();
                // Opens account details with the ACCOUNTS_CLICKED extra set, launched through the
                // fragment's transfer helper and host activity. This screen closes only after the
                // launch call returns.
                Intent intent = new Intent(transferDetailFragment.context, AccountDetailActivity.class);
                intent.setFlags(537001984);
                intent.putExtra("ACCOUNTS_CLICKED", true);
                ActionLauncher.launch(navigator, hostActivity, intent);
                transferDetailFragment.closeScreen();
                return;
            case 6:
                ChooseUserSheet chooseUserSheet = (ChooseUserSheet) target;
                int i3 = ChooseUserSheet.DEFAULT_BUTTON_FLAG;
                NullChecks.checkParameter(chooseUserSheet, "");
                kotlin.jvm.functions.Function1<String, Void> callback = chooseUserSheet.getMRetailCallback();
                String businessText = chooseUserSheet.getMBusinessText();
                // A missing business text is sent as an empty string, so the callback is never
                // given null here.
                if (businessText == null) {
                    businessText = "";
                }
                callback.invoke(businessText);
                chooseUserSheet.dismiss();
                return;
            case 7:
                LandingPageView landingPageView = (LandingPageView) target;
                int i4 = LandingPageView.DEFAULT_FLAG;
                NullChecks.checkParameter(landingPageView, "");
                landingPageView.getControllerInterface().onHeaderClicked();
                return;
            case 8:
                CryptoBuyView cryptoBuyView = (CryptoBuyView) target;
                NullChecks.checkParameter(cryptoBuyView, "");
                cryptoBuyView.controller.onBuyClicked();
                return;
            case 9:
                CryptoTradeConfirmView cryptoTradeConfirmView = (CryptoTradeConfirmView) target;
                NullChecks.checkParameter(cryptoTradeConfirmView, "");
                cryptoTradeConfirmView.controller.onConfirmClicked();
                return;
            default:
                // Fallback for every other kind, including negative values; the clicked view is
                // passed along.
                PulsateDebugBeaconLogListFragment.onSuccessLogsClick((PulsateDebugBeaconLogListFragment) target, view);
                return;
        }
    }
}
