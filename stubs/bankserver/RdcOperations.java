// Stand-in bank server: remote deposit capture (request types 1014, 1015, 1016, 1017, 1051, 1052) and deposit slip images (1102).
package bankserver;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Paths after base_url (fiid %1$s, customer id %2$s):
 * <pre>
 * 1014 GET  /rdc/v1/fis/%1$s/fiCustomers/%2$s/registration            rdcRegistration (status, RDC session, accounts)
 * 1015 POST /rdc/v1/fis/%1$s/fiCustomers/%2$s/registration            terms accepted: rdcRegistration OK
 * 1016 POST /rdc/v1/fis/%1$s/fiCustomers/%2$s/deposits/frontImage     front image checked and kept for the session
 * 1017 POST /rdc/v1/fis/%1$s/fiCustomers/%2$s/deposits                back image: the deposit is made (Bank.deposit)
 * 1051 POST /rdc/v1/fis/%1$s/fiCustomers/%2$s/deposits/history        rdcTransactions
 * 1052 POST /rdc/v1/fis/%1$s/fiCustomers/%2$s/deposits/image          checkImage (front and back of a deposit)
 * 1102 GET  /get/deposit/slip/image/%1$s/%2$s/{account}/{slip id}      DepositSlipImage (the slip of a deposit in the history)
 * </pre>
 * A user is enrolled once the terms are accepted (jdoe is enrolled from the start). Each
 * registration opens an RDC session; the deposit and history requests must carry it. A refused image names its side
 * (FRONT/BACK) in statusMessage, as the deposit screen reads it.
 */
public final class RdcOperations implements BankServer.Operations {

    static final BigDecimal LIMIT = new BigDecimal("5000.00");

    /** Users who accepted the remote deposit terms. */
    final Set<String> enrolled = new HashSet<>();
    /** RDC session id to its user, and the front image sent in that session. */
    final Map<String, Bank.User> sessions = new HashMap<>();
    final Map<String, String> frontImages = new HashMap<>();
    /** Front and back images of each deposit, by deposit id. */
    final Map<String, String[]> images = new HashMap<>();

    @Override
    public void register(BankServer s) {
        enrolled.add("jdoe");
        synchronized (s.bank()) {
            s.bank().unsecureConfig.put("rDCConfiguration", Bank.map(
                    "depositHistory", Bank.map("shutOffSwitch", false),
                    "endorsementInstructions", Bank.map("en_US", "Sign the back and write \"For mobile deposit only\".")));
        }
        s.on("GET", "(?i)/rdc/v1/fis/[^/]+/fiCustomers/[^/]+/registration/?", this::registration);
        s.on("POST", "(?i)/rdc/v1/fis/[^/]+/fiCustomers/[^/]+/registration/?", this::accept);
        s.on("POST", "(?i)/rdc/v1/fis/[^/]+/fiCustomers/[^/]+/deposits/frontImage/?", this::frontImage);
        s.on("POST", "(?i)/rdc/v1/fis/[^/]+/fiCustomers/[^/]+/deposits/history/?", this::history);
        s.on("POST", "(?i)/rdc/v1/fis/[^/]+/fiCustomers/[^/]+/deposits/image/?", this::image);
        s.on("POST", "(?i)/rdc/v1/fis/[^/]+/fiCustomers/[^/]+/deposits/?", this::deposit);
        s.on("GET", "/get/deposit/slip/image/[^/]+/[^/]+/([^/]+)/([^/?]+)", this::depositSlip);
    }

