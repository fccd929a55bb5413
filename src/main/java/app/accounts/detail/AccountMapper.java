/*
 * Adapts a host-side Account into a NativeAccount built by a shared account manager, then turns
 * that native model into rows for an account details screen. The constructor hands three things to
 * the manager's toNativeAccount: an AccountDto from toAccountDto, an AccountConfig built from the
 * accounts and transfer configurations, and a suppressed-attribute set from
 * getSuppressedAttributes. It stores the result in nativeAccount. getDisplayTitle, getSummaryItems
 * and getHostPromotionItems read nativeAccount, filter rows through isDisplayable and wrap each
 * row in the inner AccountAttributeItem. Each item resolves its text through getAttributeLabel and
 * formatValue, which read the mapper's account field and fetch configuration from ServiceLocator
 * on every call.
 */
package app.accounts.detail;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.common.AccessibilityHelper;
import app.common.AccountManagerHolder;
import app.common.DateFormatter;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.JSON.userConfiguration.AccountsConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.TransferConfiguration;
import com.banking.bankinglibrary.model.datacontainer.account.HostPromotions;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.utils.Utils;
import com.di.cmf.accounts.AccountConfig;
import com.di.cmf.accounts.AccountDto;
import com.di.cmf.accounts.AccountManagerProvider;
import com.di.cmf.accounts.AccountNumber;
import com.di.cmf.accounts.AccountType;
import com.di.cmf.accounts.DisplayFlag;
import com.di.cmf.accounts.HostPromotion;
import com.di.cmf.accounts.NativeAccount;
import com.di.cmf.accounts.NativeAccountAttribute;
import com.di.cmf.accounts.NativeAccountAttributeKey;
import com.di.cmf.accounts.NativeHostPromotion;
import com.di.cmf.accounts.NativeHostPromotions;
import com.di.cmf.accounts.NativeSuppressedAttributes;
import app.bridge.util.ServiceLocator;
import labels.LabelResolver;

import org.jetbrains.annotations.NotNull;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;

public final class AccountMapper {
    // Lower-case configured field names mapped to the attribute keys they suppress
    public static final HashMap<String, NativeAccountAttributeKey> attributeKeyMap;

    static {
        // Keys are lower-case because getSuppressedAttributes lower-cases each configured field
        // name before the lookup, so "RTN", "Rtn" and "rtn" all match the same entry. Each entry
        // maps to exactly one attribute key, and a configured name that is not listed here is
        // ignored.
        attributeKeyMap = new HashMap<>();
        attributeKeyMap.put("achid", NativeAccountAttributeKey.ACH_NUMBER);
        attributeKeyMap.put("annualpercentageyield", NativeAccountAttributeKey.ANNUAL_PERCENTAGE_YIELD);
        attributeKeyMap.put("interestrate", NativeAccountAttributeKey.INTEREST_RATE);
        attributeKeyMap.put("lastinterestpaid", NativeAccountAttributeKey.LAST_INTEREST_PAYMENT_AMOUNT);
        attributeKeyMap.put("lastprincipalpaid", NativeAccountAttributeKey.LAST_PRINCIPAL_PAYMENT_AMOUNT);
        attributeKeyMap.put("loanterm", NativeAccountAttributeKey.TERM);
        attributeKeyMap.put("micrnumber", NativeAccountAttributeKey.MICR_NUMBER);
        attributeKeyMap.put("overdraftaccountnum", NativeAccountAttributeKey.OVERDRAFT_ACCOUNT_NUMBER);
        attributeKeyMap.put("overdraftavailableamount", NativeAccountAttributeKey.OVERDRAFT_AVAILABLE_AMOUNT);
        attributeKeyMap.put("overdraftlimit", NativeAccountAttributeKey.OVERDRAFT_LIMIT);
        attributeKeyMap.put("payoffamount", NativeAccountAttributeKey.PAYOFF_AMOUNT);
        attributeKeyMap.put("rtn", NativeAccountAttributeKey.ROUTING_NUMBER);
        attributeKeyMap.put("averagedailybalance", NativeAccountAttributeKey.AVERAGE_DAILY_BALANCE_AMOUNT);
        attributeKeyMap.put("hostpromotionname", NativeAccountAttributeKey.HOST_PROMOTION_NAME);
        attributeKeyMap.put("hostpromotiontype", NativeAccountAttributeKey.HOST_PROMOTION_TYPE);
        attributeKeyMap.put("hostpromotionrate", NativeAccountAttributeKey.HOST_PROMOTION_RATE);
        attributeKeyMap.put("hostpromotionbalance", NativeAccountAttributeKey.HOST_PROMOTION_BALANCE);
        attributeKeyMap.put("hostpromotiontransactionstartdate", NativeAccountAttributeKey.HOST_PROMOTION_TRANSACTION_START_DATE);
        attributeKeyMap.put("hostpromotiontransactionenddate", NativeAccountAttributeKey.HOST_PROMOTION_TRANSACTION_END_DATE);
        attributeKeyMap.put("hostpromotiontransactionexpirationdate", NativeAccountAttributeKey.HOST_PROMOTION_EXPIRATION_DATE);
    }

    /**
     * Holds the result of the conversion in the constructor, or null when any step of that
     * conversion threw. It is computed once, so it reflects the configuration at construction
     * time, while labels read configuration afresh on every call.
     */
    public NativeAccount nativeAccount;
    /**
     * The account exactly as passed to the constructor, possibly null. toAccountDto (for the
     * available balance), getAttributeLabel, shouldShowLoanDetails and the item colour methods
     * read this field rather than a parameter.
     */
    public Account account;

