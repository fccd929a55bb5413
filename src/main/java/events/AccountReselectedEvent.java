package events;

/** Posted when the already selected account is tapped again (the landing page shows its details). */
public class AccountReselectedEvent {
    public final int position;

    public AccountReselectedEvent(int position) {
        this.position = position;
    }
}
