/*
 * Collects the eventType entries of an eventTypes XML element, each read as a MessageEventType;
 * the field starts as an empty ArrayList and getEventTypes hands back that same list, not a copy.
 */
package com.banking.bankinglibrary.notifications.mais;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/** The alert event types the server offers. */
@Root(name = "eventTypes", strict = false)
public class MessageEventTypes {
    @ElementList(entry = "eventType", inline = true, required = false)
    private List<MessageEventType> eventTypes = new ArrayList<>();

    public List<MessageEventType> getEventTypes() {
        return eventTypes;
    }

    @Override
    public String toString() {
        return "MessageEventTypes{eventTypes=" + eventTypes + '}';
    }
}
