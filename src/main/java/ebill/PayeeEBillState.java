/*
 * Reports from a payee's e-bill status whether enrolment is pending or requested; a null payee
 * counts as neither.
 */
package ebill;

import com.banking.bankinglibrary.model.datacontainer.payee.Payee;

/** E-bill enrolment state of a payee on the manage e-bill screen. */
public class PayeeEBillState {
    public final Payee payee;

    public PayeeEBillState(Payee payee) {
        this.payee = payee;
    }

    public boolean isPending() {
        return payee != null && payee.getEBillStatus() == Payee.EBillStatus.PENDING;
    }

    public boolean isEBillRequested() {
        if (payee == null) {
            return false;
        }
        Payee.EBillStatus status = payee.getEBillStatus();
        // Requested covers both a pending and an active e-bill, so a pending payee is also
        // requested.
        return status == Payee.EBillStatus.PENDING || status == Payee.EBillStatus.ACTIVE;
    }
}
