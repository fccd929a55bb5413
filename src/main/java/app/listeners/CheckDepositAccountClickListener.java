/*
 * Handles a click on the check deposit confirmation screen by opening the account detail screen
 * through the fragment's flow navigator, and then closing the deposit flow.
 */
package app.listeners;

import app.common.ActionLauncher;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.banking.bankinglibrary.activities.AccountDetailActivity;
import com.banking.bankinglibrary.activities.fragment.CheckDepositConfirmationFragment;
import app.p2p.screens.BaseFragment;
import app.flow.nav.FlowNavigator;

public final class CheckDepositAccountClickListener implements View.OnClickListener {
    public final CheckDepositConfirmationFragment fragment;

    public CheckDepositAccountClickListener(CheckDepositConfirmationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        CheckDepositConfirmationFragment confirmationFragment = fragment;
        FlowNavigator navigator = confirmationFragment.flowNavigator;
        FragmentActivity activity = confirmationFragment.getActivity();
        BaseFragment baseFragment = fragment;
        baseFragment.getClass();
        // The intent is built from the fragment's host context. The flags set on the next line go
        // to ActionLauncher together with the navigator and activity read above.
        Intent intent = new Intent(baseFragment.getHostContext(), AccountDetailActivity.class);
        intent.setFlags(537001984);
        ActionLauncher.launch(navigator, activity, intent);
        // Closing the flow runs only after the launch call returns, so the navigator and activity
        // read at the start of the click are used first.
        fragment.closeFlow();
    }
}