    /**
     * Converts the account eagerly and never lets an exception escape from the conversion, so
     * callers always get a mapper back even when nativeAccount ends up null.
     */
    public AccountMapper(final Account account) {
        this.account = account;

        NativeAccount native_account = null;
        try {
            // Fills the shared holder the first time any mapper is built. Every later mapper
            // reuses that same manager instance instead of asking the provider again.
            if (AccountManagerHolder.instance == null) {
                AccountManagerHolder.instance = AccountManagerProvider.getInstance();
            }

            // Arguments are evaluated left to right: toAccountDto first, then the AccountConfig,
            // then the suppressed set. toAccountDto returns null on its own failure, and that null
            // goes straight to toNativeAccount. Masking is on when it is enabled globally or when
            // this account's FI account type is in the masked list. For example, with global
            // masking off but the type listed, the first AccountConfig flag is still true. A
            // missing TransferConfiguration has no default, so its absence ends in the catch
            // below.
            native_account = AccountManagerHolder.instance.toNativeAccount(
                    toAccountDto(account),
                    new AccountConfig(
                            getAccountsConfiguration().shouldMaskAccountNumbers() ||
                                    getAccountsConfiguration().getMaskAccountNumbersForAccountTypes().contains(account.getFiAccountType()),
                            getAccountsConfiguration().shouldHideMemberNumber(),
                            ((TransferConfiguration) ServiceLocator.get(TransferConfiguration.class)).shouldUseTotalTransferCountForRegD()
                    ),
                    getSuppressedAttributes()
            );
        } catch (Exception e) {
            // The exception object is dropped after logging, so the only trace a caller sees is a
            // null nativeAccount.
            Utils.logError();
        }
        // Any failure above leaves nativeAccount null. getDisplayTitle, getSummaryItems and
        // getHostPromotionItems handle that by returning empty results.
        nativeAccount = native_account;
    }


    /**
     * Joins up to four pieces with single spaces: the upper-cased name, the account holder
     * followed by a literal bar, and the account number. For example, name "checking", holder
     * "Owner" and number "1234" give "CHECKING Owner | 1234", and with a blank holder they give
     * "CHECKING 1234". Blank pieces are skipped, so an account with all three blank yields "".
     */
    @NonNull()
    public String getDisplayTitle() {
        if (nativeAccount == null) {
            return "";
        }

        // The capacity of 4 matches the most pieces that can be added: name, holder, bar and
        // number.
        final ArrayList<String> pieces = new ArrayList<>(4);

        final String name = nativeAccount.getName();
        if (!Utils.isBlank(name)) {
            pieces.add(name.toUpperCase());
        }

        // A null holder becomes an empty string so the blank check below skips it together with
        // the bar.
        final String person = nativeAccount != null && nativeAccount.getAccountHolder() != null ?
                nativeAccount.getAccountHolder() : "";
        if (!Utils.isBlank(person)) {
            pieces.add(person);
            // The bar is added only together with a holder. When the account number is blank, the
            // title therefore ends with the bar, as in "CHECKING Owner |".
            pieces.add("|");
        }

        final String number = nativeAccount.getAccountNumber();
        if (!Utils.isBlank(number)) {
            pieces.add(number);
        }

        return String.join(" ", pieces);
    }


    /**
     * Returns a fresh list on every call. A null at any level of the chain yields an empty list
     * instead of an exception. Rows keep the order of the native summary attributes, minus the
     * ones isDisplayable rejects. Unlike getHostPromotionItems, separators at the ends are not
     * trimmed here.
     */
    @NonNull()
    public ArrayList<AccountAttributeItem> getSummaryItems() {
        final ArrayList<AccountAttributeItem> summaryItems = new ArrayList<>();
        if (nativeAccount != null && nativeAccount.getSummaryAttributes() != null && nativeAccount.getSummaryAttributes().getItems() != null) {
            for (NativeAccountAttribute item : nativeAccount.getSummaryAttributes().getItems()) {
                if (this.isDisplayable(item)) {
                    summaryItems.add(new AccountAttributeItem(item));
                }
            }
        }
        return summaryItems;
    }

    /**
     * Flattens the attributes of every promotion into one list in promotion order, skipping null
     * promotions and promotions without items. Separator rows pass isDisplayable whatever their
     * label or value, so the joined list can start or end with a separator before trimming.
     */
    @NotNull
    public ArrayList<AccountAttributeItem> getHostPromotionItems() {
        final ArrayList<AccountAttributeItem> hostPromotionItems = new ArrayList<>();

        final NativeHostPromotions nativeHostPromotions = nativeAccount == null ? null : nativeAccount.getHostPromotions();
        if (Objects.nonNull(nativeHostPromotions) && Objects.nonNull(nativeHostPromotions.getItems())) {
            for (final NativeHostPromotion nativeHostPromotion : nativeHostPromotions.getItems()) {
                if (Objects.nonNull(nativeHostPromotion) && Objects.nonNull(nativeHostPromotion.getItems())) {
                    for (final NativeAccountAttribute nativeAccountAttribute : nativeHostPromotion.getItems()) {
                        if (this.isDisplayable(nativeAccountAttribute)) {
                            hostPromotionItems.add(new AccountAttributeItem(nativeAccountAttribute));
                        }
                    }
                }
            }
        }

        // Trims only after flattening, so only the two outer ends are affected and separators
        // between promotions stay. For example, [SEP, name, SEP, rate, SEP] becomes [name, SEP,
        // rate].
        trimSeparators(hostPromotionItems);
        return hostPromotionItems;
    }

