package com.banking.bankinglibrary.model.datacontainer;

import com.banking.bankinglibrary.utils.MessageLocation;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/** The marketing messages (promotions) of the customer, each placed at a screen location. */
@Root(name = "messages", strict = false)
public class MessagesDataContainer extends BaseDataContainer {
    @ElementList(entry = "message", inline = true, required = false)
    private List<MessageDataContainer> messages = new ArrayList<>();

    public List<MessageDataContainer> getMessages() {
        if (messages == null) {
            messages = new ArrayList<>();
        }
        return messages;
    }

    /** The first message placed at this location, or null. */
    public MessageDataContainer getMessageForSingleLocation(MessageLocation location) {
        for (MessageDataContainer message : getMessages()) {
            if (location.name().equalsIgnoreCase(message.getLocation())) {
                return message;
            }
        }
        return null;
    }

    /** The messages placed at these locations, in the order of the locations. */
    public List<MessageDataContainer> getMessagesByLocations(MessageLocation... locations) {
        List<MessageDataContainer> result = new ArrayList<>();
        for (MessageLocation location : locations) {
            for (MessageDataContainer message : getMessages()) {
                if (location.name().equalsIgnoreCase(message.getLocation())) {
                    result.add(message);
                }
            }
        }
        return result;
    }
}
