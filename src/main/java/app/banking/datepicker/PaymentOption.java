package app.banking.datepicker;

/**
 * One choice in a bill-pay option list (amount action, payment date, end condition): a key that
 * identifies it, the title it was created with and the label shown (which may be edited).
 */
public class PaymentOption {
    public final String key;
    public final String action;
    public final String title;
    public String label;

    public PaymentOption(String label) {
        this(label, label);
    }

    public PaymentOption(String key, String label) {
        this.key = key;
        this.action = key;
        this.title = label;
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}
