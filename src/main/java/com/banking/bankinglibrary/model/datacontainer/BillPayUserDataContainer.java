/*
 * Reads the billPayUser root into login id, e-mail address and the expedited-payment flag; each
 * element is matched by its field name, and any of them may be missing.
 */
package com.banking.bankinglibrary.model.datacontainer;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/** The bill-pay user of the signed-in customer. */
@Root(name = "billPayUser", strict = false)
public class BillPayUserDataContainer extends BaseDataContainer {
    @Element(required = false) private String loginId;
    @Element(required = false) private String emailAddress;
    /**
     * Stays false when the element is absent.
     */
    @Element(required = false) private boolean expeditedPaymentEligible;

    public String getLoginId() { return loginId; }
    public String getEmailAddress() { return emailAddress; }
    public boolean isExpeditedPaymentEligible() { return expeditedPaymentEligible; }
}
