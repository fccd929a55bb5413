/*
 * Reads the optional status text of a deletePaymentRuleResponse; it stays null when the element is
 * absent, and the class offers no setter.
 */
package com.banking.bankinglibrary.model.datacontainer.billpay;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** Result of deleting a payment rule. */
@Root(name = "deletePaymentRuleResponse", strict = false)
public class DeletePaymentRuleDataContainer extends BaseDataContainer {
    @Element(required = false) private String status;

    public String getStatus() { return status; }
}
