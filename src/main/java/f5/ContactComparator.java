/*
 * Sorts P2P contacts first by the order in which their categories are declared, then by last name
 * and then by first name, both ignoring case.
 */
package f5;

import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactCategoryEnum;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactEntry;

import java.util.Comparator;

/** Orders contacts by category (recent, provider, phone contacts), then by last and first name. */
public final class ContactComparator implements Comparator<P2PContactEntry> {

    @Override
    public int compare(P2PContactEntry first, P2PContactEntry second) {
        int byCategory = Integer.compare(rank(first.getCategory()), rank(second.getCategory()));
        if (byCategory != 0) {
            return byCategory;
        }
        int byLast = compareText(first.getLastName(), second.getLastName());
        if (byLast != 0) {
            return byLast;
        }
        return compareText(first.getFirstName(), second.getFirstName());
    }

    private static int rank(P2PContactCategoryEnum category) {
        // A contact with no category gets the largest rank, so it sorts after every contact that
        // has one.
        return category == null ? Integer.MAX_VALUE : category.ordinal();
    }

    private static int compareText(String first, String second) {
        // A null name counts as empty, so for example a contact with a null last name sorts before
        // one named Adams.
        return (first == null ? "" : first).compareToIgnoreCase(second == null ? "" : second);
    }
}