    /**
     * True only when the account type enum is one of the six loan-like values listed and the
     * configuration enables loan details. A null account gives false without reading
     * configuration. getAttributeLabel uses this to choose configured labels over fixed resources
     * for due, past-due and payoff rows.
     */
    public boolean shouldShowLoanDetails() {
        boolean isLoanAccount = account != null &&
                EnumSet.of(Account.AccountTypeEnum.LINE_OF_CREDIT_LOAN, Account.AccountTypeEnum.TCL_CREDIT_LINE, Account.AccountTypeEnum.CREDIT_CARD_LOAN, Account.AccountTypeEnum.INSTALLMENT_LOAN, Account.AccountTypeEnum.MORTGAGE_LOAN, Account.AccountTypeEnum.TCL_NOTE)
                        .contains(account.getAccountTypeEnum());

        return isLoanAccount && getAccountsConfiguration().shouldShowLoanAccountDetails();
    }

    /**
     * Turns blank input or any parse failure into 0, so "12" gives 12, while " 12" and "1.5" give
     * 0 after logging. Null also ends as 0, either through the blank check or through the catch.
     * Callers cannot tell a real 0 from a failure.
     */
    public static int parseIntSafe(final String value) {
        if (!Utils.isBlank(value)) {
            try {
                return Integer.parseInt(value);
            } catch (Exception e) {
                Utils.logError();
                return 0;
            }
        }
        return 0;
    }

    /**
     * Compares the enums with ==, so a null category just yields false. The account itself must
     * not be null.
     */
    public static boolean isDepositOrInvestment(final Account account) {
        return Account.AccountCategoryEnum.DEPOSIT == account.getAccountCategoryEnum() ||
                Account.AccountCategoryEnum.INVESTMENT == account.getAccountCategoryEnum();
    }

    /**
     * Copies the seven account number variants in the positional order the AccountNumber
     * constructor expects, turning nulls into empty strings. It needs a non-null account and
     * account number; otherwise it throws, and when it is called from toAccountDto that catch
     * absorbs the exception.
     */
    public static AccountNumber toNativeAccountNumber(final Account account) {
        return new AccountNumber(
                Objects.toString(account.getAccountNumber().getHostValue(), ""),
                Objects.toString(account.getAccountNumber().getDisplayValue(), ""),
                Objects.toString(account.getAccountNumber().getBillPayValue(), ""),
                Objects.toString(account.getAccountNumber().getPfmValue(), ""),
                Objects.toString(account.getAccountNumber().getPlasticCardValue(), ""),
                Objects.toString(account.getAccountNumber().getRdcValue(), ""),
                Objects.toString(account.getAccountNumber().getRawHostValue(), "")
        );
    }