    private Reply registration(Exchange ex) {
        Bank.User u = CoreOperations.signedIn(ex);
        if (u == null) {
            return Reply.error(ex, 401, "SESSION_EXPIRED", "Your session has ended. Sign in again.");
        }
        String rdcSession = ex.bank.nextId("RDC-");
        StringBuilder accounts = new StringBuilder("<accounts>");
        synchronized (this) {
            sessions.put(rdcSession, u);
            synchronized (ex.bank) {
                for (Bank.Account a : ex.bank.accountsOf(u)) {
                    if ("DEPOSIT".equals(a.category)) {
                        accounts.append(CoreOperations.accountXml(a)
                                .replace("</accountNumber>", Reply.el("rdcValue", a.number) + "</accountNumber>"));
                    }
                }
            }
            boolean ok = enrolled.contains(u.userName);
            return Reply.xml("<rdcRegistration>" + Reply.el("registrationStatus", ok ? "OK" : "NOT_REGISTERED")
                    + Reply.el("sessionId", rdcSession) + (ok ? "" : Reply.el("XHTML", terms()))
                    + Reply.el("library", "VERTIFI") + Reply.el("maxDepositAmount", LIMIT)
                    + Reply.el("compressionQuality", "0.8") + Reply.el("imageMaxPixelWidth", 1600)
                    + Reply.el("imageFormat", "PNG") + accounts.append("</accounts>") + "</rdcRegistration>");
        }
    }

    private static String terms() {
        return Base64.getEncoder().encodeToString(("<html><body><h3>Mobile deposit terms</h3><p>Deposits up to $"
                + LIMIT + " a day. Keep each check for 14 days.</p></body></html>").getBytes(StandardCharsets.UTF_8));
    }

    private synchronized Reply accept(Exchange ex) {
        Bank.User u = rdcUser(ex);
        if (u == null) {
            return refused(401, "RDC_SESSION", null, "Your deposit session has ended. Start again.");
        }
        enrolled.add(u.userName);
        return Reply.xml("<rdcRegistration>" + Reply.el("registrationStatus", "OK")
                + Reply.el("maxDepositAmount", LIMIT) + "</rdcRegistration>");
    }

    private synchronized Reply frontImage(Exchange ex) {
        Bank.User u = rdcUser(ex);
        if (u == null || !enrolled.contains(u.userName)) {
            return refused(401, "RDC_SESSION", null, "Your deposit session has ended. Start again.");
        }
        BigDecimal amount = CoreOperations.amount(ex.field("amount"));
        if (amount == null || amount.signum() <= 0) {
            return refused(400, "30033", null, "Enter the amount of the check.");
        }
        if (amount.compareTo(LIMIT) > 0) {
            return refused(400, "30034", null, "The amount is over your deposit limit of $" + LIMIT + ".");
        }
        ex.bank.account(u, ex.field("accountId"));
        String image = ex.field("imageData");
        if (!isImage(image)) {
            return refused(400, "30040", "FRONT", "The front of the check could not be read. Take the picture again.");
        }
        frontImages.put(ex.field("rdcSessionId"), image);
        return Reply.xml("<rdcTransaction>" + Reply.el("sessionId", ex.field("rdcSessionId"))
                + Reply.el("registerStatus", "OK") + Reply.el("showBackImage", false) + "</rdcTransaction>");
    }

    private synchronized Reply deposit(Exchange ex) {
        Bank.User u = rdcUser(ex);
        if (u == null || !enrolled.contains(u.userName)) {
            return refused(401, "RDC_SESSION", null, "Your deposit session has ended. Start again.");
        }
        String session = ex.field("rdcSessionId");
        String front = frontImages.get(session);
        if (front == null) {
            return refused(400, "30040", "FRONT", "Take a picture of the front of the check first.");
        }
        String back = ex.field("imageData");
        if (!isImage(back)) {
            return refused(400, "30041", "BACK", "The back of the check could not be read. Take the picture again.");
        }
        BigDecimal amount = CoreOperations.amount(ex.field("amount"));
        if (amount != null && amount.compareTo(LIMIT) > 0) {
            return refused(400, "30034", null, "The amount is over your deposit limit of $" + LIMIT + ".");
        }
        Bank.Deposit d = ex.bank.deposit(u, ex.field("accountId"), amount);
        frontImages.remove(session);
        images.put(d.id, new String[]{front, back});
        return Reply.xml("<rdcTransaction>" + Reply.el("sessionId", session) + Reply.el("registerStatus", "OK")
                + Reply.el("depositStatus", "ACCEPTED") + Reply.el("confirmationNumber", d.id) + "</rdcTransaction>");
    }

