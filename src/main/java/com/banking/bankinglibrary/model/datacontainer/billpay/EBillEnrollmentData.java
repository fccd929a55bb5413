/*
 * Simple XML form for one payee: payeeId, status, billingCycle and a list of Token entries. Each
 * token describes one input by label, type, required flag and options, and keeps the entered
 * answers as Value entries in responseValue. Lists nest inside wrapper elements, e.g.
 * <tokens><token>…<options><option>A</option></options></token></tokens>. The one-argument
 * constructor sets only payeeId, while the no-arg one leaves every field except the lists unset.
 */
package com.banking.bankinglibrary.model.datacontainer.billpay;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/** E-bill enrolment form of a payee: its tokens (fields) and, on submit, their values. */
@Root(name = "eBillEnrollment", strict = false)
public class EBillEnrollmentData implements Serializable {
    @Element(required = false) private String payeeId;
    @Element(required = false) private String status;
    @Element(required = false) private String billingCycle;
    @ElementList(name = "tokens", entry = "token", required = false) private List<Token> tokens = new ArrayList<>();

    public EBillEnrollmentData() {
    }

    public EBillEnrollmentData(String payeeId) {
        this.payeeId = payeeId;
    }

    public String getPayeeId() { return payeeId; }
    public String getStatus() { return status; }
    public String getBillingCycle() { return billingCycle; }
    public void setBillingCycle(String billingCycle) { this.billingCycle = billingCycle; }
    public List<Token> getTokens() { return tokens; }
    public void setTokens(List<Token> tokens) { this.tokens = tokens; }

    @Root(name = "token", strict = false)
    public static class Token implements Serializable {
        @Element(required = false) private String tokenId;
        @Element(required = false) private String displayLabel;
        @Element(required = false) private String type;
        /**
         * A primitive, so an absent required element reads as false.
         */
        @Element(required = false) private boolean required;
        @ElementList(name = "options", entry = "option", required = false) private List<String> options = new ArrayList<>();
        /**
         * Unlike options, this list has no starting value and stays null until it is set or
         * parsed, so getResponseValue may return null.
         */
        @ElementList(name = "responseValue", entry = "value", required = false) private List<Value> responseValue;

        public String getTokenId() { return tokenId; }
        public void setTokenId(String tokenId) { this.tokenId = tokenId; }
        public String getDisplayLabel() { return displayLabel; }
        public String getType() { return type; }
        public boolean isRequired() { return required; }
        /**
         * Never null: a null field yields a fresh empty list that is not stored, so adding to it
         * changes nothing.
         */
        public List<String> getOptions() { return options == null ? new ArrayList<>() : options; }
        public List<Value> getResponseValue() { return responseValue; }
        public void setResponseValue(List<Value> responseValue) { this.responseValue = responseValue; }
    }

    @Root(name = "value", strict = false)
    public static class Value implements Serializable {
        /**
         * Each answer is written as a value element inside its own value entry, so a token with
         * one answer gives <responseValue><value><value>text</value></value></responseValue>.
         */
        @Element(required = false) private String value;

        public String getValue() { return value; }
        public void setValue(String value) { this.value = value; }
    }
}
