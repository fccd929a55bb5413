package listeners;

import com.banking.bankinglibrary.activities.BillPayActivity;

/** An activity that tells registered screens to refresh (bill pay: after payees change). */
public interface RefreshListenerHost {
    void addRefreshListener(BillPayActivity.RefreshListener refreshListener);

    void removeRefreshListener(BillPayActivity.RefreshListener refreshListener);
}
