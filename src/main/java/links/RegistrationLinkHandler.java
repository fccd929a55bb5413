package links;

/** Opens the page behind a link of the crypto registration view. */
public interface RegistrationLinkHandler {
    void openLink(String action);
}
