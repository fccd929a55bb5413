// Stand-in for the DI cmf accounts SDK (com.di.cmf.accounts): the account data the account manager turns into a NativeAccount.
package com.di.cmf.accounts;

import java.util.ArrayList;

public final class AccountDto {
    public final String mAcctIdentifier;
    public final DisplayFlag mDisplayFlag;
    public final String mDescription;
    public final String mDisplayAccountNumber;
    public final String mDisplayPrimaryMemberNumber;
    public final String mPrimaryHolderName;
    public final String mCategory;
    public final AccountType mAccountType;
    public final String mOwnershipType;
    public final String mNickName;
    public final String mAccountStatus;
    public final String mDueDate;
    public final String mAchId;
    public final String mMicrNumber;
    public final String mRoutingNumber;
    public final String mDisplayRoutingNumber;
    public final String mMasterAccountNumber;
    public final String mCreditLineNumber;
    public final String mNoteNumber;
    public final String mAnnualPercentageYield;
    public final String mInterestRate;
    public final String mInterestYearToDate;
    public final String mAccruedInterest;
    public final String mInterestPriorYearToDate;
    public final String mLastStatementStartDate;
    public final String mLastStatementEndDate;
    public final String mLastInterestPaymentAmount;
    public final String mLastInterestPaymentDate;
    public final String mLastDividendAmount;
    public final String mPaymentRule;
    public final String mExternalBroker;
    public final String mIssueDate;
    public final String mIssueAmount;
    public final String mMaturityDate;
    public final String mNextPayment;
    public final String mMinimumPaymentAmount;
    public final String mPrincipalBalance;
    public final String mPastDuePrincipalAmount;
    public final String mPastDueInterestAmount;
    public final String mPastDueDate;
    public final String mLastPrincipalPaymentAmount;
    public final String mLoanOriginalAmount;
    public final String mLoanOriginationDate;
    public final String mCreditLimit;
    public final String mTerm;
    public final String mTermType;
    public final String mPayoffByDate;
    public final String mPayOffAmount;
    public final AccountNumber mAccountNumber;
    public final String mOverdraftAccountNumber;
    public final String mOverdraftLimit;
    public final String mOverdraftBalance;
    public final String mFiAccountType;
    public final String mFiAccountTypeDescription;
    public final String mCurrentBalance;
    public final String mAvailableBalance;
    public final String mAverageDailyBalance;
    public final String mLastStatementBalance;
    public final int mMaxTransferCount;
    public final int mHostTransferCount;
    public final int mHostTotalRegDCount;
    public final int mMaxRegDCount;
    public final String mHostValueHash;
    public final String mOverdraftAccountHash;
    public final String mEscrowBalanceAmount;
    public final String mEscrowInterestAmount;
    public final String mEscrowTaxDueDate;
    public final String mEscrowYearToDateInterestAmount;
    public final String mEscrowPriorYearToDateInterestAmount;
    public final String mEscrowYearToDateTax;
    public final String mEscrowPriorYearToDateTax;
    public final String mLateChargesDue;
    public final String mAvailableCashAdvance;
    public final String mCashAdvanceLimit;
    public final ArrayList<HostPromotion> mHostPromotions;

