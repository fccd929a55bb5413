// Stand-in for the DI cmf accounts SDK (com.di.cmf.accounts): how the account manager presents an account.
package com.di.cmf.accounts;

public final class AccountConfig {
    public final boolean mMaskAccountNumber;
    public final boolean mHideMemberNumber;
    public final boolean mUseTotalTransferCountForRegD;

    public AccountConfig(boolean maskAccountNumber, boolean hideMemberNumber, boolean useTotalTransferCountForRegD) {
        this.mMaskAccountNumber = maskAccountNumber;
        this.mHideMemberNumber = hideMemberNumber;
        this.mUseTotalTransferCountForRegD = useTotalTransferCountForRegD;
    }
}