    private synchronized Reply history(Exchange ex) {
        Bank.User u = rdcUser(ex);
        if (u == null) {
            return refused(401, "RDC_SESSION", null, "Your deposit session has ended. Start again.");
        }
        StringBuilder sb = new StringBuilder("<rdcTransactions>");
        synchronized (ex.bank) {
            for (Bank.Deposit d : ex.bank.depositsOf(u)) {
                Bank.Account a = ex.bank.accounts.get(d.accountId);
                String amount = "<amount>" + d.amount.toPlainString() + "</amount>";
                sb.append("<rdcTransaction>").append(Reply.el("id", d.id)).append(Reply.el("reference", d.id))
                        .append(Reply.el("accountDescription", a.name))
                        .append(Reply.el("displayAccountNumber", "x" + a.number.substring(a.number.length() - 4)))
                        .append(Reply.el("channelType", "MOBILE")).append(Reply.el("status", status(d)))
                        .append(Reply.el("transactionDate", d.date))
                        .append("<submittedAmount>").append(amount).append("</submittedAmount>")
                        .append("<currentAmount>").append(amount).append("</currentAmount>")
                        .append(Reply.el("hasImage", images.containsKey(d.id))).append("</rdcTransaction>");
            }
        }
        return Reply.xml(sb.append("</rdcTransactions>").toString());
    }

    /** The request names the deposit only (no RDC session): the signed-in user must own it. */
    private synchronized Reply image(Exchange ex) {
        Bank.User u = CoreOperations.signedIn(ex);
        if (u == null) {
            return Reply.error(ex, 401, "SESSION_EXPIRED", "Your session has ended. Sign in again.");
        }
        String id = ex.field("checkId");
        String[] sides = images.get(id);
        Bank.Deposit d = ex.bank.deposits.get(id);
        if (sides == null || d == null || d.owner != u) {
            return refused(404, "RDC_IMAGE_NOT_FOUND", null, "No image for deposit " + id + ".");
        }
        return Reply.xml("<checkImage><frontImage><![CDATA[" + sides[0] + "]]></frontImage><backImage><![CDATA["
                + sides[1] + "]]></backImage></checkImage>");
    }

    /** The slip of a deposit transaction (AccountsOperations.slipId) on an account of the signed-in user. */
    private Reply depositSlip(Exchange ex) {
        Bank.User u = ex.user();
        if (u == null) {
            return Reply.error(ex, 401, "SESSION_EXPIRED", "Your session has ended. Sign in again.");
        }
        synchronized (ex.bank) {
            Bank.Account a = ex.bank.account(u, ex.group(1));
            for (Bank.Txn t : ex.bank.transactions) {
                if (t.accountId.equals(a.id) && ex.group(2).equals(AccountsOperations.slipId(t))) {
                    return Reply.xml("<DepositSlipImage>" + Reply.el("FrontImage", AccountsOperations.png("DEPOSIT SLIP " + t.date,
                            a.name + "  $" + t.amount.toPlainString())) + "</DepositSlipImage>");
                }
            }
        }
        return refused(404, "DEPOSIT_SLIP_NOT_FOUND", null, "No slip for deposit " + ex.group(2) + ".");
    }

    private static String status(Bank.Deposit d) {
        return "PENDING".equals(d.status) ? "SUBMITTED" : d.status;
    }

    /** The user of the RDC session the request names; it must also be signed in. */
    private Bank.User rdcUser(Exchange ex) {
        Bank.User u = sessions.get(ex.field("rdcSessionId"));
        return u != null && ex.bank.isLoggedIn(u) ? u : null;
    }

    /** A PNG or JPEG in base64. */
    static boolean isImage(String base64) {
        if (base64 == null || base64.trim().isEmpty()) {
            return false;
        }
        try {
            byte[] b = Base64.getMimeDecoder().decode(base64.trim());
            return b.length > 8 && ((b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G'
                    || (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    private static Reply refused(int status, String code, String side, String message) {
        return new Reply(status, "application/xml", "<Error>" + Reply.el("errorCode", code)
                + Reply.el("errorType", "USER_ERROR") + Reply.el("errorMessage", message)
                + Reply.el("statusMessage", side) + "</Error>");
    }
}
