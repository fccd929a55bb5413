/*
 * Receives the chosen TIN account and starts an account-details request for it on the business
 * transfer fragment.
 */
package app.listeners;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccount;
import com.banking.bankinglibrary.model.request.beans.AccountDetailsInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import app.schedule.transfer.TinSelectionListener;

public final class TinAccountSelectListener implements TinSelectionListener {
    public final BusinessTransferFragment fragment;

    public TinAccountSelectListener(BusinessTransferFragment businessTransferFragment) {
        this.fragment = businessTransferFragment;
    }

    @Override // app.schedule.transfer.TinSelectionListener
    public final void onTinSelected(TINAccount tINAccount) {
        BusinessTransferFragment businessTransferFragment = this.fragment;
        int noOpFlag = BusinessTransferFragment.NO_OP_FLAG;
        businessTransferFragment.getClass();
        // The request carries the FIID from R.string.fiid, the chosen account's product user GUID
        // as customer id and whether it is a retail TIN; a null tINAccount throws
        // NullPointerException before any request starts.
        AccountDetailsInfoObj accountDetailsInfoObj = new AccountDetailsInfoObj();
        accountDetailsInfoObj.setFIID(Utils.getStringResource(R.string.fiid));
        accountDetailsInfoObj.setFICustomerId(tINAccount.getProductUserGuid());
        accountDetailsInfoObj.setRetailTinSelected(tINAccount.isRetailTin());
        // The request is started only after all three fields are set.
        businessTransferFragment.startRequest(accountDetailsInfoObj);
    }
}
