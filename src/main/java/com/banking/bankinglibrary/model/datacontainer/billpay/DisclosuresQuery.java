/*
 * XML request body naming the wanted language by code and location. Each value is written as its
 * own element named after the field and left out when unset, and both are plain strings with no
 * format check here.
 */
package com.banking.bankinglibrary.model.datacontainer.billpay;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** Which language and location the bill-pay disclosures are wanted in. */
@Root(name = "disclosuresQuery", strict = false)
public class DisclosuresQuery implements Serializable {
    @Element(required = false) private String languageCode;
    @Element(required = false) private String languageLocation;

    public String getLanguageCode() { return languageCode; }
    public void setLanguageCode(String languageCode) { this.languageCode = languageCode; }
    public String getLanguageLocation() { return languageLocation; }
    public void setLanguageLocation(String languageLocation) { this.languageLocation = languageLocation; }
}
