package time;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/** Formats a remaining time in milliseconds as "H:MM:SS" (e.g. the time left before a cutoff). */
public final class DurationFormatter {
    private DurationFormatter() {
    }

    public static String format(long millis) {
        long value = Math.max(0L, millis);
        long hours = TimeUnit.MILLISECONDS.toHours(value);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(value) % 60;
        long seconds = TimeUnit.MILLISECONDS.toSeconds(value) % 60;
        return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
    }
}
