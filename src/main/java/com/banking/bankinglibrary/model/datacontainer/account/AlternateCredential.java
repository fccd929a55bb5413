/*
 * Maps an alternateCredential element onto five optional strings. Parsing creates instances
 * through the no-argument constructor. The three-argument constructor builds one in code from a
 * type, channel and device model, leaving value and consumer key to their setters.
 */
package com.banking.bankinglibrary.model.datacontainer.account;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** A biometric credential registered for a device. */
@Root(name = "alternateCredential", strict = false)
public class AlternateCredential {

    @Element(name = "type", required = false)
    private String type;

    @Element(name = "value", required = false)
    private String value;

    @Element(name = "channel", required = false)
    private String channel;

    @Element(name = "deviceModel", required = false)
    private String deviceModel;

    @Element(name = "consumerKey", required = false)
    private String consumerKey;

    /**
     * SimpleXML uses this constructor when reading, because the other one has no annotated
     * parameters.
     */
    public AlternateCredential() {
    }

    public AlternateCredential(String type, String channel, String deviceModel) {
        this.type = type;
        this.channel = channel;
        this.deviceModel = deviceModel;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getChannel() {
        return channel;
    }

    /**
     * Channel and device model have getters only, so only parsing or the three-argument
     * constructor sets them.
     */
    public String getDeviceModel() {
        return deviceModel;
    }

    public String getConsumerKey() {
        return consumerKey;
    }

    /**
     * Type, value and consumer key can change after construction; channel and device model cannot.
     */
    public void setConsumerKey(String consumerKey) {
        this.consumerKey = consumerKey;
    }
}
