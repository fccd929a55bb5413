/*
 * Writes the date picked in a DatePicker into the approval detail fragment's date field as
 * MM/dd/yyyy text, built from the picker's year, month and day through a GregorianCalendar.
 */
package app.listeners;

import android.widget.DatePicker;

import com.banking.bankinglibrary.activities.fragment.ApprovalDetailFragment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public final class ApprovalDateChangedListener implements DatePicker.OnDateChangedListener {
    public final ApprovalDetailFragment fragment;

    public ApprovalDateChangedListener(ApprovalDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.widget.DatePicker.OnDateChangedListener
    public final void onDateChanged(DatePicker datePicker, int year, int month, int dayOfMonth) {
        ApprovalDetailFragment fragment = this.fragment;
        int i4 = ApprovalDetailFragment.CLASS_INIT;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // The month is zero-based in both DatePicker and GregorianCalendar, so month passes through
        // unchanged: month 0, day 5 of year Y gives "01/05/Y".
        GregorianCalendar gc = new GregorianCalendar(year, month, dayOfMonth);
        Date gcDate = gc.getTime();
        Intrinsics.checkNotNullExpressionValue(gcDate, "gc.time");
        // A new formatter is made on each change; the English locale keeps the digits and layout
        // the same whatever the device locale.
        SimpleDateFormat simpleDateFormatter = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
        String formattedDate = simpleDateFormatter.format(gcDate);
        // Any earlier text in the field is replaced, and day and month come out zero-padded to two
        // digits.
        fragment.getDateField().setText(formattedDate);
    }
}
