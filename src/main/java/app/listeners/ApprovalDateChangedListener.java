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
    public final void onDateChanged(DatePicker datePicker, int i, int i2, int i3) {
        ApprovalDetailFragment this$0 = this.fragment;
        int i4 = ApprovalDetailFragment.CLASS_INIT;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // The month is zero-based in both DatePicker and GregorianCalendar, so i2 passes through
        // unchanged: month 0, day 5 of year Y gives "01/05/Y".
        GregorianCalendar gc = new GregorianCalendar(i, i2, i3);
        Date gcDate = gc.getTime();
        Intrinsics.checkNotNullExpressionValue(gcDate, "gc.time");
        // Locale.ENGLISH keeps the digits and order fixed whatever the device locale.
        SimpleDateFormat simpleDateFormatter = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
        String formattedDate = simpleDateFormatter.format(gcDate);
        this$0.getDateField().setText(formattedDate);
    }
}
