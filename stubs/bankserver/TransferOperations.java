// Stand-in bank server: transfers, intra-FI recipients and scheduled transfers (Epoxy REST paths v1/epoxy/transfers*, v1/epoxy/recipient(s)).
package bankserver;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * <pre>
 * POST   /v1/epoxy/transfers/fee                 test transfer: checks the transfer, quotes the fee (and a
 *                                                loan's payoff; a line-of-credit paydown needs no amount)
 * POST   /v1/epoxy/transfers                     moves the money (to an own account or a recipient);
 *                                                $1,000 or more to a recipient is refused TFR_10072 (step-up)
 *                                                until the session passed AuthOperations' step-up page
 * GET    v1/epoxy/recipients                     the user's recipients
 * GET    v1/epoxy/recipient?recipientId=         one recipient
 * DELETE v1/epoxy/recipient?recipientId=...      removes a recipient
 * GET    /transfers/recipients/add               the bank's add-recipient page (the configured addRecipientURL);
 *                                                POST adds the member whose account number and last name are given and
 *                                                sends the page to cma://?response=success&recipientId=...
 * GET    v1/epoxy/transfers/scheduledTransfers   the user's scheduled transfers, as SCHTRNSFR subscriptions
 * POST   /v1/epoxy/transfers/scheduledTransfers  schedules one (conditions: accountId, toAccountId or
 *                                                recipientId, amount, frequency, memo); PUT replaces one by id
 * DELETE v1/epoxy/transfers/scheduledTransfers?subscriptionId=   cancels one
 * GET    /v2/fis/{fiid}/fiCustomers/{id}/recipients(/{recipientId}), DELETE .../recipients/{recipientId},
 * GET    /v2/fis/{fiid}/fiCustomers/{id}/subscriptions, POST (one SCHTRNSFR subscription; with the id of a
 *                                                scheduled one, its replacement), DELETE .../{id}:
 *                                                the same in the XML gateway's form
 * POST   /v2/fis/{fiid}/users/{userId}/transfers  the XML gateway's transfer (business transfers):
 *                                                TEST_ types quote (fee, a loan's payoff), PAYOFF pays the loan off
 * POST   /v2/fis/{fiid}/users/{userId}/recipients/{recipientId}/transfers  the same to another member (1066 quotes,
 *                                                1064 moves the money), with the REST transfer's step-up rule
 * </pre>
 * The FI's transfer configuration (intra-FI recipients, scheduled transfer frequencies, texts) is
 * added to the unsecured configuration, cross-TIN transfers (business
 * users may move money between their TINs) to the user configuration.
 */
public final class TransferOperations implements BankServer.Operations {

    /** A transfer to another member from this amount up needs the step-up check (refused TFR_10072). */
    static final BigDecimal STEP_UP_AMOUNT = new BigDecimal("1000.00");

    @Override
    public void register(BankServer s) {
        synchronized (s.bank()) {
            s.bank().unsecureConfig.put("transferConfiguration", Bank.map(
                    "intraFITransfer", Bank.map("enabled", true, "addRecipientURL",
                            "http://127.0.0.1:" + BankServer.DEFAULT_PORT + "/transfers/recipients/add"),
                    "scheduledRecurringTransfersConfiguration", Bank.map("frequencies",
                            java.util.Arrays.asList("WEEKLY", "BIWEEKLY", "MONTHLY")),
                    "cutoffEnabled", false,
                    "confirmationMessage", Bank.map("en_US", "Transfers made after 8 PM are processed the next business day."),
                    "successMessage", Bank.map("en_US", "Your transfer is complete.")));
            s.bank().secureConfig.put("crossTinTransferEnabled", true);
        }
        s.on("POST", "/?v2/fis/[^/]+/users/[^/]+/transfers/?", this::gatewayTransfer);
        s.on("POST", "/?v2/fis/[^/]+/users/[^/]+/recipients/([^/]+)/transfers/?", this::gatewayMemberTransfer);
        s.on("POST", "/?v1/epoxy/transfers/fee/?", rest(this::testTransfer));
        s.on("POST", "/?v1/epoxy/transfers/?", rest(this::transfer));
        s.on("GET", "/?v1/epoxy/recipients/?", rest(this::recipients));
        s.on("GET", "/?v1/epoxy/recipient/?", rest(this::recipient));
        s.on("DELETE", "/?v1/epoxy/recipient/?", rest(this::deleteRecipient));
        s.on("GET", "/transfers/recipients/add/?", ex -> Reply.page(null, ADD_RECIPIENT_FIELDS));
        s.on("POST", "/transfers/recipients/add/?", this::addRecipientPage);
        s.on("GET", "/?v1/epoxy/transfers/scheduledTransfers/?", rest(this::scheduled));
        s.on("POST", "/?v1/epoxy/transfers/scheduledTransfers/?", rest(this::schedule));
        s.on("PUT", "/?v1/epoxy/transfers/scheduledTransfers/?", rest(this::schedule));
        s.on("DELETE", "/?v1/epoxy/transfers/scheduledTransfers/?", rest(this::cancelScheduled));
        // the same on the XML gateway's paths, which the app asks without the Epoxy service (1061-1063, 1067-1069)
        s.on("GET", "(?i)/?v2/fis/[^/]+/fiCustomers/[^/]+/recipients/?", this::gatewayRecipients);
        s.on("GET", "(?i)/?v2/fis/[^/]+/fiCustomers/[^/]+/recipients/([^/]+)/?", this::gatewayRecipients);
        s.on("DELETE", "(?i)/?v2/fis/[^/]+/fiCustomers/[^/]+/recipients/([^/]+)/?", this::gatewayRecipients);
        s.on("GET", "(?i)/?v2/fis/[^/]+/fiCustomers/[^/]+/subscriptions/?", this::gatewaySubscriptions);
        s.on("POST", "(?i)/?v2/fis/[^/]+/fiCustomers/[^/]+/subscriptions/?", this::gatewaySubscriptions);
        s.on("DELETE", "(?i)/?v2/fis/[^/]+/fiCustomers/[^/]+/subscriptions/([^/]+)/?", this::gatewaySubscriptions);
    }

    /** A refusal in the Epoxy error form: numeric code after a dash, and the text for the user. */
    static BankServer.Handler rest(BankServer.Handler h) {
        return ex -> {
            try {
                return h.handle(ex);
            } catch (Bank.Refused r) {
                // the app looks for TFR_ codes in the message; other refusals carry the text for the user
                return new Reply(400, "application/json", Reply.json0(Bank.map("code", "E-400",
                        "message", r.code.startsWith("TFR_") ? r.code : r.getMessage(), "localizedMessage", r.getMessage())));
            }
        };
    }

    static Reply notSignedIn(Exchange ex) {
        return new Reply(401, "application/json", Reply.json0(Bank.map("code", "E-401",
                "message", "Session expired", "localizedMessage", "Your session has ended. Sign in again.")));
    }

    /** The fee quote: the same checks as the transfer, no money moves; transfers are free. */
    private Reply testTransfer(Exchange ex) {
        if (ex.param("redirect") != null) {
            return null;
        }
        Bank.User u = ex.user();
        if (u == null) {
            return notSignedIn(ex);
        }
        BigDecimal amount = CoreOperations.amount(ex.field("amount"));
        synchronized (ex.bank) {
            Bank.Account from = ex.bank.account(u, ex.field("fromAccountId"));
            String recipientId = ex.field("toRecipientId");
            Bank.Account to = recipientId == null ? ex.bank.account(u, ex.field("toAccountId")) : null;
            if (recipientId != null) {
                ex.bank.recipient(u, recipientId);
            }
            boolean paydown = "true".equals(ex.field("isLocPaydown"));
            if (!paydown && (amount == null || amount.signum() <= 0)) {
                throw new Bank.Refused("INVALID_AMOUNT", "The amount must be greater than zero.");
            }
            if (from == to) {
                throw new Bank.Refused("SAME_ACCOUNT", "Choose two different accounts.");
            }
            if ("DEPOSIT".equals(from.category) && from.available.compareTo(amount) < 0) {
                throw new Bank.Refused("INSUFFICIENT_FUNDS", "The account does not have enough available funds.");
            }
            Map<String, Object> m = answer(from, to, "0.00", "PENDING");
            if (to != null && "LOAN".equals(to.category) && to.balance.signum() < 0) {
                // a loan's payoff amount, which the payoff quote (1045) reads
                m.put("toAcctPayOffAmount", to.balance.negate().toPlainString());
            }
            return Reply.json(Bank.map("transferResponse", m));
        }
    }

    /** Refuses TFR_10072 a transfer to another member from STEP_UP_AMOUNT up that the session has not stepped up for. */
    private static void checkStepUp(Exchange ex, BigDecimal amount) {
        if (amount != null && amount.compareTo(STEP_UP_AMOUNT) >= 0 && !AuthOperations.steppedUp(ex)) {
            throw new Bank.Refused("TFR_10072", "Confirm your identity to send this amount to another member.");
        }
    }

    private Reply transfer(Exchange ex) {
        Bank.User u = ex.user();
        if (u == null) {
            return notSignedIn(ex);
        }
        BigDecimal amount = CoreOperations.amount(ex.field("amount"));
        String memo = ex.field("memo");
        String recipientId = ex.field("toRecipientId");
        synchronized (ex.bank) {
            if (recipientId != null) {
                checkStepUp(ex, amount);
            }
            Bank.Transfer t = recipientId != null
                    ? ex.bank.transferToRecipient(u, ex.field("fromAccountId"), recipientId, amount, memo)
                    : ex.bank.transfer(u, ex.field("fromAccountId"), ex.field("toAccountId"), amount, memo);
            Bank.Account from = ex.bank.account(u, t.fromAccountId);
            Bank.Account to = recipientId != null ? null : ex.bank.account(u, t.toAccountId);
            Map<String, Object> m = answer(from, to, null, t.status);
            m.put("regE", "Your transfer is complete. Confirmation number " + t.id);
            return Reply.json(Bank.map("transferResponse", m));
        }
    }

    /**
     * The XML gateway's transfer between own accounts (1005, 1045, 1065; business transfers):
     * TEST_ types only check and quote (the fee; a loan's payoff amount for TEST_LOC_PAYDOWN),
     * PAYOFF moves the loan's payoff amount, the others the amount given.
     */
    private Reply gatewayTransfer(Exchange ex) {
        Bank.User u = ex.user();
        if (u == null) {
            return Reply.error(ex, 401, "SESSION_EXPIRED", "Your session has ended. Sign in again.");
        }
        String type = ex.field("transferType");
        type = type == null ? "TRANSFER" : type;
        try {
            synchronized (ex.bank) {
                Bank.Account from = ex.bank.account(u, ex.field("fromAccount"));
                Bank.Account to = ex.bank.account(u, ex.field("toAccount"));
                String payoff = "LOAN".equals(to.category) && to.balance.signum() < 0 ? to.balance.negate().toPlainString() : null;
                if (type.endsWith("PAYDOWN") || type.endsWith("PAYOFF")) {
                    if (payoff == null) {
                        throw new Bank.Refused("NOT_A_LOAN", "Only a loan can be paid down or paid off.");
                    }
                }
                if (type.startsWith("TEST_")) {
                    BigDecimal amount = CoreOperations.amount(ex.field("amount"));
                    if (!type.endsWith("PAYDOWN") && (amount == null || amount.signum() <= 0)) {
                        throw new Bank.Refused("INVALID_AMOUNT", "The amount must be greater than zero.");
                    }
                    if (from == to) {
                        throw new Bank.Refused("SAME_ACCOUNT", "Choose two different accounts.");
                    }
                    return Reply.xml("<transferDetail>" + Reply.el("transferStatus", "PENDING") + Reply.el("transferFee", "0.00")
                            + Reply.el("toAcctPayOffAmount", payoff) + "</transferDetail>");
                }
                BigDecimal amount = "PAYOFF".equals(type) ? new BigDecimal(payoff) : CoreOperations.amount(ex.field("amount"));
                Bank.Transfer t = ex.bank.transfer(u, from.id, to.id, amount, ex.field("transferMemo"));
                return Reply.xml("<transferDetail>" + Reply.el("transferStatus", t.status)
                        + Reply.el("message", "Your transfer is complete. Confirmation number " + t.id)
                        + Reply.el("fromAccountBalance", from.balance.toPlainString())
                        + Reply.el("fromAccountAvailableBalance", from.available.toPlainString())
                        + Reply.el("toAccountBalance", to.balance.toPlainString())
                        + Reply.el("toAccountAvailableBalance", to.available.toPlainString()) + "</transferDetail>");
            }
        } catch (Bank.Refused r) {
            return Reply.error(ex, 400, r.code, r.getMessage());
        }
    }

    /**
     * The XML gateway's transfer to another member through a recipient (1066 quotes, 1064 moves the
     * money), with the step-up rule of the REST one.
     */
    private Reply gatewayMemberTransfer(Exchange ex) {
        Bank.User u = ex.user();
        if (u == null) {
            return Reply.error(ex, 401, "SESSION_EXPIRED", "Your session has ended. Sign in again.");
        }
        String type = ex.field("transferType");
        BigDecimal amount = CoreOperations.amount(ex.field("amount"));
        try {
            synchronized (ex.bank) {
                Bank.Account from = ex.bank.account(u, ex.field("fromAccount"));
                ex.bank.recipient(u, ex.group(1));
                if (type != null && type.startsWith("TEST_")) {
                    if (amount == null || amount.signum() <= 0) {
                        throw new Bank.Refused("INVALID_AMOUNT", "The amount must be greater than zero.");
                    }
                    return Reply.xml("<transferDetail>" + Reply.el("transferStatus", "PENDING") + Reply.el("transferFee", "0.00") + "</transferDetail>");
                }
                checkStepUp(ex, amount);
                Bank.Transfer t = ex.bank.transferToRecipient(u, from.id, ex.group(1), amount, ex.field("transferMemo"));
                return Reply.xml("<transferDetail>" + Reply.el("transferStatus", t.status)
                        + Reply.el("message", "Your transfer is complete. Confirmation number " + t.id)
                        + Reply.el("fromAccountBalance", from.balance.toPlainString())
                        + Reply.el("fromAccountAvailableBalance", from.available.toPlainString()) + "</transferDetail>");
            }
        } catch (Bank.Refused r) {
            // as the REST refusal: the app looks for TFR_ codes in the message
            return Reply.error(ex, 400, r.code, r.code.startsWith("TFR_") ? r.code : r.getMessage());
        }
    }

    private static Map<String, Object> answer(Bank.Account from, Bank.Account to, String fee, String status) {
        Map<String, Object> m = Bank.map("fromAccountId", from.id,
                "fromAccountBalance", from.balance.toPlainString(),
                "fromAccountAvailableBalance", from.available.toPlainString(),
                "transferStatus", status);
        if (to != null) {
            m.put("toAccountId", to.id);
            m.put("toAccountBalance", to.balance.toPlainString());
            m.put("toAccountAvailableBalance", to.available.toPlainString());
        }
        if (fee != null) {
            m.put("transferFee", new BigDecimal(fee));
        }
        return m;
    }

    // ---- recipients

    private static Map<String, Object> recipientJson(Bank.Recipient r) {
        return Bank.map("id", r.id, "nickName", r.nickname, "accountId", r.accountNumber,
                "accountType", "DEPOSIT", "customerId", r.owner.customerId, "fiCustomerId", r.owner.customerId,
                "fiId", Bank.FIID, "passCode", r.lastName);
    }

    private Reply recipients(Exchange ex) {
        if (ex.param("redirect") != null) {
            return null;
        }
        Bank.User u = ex.user();
        if (u == null) {
            return notSignedIn(ex);
        }
        List<Object> list = new ArrayList<>();
        synchronized (ex.bank) {
            for (Bank.Recipient r : ex.bank.recipientsOf(u)) {
                list.add(recipientJson(r));
            }
        }
        return Reply.json(Bank.map("recipientsList", list));
    }

    private Reply recipient(Exchange ex) {
        Bank.User u = ex.user();
        if (u == null) {
            return notSignedIn(ex);
        }
        synchronized (ex.bank) {
            return Reply.json(recipientJson(ex.bank.recipient(u, ex.param("recipientId"))));
        }
    }

    private Reply deleteRecipient(Exchange ex) {
        Bank.User u = ex.user();
        if (u == null) {
            return notSignedIn(ex);
        }
        synchronized (ex.bank) {
            ex.bank.deleteRecipient(u, ex.param("recipientId"));
        }
        return Reply.json(Bank.map());
    }

    static final String ADD_RECIPIENT_FIELDS = "<input name=\"firstName\"><input name=\"lastName\"><input name=\"accountNumber\"><input name=\"nickname\">"
            + "<button>Add recipient</button><a href=\"cma://?response=cancel\">Cancel</a>";

    /**
     * The add-recipient page's form: another member's account number with the owner's last name adds
     * that member as the user's recipient; the page then hands the new id to the app.
     */
    private Reply addRecipientPage(Exchange ex) {
        Bank.User u = ex.user();
        if (u == null) {
            return new Reply(302, "text/html", "").header("Location", "cma://?response=failure");
        }
        String first = formField(ex, "firstName");
        String last = formField(ex, "lastName");
        String number = formField(ex, "accountNumber");
        String nickname = formField(ex, "nickname");
        Bank.Recipient r = null;
        synchronized (ex.bank) {
            for (Bank.Account a : ex.bank.accounts.values()) {
                if (a.number.equals(number) && a.owner != u && a.owner.lastName.equalsIgnoreCase(last)) {
                    r = ex.bank.addRecipient(u, first.isEmpty() ? a.owner.firstName : first, a.owner.lastName,
                            nickname.isEmpty() ? a.owner.firstName : nickname, number, a.owner.email);
                }
            }
        }
        if (r == null) {
            return Reply.page("The account number and last name do not match a member of this bank.", ADD_RECIPIENT_FIELDS);
        }
        return new Reply(302, "text/html", "").header("Location", "cma://?response=success&recipientId=" + r.id);
    }

    private static String formField(Exchange ex, String name) {
        String v = ex.field(name);
        try {
            return v == null ? "" : java.net.URLDecoder.decode(v, "UTF-8").trim();
        } catch (java.io.UnsupportedEncodingException e) {
            return v.trim();
        }
    }

    // ---- scheduled transfers

    private static Map<String, Object> subscription(Bank bank, Bank.Transfer t) {
        List<Object> conditions = new ArrayList<>();
        boolean toRecipient = bank.recipients.containsKey(t.toAccountId);
        conditions.add(Bank.map("key", "accountId", "value", t.fromAccountId));
        conditions.add(Bank.map("key", toRecipient ? "recipientId" : "toAccountId", "value", t.toAccountId));
        conditions.add(Bank.map("key", "fromAccountName", "value", bank.accounts.get(t.fromAccountId).name));
        conditions.add(Bank.map("key", "toAccountName", "value", toRecipient
                ? bank.recipients.get(t.toAccountId).nickname : bank.accounts.get(t.toAccountId).name));
        conditions.add(Bank.map("key", "amount", "value", t.amount.toPlainString()));
        conditions.add(Bank.map("key", "frequency", "value", t.frequency));
        if (t.memo != null) {
            conditions.add(Bank.map("key", "memo", "value", t.memo));
        }
        List<Object> actions = new ArrayList<>();
        actions.add(Bank.map("protocol", "TRANSFER", "destinationId", t.toAccountId, "primary", true));
        return Bank.map("id", t.id, "fiId", Bank.FIID, "fiCustomerId", t.owner.customerId, "eventType", "SCHTRNSFR",
                "startDate", t.date.toString(), "conditions", conditions, "actions", actions);
    }

    private static Reply subscriptions(Bank bank, Bank.User u) {
        List<Object> list = new ArrayList<>();
        for (Bank.Transfer t : bank.scheduledTransfers(u)) {
            list.add(subscription(bank, t));
        }
        return Reply.json(Bank.map("subscriptions", list));
    }

    private Reply scheduled(Exchange ex) {
        Bank.User u = ex.user();
        if (u == null) {
            return notSignedIn(ex);
        }
        synchronized (ex.bank) {
            return subscriptions(ex.bank, u);
        }
    }

    /** A condition's value in the request's subscription: an object {"key": name, "value": v}, or an XML entry. */
    private static String condition(String body, String key) {
        java.util.regex.Matcher xml = java.util.regex.Pattern.compile("<key>" + key + "</key>\\s*<value>([^<]*)</value>").matcher(body);
        if (xml.find()) {
            return xml.group(1);
        }
        for (String entry : Exchange.objects(body)) {
            if (key.equals(Exchange.field(entry, "key"))) {
                return Exchange.field(entry, "value");
            }
        }
        return null;
    }

    private Reply schedule(Exchange ex) {
        Bank.User u = ex.user();
        if (u == null) {
            return notSignedIn(ex);
        }
        synchronized (ex.bank) {
            scheduleFrom(ex, u);
            return subscriptions(ex.bank, u);
        }
    }

    /** Schedules the transfer the request's subscription describes (a PUT, or a POST naming a transfer, replaces the one of its id). */
    private static Bank.Transfer scheduleFrom(Exchange ex, Bank.User u) {
        String from = condition(ex.body, "accountId");
        String to = condition(ex.body, "toAccountId");
        String recipient = condition(ex.body, "recipientId");
        String start = ex.field("startDate");
        LocalDate date;
        try {
            date = LocalDate.parse(start.substring(0, 10));
        } catch (RuntimeException e) {
            throw new Bank.Refused("INVALID_DATE", "Choose a valid start date.");
        }
        synchronized (ex.bank) {
            ex.bank.account(u, from);
            if (recipient != null) {
                ex.bank.recipient(u, recipient);
            } else {
                ex.bank.account(u, to);
            }
            if (!date.isAfter(LocalDate.now())) {
                throw new Bank.Refused("INVALID_DATE", "A scheduled transfer starts after today.");
            }
            BigDecimal amount = CoreOperations.amount(condition(ex.body, "amount"));
            if (amount == null || amount.signum() <= 0) {
                throw new Bank.Refused("INVALID_AMOUNT", "The amount must be greater than zero.");
            }
            // an edit names the transfer it replaces (the gateway's 1068 POSTs it with its id)
            if ("PUT".equals(ex.method) || ex.bank.transfers.containsKey(ex.field("id"))) {
                ex.bank.cancelTransfer(u, ex.field("id"));
            }
            if (recipient != null) {
                Bank.Transfer t = new Bank.Transfer(ex.bank.nextId("X"), u, from, recipient, amount, date,
                        condition(ex.body, "memo"), frequency(ex.body), "SCHEDULED");
                ex.bank.transfers.put(t.id, t);
                return t;
            }
            return ex.bank.scheduleTransfer(u, from, to, amount, date,
                    frequency(ex.body), condition(ex.body, "memo"));
        }
    }

    private static String frequency(String body) {
        String f = condition(body, "frequency");
        return f == null || f.isEmpty() ? "ONETIME" : f;
    }

    private Reply cancelScheduled(Exchange ex) {
        Bank.User u = ex.user();
        if (u == null) {
            return notSignedIn(ex);
        }
        synchronized (ex.bank) {
            ex.bank.cancelTransfer(u, ex.param("subscriptionId"));
        }
        return Reply.empty(200);
    }

    // ---- recipients and scheduled transfers on the XML gateway's paths

    /** The map as XML elements; a subscription's lists hold "entry" conditions and "action" actions. */
    private static String xml(String name, Object v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                sb.append(xml(String.valueOf(e.getKey()), e.getValue()));
            }
        } else if (v instanceof List) {
            for (Object item : (List<?>) v) {
                sb.append(xml("conditions".equals(name) ? "entry" : "action", item));
            }
        } else {
            return Reply.el(name, v);
        }
        return "<" + name + ">" + sb + "</" + name + ">";
    }

    /** 1061 lists the user's recipients, 1062 reads one, 1063 removes one. */
    private Reply gatewayRecipients(Exchange ex) {
        Bank.User u = CoreOperations.signedIn(ex);
        if (u == null) {
            return Reply.error(ex, 401, "SESSION_EXPIRED", "Your session has ended. Sign in again.");
        }
        synchronized (ex.bank) {
            if (ex.match.groupCount() == 0) {
                StringBuilder sb = new StringBuilder("<recipients>");
                for (Bank.Recipient r : ex.bank.recipientsOf(u)) {
                    sb.append(xml("recipient", recipientJson(r)));
                }
                return Reply.xml(sb.append("</recipients>").toString());
            }
            Bank.Recipient r = ex.bank.recipient(u, ex.group(1));
            if ("DELETE".equals(ex.method)) {
                ex.bank.deleteRecipient(u, r.id);
            }
            return Reply.xml(xml("recipient", recipientJson(r)));
        }
    }

    /** 1067 lists the user's scheduled transfers, 1068 schedules one, 1069 cancels one. */
    private Reply gatewaySubscriptions(Exchange ex) {
        Bank.User u = CoreOperations.signedIn(ex);
        if (u == null) {
            return Reply.error(ex, 401, "SESSION_EXPIRED", "Your session has ended. Sign in again.");
        }
        synchronized (ex.bank) {
            if ("POST".equals(ex.method)) {
                return Reply.xml(xml("subscription", subscription(ex.bank, scheduleFrom(ex, u))));
            }
            if ("DELETE".equals(ex.method)) {
                ex.bank.cancelTransfer(u, ex.group(1));
                return Reply.empty(200);
            }
            StringBuilder sb = new StringBuilder("<subscriptions>");
            for (Bank.Transfer t : ex.bank.scheduledTransfers(u)) {
                sb.append(xml("subscription", subscription(ex.bank, t)));
            }
            return Reply.xml(sb.append("</subscriptions>").toString());
        }
    }
}
