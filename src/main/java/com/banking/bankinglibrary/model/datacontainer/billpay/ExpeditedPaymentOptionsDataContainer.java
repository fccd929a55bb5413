/*
 * Collects the paymentOption elements that sit directly under the paymentOptions root into
 * ExpeditedPaymentOption objects.
 */
package com.banking.bankinglibrary.model.datacontainer.billpay;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/** Expedited delivery options offered for a payee. */
@Root(name = "paymentOptions", strict = false)
public class ExpeditedPaymentOptionsDataContainer extends BaseDataContainer {
    @ElementList(entry = "paymentOption", inline = true, required = false) private List<ExpeditedPaymentOption> paymentOptions = new ArrayList<>();

    /**
     * Returns the field as it is, without the empty-list fallback that the disclosure and payment
     * rule containers use.
     */
    public List<ExpeditedPaymentOption> getPaymentOptions() { return paymentOptions; }
}
