/*
 * Account token of a P2P contact, read from an AccountToken element: the provider id inherited
 * from P2PCommonObj plus an account number and a routing number. P2PContactDataContainer compares
 * contact info against the account number exactly.
 */
package com.banking.bankinglibrary.model.datacontainer.p2p;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "AccountToken", strict = false)
public class P2PAccountToken extends P2PCommonObj {

    @Element(name = "AccountNumber", required = false)
    private String accountNumber;

    @Element(name = "RoutingNumber", required = false)
    private String routingNumber;

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getRoutingNumber() {
        return routingNumber;
    }

    public void setRoutingNumber(String routingNumber) {
        this.routingNumber = routingNumber;
    }
}
