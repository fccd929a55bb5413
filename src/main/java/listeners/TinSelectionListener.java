package listeners;

import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccount;

/** Told which TIN (tax id) the push settings are shown for; null values clear the choice. */
public interface TinSelectionListener {
    void onTinSelected(TINAccount tinAccount, String tinId);
}
