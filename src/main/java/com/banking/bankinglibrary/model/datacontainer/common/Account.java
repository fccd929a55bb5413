/*
 * Maps one account element of the accounts XML with Simple XML and carries it between Android
 * components as a Parcelable. Every top-level XML value except the nested groups is kept as the
 * raw text the XML gave, null when absent. The nested AccountNumber and DisplayFlag group the
 * number forms and the visibility flags. The parcel constructor and writeToParcel must handle the
 * same fields in the same order, with a presence byte before each nested group. Helper methods
 * turn category, type and ownership text into enums, test whether optional values are present, and
 * identify an account by acctIdentifier alone.
 */
package com.banking.bankinglibrary.model.datacontainer.common;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.banking.bankinglibrary.model.datacontainer.account.HostPromotions;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import java.util.Objects;

/** One account of the accounts list (core banking XML), with its balances, numbers and flags. */
@Root(name = "account", strict = false)
public class Account implements Parcelable {

    /**
     * Possible values of the category text, matched by getAccountCategoryEnum ignoring case and
     * surrounding spaces. Text that matches no constant gives null rather than an exception.
     */
    public enum AccountCategoryEnum {
        DEPOSIT, LOAN, TIERED_LOAN, INVESTMENT, CROSS_USER_ACCOUNT
    }

    /**
     * Possible values of the accountType text. A variant such as "MONEY MARKET" with a space
     * matches no constant, so getAccountTypeEnum returns null for it.
     */
    public enum AccountTypeEnum {
        CHECKING, SAVINGS, MONEY_MARKET, CERTIFICATE_OF_DEPOSIT, CREDIT_CARD_LOAN, HOME_EQUITY_LOAN, INSTALLMENT_LOAN,
        LINE_OF_CREDIT_LOAN, MORTGAGE_LOAN, TCL_CREDIT_LINE, TCL_NOTE, INVESTMENT, OTHER
    }

    /**
     * Possible values of ownershipType, read the same lenient way through getAccountOwnershipEnum.
     */
    public enum AccountOwnershipEnum {
        PRIMARY, JOINT
    }

    /** The account number in each of the forms the services use. */
    @Root(name = "accountNumber", strict = false)
    public static class AccountNumber {
        /**
         * These fields are package-private rather than private, so the Account parcel constructor
         * can fill them directly; the class itself offers getters only.
         */
        @Element(name = "hostValue", required = false)
        String hostValue;
        @Element(name = "displayValue", required = false)
        String displayValue;
        @Element(name = "billPayValue", required = false)
        String billPayValue;
        @Element(name = "pfmValue", required = false)
        String pfmValue;
        @Element(name = "plasticCardValue", required = false)
        String plasticCardValue;
        @Element(name = "rdcValue", required = false)
        String rdcValue;
        @Element(name = "rawHostValue", required = false)
        String rawHostValue;

        public String getHostValue() {
            return hostValue;
        }

        public String getDisplayValue() {
            return displayValue;
        }

        public String getBillPayValue() {
            return billPayValue;
        }

        public String getPfmValue() {
            return pfmValue;
        }

        public String getPlasticCardValue() {
            return plasticCardValue;
        }

        public String getRdcValue() {
            return rdcValue;
        }

        public String getRawHostValue() {
            return rawHostValue;
        }
    }

    /** Where the account may be shown and used. */
    @Root(name = "displayFlag", strict = false)
    public static class DisplayFlag {
        /**
         * These are primitive booleans, so a flag missing from the XML reads as false. An account
         * without a displayFlag element also answers false through the Account shortcuts.
         */
        @Element(name = "summary", required = false)
        boolean summary;
        @Element(name = "historyEnabled", required = false)
        boolean historyEnabled;
        @Element(name = "transferTo", required = false)
        boolean transferTo;
        @Element(name = "transferFrom", required = false)
        boolean transferFrom;

        public boolean isSummary() {
            return summary;
        }

        public boolean isHistoryEnabled() {
            return historyEnabled;
        }

        public boolean isTransferTo() {
            return transferTo;
        }

        public boolean isTransferFrom() {
            return transferFrom;
        }
    }

