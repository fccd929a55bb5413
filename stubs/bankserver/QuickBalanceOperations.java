// Stand-in bank server: quick balance before login and on a watch (Apigee password grant, bearer-token account list, transactions, sort order).
package bankserver;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Paths after apigee_base_url (fiid, guid = the quick balance id the phone registered):
 * <pre>
 * POST /oauth2/v1/token                                  password grant for a signed-in user (header di_ficustomer = guid):
 *                                                        JSON access_token
 * GET  /quickbalance/v1/fis/{fiid}/users/{guid}/accounts[?all=true]   XML accounts (Bearer token of that guid)
 * GET  /quickbalance/v1/fis/{fiid}/users/{guid}/accounts/{id}/transactions   XML transactions
 * PUT  /quickbalance/v1/fis/{fiid}/users/{guid}/accounts/order        JSON {accounts:[{accountId,order,quickBalanceEnabled}]}
 * </pre>
 * A token belongs to the user it was granted to; any other token is answered 401.
 */
public final class QuickBalanceOperations implements BankServer.Operations {

    /** The app's Apigee key, handed to the app in the configuration; the password grant needs it. */
    static final String APP_TOKEN = "qb-app-00516";

    /** Quick balance tokens handed out, to their user. */
    private final Map<String, Bank.User> tokens = new LinkedHashMap<>();
    /** Per user: account ids in the chosen order, and those shown in quick balance. */
    private final Map<Bank.User, List<String>> order = new LinkedHashMap<>();
    private final Map<Bank.User, Map<String, Boolean>> shown = new LinkedHashMap<>();

    @Override
    @SuppressWarnings("unchecked")
    public void register(BankServer s) {
        synchronized (s.bank()) {
            Object fi = s.bank().unsecureConfig.get("fISpecificConfiguration");
            if (fi instanceof Map) {
                ((Map<String, Object>) fi).put("quickBalance", Bank.map("quickBalanceEnabled", true,
                        "quickBalanceDisclaimer", Bank.map("QBDisclaimerLabel",
                                Bank.map("en_US", "Balances shown before login may not include pending items.")),
                        "quickBalanceTransaction", Bank.map("transactionsEnabled", true)));
            }
            Object apigee = s.bank().unsecureConfig.computeIfAbsent("apigeeConfiguration", k -> new LinkedHashMap<String, Object>());
            ((Map<String, Object>) apigee).put("applicationToken", APP_TOKEN);
            ((Map<String, Object>) apigee).put("authToken", APP_TOKEN);
        }
        s.on("POST", "(?i)/oauth2/v1/token/?", this::passwordGrant);
        s.on("GET", "(?i)/quickbalance/v1/fis/[^/]+/users/([^/]+)/accounts/?", this::accounts);
        s.on("GET", "(?i)/quickbalance/v1/fis/[^/]+/users/([^/]+)/accounts/([^/]+)/transactions/?", this::transactions);
        s.on("*", "(?i)/quickbalance/v1/fis/[^/]+/users/([^/]+)/accounts/order/?", this::saveOrder);
    }

    /** The user a quick balance id stands for (the guid the app saved: customer or auth id). */
    private static Bank.User byGuid(Bank bank, String guid) {
        synchronized (bank) {
            for (Bank.User u : bank.users.values()) {
                if (u.customerId.equals(guid) || u.authId.equals(guid)) {
                    return u;
                }
            }
        }
        return null;
    }

    private Reply passwordGrant(Exchange ex) {
        if (!"password".equals(ex.header("grant_type"))) {
            return Reply.error(ex, 400, "unsupported_grant_type", "Only the password grant is offered.");
        }
        Bank.User u = byGuid(ex.bank, ex.header("di_ficustomer"));
        String basic = ex.header("Authorization");
        if (u == null || !ex.bank.isLoggedIn(u) || !("Basic " + APP_TOKEN).equals(basic) || ex.body.trim().isEmpty()) {
            return new Reply(401, "application/json", Reply.json0(Bank.map("error", "invalid_grant",
                    "error_description", "Sign in to turn on Quick Balance.")));
        }
        String token = "qb-" + UUID.randomUUID();
        synchronized (this) {
            tokens.values().removeIf(owner -> owner == u);
            tokens.put(token, u);
        }
        return Reply.json(Bank.map("access_token", token, "token_type", "Bearer", "expires_in", 31536000,
                "scope", ex.header("OAuth-Scope")));
    }

