/*
 * Base class that gives the P2P token types an optional Id element with a getter and setter. It
 * also nests P2PAmount, the amount-plus-currency value used for balances, payment amounts and
 * fees. Both types are Serializable, so any subclass that adds fields must keep those fields
 * serializable too.
 */
package com.banking.bankinglibrary.model.datacontainer.p2p;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import java.io.Serializable;
import java.math.BigDecimal;

/** Base of the P2P tokens and objects that the provider identifies by an id. */
@Root(strict = false)
public class P2PCommonObj implements Serializable {

    @Element(name = "Id", required = false)
    protected String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /** A money amount with its currency, as the provider sends it. */
    @Root(strict = false)
    public static class P2PAmount implements Serializable {

        /**
         * Defaults to zero and USD, so an amount element with neither child reads as 0 USD.
         */
        @Element(name = "Amount", required = false)
        private BigDecimal amount = BigDecimal.ZERO;

        @Element(name = "CurrencyCode", required = false)
        private P2PCurrencyCodeEnum currencyCode = P2PCurrencyCodeEnum.USD;

        public P2PAmount() {
        }

        /**
         * Replaces only the amount; the currency stays USD.
         */
        public P2PAmount(BigDecimal amount) {
            this.amount = amount;
        }

        public BigDecimal getAmount() {
            return amount;
        }

        public void setAmount(BigDecimal amount) {
            this.amount = amount;
        }

        public P2PCurrencyCodeEnum getCurrencyCode() {
            return currencyCode;
        }

        public void setCurrencyCode(P2PCurrencyCodeEnum currencyCode) {
            this.currencyCode = currencyCode;
        }
    }
}
