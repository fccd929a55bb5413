/*
 * Lets the user build a scheduled transfer's timing: a start date, a repeat frequency, the repeat
 * days and when the schedule ends. It then returns the result to the host activity. Row clicks
 * open a bottom-sheet list, a date picker or the ends-configuration activity, and each of these
 * writes back into configData, repeatsConfig and endConfig. updateRowVisibility re-renders the
 * rows from that shared state. onActivityCreated must run first, because it looks up the views and
 * loads or defaults configData before any listener can fire. The Done button trims the data, sets
 * RESULT_OK with the data under "CONFIGKEY" and finishes, while Back returns RESULT_CANCELED.
 */
package com.banking.bankinglibrary.activities.fragment;

import app.common.DateFormatter;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bridge.util.ServiceLocator;

import app.p2p.screens.BaseFragment;
import app.adapters.SrtConfigBottomSheetAdapter;
import app.banking.datepicker.ListDividerDecoration;
import ui.SheetDialog;
import app.listeners.SRTSubscriptionDismissListener;
import app.transfer.ui.DialogDefaults;
import theme.ThemeColors;
import com.squareup.otto.Subscribe;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.SRTCreateSubscriptionEndsConfigurationActivity;
import com.banking.bankinglibrary.events.DialogConfirmationEvent;
import com.banking.bankinglibrary.model.JSON.userConfiguration.TransferConfiguration;
import com.banking.bankinglibrary.model.datacontainer.SRTConfigurationData;
import com.banking.bankinglibrary.model.datacontainer.SRTEndConfigurationData;
import com.banking.bankinglibrary.model.datacontainer.SRTRepeatsConfigurationData;
import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionFrequencyCondition;
import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionFrequencyCondition.DayOfWeek;
import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionFrequencyCondition.RepeatFrequency;
import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionFrequencyCondition.RepeatFrequencyLifeType;
import com.banking.bankinglibrary.tab.components.TextView;
import com.banking.bankinglibrary.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Acts as the listener for the bottom-sheet adapter, which receives this fragment together with
 * the current BottomSheetTypes.
 */
public class SRTCreateSubscriptionConfigurationFragment extends BaseFragment implements SrtConfigBottomSheetAdapter.BottomSheetListener {
	/**
	 * Selects which list showBottomSheet builds and is also handed to the adapter so it can tell
	 * the lists apart.
	 */
	public enum BottomSheetTypes {
		FREQUENCY,
		DAYOFWEEK,
		DAYOFMONTH
	}

	/**
	 * Passed to setVisibility to show a row; 0 equals View.VISIBLE, so these rows become visible.
	 */
	public static final int ZERO_DEFAULT = 0;
	/**
	 * Must be set by a click listener before showBottomSheet is called, because that method
	 * switches on it.
	 */
	public BottomSheetTypes bottomSheetType;
	/**
	 * Holds the whole configuration being edited; it is saved across recreation and returned on
	 * Done.
	 */
	public SRTConfigurationData configData;
	public SheetDialog bottomSheetDialog;
	public TextView dateLabel;
	public TextView dateValue;
	public LinearLayout srtConfigDateRow;
	public RelativeLayout repeatFrequencyRow;
	public RelativeLayout repeatOnRow;
	public RelativeLayout repeatAndRow;
	public RelativeLayout endConfigurationRow;
	public TextView repeatFrequencyValue;
	public TextView repeatAndValue;
	public Button doneButton;
	public TextView repeatOnValue;
	public TextView endsValue;
	public SRTRepeatsConfigurationData repeatsConfig;
	public SRTEndConfigurationData endConfig;
	/**
	 * Set to true only by repeatAndClickListener, which marks that the day-of-month sheet was
	 * opened from the second-day row rather than the first.
	 */
	public boolean dayOfMonthPending = false;