    /**
     * The only field that equals and hashCode look at, so it decides whether two Account objects
     * count as the same account.
     */
    @Element(name = "acctIdentifier", required = false)
    String acctIdentifier;

    @Element(name = "description", required = false)
    String description;

    /**
     * A separate top-level display number, distinct from AccountNumber.displayValue. The two come
     * from different elements, and nothing here keeps them in step.
     */
    @Element(name = "displayAccNumber", required = false)
    String displayAccNumber;

    @Element(name = "nickName", required = false)
    String nickName;

    /**
     * Raw text that getAccountCategoryEnum turns into an AccountCategoryEnum.
     */
    @Element(name = "category", required = false)
    String category;

    /**
     * Raw text. getAccountTypeEnum converts it and yields null for anything outside
     * AccountTypeEnum.
     */
    @Element(name = "accountType", required = false)
    String accountType;

    @Element(name = "accountStatus", required = false)
    String accountStatus;

    /**
     * Raw text read by getAccountOwnershipEnum; for example "Joint" gives JOINT.
     */
    @Element(name = "ownershipType", required = false)
    String ownershipType;

    /**
     * fiAccountType and its description are kept as raw text and, unlike accountType, are never
     * converted to an enum here.
     */
    @Element(name = "fiAccountType", required = false)
    String fiAccountType;

    @Element(name = "fiAccountTypeDescription", required = false)
    String fiAccountTypeDescription;

    /**
     * Balances stay as the server's text with no number parsing. hasAvailableBalance and
     * hasCurrentBalance only check that the text is non-empty.
     */
    @Element(name = "availableBalance", required = false)
    String availableBalance;

    @Element(name = "currentBalance", required = false)
    String currentBalance;

    @Element(name = "lastStateMentBal", required = false)
    String lastStateMentBal;

    @Element(name = "nextPayment", required = false)
    String nextPayment;

    @Element(name = "dueDate", required = false)
    String dueDate;

    @Element(name = "payOffAmount", required = false)
    String payOffAmount;

    @Element(name = "minimumPaymentAmount", required = false)
    String minimumPaymentAmount;

    @Element(name = "displayPrimaryMemberNumber", required = false)
    String displayPrimaryMemberNumber;

    @Element(name = "primaryHolderName", required = false)
    String primaryHolderName;

    @Element(name = "achId", required = false)
    String achId;

    @Element(name = "micrNumber", required = false)
    String micrNumber;

    /**
     * Routing and display routing numbers are separate elements, and nothing here derives one from
     * the other.
     */
    @Element(name = "routingNumber", required = false)
    String routingNumber;

    @Element(name = "displayRoutingNumber", required = false)
    String displayRoutingNumber;

    @Element(name = "masterAccountNumber", required = false)
    String masterAccountNumber;

    @Element(name = "creditLineNumber", required = false)
    String creditLineNumber;

    @Element(name = "noteNumber", required = false)
    String noteNumber;

    /**
     * Rates and interest figures stay as the text delivered, so any formatting such as a percent
     * sign is whatever the XML carried.
     */
    @Element(name = "annualPercentageYield", required = false)
    String annualPercentageYield;

    @Element(name = "interestRate", required = false)
    String interestRate;

    @Element(name = "interestYearToDate", required = false)
    String interestYearToDate;

    @Element(name = "accruedInterest", required = false)
    String accruedInterest;

    @Element(name = "interestPriorYearToDate", required = false)
    String interestPriorYearToDate;

    @Element(name = "lastStatementStartDate", required = false)
    String lastStatementStartDate;

    @Element(name = "lastStatementEndDate", required = false)
    String lastStatementEndDate;

    @Element(name = "lastInterestPaymentAmount", required = false)
    String lastInterestPaymentAmount;

    @Element(name = "lastInterestPaymentDate", required = false)
    String lastInterestPaymentDate;

    @Element(name = "lastDividendAmount", required = false)
    String lastDividendAmount;

    @Element(name = "paymentRuleString", required = false)
    String paymentRuleString;

    @Element(name = "externalBroker", required = false)
    String externalBroker;

    @Element(name = "issueDate", required = false)
    String issueDate;

    @Element(name = "issueAmount", required = false)
    String issueAmount;

