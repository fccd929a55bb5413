package events;

/** Posted when MCWService starts fetching the OAuth2 token of a withdrawal. */
public class McwAuthenticatingEvent {
}
