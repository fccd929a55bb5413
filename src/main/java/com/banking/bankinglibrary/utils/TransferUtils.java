package com.banking.bankinglibrary.utils;

import android.text.TextUtils;

import com.banking.bankinglibrary.model.JSON.userConfiguration.TransferConfiguration;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.model.datacontainer.subscription.Subscription;
import com.banking.bankinglibrary.model.datacontainer.subscription.Subscriptions;
import com.banking.core.models.response.SubscriptionModel;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import app.bridge.util.ServiceLocator;

/**
 * Transfer helpers: loan overpayment options and the transfer type they lead to, account names
 * for the transfer screens, amount parsing, and the cache of scheduled (recurring) transfers.
 */
public final class TransferUtils {

    /** Transfer action types of the transfer screens. */
    public static final int ACTION_ACCOUNT_TRANSFER = 10;
    public static final int ACTION_TEST_ACCOUNT_TRANSFER = 12;
    public static final int ACTION_TEST_RECIPIENT_TRANSFER = 14;
    public static final int ACTION_RECIPIENT_TRANSFER = 15;

    /** How a payment to a loan is applied. */
    public enum LoanOverpaymentDisplayOption {
        REGULAR("Regular payment"),
        LOC_PAYDOWN("Line of credit paydown"),
        PAYOFF("Loan payoff"),
        FEES_ONLY("Fees only"),
        ESCROW_ONLY("Escrow only"),
        PRINCIPAL_ONLY("Principal only"),
        INTEREST_ONLY("Interest only"),
        PAYDOWN("Paydown"),
        EXCESS_TO_PRINCIPAL("Excess to principal"),
        EXCESS_TO_INTEREST("Excess to interest");

        private final String label;

        LoanOverpaymentDisplayOption(String label) {
            this.label = label;
        }

        @Override
        public String toString() {
            return label;
        }
    }

    /** Transfer type sent with the transfer; TEST_ types are the preliminary test transfer. */
    public enum TransferType {
        TRANSFER,
        LOC_PAYDOWN,
        PAYOFF,
        TEST_TRANSFER,
        TEST_LOC_PAYDOWN,
        TEST_PAYOFF,
        TEST_LUCKY_TRANSFER
    }

    /** Outcome of checking a transfer form, in the order of the business form's switch on ordinals. */
    public enum ValidationResult {
        FROM_NOT_SELECTED,
        TO_NOT_SELECTED,
        AMOUNT_NOT_ENTERED,
        AMOUNT_INVALID,
        AMOUNT_UNDER_MINIMUM,
        AMOUNT_OVER_AVAILABLE,
        AMOUNT_OVER_MAXIMUM,
        TO_AND_FROM_ACCTS_SAME,
        PERSONAL_ACC_TRANSFER,
        VALID
    }

    /** Text of the amount column of an account row. */
    public static class AmountColumn {
        public final String text;
        public final String contentDescription;

        public AmountColumn(String text, String contentDescription) {
            this.text = text;
            this.contentDescription = contentDescription;
        }
    }

    /** Orders scheduled transfers by id. */
    public static class SubscriptionComparator implements Comparator<Subscription> {
        @Override
        public int compare(Subscription a, Subscription b) {
            String first = a != null && a.getId() != null ? a.getId() : "";
            String second = b != null && b.getId() != null ? b.getId() : "";
            return first.compareTo(second);
        }
    }

    private static Subscriptions cachedSubscriptions;

    private TransferUtils() {
    }

    private static TransferConfiguration config() {
        return ServiceLocator.getConfiguration(TransferConfiguration.class);
    }

    // ---- loan overpayment ----

    /**
     * A payment the loan applies by its own rules (fees, escrow, principal, interest, excess). A
     * line-of-credit paydown and a payoff are transfers of an entered amount, quoted by 1045.
     */
    public static boolean isLoanOverpayment(LoanOverpaymentDisplayOption option) {
        return option != null && option != LoanOverpaymentDisplayOption.REGULAR
                && option != LoanOverpaymentDisplayOption.LOC_PAYDOWN && option != LoanOverpaymentDisplayOption.PAYOFF;
    }

