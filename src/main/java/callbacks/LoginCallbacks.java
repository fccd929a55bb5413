package callbacks;

/** Steps a login screen runs once the credentials are accepted. */
public interface LoginCallbacks {
    void performLogin();

    void initMeltaTecAndNavigate();
}