    @Element(name = "maturityDate", required = false)
    String maturityDate;

    @Element(name = "principalBalance", required = false)
    String principalBalance;

    @Element(name = "pastDuePrincipalAmount", required = false)
    String pastDuePrincipalAmount;

    @Element(name = "pastDueInterestAmount", required = false)
    String pastDueInterestAmount;

    @Element(name = "pastDueDate", required = false)
    String pastDueDate;

    @Element(name = "lastPrincipalPaymentAmount", required = false)
    String lastPrincipalPaymentAmount;

    @Element(name = "loanOriginalAmount", required = false)
    String loanOriginalAmount;

    @Element(name = "loanOriginationDate", required = false)
    String loanOriginationDate;

    @Element(name = "creditLimit", required = false)
    String creditLimit;

    @Element(name = "term", required = false)
    String term;

    @Element(name = "termType", required = false)
    String termType;

    @Element(name = "payoffByDate", required = false)
    String payoffByDate;

    @Element(name = "overDraftAccountNumber", required = false)
    String overDraftAccountNumber;

    @Element(name = "overdraftLimit", required = false)
    String overdraftLimit;

    @Element(name = "overdraftBalance", required = false)
    String overdraftBalance;

    @Element(name = "averageDailyBalance", required = false)
    String averageDailyBalance;

    /**
     * These four counts stay as text. hasRegDInfo needs maxTransferCount and hostTransferCount to
     * be non-empty, and hasTotalRegDInfo needs maxRegDCount and hostTotalRegDCount to be
     * non-empty.
     */
    @Element(name = "maxTransferCount", required = false)
    String maxTransferCount;

    @Element(name = "hostTransferCount", required = false)
    String hostTransferCount;

    @Element(name = "hostTotalRegDCount", required = false)
    String hostTotalRegDCount;

    @Element(name = "maxRegDCount", required = false)
    String maxRegDCount;

    /**
     * hasHostValueHash and hasOverdraftAccountHash test these two fields for non-empty text.
     */
    @Element(name = "hostValueHash", required = false)
    String hostValueHash;

    @Element(name = "overdraftAccountHash", required = false)
    String overdraftAccountHash;

    @Element(name = "escrowBalanceAmount", required = false)
    String escrowBalanceAmount;

    @Element(name = "escrowInterestAmount", required = false)
    String escrowInterestAmount;

    @Element(name = "escrowTaxDueDate", required = false)
    String escrowTaxDueDate;

    @Element(name = "escrowYearToDateInterestAmount", required = false)
    String escrowYearToDateInterestAmount;

    @Element(name = "escrowPriorYearToDateInterestAmount", required = false)
    String escrowPriorYearToDateInterestAmount;

    @Element(name = "escrowYearToDateTax", required = false)
    String escrowYearToDateTax;

    @Element(name = "escrowPriorYearToDateTax", required = false)
    String escrowPriorYearToDateTax;

    @Element(name = "lateChargesDue", required = false)
    String lateChargesDue;

    @Element(name = "availableCashAdvance", required = false)
    String availableCashAdvance;

    @Element(name = "cashAdvanceLimit", required = false)
    String cashAdvanceLimit;

    @Element(name = "unencryptedMaskedAccountNumber", required = false)
    String unencryptedMaskedAccountNumber;

    /**
     * Has no XML annotation, so parsing leaves it null. Only setDisplayOverdraftAccount or the
     * parcel constructor fill it, and writeToParcel carries it.
     */
    String displayOverdraftAccount;

    /**
     * Null when the XML has no accountNumber element. getRDCAccountValue guards that case, but
     * getAccountNumber returns the field as is.
     */
    @Element(name = "accountNumber", required = false)
    AccountNumber accountNumber;

    /**
     * Null when absent; the isSummary, isHistoryEnabled, isTransferTo and isTransferFrom shortcuts
     * treat that as all flags false.
     */
    @Element(name = "displayFlag", required = false)
    DisplayFlag displayFlag;

    /**
     * Parcelled with writeParcelable and readParcelable rather than field by field, so
     * HostPromotions must itself be Parcelable.
     */
    @Element(name = "hostPromotions", required = false)
    private HostPromotions hostPromotions;

