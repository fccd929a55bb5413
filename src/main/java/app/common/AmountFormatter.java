package app.common;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Locale;

/** Formats and parses US dollar amounts. */
public final class AmountFormatter {
    private AmountFormatter() {
    }

    /** Strips everything but digits, the decimal point and the minus sign. */
    public static String cleanAmount(String amount) {
        if (amount == null) return "";
        return amount.replaceAll("[^0-9.\\-]", "");
    }

    public static double parse(String amount) {
        String clean = cleanAmount(amount);
        if (clean.isEmpty() || clean.equals("-") || clean.equals(".")) return 0d;
        try {
            return Double.parseDouble(clean);
        } catch (NumberFormatException e) {
            return 0d;
        }
    }

    public static Double parseAmount(String amount) { return parse(amount); }

    /** "$1,234.50" style; a blank or unreadable amount gives "$0.00". */
    public static String format(String amount) {
        return NumberFormat.getCurrencyInstance(Locale.US).format(parse(amount));
    }

    public static String formatAmount(String amount) { return format(amount); }
    public static String formatCurrency(String amount) { return format(amount); }
}
