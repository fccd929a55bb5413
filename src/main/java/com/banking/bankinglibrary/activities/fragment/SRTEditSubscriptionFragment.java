/*
 * Fills a form with from and to account spinners, amount and memo from the cached account list.
 * The schedule is kept in configData, which comes from saved state, from the transfer being
 * edited, or from the configuration screen's result. The summary line opens that screen and shows
 * the chosen frequency and start. The schedule button checks the amount against the minimum and
 * opens a confirmation whose listener receives this fragment. putTransfer, getStartDate and
 * getEndDate turn the form into a Subscription and yyyy-MM-dd dates, and handleResponse returns
 * 103 for a new transfer and 104 for an edit.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.AlertDialog;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.SRTEditSubscriptionActivity;
import com.banking.bankinglibrary.model.datacontainer.AccountDetailsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.SRTConfigurationData;
import com.banking.bankinglibrary.model.datacontainer.SRTEndConfigurationData;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.model.datacontainer.subscription.Subscription;
import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionAction;
import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionFrequencyCondition.RepeatFrequencyLifeType;
import com.banking.bankinglibrary.utils.TransferUtils;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.viewmodel.ScheduledTransferViewModel;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import app.command.PostScheduledTransfersCommand;
import app.command.PutScheduledTransfersCommand;
import app.common.DateFormatter;
import app.listeners.SubscriptionConfirmListener;
import app.p2p.screens.BaseFragment;
import session.SessionManager;

/**
 * Creates or edits a scheduled (recurring) transfer: the accounts, amount and memo are entered
 * here, the schedule on the configuration screen ("CONFIGKEY"); the schedule button asks for
 * confirmation and submits it. A saved transfer ends the screen with result 103.
 */