    /**
     * Not mapped to XML. Within this class only the parcel constructor assigns it, so a parsed or
     * newly built Account reports false.
     */
    private boolean isHeader;

    /**
     * Leaves every field null or false and lets the XML parser fill them.
     */
    public Account() {
    }

    /**
     * Reads in exactly the order that writeToParcel writes: the 74 strings, then the account
     * number group, the display flag group, hostPromotions and isHeader. A field added on one side
     * must be added at the same position on the other, or every later value shifts into the wrong
     * field.
     */
    protected Account(Parcel in) {
        acctIdentifier = in.readString();
        description = in.readString();
        displayAccNumber = in.readString();
        nickName = in.readString();
        category = in.readString();
        accountType = in.readString();
        accountStatus = in.readString();
        ownershipType = in.readString();
        fiAccountType = in.readString();
        fiAccountTypeDescription = in.readString();
        availableBalance = in.readString();
        currentBalance = in.readString();
        lastStateMentBal = in.readString();
        nextPayment = in.readString();
        dueDate = in.readString();
        payOffAmount = in.readString();
        minimumPaymentAmount = in.readString();
        displayPrimaryMemberNumber = in.readString();
        primaryHolderName = in.readString();
        achId = in.readString();
        micrNumber = in.readString();
        routingNumber = in.readString();
        displayRoutingNumber = in.readString();
        masterAccountNumber = in.readString();
        creditLineNumber = in.readString();
        noteNumber = in.readString();
        annualPercentageYield = in.readString();
        interestRate = in.readString();
        interestYearToDate = in.readString();
        accruedInterest = in.readString();
        interestPriorYearToDate = in.readString();
        lastStatementStartDate = in.readString();
        lastStatementEndDate = in.readString();
        lastInterestPaymentAmount = in.readString();
        lastInterestPaymentDate = in.readString();
        lastDividendAmount = in.readString();
        paymentRuleString = in.readString();
        externalBroker = in.readString();
        issueDate = in.readString();
        issueAmount = in.readString();
        maturityDate = in.readString();
        principalBalance = in.readString();
        pastDuePrincipalAmount = in.readString();
        pastDueInterestAmount = in.readString();
        pastDueDate = in.readString();
        lastPrincipalPaymentAmount = in.readString();
        loanOriginalAmount = in.readString();
        loanOriginationDate = in.readString();
        creditLimit = in.readString();
        term = in.readString();
        termType = in.readString();
        payoffByDate = in.readString();
        overDraftAccountNumber = in.readString();
        overdraftLimit = in.readString();
        overdraftBalance = in.readString();
        averageDailyBalance = in.readString();
        maxTransferCount = in.readString();
        hostTransferCount = in.readString();
        hostTotalRegDCount = in.readString();
        maxRegDCount = in.readString();
        hostValueHash = in.readString();
        overdraftAccountHash = in.readString();
        escrowBalanceAmount = in.readString();
        escrowInterestAmount = in.readString();
        escrowTaxDueDate = in.readString();
        escrowYearToDateInterestAmount = in.readString();
        escrowPriorYearToDateInterestAmount = in.readString();
        escrowYearToDateTax = in.readString();
        escrowPriorYearToDateTax = in.readString();
        lateChargesDue = in.readString();
        availableCashAdvance = in.readString();
        cashAdvanceLimit = in.readString();
        unencryptedMaskedAccountNumber = in.readString();
        displayOverdraftAccount = in.readString();
        // A nonzero byte means an AccountNumber was written and its seven strings follow. Zero
        // means the group is absent and accountNumber stays null.
        if (in.readByte() != 0) {
            accountNumber = new AccountNumber();
            // Filled in the order written: hostValue, displayValue, billPayValue, pfmValue,
            // plasticCardValue, rdcValue, rawHostValue.
            accountNumber.hostValue = in.readString();
            accountNumber.displayValue = in.readString();
            accountNumber.billPayValue = in.readString();
            accountNumber.pfmValue = in.readString();
            accountNumber.plasticCardValue = in.readString();
            accountNumber.rdcValue = in.readString();
            accountNumber.rawHostValue = in.readString();
        }
        // The same presence byte, then one byte per flag in the order summary, historyEnabled,
        // transferTo, transferFrom, each nonzero for true.
        if (in.readByte() != 0) {
            displayFlag = new DisplayFlag();
            displayFlag.summary = in.readByte() != 0;
            displayFlag.historyEnabled = in.readByte() != 0;
            displayFlag.transferTo = in.readByte() != 0;
            displayFlag.transferFrom = in.readByte() != 0;
        }
        // Uses the HostPromotions class loader so the nested object can be recreated; a null
        // written by writeParcelable comes back as null.
        hostPromotions = in.readParcelable(HostPromotions.class.getClassLoader());
        isHeader = in.readByte() != 0;
    }

