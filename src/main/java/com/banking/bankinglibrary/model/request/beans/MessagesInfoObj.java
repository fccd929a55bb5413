/*
 * Picks its request code from the message request type in the constructor and keeps that type in a
 * final field; the FI id, customer id, message id and message location are filled in later by
 * setters.
 */
package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.utils.MessageLocation;
import com.banking.bankinglibrary.utils.MessageRequestTypeEnum;

/** Request for promotion messages (1044), logout messages (1096) or a message opt-out (1095). */
public class MessagesInfoObj extends BaseInfoObj {
    private final MessageRequestTypeEnum messageRequestType;
    private String fiid;
    private String fiCustomerId;
    private String messageId;
    private MessageLocation messageLocation;

    public MessagesInfoObj(MessageRequestTypeEnum messageRequestType) {
        this.messageRequestType = messageRequestType;
        // Only the two named cases differ; every other enum value takes the default, so any
        // constant added to the enum later would get 1044. A null argument makes the switch throw
        // NullPointerException.
        switch (messageRequestType) {
            case MESSAGE_OPTOUT:
                setRequestType(1095);
                break;
            case MESSAGE_LOGOUT:
                setRequestType(1096);
                break;
            default:
                setRequestType(1044);
                break;
        }
    }

    /**
     * Returns the type given to the constructor, which cannot change later.
     */
    public MessageRequestTypeEnum getMessageRequestType() {
        return messageRequestType;
    }

    public String getFIID() {
        return fiid;
    }

    public void setFIID(String fiid) {
        this.fiid = fiid;
    }

    public String getFICustomerId() {
        return fiCustomerId;
    }

    public void setFICustomerId(String fiCustomerId) {
        this.fiCustomerId = fiCustomerId;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public MessageLocation getMessageLocation() {
        return messageLocation;
    }

    public void setMessageLocation(MessageLocation messageLocation) {
        this.messageLocation = messageLocation;
    }
}
