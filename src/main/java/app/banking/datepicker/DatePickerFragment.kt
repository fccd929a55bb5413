/*
 * Shows a calendar picker in an alert dialog built with setCancelable(false), and keeps the chosen
 * day in selectedDate. onCreateDialog reads its options from the fragment arguments, picks the
 * starting day from saved state or from the arguments, and limits the selectable range. The picker
 * then reports each change to onDateChanged. When weekends are not allowed, onDateChanged disables
 * OK and shows a red warning for Saturday or Sunday. onResume replays the picker's current date so
 * the starting day is checked too, and onSaveInstanceState stores selectedDate for the next
 * onCreateDialog.
 */
package app.banking.datepicker

import android.app.AlertDialog
import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.DatePicker
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.listeners.DialogChoiceListener
import app.listeners.DialogClickListener2
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.utils.Utils
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

class DatePickerFragment : DialogFragment(), DatePicker.OnDateChangedListener {

    /**
     * Last accepted day. When weekends are not allowed, a Saturday or Sunday never replaces it, so
     * it keeps the previous weekday.
     */
    private var selectedDate: Date? = null
    @JvmField var dateChangedListener: DatePicker.OnDateChangedListener? = null
    private var allowWeekEnds: Boolean = true
    private lateinit var weekEndErrorMsg: String

    lateinit var datePicker: DatePicker
    private lateinit var additionalWarning: TextView

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        super.onCreateDialog(savedInstanceState)

        val builder = AlertDialog.Builder(activity)
        val layoutInflaterAndroid = LayoutInflater.from(activity)
        val v = layoutInflaterAndroid.inflate(R.layout.custom_date_picker_layout, null)
        datePicker = v.findViewById(R.id.date_picker_view)
        additionalWarning = v.findViewById(R.id.date_picker_additional_warning)
        val additionalWarningInsideTheDate: TextView =
            v.findViewById(R.id.date_picker_additional_info_date)

        val bundle = arguments
        if (bundle != null) {
            allowWeekEnds = bundle.getBoolean("ALLOW_WEEK_END_KEY")
            weekEndErrorMsg = bundle.getString("WEEK_END_ERROR_MSG_KEY").toString()

            // Saved state takes precedence over the arguments, so a recreated dialog reopens on
            // the day last chosen. Either source falls back to the current moment when its key is
            // absent.
            val preservedDate = savedInstanceState?.run {
                containsKey("EXTRA_SELECTED_DATE_KEY").takeIf { it }?.let {
                    savedInstanceState.getSerializable("EXTRA_SELECTED_DATE_KEY") as Date
                } ?: Date()
            } ?: bundle.run {
                this.containsKey("INITIAL_DATE_KEY").takeIf { it }?.let {
                    this.getSerializable("INITIAL_DATE_KEY") as Date
                } ?: Date()

            }

            selectedDate = preservedDate
        }

        // Without arguments, selectedDate stays null and the picker opens on today.
        val calendar = GregorianCalendar()

        // If we have a date to start with, set it
        selectedDate?.let {
            calendar.time = it
        }

        // Passing this as the listener sends every later change to onDateChanged. init itself does
        // not call it, which is why onResume replays the date.
        datePicker.init(
            calendar[Calendar.YEAR],
            calendar[Calendar.MONTH],
            calendar[Calendar.DAY_OF_MONTH],
            this
        )

        // By default no day before now can be picked. MIN_DATE_KEY and MAX_DATE_KEY replace the
        // bounds with values in epoch milliseconds.
        val defaultMinDate: Long = Date().time
        val minDate =
            if (bundle?.containsKey("MIN_DATE_KEY") == true)
                bundle.getLong("MIN_DATE_KEY") else defaultMinDate

        datePicker.minDate = minDate

        // The default upper bound is one year after the current moment.
        val maximumCalendar = GregorianCalendar()
        maximumCalendar.add(Calendar.YEAR, 1)
        val defaultMaxDate: Long = maximumCalendar.time.time

        val maxDate =
            if (bundle?.containsKey("MAX_DATE_KEY") == true)
                bundle.getLong("MAX_DATE_KEY") else defaultMaxDate

        datePicker.maxDate = maxDate

        with(builder) {
            setPositiveButton(
                Utils.getStringResource(R.string.AlertButton_OK), DialogClickListener2(
                    this@DatePickerFragment, 2
                )
            )

            setNegativeButton(
                Utils.getStringResource(R.string.bill_pay_date_picker_cancel_button),
                DialogChoiceListener(this@DatePickerFragment, 5)
            )
            setView(v)
            setCancelable(false)
        }

        return builder.create()
    }

    override fun onDateChanged(view: DatePicker, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        if (allowWeekEnds) {
            // Weekends are allowed here, so every change is stored as picked.
            val selectedDateCalendar = GregorianCalendar(year, monthOfYear, dayOfMonth)
            selectedDate = selectedDateCalendar.get(Calendar.DAY_OF_WEEK).let { selectedDateCalendar.time }
        } else {
            val selectedDateCalendar = GregorianCalendar(year, monthOfYear, dayOfMonth)
            selectedDateCalendar.apply {
                when (this.get(Calendar.DAY_OF_WEEK)) {
                    // For a weekend day the selection is not stored, OK is disabled, and the
                    // warning shows weekEndErrorMsg in red.
                    Calendar.SUNDAY, Calendar.SATURDAY -> {
                        (dialog as AlertDialog?)?.run {
                            getButton(AlertDialog.BUTTON_POSITIVE).isEnabled = false
                        }

                        additionalWarning.visibility = View.VISIBLE
                        additionalWarning.text = weekEndErrorMsg
                        additionalWarning.setTextColor(Color.RED)
                    }

                    else -> {
                        selectedDate = selectedDateCalendar.time
                        additionalWarning.visibility = View.GONE

                        (dialog as AlertDialog?)?.run {
                            getButton(AlertDialog.BUTTON_POSITIVE).isEnabled = true
                        }
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()

        selectedDate?.run {
            selectedDate = this
        }

        // Re-runs the weekend check for the day the picker opened on, since init reported nothing.
        if (dialog != null) {
            onDateChanged(datePicker, datePicker.year, datePicker.month, datePicker.dayOfMonth)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.run {
            // onCreateDialog reads this back under the same key when the fragment is recreated.
            putSerializable("EXTRA_SELECTED_DATE_KEY", selectedDate)
        }
    }
}