    /**
     * Mirrors the parcel constructor. A null string is written as a null marker and read back as
     * null, so absent XML values survive the trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(acctIdentifier);
        dest.writeString(description);
        dest.writeString(displayAccNumber);
        dest.writeString(nickName);
        dest.writeString(category);
        dest.writeString(accountType);
        dest.writeString(accountStatus);
        dest.writeString(ownershipType);
        dest.writeString(fiAccountType);
        dest.writeString(fiAccountTypeDescription);
        dest.writeString(availableBalance);
        dest.writeString(currentBalance);
        dest.writeString(lastStateMentBal);
        dest.writeString(nextPayment);
        dest.writeString(dueDate);
        dest.writeString(payOffAmount);
        dest.writeString(minimumPaymentAmount);
        dest.writeString(displayPrimaryMemberNumber);
        dest.writeString(primaryHolderName);
        dest.writeString(achId);
        dest.writeString(micrNumber);
        dest.writeString(routingNumber);
        dest.writeString(displayRoutingNumber);
        dest.writeString(masterAccountNumber);
        dest.writeString(creditLineNumber);
        dest.writeString(noteNumber);
        dest.writeString(annualPercentageYield);
        dest.writeString(interestRate);
        dest.writeString(interestYearToDate);
        dest.writeString(accruedInterest);
        dest.writeString(interestPriorYearToDate);
        dest.writeString(lastStatementStartDate);
        dest.writeString(lastStatementEndDate);
        dest.writeString(lastInterestPaymentAmount);
        dest.writeString(lastInterestPaymentDate);
        dest.writeString(lastDividendAmount);
        dest.writeString(paymentRuleString);
        dest.writeString(externalBroker);
        dest.writeString(issueDate);
        dest.writeString(issueAmount);
        dest.writeString(maturityDate);
        dest.writeString(principalBalance);
        dest.writeString(pastDuePrincipalAmount);
        dest.writeString(pastDueInterestAmount);
        dest.writeString(pastDueDate);
        dest.writeString(lastPrincipalPaymentAmount);
        dest.writeString(loanOriginalAmount);
        dest.writeString(loanOriginationDate);
        dest.writeString(creditLimit);
        dest.writeString(term);
        dest.writeString(termType);
        dest.writeString(payoffByDate);
        dest.writeString(overDraftAccountNumber);
        dest.writeString(overdraftLimit);
        dest.writeString(overdraftBalance);
        dest.writeString(averageDailyBalance);
        dest.writeString(maxTransferCount);
        dest.writeString(hostTransferCount);
        dest.writeString(hostTotalRegDCount);
        dest.writeString(maxRegDCount);
        dest.writeString(hostValueHash);
        dest.writeString(overdraftAccountHash);
        dest.writeString(escrowBalanceAmount);
        dest.writeString(escrowInterestAmount);
        dest.writeString(escrowTaxDueDate);
        dest.writeString(escrowYearToDateInterestAmount);
        dest.writeString(escrowPriorYearToDateInterestAmount);
        dest.writeString(escrowYearToDateTax);
        dest.writeString(escrowPriorYearToDateTax);
        dest.writeString(lateChargesDue);
        dest.writeString(availableCashAdvance);
        dest.writeString(cashAdvanceLimit);
        dest.writeString(unencryptedMaskedAccountNumber);
        dest.writeString(displayOverdraftAccount);
        // Writes 1 or 0 before the group so the reader knows whether the seven strings follow.
        // Without the marker, a null accountNumber could not be told apart from the start of the
        // next values.
        dest.writeByte((byte) (accountNumber != null ? 1 : 0));
        if (accountNumber != null) {
            // The seven strings follow the order in which the parcel constructor reads them.
            dest.writeString(accountNumber.hostValue);
            dest.writeString(accountNumber.displayValue);
            dest.writeString(accountNumber.billPayValue);
            dest.writeString(accountNumber.pfmValue);
            dest.writeString(accountNumber.plasticCardValue);
            dest.writeString(accountNumber.rdcValue);
            dest.writeString(accountNumber.rawHostValue);
        }
        // The same marker scheme for the four flags, each stored as a byte of 1 or 0.
        dest.writeByte((byte) (displayFlag != null ? 1 : 0));
        if (displayFlag != null) {
            dest.writeByte((byte) (displayFlag.summary ? 1 : 0));
            dest.writeByte((byte) (displayFlag.historyEnabled ? 1 : 0));
            dest.writeByte((byte) (displayFlag.transferTo ? 1 : 0));
            dest.writeByte((byte) (displayFlag.transferFrom ? 1 : 0));
        }
        // writeParcelable records the object's class name before its contents, or a null marker
        // when hostPromotions is null.
        dest.writeParcelable(hostPromotions, flags);
        // Written last, so it must also be read last.
        dest.writeByte((byte) (isHeader ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android calls createFromParcel to rebuild an Account through the parcel constructor, and
     * newArray to size arrays of them.
     */
    public static final Creator<Account> CREATOR = new Creator<Account>() {
        @Override
        public Account createFromParcel(Parcel in) {
            return new Account(in);
        }

        @Override
        public Account[] newArray(int size) {
            return new Account[size];
        }
    };

