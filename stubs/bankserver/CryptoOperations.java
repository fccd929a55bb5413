// Stand-in bank server: crypto trading (NYDIG through the Epoxy REST service): configurations, the crypto user and its bitcoin account, price ticker, quotes, executed trades and their receipts.
package bankserver;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Paths (GET unless noted), all for the signed-in customer:
 * <pre>
 * /v1/epoxy/crypto-currency-configurations?src=featureConfigs|tradeWidgetConfigs|regWidgetConfigs|userRegConfigs|userTradeConfigs[&amp;accountId]
 * /v1/epoxy/crypto-currency-users            the crypto user and its accounts; POST {acceptedAgreements} registers
 * /v1/epoxy/crypto-currency-accounts?accountId
 * /v1/epoxy/crypto-currency-ticker?lookback=1D|1W|1M|1Y|ALL
 * POST /v1/epoxy/crypto-currency-orders       {userId, accountId, side, amount|quantity}: a quote valid 15 s
 * POST /v1/epoxy/crypto-currency-orders/{id}/execute   {userId, accountId, hostAccountId, side, total}
 * /v1/epoxy/crypto-currency-transactions?accountId&amp;userId, /v1/epoxy/crypto-currency-transaction?transactionId
 * </pre>
 * A trade is filled at the bank's bitcoin price less a 1.5 % fee: a purchase takes the amount from
 * the checking account and adds the bitcoin bought, a sale takes the bitcoin and pays the proceeds
 * into the checking account. Purchases must lie between the configured limits.
 */
public final class CryptoOperations implements BankServer.Operations {

    /**
     * The bitcoin price here is a constant, so every quote, trade, balance and ticker answer uses
     * the same price, unlike a live trading service, whose bitcoin price follows the market. For
     * example, a $100.00 purchase always yields 0.00246250 BTC: a fee of 1.50 leaves 98.50, and
     * 98.50 / 40000 rounded down to 8 places is 0.00246250.
     */
    static final BigDecimal PRICE = new BigDecimal("40000.00");
    static final BigDecimal FEE_RATE = new BigDecimal("0.015");
    static final BigDecimal MIN_BUY = new BigDecimal("10.00");
    static final BigDecimal MAX_BUY = new BigDecimal("5000.00");
    static final String TERMS = "https://bank.example/crypto/terms";
    static final int QUOTE_SECONDS = 15;

    /** A customer's bitcoin account. */
    static final class Holding {
        final String id;
        final Bank.User owner;
        final String created = Instant.now().toString();
        BigDecimal quantity = BigDecimal.ZERO;

        Holding(String id, Bank.User owner) {
            this.id = id;
            this.owner = owner;
        }
    }

    static final class Quote {
        final String id;
        final Holding holding;
        final String side;
        final BigDecimal quantity;
        final BigDecimal fee;
        final BigDecimal subtotal;
        final BigDecimal total;
        final long expires;

        Quote(String id, Holding holding, String side, BigDecimal quantity, BigDecimal fee, BigDecimal subtotal, BigDecimal total) {
            this.id = id;
            this.holding = holding;
            this.side = side;
            this.quantity = quantity;
            this.fee = fee;
            this.subtotal = subtotal;
            this.total = total;
            this.expires = System.currentTimeMillis() + QUOTE_SECONDS * 1000L;
        }
    }

    static final class Trade {
        final String id;
        final Quote quote;
        final String checkingAccountNumber;
        final String created = Instant.now().toString();

        Trade(String id, Quote quote, String checkingAccountNumber) {
            this.id = id;
            this.quote = quote;
            this.checkingAccountNumber = checkingAccountNumber;
        }
    }

    private final Map<Bank.User, Holding> holdings = new LinkedHashMap<>();
    private final Map<String, Quote> quotes = new LinkedHashMap<>();
    private final Map<String, Trade> trades = new LinkedHashMap<>();