    /**
     * Fills the positional AccountDto constructor. Nullable values become "" through
     * Objects.toString, and the four count strings go through parseIntSafe. Any exception is
     * logged and the method returns null. Examples are a null account, a null display flag, or an
     * account type name that AccountType.valueOf does not know. Because the constructor is
     * positional, adding or moving a field must follow AccountDto's parameter order exactly.
     */
    public AccountDto toAccountDto(final Account account) {
        AccountDto dto = null;
        try {
            // The available balance argument reads this.account instead of the parameter. When
            // hasAvailableBalance is false it passes null, which becomes "". The constructor
            // passes its own account, so both refer to the same object on that path.
            dto = new AccountDto(
                    Objects.toString(account.getAcctIdentifier(), ""),
                    new DisplayFlag(
                            account.getDisplayFlag().isSummary(),
                            account.getDisplayFlag().isHistoryEnabled(),
                            account.getDisplayFlag().isSummary(),
                            account.getDisplayFlag().isTransferTo(),
                            account.getDisplayFlag().isTransferFrom()
                    ),
                    Objects.toString(account.getDescription(), ""),
                    Objects.toString(account.getDisplayAccNumber(), ""),
                    Objects.toString(account.getDisplayPrimaryMemberNumber(), ""),
                    Objects.toString(account.getPrimaryHolderName(), ""),
                    Objects.toString(account.getCategory(), ""),
                    AccountType.valueOf(account.getAccountType()),
                    Objects.toString(account.getOwnershipType(), ""),
                    Objects.toString(account.getNickName(), ""),
                    Objects.toString(account.getAccountStatus(), ""),
                    Objects.toString(account.getDueDate(), ""),
                    Objects.toString(account.getAchId(), ""),
                    Objects.toString(account.getMicrNumber(), ""),
                    Objects.toString(account.getRoutingNumber(), ""),
                    Objects.toString(account.getDisplayRoutingNumber(), ""),
                    Objects.toString(account.getMasterAccountNumber(), ""),
                    Objects.toString(account.getCreditLineNumber(), ""),
                    Objects.toString(account.getNoteNumber(), ""),
                    Objects.toString(account.getAnnualPercentageYield(), ""),
                    Objects.toString(account.getInterestRate(), ""),
                    Objects.toString(account.getInterestYearToDate(), ""),
                    Objects.toString(account.getAccruedInterest(), ""),
                    Objects.toString(account.getInterestPriorYearToDate(), ""),
                    Objects.toString(account.getLastStatementStartDate(), ""),
                    Objects.toString(account.getLastStatementEndDate(), ""),
                    Objects.toString(account.getLastInterestPaymentAmount(), ""),
                    Objects.toString(account.getLastInterestPaymentDate(), ""),
                    Objects.toString(account.getLastDividendAmount(), ""),
                    Objects.toString(account.getPaymentRuleString(), ""),
                    Objects.toString(account.getExternalBroker(), ""),
                    Objects.toString(account.getIssueDate(), ""),
                    Objects.toString(account.getIssueAmount(), ""),
                    Objects.toString(account.getMaturityDate(), ""),
                    Objects.toString(account.getNextPayment(), ""),
                    Objects.toString(account.getMinimumPaymentAmount(), ""),
                    Objects.toString(account.getPrincipalBalance(), ""),
                    Objects.toString(account.getPastDuePrincipalAmount(), ""),
                    Objects.toString(account.getPastDueInterestAmount(), ""),
                    Objects.toString(account.getPastDueDate(), ""),
                    Objects.toString(account.getLastPrincipalPaymentAmount(), ""),
                    Objects.toString(account.getLoanOriginalAmount(), ""),
                    Objects.toString(account.getLoanOriginationDate(), ""),
                    Objects.toString(account.getCreditLimit(), ""),
                    Objects.toString(account.getTerm(), ""),
                    Objects.toString(account.getTermType(), ""),
                    Objects.toString(account.getPayoffByDate(), ""),
                    Objects.toString(account.getPayOffAmount(), ""),
                    toNativeAccountNumber(account),
                    Objects.toString(account.getOverDraftAccountNumber(), ""),
                    Objects.toString(account.getOverdraftLimit(), ""),
                    Objects.toString(account.getOverdraftBalance(), ""),
                    Objects.toString(account.getFiAccountType(), ""),
                    Objects.toString(account.getFiAccountTypeDescription(), ""),
                    Objects.toString(account.getCurrentBalance(), ""),
                    Objects.toString(this.account.hasAvailableBalance() ? this.account.getAvailableBalance() : null, ""),
                    Objects.toString(account.getAverageDailyBalance(), ""),
                    Objects.toString(account.getLastStateMentBal(), ""),
                    parseIntSafe(account.getMaxTransferCount()),
                    parseIntSafe(account.getHostTransferCount()),
                    parseIntSafe(account.getHostTotalRegDCount()),
                    parseIntSafe(account.getMaxRegDCount()),
                    Objects.toString(account.getHostValueHash(), ""),
                    Objects.toString(account.getOverdraftAccountHash(), ""),
                    Objects.toString(account.getEscrowBalanceAmount(), ""),
                    Objects.toString(account.getEscrowInterestAmount(), ""),
                    Objects.toString(account.getEscrowTaxDueDate(), ""),
                    Objects.toString(account.getEscrowYearToDateInterestAmount(), ""),
                    Objects.toString(account.getEscrowPriorYearToDateInterestAmount(), ""),
                    Objects.toString(account.getEscrowYearToDateTax(), ""),
                    Objects.toString(account.getEscrowPriorYearToDateTax(), ""),
                    Objects.toString(account.getLateChargesDue(), ""),
                    Objects.toString(account.getAvailableCashAdvance(), ""),
                    Objects.toString(account.getCashAdvanceLimit(), ""),
                    getHostPromotions(account.getHostPromotions())
            );

        } catch (Exception e) {
            // The null returned below is what the constructor forwards to toNativeAccount.
            Utils.logError();
        }
        return dto;
    }

    /**
     * Returns an empty list when the wrapper or its inner list is null. Otherwise it applies a
     * HostPromotionCollector, given this mapper and the output list, to each entry in order and
     * returns the list it was given.
     */
    @NotNull
    private ArrayList<HostPromotion> getHostPromotions(@Nullable final HostPromotions hostPromotions) {
        final ArrayList<HostPromotion> listOfHostPromotions = new ArrayList<>();
        if (Objects.nonNull(hostPromotions) && Objects.nonNull(hostPromotions.getHostPromotions())) {
            hostPromotions.getHostPromotions().forEach(new HostPromotionCollector(this, listOfHostPromotions));
        }
        return listOfHostPromotions;
    }

    /**
     * Falls back to a default-constructed configuration when none is registered, so callers can
     * chain getters without null checks. The fallback is created anew on each call and is not
     * registered anywhere.
     */
    public static AccountsConfiguration getAccountsConfiguration() {
        final AccountsConfiguration configuration = (AccountsConfiguration) ServiceLocator.get(AccountsConfiguration.class);
        return configuration == null ? new AccountsConfiguration() : configuration;
    }

    /**
     * Collects the keys to hide: configured field names matched case-insensitively against
     * attributeKeyMap, plus one key per display flag that is turned off. For example, fields
     * ["RTN", "other"] with past due hidden and the other flags on give [ROUTING_NUMBER,
     * SHOW_PAST_DUE], and the unknown name is dropped. Duplicate names give duplicate keys. With
     * no registered configuration the list stays empty; it gets no defaults as
     * getAccountsConfiguration would.
     */
    public static NativeSuppressedAttributes getSuppressedAttributes() {
        final ArrayList<NativeAccountAttributeKey> suppressedKeys = new ArrayList<>();
        final AccountsConfiguration config = (AccountsConfiguration) ServiceLocator.get(AccountsConfiguration.class);
        if (config != null) {
            if (config.getSuppressedFields() != null) {
                // Entries must be non-null, since toLowerCase on a null entry throws and nothing
                // here catches it.
                for (String field : config.getSuppressedFields()) {
                    field = field.toLowerCase();
                    if (attributeKeyMap.containsKey(field)) {
                        suppressedKeys.add(attributeKeyMap.get(field));
                    }
                }
            }
            // The past-due keys are not in attributeKeyMap, so they can be suppressed only through
            // these booleans and never by field name.
            if (!config.shouldShowPastDue()) {
                suppressedKeys.add(NativeAccountAttributeKey.SHOW_PAST_DUE);
            }
            if (!config.shouldShowPastDueWarningIcon()) {
                suppressedKeys.add(NativeAccountAttributeKey.SHOW_PAST_DUE_WARNING_ICON);
            }
            // A single setting hides both cash advance rows together.
            if (!config.shouldShowCashAdvanceAmounts()) {
                suppressedKeys.add(NativeAccountAttributeKey.AVAILABLE_CASH_ADVANCE);
                suppressedKeys.add(NativeAccountAttributeKey.CASH_ADVANCE_LIMIT);
            }
        }
        return new NativeSuppressedAttributes(suppressedKeys);
    }