	// Builds and shows the bottom sheet list for the fragment's current bottom sheet type
	public static void showBottomSheet(SRTCreateSubscriptionConfigurationFragment fragment) {
		// For FREQUENCY, ONETIME is always listed first and is followed by each configured
		// frequency key, each mapped through frequencyFromKey. A null or empty configured list
		// falls back to every RepeatFrequency constant.
		List<?> bottomSheetObjects;
		String bottomSheetTitle;
		switch (fragment.bottomSheetType) {
			case FREQUENCY:
				List<String> frequencies = ServiceLocator.get(TransferConfiguration.class).getScheduledRecurringTransfersConfiguration().getFrequencies();
				List<RepeatFrequency> reocurrenceFrequencyList = new ArrayList();
				if (frequencies != null && !frequencies.isEmpty()) {
					reocurrenceFrequencyList.add(RepeatFrequency.ONETIME);
					for (String freq : frequencies) {
						reocurrenceFrequencyList.add(RepeatFrequency.frequencyFromKey(freq));
					}
					bottomSheetObjects = reocurrenceFrequencyList;
				}
				else {
					bottomSheetObjects = Arrays.asList(RepeatFrequency.values());
				}
				bottomSheetTitle = Utils.getString(R.string.srt_repeats_label);
				break;
			case DAYOFWEEK:
				bottomSheetObjects = Arrays.asList(DayOfWeek.values());
				bottomSheetTitle = Utils.getString(R.string.srt_on_label);
				break;
			case DAYOFMONTH:
				// Builds 31 entries, one for each day 1 through 31, in the string form produced by
				// dayOfMonthToString.
				List<String> days = new ArrayList();
				for (int i = 1; i <= 31; i++) {
					days.add(SubscriptionFrequencyCondition.dayOfMonthToString(i));
				}
				bottomSheetObjects = days;
				bottomSheetTitle = Utils.getString(R.string.srt_on_label);
				break;
			default:
				bottomSheetObjects = null;
				bottomSheetTitle = "";
				break;
		}

		Context ctx = fragment.getActivity();
		// A new dialog is created on each call and stored on the fragment, so the field always
		// refers to the most recently shown sheet.
		fragment.bottomSheetDialog = new SheetDialog(ctx);

		View sheetView = fragment.getLayoutInflater().inflate(R.layout.srt_config_bottomsheet, null);
		TextView headerText = (TextView) sheetView.findViewById(R.id.srt_config_sheet_header);
		headerText.setBackgroundColor(ThemeColors.getPrimaryColor());
		headerText.setText(bottomSheetTitle);
		RecyclerView frequencyList = (RecyclerView) sheetView.findViewById(R.id.srt_config_sheet_list);

		frequencyList.setHasFixedSize(true);
		LinearLayoutManager layout = new LinearLayoutManager(fragment.getActivity());
		layout.setOrientation(LinearLayoutManager.VERTICAL);
		frequencyList.setLayoutManager(layout);

		frequencyList.addItemDecoration(new ListDividerDecoration(fragment.getActivity(), R.drawable.recyclerview_divider));
		SrtConfigBottomSheetAdapter sheetListAdapter = new SrtConfigBottomSheetAdapter(bottomSheetObjects, fragment, fragment.bottomSheetType);
		frequencyList.setAdapter(sheetListAdapter);
		fragment.bottomSheetDialog.setContentView(sheetView);
		fragment.bottomSheetDialog.show();

		// The dismiss listener receives the fragment itself, and it is attached after show().
		fragment.bottomSheetDialog.setOnDismissListener(new SRTSubscriptionDismissListener(fragment));
	}

	/**
	 * Shows how the schedule ends. For the transactions life type, the stored value is parsed as a
	 * count and shown through a plural resource; for example, "5" becomes the five-transfers text.
	 * Any other key shows the stored value text unchanged.
	 */
	public final void showEndsValue(SRTEndConfigurationData data) {
		if (data.getEndsConfigKey().equals(RepeatFrequencyLifeType.SUBSCRIPTION_LIFETYPE_TRANSACTIONS.toString())) {
			int numTransfers = Utils.parseInt(data.getEndsConfigValue());
			this.endsValue.setText(Utils.getQuantityString(R.plurals.srt_after_num_of_transfers_text, numTransfers, Integer.valueOf(numTransfers)));
		}
		else {
			this.endsValue.setText(data.getEndsConfigValue());
		}
	}

