package callbacks;

/** Steps a login screen runs once the credentials are accepted. */
public interface LoginCallbacks {
    void performLogin();

    void initMeltaTecAndNavigate();

    /** Told the code of the last request the login flow sent; screens that track it override this. */
    default void setLastRequestCode(int requestCode) {
    }
}
