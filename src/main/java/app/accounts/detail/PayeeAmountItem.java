package app.accounts.detail;

/** A suggested payment amount (amount due, minimum due, balance) for the selected payee. */
public class PayeeAmountItem {
    public final String label;
    public final String amount;

    public PayeeAmountItem(String label, String amount) {
        this.label = label;
        this.amount = amount;
    }

    @Override
    public String toString() {
        return label;
    }
}
