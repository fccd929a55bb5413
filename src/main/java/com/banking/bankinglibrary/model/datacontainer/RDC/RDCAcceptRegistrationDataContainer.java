/*
 * Reads an rdcRegistration element into four optional strings, and a missing element leaves its
 * field null. RDCRegistrationDataContainer extends this class with the same root name to add
 * capture settings and accounts.
 */
package com.banking.bankinglibrary.model.datacontainer.RDC;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** Remote deposit registration state of the user: status, terms page, capture library and deposit limit. */
@Root(name = "rdcRegistration", strict = false)
public class RDCAcceptRegistrationDataContainer extends BaseDataContainer {

    @Element(name = "registrationStatus", required = false)
    private String registrationStatus;

    /**
     * data = true makes SimpleXML write this element as a CDATA section, so the encoded page text
     * is not escaped.
     */
    @Element(name = "XHTML", required = false, data = true)
    private String xhtml;

    @Element(name = "library", required = false)
    private String library;

    /**
     * Kept as the raw text of maxDepositAmount; nothing here parses it as a number.
     */
    @Element(name = "maxDepositAmount", required = false)
    private String maxDepositAmount;

    public String getRegistrationStatus() {
        return registrationStatus;
    }

    /** The terms page, base64-encoded HTML. */
    public String getXHTML() {
        return xhtml;
    }

    public String getLibrary() {
        return library;
    }

    public String getMaxDepositAmount() {
        return maxDepositAmount;
    }
}
