package com.banking.bankinglibrary.network;

import transparencyconfig.HostnameVerifierSettings;

/**
 * Configures the certificate-transparency hostname check of the gateway connections: every host
 * is checked.
 */
public final class CertificateTransparencyHelper$Companion$checkForCertificateTransparency$1 {
    public static final CertificateTransparencyHelper$Companion$checkForCertificateTransparency$1 INSTANCE =
            new CertificateTransparencyHelper$Companion$checkForCertificateTransparency$1();

    public void invoke(HostnameVerifierSettings settings) {
        settings.includeHosts.add("*.*");
    }
}
