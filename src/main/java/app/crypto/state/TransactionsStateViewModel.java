/*
 * ViewModel holding the LiveData of the crypto transactions screen: a loading flag, the
 * transactions response and dialog contents. Each also has a second name.
 */
package app.crypto.state;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/** State of the crypto transactions list: loading flag, loaded transactions and dialogs. */
public class TransactionsStateViewModel extends ViewModel {
    public final MutableLiveData<Boolean> isLoading = new MutableLiveData<>();
    public final MutableLiveData<Object> transactionsResponse = new MutableLiveData<>();
    public final MutableLiveData<Object> dialogContents = new MutableLiveData<>();

    /**
     * These are the same LiveData objects, not copies, so a value set through either name reaches
     * the observers of both.
     */
    public final MutableLiveData<Boolean> loadingState = isLoading;
    public final MutableLiveData<Object> viewState = transactionsResponse;
    public final MutableLiveData<Object> eventState = dialogContents;
}