    @Override
    public void register(BankServer s) {
        Bank.User jane = s.bank().users.get("jdoe");
        if (jane != null) {
            Holding h = new Holding("BTC-" + jane.customerId, jane);
            h.quantity = new BigDecimal("0.05000000");
            holdings.put(jane, h);
        }
        s.on("GET", "/v1/epoxy/crypto-currency-configurations/?", this::configurations);
        s.on("GET", "/v1/epoxy/crypto-currency-users/?", ex -> signedIn(ex, u -> user(u)));
        s.on("POST", "/v1/epoxy/crypto-currency-users/?", ex -> signedIn(ex, u -> registerUser(ex, u)));
        s.on("GET", "/v1/epoxy/crypto-currency-accounts/?", ex -> signedIn(ex, u -> accounts(ex, u)));
        s.on("GET", "/v1/epoxy/crypto-currency-ticker/?", this::ticker);
        s.on("POST", "/v1/epoxy/crypto-currency-orders/?", ex -> signedIn(ex, u -> quote(ex, u)));
        s.on("POST", "/v1/epoxy/crypto-currency-orders/([^/]+)/execute/?", ex -> signedIn(ex, u -> execute(ex, u)));
        s.on("GET", "/v1/epoxy/crypto-currency-transactions/?", ex -> signedIn(ex, u -> transactions(u)));
        s.on("GET", "/v1/epoxy/crypto-currency-transaction/?", ex -> signedIn(ex, u -> transaction(ex, u)));
    }

    private interface ForUser {
        Reply answer(Bank.User u);
    }

    private synchronized Reply signedIn(Exchange ex, ForUser op) {
        Bank.User u = ex.user();
        if (u == null) {
            return new Reply(401, "application/json", Reply.json0(Bank.map("code", "E-401",
                    "message", "Session expired", "localizedMessage", "Your session has ended. Sign in again.")));
        }
        return op.answer(u);
    }

    private static Reply refused(int status, String code, String message) {
        return new Reply(status, "application/json", Reply.json0(Bank.map("code", code, "message", message,
                "localizedMessage", message)));
    }

    // ---- configurations

    private Reply configurations(Exchange ex) {
        String src = String.valueOf(ex.param("src"));
        Map<String, Object> out = new LinkedHashMap<>();
        switch (src) {
            case "featureConfigs":
                out.put("featureConfigs", Bank.map("fiName", "Sample Community Bank", "minBuyLimit", MIN_BUY.toPlainString(),
                        "maxBuyLimit", MAX_BUY.toPlainString(), "nydigSpeedbumpEnabled", true));
                out.put("agreements", Bank.map("termsAndConditionsUrl", TERMS,
                        "privacyPolicyUrl", "https://bank.example/crypto/privacy"));
                break;
            case "tradeWidgetConfigs":
                out.put("tradeWidgetConfigs", tradeTexts());
                break;
            case "regWidgetConfigs":
                out.put("regWidgetConfigs", Bank.map("title", "Buy and sell bitcoin", "subtext", "Trade bitcoin with your checking account.",
                        "ageQuestion", "Are you 18 or older?", "backupWithholdingQuestion", "Are you subject to backup withholding?",
                        "yesLabel", "Yes", "noLabel", "No", "signupButton", "Sign up", "declineButton", "No thanks",
                        "signupDisclaimerShort", "By signing up you accept the terms.", "signupDisclaimerExpandLink", " Read more",
                        "signupDisclaimerLong", "Bitcoin is not a deposit, is not FDIC insured and may lose value. Trades are made by NYDIG.",
                        "successPromptHeader", "You are signed up",
                        "successPromptText", "You can now buy bitcoin.", "successPromptButton", "Start trading",
                        "signupFailedHeader", "Sign-up failed", "signupFailedText", "We could not sign you up."));
                break;
            case "userRegConfigs": {
                Bank.User u = ex.user();
                out.put("userRegConfigs", Bank.map("isRegistrationEligible", u != null && holding(u) == null));
                break;
            }
            case "userTradeConfigs": {
                Bank.User u = ex.user();
                if (u == null) {
                    return refused(401, "E-401", "Your session has ended. Sign in again.");
                }
                List<Object> checking = new ArrayList<>();
                synchronized (ex.bank) {
                    for (Bank.Account a : ex.bank.accountsOf(u)) {
                        if ("CHECKING".equals(a.type)) {
                            checking.add(Bank.map("accountId", a.id, "accountName", a.name, "accountNumber", a.number,
                                    "availableBalance", a.available.doubleValue()));
                        }
                    }
                }
                Holding h = holding(u);
                out.put("userTradeConfigs", Bank.map("isBuyEligible", h != null && !checking.isEmpty(),
                        "isSellEligible", h != null && h.quantity.signum() > 0, "hasValidAddress", true,
                        "hasValidCheckingAccount", !checking.isEmpty(), "checkingAccounts", checking));
                break;
            }
            default:
                return refused(400, "E-400", "Unknown configuration " + src + ".");
        }
        return Reply.json(out);
    }