	/**
	 * Re-renders the rows for a frequency. First it resets the date label to "starts", shows the
	 * start date and makes the ends row visible, then each case hides or shows the rows that
	 * frequency needs.
	 */
	public final void updateRowVisibility(RepeatFrequency freq) {
		this.dateLabel.setText(Utils.getString(R.string.srt_starts_label));
		this.dateValue.setText(this.configData.getStartDate());
		this.endConfigurationRow.setVisibility(ZERO_DEFAULT);
		switch (freq) {
			// A one-time transfer has no repeat days and no end. This case also overwrites
			// endConfig with the no-end-date key and the "when cancel" text, so a later switch to
			// a recurring frequency starts from that end setting.
			case ONETIME:
				this.repeatOnRow.setVisibility(View.GONE);
				this.repeatAndRow.setVisibility(View.GONE);
				this.endConfigurationRow.setVisibility(View.GONE);
				this.dateLabel.setText(Utils.getString(R.string.srt_date_label));
				this.endConfig.setEndsConfigKey(RepeatFrequencyLifeType.SUBSCRIPTION_LIFETYPE_NO_ENDDATE.toString());
				this.endConfig.setEndsConfigValue(Utils.getString(R.string.srt_when_cancel_label));
				break;
			case DAILY:
				this.repeatOnRow.setVisibility(View.GONE);
				this.repeatAndRow.setVisibility(View.GONE);
				break;
			case WEEKLY:
			case BIWEEKLY:
			case EVERY4WEEKS:
			case EVERY8WEEKS:
				// Weekly-style frequencies need one weekday, so only the "on" row is shown.
				this.repeatOnRow.setVisibility(ZERO_DEFAULT);
				this.repeatAndRow.setVisibility(View.GONE);
				this.repeatOnValue.setText(this.repeatsConfig.getRepeatsOnValue());
				break;
			case MONTHLY:
				this.repeatOnRow.setVisibility(ZERO_DEFAULT);
				this.repeatAndRow.setVisibility(View.GONE);
				this.repeatOnValue.setText(this.repeatsConfig.getRepeatsOnValue());
				break;
			// MONTHLYTWICE needs two days of the month, so both the "on" and "and" rows are shown
			// with their stored values.
			case MONTHLYTWICE:
				this.repeatOnRow.setVisibility(ZERO_DEFAULT);
				this.repeatAndRow.setVisibility(ZERO_DEFAULT);
				this.repeatOnValue.setText(this.repeatsConfig.getRepeatsOnValue());
				this.repeatAndValue.setText(this.repeatsConfig.getRepeatsAndValue());
				break;
			// Covers the remaining frequencies, such as QUARTERLY, SEMIANNUALLY and ANNUALLY,
			// which have no repeat-day rows.
			default:
				this.repeatOnRow.setVisibility(View.GONE);
				this.repeatAndRow.setVisibility(View.GONE);
				break;
		}

		this.showEndsValue(this.endConfig);
	}

