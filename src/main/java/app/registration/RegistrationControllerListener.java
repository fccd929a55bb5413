package app.registration;

/** The controller behind the crypto registration view: sign-up and the decline prompt. */
public interface RegistrationControllerListener {
    void onRegisterClicked();

    void showDeclinePrompt(String header, String text, String button);
}
