// Stand-in for the DI cmf accounts SDK (com.di.cmf.accounts): an account number in each of the forms the services use.
package com.di.cmf.accounts;

public final class AccountNumber {
    public final String mHostValue;
    public final String mDisplayValue;
    public final String mBillPayValue;
    public final String mPfmValue;
    public final String mPlasticCardValue;
    public final String mRdcValue;
    public final String mRawHostValue;

    public AccountNumber(String hostValue, String displayValue, String billPayValue, String pfmValue,
                         String plasticCardValue, String rdcValue, String rawHostValue) {
        this.mHostValue = hostValue;
        this.mDisplayValue = displayValue;
        this.mBillPayValue = billPayValue;
        this.mPfmValue = pfmValue;
        this.mPlasticCardValue = plasticCardValue;
        this.mRdcValue = rdcValue;
        this.mRawHostValue = rawHostValue;
    }
}
