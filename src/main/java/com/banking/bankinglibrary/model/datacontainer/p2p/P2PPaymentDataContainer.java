/*
 * Read-only model of one P2PPayment element. It holds ids, payment type, status, mitigation
 * channel, sending and deposit accounts, amount and fee, transfer speed, message, second-factor
 * token, recipient references, sender name and a cancelable flag. Every field is filled only by
 * the XML reader; there are no setters. P2PPaymentsDataContainer holds these in a list, and
 * P2PSendMoneyDataContainer wraps a single one.
 */
package com.banking.bankinglibrary.model.datacontainer.p2p;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** One sent or received P2P payment. */
@Root(name = "P2PPayment", strict = false)
public class P2PPaymentDataContainer extends BaseDataContainer {

    @Element(name = "Id", required = false)
    private String id;

    @Element(name = "ProviderId", required = false)
    private String providerId;

    /**
     * The enum fields here and below have no default, so they stay null when their element is
     * absent. Callers must handle a null type, status, channel or speed.
     */
    @Element(name = "PaymentType", required = false)
    private P2PPaymentTypeEnum paymentType;

    @Element(name = "Status", required = false)
    private P2PPaymentStatusEnum status;

    @Element(name = "MitigationChannel", required = false)
    private P2PMitigationChannelEnum mitigationChannel;

    /**
     * Nested P2PAccount elements. Either account is null when its element is absent, unlike the
     * two amounts below.
     */
    @Element(name = "FromAccount", required = false)
    private P2PAccountDataContainer fromAccount;

    @Element(name = "DepositAccount", required = false)
    private P2PAccountDataContainer depositAccount;

    /**
     * Amount and fee both start as zero USD, so getAmount and getPaymentFee return objects even
     * when the elements are absent.
     */
    @Element(name = "Amount", required = false)
    private P2PCommonObj.P2PAmount amount = new P2PCommonObj.P2PAmount();

    @Element(name = "PaymentFee", required = false)
    private P2PCommonObj.P2PAmount paymentFee = new P2PCommonObj.P2PAmount();

    @Element(name = "TransferSpeed", required = false)
    private P2PTransferSpeedEnum transferSpeed;

    @Element(name = "MessageText", required = false)
    private String messageText;

    @Element(name = "SecondFactorToken", required = false)
    private String secondFactorToken;

    /**
     * The sent-to references are kept as plain strings, not as token objects. Relating them to a
     * contact's tokens is up to the caller.
     */
    @Element(name = "SentToContact", required = false)
    private String sentToContact;

    @Element(name = "SentToPhoneToken", required = false)
    private String sentToPhoneToken;

    @Element(name = "SentToEmailToken", required = false)
    private String sentToEmailToken;

    @Element(name = "SentToAccountToken", required = false)
    private String sentToAccountToken;

    @Element(name = "SenderName", required = false)
    private String senderName;

    /**
     * Left false when the element is absent.
     */
    @Element(name = "Cancelable", required = false)
    private boolean cancelable;

    public String getId() {
        return id;
    }

    public String getProviderId() {
        return providerId;
    }

    public P2PPaymentTypeEnum getPaymentType() {
        return paymentType;
    }

    public P2PPaymentStatusEnum getStatus() {
        return status;
    }

    public P2PMitigationChannelEnum getMitigationChannel() {
        return mitigationChannel;
    }

    public P2PAccountDataContainer getFromAccount() {
        return fromAccount;
    }

    public P2PAccountDataContainer getDepositAccount() {
        return depositAccount;
    }

    public P2PCommonObj.P2PAmount getAmount() {
        return amount;
    }

    public P2PCommonObj.P2PAmount getPaymentFee() {
        return paymentFee;
    }

    public P2PTransferSpeedEnum getTransferSpeed() {
        return transferSpeed;
    }

    public String getMessageText() {
        return messageText;
    }

    public String getSecondFactorToken() {
        return secondFactorToken;
    }

    public String getSentToContact() {
        return sentToContact;
    }

    public String getSentToPhoneToken() {
        return sentToPhoneToken;
    }

    public String getSentToEmailToken() {
        return sentToEmailToken;
    }

    public String getSentToAccountToken() {
        return sentToAccountToken;
    }

    public String getSenderName() {
        return senderName;
    }

    public boolean isCancelable() {
        return cancelable;
    }
}
