/*
 * Keeps expedited-check addresses in the map held by the SessionManager, keyed by payee id, with
 * reads and writes serialized on the class lock.
 */
package app.common;

import com.banking.bankinglibrary.model.beans.ExpeditedCheckPaymentAddress;

import java.util.Map;

import session.SessionManager;

/** Expedited-check addresses entered during this session, by payee id (kept in the session). */
public final class BillPayDataStore {

    private BillPayDataStore() {
    }

    public static synchronized ExpeditedCheckPaymentAddress getExpeditedCheckAddress(String payeeId) {
        // The map holds plain Objects, so an entry of any other type reads as null, the same as a
        // missing one.
        Object address = payeeId == null ? null : addresses().get(payeeId);
        return address instanceof ExpeditedCheckPaymentAddress ? (ExpeditedCheckPaymentAddress) address : null;
    }

    public static synchronized void putExpeditedCheckAddress(String payeeId, ExpeditedCheckPaymentAddress address) {
        if (payeeId != null) {
            // A null payee id is ignored, while a null address is stored and reads back as null.
            addresses().put(payeeId, address);
        }
    }

    private static Map<String, Object> addresses() {
        return SessionManager.getInstance().checkPaymentAddresses;
    }
}
