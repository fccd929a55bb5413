/*
 * Pairs an amount with a currency code for Simple XML, where the field currenyCode maps to the
 * currencyCode element; both are optional and stay null when absent.
 */
package com.banking.bankinglibrary.model.datacontainer.common;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** An amount with its currency code. */
@Root(name = "money", strict = false)
public class Money implements Serializable {
    /**
     * The amount is kept as text, so no parsing or rounding happens here.
     */
    @Element(required = false) private String amount;
    @Element(name = "currencyCode", required = false) private String currenyCode;

    public Money() {
    }

    public Money(String amount, String currenyCode) {
        this.amount = amount;
        this.currenyCode = currenyCode;
    }

    public String getAmount() { return amount; }
    public void setAmount(String amount) { this.amount = amount; }
    public String getCurrenyCode() { return currenyCode; }
    public void setCurrenyCode(String currenyCode) { this.currenyCode = currenyCode; }
}
