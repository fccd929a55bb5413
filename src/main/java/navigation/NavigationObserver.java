/*
 * Watches a navigation value from the trade confirmation screen. Only a
 * CryptoTransactionDetailModel has any effect: it opens the transaction detail screen with that
 * model and closes the confirmation activity.
 */
package navigation;

import android.content.Intent;

import androidx.lifecycle.Observer;

import com.banking.nydig.flow.tradeconfirm.controller.CryptoTradeConfirmController;
import com.banking.nydig.flow.transactiondetail.controller.CryptoTransactionDetailController;
import com.banking.nydig.network.models.response.CryptoTransactionDetailModel;

/** Opens the receipt of an executed trade and closes the confirmation screen. */
public final class NavigationObserver implements Observer<Object> {

    public final CryptoTradeConfirmController controller;

    public NavigationObserver(CryptoTradeConfirmController controller) {
        this.controller = controller;
    }

    @Override
    public void onChanged(Object value) {
        // Any other value, including null, is ignored.
        if (value instanceof CryptoTransactionDetailModel) {
            Intent intent = new Intent(controller, CryptoTransactionDetailController.class);
            intent.putExtra("TRANSACTION_DETAIL", (CryptoTransactionDetailModel) value);
            // Marks the detail screen as opened from a confirmation.
            intent.putExtra("TRANSACTION_IS_CONFIRMATION", true);
            controller.startActivity(intent);
            // Finishing after startActivity keeps Back on the receipt from returning to the
            // confirmation.
            controller.finish();
        }
    }
}
