/*
 * Reacts to a date picker change by building a Date from the picked year, month and day. When the
 * fragment's payment rule is recurring, it stores that date as the recurring rule's start date,
 * both as a Date and as a formatted string, and asks the fragment to enable its update action if
 * needed. In every case it then refreshes the fragment's start-on row.
 */
package app.listeners;

import android.widget.DatePicker;

import app.common.DateFormatter;

import com.banking.bankinglibrary.activities.fragment.BillPayAutomaticPaymentFragment;
import com.banking.bankinglibrary.model.datacontainer.billpay.paymentrules.PaymentRule;
import com.banking.bankinglibrary.viewmodel.BillPayRecurringRuleViewModel;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public final class BillPayDateChangedListener implements DatePicker.OnDateChangedListener {
	
	public final BillPayAutomaticPaymentFragment fragment;

	public BillPayDateChangedListener(final BillPayAutomaticPaymentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onDateChanged(final DatePicker view, final int year, final int monthOfYear, final int dayOfMonth) {

		// we have to get the date and set it to recurring payment

		final Calendar calendar = new GregorianCalendar(year, monthOfYear, dayOfMonth);
		// GregorianCalendar takes a zero-based month, like DatePicker's monthOfYear (0 is
		// January), so the value passes through unchanged; the time of day is local midnight.
		final Date date = calendar.getTime();

		// this is for recurring payment

		if (PaymentRule.RuleType.RECURRING == this.fragment.paymentRuleViewModel.getRuleType()) {
			final BillPayRecurringRuleViewModel recurringRuleViewModel = this.fragment.paymentRuleViewModel.recurringRuleViewModel;
			if (date != null) {
				recurringRuleViewModel.startDate = date;
				// The view model's Date and the payment rule's formatted string are both written
				// so they stay in step.
				recurringRuleViewModel.paymentRule.setStartDate(DateFormatter.format(date));
			}
			this.fragment.enableUpdateIfNeeded();
		}
		// Runs for every rule type, not just recurring.
		this.fragment.updateStartOnRow();
	}
}