    public static boolean isPayoffOption(LoanOverpaymentDisplayOption option) {
        return option == LoanOverpaymentDisplayOption.PAYOFF;
    }

    /** A payoff pays the loan's payoff amount, so no amount is entered. */
    public static boolean hidesAmount(LoanOverpaymentDisplayOption option) {
        return isPayoffOption(option);
    }

    private static boolean isLineOfCredit(String accountType) {
        if (accountType == null) {
            return false;
        }
        String type = accountType.toUpperCase(Locale.US);
        return type.contains("LOC") || type.contains("LINE") || type.contains("HELOC");
    }

    private static boolean isLoan(String category, String accountType) {
        String value = ((category != null ? category : "") + " " + (accountType != null ? accountType : "")).toUpperCase(Locale.US);
        return value.contains("LOAN") || value.contains("MORTGAGE") || isLineOfCredit(accountType);
    }

    /** True when payments to the account can be applied as paydown or payoff. */
    public static boolean supportsOverpayment(Account account) {
        return account != null && isLoan(account.getCategory(), account.getAccountType());
    }

    public static boolean showsOverpayment(Account account) {
        return supportsOverpayment(account);
    }

    /** The options for a payment to an account of the given type. */
    public static ArrayList<LoanOverpaymentDisplayOption> getOverpaymentOptions(String accountType) {
        ArrayList<LoanOverpaymentDisplayOption> options = new ArrayList<>();
        options.add(LoanOverpaymentDisplayOption.REGULAR);
        if (isLineOfCredit(accountType)) {
            options.add(LoanOverpaymentDisplayOption.LOC_PAYDOWN);
        }
        options.add(LoanOverpaymentDisplayOption.PAYOFF);
        return options;
    }

    public static ArrayList<LoanOverpaymentDisplayOption> getLoanOverpaymentOptions(String accountType) {
        return getOverpaymentOptions(accountType);
    }

    public static TransferType toTransferType(LoanOverpaymentDisplayOption option) {
        if (option == LoanOverpaymentDisplayOption.LOC_PAYDOWN) {
            return TransferType.LOC_PAYDOWN;
        }
        if (option == LoanOverpaymentDisplayOption.PAYOFF) {
            return TransferType.PAYOFF;
        }
        return TransferType.TRANSFER;
    }

    /** The payment option sent with a loan payment. */
    public static String toPaymentOptionType(TransferType type) {
        switch (type) {
            case LOC_PAYDOWN:
            case TEST_LOC_PAYDOWN:
                return "LOC_PAYDOWN";
            case PAYOFF:
            case TEST_PAYOFF:
                return "PAYOFF";
            default:
                return "REGULAR";
        }
    }

    /**
     * The transfer type of an action: actions 12 and 14 are the preliminary test transfers, and 11
     * the test transfer that quotes a loan's payoff amount (1045).
     */
    public static TransferType getTransferType(int transferActionType, LoanOverpaymentDisplayOption option) {
        TransferType type = toTransferType(option);
        if (transferActionType == ACTION_TEST_RECIPIENT_TRANSFER) {
            return TransferType.TEST_LUCKY_TRANSFER;
        }
        if (transferActionType == ACTION_TEST_ACCOUNT_TRANSFER || transferActionType == 11) {
            switch (type) {
                case LOC_PAYDOWN:
                    return TransferType.TEST_LOC_PAYDOWN;
                case PAYOFF:
                    return TransferType.TEST_PAYOFF;
                default:
                    return TransferType.TEST_TRANSFER;
            }
        }
        return type;
    }

    // ---- account names and amounts ----

    /** Nickname (or description) and the masked account number. */
    public static String getAccountDisplayName(Account account) {
        if (account == null) {
            return "";
        }
        String name = !TextUtils.isEmpty(account.getNickName()) ? account.getNickName() : account.getDescription();
        String number = account.getDisplayAccNumber();
        if (TextUtils.isEmpty(number)) {
            return name != null ? name : "";
        }
        return (name != null ? name + " " : "") + number;
    }