    private static Map<String, Object> tradeTexts() {
        return Bank.map("buyBitcoinPanelHeadingText", "Buy bitcoin", "sellBitcoinPanelHeadingText", "Sell bitcoin",
                "buyButtonText", "Buy", "sellButtonText", "Sell", "sellAllButtonText", "Sell all",
                "continueButtonText", "Continue", "cancelButtonText", "Cancel", "nextButtonText", "Next",
                "fromLabelText", "From", "amountLabelText", "Amount", "actionRestrictedButtonText", "OK",
                "balanceHeadingText", "Bitcoin balance", "priceHeadingText", "Bitcoin price",
                "priceTooltip", "The price is updated every minute.", "balanceTooltip", "Value at the current price.",
                "buyConfirmationText", "You bought bitcoin.", "sellConfirmationText", "You sold bitcoin.",
                "transactionsHeadingText", "Transactions", "transactionsEmptyStateTitle", "No transactions yet",
                "transactionReceiptsTitle", "Receipt", "tradeMoreBitcoinButtonText", "Trade more bitcoin",
                "goToAccountsButtonText", "Go to accounts", "insufficientFundsErrorText", "Not enough funds in the account.",
                "amountExceedsBalanceErrorText", "The amount is more than the available balance.",
                "amountExceedsPortfolioBalanceErrorText", "The amount is more than your bitcoin balance.",
                "pricingDataUnavilableText", "Prices are not available right now.",
                "quoteProgressBarARIALabelText", "Quote valid for", "loadTransactionErrorText", "Transactions could not be loaded.",
                "sellAllCutOffPercentage", "95", "sellAllCutOffAlertHeadingText", "Sell all your bitcoin?",
                "sellAllCutOffAlertBodyText", "This amount is almost all of your bitcoin.",
                "invalidBuyText", "Buying is not available.", "invalidSellText", "Selling is not available.",
                "invalidBuySellText", "Trading is not available.", "invalidAccountText", "No checking account can be used.",
                "invalidAddressText", "Your address must be in the United States.", "learnMoreText", "Learn more",
                "nydigModalTitle", "About NYDIG", "nydigModalText", "Bitcoin services are provided by NYDIG.",
                "fiDisclaimer", "Bitcoin is not a deposit and is not insured.", "balanceDisclaimer", "Balances may be delayed.",
                "receiptDisclaimer", "Keep this receipt for your records.", "genericSupportText", "Call us for help.");
    }

    // ---- the crypto user and its account

    private Holding holding(Bank.User u) {
        return holdings.get(u);
    }

    private static BigDecimal value(BigDecimal quantity) {
        return quantity.multiply(PRICE).setScale(2, RoundingMode.HALF_EVEN);
    }

    private Reply user(Bank.User u) {
        Holding h = holding(u);
        if (h == null) {
            return refused(404, "E-10007", "You are not signed up for bitcoin trading.");
        }
        return Reply.json(userJson(h));
    }

    private static Map<String, Object> userJson(Holding h) {
        List<Object> accounts = new ArrayList<>();
        accounts.add(Bank.map("id", h.id, "assetSymbol", "BTC", "status", "ACTIVE",
                "balance", value(h.quantity).doubleValue(), "quantity", h.quantity.doubleValue()));
        return Bank.map("id", "CU-" + h.owner.customerId, "status", "ACTIVE", "accounts", accounts);
    }