    /**
     * Maps the native attribute's label key to display text. Fixed labels come from string
     * resources, configurable ones go through LabelResolver, and interest keys on deposit or
     * investment accounts embed the configured interest label in a format resource. Keys must
     * match exactly, including spaces and case. Unknown labels pass through unchanged, and a null
     * label makes the string switch throw.
     */
    public String getAttributeLabel(@NonNull final NativeAccountAttribute attribute) {

        switch (attribute.getLabel()) {
            case "EscrowBalance":
                return Utils.getStringResource(R.string.account_details_escrow_balance_amount_label);
            case "Available Credit":
                return Utils.getStringResource(R.string.account_details_available_credit_label);
            case "AvailableCashAdvance":
                // The cash advance labels always come from configuration, with no fixed resource
                // to fall back on.
                return LabelResolver.resolve(getAccountsConfiguration().getAvailableCashAdvanceLabel());
            case "CashAdvanceLimit":
                return LabelResolver.resolve(getAccountsConfiguration().getCashAdvanceLimitLabel());
            case "LateChargesDue":
                return Utils.getStringResource(R.string.account_details_late_fee);
            case "EscrowYearToDateInterest":
                return Utils.getStringResource(R.string.account_details_escrow_ytd_interest_amount_label);
            case "EscrowPriorYearToDateInterest":
                return Utils.getStringResource(R.string.account_details_escrow_prior_year_interest_amount_label);
            case "EscrowInterestEarned":
                return Utils.getStringResource(R.string.account_details_escrow_interest_earned_amount_label);
            case "EscrowYearToDateTax":
                return Utils.getStringResource(R.string.account_details_escrow_ytd_taxes_amount_label);
            case "EscrowPriorYearToDateTax":
                return Utils.getStringResource(R.string.account_details_escrow_prior_year_taxes_amount_label);
            case "EscrowTaxDueDate":
                return Utils.getStringResource(R.string.account_details_escrow_taxes_due_date_label);
            case "MinimumDueAmount":
                return Utils.getStringResource(R.string.account_details_minimum_due_amount_label);
            case "Outstanding":
                return Utils.getStringResource(R.string.account_details_outstanding_amount_label);
            case "IssueDate":
                return Utils.getStringResource(R.string.account_details_issue_date_label);
            case "IssueAmount":
                return Utils.getStringResource(R.string.account_details_issued_amount_label);
            case "MaturityDate":
                return Utils.getStringResource(R.string.account_details_maturity_date_label);
            case "LineOfCreditLimit":
                return Utils.getStringResource(R.string.account_details_credit_limit_amount_label);
            case "CreditLineNumber":
                return Utils.getStringResource(R.string.account_details_credit_line_number_label);
            case "LastInterestPaymentDate":
                // Deposit and investment accounts get the configured interest label inserted into
                // a format resource. Every other category gets the fixed label.
                return isDepositOrInvestment(account) ?
                        Utils.getFormattedString(R.string.account_details_configurable_last_interest_paid_date_label, getAccountsConfiguration().getInterestLabel()) :
                        Utils.getStringResource(R.string.account_details_last_interest_paid_date_label);
            case "LastInterestPaymentAmount":
                return Utils.getStringResource(R.string.account_details_last_interest_paid_amount_label);
            case "LastDividendAmount":
                return isDepositOrInvestment(account) ?
                        Utils.getFormattedString(R.string.account_details_configurable_last_dividend_amount_label, getAccountsConfiguration().getInterestLabel()) :
                        Utils.getStringResource(R.string.account_details_last_dividend_amount_label);
            case "PastDueAmount":
                // Loan accounts with loan details enabled use the configured past-due label, and
                // all others keep the fixed resource.
                return shouldShowLoanDetails() ?
                        LabelResolver.resolve(getAccountsConfiguration().getPastDueAmountLabel()) :
                        Utils.getStringResource(R.string.account_details_past_due_amount_label);
            case "PastDuePrincipalAmount":
                // When loan details show, this row uses the same configured past-due amount label
                // as PastDueAmount, so both rows read alike.
                return shouldShowLoanDetails() ?
                        LabelResolver.resolve(getAccountsConfiguration().getPastDueAmountLabel()) :
                        Utils.getStringResource(R.string.account_details_past_due_principal_amount_label);
            case "PastDueInterestAmount":
                // There is no loan-details check here, so the past-due interest label always comes
                // from configuration.
                return LabelResolver.resolve(getAccountsConfiguration().getPastDueInterestLabel());
            case "PastDueDate":
                return shouldShowLoanDetails() ?
                        LabelResolver.resolve(getAccountsConfiguration().getPastDueAmountDateLabel()) :
                        Utils.getStringResource(R.string.account_details_past_due_date_label);
            case "LastPrincipalPaymentAmount":
                return Utils.getStringResource(R.string.account_details_last_principal_amount_label);
            case "LoanOriginationDate":
                return Utils.getStringResource(R.string.account_details_loan_origination_date_label);
            case "LoanOriginalAmount":
                return Utils.getStringResource(R.string.account_details_loan_original_amount_label);
            case "Term":
                return Utils.getStringResource(R.string.account_details_loan_term_label);
            case "DueAmount":
                // DueAmount, DueDate and PayoffByDate below follow the same rule: a configured
                // label for loans with details enabled, otherwise a fixed resource.
                return shouldShowLoanDetails() ?
                        LabelResolver.resolve(getAccountsConfiguration().getCurrentAmountDueLabel()) :
                        Utils.getStringResource(R.string.account_details_amount_due_amount_label);
            case "DueDate":
                return shouldShowLoanDetails() ?
                        LabelResolver.resolve(getAccountsConfiguration().getNextDueDateLabel()) :
                        Utils.getStringResource(R.string.account_details_due_date_label);
            case "PayoffByDate":
                return shouldShowLoanDetails() ?
                        LabelResolver.resolve(getAccountsConfiguration().getPayoffDateLabel()) :
                        Utils.getStringResource(R.string.account_details_pay_off_date_label);
            case "PayOffAmount":
                return Utils.getStringResource(R.string.account_details_pay_off_amount_label);
            case "StatementEndDate":
                return Utils.getStringResource(R.string.account_details_statement_end_date_label);
            case "StatementStartDate":
                return Utils.getStringResource(R.string.account_details_statement_start_date_label);
            case "PrincipalBalance":
                return Utils.getStringResource(R.string.account_details_principal_balance_amount_label);
            // The host promotion keys contain spaces, unlike most keys, and all of their labels
            // come from configuration.
            case "Transaction Start Date":
                return LabelResolver.resolve(getAccountsConfiguration().getHostPromotionStartDateLabel());
            case "Transaction End Date":
                return LabelResolver.resolve(getAccountsConfiguration().getHostPromotionEndDateLabel());
            case "Expiration Date":
                return LabelResolver.resolve(getAccountsConfiguration().getHostPromotionExpiryDateLabel());
            case "Promotion Balance":
                return LabelResolver.resolve(getAccountsConfiguration().getHostPromotionBalanceLabel());
            case "Promotion Type":
                return LabelResolver.resolve(getAccountsConfiguration().getHostPromotionTypeLabel());
            case "Promotional Rate":
                return LabelResolver.resolve(getAccountsConfiguration().getHostPromotionRateLabel());
            // Returns an empty label. isDisplayable checks the raw native label, not this one, so
            // a Promotion Name row with a value is still kept.
            case "Promotion Name":
                return "";
            case "Type":
                return Utils.getStringResource(R.string.account_details_account_type_label);
            case "Number":
                return Utils.getStringResource(R.string.account_details_account_number_label);
            case "MicrNumber":
                return Utils.getStringResource(R.string.account_details_micr_number_label);
            case "RoutingNumber":
                return Utils.getStringResource(R.string.account_details_routing_number_label);
            case "AchNumber":
                return Utils.getStringResource(R.string.account_details_ach_number_label);
            case "Current":
                return Utils.getStringResource(R.string.account_details_current_balance_label);
            case "Available":
                return Utils.getStringResource(R.string.account_details_available_balance_label);
            case "AverageDailyBalance":
                return Utils.getStringResource(R.string.account_details_average_daily_balance_label);
            case "StatementBalance":
                return Utils.getStringResource(R.string.account_details_statement_balance_label);
            case "Transfers":
                return Utils.getStringResource(R.string.account_details_transfers_usage_label);
            // Also returns an empty label; the row survives filtering for the same reason as
            // Promotion Name.
            case "ShowPastDueWarningIcon":
                return "";
            case "AnnualPercentageYield":
                return Utils.getStringResource(R.string.account_details_annual_percentage_yield_label);
            case "InterestRate":
                // Of the interest cases, only this one passes the configured interest label
                // through LabelResolver before formatting it.
                return isDepositOrInvestment(account) ?
                        Utils.getFormattedString(R.string.account_details_configurable_interest_rate_label,
                                LabelResolver.resolve(getAccountsConfiguration().getInterestLabel())) :
                        Utils.getStringResource(R.string.account_details_interest_rate_label);
            case "InterestYearToDate":
                return isDepositOrInvestment(account) ?
                        Utils.getFormattedString(R.string.account_details_configurable_ytd_interest_label, getAccountsConfiguration().getInterestLabel()) :
                        Utils.getStringResource(R.string.account_details_ytd_interest_label);
            case "InterestPriorYearToDate":
                return isDepositOrInvestment(account) ?
                        Utils.getFormattedString(R.string.account_details_configurable_prior_year_interest_label, getAccountsConfiguration().getInterestLabel()) :
                        Utils.getStringResource(R.string.account_details_prior_year_interest_label);
            case "AccruedInterest":
                // Makes a three-way choice: deposit or investment gets the formatted label, loan
                // gets the configured accrued interest label as given, and anything else gets the
                // fixed resource.
                if (isDepositOrInvestment(account)) {
                    return Utils.getFormattedString(R.string.account_details_configurable_accrued_interest_label, getAccountsConfiguration().getInterestLabel());
                } else if (account.getAccountCategoryEnum() == Account.AccountCategoryEnum.LOAN) {
                    return getAccountsConfiguration().getAccruedInterestLabel();
                } else {
                    return Utils.getStringResource(R.string.account_details_accrued_interest_label);
                }
            case "OverdraftLimit":
                return LabelResolver.resolve(getAccountsConfiguration().getOverdraftLimitLabel());
            case "OverdraftAccountNumber":
                return Utils.getStringResource(R.string.account_details_overdraft_account_number_label);
            case "OverdraftAvailableAmount":
                return Utils.getStringResource(R.string.account_details_overdraft_balance_label);
            case "MasterAccountNumber":
                return Utils.getStringResource(R.string.account_details_master_account_number_label);
            case "NoteNumber":
                return Utils.getStringResource(R.string.account_details_note_number_label);
            case "Balance":
                return Utils.getStringResource(R.string.account_details_balance_amount_label);
            // Any label not listed is shown as the native key itself.
            default:
                return attribute.getLabel();
        }
    }

