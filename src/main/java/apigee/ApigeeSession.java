package apigee;

/** Credentials a quick balance request is signed with: the session access token and the gateway API key. */
public class ApigeeSession {

    public final String accessToken;

    public final String apiKey;

    public ApigeeSession(String accessToken, String apiKey) {
        this.accessToken = accessToken;
        this.apiKey = apiKey;
    }
}