    private Reply registerUser(Exchange ex, Bank.User u) {
        if (holding(u) != null) {
            return refused(409, "E-409", "You are already signed up for bitcoin trading.");
        }
        if (!ex.body.contains("\"acceptedAgreements\"") || !ex.body.contains(TERMS)) {
            return refused(400, "E-400", "The terms and conditions must be accepted.");
        }
        Holding h = new Holding("BTC-" + u.customerId, u);
        holdings.put(u, h);
        return Reply.json(userJson(h));
    }

    private Reply accounts(Exchange ex, Bank.User u) {
        Holding h = holding(u);
        if (h == null || !h.id.equals(ex.param("accountId"))) {
            return refused(404, "E-404", "No such bitcoin account.");
        }
        List<Object> results = new ArrayList<>();
        results.add(Bank.map("id", h.id, "created", h.created, "status", "ACTIVE", "balance", value(h.quantity).doubleValue(),
                "quantity", h.quantity.doubleValue(), "assetSymbol", "BTC", "assetName", "Bitcoin"));
        return Reply.json(Bank.map("results", results));
    }

    // ---- prices

    private Reply ticker(Exchange ex) {
        String lookback = String.valueOf(ex.param("lookback"));
        BigDecimal change;
        switch (lookback) {
            case "1D": change = new BigDecimal("0.02"); break;
            case "1W": change = new BigDecimal("0.05"); break;
            case "1M": change = new BigDecimal("0.10"); break;
            case "1Y": change = new BigDecimal("0.25"); break;
            case "ALL": change = new BigDecimal("0.60"); break;
            default: return refused(400, "E-400", "Unknown lookback " + lookback + ".");
        }
        // The earlier price is derived from the fixed price and a fixed percentage for each
        // lookback, not from recorded prices. For example, 1D gives 40000 × 0.98 = 39200.00 and a
        // variation of (40000 − 39200) × 100 / 39200 = 2.04 %.
        BigDecimal old = PRICE.multiply(BigDecimal.ONE.subtract(change)).setScale(2, RoundingMode.HALF_EVEN);
        BigDecimal pct = PRICE.subtract(old).multiply(new BigDecimal("100")).divide(old, 2, RoundingMode.HALF_EVEN);
        return Reply.json(Bank.map("currentPrice", PRICE.doubleValue(), "oldPrice", old.doubleValue(),
                "variationPercentage", pct.toPlainString()));
    }

    // ---- trading

    private Reply quote(Exchange ex, Bank.User u) {
        Holding h = holding(u);
        if (h == null || !h.id.equals(ex.field("accountId"))) {
            return refused(403, "E-403", "Sign up for bitcoin trading first.");
        }
        String side = String.valueOf(ex.field("side")).toLowerCase();
        BigDecimal amount = positive(ex.field("amount"));
        BigDecimal quantity = positive(ex.field("quantity"));
        BigDecimal fee;
        BigDecimal subtotal;
        BigDecimal total;
        if ("buy".equals(side) && amount != null) {
            if (amount.compareTo(MIN_BUY) < 0 || amount.compareTo(MAX_BUY) > 0) {
                return refused(400, "E-422", "A purchase must be between $" + MIN_BUY + " and $" + MAX_BUY + ".");
            }
            total = amount.setScale(2, RoundingMode.HALF_EVEN);
            fee = total.multiply(FEE_RATE).setScale(2, RoundingMode.HALF_EVEN);
            subtotal = total.subtract(fee);
            quantity = subtotal.divide(PRICE, 8, RoundingMode.DOWN);
        } else if ("sell".equals(side) && (amount != null || quantity != null)) {
            quantity = quantity != null ? quantity.setScale(8, RoundingMode.DOWN)
                    : amount.divide(PRICE, 8, RoundingMode.UP);
            if (quantity.compareTo(h.quantity) > 0) {
                return refused(400, "E-422", "The amount is more than your bitcoin balance.");
            }
            subtotal = value(quantity);
            fee = subtotal.multiply(FEE_RATE).setScale(2, RoundingMode.HALF_EVEN);
            total = subtotal.subtract(fee);
        } else {
            return refused(400, "E-400", "Give a side (buy or sell) and an amount greater than zero.");
        }
        Quote q = new Quote(ex.bank.nextId("Q-"), h, side, quantity, fee, subtotal, total);
        quotes.put(q.id, q);
        return Reply.json(Bank.map("id", q.id, "price", PRICE.doubleValue(), "quantity", quantity.doubleValue(),
                "totalBeforeFee", subtotal.doubleValue(), "totalAfterFee", total.doubleValue(), "timeToLive", QUOTE_SECONDS,
                "receipt", Bank.map("fee", fee.doubleValue(), "total", total.doubleValue())));
    }

