/*
 * Turns a scheduled bill container into payment view models and sums the upcoming amounts; the
 * constructor builds items first because computeTotal reads items.
 */
package schedule;

import com.banking.bankinglibrary.model.datacontainer.ScheduledBillDataContainer;
import com.banking.bankinglibrary.model.datacontainer.schedulepayment.Payment;
import com.banking.bankinglibrary.viewmodel.BillPaymentViewModel;

import java.util.ArrayList;
import java.util.List;

/** Scheduled payments as list rows and the total still to be paid. */
public class ScheduledPaymentsCache {
    public ScheduledBillDataContainer dataContainer;
    public List<BillPaymentViewModel> items;
    public double total;

    public ScheduledPaymentsCache(ScheduledBillDataContainer dataContainer) {
        this.dataContainer = dataContainer;
        this.items = buildItems(dataContainer);
        this.total = computeTotal();
    }

    public List<BillPaymentViewModel> buildItems(ScheduledBillDataContainer container) {
        List<BillPaymentViewModel> list = new ArrayList<>();
        // A null container yields an empty list, so total becomes 0.
        if (container != null) {
            for (Payment payment : container.getPayments()) {
                list.add(new BillPaymentViewModel(payment));
            }
        }
        return list;
    }

    /** Sum of the payments not yet sent. */
    public double computeTotal() {
        double sum = 0d;
        for (BillPaymentViewModel item : items) {
            // Past payments and missing amounts are left out of the sum.
            if (!item.isPastPayment() && item.amount != null) {
                try {
                    // Strips thousands separators and the dollar sign, e.g. "$1,250.50" becomes
                    // 1250.5; an amount still unparseable is skipped without error.
                    sum += Double.parseDouble(item.amount.replace(",", "").replace("$", ""));
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return sum;
    }
}
