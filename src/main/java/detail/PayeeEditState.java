/*
 * Copies a payee's fields out as non-null strings for comparison with edited values. A null payee
 * reads as an empty, unmanaged one, and every text getter falls back to an empty string.
 */
package detail;

import com.banking.bankinglibrary.model.datacontainer.common.Address;
import com.banking.bankinglibrary.model.datacontainer.payee.Payee;

/** The payee's values before editing, to tell whether the user changed anything. */
public class PayeeEditState {
    public final Payee payee;

    public PayeeEditState(Payee payee) {
        this.payee = payee;
    }

    private Address address() {
        // For a null payee, a fresh Address is used, and the address getters read it through
        // text(), so its null fields become empty.
        return payee == null ? new Address() : payee.getAddress();
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }

    public Payee.PayeeType getPayeeType() {
        if (payee == null) {
            return Payee.PayeeType.UNMANAGED;
        }
        // The comparison ignores case, and any other value counts as unmanaged; for example,
        // "managed" gives MANAGED, while null or an unknown type gives UNMANAGED.
        return Payee.PayeeType.MANAGED.toString().equalsIgnoreCase(payee.getPayeeType()) ? Payee.PayeeType.MANAGED : Payee.PayeeType.UNMANAGED;
    }

    public String getName() { return payee == null ? "" : text(payee.getDisplayName()); }
    public String getAccountNumber() { return payee == null ? "" : text(payee.getPayeeAccNumber()); }
    public String getNickname() { return payee == null ? "" : text(payee.getPayeeNickName()); }
    public String getAddress1() { return text(address().getAddress1()); }
    public String getAddress2() { return text(address().getAddress2()); }
    public String getCity() { return text(address().getCity()); }
    public String getState() { return text(address().getState()); }
    public String getZip() { return text(address().getPostalCode()); }
}
