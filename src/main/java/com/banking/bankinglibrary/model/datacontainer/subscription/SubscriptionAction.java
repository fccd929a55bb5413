/*
 * Holds one delivery target of a subscription as a protocol, a destination id and a primary flag,
 * read from and written to an action element.
 */
package com.banking.bankinglibrary.model.datacontainer.subscription;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** Where a subscription's alert goes: a protocol and the destination id it is delivered to. */
@Root(name = "action", strict = false)
public class SubscriptionAction {
    @Element(name = "protocol", required = false)
    private String protocol;

    @Element(name = "destinationId", required = false)
    private String destinationId;

    /**
     * The field is a primitive boolean, so a missing primary element leaves it false.
     */
    @Element(name = "primary", required = false)
    private boolean primary;

    public SubscriptionAction() {
    }

    public SubscriptionAction(String protocol, String destinationId, boolean primary) {
        this.protocol = protocol;
        this.destinationId = destinationId;
        this.primary = primary;
    }

    /**
     * Copies all three values, including primary, which toString leaves out.
     */
    public SubscriptionAction(SubscriptionAction other) {
        this(other.protocol, other.destinationId, other.primary);
    }

    public String getProtocol() {
        return protocol;
    }

    public String getDestinationId() {
        return destinationId;
    }

    public boolean isPrimary() {
        return primary;
    }

    @Override
    public String toString() {
        return "SubscriptionAction{protocol='" + protocol + "', destinationId='" + destinationId + "'}";
    }
}
