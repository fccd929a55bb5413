package app.accounts.detail;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.banking.bankinglibrary.model.datacontainer.billpay.Disclosure;

/** State of the bill-pay disclosures screen: the disclosure shown and the accept/decline results. */
public class DisclosuresViewModel extends ViewModel {
    public final MutableLiveData<Disclosure> disclosures = new MutableLiveData<>();
    /** The same live data as disclosures, under the name the accept action reads. */
    public final MutableLiveData<Disclosure> disclosureLiveData = disclosures;
    public final MutableLiveData<Object> acceptResponse = new MutableLiveData<>();
    public final MutableLiveData<Object> declineResponse = new MutableLiveData<>();
    public final MutableLiveData<Object> acceptError = new MutableLiveData<>();
}
