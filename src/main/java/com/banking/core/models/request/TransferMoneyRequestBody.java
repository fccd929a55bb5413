/*
 * Request body for a single transfer, with all fields set once in the constructor and exposed as
 * public finals.
 */
package com.banking.core.models.request;

/** Body of POST v1/epoxy/transfers: to an own account (toAccountId) or a member (toRecipientId). */
public class TransferMoneyRequestBody {
    public final double amount;
    public final String fromAccountId;
    public final String memo;
    public final boolean isLocPaydown;
    public final String paymentOptionType;
    public final boolean isPayoff;
    public final String toAccountId;
    public final String toRecipientId;

    /**
     * Both target ids are plain strings taken as given, so the caller decides which one is filled
     * and which is null.
     */
    public TransferMoneyRequestBody(double amount, String fromAccountId, String memo, boolean isLocPaydown,
                                    String paymentOptionType, boolean isPayoff, String toAccountId, String toRecipientId) {
        this.amount = amount;
        this.fromAccountId = fromAccountId;
        this.memo = memo;
        this.isLocPaydown = isLocPaydown;
        this.paymentOptionType = paymentOptionType;
        this.isPayoff = isPayoff;
        this.toAccountId = toAccountId;
        this.toRecipientId = toRecipientId;
    }
}
