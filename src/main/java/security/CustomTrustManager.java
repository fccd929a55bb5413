/*
 * An X509TrustManager that first runs the platform's default trust check and then requires a
 * pinned public-key hash somewhere in the server chain; client checks and accepted issuers go
 * straight to the platform manager.
 */
package security;

import android.util.Base64;

import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trusts a server chain only when the platform trusts it and one of its certificates has a public
 * key whose SHA-256 (base64, optionally written "sha256/...") is among the pins.
 */
public class CustomTrustManager implements X509TrustManager {
    private final Set<String> pins = new HashSet<String>();
    private final X509TrustManager platform;

    public CustomTrustManager(String[] pins) throws Exception {
        // With null pins the set stays empty, so every server chain is rejected after the platform
        // check.
        if (pins != null) {
            for (String pin : pins) {
                // Drops the 7-character "sha256/" prefix so both pin spellings compare equal to
                // the bare base64 hash.
                this.pins.add(pin.startsWith("sha256/") ? pin.substring(7) : pin);
            }
        }
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory use the system's default trusted certificates.
        factory.init((KeyStore) null);
        X509TrustManager found = null;
        for (TrustManager manager : factory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                // If several X509 managers are returned, the last one is kept.
                found = (X509TrustManager) manager;
            }
        }
        if (found == null) {
            throw new IllegalStateException("No platform X509TrustManager");
        }
        platform = found;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        platform.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // Runs first, so a chain the platform rejects throws before any pin is checked.
        platform.checkServerTrusted(chain, authType);
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            for (X509Certificate certificate : chain) {
                // Hashes the encoded public key, not the whole certificate, so a renewed
                // certificate with the same key still matches; any certificate in the chain, leaf
                // or issuer, can satisfy a pin.
                byte[] hash = digest.digest(certificate.getPublicKey().getEncoded());
                if (pins.contains(Base64.encodeToString(hash, Base64.NO_WRAP))) {
                    return;
                }
            }
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new CertificateException(e);
        }
        throw new CertificateException("No pinned public key in the server chain " + Arrays.toString(chain));
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return platform.getAcceptedIssuers();
    }
}