    /**
     * Separator rows always pass. Any other row needs both a non-blank label and a non-blank
     * value. The check uses the raw native label, not the text resolved by getAttributeLabel.
     */
    public static boolean isDisplayable(@NonNull final NativeAccountAttribute item) {
        return NativeAccountAttributeKey.SEPARATOR == item.getType() ||
                (!Utils.isBlank(item.getLabel()) && !Utils.isBlank(item.getValue()));
    }

    /**
     * Chooses formatting by attribute type: currency for amount keys, a date re-render for date
     * keys, a percent resource for rate keys, and the raw value for everything else. A null value
     * is returned unchanged when the type has no formatting.
     */
    public static String formatValue(NativeAccountAttribute item) {
        String value = item.getValue();
        switch (item.getType()) {
            case AVAILABLE_BALANCE_AMOUNT:
            case HOST_PROMOTION_BALANCE:
            case CURRENT_BALANCE_AMOUNT:
            case PRINCIPAL_BALANCE_AMOUNT:
            case MINIMUM_DUE_AMOUNT:
            case DUE_AMOUNT:
            case LINE_OF_CREDIT_LIMIT:
            case ACCRUED_INTEREST_AMOUNT:
            case INTEREST_AMOUNT_YEAR_TO_DATE:
            case INTEREST_AMOUNT_PRIOR_YEAR_TO_DATE:
            case LAST_INTEREST_PAYMENT_AMOUNT:
            case LAST_PRINCIPAL_PAYMENT_AMOUNT:
            case LAST_DIVIDEND_AMOUNT:
            case PAST_DUE_AMOUNT:
            case PAST_DUE_PRINCIPAL_AMOUNT:
            case PAST_DUE_INTEREST_AMOUNT:
            case AVERAGE_DAILY_BALANCE_AMOUNT:
            case STATEMENT_BALANCE_AMOUNT:
            case LOAN_ORIGINAL_AMOUNT:
            case PAYOFF_AMOUNT:
            case ISSUED_AMOUNT:
            case OVERDRAFT_LIMIT:
            case OVERDRAFT_AVAILABLE_AMOUNT:
            case ESCROW_BALANCE_AMOUNT:
            case ESCROW_INTEREST_EARNED:
            case ESCROW_YEAR_TO_DATE_INTEREST:
            case ESCROW_PRIOR_YEAR_TO_DATE_INTEREST:
            case ESCROW_YEAR_TO_DATE_TAX_AMOUNT:
            case ESCROW_LAST_YEAR_TAX_AMOUNT:
            case LATE_CHARGES_DUE:
            case AVAILABLE_CASH_ADVANCE:
            case CASH_ADVANCE_LIMIT:
                value = Utils.formatCurrency(value);
                break;
            case DUE_DATE:
            case MATURITY_DATE:
            case LAST_INTEREST_PAYMENT_DATE:
            case STATEMENT_START_DATE:
            case STATEMENT_END_DATE:
            case PAYOFF_BY_DATE:
            case LOAN_ORIGINATION_DATE:
            case PAST_DUE_DATE:
            case ISSUE_DATE:
            case ESCROW_TAX_DUE_DATE:
            case HOST_PROMOTION_TRANSACTION_START_DATE:
            case HOST_PROMOTION_TRANSACTION_END_DATE:
            case HOST_PROMOTION_EXPIRATION_DATE:
                // Blank dates become "" without logging. Only a failed parse is logged.
                if (value == null || value.trim().isEmpty()) {
                    value = "";
                } else {
                    try {
                        // A parser is created on each call, so no SimpleDateFormat instance is
                        // shared between callers. parse(String) reads from the start of the text
                        // and ignores anything after the matched pattern. The parsed date is then
                        // rendered with the MMM d, yyyy pattern.
                        SimpleDateFormat parserSDF = new SimpleDateFormat("yyyy-MM-dd-hh:mm", Locale.US);
                        Date date = parserSDF.parse(value);
                        value = DateFormatter.format("MMM d, yyyy", date);
                    } catch (ParseException e) {
                        Utils.logError();
                        value = "";
                    }
                }
                break;
            case INTEREST_RATE:
            case ANNUAL_PERCENTAGE_YIELD:
            case HOST_PROMOTION_RATE:
                // The percent sign comes from a string resource wrapped around the raw value. No
                // numeric check is made, so any text is wrapped as given.
                value = Utils.getFormattedString(R.string.account_details_concat_percentage_to_value, value);
                break;
            default:
                break;
        }
        return value;
    }