    private static BigDecimal positive(String text) {
        BigDecimal v = CoreOperations.amount(text);
        return v == null || v.signum() <= 0 ? null : v;
    }

    private Reply execute(Exchange ex, Bank.User u) {
        Quote q = quotes.get(ex.group(1));
        if (q == null || q.holding.owner != u || !q.holding.id.equals(ex.field("accountId"))
                || !q.side.equalsIgnoreCase(String.valueOf(ex.field("side")))) {
            return refused(404, "E-404", "No such quote.");
        }
        if (System.currentTimeMillis() > q.expires) {
            quotes.remove(q.id);
            return refused(410, "E-410", "The quote has expired. Ask for a new one.");
        }
        Bank.Account checking = ex.bank.account(u, String.valueOf(ex.field("hostAccountId")));
        synchronized (ex.bank) {
            if ("buy".equals(q.side)) {
                if (checking.available.compareTo(q.total) < 0) {
                    return refused(400, "E-422", "Not enough funds in the account.");
                }
                checking.balance = checking.balance.subtract(q.total);
                checking.available = checking.available.subtract(q.total);
                q.holding.quantity = q.holding.quantity.add(q.quantity);
            } else {
                if (q.holding.quantity.compareTo(q.quantity) < 0) {
                    return refused(400, "E-422", "The amount is more than your bitcoin balance.");
                }
                q.holding.quantity = q.holding.quantity.subtract(q.quantity);
                checking.balance = checking.balance.add(q.total);
                checking.available = checking.available.add(q.total);
            }
        }
        quotes.remove(q.id);
        Trade t = new Trade(ex.bank.nextId("CT-"), q, checking.number);
        trades.put(t.id, t);
        return Reply.json(detail(t));
    }

    private static Map<String, Object> detail(Trade t) {
        Quote q = t.quote;
        Bank.User u = q.holding.owner;
        return Bank.map("id", t.id, "side", q.side.toUpperCase(), "status", "COMPLETED", "created", t.created,
                "quantity", q.quantity.doubleValue(), "unitPrice", PRICE.doubleValue(), "fee", q.fee.doubleValue(),
                "subtotal", q.subtotal.doubleValue(), "tax", 0.0, "total", q.total.doubleValue(),
                "accountHolderName", u.firstName + " " + u.lastName, "accountHolderPhoneNumber", u.phone,
                "checkingAccountNumber", t.checkingAccountNumber, "receiptId", "R-" + t.id);
    }

    private Reply transactions(Bank.User u) {
        List<Object> list = new ArrayList<>();
        for (Trade t : trades.values()) {
            if (t.quote.holding.owner == u) {
                list.add(0, Bank.map("id", t.id, "created", t.created, "side", t.quote.side.toUpperCase(),
                        "status", "COMPLETED", "amount", t.quote.total.doubleValue(), "quantity", t.quote.quantity.doubleValue()));
            }
        }
        return Reply.json(Bank.map("transactions", list));
    }

    private Reply transaction(Exchange ex, Bank.User u) {
        Trade t = trades.get(String.valueOf(ex.param("transactionId")));
        if (t == null || t.quote.holding.owner != u) {
            return refused(404, "E-404", "No such transaction.");
        }
        return Reply.json(detail(t));
    }
}
