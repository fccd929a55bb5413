package com.banking.bankinglibrary.network;

import transparencyconfig.InterceptorSettings;

/**
 * Configures the certificate-transparency interceptor of the REST clients: every host is checked.
 */
public final class CertificateTransparencyInterceptorConfig {
    public static final CertificateTransparencyInterceptorConfig INSTANCE =
            new CertificateTransparencyInterceptorConfig();

    public void invoke(InterceptorSettings settings) {
        settings.includeHosts.add("*.*");
    }
}
