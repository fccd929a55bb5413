// Stand-in for appmattus certificate-transparency's SCT Version (library not served).
package com.appmattus.certificatetransparency.internal.verifier.model;

public enum Version {
    V1,
    UNKNOWN_VERSION
}
