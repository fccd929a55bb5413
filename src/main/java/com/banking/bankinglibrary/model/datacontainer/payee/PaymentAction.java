/*
 * Holds the XML-mapped choice of what an automatic payment pays: a free-form action string plus an
 * optional nested block of fixed, maximum and rule amounts as Money values. Both classes use
 * strict = false, so Simple XML skips unknown elements when reading. Every element is optional, so
 * an absent element leaves its field null.
 */
package com.banking.bankinglibrary.model.datacontainer.payee;

import com.banking.bankinglibrary.model.datacontainer.common.Money;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** What an automatic payment pays: the minimum, the balance or a fixed amount. */
@Root(name = "paymentAction", strict = false)
public class PaymentAction implements Serializable {
    /**
     * The action is kept as the raw string from the XML, and nothing here checks it against the
     * customized amounts.
     */
    @Element(required = false) private String action;
    @Element(required = false) private CustomizedAutomaticPayment customizedAutomaticPayment;

    public String getAction() { return action; }
    public void setAction(String action) { this.action = action; }
    public CustomizedAutomaticPayment getCustomizedAutomaticPayment() { return customizedAutomaticPayment; }
    public void setCustomizedAutomaticPayment(CustomizedAutomaticPayment customizedAutomaticPayment) { this.customizedAutomaticPayment = customizedAutomaticPayment; }

    @Root(name = "customizedAutomaticPayment", strict = false)
    public static class CustomizedAutomaticPayment implements Serializable {
        /**
         * Any of the three amounts can be null on its own when its element is absent.
         */
        @Element(required = false) private Money fixedAmount;
        @Element(required = false) private Money maximumAmount;
        @Element(required = false) private Money ruleAmount;

        public Money getFixedAmount() { return fixedAmount; }
        public void setFixedAmount(Money fixedAmount) { this.fixedAmount = fixedAmount; }
        public Money getMaximumAmount() { return maximumAmount; }
        public void setMaximumAmount(Money maximumAmount) { this.maximumAmount = maximumAmount; }
        public Money getRuleAmount() { return ruleAmount; }
        public void setRuleAmount(Money ruleAmount) { this.ruleAmount = ruleAmount; }
    }
}
