package app.schedule.transfer;

import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccount;

/** Told which TIN (business or private profile) the user picked. */
public interface TinSelectionListener {
    void onTinSelected(TINAccount tin);
}
