package auth;

/** Posted to ask the login screen to try again. */
public class RetryLoginEvent {
}
