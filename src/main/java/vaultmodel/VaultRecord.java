package vaultmodel;

/** The stored description of one secure vault: its key material, policy and attempt counters. */
public class VaultRecord {
    public String vaultName;
    public String vaultType;
    public String algorithm;
    public boolean flag;
    public String idleTimeout;
    public String pinTimeout;
    public String passwordPolicy;
    public String maxAttempts;
    public String lockoutSeconds;
    public String lastPinTime;
    public String pinAttempts;
    public String mac;
    public String encryptedKey;
    public String iv;
}
