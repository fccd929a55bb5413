package com.banking.bankinglibrary.activities.fragment;

import android.app.AlertDialog;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.SRTEditSubscriptionActivity;
import com.banking.bankinglibrary.model.datacontainer.SRTConfigurationData;
import com.banking.bankinglibrary.model.datacontainer.SRTEndConfigurationData;
import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionFrequencyCondition.RepeatFrequencyLifeType;
import com.banking.bankinglibrary.viewmodel.ScheduledTransferViewModel;

import app.command.PostScheduledTransfersCommand;
import app.command.PutScheduledTransfersCommand;
import app.listeners.SubscriptionConfirmListener;
import app.p2p.screens.BaseFragment;

/**
 * Creates or edits a scheduled (recurring) transfer: the schedule is chosen on the configuration
 * screen ("CONFIGKEY"), then the schedule button asks for confirmation and submits it.
 */
public class SRTEditSubscriptionFragment extends BaseFragment
        implements PostScheduledTransfersCommand.ScheduledTransferPostListener, PutScheduledTransfersCommand.ScheduledTransferPutListener {
    private static final int CONFIG_REQUEST = 1;

    public ScheduledTransferViewModel scheduledTransferViewModel;
    public SRTConfigurationData configData = new SRTConfigurationData();
    private TextView summary;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.getParcelable("CONFIGKEY") != null) {
            configData = savedInstanceState.getParcelable("CONFIGKEY");
        }
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        summary = new TextView(inflater.getContext());
        summary.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), SRTEditSubscriptionActivity.class);
            intent.putExtra(SRTEditSubscriptionActivity.KEY_CONFIGURATION_SCREEN, true);
            intent.putExtra("CONFIGKEY", configData);
            startActivityForResult(intent, CONFIG_REQUEST);
        });
        layout.addView(summary);
        Button schedule = new Button(inflater.getContext());
        schedule.setText(R.string.srt_schedule_button);
        schedule.setOnClickListener(v -> new AlertDialog.Builder(getActivity())
                .setMessage(summaryText())
                .setPositiveButton(android.R.string.ok, new SubscriptionConfirmListener(this))
                .setNegativeButton(android.R.string.cancel, null)
                .show());
        layout.addView(schedule);
        summary.setText(summaryText());
        return layout;
    }

    private String summaryText() {
        String start = configData.getStartDate() == null ? "" : configData.getStartDate();
        return configData.getRepeatFrequency() + " " + start;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CONFIG_REQUEST && resultCode == Activity.RESULT_OK && data != null
                && data.getParcelableExtra("CONFIGKEY") != null) {
            configData = data.getParcelableExtra("CONFIGKEY");
            if (summary != null) {
                summary.setText(summaryText());
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("CONFIGKEY", configData);
    }

    public String getStartDate() {
        return configData.getStartDate();
    }

    public String getEndDate() {
        SRTEndConfigurationData end = configData.getEndConfig();
        if (end != null && RepeatFrequencyLifeType.SUBSCRIPTION_LIFETYPE_ENDDATE.toString().equals(end.getEndsConfigKey())) {
            return end.getEndsConfigValue();
        }
        return null;
    }
}
