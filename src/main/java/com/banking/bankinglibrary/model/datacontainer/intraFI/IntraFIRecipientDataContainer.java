/*
 * Holds one intra-FI recipient parsed by Simple XML and works out the name shown for it: the
 * nickname when there is one, otherwise a masked account number. Recipients order by nickname
 * without regard to case, and IntraFIRecipientsDataContainer relies on this order when it sorts.
 */
package com.banking.bankinglibrary.model.datacontainer.intraFI;

import java.util.Locale;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** An intra-FI recipient from the XML gateway (requests 1061/1062). */
@Root(name = "recipient", strict = false)
public class IntraFIRecipientDataContainer extends IntraFIRecipientBaseDataContainer implements Comparable<IntraFIRecipientDataContainer> {
    @Element(required = false) private String id;
    @Element(required = false) private String nickName;
    @Element(required = false) private String accountId;
    @Element(required = false) private String accountType;
    @Element(required = false) private String fiId;
    @Element(required = false) private String fiCustomerId;

    @Override
    public String getId() { return id; }

    /**
     * Null becomes empty, so compareTo and getIntraFIRecipientName can call string methods without
     * null checks.
     */
    @Override
    public String getNickName() { return nickName == null ? "" : nickName; }

    @Override
    public String getAccountType() { return accountType; }

    public String getAccountId() { return accountId; }
    public String getFiId() { return fiId; }
    public String getFiCustomerId() { return fiCustomerId; }

    @Override
    public String getDisplayAccountNumber() {
        if (accountId == null || accountId.isEmpty()) {
            return null;
        }
        // Keeps only the last four characters behind an asterisk: "123456789" gives "*6789", while
        // "987" stays whole as "*987".
        return "*" + (accountId.length() > 4 ? accountId.substring(accountId.length() - 4) : accountId);
    }

    @Override
    public String getIntraFIRecipientName() {
        // With no nickname the masked number is used instead, and that is null when accountId is
        // missing.
        return getNickName().isEmpty() ? getDisplayAccountNumber() : getNickName();
    }

    @Override
    public int compareTo(IntraFIRecipientDataContainer other) {
        // Both nicknames are lower-cased with Locale.ROOT before comparing, so two empty nicknames
        // compare equal.
        return getNickName().toLowerCase(Locale.ROOT).compareTo(other.getNickName().toLowerCase(Locale.ROOT));
    }
}
