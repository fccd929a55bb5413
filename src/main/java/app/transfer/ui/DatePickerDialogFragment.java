/*
 * Builds a DatePickerDialog from its arguments and forwards the chosen date to whichever listener
 * field is set. The start date comes from "initial_date" when that holds a Date, else today.
 */
package app.transfer.ui;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import java.util.Calendar;
import java.util.Date;

/**
 * Date picker dialog limited by "minimum_date"/"maximum_date" (millis) and opened on
 * "initial_date" (a Date); the chosen date goes to the listener.
 */
public class DatePickerDialogFragment extends DialogFragment {
    public DatePickerDialog.OnDateSetListener listener;
    public DatePickerDialog.OnDateSetListener dateSetListener;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        Calendar calendar = Calendar.getInstance();
        Object initial = args.getSerializable("initial_date");
        if (initial instanceof Date) {
            calendar.setTime((Date) initial);
        }
        DatePickerDialog.OnDateSetListener callback = (view, year, month, day) -> {
            // Looked up when the date is set, not when the dialog is built, so a listener assigned
            // after show still gets it; listener wins over dateSetListener.
            DatePickerDialog.OnDateSetListener target = listener != null ? listener : dateSetListener;
            if (target != null) {
                target.onDateSet(view, year, month, day);
            }
        };
        DatePickerDialog dialog = new DatePickerDialog(requireContext(), callback,
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        long min = args.getLong("minimum_date", 0L);
        long max = args.getLong("maximum_date", 0L);
        // Only positive values set a bound; a missing key reads as 0, so 0 or a negative value
        // leaves that side open.
        if (min > 0L) {
            dialog.getDatePicker().setMinDate(min);
        }
        if (max > 0L) {
            dialog.getDatePicker().setMaxDate(max);
        }
        return dialog;
    }
}
