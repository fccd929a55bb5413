// Stand-in bank server: the P2P (pay people) operations: enrolment, accounts, contacts (the bank's recipients), payments (transfers to recipients), fees and held payments.
package bankserver;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Paths (fiid and customer id as the app's strings give them):
 * <pre>
 * 1032 GET  /p2p/v1/fis/{fiid}/fiCustomers/{cust}/user        P2PUser
 *      POST /p2p/v1/registration                              the registration page's submit: enrols, redirects to cma://P2PReg-Success
 * 1033 GET  /p2p/fi/{fiid}                                     p2pFI
 * 1034 GET  /p2p/accounts/{fiid}/{cust}                        P2PAccounts (deposit accounts)
 * 1035 GET  /p2p/contacts/{fiid}/{cust}/...                    P2PContacts (the user's recipients)
 * 1036 GET  /p2p/payments/{fiid}/{cust}/...                    P2PPayments (transfers to recipients)
 * 1037 POST /p2p/add/payment/{fiid}/{cust}                     Success/P2PPayment
 * 1038 POST /p2p/payment/fee/{fiid}/{cust}                     P2PPaymentFee
 * 1039 POST /p2p/contact/post/{fiid}/{cust}                    Success/P2PContact (a known contact id updates that recipient)
 * 1041 POST /p2p/payment/cancel/{fiid}/{cust}                  Success/P2PPayment
 * 1053/1054 POST /p2p/oob/(continue|fail)/payment/{fiid}/{cust} Success/P2PPayment
 * 1113 GET  /zelle/token/{fiid}/{cust}                         JSON {token}
 * 1048 POST .../transactions/{held payment id}/oob/initiate     texts the customer; InitiateOOB {stateHandle}
 * 1049 POST .../transactions/{held payment id}/oob/verify       InitiateOOB status ACCEPTED once answered, else 409
 *      POST .../transactions/{held payment id}/oob/reply        the customer's answer to the text (YES/NO), from the phone network
 * (the OOB routes pass on requests for other transactions)
 * </pre>
 * A payment of {@link #HOLD_LIMIT} or more is held (ON_HOLD, resolved on mobile) until it is
 * continued after out-of-band verification, failed or cancelled; other payments move the money at once.
 */
public final class P2POperations implements BankServer.Operations {

    /** Payments from this amount on wait for out-of-band verification. */
    public static final BigDecimal HOLD_LIMIT = new BigDecimal("1000");

    static final String HELD = "ON_HOLD";

    /** Customers enrolled in P2P who accepted the agreement. */
    private final Set<String> enrolled = new LinkedHashSet<>();

    public P2POperations() {
        enrolled.add("1001");
    }

    @Override
    public void register(BankServer s) {
        s.bank().unsecureConfig.put("p2PConfiguration", Bank.map("enabled", true,
                "registration", Bank.map("url", "http://127.0.0.1:" + BankServer.DEFAULT_PORT + "/p2p/v1/registration")));
        s.bank().unsecureConfig.put("jHAConfiguration", Bank.map("fiId", Bank.FIID, "pId", "ZELLE", "environmentId", "SANDBOX",
                "screenType", Bank.map("value", "HOME")));
        s.bank().unsecureConfig.put("fiservZelleConfiguration", Bank.map("applicationName", "Zelle",
                "baseURL", "http://127.0.0.1:" + BankServer.DEFAULT_PORT + "/zelle/web", "institutionId", Bank.FIID, "product", "ZELLE"));
        s.on("POST", "(?i).*/p2p/v1/registration/?", this::registrationPage);
        s.on("GET", "(?i).*/p2p/v1/fis/[^/]+/fiCustomers/[^/]+/user/?", this::user);
        s.on("GET", "(?i).*/p2p/fi/[^/]+/?", this::fi);
        s.on("GET", "(?i).*/p2p/accounts/.*", this::accounts);
        s.on("GET", "(?i).*/p2p/contacts/.*", this::contacts);
        s.on("GET", "(?i).*/p2p/payments/.*", this::payments);
        s.on("POST", "(?i).*/p2p/add/payment/.*", this::pay);
        s.on("POST", "(?i).*/p2p/payment/fee/.*", this::fee);
        s.on("POST", "(?i).*/p2p/contact/post/.*", this::addContact);
        s.on("POST", "(?i).*/p2p/payment/cancel/.*", this::cancel);
        s.on("GET", "(?i).*/zelle/token/[^/]+/[^/?]+/?", this::zelleToken);
        s.on("POST", "(?i).*/transactions/([^/]+)/oob/initiate/?", this::initOob);
        s.on("POST", "(?i).*/transactions/([^/]+)/oob/verify/?", this::verifyOob);
        s.on("POST", "(?i).*/transactions/([^/]+)/oob/reply/?", this::oobReply);
        s.on("POST", "(?i).*/p2p/oob/continue/payment/.*", this::continueHeld);
        s.on("POST", "(?i).*/p2p/oob/fail/payment/.*", this::failHeld);
    }

    /** The signed-in user; the P2P requests name the customer in their p2p_payment_urid header. */
    private static Bank.User signedIn(Exchange ex) {
        Bank.User u = ex.user();
        if (u == null) {
            Bank.User byHeader = ex.bank.userByCustomerId(ex.header("p2p_payment_urid"));
            u = byHeader != null && ex.bank.isLoggedIn(byHeader) ? byHeader : null;
        }
        return u != null && ex.bank.isLoggedIn(u) ? u : null;
    }

    private static Reply expired(Exchange ex) {
        return Reply.error(ex, 401, "SESSION_EXPIRED", "Your session has ended. Sign in again.");
    }

    // ---- enrolment

    private Reply user(Exchange ex) {
        Bank.User u = signedIn(ex);
        if (u == null) {
            return expired(ex);
        }
        boolean in = enrolled.contains(u.customerId);
        int held = 0;
        String firstHeld = null;
        synchronized (ex.bank) {
            for (Bank.Transfer t : ex.bank.transfers.values()) {
                if (t.owner == u && HELD.equals(t.status)) {
                    held++;
                    firstHeld = firstHeld == null ? t.id : firstHeld;
                }
            }
        }
        // holds are resolved on mobile, by out-of-band verification of the oldest held payment first
        return Reply.xml("<P2PUser>" + Reply.el("Registered", in) + Reply.el("AgreementAccepted", in)
                + Reply.el("Status", "ACTIVE") + Reply.el("MitigationChannel", "MOBILE") + Reply.el("OOBTrnxId", firstHeld)
                + Reply.el("TodoCount", held) + Reply.el("OnHoldCount", held) + "</P2PUser>");
    }

    /** The provider's registration page, submitted: enrols the signed-in user and sends the page to the app's success link. */
    private Reply registrationPage(Exchange ex) {
        Bank.User u = signedIn(ex);
        if (u == null) {
            return new Reply(302, "text/html", "").header("Location", "cma://P2PReg-Fail");
        }
        enrolled.add(u.customerId);
        return new Reply(302, "text/html", "").header("Location", "cma://P2PReg-Success");
    }

    private Reply fi(Exchange ex) {
        Object phone = ((java.util.Map<?, ?>) ((java.util.Map<?, ?>) ex.bank.unsecureConfig.get("fISpecificConfiguration")).get("phone"));
        return Reply.xml("<p2pFI>" + Reply.el("phoneNumber", ((java.util.Map<?, ?>) phone).get("phoneNumber")) + "</p2pFI>");
    }

    /** 1113: a Zelle token for the signed-in session, handed to the Zelle SDK or web page. */
    private Reply zelleToken(Exchange ex) {
        Bank.User u = signedIn(ex);
        if (u == null) {
            return new Reply(401, "application/json", Reply.json0(Bank.map("code", "SESSION_EXPIRED",
                    "message", "Your session has ended. Sign in again.", "errorType", "USER_ERROR")));
        }
        String token = "zt-" + u.customerId + "-" + java.util.UUID.randomUUID();
        zelleTokens.put(token, u);
        return Reply.json(Bank.map("token", token));
    }

    /** The Zelle tokens handed out, to the users they were given to. */
    private final java.util.Map<String, Bank.User> zelleTokens = new java.util.LinkedHashMap<>();

    // ---- accounts and contacts

    private Reply accounts(Exchange ex) {
        Bank.User u = signedIn(ex);
        if (u == null) {
            return expired(ex);
        }
        StringBuilder sb = new StringBuilder("<P2PAccounts>");
        synchronized (ex.bank) {
            for (Bank.Account a : ex.bank.accountsOf(u)) {
                if ("DEPOSIT".equals(a.category) && !a.hidden) {
                    sb.append(accountXml("P2PAccount", a));
                }
            }
        }
        return Reply.xml(sb.append("</P2PAccounts>").toString());
    }

    static String accountXml(String element, Bank.Account a) {
        String last4 = a.number.substring(Math.max(0, a.number.length() - 4));
        return "<" + element + ">" + Reply.el("Id", a.id) + Reply.el("Nickname", a.name) + Reply.el("DisplayAccountNumber", "x" + last4)
                + "<AvailableBalance>" + amountXml(a.available) + "</AvailableBalance></" + element + ">";
    }

    static String amountXml(BigDecimal amount) {
        return Reply.el("Amount", amount.toPlainString()) + Reply.el("CurrencyCode", "USD");
    }

    private Reply contacts(Exchange ex) {
        Bank.User u = signedIn(ex);
        if (u == null) {
            return expired(ex);
        }
        StringBuilder sb = new StringBuilder("<P2PContacts>");
        synchronized (ex.bank) {
            for (Bank.Recipient r : ex.bank.recipientsOf(u)) {
                sb.append(contactXml(r));
            }
        }
        return Reply.xml(sb.append("</P2PContacts>").toString());
    }

    /** A recipient as a contact: its email as an email token, else its account number as an account token; the token id is the recipient id. */
    static String contactXml(Bank.Recipient r) {
        String token = r.email != null && !r.email.isEmpty()
                ? "<EmailTokens><EmailToken>" + Reply.el("Id", r.id) + Reply.el("Email", r.email) + "</EmailToken></EmailTokens>"
                : "<AccountTokens><AccountToken>" + Reply.el("Id", r.id) + Reply.el("AccountNumber", r.accountNumber) + "</AccountToken></AccountTokens>";
        return "<P2PContact>" + Reply.el("Id", r.id) + Reply.el("FirstName", r.firstName) + Reply.el("LastName", r.lastName) + token + "</P2PContact>";
    }

    private Reply addContact(Exchange ex) {
        Bank.User u = signedIn(ex);
        if (u == null) {
            return expired(ex);
        }
        String first = ex.field("FirstName");
        String last = ex.field("LastName");
        String email = ex.field("Email");
        String account = ex.field("AccountNumber");
        if (first == null || first.isEmpty() || ((email == null || email.isEmpty()) && (account == null || account.isEmpty()))) {
            throw new Bank.Refused("CONTACT_INCOMPLETE", "Enter the name and an email address or account number.");
        }
        String id = ex.field("Id");
        synchronized (ex.bank) {
            Bank.Recipient known = id == null ? null : ex.bank.recipients.get(id);
            if (known != null && known.owner == u) {
                known.firstName = first;
                known.lastName = last;
                known.email = email;
                known.accountNumber = account != null ? account : known.accountNumber;
                return Reply.xml("<Success>" + contactXml(known) + "</Success>");
            }
        }
        Bank.Recipient r = ex.bank.addRecipient(u, first, last, first, account, email);
        return Reply.xml("<Success>" + contactXml(r) + "</Success>");
    }

    // ---- payments

    private Reply payments(Exchange ex) {
        Bank.User u = signedIn(ex);
        if (u == null) {
            return expired(ex);
        }
        StringBuilder sb = new StringBuilder("<P2PPayments>");
        sb.append(Reply.el("LastUpdatedDate", java.time.ZonedDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("MM-dd-yyyy HH:mm:ss Z"))));
        synchronized (ex.bank) {
            for (Bank.Transfer t : ex.bank.transfers.values()) {
                if (t.owner == u && ex.bank.recipients.containsKey(t.toAccountId)) {
                    sb.append(paymentXml(ex.bank, t));
                }
            }
        }
        return Reply.xml(sb.append("</P2PPayments>").toString());
    }

    static String paymentXml(Bank bank, Bank.Transfer t) {
        Bank.Recipient r = bank.recipients.get(t.toAccountId);
        Bank.Account from = bank.accounts.get(t.fromAccountId);
        String status = "COMPLETED".equals(t.status) ? "COMPLETED" : HELD.equals(t.status) ? "ON_HOLD"
                : "CANCELLED".equals(t.status) ? "CANCELED" : "FAILED".equals(t.status) ? "FAILED" : "PENDING";
        String sentTo = r.email != null && !r.email.isEmpty() ? Reply.el("SentToEmailToken", r.email) : Reply.el("SentToAccountToken", r.accountNumber);
        return "<P2PPayment>" + Reply.el("Id", t.id) + Reply.el("ProviderId", "PP-" + t.id) + Reply.el("PaymentType", "SENDER")
                + Reply.el("Status", status) + (HELD.equals(t.status) ? Reply.el("MitigationChannel", "MOBILE") : "")
                + (from == null ? "" : accountXml("FromAccount", from))
                + "<Amount>" + amountXml(t.amount) + "</Amount><PaymentFee>" + amountXml(BigDecimal.ZERO) + "</PaymentFee>"
                + Reply.el("TransferSpeed", "STANDARD") + Reply.el("MessageText", t.memo)
                + Reply.el("SentToContact", r.firstName + " " + r.lastName) + sentTo
                + Reply.el("SenderName", t.owner.firstName + " " + t.owner.lastName)
                + Reply.el("Cancelable", HELD.equals(t.status)) + "</P2PPayment>";
    }

    private static Reply paymentReply(Exchange ex, Bank.Transfer t) {
        return Reply.xml("<Success>" + paymentXml(ex.bank, t) + "</Success>");
    }

    /** Sends money to a recipient (the payment's token id is the recipient id); a large amount is held. */
    private Reply pay(Exchange ex) {
        Bank.User u = signedIn(ex);
        if (u == null) {
            return expired(ex);
        }
        if (!enrolled.contains(u.customerId)) {
            throw new Bank.Refused("P2P_NOT_ENROLLED", "Enrol in pay people first.");
        }
        String recipientId = ex.field("ContactId") != null ? ex.field("ContactId") : ex.field("TokenId");
        if (recipientId == null || recipientId.isEmpty()) {
            throw new Bank.Refused("RECIPIENT_REQUIRED", "Choose whom to pay.");
        }
        BigDecimal amount = CoreOperations.amount(ex.field("Amount"));
        if (amount == null || amount.signum() <= 0) {
            throw new Bank.Refused("INVALID_AMOUNT", "The amount must be greater than zero.");
        }
        synchronized (ex.bank) {
            if (amount.compareTo(HOLD_LIMIT) >= 0) {
                Bank.Account from = ex.bank.account(u, ex.field("FromAccountId"));
                Bank.Recipient r = ex.bank.recipient(u, recipientId);
                Bank.Transfer held = new Bank.Transfer(ex.bank.nextId("X"), u, from.id, r.id, amount, LocalDate.now(),
                        ex.field("MessageText"), "ONCE", HELD);
                ex.bank.transfers.put(held.id, held);
                return paymentReply(ex, held);
            }
            return paymentReply(ex, ex.bank.transferToRecipient(u, ex.field("FromAccountId"), recipientId, amount, ex.field("MessageText")));
        }
    }

    /** The fee of each delivery speed for the amount asked. */
    private Reply fee(Exchange ex) {
        if (signedIn(ex) == null) {
            return expired(ex);
        }
        BigDecimal amount = CoreOperations.amount(ex.field("Amount"));
        if (amount == null || amount.signum() <= 0) {
            throw new Bank.Refused("INVALID_AMOUNT", "The amount must be greater than zero.");
        }
        return Reply.xml("<P2PPaymentFee>"
                + "<TransferSpeed>" + Reply.el("DeliverySpeed", "STANDARD") + Reply.el("FeeAmount", "0.00") + "</TransferSpeed>"
                + "<TransferSpeed>" + Reply.el("DeliverySpeed", "NEXT_DAY") + Reply.el("FeeAmount", "1.50") + "</TransferSpeed>"
                + "<TransferSpeed>" + Reply.el("DeliverySpeed", "REAL_TIME") + Reply.el("FeeAmount", "3.00") + "</TransferSpeed>"
                + "</P2PPaymentFee>");
    }

    private static Bank.Transfer held(Exchange ex, Bank.User u) {
        String id = ex.field("PaymentId");
        Bank.Transfer t = id == null ? null : ex.bank.transfers.get(id);
        if (t == null || t.owner != u || !HELD.equals(t.status)) {
            throw new Bank.Refused("PAYMENT_NOT_FOUND", "No payment " + id + " waiting for you.");
        }
        return t;
    }

    private Reply cancel(Exchange ex) {
        Bank.User u = signedIn(ex);
        if (u == null) {
            return expired(ex);
        }
        synchronized (ex.bank) {
            Bank.Transfer t = held(ex, u);
            t.status = "CANCELLED";
            return paymentReply(ex, t);
        }
    }

    /** A held payment verified out of band: the money moves now. */
    /** An out-of-band challenge sent for a held payment. */
    static final class Challenge {
        final String stateHandle = "sh-" + java.util.UUID.randomUUID();
        Boolean approved;
    }

    private final java.util.Map<String, Challenge> challenges = new java.util.LinkedHashMap<>();

    private Bank.Transfer heldPayment(Exchange ex) {
        Bank.User u = signedIn(ex);
        Bank.Transfer t = ex.bank.transfers.get(ex.group(1));
        return u != null && t != null && t.owner == u && HELD.equals(t.status) ? t : null;
    }

    private static String oobXml(String stateHandle, String status) {
        return "<InitiateOOB>" + Reply.el("stateHandle", stateHandle) + Reply.el("status", status) + "</InitiateOOB>";
    }

    private Reply initOob(Exchange ex) {
        Bank.Transfer t = heldPayment(ex);
        if (t == null) {
            return null;
        }
        Challenge c = new Challenge();
        synchronized (challenges) {
            challenges.put(t.id, c);
        }
        return Reply.xml(oobXml(c.stateHandle, "INITIATED")).header("intuit_ifs_statehandle", c.stateHandle);
    }

    private Challenge challenge(Exchange ex) {
        synchronized (challenges) {
            return heldPayment(ex) == null ? null : challenges.get(ex.group(1));
        }
    }

    private Reply verifyOob(Exchange ex) {
        Challenge c = challenge(ex);
        if (c == null) {
            return null;
        }
        if (!c.stateHandle.equals(ex.header("intuit_ifs_statehandle"))) {
            return Reply.error(ex, 401, "OOB_STATE_INVALID", "The verification is not valid.");
        }
        if (c.approved == null) {
            return Reply.error(ex, 409, "OOB_PENDING", "Waiting for your answer.");
        }
        if (!c.approved) {
            return Reply.error(ex, 403, "OOB_DENIED", "The payment was not approved.");
        }
        return Reply.xml(oobXml(c.stateHandle, "ACCEPTED"));
    }

    /** The customer's answer from the phone network: it names the transaction, with no session of the app. */
    private Reply oobReply(Exchange ex) {
        Challenge c;
        synchronized (challenges) {
            c = challenges.get(ex.group(1));
        }
        if (c == null) {
            return null;
        }
        c.approved = ex.body.trim().equalsIgnoreCase("YES");
        return Reply.empty(204);
    }

    private Reply continueHeld(Exchange ex) {
        Bank.User u = signedIn(ex);
        if (u == null) {
            return expired(ex);
        }
        String auth = ex.header("di_p2p_oob_auth");
        synchronized (ex.bank) {
            Bank.Transfer t = held(ex, u);
            Challenge c;
            synchronized (challenges) {
                c = challenges.get(t.id);
            }
            if (c == null || !Boolean.TRUE.equals(c.approved) || auth == null
                    || !auth.contains("token=\"" + t.id + "\"") || !auth.contains("state=\"" + c.stateHandle + "\"")) {
                throw new Bank.Refused("OOB_NOT_VERIFIED", "The payment was not verified.");
            }
            Bank.Transfer done = ex.bank.transferToRecipient(u, t.fromAccountId, t.toAccountId, t.amount, t.memo);
            ex.bank.transfers.remove(t.id);
            return paymentReply(ex, done);
        }
    }

    private Reply failHeld(Exchange ex) {
        Bank.User u = signedIn(ex);
        if (u == null) {
            return expired(ex);
        }
        synchronized (ex.bank) {
            Bank.Transfer t = held(ex, u);
            t.status = "FAILED";
            return paymentReply(ex, t);
        }
    }
}
