/*
 * Holds the deposit result as strings that can travel through a Bundle. One constructor reads the
 * deposit response container plus the caller's account and amount; the other rebuilds the same
 * values from toBundle()'s output. In both cases warnings is never null.
 */
package app.accounts.detail;

import android.os.Bundle;

import com.banking.bankinglibrary.model.datacontainer.RDC.RDCImageProcessDataContainer;

import java.util.ArrayList;

/** What the deposit confirmation shows: account, amount, confirmation number and warnings. */
public class CheckSuccessViewModel {

    public final String accountName;
    public final String accountNumber;
    public final String amount;
    public final String confirmationNumber;
    public final String depositStatus;
    public final ArrayList<String> warnings;

    public CheckSuccessViewModel(RDCImageProcessDataContainer container, String accountName, String accountNumber, String amount) {
        this.accountName = accountName;
        this.accountNumber = accountNumber;
        this.amount = amount;
        // A null container leaves the confirmation number and status null and warnings empty.
        // Warnings are copied into a new list, so later changes to the container's list do not
        // reach this model.
        this.confirmationNumber = container != null ? container.getConfirmationNumber() : null;
        this.depositStatus = container != null ? container.getDepositStatus() : null;
        this.warnings = container != null && container.getWarningMessage() != null
                ? new ArrayList<>(container.getWarningMessage()) : new ArrayList<>();
    }

    /**
     * Keys must match those written by toBundle(); a missing string key reads as null, and a
     * missing warnings list becomes empty.
     */
    public CheckSuccessViewModel(Bundle bundle) {
        this.accountName = bundle.getString("KEY_ACCOUNT_NAME");
        this.accountNumber = bundle.getString("KEY_ACCOUNT_NUMBER");
        this.amount = bundle.getString("KEY_AMOUNT");
        this.confirmationNumber = bundle.getString("KEY_CONFIRMATION_NUMBER");
        this.depositStatus = bundle.getString("KEY_DEPOSIT_STATUS");
        ArrayList<String> saved = bundle.getStringArrayList("KEY_WARNINGS");
        this.warnings = saved != null ? saved : new ArrayList<>();
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("KEY_ACCOUNT_NAME", accountName);
        bundle.putString("KEY_ACCOUNT_NUMBER", accountNumber);
        bundle.putString("KEY_AMOUNT", amount);
        bundle.putString("KEY_CONFIRMATION_NUMBER", confirmationNumber);
        bundle.putString("KEY_DEPOSIT_STATUS", depositStatus);
        // putStringArrayList takes an ArrayList, which matches the field's type.
        bundle.putStringArrayList("KEY_WARNINGS", warnings);
        return bundle;
    }
}
