// Stand-in for appmattus certificate-transparency's log list signature verifier (library not served): holds no key, verifies nothing.
package com.appmattus.certificatetransparency.internal.loglist;

public final class LogListVerifier {
    public LogListVerifier() {
    }
}
