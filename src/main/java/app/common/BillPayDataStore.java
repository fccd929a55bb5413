package app.common;

import com.banking.bankinglibrary.model.beans.ExpeditedCheckPaymentAddress;

import java.util.HashMap;
import java.util.Map;

/** Expedited-check addresses entered during this session, by payee id. */
public final class BillPayDataStore {
    private static final Map<String, ExpeditedCheckPaymentAddress> CHECK_ADDRESSES = new HashMap<>();

    private BillPayDataStore() {
    }

    public static synchronized ExpeditedCheckPaymentAddress getExpeditedCheckAddress(String payeeId) {
        return payeeId == null ? null : CHECK_ADDRESSES.get(payeeId);
    }

    public static synchronized void putExpeditedCheckAddress(String payeeId, ExpeditedCheckPaymentAddress address) {
        if (payeeId != null) {
            CHECK_ADDRESSES.put(payeeId, address);
        }
    }
}
