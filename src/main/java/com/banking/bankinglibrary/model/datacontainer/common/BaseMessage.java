/*
 * Models one notification-history message that Simple XML fills from a message element, while
 * section and message type come only from code, through the three-argument constructor or
 * setSection. Screens read it through getters, and the stored read flag is exposed inverted as an
 * unread state.
 */
package com.banking.bankinglibrary.model.datacontainer.common;

import com.banking.bankinglibrary.utils.AppConstants;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One entry of the notification history: an alert message with its category, text, date and read
 * state. The section (a day heading) is set by the screen that groups the list.
 */
@Root(name = "message", strict = false)
public class BaseMessage {
    @Element(name = "id", required = false)
    private String id;

    @Element(name = "category", required = false)
    private String notificationCategory;

    @Element(name = "text", required = false)
    private String notificationText;

    @Element(name = "createdDate", required = false)
    private String createdDate;

    @Element(name = "read", required = false)
    private boolean read;

    private String section;

    /**
     * Defaults to MESSAGE for objects made by the no-argument constructor, including those Simple
     * XML creates; only the three-argument constructor changes it, as there is no setter.
     */
    private AppConstants.MessageTypeEnum messageType = AppConstants.MessageTypeEnum.MESSAGE;

    public BaseMessage() {
    }

    public BaseMessage(AppConstants.MessageTypeEnum messageType, String section, String notificationText) {
        this.messageType = messageType;
        this.section = section;
        this.notificationText = notificationText;
    }

    public String getId() {
        return id;
    }

    public String getNotificationCategory() {
        return notificationCategory;
    }

    public String getNotificationText() {
        return notificationText;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    /**
     * Inverts the read flag, so a message whose read element is absent keeps false and counts as
     * unread.
     */
    public boolean isUnreadState() {
        return !read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public String getSection() {
        // Returns an empty string instead of null, so callers can group by section without a null
        // check.
        return section == null ? "" : section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public AppConstants.MessageTypeEnum getMessageType() {
        return messageType;
    }
}
