/*
 * Shows the confirmation for a finished transfer, using values taken from the host intent extras.
 * The confirmation text comes from the first available of three sources: an explicit message, the
 * Epoxy response or the transfer detail data held in the session. A configured success message is
 * shown when it is non-empty. When app ratings are enabled, it records a transfer event and
 * requests a rating. It also hands the rating tracker this fragment as listener and the current
 * activity, serves the tracker's dialog through createDialog, and releases the tracker in
 * onDestroy.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import callbacks.ActionListener;
import core.ConfigStore;
import app.flow.nav.FlowNavigator;
import app.banking.datepicker.AppRatingTracker;
import app.bridge.util.ServiceLocator;
import session.SessionManager;
import app.listeners.ClickDispatcher;
import app.listeners.HiltInjectedTransferFragment;
import app.listeners.TransferDetailClickListener;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.TransferConfiguration;
import com.banking.bankinglibrary.model.datacontainer.EpoxyTransferResponse;
import com.banking.bankinglibrary.model.datacontainer.TransferDetailDataContainer;
import com.banking.bankinglibrary.utils.Utils;

public class TransferDetailFragment extends HiltInjectedTransferFragment implements ActionListener {

    public static final int DEFAULT_VALUE = 0;
    public FlowNavigator transferHelper;

    @Override
    public final void onActionRequested() {
        // Starts request 1 through the caller-aware helper of the base class. AppRatingTracker
        // holds this fragment as its listener.
        startForResultWithCaller(1);
    }

    @Override
    public final Dialog createDialog(int type) {
        // Type 1 is the rating dialog owned by AppRatingTracker, and every other type is delegated
        // to the base class.
        if (type == 1) {
            return AppRatingTracker.getInstance(context).dialog;
        } else {
            return super.createDialog(type);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflate, ViewGroup container, Bundle savedInstanceState) {
        rootView = wrapInflater(layoutInflate).inflate(R.layout.transfer_detail_layout, null);
        return rootView;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        showHostDialog(DEFAULT_VALUE);
        String fromAct = null;
        String toAct = null;
        String amount = null;
        String nickName = null;
        String regEMessage = null;

        // With no intent or no extras, every value stays null, so the account fields show empty
        // text.
        if (getHostIntent() != null) {
            if (getHostIntent().getExtras() != null) {
                fromAct = getHostIntent().getExtras().getString("from Account");
                toAct = getHostIntent().getExtras().getString("to Account");
                amount = getHostIntent().getExtras().getString("Transfer Account");
                nickName = getHostIntent().getExtras().getString("RECIPIENTNICKNAME");
                regEMessage = getHostIntent().getExtras().getString("displayRegEMessage");
            }
        }

        // Set button listeners
        Button transferBtn = (Button) findViewByIdSafe(R.id.Btn_MakeTransfer);
        transferBtn.setOnClickListener(new TransferDetailClickListener(this));

        Button accBtn = (Button) findViewByIdSafe(R.id.Btn_GotoSummary);
        accBtn.setOnClickListener(new ClickDispatcher(this, 5));

        // Set confirmation text
        String confText;
        // The session must hold the response under its class name. A period is appended, so "Done"
        // becomes "Done.". A business transfer passes its message, period included, as "displayRegEMessage".
        if (regEMessage != null) {
            confText = regEMessage;
        } else if (Utils.isCbsEnabled()) {
            EpoxyTransferResponse epoxytrasferRes = (EpoxyTransferResponse) SessionManager.getInstance().getData(EpoxyTransferResponse.class.getName());
            confText = epoxytrasferRes.getRegE() + ".";
        } else {
            TransferDetailDataContainer detailsData = (TransferDetailDataContainer) SessionManager.getInstance().getData(TransferDetailDataContainer.class.getName());
            // Appending the char '.' gives the same string as appending ".".
            confText = detailsData.getMessage() + '.';
        }

        TextView textView = (TextView) findViewByIdSafe(R.id.transfer_conf);
        TextView fromActv = (TextView) findViewByIdSafe(R.id.transfer_from_account);
        TextView toActv = (TextView) findViewByIdSafe(R.id.transfer_to_account);
        TextView amountActv = (TextView) findViewByIdSafe(R.id.transfer_amount);
        TextView msgView = (TextView) findViewByIdSafe(R.id.transfer_msg);

        textView.setText(confText);
        fromActv.setText(fromAct);
        // A recipient nickname takes priority over the raw to-account value.
        if (nickName != null) {
            toActv.setText(nickName);
        } else {
            toActv.setText(toAct);
        }
        amountActv.setText(Utils.formatCurrency(amount));

        TransferConfiguration transferConfig = ServiceLocator.getService(TransferConfiguration.class);


        String successMessageText = transferConfig.getSuccessMessage().getString();
        // With no success message configured, msg_container is left as the layout defines it.
        if (!TextUtils.isEmpty(successMessageText)) {
            msgView.setText(successMessageText);
            findViewByIdSafe(R.id.msg_container).setVisibility(View.VISIBLE);
        }

        // Checked against a null savedInstanceState so that recreating the screen, for example on
        // rotation, does not record the transfer or request a rating a second time.
        if (savedInstanceState == null && ConfigStore.get(FISpecificConfiguration.class).getAppRatings().isEnabled()) {
            AppRatingTracker.getInstance(context).recordEvent(-1, "EVENT_TRANSFER");
            AppRatingTracker.getInstance(context).requestRating("EVENT_TRANSFER");
        }
        // Runs on every creation, recreation included, so the tracker always points at the current
        // activity and fragment.
        if (ConfigStore.get(FISpecificConfiguration.class).getAppRatings().isEnabled()) {
            AppRatingTracker.getInstance(context).listener = this;
            AppRatingTracker.getInstance(context).activity = getActivity();
        }

    }

    @Override
    public final void onDestroy() {
        // Release happens under the same condition as the setup in onActivityCreated.
        if (ConfigStore.get(FISpecificConfiguration.class).getAppRatings().isEnabled()) {
            AppRatingTracker.getInstance(context).release();
        }
        super.onDestroy();
    }

}