    public String getAcctIdentifier() {
        return acctIdentifier;
    }

    public String getDescription() {
        return description;
    }

    public String getDisplayAccNumber() {
        return displayAccNumber;
    }

    public String getNickName() {
        return nickName;
    }

    public String getCategory() {
        return category;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getAccountStatus() {
        return accountStatus;
    }

    public String getOwnershipType() {
        return ownershipType;
    }

    public String getFiAccountType() {
        return fiAccountType;
    }

    public String getFiAccountTypeDescription() {
        return fiAccountTypeDescription;
    }

    public String getAvailableBalance() {
        return availableBalance;
    }

    public String getCurrentBalance() {
        return currentBalance;
    }

    public String getLastStateMentBal() {
        return lastStateMentBal;
    }

    public String getNextPayment() {
        return nextPayment;
    }

    public String getDueDate() {
        return dueDate;
    }

    public String getPayOffAmount() {
        return payOffAmount;
    }

    public String getMinimumPaymentAmount() {
        return minimumPaymentAmount;
    }

    public String getDisplayPrimaryMemberNumber() {
        return displayPrimaryMemberNumber;
    }

    public String getPrimaryHolderName() {
        return primaryHolderName;
    }

    public String getAchId() {
        return achId;
    }

    public String getMicrNumber() {
        return micrNumber;
    }

    public String getRoutingNumber() {
        return routingNumber;
    }

    public String getDisplayRoutingNumber() {
        return displayRoutingNumber;
    }

    public String getMasterAccountNumber() {
        return masterAccountNumber;
    }

    public String getCreditLineNumber() {
        return creditLineNumber;
    }

    public String getNoteNumber() {
        return noteNumber;
    }

    public String getAnnualPercentageYield() {
        return annualPercentageYield;
    }

    public String getInterestRate() {
        return interestRate;
    }

    public String getInterestYearToDate() {
        return interestYearToDate;
    }

    public String getAccruedInterest() {
        return accruedInterest;
    }

    public String getInterestPriorYearToDate() {
        return interestPriorYearToDate;
    }

    public String getLastStatementStartDate() {
        return lastStatementStartDate;
    }

    public String getLastStatementEndDate() {
        return lastStatementEndDate;
    }

    public String getLastInterestPaymentAmount() {
        return lastInterestPaymentAmount;
    }

    public String getLastInterestPaymentDate() {
        return lastInterestPaymentDate;
    }

    public String getLastDividendAmount() {
        return lastDividendAmount;
    }

    public String getPaymentRuleString() {
        return paymentRuleString;
    }

    public String getExternalBroker() {
        return externalBroker;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public String getIssueAmount() {
        return issueAmount;
    }

    public String getMaturityDate() {
        return maturityDate;
    }

    public String getPrincipalBalance() {
        return principalBalance;
    }

    public String getPastDuePrincipalAmount() {
        return pastDuePrincipalAmount;
    }

    public String getPastDueInterestAmount() {
        return pastDueInterestAmount;
    }

    public String getPastDueDate() {
        return pastDueDate;
    }

    public String getLastPrincipalPaymentAmount() {
        return lastPrincipalPaymentAmount;
    }

    public String getLoanOriginalAmount() {
        return loanOriginalAmount;
    }

    public String getLoanOriginationDate() {
        return loanOriginationDate;
    }

    public String getCreditLimit() {
        return creditLimit;
    }

    public String getTerm() {
        return term;
    }

    public String getTermType() {
        return termType;
    }

    public String getPayoffByDate() {
        return payoffByDate;
    }

    public String getOverDraftAccountNumber() {
        return overDraftAccountNumber;
    }

    public String getOverdraftLimit() {
        return overdraftLimit;
    }

    public String getOverdraftBalance() {
        return overdraftBalance;
    }

    public String getAverageDailyBalance() {
        return averageDailyBalance;
    }

    public String getMaxTransferCount() {
        return maxTransferCount;
    }

    public String getHostTransferCount() {
        return hostTransferCount;
    }

    public String getHostTotalRegDCount() {
        return hostTotalRegDCount;
    }

    public String getMaxRegDCount() {
        return maxRegDCount;
    }

    public String getHostValueHash() {
        return hostValueHash;
    }

    public String getOverdraftAccountHash() {
        return overdraftAccountHash;
    }

    public String getEscrowBalanceAmount() {
        return escrowBalanceAmount;
    }

    public String getEscrowInterestAmount() {
        return escrowInterestAmount;
    }

    public String getEscrowTaxDueDate() {
        return escrowTaxDueDate;
    }

    public String getEscrowYearToDateInterestAmount() {
        return escrowYearToDateInterestAmount;
    }

    public String getEscrowPriorYearToDateInterestAmount() {
        return escrowPriorYearToDateInterestAmount;
    }

    public String getEscrowYearToDateTax() {
        return escrowYearToDateTax;
    }

    public String getEscrowPriorYearToDateTax() {
        return escrowPriorYearToDateTax;
    }

    public String getLateChargesDue() {
        return lateChargesDue;
    }

    public String getAvailableCashAdvance() {
        return availableCashAdvance;
    }

    public String getCashAdvanceLimit() {
        return cashAdvanceLimit;
    }

    public String getUnencryptedMaskedAccountNumber() {
        return unencryptedMaskedAccountNumber;
    }

    /**
     * The only setter in Account, for the one value that does not come from XML.
     */
    public void setDisplayOverdraftAccount(String displayOverdraftAccount) {
        this.displayOverdraftAccount = displayOverdraftAccount;
    }

    /**
     * Returns null rather than failing when the account has no accountNumber element.
     */
    public String getRDCAccountValue() {
        return accountNumber != null ? accountNumber.getRdcValue() : null;
    }

    /**
     * May be null; check it, or use getRDCAccountValue, before reading a number form.
     */
    public AccountNumber getAccountNumber() {
        return accountNumber;
    }

    /**
     * May be null when the XML lacks displayFlag; the Account flag shortcuts avoid that check.
     */
    public DisplayFlag getDisplayFlag() {
        return displayFlag;
    }

    /**
     * Null when the element was absent or a null was parcelled.
     */
    public HostPromotions getHostPromotions() {
        return hostPromotions;
    }

    /**
     * Returns the flag restored from a parcel, or false for an Account that was built or parsed.
     */
    public boolean getIsHeader() {
        return isHeader;
    }

    /**
     * Each of these four shortcuts answers false when the displayFlag element was absent, so
     * callers need no null check on getDisplayFlag.
     */
    public boolean isSummary() {
        return displayFlag != null && displayFlag.isSummary();
    }

    public boolean isHistoryEnabled() {
        return displayFlag != null && displayFlag.isHistoryEnabled();
    }

    public boolean isTransferTo() {
        return displayFlag != null && displayFlag.isTransferTo();
    }

    public boolean isTransferFrom() {
        return displayFlag != null && displayFlag.isTransferFrom();
    }

    /**
     * TextUtils.isEmpty treats null and "" as empty, so only those count as missing; a balance of
     * " " or "0.00" counts as present.
     */
    public boolean hasAvailableBalance() {
        return !TextUtils.isEmpty(availableBalance);
    }

    public boolean hasCurrentBalance() {
        return !TextUtils.isEmpty(currentBalance);
    }

    /**
     * True only for non-null, non-empty text; the hash value itself is not checked.
     */
    public boolean hasHostValueHash() {
        return !TextUtils.isEmpty(hostValueHash);
    }

    public boolean hasOverdraftAccountHash() {
        return !TextUtils.isEmpty(overdraftAccountHash);
    }

    /**
     * Both counts must be non-empty: maxTransferCount "6" with hostTransferCount null gives false.
     */
    public boolean hasRegDInfo() {
        return !TextUtils.isEmpty(maxTransferCount) && !TextUtils.isEmpty(hostTransferCount);
    }

    /**
     * The same rule for the total counts: both maxRegDCount and hostTotalRegDCount must be
     * non-empty.
     */
    public boolean hasTotalRegDInfo() {
        return !TextUtils.isEmpty(maxRegDCount) && !TextUtils.isEmpty(hostTotalRegDCount);
    }

    /**
     * Returns null when category is null, empty or unknown; " deposit " matches DEPOSIT after
     * trimming and ignoring case.
     */
    public AccountCategoryEnum getAccountCategoryEnum() {
        return valueOf(AccountCategoryEnum.class, category);
    }

    /**
     * The same lenient lookup for accountType: " savings " gives SAVINGS, while "MONEY MARKET"
     * gives null.
     */
    public AccountTypeEnum getAccountTypeEnum() {
        return valueOf(AccountTypeEnum.class, accountType);
    }

    /**
     * The same lookup for ownershipType; anything other than PRIMARY or JOINT, in any letter case,
     * gives null.
     */
    public AccountOwnershipEnum getAccountOwnershipEnum() {
        return valueOf(AccountOwnershipEnum.class, ownershipType);
    }

    /**
     * Scans the constants of the given enum type and compares each name with the trimmed text,
     * ignoring case, returning the first match. Unlike Enum.valueOf it does not throw: null, empty
     * or unmatched text gives null. Only surrounding spaces are removed, so inner spaces or
     * hyphens stop a match; "LINE_OF_CREDIT_LOAN" matches, but "line of credit loan" does not.
     */
    private static <E extends Enum<E>> E valueOf(Class<E> type, String name) {
        // isEmpty covers both null and "", so the loop never calls trim on null.
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        for (E constant : type.getEnumConstants()) {
            // Whitespace-only text passes the isEmpty test but trims to "", which matches no
            // constant, so it also gives null.
            if (constant.name().equalsIgnoreCase(name.trim())) {
                return constant;
            }
        }
        return null;
    }

    /**
     * Two accounts are equal when their acctIdentifier values are equal, whatever their balances
     * or other fields, and two accounts with null identifiers are equal too. The instanceof test
     * lets a subclass compare equal to an Account with the same identifier.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Anything that is not an Account, null included, is unequal.
        if (!(o instanceof Account)) {
            return false;
        }
        return Objects.equals(acctIdentifier, ((Account) o).acctIdentifier);
    }

    @Override
    public int hashCode() {
        // Hashes the identifier only, matching equals; a null identifier hashes to 0.
        return Objects.hashCode(acctIdentifier);
    }

    @Override
    public String toString() {
        // Shows the nickname when it is non-empty, else the description. With both null the result
        // is the text "null", since String.valueOf turns null into that string.
        return TextUtils.isEmpty(nickName) ? String.valueOf(description) : nickName;
    }
}
