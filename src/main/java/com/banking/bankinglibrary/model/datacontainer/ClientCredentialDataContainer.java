/*
 * Extends the common error body with a second-factor status and an attempt count, so one parse
 * yields both the error fields and the MFA state.
 */
package com.banking.bankinglibrary.model.datacontainer;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** Client-credential answer that still asks for a second factor. */
@Root(strict = false)
public class ClientCredentialDataContainer extends ErrorDataContainer {

    @Element(name = "mfaStatus", required = false)
    public String mfaStatus;

    /**
     * Remains 0 when the element is absent.
     */
    @Element(name = "attemptCount", required = false)
    public int attemptCount;

    public String getMFAStatus() {
        return mfaStatus;
    }

    public int getAttemptCount() {
        return attemptCount;
    }
}
