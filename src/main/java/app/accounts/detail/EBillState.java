package app.accounts.detail;

import com.banking.bankinglibrary.model.datacontainer.BillPayUnpaidBillsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.eBill.EBill;

/** The unpaid e-bills known to the payment screen (empty until they are loaded). */
public class EBillState {
    public final BillPayUnpaidBillsDataContainer data;

    public EBillState(BillPayUnpaidBillsDataContainer data) {
        this.data = data != null ? data : new BillPayUnpaidBillsDataContainer();
    }

    /** The unpaid e-bill of a payee, or null. */
    public EBill getEBill(String payeeId) {
        for (EBill bill : data.geteBills()) {
            if (payeeId != null && payeeId.equals(bill.getPayeeId())) {
                return bill;
            }
        }
        return null;
    }
}
