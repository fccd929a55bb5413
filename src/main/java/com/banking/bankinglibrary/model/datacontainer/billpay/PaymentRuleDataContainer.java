/*
 * Response wrapper for a single paymentRule element, parsed into PaymentRule; getPaymentRule
 * returns null when the response has none.
 */
package com.banking.bankinglibrary.model.datacontainer.billpay;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.billpay.paymentrules.PaymentRule;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** Response holding one saved payment rule. */
@Root(name = "paymentRuleResponse", strict = false)
public class PaymentRuleDataContainer extends BaseDataContainer {
    @Element(name = "paymentRule", required = false) private PaymentRule paymentRule;

    public PaymentRule getPaymentRule() { return paymentRule; }
}
