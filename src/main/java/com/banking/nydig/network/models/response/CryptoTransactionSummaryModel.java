package com.banking.nydig.network.models.response;

import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.List;

/** One crypto trade of the transaction list. */
public class CryptoTransactionSummaryModel {

    private String id;
    private String created;
    private String side;
    private String status;
    private double amount;
    private double quantity;
    private String originalTransactionId;

    public String getId() {
        return id;
    }

    public double getAmount() {
        return amount;
    }

    public double getQuantity() {
        return quantity;
    }

    /** When the trade was made (sent as an ISO instant), in the given time zone. */
    public ZonedDateTime getCreatedDate(String zoneId) {
        return Instant.parse(created).atZone(ZoneId.of(zoneId));
    }

    public CryptoTransactionSide getParsedSide() {
        return CryptoTransactionSide.parseTransactionSide(side);
    }

    public boolean isPending() {
        return "PENDING".equalsIgnoreCase(status);
    }

    public boolean isVoid() {
        return "VOID".equalsIgnoreCase(status) || "VOIDED".equalsIgnoreCase(status);
    }

    /** True when the list holds a void of this trade. */
    public boolean hasAssociatedVoidedTransaction(List<CryptoTransactionSummaryModel> transactions) {
        if (transactions == null || id == null) {
            return false;
        }
        for (CryptoTransactionSummaryModel other : transactions) {
            if (other != null && other.isVoid() && id.equals(other.originalTransactionId)) {
                return true;
            }
        }
        return false;
    }
}
