/*
 * Builds a plain vertical layout in code that offers three ways to end a scheduled transfer, and
 * each way closes the activity through finishWith. The incoming SRTEndConfigurationData, or a new
 * one when the extra is absent, is the object that is edited and sent back with RESULT_OK. Leaving
 * with the back key never reaches finishWith, so no data is returned.
 */
package com.banking.bankinglibrary.activities;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.banking.bankinglibrary.model.datacontainer.SRTEndConfigurationData;
import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionFrequencyCondition.RepeatFrequencyLifeType;

import app.common.DateFormatter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Chooses how a scheduled transfer ends: never, on a date (not before STARTDATE) or after a
 * number of transfers. The edited SRTEndConfigurationData goes back under "ENDCONFIGKEY".
 */
public class SRTCreateSubscriptionEndsConfigurationActivity extends Activity {
    /**
     * Edited in place by finishWith, which sets only the end key and end value, so any other
     * content of the caller's object goes back with it.
     */
    private SRTEndConfigurationData endConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        endConfig = intent.getParcelableExtra("ENDCONFIGKEY");
        if (endConfig == null) {
            endConfig = new SRTEndConfigurationData();
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);

        Button never = new Button(this);
        never.setText(com.banking.bankinglibrary.R.string.srt_ends_never);
        // Never ending stores a null value alongside the no-end-date type.
        never.setOnClickListener(v -> finishWith(RepeatFrequencyLifeType.SUBSCRIPTION_LIFETYPE_NO_ENDDATE, null));
        layout.addView(never);

        Button onDate = new Button(this);
        onDate.setText(com.banking.bankinglibrary.R.string.srt_ends_on_date);
        onDate.setOnClickListener(v -> {
            Calendar calendar = Calendar.getInstance();
            // STARTDATE is read with the pattern MMM dd, yyyy, and the picker opens on that day.
            calendar.setTime(DateFormatter.parse(intent.getStringExtra("STARTDATE"), "MMM dd, yyyy"));
            DatePickerDialog picker = new DatePickerDialog(this, (view, year, month, day) -> {
                Calendar chosen = Calendar.getInstance();
                // Calendar months are zero-based, as the picker's are, so month passes through
                // unchanged; the time of day stays at the current time, which the format below
                // drops.
                chosen.set(year, month, day);
                // The end date goes back as text in the same MMM dd, yyyy pattern, with US English
                // month names whatever the device locale.
                finishWith(RepeatFrequencyLifeType.SUBSCRIPTION_LIFETYPE_ENDDATE,
                        new SimpleDateFormat("MMM dd, yyyy", Locale.US).format(chosen.getTime()));
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            // The minimum is the start date itself, so the end may fall on the start day but never
            // before it.
            picker.getDatePicker().setMinDate(calendar.getTimeInMillis());
            picker.show();
        });
        layout.addView(onDate);

        final EditText count = new EditText(this);
        count.setInputType(InputType.TYPE_CLASS_NUMBER);
        layout.addView(count);
        Button afterCount = new Button(this);
        afterCount.setText(com.banking.bankinglibrary.R.string.srt_ends_after_count);
        afterCount.setOnClickListener(v -> {
            String text = count.getText().toString().trim();
            // Empty input or a bare 0 is ignored and the screen stays open; otherwise the trimmed
            // digits, such as "12", are returned as the count text.
            if (!text.isEmpty() && !"0".equals(text)) {
                finishWith(RepeatFrequencyLifeType.SUBSCRIPTION_LIFETYPE_TRANSACTIONS, text);
            }
        });
        layout.addView(afterCount);
        setContentView(layout);
    }

    /**
     * Records the end type by its string form and the value (null, a date string or a count
     * string), returns the config under ENDCONFIGKEY with RESULT_OK and closes the screen.
     */
    private void finishWith(RepeatFrequencyLifeType type, String value) {
        endConfig.setEndsConfigKey(type.toString());
        endConfig.setEndsConfigValue(value);
        Intent result = new Intent();
        result.putExtra("ENDCONFIGKEY", endConfig);
        setResult(RESULT_OK, result);
        finish();
    }
}