    public static String getAccountLabel(Account account) {
        return getAccountDisplayName(account);
    }

    public static String getAccountName(Account account) {
        return getAccountDisplayName(account);
    }

    /** The amount without currency sign and grouping, e.g. "$1,250.5" gives "1250.5". */
    public static String parseAmount(String amount) {
        if (amount == null) {
            return "";
        }
        return amount.replace("$", "").replace(",", "").replaceAll("\\s", "");
    }

    /** The amount with two decimals, e.g. "$1,250.5" gives "1250.50"; unparseable text is kept. */
    public static String formatAmount(String amount) {
        String plain = parseAmount(amount);
        try {
            return new BigDecimal(plain).setScale(2, RoundingMode.HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return plain;
        }
    }

    // ---- configuration texts ----

    /** Shown when a transfer is made close to the cutoff; "${HH:mm}" is replaced by the time left. */
    public static String getCutoffMessage() {
        return "Transfers made after the daily cutoff are processed the next business day. Time left today: ${HH:mm}.";
    }

    /** The configured message for home equity line of credit transfers, or null. */
    public static String getHelocWarning() {
        TransferConfiguration configuration = config();
        if (configuration == null || configuration.getContextualMessageConfiguration() == null
                || !configuration.getContextualMessageConfiguration().isContextMessageEnabled()) {
            return null;
        }
        String message = configuration.getContextualMessageConfiguration().getContextualMessagesByAccountType("HELOC");
        return TextUtils.isEmpty(message) ? null : message;
    }

    // ---- scheduled (recurring) transfers ----

    public static boolean isScheduledTransfersEnabled() {
        TransferConfiguration configuration = config();
        return configuration != null && configuration.getScheduledRecurringTransfersConfiguration() != null
                && configuration.getScheduledRecurringTransfersConfiguration().getFrequencies() != null
                && !configuration.getScheduledRecurringTransfersConfiguration().getFrequencies().isEmpty();
    }

    public static boolean isSubscriptionEnabled() {
        return isScheduledTransfersEnabled();
    }

    public static boolean isEditRecurringTransferEnabled() {
        return isScheduledTransfersEnabled();
    }

    /** Subscriptions built from the server's scheduled transfer list. */
    public static Subscriptions toSubscriptions(List<SubscriptionModel> models) {
        Gson gson = new Gson();
        JsonObject json = new JsonObject();
        json.add("subscriptions", gson.toJsonTree(models != null ? models : new ArrayList<SubscriptionModel>()));
        Subscriptions subscriptions = gson.fromJson(json, Subscriptions.class);
        cachedSubscriptions = subscriptions;
        return subscriptions;
    }

    public static Subscriptions convertSubscriptions(List<SubscriptionModel> models) {
        Gson gson = new Gson();
        JsonObject json = new JsonObject();
        json.add("subscriptions", gson.toJsonTree(models != null ? models : new ArrayList<SubscriptionModel>()));
        return gson.fromJson(json, Subscriptions.class);
    }

    public static void cacheSubscriptions(Subscriptions subscriptions) {
        cachedSubscriptions = subscriptions;
    }

    public static Subscriptions getCachedSubscriptions() {
        return cachedSubscriptions;
    }

    /** The cached scheduled transfers, or an empty list when none were loaded. */
    public static Subscriptions getSubscriptions() {
        return cachedSubscriptions != null ? cachedSubscriptions : convertSubscriptions(null);
    }

    public static boolean hasNoSubscriptions() {
        return cachedSubscriptions == null || cachedSubscriptions.getSubscriptions() == null
                || cachedSubscriptions.getSubscriptions().isEmpty();
    }

    public static void clearCachedSubscriptions() {
        cachedSubscriptions = null;
    }

    public static void resetSubscriptions() {
        cachedSubscriptions = null;
    }

    public static void invalidateCache() {
        cachedSubscriptions = null;
    }
}
