/*
 * Extends the accept-registration mapping with the same rdcRegistration root. One element
 * therefore fills the inherited status, terms, library and limit fields as well as the session,
 * image capture settings and nested accounts declared here.
 */
package com.banking.bankinglibrary.model.datacontainer.RDC;

import com.banking.bankinglibrary.model.datacontainer.AccountDetailsDataContainer;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** Registration answer with the capture settings and the accounts that may take deposits. */
@Root(name = "rdcRegistration", strict = false)
public class RDCRegistrationDataContainer extends RDCAcceptRegistrationDataContainer {

    /**
     * Declared here and not in the parent, so RDCAcceptRegistrationDataContainer itself never
     * carries a session id.
     */
    @Element(name = "sessionId", required = false)
    private String sessionId;

    /**
     * Compression quality and maximum pixel width stay raw strings, so a caller that needs numbers
     * must parse them and handle a null or non-numeric value.
     */
    @Element(name = "compressionQuality", required = false)
    private String compressionQuality;

    @Element(name = "imageMaxPixelWidth", required = false)
    private String imageMaxPixelWidth;

    @Element(name = "imageFormat", required = false)
    private String imageFormat;

    /**
     * The accounts element is parsed as a nested AccountDetailsDataContainer and is null when
     * missing.
     */
    @Element(name = "accounts", required = false)
    private AccountDetailsDataContainer accountDetailsDataContainer;

    public String getSessionId() {
        return sessionId;
    }

    public String getCompressionQuality() {
        return compressionQuality;
    }

    public String getImageMaxPixelWidth() {
        return imageMaxPixelWidth;
    }

    public String getImageFormat() {
        return imageFormat;
    }

    public AccountDetailsDataContainer getAccountDetailsDataContainer() {
        return accountDetailsDataContainer;
    }
}
