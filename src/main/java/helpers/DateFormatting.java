package helpers;

import java.util.Calendar;
import java.util.Date;

/** Text of the payment due date row of a quick balance account. */
public final class DateFormatting {

    private DateFormatting() {
    }

    /** "Due" and the short date, or "Past due since" and the date when it is before today. */
    public static String formatDueDate(String shortDate, Date date) {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        if (date != null && date.before(today.getTime())) {
            return "Past due since " + shortDate;
        }
        return "Due " + shortDate;
    }
}