    /** The owner of the request's bearer token, when it is the user the path names. */
    private synchronized Bank.User holder(Exchange ex) {
        String auth = ex.header("Authorization");
        Bank.User u = auth != null && auth.startsWith("Bearer ") ? tokens.get(auth.substring(7).trim()) : null;
        return u != null && u == byGuid(ex.bank, ex.group(1)) ? u : null;
    }

    private static Reply denied() {
        return new Reply(401, "application/xml", "<Error><errorCode>invalid_token</errorCode>"
                + "<errorMessage>The quick balance token is not valid.</errorMessage></Error>");
    }

    private Reply accounts(Exchange ex) {
        Bank.User u = holder(ex);
        if (u == null) {
            return denied();
        }
        StringBuilder sb = new StringBuilder("<accounts>");
        synchronized (this) {
            for (Bank.Account a : ordered(ex.bank, u)) {
                boolean on = shown.getOrDefault(u, new LinkedHashMap<>()).getOrDefault(a.id, !"LOAN".equals(a.category));
                String last4 = a.number.substring(Math.max(0, a.number.length() - 4));
                sb.append("<account>").append(Reply.el("id", a.id)).append(Reply.el("displayName", a.name))
                        .append(Reply.el("accountNumber", "x" + last4))
                        .append(Reply.el("currentBalance", a.balance.toPlainString()))
                        .append(Reply.el("availableBalance", a.available.toPlainString()))
                        .append(Reply.el("accountType", a.type)).append(Reply.el("category", a.category))
                        .append(Reply.el("hidden", a.hidden)).append(Reply.el("quickBalanceEnabled", on))
                        .append("</account>");
            }
        }
        return Reply.xml(sb.append("</accounts>").toString());
    }

    /** The user's accounts in the saved order; accounts not in it follow in the bank's order. */
    private List<Bank.Account> ordered(Bank bank, Bank.User u) {
        List<Bank.Account> all = bank.accountsOf(u);
        List<Bank.Account> out = new ArrayList<>();
        for (String id : order.getOrDefault(u, new ArrayList<>())) {
            for (Bank.Account a : all) {
                if (a.id.equals(id)) {
                    out.add(a);
                }
            }
        }
        for (Bank.Account a : all) {
            if (!out.contains(a)) {
                out.add(a);
            }
        }
        return out;
    }

    private Reply transactions(Exchange ex) {
        Bank.User u = holder(ex);
        if (u == null) {
            return denied();
        }
        Bank.Account a = ex.bank.account(u, ex.group(2));
        StringBuilder sb = new StringBuilder("<transactions>");
        for (Bank.Txn t : ex.bank.transactionsOf(a, null, null)) {
            sb.append("<transaction>").append(Reply.el("id", t.id)).append(Reply.el("number", a.id))
                    .append(Reply.el("description", t.description))
                    .append(Reply.el("transactionDate", t.date)).append(Reply.el("effectiveDate", t.date))
                    .append(Reply.el("amount", t.amount.abs().toPlainString()))
                    .append(Reply.el("type", t.amount.signum() < 0 ? "DEBIT" : "CREDIT"))
                    .append(Reply.el("pending", t.pending)).append(Reply.el("credit", t.amount.signum() >= 0))
                    .append("</transaction>");
        }
        return Reply.xml(sb.append("</transactions>").toString());
    }

    private Reply saveOrder(Exchange ex) {
        if ("GET".equals(ex.method)) {
            return null;
        }
        Bank.User u = holder(ex);
        if (u == null) {
            return denied();
        }
        Map<Integer, String> byPlace = new java.util.TreeMap<>();
        Map<String, Boolean> on = new LinkedHashMap<>();
        for (String item : Exchange.objects(ex.body)) {
            String id = Exchange.field(item, "accountId");
            String place = Exchange.field(item, "order");
            if (id == null || place == null) {
                continue;
            }
            ex.bank.account(u, id);
            byPlace.put(new BigDecimal(place).intValue(), id);
            on.put(id, !"false".equalsIgnoreCase(Exchange.field(item, "quickBalanceEnabled")));
        }
        if (byPlace.isEmpty()) {
            return Reply.error(ex, 400, "INVALID_ORDER", "No accounts were given.");
        }
        synchronized (this) {
            order.put(u, new ArrayList<>(byPlace.values()));
            shown.computeIfAbsent(u, k -> new LinkedHashMap<>()).putAll(on);
        }
        return Reply.json(Bank.map("status", "SUCCESS"));
    }
}
