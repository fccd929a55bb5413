/*
 * Models one destination element read from or written to XML with the Simple framework, where
 * every element is optional and unknown ones are ignored. A device builds its own entry through
 * the five-argument constructor, which fixes the protocol to PUSH and copies the token into
 * contactInfo; the id is set only from a parsed "id" element.
 */
package com.banking.bankinglibrary.notifications.ns;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** A push destination registered with the notification service for this device. */
@Root(name = "destination", strict = false)
public class Destination {

    /** How a destination is reached. */
    public enum Protocol {
        PUSH("PUSH"),
        EMAIL("EMAIL"),
        SMS("SMS");

        public final String mValue;

        Protocol(String value) {
            mValue = value;
        }

        /**
         * Matches case-insensitively and falls back to PUSH for any unknown or null value, e.g.
         * "sms" gives SMS while "FAX" or null gives PUSH.
         */
        public static Protocol fromValue(String value) {
            for (Protocol protocol : values()) {
                if (protocol.mValue.equalsIgnoreCase(value)) {
                    return protocol;
                }
            }
            return PUSH;
        }
    }

    @Element(name = "id", required = false)
    private String destinationId;

    @Element(name = "contactId", required = false)
    private String contactId;

    @Element(name = "contactInfo", required = false)
    private String contactInfo;

    @Element(name = "protocol", required = false)
    private String protocol;

    @Element(name = "fiId", required = false)
    private String fiId;

    @Element(name = "customerId", required = false)
    private String customerId;

    @Element(name = "deviceToken", required = false)
    private String deviceToken;

    /**
     * A primitive, so a body without alertId leaves it at 0.
     */
    @Element(name = "alertId", required = false)
    private long alertId;

    @Element(name = "platform", required = false)
    private String platform;

    public Destination() {
    }

    public Destination(String deviceToken, String fiId, String customerId, long alertId, String platform) {
        this.deviceToken = deviceToken;
        this.fiId = fiId;
        this.customerId = customerId;
        this.alertId = alertId;
        this.platform = platform;
        this.protocol = Protocol.PUSH.mValue;
        // contactInfo mirrors the device token for a push destination; setDeviceToken keeps the
        // two equal.
        this.contactInfo = deviceToken;
    }

    public String getDestinationId() {
        return destinationId;
    }

    public String getContactId() {
        return contactId;
    }

    public String getContactInfo() {
        return contactInfo;
    }

    public Protocol getProtocol() {
        // Protocol is kept as the raw string from XML and mapped on each call, so an unknown value
        // is kept as sent but reads back as PUSH.
        return Protocol.fromValue(protocol);
    }

    public String getFiId() {
        return fiId;
    }

    public void setFiId(String fiId) {
        this.fiId = fiId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
        this.contactInfo = deviceToken;
    }

    public long getAlertId() {
        return alertId;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    @Override
    public String toString() {
        return "Destination{id='" + destinationId + "', protocol='" + protocol + "', platform='" + platform + "'}";
    }
}