    // Drops a leading or trailing separator from the list
    public static void trimSeparators(final ArrayList<AccountAttributeItem> attributes) {
        // Removes at most one separator from each end, the last one before the first. A run like
        // [SEP, SEP, item] therefore keeps one leading separator and becomes [SEP, item].
        if (!attributes.isEmpty()) {
            final var lastIndex = attributes.size() - 1;
            final var lastItem = attributes.get(lastIndex);
            if (NativeAccountAttributeKey.SEPARATOR == lastItem.attribute.getType()) {
                attributes.remove(lastIndex);
            }

            // A list holding a single separator is empty after the first removal, and reading
            // index 0 would then throw.
            if (attributes.isEmpty()) {
                return;
            }
            final var firstItem = attributes.get(0);
            if (NativeAccountAttributeKey.SEPARATOR == firstItem.attribute.getType()) {
                attributes.remove(0);
            }
        }
    }

    /**
     * This is a non-static inner class, so each item reads its mapper's account and
     * getAttributeLabel. Items can only be created through a mapper instance.
     */
    public final class AccountAttributeItem {
        public NativeAccountAttribute attribute;

        public AccountAttributeItem(final NativeAccountAttribute attribute) {
            super();
            this.attribute = attribute;
        }

        @NonNull
        public String getLabel() {
            return getAttributeLabel(attribute);
        }