    public AccountDto(
            String acctIdentifier,
            DisplayFlag displayFlag,
            String description,
            String displayAccountNumber,
            String displayPrimaryMemberNumber,
            String primaryHolderName,
            String category,
            AccountType accountType,
            String ownershipType,
            String nickName,
            String accountStatus,
            String dueDate,
            String achId,
            String micrNumber,
            String routingNumber,
            String displayRoutingNumber,
            String masterAccountNumber,
            String creditLineNumber,
            String noteNumber,
            String annualPercentageYield,
            String interestRate,
            String interestYearToDate,
            String accruedInterest,
            String interestPriorYearToDate,
            String lastStatementStartDate,
            String lastStatementEndDate,
            String lastInterestPaymentAmount,
            String lastInterestPaymentDate,
            String lastDividendAmount,
            String paymentRule,
            String externalBroker,
            String issueDate,
            String issueAmount,
            String maturityDate,
            String nextPayment,
            String minimumPaymentAmount,
            String principalBalance,
            String pastDuePrincipalAmount,
            String pastDueInterestAmount,
            String pastDueDate,
            String lastPrincipalPaymentAmount,
            String loanOriginalAmount,
            String loanOriginationDate,
            String creditLimit,
            String term,
            String termType,
            String payoffByDate,
            String payOffAmount,
            AccountNumber accountNumber,
            String overdraftAccountNumber,
            String overdraftLimit,
            String overdraftBalance,
            String fiAccountType,
            String fiAccountTypeDescription,
            String currentBalance,
            String availableBalance,
            String averageDailyBalance,
            String lastStatementBalance,
            int maxTransferCount,
            int hostTransferCount,
            int hostTotalRegDCount,
            int maxRegDCount,
            String hostValueHash,
            String overdraftAccountHash,
            String escrowBalanceAmount,
            String escrowInterestAmount,
            String escrowTaxDueDate,
            String escrowYearToDateInterestAmount,
            String escrowPriorYearToDateInterestAmount,
            String escrowYearToDateTax,
            String escrowPriorYearToDateTax,
            String lateChargesDue,
            String availableCashAdvance,
            String cashAdvanceLimit,
            ArrayList<HostPromotion> hostPromotions) {
        this.mAcctIdentifier = acctIdentifier;
        this.mDisplayFlag = displayFlag;
        this.mDescription = description;
        this.mDisplayAccountNumber = displayAccountNumber;
        this.mDisplayPrimaryMemberNumber = displayPrimaryMemberNumber;
        this.mPrimaryHolderName = primaryHolderName;
        this.mCategory = category;
        this.mAccountType = accountType;
        this.mOwnershipType = ownershipType;
        this.mNickName = nickName;
        this.mAccountStatus = accountStatus;
        this.mDueDate = dueDate;
        this.mAchId = achId;
        this.mMicrNumber = micrNumber;
        this.mRoutingNumber = routingNumber;
        this.mDisplayRoutingNumber = displayRoutingNumber;
        this.mMasterAccountNumber = masterAccountNumber;
        this.mCreditLineNumber = creditLineNumber;
        this.mNoteNumber = noteNumber;
        this.mAnnualPercentageYield = annualPercentageYield;
        this.mInterestRate = interestRate;
        this.mInterestYearToDate = interestYearToDate;
        this.mAccruedInterest = accruedInterest;
        this.mInterestPriorYearToDate = interestPriorYearToDate;
        this.mLastStatementStartDate = lastStatementStartDate;
        this.mLastStatementEndDate = lastStatementEndDate;
        this.mLastInterestPaymentAmount = lastInterestPaymentAmount;
        this.mLastInterestPaymentDate = lastInterestPaymentDate;
        this.mLastDividendAmount = lastDividendAmount;
        this.mPaymentRule = paymentRule;
        this.mExternalBroker = externalBroker;
        this.mIssueDate = issueDate;
        this.mIssueAmount = issueAmount;
        this.mMaturityDate = maturityDate;
        this.mNextPayment = nextPayment;
        this.mMinimumPaymentAmount = minimumPaymentAmount;
        this.mPrincipalBalance = principalBalance;
        this.mPastDuePrincipalAmount = pastDuePrincipalAmount;
        this.mPastDueInterestAmount = pastDueInterestAmount;
        this.mPastDueDate = pastDueDate;
        this.mLastPrincipalPaymentAmount = lastPrincipalPaymentAmount;
        this.mLoanOriginalAmount = loanOriginalAmount;
        this.mLoanOriginationDate = loanOriginationDate;
        this.mCreditLimit = creditLimit;
        this.mTerm = term;
        this.mTermType = termType;
        this.mPayoffByDate = payoffByDate;
        this.mPayOffAmount = payOffAmount;
        this.mAccountNumber = accountNumber;
        this.mOverdraftAccountNumber = overdraftAccountNumber;
        this.mOverdraftLimit = overdraftLimit;
        this.mOverdraftBalance = overdraftBalance;
        this.mFiAccountType = fiAccountType;
        this.mFiAccountTypeDescription = fiAccountTypeDescription;
        this.mCurrentBalance = currentBalance;
        this.mAvailableBalance = availableBalance;
        this.mAverageDailyBalance = averageDailyBalance;
        this.mLastStatementBalance = lastStatementBalance;
        this.mMaxTransferCount = maxTransferCount;
        this.mHostTransferCount = hostTransferCount;
        this.mHostTotalRegDCount = hostTotalRegDCount;
        this.mMaxRegDCount = maxRegDCount;
        this.mHostValueHash = hostValueHash;
        this.mOverdraftAccountHash = overdraftAccountHash;
        this.mEscrowBalanceAmount = escrowBalanceAmount;
        this.mEscrowInterestAmount = escrowInterestAmount;
        this.mEscrowTaxDueDate = escrowTaxDueDate;
        this.mEscrowYearToDateInterestAmount = escrowYearToDateInterestAmount;
        this.mEscrowPriorYearToDateInterestAmount = escrowPriorYearToDateInterestAmount;
        this.mEscrowYearToDateTax = escrowYearToDateTax;
        this.mEscrowPriorYearToDateTax = escrowPriorYearToDateTax;
        this.mLateChargesDue = lateChargesDue;
        this.mAvailableCashAdvance = availableCashAdvance;
        this.mCashAdvanceLimit = cashAdvanceLimit;
        this.mHostPromotions = hostPromotions;
    }
}
