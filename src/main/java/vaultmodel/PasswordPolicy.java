package vaultmodel;

/** Strength rules for a vault password and the lockout after failed attempts. */
public class PasswordPolicy {
    public int minLength = 6;
    public int maxRepeats = 0;
    public int maxAttempts = 5;
    public int lockoutSeconds = 300;

    public String toPolicyString() {
        return minLength + ":" + maxRepeats;
    }
}
