/*
 * Holds the recipient list parsed from a recipients element, where each recipient element sits
 * directly inside it without a wrapper, plus an error flag. getRecipients hands out a sorted copy,
 * while add, clear and remove change the stored list, so edits to the copy never reach the
 * container.
 */
package com.banking.bankinglibrary.model.datacontainer.intraFI;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/** The customer's intra-FI recipients (request 1061); error is set when loading failed. */
@Root(name = "recipients", strict = false)
public class IntraFIRecipientsDataContainer extends BaseDataContainer {
    @ElementList(entry = "recipient", inline = true, required = false)
    private List<IntraFIRecipientDataContainer> recipients = new ArrayList<>();
    /**
     * Carries no annotation, so parsing never sets it; only setError changes it.
     */
    private boolean error;

    public List<IntraFIRecipientDataContainer> getRecipients() {
        // Every method that touches the list checks it for null first, and the ones that add
        // replace a null list with an empty one.
        if (recipients == null) {
            recipients = new ArrayList<>();
        }
        // Sorts a copy by nickname through compareTo, so the stored order stays as parsed.
        List<IntraFIRecipientDataContainer> sorted = new ArrayList<>(recipients);
        Collections.sort(sorted);
        return sorted;
    }

    public int size() {
        return recipients == null ? 0 : recipients.size();
    }

    public boolean addRecipient(IntraFIRecipientDataContainer recipient) {
        if (recipients == null) {
            recipients = new ArrayList<>();
        }
        return recipients.add(recipient);
    }

    public void clearRecipients() {
        if (recipients != null) {
            recipients.clear();
        }
    }

    public boolean removeRecipient(IntraFIRecipientDataContainer victim) {
        // Removes each stored recipient whose non-null id equals the given recipient's id. A
        // recipient with a null id removes nothing.
        return recipients != null && recipients.removeIf(r -> r.getId() != null && r.getId().equals(victim.getId()));
    }

    public boolean isError() { return error; }
    public void setError(boolean error) { this.error = error; }
}
