package com.banking.bankinglibrary.network;

import transparencyconfig.HostnameVerifierSettings;

/**
 * Configures the certificate-transparency hostname check of the gateway connections: every host
 * is checked.
 */
public final class CertificateTransparencyVerifierConfig {
    public static final CertificateTransparencyVerifierConfig INSTANCE =
            new CertificateTransparencyVerifierConfig();

    public void invoke(HostnameVerifierSettings settings) {
        settings.includeHosts.add("*.*");
    }
}
