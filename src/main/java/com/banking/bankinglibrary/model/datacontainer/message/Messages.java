/*
 * Wraps the list of message entries parsed from a messages element, where the entries sit directly
 * inside it with no wrapper.
 */
package com.banking.bankinglibrary.model.datacontainer.message;

import com.banking.bankinglibrary.model.datacontainer.common.BaseMessage;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/** The customer's alert messages as the MAIS service lists them. */
@Root(name = "messages", strict = false)
public class Messages {
    @ElementList(entry = "message", inline = true, required = false)
    private List<BaseMessage> messages = new ArrayList<>();

    public List<BaseMessage> getMessages() {
        // A null list is replaced by an empty one and stored, so the result is never null and
        // edits to it change this object.
        if (messages == null) {
            messages = new ArrayList<>();
        }
        return messages;
    }

    @Override
    public String toString() {
        // Prints only the number of messages, not their contents.
        return "Messages{count=" + getMessages().size() + '}';
    }
}
