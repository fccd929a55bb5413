/*
 * Maps the fiSettings XML element onto six text fields that Simple XML fills by reflection. There
 * are no setters and no constructor, so values come only from parsing. An element absent from the
 * XML leaves its field null, and because strict is false, unknown elements are skipped instead of
 * failing the parse. Callers convert the text themselves, for example by comparing against "true"
 * or by parsing a day count.
 */
package com.banking.bankinglibrary.model.datacontainer.config;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * FI settings of the app settings answer (type 1018); each value is kept as the text sent
 * ("true", "JPEG", "90"...).
 */
@Root(name = "fiSettings", strict = false)
public class FISettings {

    @Element(name = "transferVerifySourceFund", required = false)
    private String transferVerifySourceFund;

    @Element(name = "checkImagingEnabled", required = false)
    private String checkImagingEnabled;

    @Element(name = "checkImagingFormat", required = false)
    private String checkImagingFormat;

    /**
     * The day count stays as text and is null when the element is missing, so check for null
     * before parsing it to a number.
     */
    @Element(name = "checkImagingDaysToExpire", required = false)
    private String checkImagingDaysToExpire;

    @Element(name = "depositSlipImageEnabled", required = false)
    private String depositSlipImageEnabled;

    @Element(name = "regDDText", required = false)
    private String regDDText;

    public String getTransferVerifySourceFund() {
        return transferVerifySourceFund;
    }

    public String getCheckImagingEnabled() {
        return checkImagingEnabled;
    }

    public String getCheckImagingFormat() {
        return checkImagingFormat;
    }

    public String getCheckImagingDaysToExpire() {
        return checkImagingDaysToExpire;
    }

    public String getDepositSlipImageEnabled() {
        return depositSlipImageEnabled;
    }

    public String getRegDDText() {
        return regDDText;
    }
}
