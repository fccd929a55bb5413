/*
 * Shows a platform DatePicker inside an AlertDialog, opening on the selected date and bounded by
 * optional minimum and maximum times in milliseconds. Each date the user rolls to is forwarded at
 * once to dateListener; the OK button only closes the dialog.
 */
package pickers;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import java.util.Calendar;
import java.util.Date;

/** Date picker sheet of the automatic payment screen; every change goes to dateListener. */
public class DatePickerFragment extends DialogFragment {
    public DatePicker.OnDateChangedListener dateListener;

    public static DatePickerFragment newInstance(long minDate, long maxDate, DatePicker.OnDateChangedListener listener, Date selected) {
        DatePickerFragment fragment = new DatePickerFragment();
        Bundle args = new Bundle();
        args.putLong("minimum_date", minDate);
        args.putLong("maximum_date", maxDate);
        args.putSerializable("selected_date", selected);
        fragment.setArguments(args);
        // The listener lives only in this field, not in the arguments bundle, so a fragment the
        // system rebuilds from its arguments has none, and the null check in onCreateDialog drops
        // its changes.
        fragment.dateListener = listener;
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        Calendar calendar = Calendar.getInstance();
        Object selected = args.getSerializable("selected_date");
        // Without a Date under the key (null or another type), the picker opens on today's date.
        if (selected instanceof Date) {
            calendar.setTime((Date) selected);
        }
        DatePicker picker = new DatePicker(requireContext());
        long min = args.getLong("minimum_date", 0L);
        long max = args.getLong("maximum_date", 0L);
        // Zero, the default when the key is absent, means no lower limit.
        if (min > 0L) {
            picker.setMinDate(min);
        }
        // A maximum is applied only when it is positive and not below the minimum; for example,
        // min 1000 with max 500 leaves the picker unbounded above.
        if (max > 0L && max >= min) {
            picker.setMaxDate(max);
        }
        // Calendar months are zero-based, like DatePicker's, so the month passes through
        // unchanged.
        picker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
                (view, year, month, day) -> {
                    if (dateListener != null) {
                        dateListener.onDateChanged(view, year, month, day);
                    }
                });
        return new AlertDialog.Builder(requireContext())
                .setView(picker)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