public class SRTEditSubscriptionFragment extends BaseFragment
        implements PostScheduledTransfersCommand.ScheduledTransferPostListener, PutScheduledTransfersCommand.ScheduledTransferPutListener {
    /**
     * The request code of the configuration screen, matched in onActivityResult.
     */
    private static final int CONFIG_REQUEST = 1;

    /**
     * Set only when the intent carries a transfer to edit; whether it is set decides the result
     * code in handleResponse.
     */
    public ScheduledTransferViewModel scheduledTransferViewModel;
    /** Null until the configuration screen returned a schedule; that screen then starts from its defaults. */
    public SRTConfigurationData configData;
    public Spinner fromAccount;
    public Spinner toAccount;
    public EditText amount;
    public EditText memo;
    /**
     * In the same order as the spinner labels, so a spinner position indexes straight into this
     * list.
     */
    private final List<Account> accounts = new ArrayList<>();
    public TextView summary;
    public Button schedule;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A restored schedule wins over the edited transfer's, because prefill fills configData
        // only while it is still null.
        if (savedInstanceState != null && savedInstanceState.getParcelable("CONFIGKEY") != null) {
            configData = savedInstanceState.getParcelable("CONFIGKEY");
        }
        Object editing = requireActivity().getIntent().getSerializableExtra("EDIT_SUBSCRIPTION_KEY");
        if (editing instanceof ScheduledTransferViewModel) {
            scheduledTransferViewModel = (ScheduledTransferViewModel) editing;
        }
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        AccountDetailsDataContainer details = (AccountDetailsDataContainer) SessionManager.getInstance()
                .getCachedData(AccountDetailsDataContainer.class.getName());
        List<String> names = new ArrayList<>();
        // Without cached account details, both spinners are empty and putTransfer sends null
        // account conditions.
        if (details != null && details.getSortedList() != null) {
            for (Account account : details.getSortedList()) {
                accounts.add(account);
                names.add(TransferUtils.getAccountDisplayName(account));
            }
        }
        fromAccount = new Spinner(inflater.getContext());
        fromAccount.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_spinner_item, names));
        toAccount = new Spinner(inflater.getContext());
        toAccount.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_spinner_item, names));
        amount = new EditText(inflater.getContext());
        amount.setHint(R.string.Transfer_amount);
        amount.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        memo = new EditText(inflater.getContext());
        memo.setHint(R.string.transfer_memo_label);
        summary = new TextView(inflater.getContext());
        summary.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), SRTEditSubscriptionActivity.class);
            intent.putExtra(SRTEditSubscriptionActivity.KEY_CONFIGURATION_SCREEN, true);
            if (configData != null) {
                intent.putExtra("CONFIGKEY", configData);
            }
            startActivityForResult(intent, CONFIG_REQUEST);
        });
        addLabelled(layout, R.string.Transfer_from, fromAccount);
        addLabelled(layout, R.string.Transfer_to, toAccount);
        layout.addView(amount);
        layout.addView(memo);
        layout.addView(summary);
        schedule = new Button(inflater.getContext());
        schedule.setText(R.string.srt_schedule_button);
        schedule.setOnClickListener(v -> {
            if (!hasAmount()) {
                // as the transfer form: an amount under the minimum is refused before anything is sent
                new AlertDialog.Builder(getActivity()).setTitle(R.string.Dialog_Information_Title)
                        .setMessage(Utils.getFormattedString(R.string.Invalid_ammount_filled,
                                Utils.formatCurrency(Utils.getString(R.string.transfer_min_amount))))
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
                return;
            }
            new AlertDialog.Builder(getActivity())
                    .setMessage(summaryText())
                    .setPositiveButton(android.R.string.ok, new SubscriptionConfirmListener(this))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        });
        layout.addView(schedule);
        // Prefill runs after every view exists and before the summary is set, so the summary shows
        // the edited transfer's schedule.
        if (scheduledTransferViewModel != null) {
            prefill(scheduledTransferViewModel);
        }
        summary.setText(summaryText());
        return layout;
    }

    /** The transfer being edited, as it stands: its accounts, amount, memo, start and frequency. */
    private void prefill(ScheduledTransferViewModel transfer) {
        // There is no break: if two accounts share an identifier, the last one is selected. With
        // no match, the spinner keeps its first entry.
        for (int i = 0; i < accounts.size(); i++) {
            if (accounts.get(i).getAcctIdentifier().equals(transfer.fromAccountId)) {
                fromAccount.setSelection(i);
            }
            if (accounts.get(i).getAcctIdentifier().equals(transfer.toAccountId)) {
                toAccount.setSelection(i);
            }
        }
        amount.setText(transfer.amount);
        memo.setText(transfer.memo);
        if (configData == null) {
            configData = new SRTConfigurationData();
            // The stored yyyy-MM-dd start is turned into MMM dd, yyyy; if it does not parse, the
            // raw string is kept.
            Date start = DateFormatter.parse(transfer.startDate, "yyyy-MM-dd");
            configData.setStartDate(start == null ? transfer.startDate : DateFormatter.format("MMM dd, yyyy", start));
            if (transfer.frequency != null) {
                configData.setRepeatFrequency(transfer.frequency);
            }
        }
    }

    private boolean hasAmount() {
        try {
            // An empty or non-numeric field throws and counts as no amount. Otherwise the typed
            // value must be at least the minimum string resource, compared as floats.
            return Float.parseFloat(amount.getText().toString().trim()) >= Float.parseFloat(Utils.getString(R.string.transfer_min_amount));
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static void addLabelled(LinearLayout layout, int label, View field) {
        TextView text = new TextView(layout.getContext());
        text.setText(label);
        layout.addView(text);
        layout.addView(field);
    }

    private String summaryText() {
        if (configData == null) {
            return getString(R.string.srt_repeats_label);
        }
        // A null start shows as empty, leaving the frequency followed by a trailing space.
        String start = configData.getStartDate() == null ? "" : configData.getStartDate();
        return configData.getRepeatFrequency() + " " + start;
    }

    /** The chosen accounts, amount, memo and frequency as the subscription's conditions and action. */
    public void putTransfer(Subscription subscription) {
        // Indexes accounts by the spinner positions; an empty list gives null accounts.
        Account from = accounts.isEmpty() ? null : accounts.get(fromAccount.getSelectedItemPosition());
        Account to = accounts.isEmpty() ? null : accounts.get(toAccount.getSelectedItemPosition());
        subscription.setCondition(ScheduledTransferViewModel.KEY_FROM_ACCOUNT, from == null ? null : from.getAcctIdentifier());
        subscription.setCondition(ScheduledTransferViewModel.KEY_TO_ACCOUNT, to == null ? null : to.getAcctIdentifier());
        subscription.setCondition(ScheduledTransferViewModel.KEY_AMOUNT, amount.getText().toString().trim());
        subscription.setCondition(ScheduledTransferViewModel.KEY_MEMO, memo.getText().toString().trim());
        // The frequency condition is left out when there is no schedule or no frequency.
        if (configData != null && configData.getRepeatFrequency() != null) {
            subscription.setCondition(ScheduledTransferViewModel.KEY_FREQUENCY, configData.getRepeatFrequency().key);
        }
        // The action targets the to-account, or null when there are no accounts.
        subscription.addAction(new SubscriptionAction("TRANSFER", to == null ? null : to.getAcctIdentifier(), true));
    }

    @Override
    public void handleResponse() {
        if (getActivity() != null) {
            // 103 when no transfer was being edited, 104 when one was.
            getActivity().setResult(scheduledTransferViewModel == null ? 103 : 104);
            getActivity().finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled screen, or a result without CONFIGKEY, keeps the current schedule.
        if (requestCode == CONFIG_REQUEST && resultCode == Activity.RESULT_OK && data != null
                && data.getParcelableExtra("CONFIGKEY") != null) {
            configData = data.getParcelableExtra("CONFIGKEY");
            // summary is null if the result arrives before the view was built.
            if (summary != null) {
                summary.setText(summaryText());
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (configData != null) {
            // Saved so that a recreated fragment reads it back in onCreateView.
            outState.putParcelable("CONFIGKEY", configData);
        }
    }

    /** The start date the configuration screen shows ("MMM dd, yyyy") as the server's yyyy-MM-dd. */
    public String getStartDate() {
        return configData == null ? null : isoDate(configData.getStartDate());
    }

    public String getEndDate() {
        // Only an end of the SUBSCRIPTION_LIFETYPE_ENDDATE kind has a date; any other end, or no
        // end, gives null.
        SRTEndConfigurationData end = configData == null ? null : configData.getEndConfig();
        if (end != null && RepeatFrequencyLifeType.SUBSCRIPTION_LIFETYPE_ENDDATE.toString().equals(end.getEndsConfigKey())) {
            return isoDate(end.getEndsConfigValue());
        }
        return null;
    }

    private static String isoDate(String shown) {
        // A date that does not parse as MMM dd, yyyy is returned unchanged, and null stays null.
        Date date = shown == null ? null : DateFormatter.parse(shown, "MMM dd, yyyy");
        return date == null ? shown : DateFormatter.format("yyyy-MM-dd", date);
    }
}
