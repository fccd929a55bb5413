/*
 * Holds one event type read from XML by the Simple framework; id and name come from optional child
 * elements and stay null when absent, while unknown elements are skipped because strict is false.
 */
package com.banking.bankinglibrary.notifications.mais;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** One alert event type offered by the server. */
@Root(name = "eventType", strict = false)
public class MessageEventType {
    @Element(name = "id", required = false)
    private String id;

    @Element(name = "name", required = false)
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "MessageEventType{id='" + id + "', name='" + name + "'}";
    }
}
