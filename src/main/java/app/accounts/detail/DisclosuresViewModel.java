/*
 * Receives network messages in which arg1 is the status code and arg2 the request id. Results are
 * read from the SessionManager's data containers by class name, not from the message. They are
 * published through the live data fields. acceptResponse and acceptError only ever receive
 * Boolean.TRUE, so observers react to the event rather than to its value.
 */
package app.accounts.detail;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import android.os.Message;

import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.datacontainer.billpay.AcceptDisclosureStatusDataContainer;
import com.banking.bankinglibrary.model.datacontainer.billpay.Disclosure;
import com.banking.bankinglibrary.model.datacontainer.billpay.DisclosuresDataContainer;

import session.SessionManager;

/**
 * State of the bill-pay disclosures screen: the disclosure shown and the accept/decline results.
 * It listens to the screen's disclosure requests (1100 list, 1101 accept).
 */
public class DisclosuresViewModel extends ViewModel implements NetworkEventListener {
    public final MutableLiveData<Disclosure> disclosures = new MutableLiveData<>();
    /** The same live data as disclosures, under the name the accept action reads. */
    public final MutableLiveData<Disclosure> disclosureLiveData = disclosures;
    public final MutableLiveData<Object> acceptResponse = new MutableLiveData<>();
    public final MutableLiveData<Object> declineResponse = new MutableLiveData<>();
    public final MutableLiveData<Object> acceptError = new MutableLiveData<>();

    @Override
    public void onMessage(Message message) {
        SessionManager session = SessionManager.getInstance();
        // Success means arg1 equals the SUCCESS status code.
        boolean success = message.arg1 == NetworkEventListener.Status.SUCCESS.getCode();
        // A failed list request is ignored; only a success with a non-empty list publishes, and
        // only its first disclosure.
        if (message.arg2 == 1100 && success) {
            DisclosuresDataContainer list = (DisclosuresDataContainer) session.getDataContainer(DisclosuresDataContainer.class.getName());
            if (list != null && !list.getDisclosures().isEmpty()) {
                // setValue must run on the main thread, so onMessage is expected to be delivered
                // there.
                disclosures.setValue(list.getDisclosures().get(0));
            }
        } else if (message.arg2 == 1101) {
            // An accept that failed, that has no status container, or whose status is anything but
            // ACCEPTED (case ignored) goes to acceptError; e.g. "accepted" succeeds, while
            // "PENDING" errors.
            AcceptDisclosureStatusDataContainer status = success ? (AcceptDisclosureStatusDataContainer)
                    session.getDataContainer(AcceptDisclosureStatusDataContainer.class.getName()) : null;
            if (status != null && "ACCEPTED".equalsIgnoreCase(status.getStatus())) {
                acceptResponse.setValue(Boolean.TRUE);
            } else {
                acceptError.setValue(Boolean.TRUE);
            }
        }
    }
}
