package app.common;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Date parsing and formatting in the device's locale. */
public final class DateFormatter {
    /** Formats the server sends dates in, tried in order. */
    private static final String[] INPUT_PATTERNS = {
            "yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss",
            "yyyy-MM-dd", "MM/dd/yyyy", "MM-dd-yyyy", "MMM dd, yyyy", "yyyyMMdd"
    };
    /** Format of dates sent in requests. */
    private static final String REQUEST_PATTERN = "yyyy-MM-dd";

    private DateFormatter() {
    }

    // parsing
    public static Date parse(String value, String pattern) {
        if (value == null) return null;
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(value);
        } catch (ParseException e) {
            return null;
        }
    }

    /** Parses a date in any of the server's formats; null when none fits. */
    public static Date parse(String value) {
        if (value == null) return null;
        for (String pattern : INPUT_PATTERNS) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
                format.setLenient(false);
                return format.parse(value);
            } catch (ParseException e) {
                // try the next format
            }
        }
        return null;
    }

    public static Date parseDate(String value) { return parse(value); }

    // formatting
    public static String format(String pattern, Date date) {
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static String formatDate(String pattern, Date date) { return format(pattern, date); }
    /** A date already formatted as text ("Dec 14"), with the ordinal suffix of the date's day ("Dec 14th"). */
    public static String formatWithDate(String text, Date date) {
        if (date == null) {
            return text;
        }
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.setTime(date);
        int day = calendar.get(java.util.Calendar.DAY_OF_MONTH);
        String suffix = day >= 11 && day <= 13 ? "th" : day % 10 == 1 ? "st" : day % 10 == 2 ? "nd" : day % 10 == 3 ? "rd" : "th";
        return text + suffix;
    }

    /** Re-formats a date string from the server with the pattern; an unreadable one is returned as is. */
    public static String format(String value, String pattern) {
        Date date = parse(value);
        return date == null ? (value == null ? "" : value) : format(pattern, date);
    }

    public static String formatDate(String value, String pattern) { return format(value, pattern); }
    public static String reformat(String value, String pattern) { return format(value, pattern); }
    public static String formatDateTime(String pattern, String value) { return format(value, pattern); }

    /** The request format (yyyy-MM-dd). */
    public static String format(Date date) { return format(REQUEST_PATTERN, date); }
    public static String formatDate(Date date) { return format(date); }
    public static String formatRequestDate(Date date) { return format(date); }

    /** The month so many months from this one, with the pattern (e.g. "MMM"). */
    public static String formatMonth(int offset, String pattern) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, offset);
        return format(pattern, calendar.getTime());
    }

    /** The device's best pattern for the skeleton (e.g. "MMM d"). */
    public static String getLocalizedPattern(Context context, String skeleton) {
        return DateFormat.getBestDateTimePattern(Locale.getDefault(), skeleton);
    }

    public static String localizePattern(Context context, String skeleton) { return getLocalizedPattern(context, skeleton); }
    public static String getDateFormat(Context context, String skeleton) { return getLocalizedPattern(context, skeleton); }
    public static String createFormatter(Context context, String skeleton) { return getLocalizedPattern(context, skeleton); }

    // dates relative to today
    public static Date today() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    public static Date daysFromToday(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(today());
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    public static Date plusDays(int days) { return daysFromToday(days); }
    /** The latest date a scheduled transfer may start: today so many years ahead. */
    public static Date futureDate(int years) {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.setTime(today());
        calendar.add(java.util.Calendar.YEAR, years);
        return calendar.getTime();
    }

    /** "Expires in N days" style text: the label followed by the count. */
    public static String formatExpiry(int days, String label) { return label == null ? String.valueOf(days) : label + " " + days; }

    public static String formatDaysLeft(int days, String label) { return formatExpiry(days, label); }

    /** Whole days from the first date to the second. */
    public static int daysBetween(Date from, Date to) throws ParseException {
        requireDates(from, to);
        return (int) Math.round((to.getTime() - from.getTime()) / (24d * 60d * 60d * 1000d));
    }

    /** The first date's month minus the second's, in months (1 when the first is the month after). */
    public static int compareMonths(Date from, Date to) throws ParseException {
        requireDates(from, to);
        Calendar a = Calendar.getInstance();
        a.setTime(from);
        Calendar b = Calendar.getInstance();
        b.setTime(to);
        return (a.get(Calendar.YEAR) - b.get(Calendar.YEAR)) * 12 + a.get(Calendar.MONTH) - b.get(Calendar.MONTH);
    }

    /** A date that could not be read (parse gave null) makes the date arithmetic fail as a parse error. */
    private static void requireDates(Date from, Date to) throws ParseException {
        if (from == null || to == null) {
            throw new ParseException("unreadable date", 0);
        }
    }
}
