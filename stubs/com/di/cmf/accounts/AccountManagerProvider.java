// Stand-in for the DI cmf accounts SDK (com.di.cmf.accounts): the account manager that turns an account DTO into the NativeAccount shown on the account pages.
package com.di.cmf.accounts;

import java.util.ArrayList;
import java.util.List;

public final class AccountManagerProvider {
    private static AccountManagerProvider instance;

    private AccountManagerProvider() {
    }

    public static synchronized AccountManagerProvider getInstance() {
        if (instance == null) {
            instance = new AccountManagerProvider();
        }
        return instance;
    }

    public NativeAccount toNativeAccount(AccountDto dto, AccountConfig config, NativeSuppressedAttributes suppressed) {
        if (dto == null) {
            return null;
        }
        List<NativeAccountAttributeKey> hidden = suppressed != null && suppressed.getKeys() != null
                ? suppressed.getKeys() : new ArrayList<>();
        boolean showPastDue = !hidden.contains(NativeAccountAttributeKey.SHOW_PAST_DUE);
        boolean pastDue = showPastDue && (notBlank(dto.mPastDueDate)
                || isPositive(dto.mPastDuePrincipalAmount) || isPositive(dto.mPastDueInterestAmount));

        String name = notBlank(dto.mNickName) ? dto.mNickName : dto.mDescription;
        String number = config != null && config.mMaskAccountNumber ? mask(dto.mDisplayAccountNumber) : dto.mDisplayAccountNumber;
        String holder = dto.mPrimaryHolderName;

        ArrayList<NativeAccountAttribute> summary = new ArrayList<>();
        add(summary, hidden, NativeAccountAttributeKey.AVAILABLE_BALANCE_AMOUNT, "Available", dto.mAvailableBalance);
        add(summary, hidden, NativeAccountAttributeKey.CURRENT_BALANCE_AMOUNT, "Current", dto.mCurrentBalance);
        add(summary, hidden, NativeAccountAttributeKey.DUE_AMOUNT, "DueAmount", dto.mNextPayment);
        add(summary, hidden, NativeAccountAttributeKey.DUE_DATE, "DueDate", dto.mDueDate);

        ArrayList<NativeAccountAttribute> details = new ArrayList<>();
        add(details, hidden, NativeAccountAttributeKey.AVAILABLE_BALANCE_AMOUNT, "Available", dto.mAvailableBalance);
        add(details, hidden, NativeAccountAttributeKey.CURRENT_BALANCE_AMOUNT, "Current", dto.mCurrentBalance);
        add(details, hidden, NativeAccountAttributeKey.AVERAGE_DAILY_BALANCE_AMOUNT, "AverageDailyBalance", dto.mAverageDailyBalance);
        add(details, hidden, NativeAccountAttributeKey.STATEMENT_BALANCE_AMOUNT, "StatementBalance", dto.mLastStatementBalance);
        add(details, hidden, NativeAccountAttributeKey.PRINCIPAL_BALANCE_AMOUNT, "PrincipalBalance", dto.mPrincipalBalance);
        add(details, hidden, NativeAccountAttributeKey.LINE_OF_CREDIT_LIMIT, "LineOfCreditLimit", dto.mCreditLimit);
        separator(details);
        add(details, hidden, NativeAccountAttributeKey.DUE_AMOUNT, "DueAmount", dto.mNextPayment);
        add(details, hidden, NativeAccountAttributeKey.MINIMUM_DUE_AMOUNT, "MinimumDueAmount", dto.mMinimumPaymentAmount);
        add(details, hidden, NativeAccountAttributeKey.DUE_DATE, "DueDate", dto.mDueDate);
        if (pastDue) {
            add(details, hidden, NativeAccountAttributeKey.PAST_DUE_PRINCIPAL_AMOUNT, "PastDuePrincipalAmount", dto.mPastDuePrincipalAmount);
            add(details, hidden, NativeAccountAttributeKey.PAST_DUE_INTEREST_AMOUNT, "PastDueInterestAmount", dto.mPastDueInterestAmount);
            add(details, hidden, NativeAccountAttributeKey.PAST_DUE_DATE, "PastDueDate", dto.mPastDueDate);
            add(details, hidden, NativeAccountAttributeKey.SHOW_PAST_DUE_WARNING_ICON, "ShowPastDueWarningIcon", "true");
        }
        add(details, hidden, NativeAccountAttributeKey.LATE_CHARGES_DUE, "LateChargesDue", dto.mLateChargesDue);
        add(details, hidden, NativeAccountAttributeKey.PAYOFF_AMOUNT, "PayOffAmount", dto.mPayOffAmount);
        add(details, hidden, NativeAccountAttributeKey.PAYOFF_BY_DATE, "PayoffByDate", dto.mPayoffByDate);
        add(details, hidden, NativeAccountAttributeKey.LAST_PRINCIPAL_PAYMENT_AMOUNT, "LastPrincipalPaymentAmount", dto.mLastPrincipalPaymentAmount);
        add(details, hidden, NativeAccountAttributeKey.LOAN_ORIGINAL_AMOUNT, "LoanOriginalAmount", dto.mLoanOriginalAmount);
        add(details, hidden, NativeAccountAttributeKey.LOAN_ORIGINATION_DATE, "LoanOriginationDate", dto.mLoanOriginationDate);
        add(details, hidden, NativeAccountAttributeKey.TERM, "Term", join(dto.mTerm, dto.mTermType));
        add(details, hidden, NativeAccountAttributeKey.AVAILABLE_CASH_ADVANCE, "AvailableCashAdvance", dto.mAvailableCashAdvance);
        add(details, hidden, NativeAccountAttributeKey.CASH_ADVANCE_LIMIT, "CashAdvanceLimit", dto.mCashAdvanceLimit);
        separator(details);
        add(details, hidden, NativeAccountAttributeKey.ANNUAL_PERCENTAGE_YIELD, "AnnualPercentageYield", dto.mAnnualPercentageYield);
        add(details, hidden, NativeAccountAttributeKey.INTEREST_RATE, "InterestRate", dto.mInterestRate);
        add(details, hidden, NativeAccountAttributeKey.ACCRUED_INTEREST_AMOUNT, "AccruedInterest", dto.mAccruedInterest);
        add(details, hidden, NativeAccountAttributeKey.INTEREST_AMOUNT_YEAR_TO_DATE, "InterestYearToDate", dto.mInterestYearToDate);
        add(details, hidden, NativeAccountAttributeKey.INTEREST_AMOUNT_PRIOR_YEAR_TO_DATE, "InterestPriorYearToDate", dto.mInterestPriorYearToDate);
        add(details, hidden, NativeAccountAttributeKey.LAST_INTEREST_PAYMENT_AMOUNT, "LastInterestPaymentAmount", dto.mLastInterestPaymentAmount);
        add(details, hidden, NativeAccountAttributeKey.LAST_INTEREST_PAYMENT_DATE, "LastInterestPaymentDate", dto.mLastInterestPaymentDate);
        add(details, hidden, NativeAccountAttributeKey.LAST_DIVIDEND_AMOUNT, "LastDividendAmount", dto.mLastDividendAmount);
        add(details, hidden, NativeAccountAttributeKey.ISSUE_DATE, "IssueDate", dto.mIssueDate);
        add(details, hidden, NativeAccountAttributeKey.ISSUED_AMOUNT, "IssueAmount", dto.mIssueAmount);
        add(details, hidden, NativeAccountAttributeKey.MATURITY_DATE, "MaturityDate", dto.mMaturityDate);
        add(details, hidden, NativeAccountAttributeKey.STATEMENT_START_DATE, "StatementStartDate", dto.mLastStatementStartDate);
        add(details, hidden, NativeAccountAttributeKey.STATEMENT_END_DATE, "StatementEndDate", dto.mLastStatementEndDate);
        separator(details);
        add(details, hidden, NativeAccountAttributeKey.OVERDRAFT_ACCOUNT_NUMBER, "OverdraftAccountNumber", dto.mOverdraftAccountNumber);
        add(details, hidden, NativeAccountAttributeKey.OVERDRAFT_LIMIT, "OverdraftLimit", dto.mOverdraftLimit);
        add(details, hidden, NativeAccountAttributeKey.OVERDRAFT_AVAILABLE_AMOUNT, "OverdraftAvailableAmount", dto.mOverdraftBalance);
        add(details, hidden, NativeAccountAttributeKey.ESCROW_BALANCE_AMOUNT, "EscrowBalance", dto.mEscrowBalanceAmount);
        add(details, hidden, NativeAccountAttributeKey.ESCROW_INTEREST_EARNED, "EscrowInterestEarned", dto.mEscrowInterestAmount);
        add(details, hidden, NativeAccountAttributeKey.ESCROW_YEAR_TO_DATE_INTEREST, "EscrowYearToDateInterest", dto.mEscrowYearToDateInterestAmount);
        add(details, hidden, NativeAccountAttributeKey.ESCROW_PRIOR_YEAR_TO_DATE_INTEREST, "EscrowPriorYearToDateInterest", dto.mEscrowPriorYearToDateInterestAmount);
        add(details, hidden, NativeAccountAttributeKey.ESCROW_YEAR_TO_DATE_TAX_AMOUNT, "EscrowYearToDateTax", dto.mEscrowYearToDateTax);
        add(details, hidden, NativeAccountAttributeKey.ESCROW_LAST_YEAR_TAX_AMOUNT, "EscrowPriorYearToDateTax", dto.mEscrowPriorYearToDateTax);
        add(details, hidden, NativeAccountAttributeKey.ESCROW_TAX_DUE_DATE, "EscrowTaxDueDate", dto.mEscrowTaxDueDate);
        separator(details);
        add(details, hidden, NativeAccountAttributeKey.ROUTING_NUMBER, "RoutingNumber", dto.mDisplayRoutingNumber);
        add(details, hidden, NativeAccountAttributeKey.MICR_NUMBER, "MicrNumber", dto.mMicrNumber);
        add(details, hidden, NativeAccountAttributeKey.ACH_NUMBER, "AchNumber", dto.mAchId);

        ArrayList<NativeHostPromotion> promotions = new ArrayList<>();
        if (dto.mHostPromotions != null) {
            for (HostPromotion promotion : dto.mHostPromotions) {
                if (promotion == null) {
                    continue;
                }
                ArrayList<NativeAccountAttribute> items = new ArrayList<>();
                add(items, hidden, NativeAccountAttributeKey.HOST_PROMOTION_NAME, "Promotion Name", promotion.getName());
                add(items, hidden, NativeAccountAttributeKey.HOST_PROMOTION_TYPE, "Promotion Type", promotion.getType());
                add(items, hidden, NativeAccountAttributeKey.HOST_PROMOTION_RATE, "Promotional Rate", promotion.getRate());
                add(items, hidden, NativeAccountAttributeKey.HOST_PROMOTION_BALANCE, "Promotion Balance", promotion.getBalance());
                add(items, hidden, NativeAccountAttributeKey.HOST_PROMOTION_TRANSACTION_START_DATE, "Transaction Start Date", promotion.getEffectiveDate());
                add(items, hidden, NativeAccountAttributeKey.HOST_PROMOTION_TRANSACTION_END_DATE, "Transaction End Date", promotion.getTerminationDate());
                add(items, hidden, NativeAccountAttributeKey.HOST_PROMOTION_EXPIRATION_DATE, "Expiration Date", promotion.getExpiredDate());
                separator(items);
                promotions.add(new NativeHostPromotion(items));
            }
        }

        return new NativeAccount(name, number, holder, pastDue, new NativeAccountAttributes(summary),
                new NativeAccountAttributes(details), new NativeHostPromotions(promotions));
    }

    private static void add(ArrayList<NativeAccountAttribute> items, List<NativeAccountAttributeKey> hidden,
                            NativeAccountAttributeKey key, String label, String value) {
        if (notBlank(value) && !hidden.contains(key)) {
            items.add(new NativeAccountAttribute(key, label, value));
        }
    }

    private static void separator(ArrayList<NativeAccountAttribute> items) {
        if (!items.isEmpty() && items.get(items.size() - 1).getType() != NativeAccountAttributeKey.SEPARATOR) {
            items.add(new NativeAccountAttribute(NativeAccountAttributeKey.SEPARATOR, "", ""));
        }
    }

    private static boolean notBlank(String value) {
        return value != null && !value.trim().isEmpty();
    }

    private static boolean isPositive(String amount) {
        if (!notBlank(amount)) {
            return false;
        }
        try {
            return Double.parseDouble(amount.replace(",", "").replace("$", "").trim()) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static String mask(String number) {
        if (!notBlank(number) || number.length() <= 4) {
            return number;
        }
        return "*" + number.substring(number.length() - 4);
    }

    private static String join(String first, String second) {
        if (!notBlank(second)) {
            return first;
        }
        return notBlank(first) ? first + " " + second : second;
    }
}
