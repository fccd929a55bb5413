package app.bridge.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Dates of the contacts-cache window and the current time as text. */
public final class Labels {
    public static Date startDate;
    public static Date endDate;

    private Labels() {
    }

    public static String currentLabel() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
