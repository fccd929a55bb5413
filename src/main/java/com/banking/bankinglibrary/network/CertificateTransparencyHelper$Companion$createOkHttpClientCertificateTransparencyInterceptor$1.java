package com.banking.bankinglibrary.network;

import transparencyconfig.InterceptorSettings;

/**
 * Configures the certificate-transparency interceptor of the REST clients: every host is checked.
 */
public final class CertificateTransparencyHelper$Companion$createOkHttpClientCertificateTransparencyInterceptor$1 {
    public static final CertificateTransparencyHelper$Companion$createOkHttpClientCertificateTransparencyInterceptor$1 INSTANCE =
            new CertificateTransparencyHelper$Companion$createOkHttpClientCertificateTransparencyInterceptor$1();

    public void invoke(InterceptorSettings settings) {
        settings.includeHosts.add("*.*");
    }
}
