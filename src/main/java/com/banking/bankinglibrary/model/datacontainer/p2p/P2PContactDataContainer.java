/*
 * Maps a P2PContact element: an id, a first and last name, and three token lists for phones,
 * emails and accounts. The list getters replace null with a stored empty list.
 * getContactTokenFromContactInfo relies on that to loop without null checks. It searches phones,
 * then emails, then accounts, and returns the first token whose value matches the given text.
 */
package com.banking.bankinglibrary.model.datacontainer.p2p;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.ArrayList;
import java.util.List;

/** One P2P contact and the phone, email and account tokens payments can be sent to. */
@Root(name = "P2PContact", strict = false)
public class P2PContactDataContainer extends BaseDataContainer {

    @Element(name = "Id", required = false)
    private String id;

    @Element(name = "FirstName", required = false)
    private String firstName;

    @Element(name = "LastName", required = false)
    private String lastName;

    /**
     * Unlike the inline lists in the other containers, each token list sits inside its own wrapper
     * element, for example PhoneTokens holding PhoneToken entries.
     */
    @ElementList(name = "PhoneTokens", entry = "PhoneToken", required = false)
    private List<P2PPhoneToken> phoneTokens = new ArrayList<>();

    @ElementList(name = "EmailTokens", entry = "EmailToken", required = false)
    private List<P2PEmailToken> emailTokens = new ArrayList<>();

    @ElementList(name = "AccountTokens", entry = "AccountToken", required = false)
    private List<P2PAccountToken> accountTokens = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public List<P2PPhoneToken> getPhoneTokens() {
        return phoneTokens != null ? phoneTokens : (phoneTokens = new ArrayList<>());
    }

    public List<P2PEmailToken> getEmailTokens() {
        return emailTokens != null ? emailTokens : (emailTokens = new ArrayList<>());
    }

    public List<P2PAccountToken> getAccountTokens() {
        return accountTokens != null ? accountTokens : (accountTokens = new ArrayList<>());
    }

    /** The token of this contact whose phone number, email or account number is the given value, or null. */
    public P2PCommonObj getContactTokenFromContactInfo(String contactInfo) {
        // A null input matches nothing. Without this early return, the equals calls below would
        // throw a NullPointerException.
        if (contactInfo == null) {
            return null;
        }
        for (P2PPhoneToken token : getPhoneTokens()) {
            // Phone numbers must match exactly, so "555-0100" does not match a token holding
            // "5550100".
            if (contactInfo.equals(token.getPhoneNumber())) {
                return token;
            }
        }
        for (P2PEmailToken token : getEmailTokens()) {
            if (contactInfo.equalsIgnoreCase(token.getEmail())) {
                return token;
            }
        }
        // Account numbers are checked last. If a phone token and an account token hold the same
        // string, the phone token is returned.
        for (P2PAccountToken token : getAccountTokens()) {
            if (contactInfo.equals(token.getAccountNumber())) {
                return token;
            }
        }
        return null;
    }
}
