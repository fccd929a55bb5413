/*
 * Answers whether accessibility services or a screen reader are on, speaks announcements through
 * the window's decor view, and turns dollar strings into spoken words using AmountFormatter.parse.
 */
package app.common;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.accessibility.AccessibilityManager;

/** Screen-reader checks, announcements and spoken forms of amounts. */
public final class AccessibilityHelper {
    private AccessibilityHelper() {
    }

    public static boolean isEnabled(Context context) {
        AccessibilityManager manager = context == null ? null : (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        return manager != null && manager.isEnabled();
    }

    /**
     * Additionally requires touch exploration; a null context or missing service gives false.
     */
    public static boolean isScreenReaderEnabled(Context context) {
        AccessibilityManager manager = context == null ? null : (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        return manager != null && manager.isEnabled() && manager.isTouchExplorationEnabled();
    }

    public static boolean isAccessibilityEnabled(Context context) { return isEnabled(context); }

    public static void announce(Activity activity, String message) {
        // Announcements are skipped silently when there is nothing to say or accessibility is off.
        if (activity == null || message == null || !isEnabled(activity)) return;
        View view = activity.getWindow().getDecorView();
        view.announceForAccessibility(message);
    }

    /** "$1,234.50" read as "1234 dollars and 50 cents". */
    public static String describe(String amount) {
        // Works on the absolute value: "$1,234.50" parses to 1234.5, giving 1234 dollars and
        // round(0.5 × 100) = 50 cents.
        double value = Math.abs(AmountFormatter.parse(amount));
        long dollars = (long) value;
        long cents = Math.round((value - dollars) * 100);
        String text = dollars + (dollars == 1 ? " dollar" : " dollars");
        if (cents > 0) text += " and " + cents + (cents == 1 ? " cent" : " cents");
        // The sign is applied afterwards, so "-$0.01" becomes "minus 0 dollars and 1 cent"; an
        // unreadable amount parses to 0 and reads "0 dollars".
        return AmountFormatter.parse(amount) < 0 ? "minus " + text : text;
    }

    public static String describeAmount(String amount) { return describe(amount); }
    public static String formatAccessibleAmount(String amount) { return describe(amount); }
    public static String getAmountDescription(String amount) { return describe(amount); }
}