        /**
         * Gives the same result as getLabel, since both resolve through getAttributeLabel on every
         * call.
         */
        @NonNull()
        public String getDisplayLabel() {
            return getAttributeLabel(attribute);
        }

        /**
         * Formats afresh on every call; nothing is cached.
         */
        @NonNull
        public String getFormattedValue() {
            return formatValue(attribute);
        }

        /**
         * Returns the primary colour only for an available balance row on a deposit or investment
         * account whose raw value has no minus sign. The category string is compared
         * case-insensitively. For example, "150.00" on a DEPOSIT account is primary, while
         * "-20.00" on any account is secondary. A null value throws before the type is checked.
         */
        @ColorRes
        public int getValueColor() {
            return (!attribute.getValue().contains("-") &&
                    NativeAccountAttributeKey.AVAILABLE_BALANCE_AMOUNT == attribute.getType() &&
                    (("DEPOSIT".equalsIgnoreCase(account.getCategory()) || "INVESTMENT".equalsIgnoreCase(account.getCategory())))) ?
                    R.color.account_primary_amount : R.color.account_secondary_amount;
        }

        /**
         * Applies the same rule as getValueColor, but to the current balance row.
         */
        @ColorRes
        public int getCurrentBalanceColor() {
            return (!attribute.getValue().contains("-") &&
                    NativeAccountAttributeKey.CURRENT_BALANCE_AMOUNT == attribute.getType() &&
                    (("DEPOSIT".equalsIgnoreCase(account.getCategory()) || "INVESTMENT".equalsIgnoreCase(account.getCategory())))) ?
                    R.color.account_primary_amount : R.color.account_secondary_amount;
        }

        /**
         * The available balance gets its own spoken template, and the other listed amount types
         * share a generic amount template. Both receive the raw value, not the currency-formatted
         * one. Every other type falls back to formatValue, so dates and rates are read as they are
         * displayed.
         */
        @NonNull
        public String getAccessibilityValue() {
            final var value = attribute.getValue();
            switch (attribute.getType()) {
                case AVAILABLE_BALANCE_AMOUNT:
                    return Utils.getFormattedString(
                            R.string.available_balance_amount_accessibility,
                            AccessibilityHelper.formatAccessibleAmount(value)
                    );
                case CURRENT_BALANCE_AMOUNT:
                case ESCROW_BALANCE_AMOUNT:
                case ESCROW_INTEREST_EARNED:
                case ESCROW_YEAR_TO_DATE_INTEREST:
                case ESCROW_PRIOR_YEAR_TO_DATE_INTEREST:
                case ESCROW_LAST_YEAR_TAX_AMOUNT:
                case ESCROW_YEAR_TO_DATE_TAX_AMOUNT:
                case PRINCIPAL_BALANCE_AMOUNT:
                case INTEREST_AMOUNT_YEAR_TO_DATE:
                case INTEREST_AMOUNT_PRIOR_YEAR_TO_DATE:
                case OVERDRAFT_AVAILABLE_AMOUNT:
                case OVERDRAFT_LIMIT:
                case PAST_DUE_AMOUNT:
                case PAST_DUE_PRINCIPAL_AMOUNT:
                case PAST_DUE_INTEREST_AMOUNT:
                case LOAN_ORIGINAL_AMOUNT:
                case LATE_CHARGES_DUE:
                case AVAILABLE_CASH_ADVANCE:
                case CASH_ADVANCE_LIMIT:
                case DUE_AMOUNT:
                case MINIMUM_DUE_AMOUNT:
                case ISSUED_AMOUNT:
                case LINE_OF_CREDIT_LIMIT:
                case ACCRUED_INTEREST_AMOUNT:
                case LAST_DIVIDEND_AMOUNT:
                case LAST_INTEREST_PAYMENT_AMOUNT:
                case LAST_PRINCIPAL_PAYMENT_AMOUNT:
                case PAYOFF_AMOUNT:
                    return Utils.getFormattedString(
                            R.string.amount_value_for_accessibility,
                            AccessibilityHelper.formatAccessibleAmount(value)
                    );
                default:
                    return formatValue(attribute);
            }
        }
    }

    /** The account's host account number, or null when it has none. */
    public static String accountNumberOf(final Account account) {
        // Checks both levels for null before reading the host value, whereas toNativeAccountNumber
        // requires both to be present.
        if (account == null || account.getAccountNumber() == null) {
            return null;
        }
        return account.getAccountNumber().getHostValue();
    }
}
