package accounts;

import com.banking.bankinglibrary.model.datacontainer.fundingaccount.FundingAccount;

/** A funding account as a picker row: its nickname, else its number. */
public class FundingAccountItem {
    public final FundingAccount account;

    public FundingAccountItem(FundingAccount account) {
        this.account = account;
    }

    @Override
    public String toString() {
        String nickName = account.getNickName();
        return nickName != null && !nickName.isEmpty() ? nickName : account.getProviderAccountNumber();
    }
}
