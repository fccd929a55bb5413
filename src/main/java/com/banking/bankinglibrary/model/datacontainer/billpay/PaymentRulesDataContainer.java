/*
 * Parses the paymentRule elements under the paymentRules root into a list, and lets the caller tag
 * the result with a payee id.
 */
package com.banking.bankinglibrary.model.datacontainer.billpay;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.billpay.paymentrules.PaymentRule;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/** Payment rules of one payee. */
@Root(name = "paymentRules", strict = false)
public class PaymentRulesDataContainer extends BaseDataContainer {
    @ElementList(entry = "paymentRule", inline = true, required = false) private List<PaymentRule> paymentRules = new ArrayList<>();
    /**
     * Not annotated, so it is neither read from nor written to XML; only setPayeeId fills it.
     */
    private String payeeId;

    public List<PaymentRule> getPaymentRules() { return paymentRules == null ? new ArrayList<>() : paymentRules; }
    public String getPayeeId() { return payeeId; }
    public void setPayeeId(String payeeId) { this.payeeId = payeeId; }
}
