package events;

/** Posted when an account is chosen for a mobile cash withdrawal. */
public class AccountSelectedEvent {
    public final String accountId;

    public AccountSelectedEvent(String accountId) {
        this.accountId = accountId;
    }
}
