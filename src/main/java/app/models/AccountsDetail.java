package app.models;

/** The account shown on the home page's direct-deposit card: its number and card shape. */
public final class AccountsDetail {
    public String accountNumber;
    /** Round the card's bottom corners (it is the last card of its group). */
    public boolean roundBottomCorners;

    public AccountsDetail() {
    }

    public AccountsDetail(String accountNumber, boolean roundBottomCorners) {
        this.accountNumber = accountNumber;
        this.roundBottomCorners = roundBottomCorners;
    }
}
