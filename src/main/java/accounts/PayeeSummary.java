package accounts;

import com.banking.bankinglibrary.model.datacontainer.payee.Payee;

/** Header values of a payee on the automatic payment screen. */
public class PayeeSummary {
    private final Payee payee;

    public PayeeSummary(Payee payee) {
        this.payee = payee;
    }

    public String getName() {
        return payee == null ? "" : payee.getDisplayName();
    }

    public boolean supportsMemo() {
        return payee != null && payee.supportsMemo();
    }
}
