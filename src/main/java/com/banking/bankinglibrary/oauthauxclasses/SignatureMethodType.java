/*
 * Pairs each OAuth 1.0 signature method with the exact text getValue returns, e.g. HMAC_SHA1 gives
 * "HMAC-SHA1".
 */
package com.banking.bankinglibrary.oauthauxclasses;

/** OAuth 1.0 signature methods. */
public enum SignatureMethodType {
    PLAINTEXT("PLAINTEXT"), HMAC_SHA1("HMAC-SHA1");

    private final String value;

    SignatureMethodType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