	public final View.OnClickListener endsClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Sends the current end configuration and start date to the ends activity under
			// request code 1. The edited result comes back through onActivityResult.
			Intent newIntent = new Intent(getHostContext(), SRTCreateSubscriptionEndsConfigurationActivity.class);
			newIntent.putExtra("ENDCONFIGKEY", endConfig);
			newIntent.putExtra("STARTDATE", configData.getStartDate());
			startActivityForResult(newIntent, 1);
		}
	};
	public final View.OnClickListener doneClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Save the Subscription Configuration
			SRTRepeatsConfigurationData repeatsConfiguration = configData.getRepeatsConfig();
			RepeatFrequency configFrequency = configData.getRepeatFrequency();
			// Do some data cleanup if the repeat configuration is MONTHLYTWICE
			if (configFrequency == RepeatFrequency.MONTHLYTWICE) {
				// Both day strings are converted back to integers so they can be compared and
				// ordered.
				int first = Utils.parseInt(SubscriptionFrequencyCondition.stringToDayOfMonth(repeatsConfiguration.getRepeatsOnValue()));
				int second = Utils.parseInt(SubscriptionFrequencyCondition.stringToDayOfMonth(repeatsConfiguration.getRepeatsAndValue()));
				// Picking the same day twice is rejected, and the early return keeps the fragment
				// open without setting a result.
				if (first == second) {
					// Same day of the month, so need to bail out and notify with a dialog
					DialogDefaults dialog = DialogDefaults.newInstance(Utils.getString(R.string.Dialog_Information_Title), -1, Utils.getString(R.string.srt_monthly_twice_equal_message), null);
					dialog.showDialog(getFragmentManager(), getClass().getName());
					return;
				}
				else if (first > second) {
					int temp = first;
					first = second;
					second = temp;
				}
				repeatsConfiguration.setRepeatsOnValue(SubscriptionFrequencyCondition.dayOfMonthToString(first));
				repeatsConfiguration.setRepeatsAndValue(SubscriptionFrequencyCondition.dayOfMonthToString(second));
			}
			else {
				RepeatFrequency frequency = configData.getRepeatFrequency();
				// These frequencies have no "on" row, so any leftover "on" value from an earlier
				// frequency is cleared. The weekly-style frequencies and MONTHLY keep theirs.
				if (frequency == RepeatFrequency.ONETIME
						|| frequency == RepeatFrequency.DAILY
						|| frequency == RepeatFrequency.QUARTERLY
						|| frequency == RepeatFrequency.SEMIANNUALLY
						|| frequency == RepeatFrequency.ANNUALLY) {
					repeatsConfiguration.setRepeatsOnValue("");
				}
				// Only MONTHLYTWICE uses a second day, so the "and" value is cleared for every
				// other frequency.
				repeatsConfiguration.setRepeatsAndValue("");
			}
			configData.setRepeatsConfig(repeatsConfiguration);
			Intent resultIntent = new Intent();
			resultIntent.putExtra("CONFIGKEY", configData);
			// The result intent carries configData under "CONFIGKEY", the same key
			// onActivityCreated reads from the launch intent.
			getActivity().setResult(Activity.RESULT_OK, resultIntent);
			finishFragment();
		}
	};
	public final View.OnClickListener frequencyClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			bottomSheetType = BottomSheetTypes.FREQUENCY;
			showBottomSheet(SRTCreateSubscriptionConfigurationFragment.this);
		}
	};
	public final View.OnClickListener repeatOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Defaults to the day-of-month list, which MONTHLY and MONTHLYTWICE use. DAILY and the
			// weekly-style frequencies switch to the weekday list.
			BottomSheetTypes sheetType = BottomSheetTypes.DAYOFMONTH;
			RepeatFrequency freqType = configData.getRepeatFrequency();
			switch (freqType) {
				case DAILY:
				case WEEKLY:
				case BIWEEKLY:
				case EVERY4WEEKS:
				case EVERY8WEEKS:
					sheetType = BottomSheetTypes.DAYOFWEEK;
					break;
				default:
					break;
			}
			bottomSheetType = sheetType;
			showBottomSheet(SRTCreateSubscriptionConfigurationFragment.this);
		}
	};
	public final View.OnClickListener repeatAndClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			dayOfMonthPending = true;
			bottomSheetType = BottomSheetTypes.DAYOFMONTH;
			showBottomSheet(SRTCreateSubscriptionConfigurationFragment.this);
		}
	};
	public final View.OnClickListener dateRowClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Uses the dialog id 100 that createDialog and onPrepareDialogById recognise as the
			// start-date picker.
			showDialogById(100);
		}
	};
	public final DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(final DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			// Builds the picked date at the calendar's start of day and compares it with the
			// picker's own bounds, which onPrepareDialogById set.
			GregorianCalendar startCal = new GregorianCalendar(year, monthOfYear, dayOfMonth);
			Date date = startCal.getTime();
			if (startCal.getTimeInMillis() < view.getMinDate()) {
				// Out-of-range dates show a dialog carrying a DialogConfirmationEvent.
				// onConfirmationEvent subscribes to that event type and reopens the picker.
				DialogDefaults.newInstance(Utils.getString(R.string.Dialog_Information_Title), -1, Utils.getString(R.string.invalid_date_message), new DialogConfirmationEvent()).showDialog(getFragmentManager(), getClass().getName());
			}
			else if (startCal.getTimeInMillis() > view.getMaxDate()) {
				DialogDefaults.newInstance(Utils.getString(R.string.Dialog_Information_Title), -1, Utils.getString(R.string.invalid_date_message), new DialogConfirmationEvent()).showDialog(getFragmentManager(), getClass().getName());
			}
			else {
				// The "MMM dd, yyyy" pattern must match the one onPrepareDialogById and
				// onActivityCreated use, because the start date is stored and parsed as text.
				String dateString = DateFormatter.format("MMM dd, yyyy", date);
				dateValue.setText(dateString);
				configData.setStartDate(dateString);
			}
		}
	};

	@Override
	public final boolean onKeyDownEvent(int keyCode, KeyEvent event) {
		// Back sets RESULT_CANCELED and returns true, so the key is consumed and none of the edits
		// are returned.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			Intent resultIntent = new Intent();
			getActivity().setResult(Activity.RESULT_CANCELED, resultIntent);
			finishFragment();
			return true;
		}
		return super.onKeyDownEvent(keyCode, event);
	}

	@Override
	public final void onPrepareDialogById(int dialogId, Dialog dialog) {
		if (dialogId == 100) {
			DatePickerDialog datePicker = (DatePickerDialog) dialog;
			Calendar temp = Calendar.getInstance();
			// Parses the stored start date text so the picker can open on it, not on today's date
			// as createDialog sets it.
			final Date savedStartDate = DateFormatter.parse(configData.getStartDate(), "MMM dd, yyyy");
			temp.setTimeInMillis(savedStartDate.getTime());
			int year = temp.get(Calendar.YEAR);
			int month = temp.get(Calendar.MONTH);
			int day = temp.get(Calendar.DAY_OF_MONTH);

			datePicker.getDatePicker().setMinDate(0);
			// The earliest selectable date becomes today.
			datePicker.getDatePicker().setMinDate(DateFormatter.today().getTime());
			// With an end-date life type, the latest selectable start is the stored end date,
			// which the second setMaxDate call sets. Otherwise the latest selectable start is
			// futureDate(1).
			if (endConfig.getEndsConfigKey().equals(RepeatFrequencyLifeType.SUBSCRIPTION_LIFETYPE_ENDDATE.value)) {
				datePicker.getDatePicker().setMaxDate(DateFormatter.futureDate(1).getTime());
				datePicker.getDatePicker().setMaxDate(DateFormatter.parse(endConfig.getEndsConfigValue(), "MMM dd, yyyy").getTime());
			}
			else {
				datePicker.getDatePicker().setMaxDate(DateFormatter.futureDate(1).getTime());
				datePicker.getDatePicker().setMaxDate(datePicker.getDatePicker().getMaxDate());
			}

			// Runs after the bounds are set, so the picker moves to the saved start date within
			// its new range.
			datePicker.getDatePicker().updateDate(year, month, day);
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LayoutInflater inf = this.wrapInflater(inflater);
		return inf.inflate(R.layout.srt_configuration_fragment_layout, container, false);
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		this.endsValue = (TextView) this.findView(R.id.ends_value);
		this.repeatOnValue = (TextView) this.findView(R.id.repeat_on_value);
		this.repeatAndValue = (TextView) this.findView(R.id.repeat_and_value);
		this.doneButton = (Button) this.findView(R.id.srt_config_done_button);
		this.dateLabel = (TextView) this.findView(R.id.srt_config_date_label);
		this.dateValue = (TextView) this.findView(R.id.srt_config_date_value);
		this.repeatFrequencyValue = (TextView) this.findView(R.id.repeat_frequency_value);

		this.srtConfigDateRow = (LinearLayout) this.findView(R.id.srt_config_date_row);
		this.repeatOnRow = (RelativeLayout) this.findView(R.id.repeat_on_row);
		this.repeatAndRow = (RelativeLayout) this.findView(R.id.repeat_and_row);
		this.repeatFrequencyRow = (RelativeLayout) this.findView(R.id.repeat_frequency_row);
		this.endConfigurationRow = (RelativeLayout) this.findView(R.id.end_configuration_row);

		// Each row gets the listener for its kind of edit, and the Done button gets
		// doneClickListener.
		this.srtConfigDateRow.setOnClickListener(dateRowClickListener);
		this.doneButton.setOnClickListener(doneClickListener);
		this.endConfigurationRow.setOnClickListener(endsClickListener);
		this.repeatOnRow.setOnClickListener(repeatOnClickListener);
		this.repeatAndRow.setOnClickListener(repeatAndClickListener);
		this.repeatFrequencyRow.setOnClickListener(frequencyClickListener);

		// On first creation the data comes from the launch intent if it has "CONFIGKEY". After
		// recreation it comes from the bundle written by onSaveInstanceState.
		if (savedInstanceState == null) {
			Intent intent = this.getLaunchIntent();
			if (intent.hasExtra("CONFIGKEY")) {
				this.configData = (SRTConfigurationData) intent.getParcelableExtra("CONFIGKEY");
			}
		}
		else {
			this.configData = (SRTConfigurationData) savedInstanceState.getParcelable("SAVE_CONFIG_DATA_KEY");
		}

		// With no data from either source, defaults are built: a one-time transfer starting today
		// with no end date.
		if (this.configData == null) {
			this.configData = new SRTConfigurationData();
			this.repeatsConfig = new SRTRepeatsConfigurationData();
			this.endConfig = new SRTEndConfigurationData();

			// Set the defaults
			this.configData.setRepeatFrequency(RepeatFrequency.ONETIME);
			this.configData.setStartDate(DateFormatter.format("MMM dd, yyyy", DateFormatter.today()));
			this.endConfig.setEndsConfigKey(RepeatFrequencyLifeType.SUBSCRIPTION_LIFETYPE_NO_ENDDATE.toString());
			this.endConfig.setEndsConfigValue(Utils.getString(R.string.srt_when_cancel_label));

			this.configData.setRepeatsConfig(this.repeatsConfig);
			this.configData.setEndConfig(this.endConfig);
		}
		RepeatFrequency frequency = this.configData.getRepeatFrequency();
		this.repeatFrequencyValue.setText(frequency.value);
		// repeatsConfig and endConfig are refreshed from configData on every path, so
		// updateRowVisibility and the listeners work on the loaded data.
		this.repeatsConfig = this.configData.getRepeatsConfig();
		this.endConfig = this.configData.getEndConfig();
		this.updateRowVisibility(frequency);
	}

	@Override
	public final Dialog createDialog(int id) {
		// Records the requested id in BaseFragment's static pendingDialogId before building the
		// dialog.
		BaseFragment.pendingDialogId = id;
		switch (id) {
			case 100:
				Date date = new Date();
				Calendar calendar = new GregorianCalendar();
				calendar.setTime(date);

				int year = calendar.get(Calendar.YEAR);
				int monthOfYear = calendar.get(Calendar.MONTH);
				int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

				// The picker first opens on today's date; onPrepareDialogById then adjusts its
				// bounds and moves it to the saved start date.
				return new DatePickerDialog(this.getActivity(), this.dateSetListener, year, monthOfYear, dayOfMonth);

			default:
				return super.createDialog(id);
		}
	}

	@Override
	public final void onResume() {
		// The fragment is registered on the event bus only while resumed, so onConfirmationEvent
		// runs only between onResume and onPause.
		Utils.getInstance().register(this);
		super.onResume();
	}

	@Override
	public final void onPause() {
		Utils.getInstance().unregister(this);
		super.onPause();
	}

	@Subscribe
	public void onConfirmationEvent(DialogConfirmationEvent event) {
		this.showDialogById(100);
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
		switch (requestCode) {
			case 1:
				// -1 is Activity.RESULT_OK. A cancelled ends activity leaves the existing end
				// configuration unchanged.
				if (resultCode == -1) {
					this.endConfig = intent.getParcelableExtra("ENDCONFIGKEY");
					this.showEndsValue(this.endConfig);
					// The new end configuration is also written into configData, so Done returns
					// it and onSaveInstanceState keeps it.
					this.configData.setEndConfig(this.endConfig);
				}
				break;
		}
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved under the key that onActivityCreated reads back when savedInstanceState is not
		// null.
		outState.putParcelable("SAVE_CONFIG_DATA_KEY", this.configData);
	}
}
