package mfa;

/** Told the status of a second-factor check (ACCEPTED, INVALID, ...). */
public interface MfaStatusListener {
    void onMfaStatus(String status);
}
